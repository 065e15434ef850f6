package com.zalvafen.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动翻页的ViewPager：startAutoScroll后每隔interval毫秒翻到下一页，手指按下时暂停、抬起后继续。
 * 循环模式下翻过最后一页回到开头；滑动边界模式为循环时，在首、尾页继续滑动会跳到另一端。
 */
public class AutoScrollViewPager extends ViewPager {

	public static final int SLIDE_BORDER_MODE_NONE = 0;
	public static final int SLIDE_BORDER_MODE_CYCLE = 1;

	private static final int MSG_SCROLL = 0;

	private long interval = 1500;
	private boolean cycle = true;
	private boolean borderAnimation = true;
	private int cycleCount = 0;
	private int slideBorderMode = SLIDE_BORDER_MODE_NONE;
	private boolean autoScroll = false;
	private boolean stoppedByTouch = false;
	private float downX;

	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_SCROLL && autoScroll) {
				scrollOnce();
				sendScrollMessage();
			}
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setCycle(boolean cycle) {
		this.cycle = cycle;
	}

	public void setBorderAnimation(boolean borderAnimation) {
		this.borderAnimation = borderAnimation;
	}

	/** 真实页面数；适配器页数很大（无限循环）时，循环回到的是中间对齐第一页的位置 */
	public void setCycleCount(int cycleCount) {
		this.cycleCount = cycleCount;
	}

	public void setSlideBorderMode(int slideBorderMode) {
		this.slideBorderMode = slideBorderMode;
	}

	public void startAutoScroll() {
		autoScroll = true;
		sendScrollMessage();
	}

	public void stopAutoScroll() {
		autoScroll = false;
		handler.removeMessages(MSG_SCROLL);
	}

	private void sendScrollMessage() {
		handler.removeMessages(MSG_SCROLL);
		handler.sendEmptyMessageDelayed(MSG_SCROLL, interval);
	}

	/** 翻到下一页；到了最后一页时循环模式回到开头 */
	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		if (count <= 1) {
			return;
		}
		int next = getCurrentItem() + 1;
		if (next < count) {
			setCurrentItem(next, true);
		} else if (cycle) {
			setCurrentItem(firstItem(count), borderAnimation);
		}
	}

	private int firstItem(int count) {
		return cycleCount > 0 ? count / 2 - (count / 2) % cycleCount : 0;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN && autoScroll) {
			stoppedByTouch = true;
			stopAutoScroll();
		} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && stoppedByTouch) {
			stoppedByTouch = false;
			startAutoScroll();
		}
		if (slideBorderMode == SLIDE_BORDER_MODE_CYCLE && getAdapter() != null) {
			int count = getAdapter().getCount();
			int current = getCurrentItem();
			if (action == MotionEvent.ACTION_DOWN) {
				downX = ev.getX();
			} else if (action == MotionEvent.ACTION_MOVE && count > 1) {
				if (current == 0 && ev.getX() > downX) {
					setCurrentItem(count - 1, borderAnimation);
				} else if (current == count - 1 && ev.getX() < downX) {
					setCurrentItem(0, borderAnimation);
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeMessages(MSG_SCROLL);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (autoScroll) {
			sendScrollMessage();
		}
	}
}
