package com.zalvafen.video.sxzg.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXAppRegister extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 将该app注册到微信
			WXAPIFactory.createWXAPI(context, null).registerApp("YOUR_WX_APP_ID");
		}

}
