/*
 * Shows and updates one status-bar notification, id 18, for the app's own self-update download.
 * DownloadTaskManager and the download-finish listener drive it through callbacks. getInstance
 * creates one shared instance on first use. onTaskChanged routes each status of a SELF-type
 * download: CONNECTING builds the notification, progress and COMPLETED update it, ERROR rewrites
 * it with error text, and COMPLETED and CANCEL also unregister the listener. showNotification has
 * to run first, because it creates the notification and notificationManager fields the other
 * methods use. Completion and failure are also reported through UpdateReportTask.
 */
package com.zalvafen.video.sxzg.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.asynctasks.UpdateReportTask;
import com.zalvafen.video.download.Download;
import com.zalvafen.video.download.Download.DownloadStatus;
import com.zalvafen.video.download.Download.DownloadType;
import com.zalvafen.video.download.DownloadFinishListener;
import com.zalvafen.video.download.DownloadTaskManager;
import com.zalvafen.video.download.DownloadTaskManager.DownloadTaskListener;
import com.zalvafen.video.sxzg.util.ViewStateHelper;
import com.zalvafen.video.sxzg.util.Logger;

import java.math.BigDecimal;

/**
 * 1. OnCreate时           downloadRefresh 会获取到STATUS = CONNECTING的回调，认为是下载开始。
 * 2. 下载完成时notification消失。
 */
public class DownloadNotificationManager implements
        DownloadTaskListener, DownloadFinishListener {
    /**
     * Created on first getInstance call; onTaskChanged and onDownloadComplete act on this shared
     * object rather than on this.
     */
    private static DownloadNotificationManager instance;
    private final String tag = "DownloadNotification";
    private NotificationManager notificationManager = null;
    private Notification notification = null;
    private Context context;
    /**
     * Fixed id, so every show, update, error and cancel call targets the same status-bar entry.
     */
    private static int notificationId = 18;
    /**
     * When true, updates and errors change the notification object without posting it, and a
     * PAUSED status removes the entry; showNotification resets it to false.
     */
    private boolean silent;

    public DownloadNotificationManager() {
        // The context comes from ViewStateHelper once, at construction, and is kept for every
        // later system-service and string lookup.
        context = ViewStateHelper.getInstance().getContext();
        silent = false;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public static DownloadNotificationManager getInstance() {
        if (instance == null) {
            instance = new DownloadNotificationManager();
        }
        return instance;
    }

    /**
     * 通知栏显示下载通告
     */

    public void showNotification() {
        this.silent = false;
        notificationManager = (NotificationManager) context
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // Removes any entry with the same id before a new notification object replaces the old
        // one.
        notificationManager.cancel(notificationId);
        notification = new Notification(R.drawable.icon,
                context.getString(R.string.notify_download_text),
                System.currentTimeMillis());
        // Custom layout whose name, percent and progress-bar views updateProgress fills in later.
        notification.contentView = new RemoteViews(context
                .getApplicationContext().getPackageName(),
                R.layout.notification_layout);
        notification.contentView.setImageViewResource(R.id.iv_notify,
                R.drawable.icon);
        notification.contentIntent = PendingIntent.getActivity(context, 0,
                new Intent(), 0);
        if (!silent) {
            notificationManager.notify(notificationId, notification);
        }
    }

    // 更新通知
    public void updateProgress(long currentSize, long totalSize,
            String fileName) {

        // 防止消除后继续更新报空指针
        if (notification == null) {
            return;
        }

        // The label is the notify_download_name string followed by fileName, which the callbacks
        // below fill with the download's version.
        notification.contentView.setTextViewText(R.id.tv_notify_name,
                context.getString(R.string.notify_download_name) + fileName);

        // 显示百分比
        notification.contentView.setTextViewText(
                R.id.tv_notify_percent,
                (totalSize > 0 ? new BigDecimal(((currentSize * 100) / Double
                        .valueOf(totalSize))).setScale(2, BigDecimal.ROUND_HALF_UP)
                        : Double.valueOf(0)) + "%");
        // The percent text above divides as a double and rounds half-up to two places, so 1000 of
        // 3000 bytes gives "33.33%", and it shows "0.0%" when totalSize is 0 or less; the bar uses
        // long integer division instead, so the same case sets it to 33 of 100, and it is left as
        // it was when totalSize is not positive.
        if (totalSize > 0) {
            notification.contentView.setProgressBar(R.id.pb_notify, 100,
                    (int) ((currentSize * 100) / totalSize), false);
        }

        // While silent, the RemoteViews changes above stay on the object without being posted.
        if (!silent) {
            notificationManager.notify(notificationId, notification);
        }
    }

    // 下载完成后执行
    public void onDownloadComplete() {
        // Unregisters the shared instance before cancelling, so later task callbacks stop reaching
        // this manager.
        DownloadTaskManager.getInstance().removeTaskListener(instance);
        cancelNotification();

        // 汇报下载完成日志
        new UpdateReportTask(context).execute("03");
    }

    // 下载出错
    public void onDownloadError() {
        // 汇报下载失败日志
        new UpdateReportTask(context).execute("02");
        // Needs the notification built by showNotification; the same entry is rewritten with the
        // error text and made auto-cancel, so a tap clears it.
        notification.contentView.setTextViewText(R.id.tv_notify_name,
                context.getString(R.string.notify_download_error));
        notification.contentIntent = PendingIntent.getActivity(context, 0,
                new Intent(), 0);
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        if (!silent) {
            notificationManager.notify(notificationId, notification);
        }
    }

    public void cancelNotification() {
        // Does nothing until showNotification has obtained the manager.
        if (notificationManager != null)
            notificationManager.cancel(notificationId);
    }

    @Override
    public void onDownloadFinished(Download download) {
        // A null download is ignored; otherwise its bytes so far, total and version (as display
        // name) go to updateProgress.
        if (download != null) {
            // 更新进度
            updateProgress(download.getBytes(), download.getTotal(), download.getVersion());
        }
    }

    @Override
    public void onTaskChanged(Download download) {

        // Only the SELF-type download drives this notification; every other download is ignored.
        if (download != null && DownloadType.SELF == download.getType()) {

            // 下载开始执行
            if (DownloadStatus.CONNECTING == download.getStatus()) { // 进入连接状态，自升级开始
                // CONNECTING is tested apart from the chain below and taken as the start of the
                // download, so it builds a fresh notification.
                instance.showNotification();
                Logger.debug(tag, "downloadRefresh Status.CONNECTING");
            }

            if (DownloadStatus.COMPLETED == download.getStatus()) {
                // The final byte counts are posted before onDownloadComplete removes the entry and
                // reports completion.
                instance.updateProgress(download.getBytes(), download.getTotal(), download.getVersion());
                instance.onDownloadComplete();
            } else if (DownloadStatus.ERROR == download.getStatus()) {
                instance.onDownloadError();
            } else if (DownloadStatus.CANCEL == download.getStatus()) {
               // Cancel removes the entry and unregisters, like completion but without a report.
               instance.cancelNotification();
               DownloadTaskManager.getInstance().removeTaskListener(instance);
            } else if (DownloadStatus.PAUSED == download.getStatus() && silent) {
                // A pause clears the entry only while silent is set; otherwise the entry keeps its
                // last progress.
                instance.cancelNotification();
            }
           
        }
    }
    

}
