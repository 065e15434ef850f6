package com.zalvafen.mediaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;

/**
 * 播放器画面：PlayerEngine 在它的 Surface 上播放，触摸手势交给 PlayerEngine 的监听
 */
public class VideoView extends SurfaceView {

	private static final int NONE = 0, VERTICAL = 1, HORIZONTAL = 2;
	private final GestureDetector detector;
	private int scrollMode = NONE;

	public VideoView(Context context) {
		this(context, null);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return PlayerEngine.getInstance().onSingleTap(VideoView.this);
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				PlayerEngine.getInstance().onDoubleTap(VideoView.this);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				if (scrollMode == NONE) {
					scrollMode = Math.abs(dy) > Math.abs(dx) ? VERTICAL : HORIZONTAL;
				}
				PlayerEngine.getInstance().onScroll(VideoView.this, scrollMode == VERTICAL, scrollMode == VERTICAL ? dy : dx);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = detector.onTouchEvent(event);
		int action = event.getActionMasked();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scrollMode != NONE) {
			PlayerEngine.getInstance().onScrollEnd(scrollMode == VERTICAL);
			scrollMode = NONE;
		}
		return handled || super.onTouchEvent(event);
	}
}
