package com.zalvafen.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AutoScrollViewPagerTest {

	@Test
	public void turnsPagesAtTheIntervalAndWrapsAround() {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AutoScrollViewPager pager = new AutoScrollViewPager(activity);
		pager.setAdapter(new RecyclingPagerAdapter() {
			@Override
			public int getCount() {
				return 3;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup container) {
				TextView view = convertView == null ? new TextView(activity) : (TextView) convertView;
				view.setText("page " + position);
				return view;
			}
		});
		activity.setContentView(pager);
		pager.setInterval(5000);
		pager.setCycle(true);
		pager.startAutoScroll();

		ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
		assertEquals(0, pager.getCurrentItem());
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		assertEquals(1, pager.getCurrentItem());
		ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
		assertEquals(2, pager.getCurrentItem());
		ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
		assertEquals(0, pager.getCurrentItem());
	}
}
