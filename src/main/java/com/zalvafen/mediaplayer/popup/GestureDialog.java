package com.zalvafen.mediaplayer.popup;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 横屏播放器左侧的锁屏按钮（消息 11）
 */
public class GestureDialog extends PlayerPopup {

	private final Button lockButton;

	public GestureDialog(Context context) {
		super(context, Gravity.LEFT | Gravity.CENTER_VERTICAL, LinearLayout.VERTICAL);
		lockButton = addButton("", 11);
		updateLockState();
	}

	public void updateLockState() {
		lockButton.setText(settings.isMuted() ? "解锁" : "锁屏");
	}
}
