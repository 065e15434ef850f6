package com.zalvafen.video.sxzg.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.zalvafen.testsupport.StandInServer;
import com.zalvafen.video.sxzg.BaseApplication;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.adapter.NewGuideAdapter;
import com.zalvafen.video.sxzg.db.ChannelDao2;
import com.zalvafen.video.sxzg.db.ChannelFilterDao;
import com.zalvafen.video.sxzg.db.DatabaseHelper;
import com.zalvafen.video.sxzg.db.FreeLiveDao;
import com.zalvafen.video.sxzg.db.ProductDao;
import com.zalvafen.video.sxzg.fragment.update.ScrollLoadFragment;
import com.zalvafen.video.sxzg.fragment.update.UserCenterFragment;
import com.zalvafen.video.sxzg.fragment.update.ViewPagerFragment;
import com.zalvafen.video.sxzg.util.AppConfig;
import com.zalvafen.video.sxzg.util.CommonUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

/** Job 1: the launcher from a clean start to the bottom tabs, a later start, and the crash log. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	/** A fresh process: the app's static state as the host would start it. */
	@Before
	public void cleanStart() {
		StandInServer.start();
		OpenHelperManager.setHelper(null);
		AppConfig.getInstance().reset();
		AppConfig.getInstance().getFreeProducts().clear();
		AppConfig.getInstance().getLiveChannels().clear();
		AppConfig.getInstance().getChannelFilters().clear();
		AppConfig.getInstance().getFreeLiveChannels().clear();
	}

	/** Idles the main looper until the condition holds (at most 30 s). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 1500 && !condition.call(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		assertTrue("timed out", condition.call());
	}

	/**
	 * Starts the launcher, confirms the data warning and, on a first run, taps through the guide;
	 * returns once the splash is gone and the device token is in.
	 */
	public static ActivityController<LoadingActivity> launch(boolean firstRun) throws Exception {
		ActivityController<LoadingActivity> c = Robolectric.buildActivity(LoadingActivity.class).setup();
		final LoadingActivity a = c.get();
		ShadowLooper.idleMainLooper();
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(warning.isShowing());
		warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		ViewPager guide = guide(a.getWindow().getDecorView());
		assertEquals(firstRun, guide != null);
		for (int page = 0; firstRun && page < 3; page++) {
			guideImage(guide).performClick();
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		}
		waitFor(() -> a.findViewById(R.id.load_image_container).getVisibility() == View.GONE
				&& AppConfig.getInstance().getDeviceToken() != null);
		return c;
	}

	private static ViewPager guide(View v) {
		if (v instanceof ViewPager && ((ViewPager) v).getAdapter() instanceof NewGuideAdapter) {
			return (ViewPager) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ViewPager found = guide(((ViewGroup) v).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The image of the guide page on show (guide1, guide2, guide3 in turn). */
	private static View guideImage(ViewPager pager) {
		int[] images = { R.drawable.guide1, R.drawable.guide2, R.drawable.guide3 };
		for (int i = 0; i < pager.getChildCount(); i++) {
			ImageView image = pager.getChildAt(i).findViewById(R.id.guide_image);
			if (shadowOf(image.getDrawable()).getCreatedFromResId() == images[pager.getCurrentItem()]) {
				return image;
			}
		}
		throw new AssertionError("no guide page " + pager.getCurrentItem());
	}

	private static long shortcuts() {
		return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).count();
	}

	public static Fragment shownTab(LoadingActivity a) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (f.getId() == R.id.home_container && f.isVisible()) {
				return f;
			}
		}
		return null;
	}

	@Test
	public void firstRunSyncsTheServerDataAndShowsEachTabThenALaterStartSkipsTheFirstRunScreens() throws Exception {
		ActivityController<LoadingActivity> c = launch(true);
		final LoadingActivity a = c.get();
		assertEquals(1, shortcuts());
		assertFalse(CommonUtils.isFirstStart(a));

		final DatabaseHelper db = new DatabaseHelper(a);
		waitFor(() -> !new ProductDao(db).queryAll().isEmpty() && !new ChannelDao2(db).queryAll().isEmpty()
				&& !new ChannelFilterDao(db).queryAll().isEmpty() && !new FreeLiveDao(db).queryAll().isEmpty()
				&& !AppConfig.getInstance().getFreeLiveChannels().isEmpty()
				&& !AppConfig.getInstance().getLiveChannels().isEmpty());
		assertTrue(AppConfig.getInstance().getLiveChannels().containsKey("L001"));
		assertTrue(AppConfig.getInstance().getFreeProducts().containsKey("3000000001"));
		assertFalse(AppConfig.getInstance().getChannelFilters().isEmpty());

		assertTrue(shownTab(a) instanceof ScrollLoadFragment);
		int[] tabs = { R.id.tab_channel, R.id.tab_live, R.id.tab_user, R.id.tab_offline, R.id.tab_home };
		Class<?>[] pages = { ViewPagerFragment.class, ViewPagerFragment.class, UserCenterFragment.class,
				ViewPagerFragment.class, ScrollLoadFragment.class };
		for (int i = 0; i < tabs.length; i++) {
			a.findViewById(tabs[i]).performClick();
			ShadowLooper.idleMainLooper();
			Fragment shown = shownTab(a);
			assertEquals(pages[i], shown.getClass());
			assertTrue(shown.getView().isShown());
		}
		c.pause().stop().destroy();

		cleanStart();
		final LoadingActivity again = launch(false).get();
		assertEquals(1, shortcuts());
		waitFor(() -> again.getSupportFragmentManager().findFragmentByTag("getNotice") != null);
		assertTrue(shownTab(again) instanceof ScrollLoadFragment);
	}

	@Test
	public void theCloseAppBroadcastClosesTheApp() throws Exception {
		LoadingActivity a = launch(true).get();
		assertFalse(a.isFinishing());
		a.sendBroadcast(new Intent(a.getPackageName() + ".CloseAppReceiver"));
		ShadowLooper.idleMainLooper();
		assertTrue(a.isFinishing());
	}

	@Test
	public void anUncaughtExceptionIsLoggedToAFileAndTheAppRestarts() throws Exception {
		BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
		assertSame(app, Thread.getDefaultUncaughtExceptionHandler());
		app.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

		String log = new String(Files.readAllBytes(new File(app.getFilesDir(), "exception.log").toPath()), "UTF-8");
		assertTrue(log.matches("\\d{14}java.lang.IllegalStateException: boom,.*"));
		assertFalse(log.contains("\n"));
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		Intent restart = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(LoadingActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
