package com.zalvafen.mediaplayer.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 横屏播放器菜单：投屏（18）、分享（26）、收藏（27）、看点开关（40）
 */
public class MenuDialog extends PlayerPopup {

	private static final int PLOT = 40;
	private final Button plotButton;

	public MenuDialog(Context context) {
		super(context, Gravity.RIGHT | Gravity.CENTER_VERTICAL, LinearLayout.VERTICAL);
		addButton("投屏", 18);
		addButton("分享", 26);
		addButton("收藏", 27);
		plotButton = addButton("", PLOT);
		setPlotEnabled(settings.isPlotEnabled());
	}

	public void showMenu() {
		setPlotEnabled(settings.isPlotEnabled());
		showAt(0, 0);
	}

	public void setPlotEnabled(Boolean enabled) {
		plotButton.setText(enabled ? "看点：开" : "看点：关");
	}

	@Override
	public void onClick(View v) {
		if ((Integer) v.getTag() == PLOT) {
			post(PLOT, !settings.isPlotEnabled());
		} else {
			super.onClick(v);
		}
	}
}
