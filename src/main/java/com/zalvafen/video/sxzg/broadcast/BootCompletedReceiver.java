package com.zalvafen.video.sxzg.broadcast;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.zalvafen.video.sxzg.service.TYSXService;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.Logger;

/**
 * <p>
 * 广播接受者，接收开机事件广播
 * </p>
 * <p>
 * <strong>接收开机事件广播,开机2分钟后起每小时触发一次TYSXService的闹钟</strong>
 * </p>
 */
public class BootCompletedReceiver extends BroadcastReceiver {

	private final String tag = BootCompletedReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.debug(tag, "onReceive " + intent.getAction());
		if (CommonUtils.isNotifyEnabled(context)) {
			if (CommonUtils.isUpdateDue(context)) {
				long firstTime = SystemClock.elapsedRealtime();
				AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

				// 这里单位是毫秒(milliseconds)
				int timeInterval = 60 * 1000 * 60;// 一个小时

				int triggerTime = 120 * 1000;
				Intent intentService = new Intent(context, TYSXService.class);
				PendingIntent sender = PendingIntent.getService(context, 0, intentService, 0);
				am.cancel(sender);// 取消已有的闹钟任务
				// 注册AlarmManager，开机2分钟后开始，每小时一次
				am.setRepeating(AlarmManager.ELAPSED_REALTIME, firstTime + triggerTime, timeInterval, sender);
			}
		}

	}
}
