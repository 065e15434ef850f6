package com.zalvafen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滑动开关：点按或按确认键在开、关之间切换，并通知监听者。setCheck只设置状态，不通知。
 */
public class SlipButton extends View {

	private static final int ON_COLOR = Color.rgb(0x4c, 0xaf, 0x50);
	private static final int OFF_COLOR = Color.rgb(0xbd, 0xbd, 0xbd);

	private boolean checked;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();
	private OnChangedListener changedListener;
	private OnCheckedChangeListener checkedChangeListener;

	public interface OnChangedListener {
		void onChanged(boolean checkState);
	}

	public interface OnCheckedChangeListener {
		void onCheckedChanged(boolean on);
	}

	public SlipButton(Context context) {
		super(context);
		init();
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SlipButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setFocusable(true);
		setClickable(true);
	}

	public void setCheck(boolean check) {
		checked = check;
		invalidate();
	}

	public boolean isChecked() {
		return checked;
	}

	public void setOnChangedListener(OnChangedListener listener) {
		changedListener = listener;
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		checkedChangeListener = listener;
	}

	private void toggle() {
		setCheck(!checked);
		if (changedListener != null) {
			changedListener.onChanged(checked);
		}
		if (checkedChangeListener != null) {
			checkedChangeListener.onCheckedChanged(checked);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			toggle();
		}
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
			toggle();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (28 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		float r = h / 2;
		track.set(0, 0, w, h);
		paint.setColor(checked ? ON_COLOR : OFF_COLOR);
		canvas.drawRoundRect(track, r, r, paint);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(checked ? w - r : r, r, r - 3, paint);
	}
}
