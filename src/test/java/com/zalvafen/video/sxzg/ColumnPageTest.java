package com.zalvafen.video.sxzg;

import static com.zalvafen.video.sxzg.SearchActivityTest.text;
import static com.zalvafen.video.sxzg.SearchActivityTest.until;
import static com.zalvafen.video.sxzg.SearchActivityTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvafen.testsupport.StandInServer;
import com.zalvafen.video.sxzg.fragment.Areacode41Fragment;
import com.zalvafen.video.sxzg.fragment.FragmentRecommendHelper;
import com.zalvafen.video.sxzg.ui.activity.LoadingActivity;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.view.PullToRefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Column pages (job 4), opened through the click types as the home feed does. */
@RunWith(RobolectricTestRunner.class)
public class ColumnPageTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Launches the app: the launch syncs the channel filters and free products these pages check. */
	private LoadingActivity launch() throws InterruptedException {
		StandInServer.start();
		CommonUtils.setFirstStart(app, false);
		CommonUtils.setFlowWarning(app, false);
		LoadingActivity home = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		until(() -> com.zalvafen.video.sxzg.util.AppConfig.getInstance().getChannelFilters().containsKey("3000000001"));
		return home;
	}

	/** The home feed's 专题 module (area 41), once it shows. */
	private static ViewGroup topics(LoadingActivity home) {
		Fragment feed = home.getSupportFragmentManager().findFragmentById(R.id.home_container);
		for (Fragment f : feed == null ? new java.util.ArrayList<Fragment>() : feed.getChildFragmentManager().getFragments()) {
			if (f.getClass() == Areacode41Fragment.class && f.getView() != null) {
				return (ViewGroup) f.getView();
			}
		}
		return null;
	}

	/** Hands the item to the home feed's click types and starts the screen they ask for. */
	static <T extends Activity> T open(Class<T> screen, Bundle item) {
		Application app = RuntimeEnvironment.getApplication();
		FragmentRecommendHelper.dealWithClickType2(app, item);
		Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static Bundle item(int clickType, String clickParam, String title, String productId) {
		Bundle b = new Bundle();
		b.putInt("clickType", clickType);
		b.putInt("imgtype", 1);
		b.putString("clickParam", clickParam);
		b.putString("title", title);
		b.putString("productId", productId);
		return b;
	}

	private static void touch(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	@Test
	public void columnPageShowsItsModulesFiltersAndCommentBar() throws Exception {
		LoadingActivity home = launch();
		// the home feed's 专题 module hands its column item (电影) on with the product id, so the page offers its filter
		until(() -> topics(home) != null);
		AdapterView<?> grid = (AdapterView<?>) topics(home).getChildAt(topics(home).getChildCount() - 1);
		until(() -> grid.getChildCount() == 2);
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		ComplexActivity column = Robolectric.buildActivity(ComplexActivity.class, Shadows.shadowOf(app).getNextStartedActivity()).setup().get();
		assertEquals(View.VISIBLE, column.findViewById(R.id.btn_title_filter).getVisibility());
		View root = column.getWindow().getDecorView();
		until(() -> withText(root, "全部电影") != null);
		assertNotNull(withText(root, "深海之歌"));
		until(() -> column.findViewById(R.id.header_comment_input_et) != null); // modules load one by one
		touch(column.findViewById(R.id.header_comment_input_et));
		assertEquals(View.VISIBLE, column.findViewById(R.id.comment_input_lin).getVisibility());

		// the channel's filter: a type chosen lists that channel's programmes of the type
		column.findViewById(R.id.btn_title_filter).performClick();
		PopupWindow filter = Shadows.shadowOf(app).getLatestPopupWindow();
		until(() -> withText(filter.getContentView(), "科幻") != null);
		withText(filter.getContentView(), "科幻").performClick();
		withText(filter.getContentView(), column.getString(R.string.ok)).performClick();
		View filtered = column.findViewById(R.id.ll_filter_fragment);
		until(() -> withText(filtered, "星际快递") != null);
		assertNotNull(withText(filtered, "星河远航"));
		assertEquals(null, withText(filtered, "晴天恋曲"));
	}

	@Test
	public void columnListPagesOnWithoutSkippingAndRefreshesWithoutDoubling() throws Exception {
		launch();
		ComplexListActivity list = open(ComplexListActivity.class, item(1, "", "全部", null));
		ListView rows = list.findViewById(R.id.lv_info);
		until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 10);
		PullToRefreshView pull = list.findViewById(R.id.pull_toRefresh);
		list.onFooterRefresh(pull);
		until(() -> rows.getAdapter().getCount() == 12);                 // page 2: the last two programmes
		list.onHeaderRefresh(pull);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		until(() -> rows.getAdapter().getCount() == 10);                 // page 1 again, alone

		// a free programme's row opens its detail page
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		assertEquals(VideoDetailNewActivity.class.getName(),
				Shadows.shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anEmptyColumnListSaysSoAndClosesItsLoadingDialog() throws Exception {
		launch();
		ComplexListActivity list = open(ComplexListActivity.class, item(1, "categoryId=3&region=美国", "电视剧", null));
		until(() -> app.getString(R.string.getData_failure).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
		org.junit.Assert.assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
	}
}
