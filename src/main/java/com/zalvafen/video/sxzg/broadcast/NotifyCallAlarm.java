package com.zalvafen.video.sxzg.broadcast;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.MessageBean;
import com.zalvafen.video.sxzg.util.AppConfig;
import com.zalvafen.video.sxzg.util.Logger;

public class NotifyCallAlarm extends BroadcastReceiver {
	private NotificationManager notificationManager;

	private Notification notification;

	private MessageBean messageBean = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.zalvafen.video.sxzg.NotifyHandlerProvider".equalsIgnoreCase(intent.getAction())) {
			Logger.info("NotifyCallAlarm", "onReceive");

			messageBean = (MessageBean) intent.getParcelableExtra("static_click");

			this.notification = new Notification(R.drawable.icon, messageBean.getDescription(), System.currentTimeMillis());
			this.notificationManager = ((NotificationManager) context.getSystemService("notification"));

			this.notification.flags = 16;
			Notification localNotification = this.notification;
			localNotification.defaults |= 1;

			Intent intent2 = new Intent(context, NotificationReceive.class);
			intent2.putExtra("loginform", "NotifyCallAlarm");
			
			Logger.info("NotifyCallAlarm", "ComParams.USER_LOGIN-->" + AppConfig.getInstance().isOfflineMode());

			intent2.putExtra("static_click", messageBean);
			intent2.setAction("com.zalvafen.video.sxzg.NotificationReceive");

			PendingIntent localPendingIntent = PendingIntent.getBroadcast(context, (int) messageBean.getId(), intent2,
					PendingIntent.FLAG_UPDATE_CURRENT);

			RemoteViews localRemoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_base);
			localRemoteViews.setTextViewText(R.id.tv_notify_name, messageBean.getTitle());
			localRemoteViews.setTextViewText(R.id.tv_notify_info, messageBean.getDescription());
			this.notification.contentView = localRemoteViews;

			this.notification.contentIntent = localPendingIntent;

			this.notificationManager.notify(
					(String.valueOf(messageBean.getType()).equalsIgnoreCase("2") ? (int) messageBean.getId() + 4 : messageBean.getType()),
					this.notification);
		}
	}
}
