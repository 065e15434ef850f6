package com.zalvafen.video.sxzg.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalvafen.video.sxzg.api.SwitchManager;
import com.zalvafen.video.sxzg.notification.NotificationHandler;
import com.zalvafen.video.sxzg.util.Logger;

/**
 * <p>
 * 通知静默订阅请求广播接收者。<br>
 * <b>该广播仅在通知静默订阅设置为开启后才有效</b>
 * </p>
 */
public class NotifyBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.debug("NotifyBroadcastReceiver", "onReceive " + intent.getAction());
		// 判断订阅总开关，打开时才进行订阅服务获取通知内容
		if (SwitchManager.getInstance(context).isSubscriptionEnabled() == true) {
			new NotifyContentGetter(context, new NotificationHandler(context)).start();
		}
	}
}
