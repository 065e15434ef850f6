/*
 * Base for the app's activities. Each instance registers itself with ActivityStack on creation and
 * removes itself on destroy. The app is restarted through a one-second alarm when the activity is
 * rebuilt with restored fragments or when the font scale has changed, and it exits when the update
 * database file is gone. mState is true only after onResume completes, and the network receiver
 * checks it before showing the mobile-download dialog. That receiver, registered only while
 * AppConfig is not initialized, also handles the no-network dialog, network-change toasts and
 * pausing of downloads. Menu and exit dialogs all end in appExit.
 */
package com.zalvafen.video.sxzg;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvafen.http.user.UserServiceImpl;
import com.zalvafen.video.sxzg.asynctasks.ClearCacheTask;
import com.zalvafen.video.sxzg.constants.ApiConstants;
import com.zalvafen.video.sxzg.debug.DebugReportManager;
import com.zalvafen.video.download.DownloadTaskManager;
import com.zalvafen.video.sxzg.fragment.update.DialogFragment;
import com.zalvafen.video.sxzg.download.DownloadHelper;
import com.zalvafen.video.sxzg.notification.DownloadNotificationManager;
import com.zalvafen.video.sxzg.reporter.CrashReporter;
import com.zalvafen.video.sxzg.ui.activity.LoadingActivity;
import com.zalvafen.video.sxzg.util.ActivityStack;
import com.zalvafen.video.sxzg.util.AppConfig;
import com.zalvafen.video.sxzg.util.AppUtils;
import com.zalvafen.video.sxzg.util.CollectionUtils;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.FileUtils;
import com.zalvafen.video.sxzg.util.Logger;
import com.zalvafen.video.sxzg.util.NetworkUtils;
import com.zalvafen.video.sxzg.util.StatisticsUtils;
import com.zalvafen.video.sxzg.util.ViewStateHelper;
import com.zalvafen.view.ToastHelper;
import com.zalvafen.video.stats.StatsReporter;

import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import roboguice.activity.RoboFragmentActivity;

public abstract class BaseActivity extends RoboFragmentActivity {
    /**
     * Every subclass logs and reports statistics pages under this one tag, not its own class name.
     */
    private static String TAG = "NewBaseActivity";

    /**
     * Guards against registering mConnectReciver twice across repeated onResume calls. It is set
     * and cleared only when AppConfig is not initialized.
     */
    protected boolean mReceiverIsRegiest = false;

    protected ToastHelper mConnetDialogFactory;
    /**
     * True between the end of onResume (or onRestoreInstanceState) and the next onPause, onStop,
     * onSaveInstanceState or onDestroy. Read through isNomalState before fragment dialogs are
     * shown.
     */
    private boolean mState;

    /**
     * The single no-network dialog. While it is non-null, repeated disconnect broadcasts do not
     * stack more dialogs. It is cleared when its button is clicked or when connectivity returns.
     */
    private DialogFragment dialog;
    protected View[] mSubContentView; // 该调用showContentView的对象的子的根view

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 界面由系统恢复（已有Fragment）时，重启应用
        FragmentManager fm = getSupportFragmentManager();
        // Fragments are present this early only when the system has rebuilt the activity from
        // saved state.
        List<Fragment> tmpList = fm.getFragments();
        if(!CollectionUtils.isEmpty(tmpList)){
            Intent intent = new Intent(this.getApplicationContext(), LoadingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Launches LoadingActivity in a new task one second from now through an RTC alarm, so
            // the launch comes after exitApp below has run. The rest of onCreate still executes
            // afterwards.
            PendingIntent restartIntent = PendingIntent.getActivity(
                    this.getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
            AlarmManager mgr = (AlarmManager) this.getApplication().getSystemService(
                    Context.ALARM_SERVICE);
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent);
            ActivityStack.getInstance().exitApp(true);
        }

        mState = false;
        Logger.debug(TAG, "onCreate");
        mConnetDialogFactory = new ToastHelper(getBaseContext());
        // Class names are compared as simple strings. Opening either of these two screens first
        // asks ActivityStack to finish the detail activity.
        if (getClass().getSimpleName().equals(LiveInteractActivity.class.getSimpleName())
                || getClass().getSimpleName().equals(VideoDetailNewActivity.class.getSimpleName())) {
            ActivityStack.getInstance().finishDetailActivity();
        }

        // The push comes after the detail check, so this instance is in the stack for
        // finishActivity in onDestroy.
        ActivityStack.getInstance().push(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Once state is saved, fragment transactions throw IllegalStateException, so the flag is
        // dropped here to stop the receiver from showing a dialog.
        mState = false;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mState = true;
    }

    /**
     * 加载图片
     */
    public void loadRecycleImages() {
    }

    /**
     * 释放视频播放界面资源
     */
    public void releasePlayFragment() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.debug(TAG, "onStart");
        mState = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug(TAG, "onResume");
        // 数据库文件被删除时退出应用
        if (isDatabaseFileDelete()) {
            appExit();
        } else {
            // A changed font scale restarts the app the same way as after a system restore.
            if (AppConfig.getInstance().isScreenScaleChanged(AppUtils.getFontHeight())) {
                Intent intent = new Intent(getApplicationContext(), LoadingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent restartIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                        intent, PendingIntent.FLAG_IMMUTABLE);
                AlarmManager mgr = (AlarmManager) getApplication().getSystemService(
                        Context.ALARM_SERVICE);
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent);
                ActivityStack.getInstance().exitApp(true);
            }
            // 注册Receiver
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // Registration happens only while AppConfig reports not initialized. The flag keeps a
            // second onResume from registering again.
            if (!mReceiverIsRegiest && !AppConfig.getInstance().isInitialized()) {
                registerReceiver(mConnectReciver, filter);
                mReceiverIsRegiest = true;
            }
            StatisticsUtils.onResumePage(TAG);

            loadRecycleImages();
            // Set last, so the download dialog can only appear once resume work is finished.
            mState = true;
            // Pairs with pause() in onPause, so image loading runs only while some activity is in
            // the foreground.
            ImageLoader.getInstance().resume();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.debug(TAG, "onPause");
        StatisticsUtils.onPausePage(TAG);
        // 解注册
        if (mReceiverIsRegiest && mConnectReciver != null && !AppConfig.getInstance().isInitialized()) {

            unregisterReceiver(mConnectReciver);
            mReceiverIsRegiest = false;
        }
        mState = false;

        ImageLoader.getInstance().pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.debug(TAG, "onStop");
        mState = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Logger.debug(TAG, "onDestroy");
        // Stops the shared ImageLoader whenever any activity derived from this class is destroyed.
        ImageLoader.getInstance().stop();
        ActivityStack.getInstance().finishActivity(this);
        mConnectReciver = null;
        mState = false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.base_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        super.onOptionsItemSelected(item);
        boolean isHandled = false;
        // Each of the three menu items reports its own action code to StatsReporter before acting.
        // Any other item is passed to the superclass.
        switch (item.getItemId()) {
            case R.id.menu_item_clear:
                StatsReporter.reportAction(10509, "");
                new ClearCacheTask(this).execute();
                isHandled = true;
                break;
            case R.id.menu_item_about:
                StatsReporter.reportAction(10508, "");
                startActivity(new Intent(this, AboutActivity.class));
                isHandled = true;
                break;
            case R.id.menu_item_exit:
                StatsReporter.reportAction(10510, "");
                showAppExitDialog();
                isHandled = true;
                break;

            default:
                isHandled = super.onOptionsItemSelected(item);
        }

        return isHandled;
    }

    private static final String DOWNLOAD_URL_360 = "http://shouji.360.cn/360safe/101259/360MobileSafe.apk";

    private static final String PACKAGE_NAME_360 = "com.qihoo360.mobilesafe";

    /**
     * Used with the package name above by AppUtils.isInstalledWithSignature to check whether that
     * package is installed with this signature.
     */
    private static final String SIGNATURE_360 = "dc6dbd6e49682a57a8b82889043b93a8";

    protected void showAppExitDialog() {
        // The vendor value comes from vendor.properties. An absent or empty key falls through to
        // the plain exit dialog.
        Properties mp = CommonUtils.loadProperties("vendor.properties", this);
        if (!TextUtils.isEmpty((CharSequence) mp.get(ApiConstants.VENDOR_KEY))
                && mp.get(ApiConstants.VENDOR_KEY).equals("360")) {

            ToastHelper toast = new ToastHelper(this);
            // The first argument tells the dialog whether the recommended package is already
            // installed with the expected signature.
            toast.showRecommendExitDialog(AppUtils.isInstalledWithSignature(PACKAGE_NAME_360, SIGNATURE_360),
                    new ToastHelper.OnDialogClickListener() {

                        @Override
                        public void onConfirm(View v) {
                            // The download page is opened only when the user ticked the
                            // recommendation and the package was not installed. The app then exits
                            // in either case.
                            if (ToastHelper.recommendChecked && !ToastHelper.recommendInstalled) {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse(DOWNLOAD_URL_360);
                                intent.setData(content_url);
                                startActivity(intent);
                            }
                            appExit();
                        }

                        @Override
                        public void onCancel(View v) {

                        }
                    });
        }
        else {
            ToastHelper toast = new ToastHelper(this);
            toast.showExitDialog(new ToastHelper.OnDialogClickListener() {

                @Override
                public void onConfirm(View v) {
                    appExit();
                }

                @Override
                public void onCancel(View v) {

                }
            });
        }

    }

    /**
     * Same plain exit dialog, but confirming reports "offline" before exiting.
     */
    protected void showOfflineViewExitDialog() {
        ToastHelper toast = new ToastHelper(this);
        toast.showExitDialog(new ToastHelper.OnDialogClickListener() {

            @Override
            public void onConfirm(View v) {
                StatsReporter.report("offline");
                appExit();
            }

            @Override
            public void onCancel(View v) {

            }
        });

    }

    /**
     * app退出
     */
    protected void appExit() {
        // Teardown order: log out, free memory, stop and pause downloads, upload the crash log,
        // reset the global flags and offline mode, then silence and cancel notifications.
        new UserServiceImpl().logout(null);
        ImageLoader.getInstance().clearMemoryCache();
        DownloadHelper.stopAllDownloads(this);
        CrashReporter.getInstance().uploadLog(this, "exception.log",
                DebugReportManager.getInstance().getReportsAsText());
        StatisticsUtils.onExit(TAG);
        CommonUtils.loginFlag = false;
        CommonUtils.initFlag = false;
        AppConfig.getInstance().setOfflineMode(false);
        if (DownloadNotificationManager.getInstance() != null) {
            DownloadNotificationManager.getInstance().setSilent(true);
        }
        DownloadTaskManager.getInstance().pauseAllDownloads();
        DownloadNotificationManager.getInstance().cancelNotification();
        // Reads the user from AppConfig before reset() on the next line runs.
        StatsReporter.report("uId:" + AppConfig.getInstance().getUser());
        AppConfig.getInstance().reset();
        ViewStateHelper.getInstance().resetDimensions();

        // A missing database file passes true to exitApp, the same flag the restart paths use;
        // otherwise false is passed.
        if (isDatabaseFileDelete())
            ActivityStack.getInstance().exitApp(true);
        else
            ActivityStack.getInstance().exitApp(false);
    }

    /**
     * 判断数据库文件是否存在
     *
     * @return boolean true 文件被删除 false 文件存在
     */
    private boolean isDatabaseFileDelete() {
        // True when richmedia_update.db does not exist at the app's database path. onResume and
        // appExit both check it.
        return !FileUtils.exists(getDatabasePath("richmedia_update.db").getPath());
    }

    /**
     * Shows the error view.
     *
     * @param errorString the message of the error view.
     * @return The error view.
     */
    public View showErrorView(String errorString) {
        // The error, loading and empty views are all managed by the ViewStateHelper singleton for
        // this activity.
        return ViewStateHelper.getInstance().showError(this, errorString);
    }

    /**
     * Shows the loading view.
     */
    public void showLoadView() {
        ViewStateHelper.getInstance().showLoading(this);
    }

    public void showContentView() {
        // setSubContentView must have been called first, because Arrays.asList is handed the array
        // itself. Null entries inside the array are skipped.
        if (!CollectionUtils.isEmpty(Arrays.asList(mSubContentView))) {
            for (int i = 0; i < mSubContentView.length; i++) {
                View v = mSubContentView[i];
                if (v != null) {
                    v.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void hideContentView() {
        if (!CollectionUtils.isEmpty(Arrays.asList(mSubContentView))) {
            for (int i = 0; i < mSubContentView.length; i++) {
                View v = mSubContentView[i];
                if (v != null) {
                    // GONE rather than INVISIBLE, so the hidden views give up their layout space.
                    v.setVisibility(View.GONE);
                }
            }
        }
    }

    public void hideLoadView() {
        ViewStateHelper.getInstance().hideLoading(this);
    }

    public void hideErrorView() {
        ViewStateHelper.getInstance().hideError(this);
    }

    /**
     * show empty view
     */
    public View showEmptyView(String emptyString) {
        return ViewStateHelper.getInstance().showEmpty(this, emptyString);
    }

    public void hideEmptyView() {
        ViewStateHelper.getInstance().hideEmpty(this);
    }

    public void setSubContentView(View... subContentView) {
        // Stores the varargs array as given. showContentView and hideContentView walk it later.
        mSubContentView = subContentView;
    }

    public BroadcastReceiver mConnectReciver = new BroadcastReceiver() {

        @SuppressWarnings("deprecation")
        @Override
        public void onReceive(Context context, Intent intent) {

            // All handling is skipped while the guide is shown.
            if (!AppConfig.getInstance().isGuideShown()) {
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                    // A broadcast without the extra is treated as connected.
                    boolean noConnectivity = intent.getBooleanExtra(
                            ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);

                    // NO network, show the dialog to notice user.
                    if (noConnectivity) {
                        if (dialog == null) {
                            dialog = new DialogFragment();
                            dialog.setTitle(getString(R.string.dialog_title_error))
                                    .setMessage(getString(R.string.net_error_warning))
                                    .setButton(1, "确定",
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Opens the system settings screen and drops the
                                                    // reference, so a later disconnect builds a fresh
                                                    // dialog.
                                                    Intent intent = new Intent("android.settings.SETTINGS");
                                                    startActivity(intent);
                                                    dialog = null;
                                                }
                                            });
                            dialog.show(getSupportFragmentManager(), "netError");
                        }

                        // noConnectivity is true on this branch, so the argument passed here is
                        // false.
                        DownloadTaskManager.getInstance().setTasksPaused(!noConnectivity);
                    }
                    else {
                        if (dialog != null) {
                            // dismissAllowingStateLoss avoids an exception when the broadcast
                            // arrives after onSaveInstanceState.
                            dialog.dismissAllowingStateLoss();
                            dialog = null;
                        }
                        // The page index holds the last seen network type, and a negative value
                        // means unset. Example: index -1 on Wi-Fi (type 1) becomes 1 with no
                        // toast. A later switch to mobile (type 0) differs from 1, so the mobile
                        // toast shows and the index becomes 0.
                        if (AppConfig.getInstance().getPageIndex() < 0) {
                            AppConfig.getInstance().setPageIndex(NetworkUtils.getNetworkType());
                        }
                        int network = NetworkUtils.getNetworkType();
                        if (AppConfig.getInstance().getPageIndex() != network) {
                            switch (network) {
                                case 0: // 移动网络
                                    new ToastHelper(context).showToast(
                                            context.getString(R.string.toast_loading_mobile),
                                            Toast.LENGTH_SHORT);
                                    break;
                                case 1: // WIFI
                                    new ToastHelper(context).showToast(
                                            context.getString(R.string.toast_loading_wifi),
                                            Toast.LENGTH_SHORT);
                                    break;
                                default:
                                    break;
                            }
                            AppConfig.getInstance().setPageIndex(NetworkUtils.getNetworkType());
                        }
                    }
                    // isLocationEnabled is set by confirming the mobile-download dialog below.
                    // Once it is set, downloads follow connectivity directly without asking again.
                    if (AppConfig.getInstance().isLocationEnabled()) {
                        DownloadTaskManager.getInstance().setTasksPaused(!noConnectivity);
                    }
                    else {
                        // 移动网络且有下载任务
                        if (NetworkUtils.getNetworkType() == 0
                                && !CollectionUtils.isEmpty(DownloadTaskManager.getInstance()
                                        .getDownloadList())) {
                            if (isNomalState()) {
                                // A local variable, so this dialog does not replace the tracked
                                // no-network dialog field.
                                DialogFragment dialog;
                                dialog = new DialogFragment();
                                dialog
                                        .setTitle("信息提示")
                                        .setMessage("您目前网络状态为移动网络，继续下载将消耗大额流量!")
                                        .setButton(1, "确定",
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        AppConfig.getInstance().setLocationEnabled(
                                                                true);
                                                        DownloadTaskManager.getInstance()
                                                                .setTasksPaused(!noConnectivity);
                                                    }
                                                }).setButton(2, "取消", null);
                                dialog.show(getSupportFragmentManager(), "download");
                            }
                        }
                        else {
                            // On Wi-Fi (type 1) downloads follow connectivity. Any other type
                            // leaves them unchanged.
                            if (NetworkUtils.getNetworkType() == 1) {

                                DownloadTaskManager.getInstance().setTasksPaused(!noConnectivity);
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * 当前activity是否处于正常状态 true 正常 false 异常
     */
    public boolean isNomalState() {
        return mState;
    }
}
