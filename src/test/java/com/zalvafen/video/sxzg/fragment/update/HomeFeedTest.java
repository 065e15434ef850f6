package com.zalvafen.video.sxzg.fragment.update;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.zalvafen.testsupport.StandInServer;
import com.zalvafen.video.sxzg.*;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.api.ServerAddress;
import com.zalvafen.video.sxzg.fragment.*;
import com.zalvafen.moviebook.MovieBookListActivity;
import com.zalvafen.video.sxzg.ui.activity.LoadingActivity;
import com.zalvafen.video.sxzg.util.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Job 2: the home tab's modules, built from the stand-in server's area list, and where their taps lead. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private LoadingActivity activity;
	private ScrollLoadFragment home;

	@Before
	public void startFromLauncher() throws Exception {
		System.setProperty(ServerAddress.SETTING, StandInServer.start());
		CommonUtils.setFirstStart(app, false);
		CommonUtils.setFlowWarning(app, false);
		activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		waitFor(() -> (home = (ScrollLoadFragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.home_container)) != null && count(HomeBottemFragment.class) == 1);
	}

	@Test
	public void homeTabBuildsEachAreaAndItsTapsOpenThePagesTheyName() throws Exception {
		// one module per area code of the server's list; 999 is not handled
		Class<?>[] modules = { AreacodeKVFragment.class, AreacodeLRFragment.class, Areacode2NewFragment.class,
				Areacode3NewFragment.class, Areacode4NewFragment.class, Areacode5NewFragment.class,
				Areacode6NewFragment.class, Areacode7NewFragment.class, Areacode8NewFragment.class,
				Areacode10NewFragment.class, AreacodeComplexGuideNewFragment.class, Areacode20NewFragment.class,
				NewVisionLiveHorizontalListNewFragment.class, NewVisionViewFlowNewFragment.class,
				Areacode189NewFragment.class, AreacodeFreeNewFragment.class, AreacodeStockNewFragment.class,
				AreacodeLVNewFragment.class, AreacodeASNewFragment.class, FreeViewNewFragment.class,
				AreacodeSearchFragment.class, Areacode4GFragment.class, Areacode121Fragment.class,
				AreaCode122Fragment.class, AreacodeNew0Fragment.class, Areacode41Fragment.class,
				AreacodeSwitchTabFragment.class, NewVisionLiveInfoFragment.class, EventDetails1Fragment.class,
				Areacode40Fragment.class, AreacodeNewClientFragment.class, FreeViewFragment_model12.class,
				FreeViewFragment_model345.class, VoteFragmentManger.class, UnSupportFragment.class };
		for (Class<?> c : modules) {
			assertTrue(c.getSimpleName(), count(c) > 0);
		}
		assertEquals(2, count(AreacodeKVFragment.class)); // area 1 and the banner half of 68

		// banner page, live grid, channel grid, cover grid, news row, live list row
		assertOpens(VideoDetailNewActivity.class, pages(2).getChildAt(0));
		assertOpens(LiveInteractActivity.class, item(AreacodeLRFragment.class, R.id.home_gridview, 0));
		assertOpens(ComplexActivity.class, item(Areacode3NewFragment.class, R.id.freegridview, 0));
		assertOpens(VideoDetailNewActivity.class, view(Areacode6NewFragment.class, R.id.freegridview)
				.findViewById(R.id.fragment_recommend_channel2_item_pic));
		assertOpens(ZiXunDetailActivity.class, ((AdapterView<?>) view(Areacode10NewFragment.class, R.id.freegridview)).getChildAt(0));
		assertOpens(LiveInteractActivity.class, view(AreacodeLVNewFragment.class, R.id.lay_lt));
		// the event banner opens its page; the "more" of a title its list; a category its list
		assertOpens(ComplexActivity.class, ((android.view.ViewGroup) view(AreacodeASNewFragment.class, R.id.vpkvmanger)).getChildAt(0));
		Intent more = assertOpens(ComplexListActivity.class, view(Areacode2NewFragment.class, R.id.fragment_recommend_custom_title_more));
		android.widget.ListView rows = Robolectric.buildActivity(ComplexListActivity.class, more).setup().get().findViewById(R.id.lv_info);
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
		assertEquals(4, rows.getAdapter().getCount());    // 更多 of 推荐 lists its channel's (电影) four programmes only
		assertOpens(ComplexListActivity.class, view(Areacode7NewFragment.class, R.id.tv_categoryname));
		// navigation row: channel column, news, movie book, poster, web page
		Class<?>[] guide = { ComplexActivity.class, ComplexActivity.class, InfoHomeActivity.class,
				MovieBookListActivity.class, PosterTVActivity.class };
		for (int i = 0; i < guide.length; i++) {
			assertOpens(guide[i], item(AreacodeComplexGuideNewFragment.class, R.id.HorizontalListView, i));
		}
		item(AreacodeComplexGuideNewFragment.class, R.id.HorizontalListView, 5);
		assertEquals(Intent.ACTION_VIEW, next().getAction());
		// the event module's sign-up, the search bar, FragmentRecommendHelper's detail and its login gate
		assertOpens(ApplyActivity.class, view(EventDetails1Fragment.class, R.id.event_apply));
		assertOpens(SearchActivity.class, item(AreacodeSearchFragment.class, 0, 0));
		assertOpens(VideoDetailNewActivity.class, item(Areacode41Fragment.class, 0, 0));
		assertOpens(LoginAndRegisterActivity.class, item(Areacode40Fragment.class, 0, 0));
	}

	@Test
	public void aRecycledFocusRowShowsTheItemOfItsNewPosition() {
		AdapterView<?> news = (AdapterView<?>) view(Areacode10NewFragment.class, R.id.freegridview);
		View first = news.getAdapter().getView(0, null, news), second = news.getAdapter().getView(1, null, news);
		View recycled = news.getAdapter().getView(1, first, news);
		for (int id : new int[] { R.id.fragment_recommend_focus_item_title, R.id.fragment_rd_item_number }) {
			assertEquals(((android.widget.TextView) second.findViewById(id)).getText().toString(),
					((android.widget.TextView) recycled.findViewById(id)).getText().toString());
		}
		recycled.performClick();
		assertEquals("900002", next().getStringExtra("contentId"));
	}

	@Test
	public void anItemsTitleInTheModuleHeadOpensTheSameDetailAsItsPicture() {
		view(Areacode6NewFragment.class, R.id.fragment_recommend_channel2_item_pic).performClick();
		String picture = next().getStringExtra("contentId");
		assertNotNull(picture);
		view(Areacode6NewFragment.class, R.id.fragment_recommend_custom_title_action).performClick();
		assertEquals(picture, next().getStringExtra("contentId"));
	}

	@Test
	public void aCoverOfTheTabbedModuleOpensTheItemOfTheTabShown() throws Exception {
		View grid = view(Areacode2NewFragment.class, R.id.freegridview);
		android.view.ViewGroup root = (android.view.ViewGroup) grid.getParent();
		((android.view.ViewGroup) root.getChildAt(root.indexOfChild(grid) - 1)).getChildAt(1).performClick(); // 剧集
		ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
		grid.findViewById(R.id.fragment_recommend_channel1_item_cover).performClick();
		assertEquals("200001", next().getStringExtra("contentId"));
	}

	@Test
	public void refreshReplacesTheModulesAFailedOneKeepsThemAndAFailedFirstLoadShowsAnErrorThatRetries() throws Exception {
		int modules = count(Fragment.class);
		Fragment before = home.getChildFragmentManager().getFragments().get(0);
		home.onHeaderRefresh(null);
		waitFor(() -> !home.getChildFragmentManager().getFragments().contains(before)
				&& count(HomeBottemFragment.class) == 1 && count(UnSupportFragment.class) == 1);
		assertEquals(1, count(Areacode2NewFragment.class));
		assertEquals(modules, count(Fragment.class));

		String server = System.getProperty(ServerAddress.SETTING);
		System.setProperty(ServerAddress.SETTING, "http://127.0.0.1:1");
		try {
			home.onHeaderRefresh(null);
			waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals(app.getString(R.string.err_msg), ShadowToast.getTextOfLatestToast());
			assertEquals(modules, count(Fragment.class));

			ScrollLoadFragment page = new ScrollLoadFragment();
			page.setUrl(home.getPath());
			activity.getSupportFragmentManager().beginTransaction().add(R.id.home_container, page).commitNow();
			waitFor(() -> page.getView().findViewById(R.id.error_message) != null);
			System.setProperty(ServerAddress.SETTING, server);
			View error = page.getView().findViewById(R.id.error_message);
			while (!error.hasOnClickListeners()) {
				error = (View) error.getParent();
			}
			error.performClick();
			waitFor(() -> page.getChildFragmentManager().findFragmentById(R.id.container) instanceof HomeBottemFragment);
		} finally {
			System.setProperty(ServerAddress.SETTING, server);
		}
	}

	@Test
	public void aFailedPullToRefreshStopsItsSpinner() throws Exception {
		String server = System.getProperty(ServerAddress.SETTING);
		System.setProperty(ServerAddress.SETTING, "http://127.0.0.1:1");
		try {
			com.zalvafen.view.PullToRefreshView pull = home.getView().findViewById(R.id.pulltorefreshview);
			pull.startHeaderRefresh();
			waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals(View.GONE, ((android.view.ViewGroup) pull.getChildAt(0)).getChildAt(0).getVisibility());
		} finally {
			System.setProperty(ServerAddress.SETTING, server);
		}
	}

	@Test
	public void aSearchKeywordOfTheFeedTakesAVoiceResultAndStaysOpenOnANonBackKey() throws Exception {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
				assertOpens(SearchActivity.class, item(AreacodeSearchFragment.class, 0, 0))).setup().windowFocusChanged(true).get();
		android.widget.EditText input = search.findViewById(R.id.et_search_input);
		search.findViewById(R.id.btn_search_clear).performClick();
		search.findViewById(R.id.btn_search_voice).performClick();
		Intent voice = shadowOf(search).getNextStartedActivityForResult().intent;
		shadowOf(search).receiveResult(voice, android.app.Activity.RESULT_OK, new Intent()
				.putStringArrayListExtra(android.speech.RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(java.util.Arrays.asList("星"))));
		ShadowLooper.idleMainLooper();
		assertEquals("星", input.getText().toString());
		search.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_VOLUME_DOWN));
		assertFalse(search.isFinishing());
	}

	// ---------------------------------------------------------------------------------------

	private int count(Class<?> type) {
		int n = 0;
		List<Fragment> all = home == null ? null : home.getChildFragmentManager().getFragments();
		for (Fragment f : all == null ? new ArrayList<Fragment>() : all) {
			n += type.isInstance(f) ? 1 : 0;
		}
		return n;
	}

	private View view(Class<?> module, int id) {
		for (Fragment f : home.getChildFragmentManager().getFragments()) {
			View v = module.isInstance(f) ? f.getView().findViewById(id) : null;
			if (v != null) {
				return v;
			}
		}
		throw new AssertionError(module.getSimpleName() + " has no " + id);
	}

	/** The banner pager of the n-th KV module (1-based). */
	private android.view.ViewGroup pages(int n) {
		int seen = 0;
		for (Fragment f : home.getChildFragmentManager().getFragments()) {
			if (f instanceof AreacodeKVFragment && ++seen == n) {
				return (android.view.ViewGroup) f.getView().findViewById(R.id.vpkvmanger);
			}
		}
		throw new AssertionError();
	}

	/** Taps item i of the module's list (the first list when id is 0); returns null when the tap was on the list. */
	private View item(Class<?> module, int id, int i) {
		AdapterView<?> list = null;
		for (Fragment f : home.getChildFragmentManager().getFragments()) {
			if (module.isInstance(f)) {
				list = id != 0 ? (AdapterView<?>) f.getView().findViewById(id) : first(f.getView());
				break;
			}
		}
		View row = list.getChildAt(i);
		if (row != null && row.hasOnClickListeners() && !(list instanceof com.zalvafen.view.HorizontalListView)) {
			return row;
		}
		list.performItemClick(row, i, list.getItemIdAtPosition(i));
		return null;
	}

	private AdapterView<?> first(View v) {
		if (v instanceof AdapterView) {
			return (AdapterView<?>) v;
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				AdapterView<?> a = first(((android.view.ViewGroup) v).getChildAt(i));
				if (a != null) {
					return a;
				}
			}
		}
		return null;
	}

	private Intent assertOpens(Class<?> page, View tapped) {
		if (tapped != null) {
			tapped.performClick();
		}
		Intent started = next();
		assertNotNull("nothing opened for " + page.getSimpleName(), started);
		assertEquals(page.getName(), started.getComponent().getClassName());
		return started;
	}

	private Intent next() {
		ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
		Intent i = shadowOf(activity).getNextStartedActivity();
		return i != null ? i : shadowOf(app).getNextStartedActivity();
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 1000 && !condition.call(); i++) {
			ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
		assertTrue("timed out", condition.call());
	}
}
