package com.zalvafen.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvafen.video.sxzg.beans.TitleItemBeans;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyHorizontalScrollViewTest {

	@Test
	public void tabsShowTheNamesAndReportTheirIndex() {
		MyHorizontalScrollView view = new MyHorizontalScrollView(RuntimeEnvironment.getApplication());
		ArrayList<TitleItemBeans> items = new ArrayList<TitleItemBeans>();
		final List<Integer> clicked = new ArrayList<Integer>();
		List<MyHorizontalScrollView.OnTabClickListener> listeners = new ArrayList<MyHorizontalScrollView.OnTabClickListener>();
		for (String name : new String[] { "要闻", "体育", "财经" }) {
			TitleItemBeans item = new TitleItemBeans();
			item.setName(name);
			items.add(item);
			listeners.add(new MyHorizontalScrollView.OnTabClickListener() {
				public void onTabClick(View v) {
					clicked.add(v.getId());
				}
			});
		}
		view.setItems(items);
		view.setItemClickListener(listeners);

		ViewGroup tabs = view.getTabLayout();
		assertEquals(3, tabs.getChildCount());
		assertEquals("体育", ((TextView) tabs.getChildAt(1)).getText().toString());
		tabs.getChildAt(2).performClick();
		assertEquals(1, clicked.size());
		assertEquals(2, (int) clicked.get(0));
	}
}
