package com.zalvafen.video.sxzg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvafen.video.sxzg.ui.activity.LoadingActivity;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Diagnostics (job 22): the search box's keywords open the debug, backdoor and check screens. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosticsTest {

	private static Intent keyword(SearchActivity search, String word) {
		((EditText) search.findViewById(R.id.et_search_input)).setText(word);
		try { Thread.sleep(600); } catch (InterruptedException e) { throw new AssertionError(e); } // the screen drops taps within 500 ms of wall time
		search.findViewById(R.id.btn_search).performClick();
		return shadowOf(search).getNextStartedActivity();
	}

	@Test
	public void keywordsOpenTheirScreensWithTheirData() {
		LoadingActivity home = EventsTest.launcher();
		home.findViewById(R.id.search).performClick();
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(home).getNextStartedActivity())
				.setup().windowFocusChanged(true).get();

		Logger.error("DiagnosticsTest", "gateway %s down", "G1");
		DebugInfoActivity debug = Robolectric.buildActivity(DebugInfoActivity.class, keyword(search, "TYSXDEBUG")).setup().get();
		ShadowLooper.idleMainLooper();
		ListView reports = debug.findViewById(R.id.debug_info_list_view);
		boolean listed = false;   // among the reports that the home's loading may still be adding
		for (int i = 0; i < reports.getAdapter().getCount(); i++) {
			listed |= "gateway G1 down".equals(SearchActivityTest.text(reports.getAdapter().getView(i, null, reports), R.id.LogContent));
		}
		assertTrue(listed);

		BackdoorActivity backdoor = Robolectric.buildActivity(BackdoorActivity.class, keyword(search, " tysxBackdoor ")).setup().get();
		assertTrue(((TextView) backdoor.findViewById(R.id.backdoor_msg_tv1)).getText().toString().endsWith(CommonUtils.getDeviceModel()));

		CheckInfoActivity check = Robolectric.buildActivity(CheckInfoActivity.class, keyword(search, "TYSXCHECK")).setup().get();
		assertEquals(":/clt4/home/clt4/hd/hd201311/index.json", ((TextView) check.findViewById(R.id.interactive_address)).getText().toString());
	}
}
