package com.zalvafen.video.sxzg.broadcast;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;

import com.zalvafen.video.sxzg.service.TYSXService;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.Logger;

import java.util.List;

/**
 * 广播接收者，网络变化时开启TYSXService
 */
public class NetChangeReceiver extends BroadcastReceiver {

	private final String tag = "NetChangeReceiver";

	private final long intervalMillis = 24 * 60 * 60 * 1000;

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.info(tag, tag);

		// 需要判断到底有没有网络
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo gprsInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		android.net.NetworkInfo.State gprs = gprsInfo != null ? gprsInfo.getState() : null;
		android.net.NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		android.net.NetworkInfo.State wifi = wifiInfo != null ? wifiInfo.getState() : null;

		if (State.CONNECTED == wifi || State.CONNECTED == gprs) {
			long d = System.currentTimeMillis() - CommonUtils.getLastUpdateTime(context);
			// 距离前一天小于24小时，且服务没有运行，开启
			if (intervalMillis > d) {// 一定时间间隔启动服务
				if (!isServiceRunning(context)) {
					Intent i = new Intent(context, TYSXService.class);
					context.startService(i);
				}
				return;
			}

		} else {
			Logger.info(tag, "没有任何网络...");
		}

	}

	/**
	 * 判断TYSXService是否启动
	 * 
	 * @param mContext
	 * @return
	 */
	private boolean isServiceRunning(Context mContext) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(20);
		if (!(serviceList.size() > 0)) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().toString().equals(TYSXService.class.getName())) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}
}
