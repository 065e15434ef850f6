package com.zalvafen.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshViewTest {

	private PullToRefreshView view;
	private final int[] headerCalls = new int[1];
	private final int[] footerCalls = new int[1];

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		view = new PullToRefreshView(activity);
		view.addView(new View(activity), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 800));
		view.init();
		view.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView v) {
				headerCalls[0]++;
			}
		});
		view.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView v) {
				footerCalls[0]++;
			}
		});
		activity.setContentView(view);
	}

	private void drag(float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	@Test
	public void pullingDownFarEnoughRefreshesTheHeaderOnce() {
		drag(100, 130);
		assertEquals(0, headerCalls[0]);
		drag(100, 600);
		assertEquals(1, headerCalls[0]);
		// While refreshing another pull does nothing; after completion it works again.
		drag(100, 600);
		assertEquals(1, headerCalls[0]);
		view.onHeaderRefreshComplete("2024-01-01 10:00:00");
		drag(100, 600);
		assertEquals(2, headerCalls[0]);
		assertEquals(0, footerCalls[0]);
	}

	@Test
	public void pullingUpLoadsMoreOnlyWhileTheFooterIsEnabled() {
		drag(600, 100);
		assertEquals(1, footerCalls[0]);
		view.onFooterRefreshComplete();
		view.disableFooter();
		drag(600, 100);
		assertEquals(1, footerCalls[0]);
		view.enableFooter();
		drag(600, 100);
		assertEquals(2, footerCalls[0]);
		assertEquals(0, headerCalls[0]);
	}

	@Test
	public void theFooterShowsOnlyWhilePulledUpPastTheEnd() {
		View footer = view.getChildAt(view.getChildCount() - 1);
		assertEquals(View.GONE, footer.getVisibility());
		drag(600, 100);
		assertEquals(View.VISIBLE, footer.getVisibility());
		view.onFooterRefreshComplete();
		assertEquals(View.GONE, footer.getVisibility());
	}

	@Test
	public void startHeaderRefreshCallsTheListener() {
		view.startHeaderRefresh();
		assertEquals(1, headerCalls[0]);
	}
}
