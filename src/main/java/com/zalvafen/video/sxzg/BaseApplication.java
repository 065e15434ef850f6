/*
 * Process-wide startup. It stores the application context, debug flag, statistics, normalized
 * screen sizes, a Volley request queue and an image cache sized to an eighth of the maximum heap
 * in global singletons. It then installs itself as the default uncaught exception handler. Outside
 * debug mode a crash is flattened to one line, written to exception.log, downloads are paused, a
 * toast is shown and the app relaunches through a one-second alarm. In debug mode the crash goes
 * to the handler that was in place before.
 */
package com.zalvafen.video.sxzg;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalvafen.mediaplayer.config.ScreenConfig;
import com.zalvafen.video.sxzg.reporter.ActionReporter;
import com.zalvafen.video.sxzg.util.AppConfig;
import com.zalvafen.video.sxzg.util.DateUtils;
import com.zalvafen.video.sxzg.util.FileUtils;
import com.zalvafen.video.sxzg.util.Logger;
import com.zalvafen.video.sxzg.util.StatisticsUtils;
import com.zalvafen.video.sxzg.util.ViewStateHelper;
import com.zalvafen.video.sxzg.ui.activity.LoadingActivity;
import com.zalvafen.video.sxzg.util.ActivityStack;
import com.zalvafen.video.download.DownloadTaskManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.Thread.UncaughtExceptionHandler;

public class BaseApplication extends Application implements UncaughtExceptionHandler {
    private final static String LOG_TAG = BaseApplication.class.getSimpleName();

    private UncaughtExceptionHandler defaultHandler;

    private static BaseApplication instance = null;

    public static BaseApplication getInstance() {
        if (instance == null) {
            synchronized (BaseApplication.class) {
                if (instance == null) {
                    instance = new BaseApplication();
                }
            }
        }

        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Overwrites instance with the running application object, which the crash path later uses
        // for its context.
        instance = this;

        ViewStateHelper.getInstance().setContext(getApplicationContext());

        // Kept so debug-mode crashes can still be passed on after this class replaces the default
        // handler.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

        // 初始化Debug
        Logger.setDebugMode(Boolean.valueOf(getResources().getString(R.string.system_debug_on)));
        StatisticsUtils.prepareStats(this, LOG_TAG);

        this.setupBaseData();

        // 初始化Volley
        RequestQueue vlyRequest = Volley.newRequestQueue(getApplicationContext());
        AppConfig.getInstance().setRequestQueue(vlyRequest);

        // 初始化图片缓存
        LruMemoryCache imgCache = new LruMemoryCache((int) (Runtime.getRuntime().maxMemory() / 8));
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).memoryCache(imgCache)
                .build();
        AppConfig.getInstance().setImageLoader(imgCache);
        ImageLoader.getInstance().init(config);

        // Installed last, so exceptions thrown earlier in onCreate still go to the previous
        // handler.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 初始化基础数据：屏幕尺寸
     */
    public void setupBaseData() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = ((WindowManager) getSystemService(Context.WINDOW_SERVICE));
        windowManager.getDefaultDisplay().getMetrics(dm);

        // 保持绝对尺寸映射关系
        if (dm.widthPixels < dm.heightPixels) {
            ScreenConfig.screenWidth = dm.widthPixels;
            ScreenConfig.screenHeight = dm.heightPixels;

            ScreenConfig.displayWidth = dm.widthPixels;
            ScreenConfig.displayHeight = dm.heightPixels;
        }
        else {
            ScreenConfig.screenWidth = dm.heightPixels;
            ScreenConfig.screenHeight = dm.widthPixels;

            ScreenConfig.displayWidth = dm.heightPixels;
            ScreenConfig.displayHeight = dm.widthPixels;
        }
        ScreenConfig.SMALL_SCREEN_WIDTH = ScreenConfig.screenWidth;
        ScreenConfig.SMALL_SCREEN_HEIGHT = ScreenConfig.screenHeight;
        ScreenConfig.FULL_SCREEN_WIDTH = ScreenConfig.screenHeight;
        ScreenConfig.FULL_SCREEN_HEIGHT = ScreenConfig.screenWidth;
        ScreenConfig.densityDpi = dm.densityDpi;
        ScreenConfig.density = dm.density;

        Logger.info(LOG_TAG, "setupBaseData, SCREEN_WIDTH = " + dm.widthPixels + ", SCREEN_HEIGHT = "
                + dm.heightPixels + ", densityDpi = " + dm.densityDpi);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        String strException = formatStackTrace(ex);
        Logger.error(LOG_TAG, ex, strException);
        // Crash handling for non-debug mode. The process is not handed to the previous handler on
        // this path.
        if (!Logger.isDebugMode()) {
            ActionReporter.getInstance().sendReport(null);
            DownloadTaskManager.getInstance().pauseAllDownloads();
            FileUtils.writeFile(getApplicationContext().getFilesDir() + "/exception.log", strException);
            showExitToast(ex);

            // Same delayed relaunch of LoadingActivity as in BaseActivity, followed by
            // exitApp(true).
            Intent intent = new Intent(instance.getApplicationContext(), LoadingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent restartIntent = PendingIntent.getActivity(instance.getApplicationContext(), 0,
                    intent, PendingIntent.FLAG_IMMUTABLE);
            AlarmManager mgr = (AlarmManager) instance.getSystemService(Context.ALARM_SERVICE);
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent);
            ActivityStack.getInstance().exitApp(true);
        }
        else {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * 显示退出提示
     */
    private boolean showExitToast(Throwable ex) {
        // A null throwable shows nothing and returns false.
        if (ex == null) {
            return false;
        }

        new Thread() {

            @Override
            public void run() {
                // The crashing thread may have no Looper, so the toast is posted from a new thread
                // that prepares and runs its own. loop() keeps that thread alive long enough to
                // display it.
                Looper.prepare();
                Toast.makeText(instance.getApplicationContext(), "很抱歉,程序出现异常,即将退出.",
                        Toast.LENGTH_SHORT).show();
                Looper.loop();
            }

        }.start();

        return true;
    }

    /**
     * 格式化异常堆栈信息
     * 
     * @param ex 异常
     * @return 字符串
     */
    private String formatStackTrace(Throwable ex) {
        StringWriter mStringWriter = new StringWriter();
        ex.printStackTrace(new PrintWriter(mStringWriter));
        // A yyyyMMddHHmmss timestamp is prepended with no separator, newlines become commas and
        // tabs are removed. Example: a message line followed by a tab-indented "at a.b()" line
        // becomes timestamp + "message,at a.b()" on one line.
        return new StringBuffer().append(DateUtils.formatCurrentTime("yyyyMMddHHmmss"))
                .append(mStringWriter.getBuffer()).toString().replaceAll("\n", ",")
                .replace("\t", "");
    }
}
