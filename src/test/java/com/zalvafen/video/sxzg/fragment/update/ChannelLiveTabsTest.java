package com.zalvafen.video.sxzg.fragment.update;

import static com.zalvafen.video.sxzg.ui.activity.LaunchTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvafen.video.sxzg.ChannelListActivity;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.ui.activity.LaunchTest;
import com.zalvafen.video.sxzg.ui.activity.LoadingActivity;
import com.zalvafen.view.TabPageIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Job 3: the channel and live tabs list their pages from the server, and each page its items. */
@RunWith(RobolectricTestRunner.class)
public class ChannelLiveTabsTest {

	private LoadingActivity activity;

	@Before
	public void start() throws Exception {
		new LaunchTest().cleanStart();
		activity = LaunchTest.launch(true).get();
	}

	/** Opens a bottom tab and waits for the first page of its tab list to show its items. */
	private AbsListView openTab(int tab, final int listId) throws Exception {
		activity.findViewById(tab).performClick();
		ShadowLooper.idleMainLooper();
		final View page = LaunchTest.shownTab(activity).getView();
		waitFor(() -> {
			AbsListView list = page.findViewById(listId);
			return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
		});
		AbsListView list = page.findViewById(listId);
		View tabPage = (View) list.getParent().getParent();
		assertEquals(View.GONE, tabPage.findViewById(R.id.loading_progressbar).getVisibility());
		return list;
	}

	private TabPageIndicator indicator() {
		return LaunchTest.shownTab(activity).getView().findViewById(R.id.indicator);
	}

	@Test
	public void channelTabListsTheChannelsAndAChannelOpensItsGrid() throws Exception {
		GridView grid = (GridView) openTab(R.id.tab_channel, R.id.telecomgridview);
		assertEquals(5, ((ViewGroup) indicator().getChildAt(0)).getChildCount());
		int news = -1;
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if ("资讯".equals(((RecommendData) grid.getAdapter().getItem(i)).getTitle())) {
				news = i;
			}
		}
		grid.performItemClick(grid.getChildAt(news), news, news);
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ChannelListActivity.class.getName(), open.getComponent().getClassName());

		final ChannelListActivity channel = Robolectric.buildActivity(ChannelListActivity.class, open).setup().get();
		final GridView videos = channel.findViewById(R.id.channel_list_activity_gv);
		waitFor(() -> videos.getAdapter() != null);
		assertTrue(videos.getAdapter().getCount() > 0);
	}

	@Test
	public void aChannelPageWithNothingOnItStopsLoadingAndSaysSo() throws Exception {
		AreaCodeNewRecommendNew page = new AreaCodeNewRecommendNew();   // a type-65 tab, as the channel tab builds it
		page.setPath("clt4/home/clt4/pd/0000000000.json");
		activity.getSupportFragmentManager().beginTransaction().add(R.id.home_container, page).commitNow();
		GridView grid = page.getView().findViewById(R.id.telecomgridview);
		waitFor(() -> grid.getEmptyView() != null);
		assertEquals(View.VISIBLE, grid.getEmptyView().getVisibility());
		assertEquals(View.GONE, page.getView().findViewById(R.id.loading_progressbar).getVisibility());
	}

	@Test
	public void liveTabListsTheChannelsWithWhatIsOnNow() throws Exception {
		ListView list = (ListView) openTab(R.id.tab_live, R.id.live_list);
		assertEquals("全部", ((TextView) ((ViewGroup) indicator().getChildAt(0)).getChildAt(0)).getText());
		assertEquals(3, list.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			RecommendData live = (RecommendData) list.getAdapter().getItem(i);
			assertNotNull(live.getLivescheduleinfo());
		}
		View row = list.getAdapter().getView(0, null, list);
		String title = ((TextView) row.findViewById(R.id.tv_video_title)).getText().toString();
		assertEquals(((RecommendData) list.getAdapter().getItem(0)).getLivescheduleinfo().getTitle(), title);
	}

	@Test
	public void aChannelProgrammeThatStartsAndEndsAtOnceIsListed() throws Exception {
		ChannelListActivity channel = Robolectric.buildActivity(ChannelListActivity.class).setup().get();
		channel.bindChannelData("{\"data\":[{\"title\":\"整点报时\",\"starttime\":\"2026-01-01 08:00:00\","
				+ "\"endtime\":\"2026-01-01 08:00:00\"}]}");
		GridView videos = channel.findViewById(R.id.channel_list_activity_gv);
		View row = videos.getAdapter().getView(0, null, videos);
		assertEquals("整点报时", ((TextView) row.findViewById(R.id.home_gridview_item_title)).getText().toString());
	}
}
