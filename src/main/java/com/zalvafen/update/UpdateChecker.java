/*
 * Reads the first entry of an update-check response. When that entry calls for an update, it
 * builds a self-update Download and prepares one of two dialogs: a non-cancelable UpdateDialog for
 * a required update, or a two-button DialogFragment for an optional one. Dialogs are shown only
 * when showDialog is true, and the "no update" toast appears only when autoUpdate is true. The
 * required dialog's exit listener tears down downloads, settings and data before leaving the app.
 * The optional dialog's buttons record an action report and then either postpone the next prompt
 * or start the download with a notification listener attached.
 */
package com.zalvafen.update;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Toast;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.ActionReport;
import com.zalvafen.video.sxzg.beans.ResponseInfo;
import com.zalvafen.video.sxzg.beans.UpdateBean;
import com.zalvafen.video.sxzg.beans.UpdateListBean;
import com.zalvafen.video.sxzg.download.DownloadHelper;
import com.zalvafen.video.sxzg.debug.DebugReportManager;
import com.zalvafen.video.download.Download;
import com.zalvafen.video.download.DownloadTaskManager;
import com.zalvafen.video.sxzg.fragment.update.DialogFragment;
import com.zalvafen.video.sxzg.fragment.update.UpdateDialog;
import com.zalvafen.video.sxzg.notification.DownloadNotificationManager;
import com.zalvafen.video.sxzg.reporter.ActionReporter;
import com.zalvafen.video.sxzg.reporter.CrashReporter;
import com.zalvafen.video.sxzg.util.ActivityStack;
import com.zalvafen.video.sxzg.util.AppConfig;
import com.zalvafen.video.sxzg.util.CollectionUtils;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.FileUtils;
import com.zalvafen.video.sxzg.util.ViewStateHelper;
import com.zalvafen.video.stats.StatsReporter;

public class UpdateChecker {
    /**
     * Assigned only when "update now" is chosen in the optional dialog. At that point it is
     * registered with the task manager and with the download.
     */
    private DownloadNotificationManager notifier;
    
    /**
     * res must be non-null because getInfo is called on it directly. An empty list or a null first
     * entry ends the check.
     */
    public void checkUpdate(ResponseInfo<UpdateListBean> res, final boolean showDialog, final FragmentManager fm, boolean autoUpdate) {
        final UpdateListBean updates = res.getInfo();
        if (updates == null || CollectionUtils.isEmpty(updates.getList())) {
            if (autoUpdate) {
                Toast.makeText(ViewStateHelper.getInstance().getContext().getApplicationContext(), ViewStateHelper.getInstance().getContext().getString(R.string.no_update), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        
        // Only the first entry of the list is used, and any others are ignored.
        UpdateBean update = updates.getList().get(0);
        if (update == null) {
            if (autoUpdate) {
                Toast.makeText(ViewStateHelper.getInstance().getContext().getApplicationContext(), ViewStateHelper.getInstance().getContext().getString(R.string.no_update), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        
        // Replaces the app name from the response with this app's own package name before
        // needUpdate is asked and before the name is copied into the Download.
        update.setAppname(ViewStateHelper.getInstance().getContext().getPackageName());
        
        if (update.needUpdate()) {
            // The message is the update_description string formatted with the version, then a
            // newline, then the description text.
            final StringBuilder builder = new StringBuilder();
            String version = update.getVersion();
            String description = update.getDescription();
            builder.append(String.format(ViewStateHelper.getInstance().getContext().getString(R.string.update_description), version)).append("\n");
            builder.append(description);
            
            final UpdateDialog dialog;
            final DialogFragment commonDialog = new DialogFragment();
            // The download is built before the kind of update is known. It is typed SELF and takes
            // its URL and version from the update entry.
            final Download download = new Download();
            download.setPackageName(update.getAppname());
            download.setType(Download.DownloadType.SELF);
            download.setUrl(update.getPath());
            download.setVersion(update.getVersion());
            download.setTitle(ViewStateHelper.getInstance().getContext().getString(R.string.app_name));
            download.setThumbnail("drawable://2130837922");
            dialog = new UpdateDialog();
            // requiredUpdate is tested before optionalUpdate, so an entry reporting both gets the
            // forced dialog. An entry reporting neither shows nothing, even though needUpdate was
            // true.
            if (update.requiredUpdate()) {// 强制更新
                dialog.setDownload(download)
                        .setTitleText(ViewStateHelper.getInstance()
                                .getContext()
                                .getString(R.string.upate_warning_title))
                        .setOnExitListener(new View.OnClickListener() {
                            // Exit runs these steps in order: stop downloads, write the debug
                            // reports to exception.log, clear the ready flags and offline mode,
                            // silence notifications and pause tasks. It then resets config and
                            // dimensions, submits stats and deletes the update database. The user
                            // id for the stats is read after AppConfig.reset has run.
                            @Override
                            public void onClick(View v) {
                                // 强制更新，选择退出APP后，停止所有下载任务，重设相关数据
                                DownloadHelper.stopAllDownloads(ViewStateHelper.getInstance().getContext());
                                
                                // 记录日志
                                CrashReporter
                                        .getInstance()
                                        .writeLog(ViewStateHelper.getInstance()
                                                .getContext(),
                                                "exception.log",
                                                DebugReportManager
                                                        .getInstance()
                                                        .getReportsAsText());
                                
                                // 重设APP数据
                                CommonUtils.appReady = false;
                                CommonUtils.dataReady = false;
                                AppConfig.getInstance().setOfflineMode(false);
                                if (DownloadNotificationManager
                                        .getInstance() != null) {
                                    DownloadNotificationManager.getInstance().setSilent(
                                            true);
                                }
                                DownloadTaskManager.getInstance()
                                        .pauseAllDownloads();
                                AppConfig.getInstance().reset();
                                ViewStateHelper.getInstance()
                                        .resetDimensions();
                                
                                // 提交统计
                                StatsReporter
                                        .submit("uId:"
                                                + AppConfig
                                                        .getInstance()
                                                        .getUserId());
                                
                                // deleteFile's result picks the argument to exitApp: true when the
                                // database file could not be removed, false when it was.
                                if (!FileUtils.deleteFile("data/data/"
                                        + ViewStateHelper.getInstance()
                                                .getContext()
                                                .getPackageName()
                                        + "/databases/richmedia_update.db")) {
                                    // 数据库文件删除失败
                                    ActivityStack.getInstance().exitApp(true);
                                } else {
                                    ActivityStack.getInstance().exitApp(false);
                                }
                            }
                        }).setMessage(builder.toString())
                        .setButton(1, ViewStateHelper.getInstance().getContext().getString(R.string.dialog_update_now), null)
                        .setDisplayMode(3);
                // The update-now button above gets a null listener, so no click handler for it is
                // attached in this method.
                dialog.setCancelable(false);
                // When showDialog is false, the dialog is fully configured but never shown, so the
                // required update has no visible effect.
                if (showDialog) {
                    dialog.show(fm, "update");
                }
            } else if (update.optionalUpdate()) { // 可选更新
                commonDialog.setTitle(
                        ViewStateHelper.getInstance().getContext().getString(
                                R.string.upate_warning_title)).setMessage(
                        builder.toString())
                        .setButton(1,
                                ViewStateHelper.getInstance().getContext().getString(R.string.dialog_update_later),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ActionReport report = new ActionReport(
                                                        52,
                                                        null);
                                                // The later button adds an ActionReport with id 52
                                                // to the reporter's list, and the now button adds
                                                // one with id 53.
                                                ActionReporter.getInstance().getReports().add(report);
                                                // 选择稍后更新：满足网络条件时记录7天后的下次提示时间
                                                if (CommonUtils.isMobileNetwork(ViewStateHelper.getInstance().getContext())
                                                        || (CommonUtils.isNetworkConnected(ViewStateHelper
                                                                .getInstance().getContext()) && CommonUtils
                                                                .isRoaming(ViewStateHelper
                                                                        .getInstance()
                                                                        .getContext()))) {
                                                    // The next prompt time is now plus 604800000 ms,
                                                    // which is 7 × 24 × 3600 × 1000, or seven days. It
                                                    // is stored only on a mobile network or a connected
                                                    // roaming one, so on other networks choosing "later"
                                                    // records nothing.
                                                    CommonUtils
                                                            .setNextUpdatePromptTime(ViewStateHelper
                                                                    .getInstance()
                                                                    .getContext(),
                                                                    System.currentTimeMillis()
                                                                            + 604800000L);
                                                }
                                            }
                                        })
                        .setButton(2,
                                ViewStateHelper.getInstance().getContext().getString(R.string.dialog_update_now),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ActionReport report = new ActionReport(
                                                53,
                                                null);
                                        ActionReporter.getInstance().getReports().add(report);
                                        // The notifier is shown and registered both as a task
                                        // listener and as this download's notification listener
                                        // before the download starts.
                                        notifier = DownloadNotificationManager
                                                .getInstance();
                                        notifier.showNotification();
                                        DownloadTaskManager.getInstance().addTaskListener(notifier);
                                        download.setOnNotificationChangeListener(notifier);
                                        // startDownload may return null. Only a non-null task is
                                        // passed to onTaskChanged straight away.
                                        Download f = DownloadTaskManager
                                                .getInstance()
                                                .startDownload(fm, download,
                                                        true, showDialog,
                                                        true);
                                        if (f != null) {
                                            notifier.onTaskChanged(f);
                                        }
                                    }
                                }).setDisplayMode(3);
                if (showDialog) {
                    commonDialog.show(fm, "update");
                }
            }
        } else if (autoUpdate) {
            // Reached when needUpdate is false.
            Toast.makeText(ViewStateHelper.getInstance().getContext().getApplicationContext(), ViewStateHelper.getInstance().getContext().getString(R.string.no_update), Toast.LENGTH_SHORT).show();
        }
    }
}
