package com.zalvafen.mediaplayer;

import static org.junit.Assert.*;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoViewTest {
	private final StringBuilder calls = new StringBuilder();

	private void touch(VideoView view, int action, float x, float y, long time) {
		MotionEvent e = MotionEvent.obtain(0, time, action, x, y, 0);
		view.onTouchEvent(e);
		e.recycle();
	}

	@Test
	public void aSidewaysDragSeeksAndAnUpwardDragChangesVolume() {
		PlayerEngine engine = PlayerEngine.getInstance();
		engine.setOnHorizontalScrollListener(new PlayerEngine.OnHorizontalScrollListener() {
			public void onHorizontalScroll(View v, float distanceX) {
				calls.append("h");
			}

			public void onHorizontalScrollEnd() {
				calls.append("H");
			}
		});
		engine.setOnVerticalScrollListener(new PlayerEngine.OnVerticalScrollListener() {
			public void onVerticalScroll(View v, float distanceY) {
				calls.append("v");
			}

			public void onVerticalScrollEnd() {
				calls.append("V");
			}
		});
		VideoView view = new VideoView(RuntimeEnvironment.getApplication());
		touch(view, MotionEvent.ACTION_DOWN, 100, 100, 0);
		touch(view, MotionEvent.ACTION_MOVE, 200, 110, 50);
		touch(view, MotionEvent.ACTION_MOVE, 300, 90, 100);
		touch(view, MotionEvent.ACTION_UP, 300, 90, 150);
		assertEquals("hhH", calls.toString());

		calls.setLength(0);
		touch(view, MotionEvent.ACTION_DOWN, 100, 300, 1000);
		touch(view, MotionEvent.ACTION_MOVE, 110, 200, 1050);
		touch(view, MotionEvent.ACTION_UP, 110, 200, 1100);
		assertEquals("vV", calls.toString());
	}
}
