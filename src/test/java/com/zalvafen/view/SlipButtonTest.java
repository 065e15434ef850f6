package com.zalvafen.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SlipButtonTest {

	@Test
	public void tapTogglesAndReportsButSetCheckDoesNot() {
		SlipButton button = new SlipButton(RuntimeEnvironment.getApplication());
		final List<Boolean> reported = new ArrayList<Boolean>();
		button.setOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void onChanged(boolean checkState) {
				reported.add(checkState);
			}
		});
		button.setCheck(true);
		assertTrue(reported.isEmpty());
		long t = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(t, t + 1, MotionEvent.ACTION_UP, 5, 5, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(t, t + 2, MotionEvent.ACTION_DOWN, 5, 5, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(t, t + 3, MotionEvent.ACTION_UP, 5, 5, 0));
		assertEquals(2, reported.size());
		assertEquals(false, reported.get(0));
		assertEquals(true, reported.get(1));
	}
}
