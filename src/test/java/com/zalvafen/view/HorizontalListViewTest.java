package com.zalvafen.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HorizontalListViewTest {

	@Test
	public void laysItemsOutInARowAndReportsTheTappedOne() {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		HorizontalListView list = new HorizontalListView(activity);
		list.setAdapter(new BaseAdapter() {
			public int getCount() { return 10; }
			public Object getItem(int position) { return position; }
			public long getItemId(int position) { return position; }
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = new TextView(activity);
				view.setLayoutParams(new ViewGroup.LayoutParams(100, 50));
				view.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) { }
				});
				return view;
			}
		});
		final int[] clicked = { -1 };
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				clicked[0] = position;
			}
		});
		activity.setContentView(list, new FrameLayout.LayoutParams(350, 50));
		ShadowLooper.idleMainLooper();

		assertEquals(4, list.getChildCount());
		assertEquals(200, list.getChildAt(2).getLeft());
		assertTrue(list.getChildAt(2).getTop() == 0);

		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 20, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 250, 20, 0));
		assertEquals(2, clicked[0]);
	}
}
