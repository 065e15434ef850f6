package com.zalvafen.mediaplayer.popup;

import android.content.Context;
import android.media.AudioManager;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * 横屏播放器的音量调节窗口
 */
public class VolumeDialog extends PlayerPopup {

	private final SeekBar volumeBar;

	public VolumeDialog(Context context) {
		super(context, Gravity.RIGHT | Gravity.CENTER_VERTICAL, LinearLayout.HORIZONTAL);
		volumeBar = addSeekBar(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), new SeekListener() {
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				if (fromUser) {
					VolumeDialog.super.setVolume(progress);
				}
			}
		});
		volumeBar.setProgress(getVolume());
	}

	@Override
	public void setVolume(int volume) {
		super.setVolume(volume);
		volumeBar.setProgress(getVolume());
	}
}
