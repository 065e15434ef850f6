package com.zalvafen.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabPageIndicatorTest {

	@Test
	public void tabsFollowThePagerTitlesAndSwitchPages() {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ViewPager pager = new ViewPager(activity);
		pager.setAdapter(new RecyclingPagerAdapter() {
			public int getCount() { return 3; }
			public CharSequence getPageTitle(int position) { return "tab" + position; }
			public View getView(int position, View convertView, ViewGroup container) { return new View(activity); }
		});
		TabPageIndicator indicator = new TabPageIndicator(activity);
		final int[] selected = { -1 };
		indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			public void onPageSelected(int position) { selected[0] = position; }
		});
		LinearLayout root = new LinearLayout(activity);
		root.addView(indicator);
		root.addView(pager);
		activity.setContentView(root);
		indicator.setViewPager(pager);

		ViewGroup tabs = (ViewGroup) indicator.getChildAt(0);
		assertEquals(3, tabs.getChildCount());
		assertEquals("tab1", ((TextView) tabs.getChildAt(1)).getText().toString());
		tabs.getChildAt(2).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertEquals(2, selected[0]);
		assertTrue(tabs.getChildAt(2).isSelected());
	}
}
