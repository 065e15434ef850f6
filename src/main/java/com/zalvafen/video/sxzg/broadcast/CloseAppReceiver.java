package com.zalvafen.video.sxzg.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalvafen.video.sxzg.util.ActivityStack;

/**
 * <p>
 * 继承BroadcastReceiver，接收退出应用的广播，关闭应用
 * </p>
 */
public class CloseAppReceiver extends BroadcastReceiver {

	public static final String tag = CloseAppReceiver.class.getSimpleName();
	
	private Activity activity;
	@Override
	public void onReceive(Context context, Intent intent) {
		String rightTag = context.getPackageName().toString() + "." + tag;
		if(rightTag.equals(intent.getAction())){
			
			if (activity == null && context instanceof Activity) {
				activity = (Activity) context;
			}
			if (activity != null) {
				activity.finish();
			} else {
				ActivityStack.getInstance().exitApp(false);
			}
		}
	}
}
