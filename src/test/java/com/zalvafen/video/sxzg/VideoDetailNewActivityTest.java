package com.zalvafen.video.sxzg;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.zalvafen.mediaplayer.PlayerEngine;
import com.zalvafen.mediaplayer.state.VideoPlayerState;
import com.zalvafen.testsupport.StandInServer;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.db.DatabaseHelper;
import com.zalvafen.video.sxzg.util.AppConfig;
import com.zalvafen.video.sxzg.util.ViewStateHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailNewActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final PlayerEngine engine = PlayerEngine.getInstance();
	private String server;

	@Before
	public void setUp() {
		server = StandInServer.start();
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(5400000, 100));
		engine.reset();
		new DatabaseHelper(app).getWritableDatabase().close(); // the app's database, made at its first start
		AppConfig.getInstance().setLoggedIn(false);
		AppConfig.getInstance().setDeviceToken(null);
		android.util.DisplayMetrics screen = app.getResources().getDisplayMetrics(); // as the launcher keeps it
		ViewStateHelper.getInstance().setScreenWidth(screen.widthPixels);
		ViewStateHelper.getInstance().setScreenHeight(screen.heightPixels);
	}

	/** A fresh user on the stand-in server, logged in as the app keeps it: its token and the flag. */
	private String logInNewUser() throws Exception {
		String token = get("f=login").replaceAll("(?s).*\"token\": \"([^\"]+)\".*", "$1");
		String user = get("f=userRegister&password=p1&accountNo=u" + System.nanoTime() + "@example.com&token=" + token);
		AppConfig.getInstance().setDeviceToken(token);
		AppConfig.getInstance().setLoggedIn(true);
		return user.replaceAll("(?s).*\"uid\": \"([^\"]+)\".*", "$1");
	}

	/** The stand-in billing's test-only switch: the user is entitled to everything, or to free content only. */
	private void setPaid(String uid, boolean paid) throws Exception {
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new URL(server + "/_test/paid?uid=" + uid
				+ "&paid=" + (paid ? 1 : 0)).openConnection();
		c.setRequestMethod("POST");
		assertEquals(200, c.getResponseCode());
	}

	private String get(String query) throws Exception {
		return StandInServer.read(server + "/v2/Internet?" + query);
	}

	/** Taps an item of the given detail type, as a home module does, and starts the page it names. */
	public static ActivityController<VideoDetailNewActivity> open(String contentId, String clickParam) {
		RecommendData item = new RecommendData();
		item.setContentId(contentId);
		item.setClickType(0);
		item.setClickParam(clickParam);
		item.dealWithClickType(RuntimeEnvironment.getApplication());
		ActivityController<VideoDetailNewActivity> c = Robolectric.buildActivity(VideoDetailNewActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
		c.windowFocusChanged(true);
		SurfaceView view = c.get().findViewById(R.id.videoview);
		for (SurfaceHolder.Callback cb : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			cb.surfaceCreated(view.getHolder());
		}
		return c;
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500 && !condition.call(); i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(40);
		}
		assertTrue(condition.call());
	}

	private static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
	}

	@Test
	public void aFreeFilmFillsItsTabsPlaysPausesAndResumesFromItsHistory() throws Exception {
		logInNewUser();
		ActivityController<VideoDetailNewActivity> c = open("100001", "0");
		VideoDetailNewActivity a = c.get();
		waitFor(() -> engine.isPlaying());
		assertEquals("星河远航", ((TextView) a.findViewById(R.id.vd_name)).getText().toString());
		assertTrue(((android.widget.GridView) a.findViewById(R.id.related_list_activity_gv)).getCount() > 0);

		ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
		tap(a.findViewById(R.id.videoview));
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.center_pop_play_pause).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(engine.isPlaying());
		int position = engine.getCurrentPosition();
		assertTrue(position > 15000);

		c.pause().stop().destroy();
		waitFor(() -> get("f=playedTime_v2&contentIds=100001&token=" + AppConfig.getInstance().getDeviceToken())
				.contains("\"playedtime\": " + position / 1000));
		open("100001", "0");
		waitFor(() -> engine.isPlaying());
		assertEquals(position / 1000 * 1000, engine.getCurrentPosition(), 1000);
	}

	@Test
	public void theFavouriteButtonAddsThePlayingFilmOnTheServer() throws Exception {
		logInNewUser();
		ActivityController<VideoDetailNewActivity> c = open("100002", "0");
		VideoDetailNewActivity a = c.get();
		waitFor(() -> engine.isPlaying());
		((android.widget.RadioButton) a.findViewById(R.id.rbtn_menu_favour)).setChecked(true);
		String token = AppConfig.getInstance().getDeviceToken();
		waitFor(() -> get("f=favouritelist_v2&token=" + token).contains("\"contentId\": \"100002\""));
	}

	private static boolean shows(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
			return true;
		}
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
			if (shows(((android.view.ViewGroup) v).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void aPaidSeriesShowsTheOrderDialogInsteadOfPlaying() throws Exception {
		logInNewUser();
		VideoDetailNewActivity a = open("200001", "3").get();
		waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("second order") != null);
		android.app.Dialog order = ((android.support.v4.app.DialogFragment) a.getSupportFragmentManager()
				.findFragmentByTag("second order")).getDialog();
		assertTrue(order.isShowing());
		assertTrue(shows(order.getWindow().getDecorView(), "VIP会员"));
		assertFalse(engine.isPlaying());
	}

	@Test
	public void anEpisodeTapAsksForEntitlementAgainAndPlaysThatEpisode() throws Exception {
		String uid = logInNewUser();
		setPaid(uid, true);
		VideoDetailNewActivity a = open("200001", "3").get();
		waitFor(() -> engine.isPlaying());
		assertTrue(VideoPlayerState.getInstance().getPlayUrl().contains("200001_04"));

		((android.widget.GridView) a.findViewById(R.id.series_list_activity_tv)).getChildAt(1).performClick();
		waitFor(() -> engine.isPlaying() && VideoPlayerState.getInstance().getPlayUrl().contains("200001_03"));

		setPaid(uid, false);
		((android.widget.GridView) a.findViewById(R.id.series_list_activity_tv)).getChildAt(2).performClick();
		waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("second order") != null);
		assertFalse(VideoPlayerState.getInstance().getPlayUrl().contains("200001_02"));
	}

	@Test
	public void aScoreGivenOnTheDetailPageCountsInTheServersAverage() throws Exception {
		logInNewUser();
		VideoDetailNewActivity a = open("100004", "0").get();
		waitFor(() -> engine.isPlaying());
		a.findViewById(R.id.rbtn_menu_score).performClick();
		View score = shadowOf(app).getLatestPopupWindow().getContentView();
		for (int i = 0; i < 4; i++) { // a tap on the stars adds one
			score.findViewById(R.id.rtb_score).performClick();
		}
		assertEquals("8", ((TextView) score.findViewById(R.id.tv_score_value)).getText().toString());
		score.findViewById(R.id.btn_score_submit).performClick();
		waitFor(() -> get("ac=program&f=pinfo&contentId=100004").contains("\"averageScoreValue\": 7.6"));
	}

	@Test
	public void scoringAsksAGuestToLogInFirst() throws Exception {
		VideoDetailNewActivity a = open("100003", "0").get();
		shadowOf(app).clearNextStartedActivities();
		a.findViewById(R.id.rbtn_menu_score).performClick();
		assertEquals(LoginAndRegisterActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		android.widget.PopupWindow shown = shadowOf(app).getLatestPopupWindow();
		assertTrue(shown == null || shown.getContentView().findViewById(R.id.rtb_score) == null);
	}

	/** The titles the related tab (相关) lists once it has loaded. */
	private static String related(VideoDetailNewActivity a) throws Exception {
		waitFor(() -> a.findViewById(R.id.related_list_activity_gv) != null);
		android.widget.Adapter list = ((android.widget.GridView) a.findViewById(R.id.related_list_activity_gv)).getAdapter();
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			titles.append(((com.zalvafen.video.sxzg.beans.VideoEntity.VidoeInfo.VideoBean) list.getItem(i)).getTitle()).append(' ');
		}
		return titles.toString().trim();
	}

	@Test
	public void anItemOfADetailTypeThisClientLacksLeavesTheDetailPageOpen() throws Exception {
		ActivityController<VideoDetailNewActivity> c = open("100003", "0");
		VideoDetailNewActivity a = c.get();
		shadowOf(app).clearNextStartedActivities();
		RecommendData item = new RecommendData();
		item.setContentId("100004");
		item.setClickType(0);
		item.setClickParam("9");
		item.dealWithClickType(app);
		assertFalse(a.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
		c.pause().stop().destroy();
	}

	@Test
	public void theRelatedTabListsTheOtherProgrammesOfTheShownOnesCategory() throws Exception {
		EventsTest.launcher();
		for (String[] page : new String[][] { { "100004", "0", "星河远航 晴天恋曲 深海之歌" }, { "300001", "4", "周末厨房" } }) {
			assertEquals(page[2], related(open(page[0], page[1]).get()));
			// the free programme plays: let it start here, not after the next test has reset the player
			waitFor(() -> engine.isPlaying() && VideoPlayerState.getInstance().getPlayUrl().contains(page[0]));
		}
	}

	@Test
	public void aSeriesEpisodeButtonsShowTheirNumbersAndPlayThoseEpisodes() throws Exception {
		EventsTest.launcher();
		setPaid(logInNewUser(), true);
		VideoDetailNewActivity a = open("200002", "3").get();
		waitFor(() -> engine.isPlaying());
		android.widget.GridView episodes = a.findViewById(R.id.series_list_activity_tv);
		for (int i = 0; i < 3; i++) {
			String number = ((TextView) episodes.getChildAt(i).findViewById(R.id.episode_tv_item)).getText().toString();
			assertEquals(String.valueOf(3 - i), number);
			episodes.getChildAt(i).performClick();
			waitFor(() -> engine.isPlaying() && VideoPlayerState.getInstance().getPlayUrl().contains("200002_0" + number));
		}
	}
}
