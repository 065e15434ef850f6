package com.zalvafen.video.sxzg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvafen.testsupport.StandInServer;
import com.zalvafen.video.sxzg.ui.activity.LoadingActivity;
import com.zalvafen.video.sxzg.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Events (job 17): from the launcher's activity button through the list, an event's detail, sign-up and winners. */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {

	static LoadingActivity launcher() {
		StandInServer.start();
		// another test's task left on AsyncTask's serial executor must not hold this one's tasks
		org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		CommonUtils.setFirstStart(RuntimeEnvironment.getApplication(), false);
		CommonUtils.setFlowWarning(RuntimeEnvironment.getApplication(), false);
		LoadingActivity home = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return home;
	}

	static <T extends android.app.Activity> T next(android.app.Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The events list from the launcher's top button, once its pages stand. */
	private static InteractiveActivity events() throws Exception {
		LoadingActivity home = launcher();
		home.findViewById(R.id.activity).performClick();
		InteractiveActivity events = next(home, InteractiveActivity.class);
		SearchActivityTest.until(() -> ((ViewPager) events.findViewById(R.id.interactive_pager)).getAdapter() != null);
		return events;
	}

	@Test
	public void listDetailSignUpAndWinners() throws Exception {
		InteractiveActivity events = events();
		ViewPager pager = events.findViewById(R.id.interactive_pager);
		View hot = pager.getChildAt(0);
		assertTrue(SearchActivityTest.withText(hot.findViewById(R.id.active_imgone), "最佳剧集投票") != null);
		ListView winners = events.findViewById(R.id.interactive_win_list);
		assertEquals(3, winners.getAdapter().getCount());         // the ended event is dropped from the list, not its winners

		hot.findViewById(R.id.active_imgone).performClick();
		InteractiveDetailActivity detail = next(events, InteractiveDetailActivity.class);
		SearchActivityTest.until(() -> detail.eventFragment.getView() != null);
		View page = detail.eventFragment.getView();
		assertEquals("最佳剧集投票", ((TextView) page.findViewById(R.id.event_title)).getText().toString());
		page.findViewById(R.id.event_apply).performClick();
		ApplyActivity apply = next(detail, ApplyActivity.class);
		((EditText) apply.findViewById(R.id.et_name)).setText("张三");
		((EditText) apply.findViewById(R.id.et_contact)).setText("13812345678");
		apply.findViewById(R.id.rbtn_man).performClick();
		apply.findViewById(R.id.btn_commit).performClick();
		String ok = apply.getString(R.string.apply_apply_succeed);
		SearchActivityTest.until(() -> ok.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", ((EditText) apply.findViewById(R.id.et_name)).getText().toString());

		hot.findViewById(R.id.active_imgtwo).performClick();
		InteractiveDetailActivity pk = next(events, InteractiveDetailActivity.class);
		SearchActivityTest.until(() -> pk.eventFragment.getView() != null);
		pk.eventFragment.getView().findViewById(R.id.event_winner_lists).performClick();
		LotteryListInfoAcitivity lottery = next(pk, LotteryListInfoAcitivity.class);
		ListView list = lottery.findViewById(R.id.lotteryListView);
		SearchActivityTest.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
	}

	@Test
	public void goldZoneAndWebEntriesOfTheEventsOpenTheirPages() throws Exception {
		InteractiveActivity events = events();
		ViewPager pager = events.findViewById(R.id.interactive_pager);
		// the server's third live entry has click type 22: the gold zone, not an event's detail
		View entry = pager.getChildAt(0).findViewById(R.id.active_imgthree);
		assertTrue(SearchActivityTest.withText(entry, "金币专区") != null);
		entry.performClick();
		InteractiveGoldAreaActivity zone = next(events, InteractiveGoldAreaActivity.class);
		assertEquals("金币专区", ((TextView) zone.findViewById(R.id.ty_title_tv)).getText().toString());
		zone.findViewById(R.id.title_back_btn).performClick();
		assertTrue(zone.isFinishing());

		// 夏日影展 is a web event (click type 2): its detail loads the page whose address the server sent
		View web = SearchActivityTest.withText(pager.getChildAt(0).findViewById(R.id.gv_active_list), "夏日影展");
		while (!web.hasOnClickListeners()) {
			web = (View) web.getParent();
		}
		web.performClick();
		InteractiveDetailActivity page = next(events, InteractiveDetailActivity.class);
		String url = shadowOf((android.webkit.WebView) page.findViewById(R.id.interactive_activity_mywebview)).getLastLoadedUrl();
		assertTrue(url, url.startsWith(StandInServer.start() + "/web/event506.html?uid="));
		assertTrue(StandInServer.read(url).contains("event506"));
	}
}
