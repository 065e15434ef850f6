/*
 * Runs on a Handler and turns four message codes into status-bar notices and AlarmManager
 * reminders for live broadcasts. handleMessage dispatches each code. A MessageBean is saved and
 * then either shown at once or, for click type 12, scheduled ahead of its start time. SMS text is
 * parsed into a title and a body, and JSON reminders are set or cancelled. Alarms are
 * PendingIntent broadcasts to NotifyCallAlarm, looked up again by intent and request code, so
 * setting and cancelling must build the same action and code. ReminderDao stores reminders and
 * supplies their ids; ChannelDao2 supplies live channel titles.
 */
package com.zalvafen.video.sxzg.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.MessageBean;
import com.zalvafen.video.sxzg.beans.staticbean.LiveChannel;
import com.zalvafen.video.sxzg.broadcast.NotificationReceive;
import com.zalvafen.video.sxzg.broadcast.NotifyCallAlarm;
import com.zalvafen.video.sxzg.db.ChannelDao2;
import com.zalvafen.video.sxzg.db.DatabaseHelper;
import com.zalvafen.video.sxzg.db.ReminderDao;
import com.zalvafen.video.sxzg.util.Logger;
import com.zalvafen.view.ToastHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Comments:消息通知处理工具类
 */
public class NotificationHandler extends Handler {
    // 上下文
    private Context context;

    private NotificationManager notificationManager;
    /**
     * Request code for the pending intent of type-1 (live) message notices; promoRequestCode plays
     * the same part for type 3.
     */
    public int liveRequestCode = 21;
    private CharSequence title, description;
    private Notification notification;
    // 提醒Dao
    private ReminderDao reminderDao;
    // 频道相关 dao
    private ChannelDao2 liveChannelDao;
    // 带入的alarmTime
    long alarmTime = 0;

    // 类型3消息的请求码
    public int promoRequestCode = 23;

    /**
     * 见{@link NotificationHandler#NotificationHandler(Context, long)}
     * 
     * @param context
     */
    public NotificationHandler(Context context) {

        this.context = context;

        // Both constructors obtain notificationManager for the status bar.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }

        // Both DAOs are built on the DatabaseHelper obtained from OpenHelperManager for this
        // context.
        if (reminderDao == null) {
            reminderDao = new ReminderDao(OpenHelperManager.getHelper(context,
                    DatabaseHelper.class));
        }

        if (liveChannelDao == null) {
            liveChannelDao = new ChannelDao2(OpenHelperManager.getHelper(context,
                    DatabaseHelper.class));
        }
    }

    /**
     * Same setup as the one-argument constructor, plus the wall-clock time in milliseconds at
     * which setLiveReminder(String) should fire.
     */
    public NotificationHandler(Context context, long time) {

        // alarmTime stays 0 when the other constructor is used, which makes setLiveReminder(String) fire its
        // alarm immediately.
        alarmTime = time;

        this.context = context;

        if (notificationManager == null) {
            notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }

        if (reminderDao == null) {
            reminderDao = new ReminderDao(OpenHelperManager.getHelper(context,
                    DatabaseHelper.class));
        }

        if (liveChannelDao == null) {
            liveChannelDao = new ChannelDao2(OpenHelperManager.getHelper(context,
                    DatabaseHelper.class));
        }
    }

    @Override
    public void handleMessage(Message msg) {
        Logger.debug("NotifyHandlerProvider", "handleMessage msg.what = " + msg.what);
        // Code 1 carries a MessageBean, code 2 raw SMS text, and codes 3 and 4 JSON for a reminder
        // to set or cancel; msg.obj is cast to the expected type, and codes 3 and 4 skip null or
        // empty strings.
        switch (msg.what) {
            case 1:// 设置状态栏消息提醒
                MessageBean messager = (MessageBean) msg.obj;
                setStatusBarMessage(messager);
                break;
            case 2:// 设置短信状态栏通知
                String text = (String) msg.obj;
                setSmsStatusBar(text);
                break;

            case 3:// 设置直播提醒
                String json = (String) msg.obj;
                if (!TextUtils.isEmpty(json)) {
                    setLiveReminder(json);
                }
                break;
            case 4:// 取消直播提醒
                String removeRemindJson = (String) msg.obj;
                if (!TextUtils.isEmpty(removeRemindJson)) {
                    cancelLiveReminder(removeRemindJson);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置状态栏消息
     */

    public void setStatusBarMessage(MessageBean message) {

        Logger.debug("NotifyHandlerProvider", "---SetStatuesBar json: ");

        if (message != null) {

            // The message is stored before branching, so click-type 12 messages that are only
            // scheduled are saved too.
            reminderDao.saveMessage(message);
            // Click type 12 schedules start-time alarms instead of posting a notice now.
            if (message.getClickType() == 12) {
                scheduleLiveReminder(message);
            } else {
                Long when = System.currentTimeMillis();
                notification = new Notification(R.drawable.icon,
                        message.getDescription(), when);
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                notification.defaults |= Notification.DEFAULT_SOUND;// 设置声音
                title = message.getTitle();
                description = message.getDescription();
                // The request code defaults to the click type and becomes 21 for type 1 or 23 for
                // type 3; with FLAG_UPDATE_CURRENT, a later message with the same code replaces
                // the extras of the earlier pending intent.
                int id = message.getClickType();
                if (message.getType() == Integer.valueOf("1").intValue()) {// 直播消息
                    id = liveRequestCode;
                }
                if (message.getType() == Integer.valueOf("3").intValue()) {
                    id = promoRequestCode;
                }

                Intent intent = new Intent(context, NotificationReceive.class);
                intent.putExtra("loginform", "NotifyHandlerProvider");
                intent.putExtra("static_click", message);
                intent.setAction("com.zalvafen.video.sxzg.NotificationReceive");
                Logger.debug("NotifyHandlerProvider", "setStatuesBar id:--> " + id);
                PendingIntent contentIntent = PendingIntent.getBroadcast(
                        context, id, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                RemoteViews remoteViews = new RemoteViews(
                        context.getPackageName(), R.layout.notification_base);
                remoteViews.setTextViewText(R.id.tv_notify_name,
                        message.getTitle());
                remoteViews.setTextViewText(R.id.tv_notify_info,
                        message.getDescription());

                notification.contentView = remoteViews;
                notification.contentIntent = contentIntent;

                // The notification id is the message type, so a new message replaces the notice
                // already shown for its type.
                notificationManager.notify(message.getType(), notification);

            }
        }
    }

    /**
     * 设置直播提醒
     * 
     * @param msg
     */

    public void setLiveReminder(String msg) {

        Logger.debug("NotifyHandlerProvider", "SetLiveBar json: " + msg);

        // A parse failure is logged and leaves messager null, so no reminder is set.
        MessageBean messager = null;
        try {
            messager = new Gson().fromJson(msg, MessageBean.class);
        } catch (Exception e) {
            Logger.error("NotifyHandlerProvider", e.getMessage());
            e.printStackTrace();
        }
        if (messager != null) {
            // The click parameter and click type are overwritten before the bean is attached to
            // the alarm intent.
            messager.setClickParam("1");
            messager.setClickType(0);
            // A new id is generated on every call; it is kept only when no reminder is stored for
            // the same pid and content id.
            int id = reminderDao.generateId();
            messager.setId(id);
            Logger.debug("NotifyHandlerProvider", "SetLiveBar id:--> " + id);

            String reminderId = reminderDao.findReminderId(messager.getPid(),
                    messager.getContentId());
            // The stored reminder's own id is the request code (the generated id when none is
            // stored), so each stored reminder has its own alarm.
            int remniderId = id;
            if (!TextUtils.isEmpty(reminderId)) {
                // Throws NumberFormatException if the stored id is not numeric; cancelLiveReminder(String)'s path
                // guards against the "null" text, this one does not.
                remniderId = Integer.valueOf(reminderId);
                messager.setId(remniderId);
            }

            // Component and action must match the intent built in cancelReminderAlarm, because an
            // alarm is found again by intent and request code, with extras not counted.
            Intent intent = new Intent(context, NotifyCallAlarm.class);
            intent.putExtra("loginform", "NotifyHandlerProvider");
            intent.putExtra("static_click", messager);
            intent.setAction("com.zalvafen.video.sxzg.NotifyHandlerProvider");

            PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                    remniderId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager am = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);
            // Any alarmTime already in the past is replaced by 0, and an alarm at time 0 is
            // already due and fires at once.
            if (alarmTime < System.currentTimeMillis()) {
                am.set(AlarmManager.RTC_WAKEUP, 0, pendingIntent);
            } else {
                am.set(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
            }

        }

    }

    /**
     * 取消直播提醒
     * 
     * @param msg
     */
    public void cancelLiveReminder(String msg) {

        Logger.debug("NotifyHandlerProvider", "cancletLiveRemindBar json: " + msg);

        MessageBean messager = null;
        try {
            messager = new Gson().fromJson(msg, MessageBean.class);
        } catch (Exception e) {
            Logger.error("NotifyHandlerProvider", e.getMessage());
        }

        if (messager != null) {
            cancelReminderAlarm(messager, true);

        }
    }

    /**
     * isRemoveDao decides whether the stored reminder record is deleted along with its alarm;
     * messager must be non-null, since its pid and content id are read.
     */
    public void cancelReminderAlarm(MessageBean messager, boolean isRemoveDao) {
        Intent intent = new Intent(context, NotifyCallAlarm.class);
        intent.putExtra("loginform", "NotifyHandlerProvider");
        intent.putExtra("static_click", messager);
        intent.setAction("com.zalvafen.video.sxzg.NotifyHandlerProvider");

        // Nothing is cancelled, deleted or broadcast unless a stored id is found and that id does
        // not contain the text "null".
        String reminderId = reminderDao.findReminderId(messager.getPid(),
                messager.getContentId());
        Logger.debug("NotifyHandlerProvider", "cancletLiveRemindBar" + reminderId);
        if (!TextUtils.isEmpty(reminderId)
                && !reminderId.contains("null")) {
            // The stored id is parsed back into the request code, so this PendingIntent matches an
            // alarm that was set with that code.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                    Integer.parseInt(reminderId), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager am = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);
            // 取消Alam 定时
            am.cancel(pendingIntent);
            // 移除reminderDao 中的提醒记录
            if (isRemoveDao) {
                reminderDao.deleteReminder(reminderId);
            }

            // 发送直播预约广播
            Intent liveIntent = new Intent("com.zalvafen.video.sxzg.order.live");
            // This broadcast is sent only after a stored reminder was found and its alarm
            // cancelled.
            context.sendBroadcast(liveIntent);
        }

    }

    /**
     * 直播开播前提醒,用于订阅直播提醒
     * 
     * @param messageBean
     */
    public void scheduleLiveReminder(MessageBean messageBean) {

        // The title stays null when the DAO is absent or the channel table has no row for the
        // content id.
        String title = null;
        if (liveChannelDao != null) {
            LiveChannel liveChannel = liveChannelDao
                    .findByContentId(messageBean.getContentId());
            if (liveChannel != null) {
                title = liveChannel.getTitle();
            }
        }

        // The title is set on the bean before the bean is attached to the intent below.
        messageBean.setLive_title(title);

        Intent intent = new Intent(context, NotifyCallAlarm.class);
        intent.putExtra("loginform", "NotifyHandlerProvider");

        intent.setAction("com.zalvafen.video.sxzg.NotifyHandlerProvider");
        intent.putExtra("static_click", messageBean);
        // Each message has its own three request codes, at or below 0 so that they never meet a
        // stored reminder's, which is its id (from 1); a second live reminder keeps the first's.
        int requestCode = -3 * messageBean.getId();
        PendingIntent push = PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager am = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);

        long NotifyTime = 0;
        String standardTime = null;

        try {
            standardTime = messageBean.getStartTime();
            // SimpleDateFormat reads the start time in the device's default time zone.
            SimpleDateFormat format = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            NotifyTime = format.parse(standardTime).getTime();
        } catch (ParseException e) {
            // An unparsable start time shows a toast and returns before any alarm is set,
            // including the immediate one.
            ToastHelper toast = new ToastHelper(context);
            toast.show(messageBean.getStartTime() + " 解析异常!",
                    0);
            return;
        }
        // Fires the first request code at once, before the start time is checked, so the user always
        // gets one notice at subscription time.
        am.set(AlarmManager.RTC_WAKEUP, 0, push);

        if (NotifyTime <= (System.currentTimeMillis() - 300000)
                && NotifyTime >= (System.currentTimeMillis() - 30000)) {
            Logger.info("NotifyHandlerProvider", "提前30秒");
            NotifyTime = NotifyTime - 30000;
            PendingIntent push1 = PendingIntent.getBroadcast(context, requestCode - 1,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);

            am.set(AlarmManager.RTC_WAKEUP, NotifyTime, push1);

        } else if (NotifyTime > (System.currentTimeMillis() - 300000)) {

            Logger.info("NotifyHandlerProvider", "提前5分钟30秒");
            // Any start later than five minutes ago reaches this branch: the first alarm is five
            // minutes before the start and the second 30 seconds before it, so a start of 20:00:00
            // gives 19:55:00 and 19:59:30, and a time already past fires as soon as it is set.
            long millis = NotifyTime - 300000;
            Date date1 = new Date(millis);

            Logger.info("NotifyHandlerProvider", "NotifyTime-->"
                    + date1.toString());

            // Request codes step down from requestCode, so a message with id 4 uses -12 for the
            // immediate alarm and -13 and -14 here, while id 5 starts at -15.
            PendingIntent push1 = PendingIntent.getBroadcast(context, requestCode - 1,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            am.set(AlarmManager.RTC_WAKEUP, millis, push1);

            PendingIntent push2 = PendingIntent.getBroadcast(context, requestCode - 2,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            millis = millis + 300000 - 30000;
            Date date = new Date(millis);

            am.set(AlarmManager.RTC_WAKEUP, millis, push2);

        } else if (NotifyTime < (System.currentTimeMillis() - 30000)) {
            // A start more than five minutes in the past gets only this log line; its notice is
            // the immediate alarm set above.
            Logger.info("NotifyHandlerProvider", "立马发送");
        }
    }

    /**
     * 短信状态栏消息提醒
     * 
     * @param msg
     */

    public void setSmsStatusBar(String msg) {
        Logger.debug("NotifyHandlerProvider", "setSMSStatuesBar");

        // Null or empty text posts nothing.
        if (msg == null || "".equals(msg)) {
            return;
        }

        // The text after the first '[' is split on brackets into at most four parts, so
        // "[Hello]World" gives title "Hello" and body "World"; with no '[' the whole text is
        // split.
        String json = msg.substring(msg.indexOf("[") + 1);
        String[] sms = json.split("\\]|\\[", 4);
        // An empty title or body posts nothing.
        if ((sms[0] != null && "".equals(sms[0]))
                || (sms[1] != null && "".equals(sms[1]))) {
            return;
        }
        NotificationManager manager;
        Notification notification;
        PendingIntent contentIntent;
        manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new Notification(R.drawable.icon, sms[1],
                System.currentTimeMillis());
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // 收到消息后桌面通知删除
        manager.cancel("NotifyHandlerProvider", R.string.app_name);
        // Opens the app's LoadingActivity as a launcher entry, with an SMS extra marking the
        // source.
        ComponentName comp = new ComponentName(context.getPackageName(), context.getPackageName() + ".ui.activity.LoadingActivity");

        Intent intent = new Intent(Intent.ACTION_MAIN).setComponent(comp);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.putExtra("loginform", "NotifyHandlerProvider");
        intent.putExtra("SMS", true);

        contentIntent = PendingIntent.getActivity(context, 0, intent,
                Intent.FLAG_ACTIVITY_NEW_TASK);

        // The first parsed part becomes the title and the second the text of the standard layout.
        notification
                .setLatestEventInfo(context, sms[0], sms[1], contentIntent);
        manager.notify("NotifyHandlerProvider", R.string.app_name,
                notification);
    }
}
