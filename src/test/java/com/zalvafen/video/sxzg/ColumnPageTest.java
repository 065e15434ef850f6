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
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvafen.testsupport.StandInServer;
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
	private void launch() throws InterruptedException {
		StandInServer.start();
		CommonUtils.setFirstStart(app, false);
		CommonUtils.setFlowWarning(app, false);
		Robolectric.buildActivity(LoadingActivity.class).setup();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		until(() -> com.zalvafen.video.sxzg.util.AppConfig.getInstance().getChannelFilters().containsKey("3000000001"));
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
		launch();
		ComplexActivity column = open(ComplexActivity.class, item(3, "clt4/home/clt4/lm/3000000001/index.json", "电影", "3000000001"));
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
}
