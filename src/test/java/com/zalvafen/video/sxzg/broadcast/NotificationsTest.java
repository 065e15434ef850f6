package com.zalvafen.video.sxzg.broadcast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Message;

import com.zalvafen.testsupport.StandInServer;
import com.zalvafen.video.sxzg.MessageDetailActivity;
import com.zalvafen.video.sxzg.api.ServerAddress;
import com.zalvafen.video.sxzg.notification.NotificationHandler;
import com.zalvafen.video.sxzg.service.TYSXService;
import com.zalvafen.video.sxzg.ui.activity.LoadingActivity;
import com.zalvafen.video.sxzg.util.AppConfig;
import com.zalvafen.video.sxzg.util.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.concurrent.Callable;

/** Pushed notices, live reminders and SMS pushes reach the status bar and open their targets; boot and network changes start the service. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private ShadowNotificationManager notifications;

	@Before
	public void setUp() {
		System.setProperty(ServerAddress.SETTING, StandInServer.start());
		com.j256.ormlite.android.apptools.OpenHelperManager.setHelper(null); // a fresh install's database
		notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	private static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 400 && !done.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
	}

	@Test
	public void pushedNoticeOpensItsMessage() throws Exception {
		Robolectric.buildService(TYSXService.class).create().startCommand(0, 1);
		await(() -> notifications.size() > 0);
		Notification notice = notifications.getNotification(1);
		AppConfig.getInstance().setOfflineMode(true); // the app is up (LoadingActivity has the user)
		notice.contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(MessageDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertTrue(CommonUtils.getLastUpdateTime(app) > 0);
	}

	@Test
	public void bootSchedulesTheServiceAndANetworkChangeStartsIt() throws Exception {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		PendingIntent hourly = alarms.getNextScheduledAlarm().operation;
		assertTrue(shadowOf(hourly).isServiceIntent());
		assertEquals(TYSXService.class.getName(), shadowOf(hourly).getSavedIntent().getComponent().getClassName());

		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull("not used for a day: no start", shadowOf(app).getNextStartedService());
		CommonUtils.setLastUpdateTime(app, System.currentTimeMillis());
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(TYSXService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void aNetworkChangeOnAWifiOnlyDeviceStartsTheService() throws Exception {
		ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null); // no mobile radio
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		CommonUtils.setLastUpdateTime(app, System.currentTimeMillis());
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(TYSXService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	private void sms(String from, String body) {
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("address", from).putExtra("body", body);
		app.sendOrderedBroadcast(sms, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void smsPushFromATrustedSenderOpensTheApp() throws Exception {
		sms("13800000000", "视讯通知[新片]今晚首播[ab12]http://v.example/1");
		sms("106500000", "视讯通知[新片]今晚首播");
		assertEquals(0, notifications.size());
		sms("106500000", "视讯通知[新片]今晚首播[ab12]http://v.example/1");
		Notification notice = notifications.getNotification("NotifyHandlerProvider", com.zalvafen.video.sxzg.R.string.app_name);
		Intent open = shadowOf(notice.contentIntent).getSavedIntent();
		assertEquals(LoadingActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(open.getBooleanExtra("SMS", false));
	}

	@Test
	public void aSecondPushedLiveStartReminderKeepsTheAlarmsOfTheFirst() throws Exception {
		String start = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(System.currentTimeMillis() + 3600 * 1000));
		NotificationHandler handler = new NotificationHandler(app);
		for (int id = 1; id <= 2; id++) {
			handler.sendMessage(Message.obtain(handler, 1, new com.google.gson.Gson().fromJson("{\"id\":" + id + ",\"contentId\":\"c" + id
					+ "\",\"clickType\":12,\"startTime\":\"" + start + "\"}", com.zalvafen.video.sxzg.beans.MessageBean.class)));
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(6, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
	}

	@Test
	public void liveReminderRingsAtItsTimeAndCanBeCancelled() throws Exception {
		long start = System.currentTimeMillis() + 3600 * 1000;
		String json = "{\"pid\":\"p1\",\"contentId\":\"c1\",\"type\":2,\"title\":\"直播提醒\",\"description\":\"晚间新闻\"}";
		com.zalvafen.video.sxzg.db.MessageStore.save(app, new com.google.gson.Gson().fromJson(json, com.zalvafen.video.sxzg.beans.MessageBean.class));
		NotificationHandler handler = new NotificationHandler(app, start);
		handler.sendMessage(Message.obtain(handler, 3, json));
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(start, alarm.triggerAtTime);
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, notifications.size());

		handler.sendMessage(Message.obtain(handler, 4, json));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(alarms.getNextScheduledAlarm());
		assertEquals(0, new com.zalvafen.video.sxzg.db.ReminderDao(
				com.j256.ormlite.android.apptools.OpenHelperManager.getHelper(app, com.zalvafen.video.sxzg.db.DatabaseHelper.class)).getMessageCount());
		assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.zalvafen.video.sxzg.order.live".equals(i.getAction())));
	}
}
