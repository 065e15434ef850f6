package com.zalvafen.video.sxzg;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.zalvafen.testsupport.StandInServer;
import com.zalvafen.video.sxzg.fragment.FragmentRecommendHelper;
import com.zalvafen.video.sxzg.util.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/** The live page: opened from a home-feed live item, its tabs, play info, comments and votes. */
@RunWith(RobolectricTestRunner.class)
public class LiveInteractTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		StandInServer.start();
		CommonUtils.setUserLoggedIn(app, false);
	}

	/** Each test is a fresh install: the app's settings and database helper go with it. */
	@org.junit.After
	public void tearDown() {
		com.zalvafen.testsupport.Accounts.leave();
	}

	static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 1000 && !done.call(); i++) { // up to about 20 s on a loaded machine
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(done.call());
	}

	/** The app's start (the data warning accepted, the guide swiped to its end) until it holds what is awaited. */
	static void launch(Callable<Boolean> synced) throws Exception {
		ActivityController<?> c = Robolectric.buildActivity(com.zalvafen.video.sxzg.ui.activity.LoadingActivity.class).setup();
		android.app.Activity start = (android.app.Activity) c.get();
		await(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null);
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		android.support.v4.view.ViewPager guide = start.findViewById(R.id.viewpager);
		if (guide != null) {
			guide.setCurrentItem(3);
		}
		await(synced);
		c.pause().stop().destroy();
	}

	/** The home feed's live item (clickType 0, clickParam "1") as the stand-in serves it. */
	private Intent openFromFeed(String liveId) {
		Bundle item = new Bundle();
		item.putInt("clickType", 0);
		item.putString("clickParam", "1");
		item.putString("liveId", liveId);
		item.putString("contentId", liveId);
		item.putString("title", "频道");
		item.putInt("liveType", 1);
		android.app.Activity home = Robolectric.buildActivity(android.app.Activity.class).setup().get();
		FragmentRecommendHelper.dealWithClickType2(home, item);
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void freeLivePlaysAfterItsPreRollWithoutLogin() throws Exception {
		launch(() -> new com.zalvafen.video.sxzg.db.FreeLiveDao(com.j256.ormlite.android.apptools.OpenHelperManager.getHelper(app,
				com.zalvafen.video.sxzg.db.DatabaseHelper.class)).queryById("L001") != null);
		Intent open = openFromFeed("L001");
		assertEquals("F001", open.getStringExtra("freeliveId"));
		LiveInteractActivity live = Robolectric.buildActivity(LiveInteractActivity.class, open).setup().get();
		android.view.ViewGroup ad = live.findViewById(R.id.rl_ad);
		await(() -> ad.getChildCount() > 0);
		for (int i = 0; i < 6; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		}
		assertEquals("the pre-roll counted down", 0, ad.getChildCount());
		android.os.Parcelable[] videos = com.zalvafen.mediaplayer.state.VideoPlayerState.getInstance().getExtras().getParcelableArray("VideoPlayArray");
		assertTrue(((com.zalvafen.video.sxzg.beans.VideoPlayInfo.VideoPlay) videos[0]).getPlayUrl().contains("/media/L001_"));
	}

	/** The stand-in's gateway as another user's client calls it (comments seeded by others). */
	private static void post(String query) throws Exception {
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(StandInServer.start() + "/v2/Internet?" + query).openConnection();
		assertEquals(200, c.getResponseCode());
		c.getInputStream().close();
	}

	private static int parents(java.util.List<com.zalvafen.video.sxzg.beans.CommentNew> rows) {
		return (int) rows.stream().filter(c -> c.getLevel() == 1).count();
	}

	@Test
	public void commentsAreReadPagedRefreshedAndAfterLoginPostedAndReplied() throws Exception {
		String uid = com.zalvafen.testsupport.Accounts.login(false);
		for (int i = 0; i < 25; i++) {
			post("ac=comment&f=addComment_v2&rid=L003&uid=" + uid + "&comment=seed" + i);
		}
		LiveInteractActivity live = Robolectric.buildActivity(LiveInteractActivity.class, openFromFeed("L003")).setup().get();
		await(() -> live.adapter != null && parents(live.adapter.comments) == 20);
		com.zalvafen.view.PullToRefreshView pull = live.findViewById(R.id.pullToRefreshView);
		live.adapter.onFooterRefresh(pull); // pulled up at the list's end
		await(() -> parents(live.adapter.comments) == 25);
		post("ac=comment&f=addComment_v2&rid=L003&uid=" + uid + "&comment=newest");
		pull.startHeaderRefresh();
		await(() -> parents(live.adapter.comments) == 20 && "newest".equals(live.adapter.comments.get(0).getComment()));

		String text = "好球" + System.nanoTime();
		((EditText) live.findViewById(R.id.comment_input_et)).setText(text);
		live.findViewById(R.id.comment_sender_btn).performClick();
		await(() -> text.equals(live.adapter.comments.get(0).getComment()));
		android.widget.ListView list = live.findViewById(R.id.list_comment);
		list.measure(0, 0);
		list.layout(0, 0, 1080, 1920);
		android.view.View first = list.getChildAt(list.getHeaderViewsCount());
		first.findViewById(R.id.iv_discuss).performClick();
		((EditText) live.findViewById(R.id.comment_input_et)).setText("回复" + text);
		live.findViewById(R.id.comment_sender_btn).performClick();
		await(() -> live.adapter.comments.size() > 1 && ("回复" + text).equals(live.adapter.comments.get(1).getComment()));
		assertEquals(live.adapter.comments.get(0).getId(), live.adapter.comments.get(1).getParentID());
	}

	/** The live page of a channel, once its five default tabs (comments, lottery, winners, vote, rules) stand. */
	private LiveInteractActivity openTabs(String liveId) throws Exception {
		LiveInteractActivity live = Robolectric.buildActivity(LiveInteractActivity.class, openFromFeed(liveId)).setup().get();
		await(() -> live.adapter != null && live.adapter.getCount() == 5);
		return live;
	}

	/** The vote tab's normal-vote grid, once its adapter stands. */
	private static android.widget.GridView normalVotes(LiveInteractActivity live) throws Exception {
		live.viewPager.setCurrentItem(3);
		await(() -> live.findViewById(R.id.live_vote_nor_gridview) != null
				&& ((android.widget.GridView) live.findViewById(R.id.live_vote_nor_gridview)).getAdapter() != null);
		return live.findViewById(R.id.live_vote_nor_gridview);
	}

	private static String text(View row, int id) {
		return ((android.widget.TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void loggedInVoteCountsComeFromTheServerAndAFailedVoteUnlocksVoting() throws Exception {
		com.zalvafen.testsupport.Accounts.login(false);
		LiveInteractActivity live = openTabs("L001");
		android.widget.GridView grid = normalVotes(live);
		int before = Integer.parseInt(text(grid.getAdapter().getView(0, null, grid), R.id.nor_vote_count_textview));
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.nor_vote_submit_imageview).performClick();
		await(() -> app.getString(R.string.vote_normal_success).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
		assertEquals(String.valueOf(before + 1), text(grid.getAdapter().getView(0, null, grid), R.id.nor_vote_count_textview));

		grid.getAdapter().getView(0, null, grid).findViewById(R.id.nor_vote_submit_imageview).performClick();
		await(() -> "already voted today".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
		int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.nor_vote_submit_imageview).performClick();
		await(() -> org.robolectric.shadows.ShadowToast.shownToastCount() > toasts
				&& "already voted today".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void winnersTabListsTheLotteryWinners() throws Exception {
		LiveInteractActivity live = openTabs("L002");
		live.viewPager.setCurrentItem(2);
		await(() -> live.findViewById(R.id.lotteryListView) != null
				&& ((android.widget.ListView) live.findViewById(R.id.lotteryListView)).getAdapter() != null);
		android.widget.ListView list = live.findViewById(R.id.lotteryListView);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("137XXXX0003", text(row, R.id.textviewNum));
		assertEquals("签名球衣", text(row, R.id.textviewprice));
	}

	@Test
	public void aReminderSetOnTheScheduleRingsAtItsAlarmAndOpensTheLivePage() throws Exception {
		// the app is up (its start logged the device in), so a tapped notice opens its page at once
		launch(() -> com.zalvafen.video.sxzg.util.AppConfig.getInstance().isOfflineMode());
		LiveInteractActivity live = Robolectric.buildActivity(LiveInteractActivity.class, openFromFeed("L003")).setup().get();
		live.findViewById(R.id.rbtn_menu_schedule).performClick();
		String tomorrow = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + 86400000L));
		android.widget.ListView[] day = new android.widget.ListView[1];
		await(() -> {
			android.support.v4.view.ViewPager days = live.findViewById(R.id.schedule_viewpager);
			for (int i = 0; days != null && i < days.getChildCount(); i++) {
				android.widget.ListView list = days.getChildAt(i).findViewById(R.id.schedule_list);
				if (list != null && list.getAdapter() != null && list.getAdapter().getCount() > 1
						&& ((com.zalvafen.video.sxzg.beans.LiveScheduleInfo) list.getAdapter().getItem(1)).getStartTime().startsWith(tomorrow)) {
					day[0] = list;
				}
			}
			return day[0] != null;
		});
		com.zalvafen.video.sxzg.beans.LiveScheduleInfo second = (com.zalvafen.video.sxzg.beans.LiveScheduleInfo) day[0].getAdapter().getItem(1);
		long[] rings = new long[2];
		for (int row = 1; row <= 3; row += 2) { // two reminders on the channel: 01:00 and 03:00
			android.widget.Button remind = day[0].getAdapter().getView(row, null, day[0]).findViewById(R.id.play_type_tvinfo);
			assertEquals(app.getString(R.string.schedule_herald), remind.getText().toString());
			remind.performClick();
			assertEquals(app.getString(R.string.schedule_heralded), remind.getText().toString());
			shadowOf(Looper.getMainLooper()).idle();
			rings[row / 2] = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(
					((com.zalvafen.video.sxzg.beans.LiveScheduleInfo) day[0].getAdapter().getItem(row)).getStartTime()).getTime() - 3 * 60 * 1000;
		}
		assertEquals(2, new com.zalvafen.video.sxzg.db.ReminderDao(com.j256.ormlite.android.apptools.OpenHelperManager.getHelper(app,
				com.zalvafen.video.sxzg.db.DatabaseHelper.class)).getMessageCount());

		org.robolectric.shadows.ShadowAlarmManager alarms = shadowOf((android.app.AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE));
		java.util.List<org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm> alarm = alarms.getScheduledAlarms().stream().filter(a -> shadowOf(a.operation)
				.getSavedIntent().getComponent().getClassName().endsWith("NotifyCallAlarm")).sorted(java.util.Comparator.comparingLong(a -> a.triggerAtTime))
				.collect(java.util.stream.Collectors.toList());
		assertEquals(2, alarm.size());
		assertEquals(rings[0], alarm.get(0).triggerAtTime);
		assertEquals(rings[1], alarm.get(1).triggerAtTime);
		alarm.get(0).operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		org.robolectric.shadows.ShadowNotificationManager bar = shadowOf((android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE));
		assertEquals(1, bar.size());
		bar.getAllNotifications().get(0).contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(LiveInteractActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("L003", opened.getStringExtra("contentId"));
		assertEquals(second.getStartTime(), opened.getStringExtra("startTime"));
		LiveInteractActivity page = Robolectric.buildActivity(LiveInteractActivity.class, opened).setup().get();
		await(() -> page.findViewById(R.id.comment_sender_btn) != null); // the channel's programme and its comments
		alarm.get(1).operation.send(); // the second rings too
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, bar.size());
	}

	@Test
	public void aTabWhoseLoadFailsShowsTheServersErrorAndItsRetryLoadsAgain() throws Exception {
		LiveInteractActivity live = Robolectric.buildActivity(LiveInteractActivity.class, openFromFeed("L003")).setup().get();
		await(() -> live.adapter != null && live.findViewById(R.id.comment_sender_btn) != null);
		Bundle programme = new Bundle();
		programme.putString("liveid", "L003");
		programme.putString("activityId", "999");
		programme.putString("activityName", "投票");
		live.setLiveInteractData(programme, false);
		await(() -> live.findViewById(R.id.ErrInfo) != null);
		assertEquals("1015:no such activity", ((android.widget.TextView) live.findViewById(R.id.ErrInfo)).getText().toString());
		live.findViewById(R.id.refresh_bt).performClick();
		assertNotNull("loading again", live.findViewById(R.id.live_interact_loading));
		await(() -> live.findViewById(R.id.ErrInfo) != null);
	}

	@Test
	public void switchingToAFreeChannelPlaysIt() throws Exception {
		launch(() -> new com.zalvafen.video.sxzg.db.ChannelDao2(com.j256.ormlite.android.apptools.OpenHelperManager.getHelper(app,
				com.zalvafen.video.sxzg.db.DatabaseHelper.class)).queryAll().size() == 3);
		LiveInteractActivity live = Robolectric.buildActivity(LiveInteractActivity.class, openFromFeed("L002")).setup().get();
		live.findViewById(R.id.rbtn_menu_switch_channel).performClick();
		await(() -> live.findViewById(R.id.channel_list) != null);
		android.widget.ListView channels = live.findViewById(R.id.channel_list);
		int row = 0;
		while (!"L001".equals(((com.zalvafen.video.sxzg.beans.staticbean.LiveChannel) channels.getAdapter().getItem(row)).getLiveId())) {
			row++;
		}
		com.zalvafen.mediaplayer.state.VideoPlayerState.getInstance().reset();
		channels.getAdapter().getView(row, null, channels).performClick();
		android.view.ViewGroup ad = live.findViewById(R.id.rl_ad);
		await(() -> ad.getChildCount() > 0);
		for (int i = 0; i < 6; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		}
		android.os.Parcelable[] videos = com.zalvafen.mediaplayer.state.VideoPlayerState.getInstance().getExtras().getParcelableArray("VideoPlayArray");
		assertTrue(((com.zalvafen.video.sxzg.beans.VideoPlayInfo.VideoPlay) videos[0]).getPlayUrl().contains("/media/L001_"));
	}

	@Test
	public void aPaidChannelTappedAfterAFreeOneOnTheLiveTabShowsItsOrderDialogAndPlaysNothing() throws Exception {
		com.zalvafen.testsupport.Accounts.login(false);
		com.zalvafen.testsupport.Accounts.home.findViewById(R.id.tab_live).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View page = com.zalvafen.video.sxzg.ui.activity.LaunchTest.shownTab(com.zalvafen.testsupport.Accounts.home).getView();
		android.widget.ListView[] list = new android.widget.ListView[1]; // a page's list (the pager builds it anew at each pass)
		com.zalvafen.testsupport.Accounts.idleUntil(() -> (list[0] = page.findViewById(R.id.live_list)) != null
				&& list[0].getAdapter() != null && list[0].getAdapter().getCount() == 3);
		Intent[] opened = new Intent[2];
		for (int i = 0; i < 2; i++) { // 综合频道 (free), then 体育频道 (paid)
			int row = 0;
			while (!("L00" + (i + 1)).equals(((com.zalvafen.video.sxzg.beans.RecommendData) list[0].getAdapter().getItem(row)).getContentId())) {
				row++;
			}
			list[0].getAdapter().getView(row, null, list[0]).findViewById(R.id.lay_lt).performClick();
			opened[i] = shadowOf(app).getNextStartedActivity();
		}
		assertEquals("F001", opened[0].getStringExtra("freeliveId"));
		assertTrue(android.text.TextUtils.isEmpty(opened[1].getStringExtra("freeliveId")));
		com.zalvafen.mediaplayer.state.VideoPlayerState.getInstance().reset();
		LiveInteractActivity live = Robolectric.buildActivity(LiveInteractActivity.class, opened[1]).setup().get();
		await(() -> live.getSupportFragmentManager().findFragmentByTag("second order") != null);
		assertNull(com.zalvafen.mediaplayer.state.VideoPlayerState.getInstance().getExtras()); // nothing played
	}

	@Test
	public void aPkVoteFillsItsSidesBarWithTheServersCount() throws Exception {
		com.zalvafen.testsupport.Accounts.login(false);
		LiveInteractActivity live = openTabs("L002");
		live.viewPager.setCurrentItem(3);
		await(() -> live.findViewById(R.id.vote_pk_view) != null);
		android.widget.ProgressBar against = live.findViewById(R.id.negative_progressbar);
		int before = against.getProgress();
		live.findViewById(R.id.negative_submit_ll).performClick();
		await(() -> app.getString(R.string.vote_pk_success_neg).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
		assertEquals(before + 1, against.getProgress());
	}

	@Test
	public void aPkVoteShareIsWorkedOutUnderADecimalCommaLocale() throws Exception {
		java.util.Locale before = java.util.Locale.getDefault();
		java.util.Locale.setDefault(java.util.Locale.GERMANY);
		try {
			assertEquals(66.7f, com.zalvafen.view.PkVoteView.calcPercent(3, 2), 0.001f);
			LiveInteractActivity live = openTabs("L002");
			live.viewPager.setCurrentItem(3);
			await(() -> live.findViewById(R.id.negative_progressbar) != null
					&& ((android.widget.ProgressBar) live.findViewById(R.id.negative_progressbar)).getMax() > 0);
		} finally {
			java.util.Locale.setDefault(before);
		}
	}

	@Test
	public void aMusicVoteFromASongsButtonComesBackWithTheServersCount() throws Exception {
		com.zalvafen.testsupport.Accounts.login(false);
		LiveInteractActivity live = openTabs("L003");
		live.viewPager.setCurrentItem(3);
		await(() -> live.findViewById(R.id.live_vote_music_listview) != null
				&& ((android.widget.ListView) live.findViewById(R.id.live_vote_music_listview)).getAdapter() != null);
		android.widget.ListView songs = live.findViewById(R.id.live_vote_music_listview);
		int before = ((android.widget.ProgressBar) songs.getAdapter().getView(1, null, songs).findViewById(R.id.music_vote_count_progress)).getProgress();
		songs.getAdapter().getView(1, null, songs).findViewById(R.id.music_vote_submit_imageview).performClick();
		await(() -> app.getString(R.string.vote_music_success).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
		assertEquals(before + 1, ((android.widget.ProgressBar) songs.getAdapter().getView(1, null, songs)
				.findViewById(R.id.music_vote_count_progress)).getProgress());
	}

	@Test
	public void aGuestCanReadButNeitherPostNorVote() throws Exception {
		LiveInteractActivity live = openTabs("L001");
		await(() -> live.findViewById(R.id.comment_sender_btn) != null);
		((EditText) live.findViewById(R.id.comment_input_et)).setText("guest");
		live.findViewById(R.id.comment_sender_btn).performClick();
		android.widget.GridView grid = normalVotes(live);
		grid.getAdapter().getView(2, null, grid).findViewById(R.id.nor_vote_submit_imageview).performClick();
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(StandInServer.read(StandInServer.start() + "/v2/Internet?f=getCommentList_v2&rid=L001").contains("guest"));
		assertEquals("0", text(grid.getAdapter().getView(2, null, grid), R.id.nor_vote_count_textview));
		assertNull(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}
}
