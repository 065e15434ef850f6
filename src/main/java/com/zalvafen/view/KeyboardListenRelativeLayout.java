package com.zalvafen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 监听输入法弹出与收起的RelativeLayout：高度变小为弹出，变回为收起
 */
public class KeyboardListenRelativeLayout extends RelativeLayout {

	public static final int KEYBOARD_STATE_INIT = -1;
	public static final int KEYBOARD_STATE_HIDE = -2;
	public static final int KEYBOARD_STATE_SHOW = -3;

	private boolean hasInit = false;
	private boolean hasKeyboard = false;
	private int maxHeight;
	private OnKeyboardStateChangedListener keyboardListener;

	public interface OnKeyboardStateChangedListener {
		void onKeyboardStateChanged(int state);
	}

	public KeyboardListenRelativeLayout(Context context) {
		super(context);
	}

	public KeyboardListenRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeyboardListenRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnKeyboardStateChangedListener(OnKeyboardStateChangedListener listener) {
		this.keyboardListener = listener;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		int height = b - t;
		if (!hasInit) {
			hasInit = true;
			maxHeight = height;
			notifyState(KEYBOARD_STATE_INIT);
			return;
		}
		maxHeight = Math.max(maxHeight, height);
		if (height < maxHeight) {
			hasKeyboard = true;
			notifyState(KEYBOARD_STATE_SHOW);
		} else if (hasKeyboard) {
			hasKeyboard = false;
			notifyState(KEYBOARD_STATE_HIDE);
		}
	}

	private void notifyState(int state) {
		if (keyboardListener != null) {
			keyboardListener.onKeyboardStateChanged(state);
		}
	}
}
