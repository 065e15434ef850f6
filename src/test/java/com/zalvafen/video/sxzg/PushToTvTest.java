package com.zalvafen.video.sxzg;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalvafen.mediaplayer.PlayerEngine;
import com.zalvafen.upnp.MediaControlPoint;
import com.zalvafen.upnp.controller.AVTransportController;
import com.zalvafen.upnp.controller.RenderingControlController;
import com.zalvafen.testsupport.StandInServer;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.beans.VideoEntity.VidoeInfo.VideoBean;
import com.zalvafen.video.sxzg.db.DatabaseHelper;
import com.zalvafen.video.sxzg.dlna.DlnaPushPresenter;
import com.zalvafen.video.sxzg.util.AppConfig;
import com.zalvafen.video.sxzg.util.ViewStateHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Job 15: the player menu pushes a free film to the stand-in renderer found at start, then controls it
 * (seek, volume, pause, play, definition, stop); the related list (a row opens its detail page) and the settings' remote control.
 */
@RunWith(RobolectricTestRunner.class)
public class PushToTvTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private Process renderer;

	@After
	public void tearDown() throws Exception {
		if (renderer != null) {
			renderer.destroy();
			renderer.waitFor();
		}
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500 && !condition.call(); i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(40);
		}
		assertTrue(condition.call());
	}

	private static View withText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = withText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	private View popupButton(String text) {
		View b = null;
		android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
		for (String name : windows.getViewRootNames()) {
			b = b != null ? b : withText(windows.getRootView(name), text);
		}
		assertNotNull(text, b);
		return b;
	}

	@Test
	public void theMenuPushesAFreeFilmToTheFoundTvAndItsRemoteControlReachesIt() throws Exception {
		renderer = new ProcessBuilder("python3", "stubs/renderer/renderer.py", "--ssdp-port", "0", "--http-port", "0")
				.redirectError(ProcessBuilder.Redirect.INHERIT).start();
		String ready = new BufferedReader(new InputStreamReader(renderer.getInputStream())).readLine();
		Matcher m = Pattern.compile("ssdp=(\\S+)").matcher(String.valueOf(ready));
		assertTrue(ready, m.find());
		System.setProperty("upnp.search.address", m.group(1));
		StandInServer.start();
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(5400000, 100));
		PlayerEngine.getInstance().reset();
		new DatabaseHelper(app).getWritableDatabase().close();
		AppConfig.getInstance().setLoggedIn(false);
		ViewStateHelper.getInstance().setScreenWidth(app.getResources().getDisplayMetrics().widthPixels);
		ViewStateHelper.getInstance().setScreenHeight(app.getResources().getDisplayMetrics().heightPixels);

		com.zalvafen.video.download.DownloadTaskManager.getInstance().start(); // as the launcher does
		// as LoadingActivity.initSdk starts it
		DlnaPushPresenter.getInstance().setContextAndExtras(app, null).startSearch();
		waitFor(() -> !MediaControlPoint.getRenderers().isEmpty());

		RecommendData item = new RecommendData();
		item.setContentId("100001");
		item.setClickType(0);
		item.setClickParam("0");
		item.dealWithClickType(app);
		org.robolectric.android.controller.ActivityController<VideoDetailNewActivity> c = Robolectric.buildActivity(
				VideoDetailNewActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		c.windowFocusChanged(true);
		VideoDetailNewActivity detail = c.get();
		SurfaceView view = detail.findViewById(R.id.videoview);
		for (SurfaceHolder.Callback cb : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			cb.surfaceCreated(view.getHolder());
		}
		waitFor(() -> PlayerEngine.getInstance().isPlaying());

		RuntimeEnvironment.setQualifiers("+land"); // the menu is the full-screen player's
		c.configurationChange(app.getResources().getConfiguration());
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		popupButton("菜单").performClick();
		ShadowLooper.idleMainLooper();
		popupButton("投屏").performClick();
		ShadowLooper.idleMainLooper();
		ListView tvs = (ListView) shadowOf(app).getLatestPopupWindow().getContentView()
				.findViewById(R.id.push_listview_content);
		tvs.performItemClick(tvs.getAdapter().getView(0, null, tvs), 0, 0);

		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null
				&& PushAndRecomendActivity.class.getName().equals(
						shadowOf(app).peekNextStartedActivity().getComponent().getClassName()));
		Intent push = shadowOf(app).getNextStartedActivity();
		// PushAndRecomendActivity embeds PushActivity with its extras through a LocalActivityManager,
		// which Robolectric can't launch; the push screen is started with the same intent here
		PushActivity screen = Robolectric.buildActivity(PushActivity.class,
				new Intent(app, PushActivity.class).putExtras(push.getExtras())).setup().get();

		// its other page, the related list, asks the server for the pushed film's related videos
		ListView related = Robolectric.buildActivity(PushVideoRecomendActivity.class,
				new Intent(app, PushVideoRecomendActivity.class).putExtras(push.getExtras())).setup().get()
				.findViewById(R.id.related_detail_list);
		waitFor(() -> related.getAdapter() != null && related.getAdapter().getCount() == 3);
		assertEquals("晴天恋曲", ((VideoBean) related.getAdapter().getItem(0)).getTitle());

		AVTransportController tv = new AVTransportController(MediaControlPoint.getRenderer(0));
		waitFor(() -> "PLAYING".equals(tv.getTransportInfo("0").getArgument("CurrentTransportState").getValue()));
		assertTrue(tv.getMediaInfo("0").getArgument("CurrentURI").getValue().endsWith("/media/100001_16.mp4"));

		View controls = screen.getWindow().getDecorView();
		SeekBar seekBar = (SeekBar) controls.findViewById(R.id.seek_bar_push);
		waitFor(() -> seekBar.getMax() == 3600); // the TV's duration came back (its nominal length)
		controls.findViewById(R.id.btn_push_control_right).performClick(); // seek forwards
		waitFor(() -> seconds(tv.getPositionInfo("0").getArgument("RelTime").getValue()) >= 10);
		TextView played = (TextView) controls.findViewById(R.id.tv_push_played_time);
		waitFor(() -> seekBar.getProgress() >= 10 && played.getText().toString().matches("\\d+:\\d+:\\d+")
				&& seconds(played.getText().toString()) >= 10);

		RenderingControlController volume = new RenderingControlController(MediaControlPoint.getRenderer(0));
		int before = volume.getVolume("0");
		controls.findViewById(R.id.btn_push_control_above).performClick();
		waitFor(() -> volume.getVolume("0") > before);

		controls.findViewById(R.id.btn_push_control_play_pause).performClick();
		waitFor(() -> "PAUSED_PLAYBACK".equals(tv.getTransportInfo("0").getArgument("CurrentTransportState").getValue()));
		for (int i = 0; i < 30; i++) { // the next poll brings the pause back to the screen, which then plays on a tap
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(50);
		}
		controls.findViewById(R.id.btn_push_control_play_pause).performClick();
		waitFor(() -> "PLAYING".equals(tv.getTransportInfo("0").getArgument("CurrentTransportState").getValue()));

		controls.findViewById(R.id.btn_push_quality).performClick(); // another definition goes to the TV
		ListView qualities = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listview_content);
		for (int i = 0; i < qualities.getCount(); i++) {
			if (app.getString(R.string.resolution_normal).equals(qualities.getItemAtPosition(i))) {
				qualities.performItemClick(qualities, i, i);
			}
		}
		waitFor(() -> tv.getMediaInfo("0").getArgument("CurrentURI").getValue().endsWith("/media/100001_2.mp4")
				&& "PLAYING".equals(tv.getTransportInfo("0").getArgument("CurrentTransportState").getValue()));

		// the settings' remote control opens the push screen on what the TV plays
		SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
		settings.findViewById(R.id.remote_control).performClick();
		Intent remote = shadowOf(app).getNextStartedActivity();
		assertEquals(PushAndRecomendActivity.class.getName(), remote.getComponent().getClassName());
		TextView title = Robolectric.buildActivity(PushActivity.class, new Intent(app, PushActivity.class)
				.putExtras(remote.getExtras())).setup().get().findViewById(R.id.push_video_title);
		waitFor(() -> "星河远航".equals(title.getText().toString()));

		controls.findViewById(R.id.btn_push_recycle).performClick();
		waitFor(() -> "STOPPED".equals(tv.getTransportInfo("0").getArgument("CurrentTransportState").getValue()));

		// a related row opens that video's detail page
		VideoBean row = (VideoBean) related.getAdapter().getItem(1);
		related.getAdapter().getView(1, null, related).performClick();
		TextView name = EventsTest.next((android.app.Activity) related.getContext(), VideoDetailNewActivity.class).findViewById(R.id.vd_name);
		SearchActivityTest.until(() -> row.getTitle().equals(name.getText().toString()));
	}

	private static int seconds(String hms) {
		String[] f = hms.split(":");
		return Integer.parseInt(f[0]) * 3600 + Integer.parseInt(f[1]) * 60 + Integer.parseInt(f[2]);
	}
}
