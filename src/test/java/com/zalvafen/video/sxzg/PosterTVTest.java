package com.zalvafen.video.sxzg;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zalvafen.testsupport.StandInServer;
import com.zalvafen.video.sxzg.ui.activity.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Job 21: the poster click type opens the poster page, which shows the programme the server describes. */
@RunWith(RobolectricTestRunner.class)
public class PosterTVTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void thePosterEntryOfTheNavigationRowShowsTheServersProgramme() throws Exception {
		LoadingActivity home = EventsTest.launcher();
		SearchActivityTest.until(() -> home.findViewById(R.id.HorizontalListView) != null
				&& ((AdapterView<?>) home.findViewById(R.id.HorizontalListView)).getChildCount() > 4);
		AdapterView<?> row = home.findViewById(R.id.HorizontalListView);
		row.performItemClick(row.getChildAt(4), 4, 4); // the navigation row's poster entry (click type 14)
		PosterTVActivity page = show(shadowOf(home).getNextStartedActivity(), "深海之歌");
		assertEquals("一部关于深海生物的纪录片。", ((TextView) page.findViewById(R.id.tv_information)).getText().toString());
	}

	@Test
	public void aProgrammeTheServerDoesNotKnowShowsTheItemsOwnText() throws Exception {
		StandInServer.start();
		Intent open = new Intent(app, PosterTVActivity.class).putExtra("clickParam", "no-such-programme")
				.putExtra("title", "海报").putExtra("description", "说明");
		PosterTVActivity page = show(open, "海报");
		assertEquals("说明", ((TextView) page.findViewById(R.id.tv_information)).getText().toString());
	}

	private static PosterTVActivity show(Intent open, String expected) throws Exception {
		PosterTVActivity page = Robolectric.buildActivity(PosterTVActivity.class, open).setup().get();
		TextView title = (TextView) page.findViewById(R.id.poster_title);
		for (int i = 0; i < 1000 && !expected.equals(title.getText().toString()); i++) {
			ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
		assertEquals(expected, title.getText().toString());
		return page;
	}
}
