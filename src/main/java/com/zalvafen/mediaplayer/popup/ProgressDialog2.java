package com.zalvafen.mediaplayer.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * 横屏播放器的进度调节窗口：拖动到的位置在松手时播放
 */
public class ProgressDialog2 extends PlayerPopup {

	private final SeekBar seekBar;

	public ProgressDialog2(Context context) {
		super(context, Gravity.CENTER, LinearLayout.HORIZONTAL);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		seekBar = addSeekBar(0, new SeekListener() {
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
				player.seekTo(bar.getProgress());
				player.start();
			}
		});
	}

	@Override
	public void showAt(int x, int y) {
		seekBar.setMax(player.getDuration());
		seekBar.setProgress(player.getCurrentPosition());
		super.showAt(x, y);
	}

	public void dismissProgress() {
		dismiss();
	}
}
