package com.zalvafen.video.sxzg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvafen.testsupport.StandInServer;
import com.zalvafen.video.sxzg.ui.activity.LoadingActivity;
import com.zalvafen.video.sxzg.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Search (job 5): from the launcher's top search button through hot words, suggestions, history and keyword search. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	static String text(View row, int id) {
		TextView view = row.findViewById(id);
		return view == null ? null : view.getText().toString();
	}

	static View withText(View root, String text) {
		java.util.ArrayList<View> found = new java.util.ArrayList<View>();
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The title of a result row: the first (point) row shows it large. */
	static String title(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		String big = text(row, R.id.tv_title);
		return big != null ? big : text(row, R.id.tv_search_result_item_title);
	}

	private SearchActivity openFromLauncher() throws InterruptedException {
		StandInServer.start();
		CommonUtils.setFirstStart(RuntimeEnvironment.getApplication(), false);
		CommonUtils.setFlowWarning(RuntimeEnvironment.getApplication(), false);
		LoadingActivity home = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		home.findViewById(R.id.search).performClick();
		Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(SearchActivity.class, intent).setup().windowFocusChanged(true).get();
	}

	private static void search(SearchActivity search, String keyword) throws InterruptedException {
		EditText input = search.findViewById(R.id.et_search_input);
		if (!keyword.equals(input.getText().toString())) {        // typed once, as a user does
			input.setText(keyword);
		}
		search.findViewById(R.id.btn_search).performClick();
		until(() -> search.findViewById(R.id.search_result_list) != null
				&& ((TextView) search.findViewById(R.id.tv_search_key)).getText().toString().contains(keyword));
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		Thread.sleep(600);         // the next tap is not too quick: SearchActivity drops taps within 500 ms of wall time
	}

	@Test
	public void searchesByKeywordSortsFiltersKeepsHistoryAndOpensTheDetail() throws Exception {
		SearchActivity search = openFromLauncher();
		AdapterView<?> hot = search.findViewById(R.id.gv_hot_movie);
		until(() -> hot.getAdapter() != null && hot.getAdapter().getCount() == 6);

		// a hot word fills the box; searched, it goes to the history
		hot.performItemClick(hot.getAdapter().getView(4, null, hot), 4, 4);
		EditText input = search.findViewById(R.id.et_search_input);
		assertEquals("律所", input.getText().toString());
		search(search, "律所");
		search.findViewById(R.id.btn_search_back).performClick();

		// suggestions while typing
		input.requestFocus();
		input.setText("星");
		until(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
				&& Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		ListView hints = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.lv_search_input);
		assertEquals("星河远航", text(hints.getAdapter().getView(1, null, hints), R.id.tv_input_content));

		search(search, "星");
		TextView key = search.findViewById(R.id.tv_search_key);
		assertEquals("搜索\"星\"，共找到3个结果", key.getText().toString());
		ListView results = search.findViewById(R.id.search_result_list);
		assertEquals(4, results.getAdapter().getCount());               // the point item, then the three

		// most played first
		search.findViewById(R.id.btn_search_hot).performClick();
		until(() -> "星光律所".equals(title(results, 1)));
		assertEquals("星河远航", title(results, 2));

		// filtered by region: the filter popup's choice reaches the server
		search.findViewById(R.id.btn_search_filter).performClick();
		PopupWindow filter = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		until(() -> withText(filter.getContentView(), "美国") != null);
		withText(filter.getContentView(), "美国").performClick();
		withText(filter.getContentView(), search.getString(R.string.ok)).performClick();
		until(() -> results.getAdapter().getCount() == 2);
		assertEquals("星际快递", title(results, 1));

		// a result opens its detail page
		results.getAdapter().getView(1, null, results).performClick();
		Intent detail = Shadows.shadowOf(search).getNextStartedActivity();
		assertEquals(VideoDetailNewActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("100004", detail.getStringExtra("contentId"));

		// back on the search home: one row a keyword, the newest first; cleared
		search.findViewById(R.id.btn_search_back).performClick();
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		AdapterView<?> history = search.findViewById(R.id.gv_history_movie);
		assertEquals(2, history.getAdapter().getCount());
		assertEquals("星", history.getAdapter().getItem(0).toString());
		assertEquals("律所", history.getAdapter().getItem(1).toString());
		search.findViewById(R.id.btn_search_history_del).performClick();
		assertEquals(0, history.getAdapter().getCount());
	}
}
