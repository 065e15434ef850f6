package com.zalvafen.mediaplayer.popup;

import static org.junit.Assert.*;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalvafen.mediaplayer.PlayerEngine;
import com.zalvafen.mediaplayer.state.VideoPlayerState;
import com.zalvafen.testsupport.StandInServer;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.VideoDetailNewActivity;
import com.zalvafen.video.sxzg.VideoDetailNewActivityTest;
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
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Job 7: the full-screen player's controls on the detail page reach the player. */
@RunWith(RobolectricTestRunner.class)
public class PlayerControlsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final PlayerEngine engine = PlayerEngine.getInstance();
	private final VideoPlayerState state = VideoPlayerState.getInstance();
	private final List<DataSource> opened = new ArrayList<>();
	private SurfaceView video;

	@Before
	public void setUp() {
		StandInServer.start();
		ShadowMediaPlayer.setMediaInfoProvider(ds -> {
			opened.add(ds);
			return new ShadowMediaPlayer.MediaInfo(5400000, 100);
		});
		engine.reset();
		com.zalvafen.video.download.DownloadTaskManager.getInstance().start(); // as the launcher does
		new DatabaseHelper(app).getWritableDatabase().close();
		AppConfig.getInstance().setLoggedIn(false);
		ViewStateHelper.getInstance().setScreenWidth(app.getResources().getDisplayMetrics().widthPixels);
		ViewStateHelper.getInstance().setScreenHeight(app.getResources().getDisplayMetrics().heightPixels);
	}

	/** Opens a free film's detail page as a home item tap does, waits for it to play and turns it full screen. */
	private ActivityController<VideoDetailNewActivity> playFullScreen(String contentId) throws Exception {
		RuntimeEnvironment.setQualifiers("+port");
		ActivityController<VideoDetailNewActivity> c = VideoDetailNewActivityTest.open(contentId, "0");
		video = c.get().findViewById(R.id.videoview);
		waitFor(() -> engine.isPlaying());
		RuntimeEnvironment.setQualifiers("+land");
		c.configurationChange(app.getResources().getConfiguration());
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		return c;
	}

	private void tapVideo() {
		long t = SystemClock.uptimeMillis();
		video.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		video.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 400 && !condition.call(); i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(40);
		}
		assertTrue(condition.call());
	}

	private static <T extends View> T find(View v, Class<T> kind, String text) {
		if (kind.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
			return kind.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = find(((ViewGroup) v).getChildAt(i), kind, text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** A view on screen, in any shown window (the controls are popups). */
	private static <T extends View> T onScreen(Class<T> kind, String text) {
		WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
		for (String name : windows.getViewRootNames()) {
			T found = find(windows.getRootView(name), kind, text);
			if (found != null && found.isShown()) {
				return found;
			}
		}
		return null;
	}

	private static void drag(View v, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		float y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, y, 0));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void theSeekBarAndTheSkipButtonMoveThePlayer() throws Exception {
		playFullScreen("100001");
		tapVideo();
		SeekBar bar = onScreen(SeekBar.class, null);
		drag(bar, bar.getWidth() * 0.1f, bar.getWidth() / 2f);
		assertEquals(2700000, engine.getCurrentPosition(), 120000);
		assertTrue(engine.isPlaying());
		int before = engine.getCurrentPosition();
		onScreen(TextView.class, "+10s").performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(before + 10000, engine.getCurrentPosition(), 1000);
	}

	@Test
	public void aDefinitionButtonPlaysThatDefinitionsStreamFromThePosition() throws Exception {
		playFullScreen("100002");
		assertEquals("standardDefinition", state.getCurrentDefinition());
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		tapVideo();
		assertFalse(onScreen(TextView.class, "原画").isEnabled()); // the play info has no such stream
		int position = engine.getCurrentPosition();
		onScreen(TextView.class, "超清").performClick();
		ShadowLooper.idleMainLooper();
		waitFor(() -> engine.isPlaying());
		assertEquals(DataSource.toDataSource(state.getSuperDefinitionUrl()), opened.get(opened.size() - 1));
		assertTrue(state.getPlayUrl().endsWith("100002_16.mp4"));
		assertEquals(position, engine.getCurrentPosition(), 1000);
	}

	@Test
	public void theLockKeepsOnlyTheUnlockButtonAndBlocksBack() throws Exception {
		VideoDetailNewActivity a = playFullScreen("100003").get();
		tapVideo();
		onScreen(TextView.class, "锁屏").performClick();
		ShadowLooper.idleMainLooper();
		int orientation = a.getRequestedOrientation();
		a.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		assertEquals(orientation, a.getRequestedOrientation());
		assertEquals(a.getString(R.string.video_is_screen_lock), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		tapVideo();
		tapVideo();
		assertNull(onScreen(SeekBar.class, null));
		assertNull(onScreen(TextView.class, "超清"));
		onScreen(TextView.class, "解锁").performClick();
		ShadowLooper.idleMainLooper();
		tapVideo();
		assertNotNull(onScreen(SeekBar.class, null));
	}

	private String spits(String contentId) throws Exception {
		return StandInServer.read(StandInServer.start() + "/v2/Internet?ac=comment&f=topdown&id=" + contentId);
	}

	@Test
	public void likeAndDislikeReachTheServerOnceAVideo() throws Exception {
		ActivityController<VideoDetailNewActivity> c = playFullScreen("100001");
		tapVideo();
		onScreen(TextView.class, "喜欢").performClick();
		ShadowLooper.idleMainLooper();
		onScreen(TextView.class, "不喜欢").performClick(); // a vote stays as it was given
		waitFor(() -> spits("100001").contains("\"topcount\": 1"));
		assertTrue(spits("100001").contains("\"downcount\": 0"));
		c.pause().stop().destroy();

		playFullScreen("100004");
		tapVideo();
		onScreen(TextView.class, "不喜欢").performClick();
		waitFor(() -> spits("100004").contains("\"downcount\": 1"));
		assertTrue(spits("100004").contains("\"topcount\": 0"));
	}
}
