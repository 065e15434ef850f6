package com.zalvafen.video.sxzg.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.zalvafen.video.sxzg.beans.ActionReport;
import com.zalvafen.video.sxzg.beans.MessageBean;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.db.DatabaseHelper;
import com.zalvafen.video.sxzg.db.ReminderDao;
import com.zalvafen.video.sxzg.reporter.ActionReporter;
import com.zalvafen.video.sxzg.ui.activity.LoadingActivity;
import com.zalvafen.video.sxzg.util.AppConfig;
import com.zalvafen.video.sxzg.util.Logger;

public class NotificationReceive extends BroadcastReceiver {
	private MessageBean messageBean = null;

	private ReminderDao messageDao;

	private RecommendData recommendData = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.zalvafen.video.sxzg.NotificationReceive".equalsIgnoreCase(intent.getAction())) {
			Logger.info("NotificationReceive", "onReceive");
			messageBean = (MessageBean) intent.getParcelableExtra("static_click");

			// 更新消息状态
			if (null != messageBean) {
				if (null == messageDao) {
					messageDao = new ReminderDao(OpenHelperManager.getHelper(context, DatabaseHelper.class));
				}
				messageBean.setStatu(1);
				messageDao.update(messageBean);
			}

			/* 广告动静 */
			recommendData = (RecommendData) intent.getParcelableExtra("intent_widget");

			/* 消息动静 */
			if (messageBean != null) {
				Logger.info("NotificationReceive", "ComParams.USER_LOGIN-->" + AppConfig.getInstance().isOfflineMode());
				if ("1".equals(String.valueOf(messageBean.getType()))) {
					messageBean.setClickType(23);
				} else if ("2".equals(String.valueOf(messageBean.getType()))) {
					messageBean.setClickType(12);
				}

				ActionReport report = new ActionReport(12, null,
						messageBean.getPushId());
				ActionReporter.getInstance().getReports().add(report);

				// 离线模式下直接处理
				if (AppConfig.getInstance().isOfflineMode()) {
					messageBean.dealWithClickType(context, null);
				} else {
					messageBean.setAppStartType(2);
					AppConfig.getInstance().setStaticClick(messageBean);
					Intent runIntent = new Intent(context, LoadingActivity.class);
					runIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(runIntent);
				}
			}
			/* 广告动静 */
			if (recommendData != null) {
				if (AppConfig.getInstance().isOfflineMode()) {
					recommendData.dealWithClickType(context, null);
				} else {
					recommendData.setAppStartType(4);
					AppConfig.getInstance().setStaticClick(recommendData);
					Intent runIntent = new Intent(context, LoadingActivity.class);
					runIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(runIntent);
				}

			} 

			if (messageBean == null && recommendData == null) {
				AppConfig.getInstance().getStaticClick().dealWithClickType(context, null);

			}

		}
	}
}
