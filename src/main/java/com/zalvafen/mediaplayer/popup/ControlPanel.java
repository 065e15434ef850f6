package com.zalvafen.mediaplayer.popup;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalvafen.mediaplayer.PlayerEngine;

/**
 * 横屏播放器底部控制栏：播放/暂停、快退快进、进度、时间、选集、音量、菜单、竖屏、返回
 */
public class ControlPanel extends PlayerPopup implements PlayerEngine.PlaybackListener {

	private final Button playButton;
	private final TextView scaleText;
	private final Button episodeButton;
	private final SeekBar progressBar;
	private final SeekBar volumeBar;
	private final SeekBar brightnessBar;
	private final TextView timeText;
	private final Runnable ticker = new Runnable() {
		public void run() {
			refreshRate();
			if (isShowing()) {
				panel.postDelayed(this, 1000);
			}
		}
	};

	public ControlPanel(Context context) {
		super(context, Gravity.BOTTOM, LinearLayout.HORIZONTAL);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		addButton("返回", 12);
		playButton = addButton("", 7);
		addButton("-10s", 8);
		progressBar = addSeekBar(0, new SeekListener() {
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				if (fromUser) {
					player.seekTo(progress);
				}
			}
		});
		addButton("+10s", 9);
		timeText = new TextView(context);
		panel.addView(timeText);
		volumeBar = addSeekBar(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), new SeekListener() {
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				if (fromUser) {
					setVolume(progress);
				}
			}
		});
		brightnessBar = addSeekBar(255, new SeekListener() {
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				if (fromUser) {
					settings.setBrightness(progress);
					WindowManager.LayoutParams lp = ((Activity) ControlPanel.this.context).getWindow().getAttributes();
					lp.screenBrightness = Math.max(progress, 1) / 255f;
					((Activity) ControlPanel.this.context).getWindow().setAttributes(lp);
				}
			}
		});
		setVolumeProgressVisible(false);
		setBrightnessProgressVisible(false);
		episodeButton = addButton("选集", 5);
		addButton("音量", 6);
		addButton("进度", 4);
		addButton("菜单", 13);
		addButton("竖屏", 10);
		scaleText = new TextView(context);
		panel.addView(scaleText);
		player.addPlaybackListener(this);
		updateState(16);
		updateState(17);
	}

	@Override
	public void showAt(int x, int y) {
		if (settings.isMuted()) { // 锁屏时只显示解锁按钮
			return;
		}
		// 选集只在有分集时显示
		episodeButton.setVisibility(settings.isEpisodeVisible() ? Button.VISIBLE : Button.GONE);
		super.showAt(x, y);
		updateState(16);
		panel.removeCallbacks(ticker);
		ticker.run();
	}

	/** 16：刷新播放/暂停按钮；17：刷新画面比例 */
	public void updateState(int what) {
		if (what == 16) {
			playButton.setText(player.isPlaying() ? "暂停" : "播放");
		} else if (what == 17) {
			scaleText.setText(player.getVideoScale() == PlayerEngine.VideoScale.FULL ? "全屏" : "原始比例");
		}
	}

	@Override
	public void onPlayStateChanged() {
		updateState(16);
	}

	public void setVolumeProgressVisible(boolean visible) {
		volumeBar.setProgress(getVolume());
		volumeBar.setVisibility(visible ? SeekBar.VISIBLE : SeekBar.GONE);
	}

	public void setBrightnessProgressVisible(boolean visible) {
		brightnessBar.setProgress(settings.getBrightness());
		brightnessBar.setVisibility(visible ? SeekBar.VISIBLE : SeekBar.GONE);
	}

	/** 在进度条上标出看点位置（毫秒） */
	public void showRate(Integer ms) {
		progressBar.setSecondaryProgress(ms);
	}

	/** 按播放器的当前位置刷新进度和时间 */
	public void refreshRate() {
		int duration = player.getDuration();
		int position = player.getCurrentPosition();
		progressBar.setMax(duration);
		progressBar.setProgress(position);
		timeText.setText(format(position) + "/" + format(duration));
	}

	private static String format(int ms) {
		int s = ms / 1000;
		return String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
	}
}
