package com.zalvafen.mediaplayer.popup;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 竖屏播放器侧边的音量条，由音量键调节
 */
public class SidePanelPopup extends PlayerPopup {

	private final TextView valueText;

	public SidePanelPopup(Context context) {
		super(context, Gravity.RIGHT | Gravity.TOP, LinearLayout.VERTICAL);
		valueText = new TextView(context);
		panel.addView(valueText);
	}

	public int getValue() {
		return getVolume();
	}

	public void setValue(int value) {
		setVolume(value);
		valueText.setText("音量 " + getVolume());
	}
}
