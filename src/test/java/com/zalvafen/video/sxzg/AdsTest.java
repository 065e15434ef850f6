package com.zalvafen.video.sxzg;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvafen.mediaplayer.PlayerEngine;
import com.zalvafen.testsupport.StandInServer;
import com.zalvafen.video.sxzg.db.DatabaseHelper;
import com.zalvafen.video.sxzg.util.AppConfig;
import com.zalvafen.video.sxzg.util.ViewStateHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Job 21: the detail page's pre-roll ad before the film and its pause ad, from the server's play info. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final PlayerEngine engine = PlayerEngine.getInstance();
	private String server;

	@Before
	public void setUp() {
		server = StandInServer.start();
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(5400000, 100));
		engine.reset();
		new DatabaseHelper(app).getWritableDatabase().close();
		com.zalvafen.video.download.DownloadTaskManager.getInstance().start(); // as the launcher does
		AppConfig.getInstance().setLoggedIn(false);
		AppConfig.getInstance().setDeviceToken(null);
		android.util.DisplayMetrics screen = app.getResources().getDisplayMetrics();
		ViewStateHelper.getInstance().setScreenWidth(screen.widthPixels);
		ViewStateHelper.getInstance().setScreenHeight(screen.heightPixels);
	}

	/** Waits until the condition holds, the main looper's clock moving on by the given step each round. */
	private static void waitFor(Callable<Boolean> condition, long stepMillis) throws Exception {
		for (int i = 0; i < 600 && !condition.call(); i++) {
			ShadowLooper.idleMainLooper(stepMillis, TimeUnit.MILLISECONDS);
			Thread.sleep(25);
		}
		assertTrue(condition.call());
	}

	private static ViewGroup shownAd(VideoDetailNewActivity a) {
		ViewGroup container = a.findViewById(R.id.rl_ad);
		return container.getVisibility() == View.VISIBLE && container.getChildCount() > 0
				? (ViewGroup) container.getChildAt(0) : null;
	}

	/** Taps the ad's picture and returns the link it opened. */
	private String clickThrough(ViewGroup ad) {
		ad.getChildAt(0).performClick();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		return open.getDataString();
	}

	@Test
	public void thePreRollAdCountsDownToTheFilmAndItsPictureOpensItsLink() throws Exception {
		VideoDetailNewActivity a = VideoDetailNewActivityTest.open("100001", "0").get();
		waitFor(() -> shownAd(a) != null, 0);
		ViewGroup ad = shownAd(a);
		TextView countdown = (TextView) ad.getChildAt(1);
		assertEquals("5秒", countdown.getText().toString());
		waitFor(() -> ((ImageView) ad.getChildAt(0)).getDrawable() != null, 0);
		assertEquals(server + "/web/ad.html", clickThrough(ad));

		waitFor(() -> !"5秒".equals(countdown.getText().toString()), 100);
		assertEquals("4秒", countdown.getText().toString());
		assertFalse(engine.isPlaying());
		waitFor(() -> shownAd(a) == null && engine.isPlaying(), 100);
	}

	@Test
	public void pausingShowsThePauseAdWhichOpensItsLinkAndCloses() throws Exception {
		VideoDetailNewActivity a = VideoDetailNewActivityTest.open("100002", "0").get();
		waitFor(() -> shownAd(a) != null, 0);
		waitFor(() -> shownAd(a) == null && engine.isPlaying(), 100);

		playPause(a);
		assertFalse(engine.isPlaying());
		ViewGroup pauseAd = shownAd(a);
		assertNotNull(pauseAd);
		assertEquals(server + "/web/pause.html", clickThrough(pauseAd));
		playPause(a);
		assertTrue(engine.isPlaying());
		assertNull(shownAd(a));

		playPause(a);
		assertSame(pauseAd, shownAd(a));
		pauseAd.getChildAt(1).performClick();
		assertNull(shownAd(a));
		assertFalse(engine.isPlaying());
	}

	@Test
	public void turnedToFullScreenThePreRollFillsTheScreensHeightAndStillLeadsToTheFilm() throws Exception {
		ActivityController<VideoDetailNewActivity> c = VideoDetailNewActivityTest.open("100003", "0");
		waitFor(() -> shownAd(c.get()) != null, 0);
		RuntimeEnvironment.setQualifiers("+land");
		c.configurationChange(app.getResources().getConfiguration());
		ViewGroup ad = shownAd(c.get());
		assertEquals(ViewStateHelper.getInstance().getScreenWidth(), ad.getLayoutParams().height);
		waitFor(() -> shownAd(c.get()) == null && engine.isPlaying(), 100);
	}

	/** Taps the player, then the play/pause button of the controls it shows. */
	private void playPause(VideoDetailNewActivity a) {
		tap(a.findViewById(R.id.videoview));
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.center_pop_play_pause).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
	}
}
