package com.zalvafen.mediaplayer.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.zalvafen.mediaplayer.PlayerEngine;
import com.zalvafen.mediaplayer.state.VideoPlayerState;

/**
 * 播放器控制弹窗的共同部分：一行（或一列）按钮，点击把按钮的消息号交给 MediaPlayerController 的控制 Handler
 */
abstract class PlayerPopup extends PopupWindow implements View.OnClickListener {

	/** MediaPlayerController 的控制消息 Handler，由它的 init 设置 */
	static Handler controlHandler;

	protected final Context context;
	protected final LinearLayout panel;
	protected final PlayerEngine player = PlayerEngine.getInstance();
	protected final VideoPlayerState settings = VideoPlayerState.getInstance();
	protected final AudioManager audioManager;
	private final int gravity;

	PlayerPopup(Context context, int gravity, int orientation) {
		super(context);
		this.context = context;
		this.gravity = gravity;
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		panel = new LinearLayout(context);
		panel.setOrientation(orientation);
		setContentView(panel);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(0xAA000000));
		setTouchable(true);
	}

	protected Button addButton(String text, int what) {
		Button button = new Button(context);
		button.setText(text);
		button.setTag(what);
		button.setOnClickListener(this);
		panel.addView(button);
		return button;
	}

	protected SeekBar addSeekBar(int max, SeekBar.OnSeekBarChangeListener listener) {
		SeekBar bar = new SeekBar(context);
		bar.setMax(max);
		bar.setOnSeekBarChangeListener(listener);
		panel.addView(bar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return bar;
	}

	/** 在 Activity 窗口上按本弹窗的位置显示；页面结束时不显示 */
	public void showAt(int x, int y) {
		if (context instanceof Activity && !((Activity) context).isFinishing() && !isShowing()) {
			showAtLocation(((Activity) context).getWindow().getDecorView(), gravity, x, y);
		}
	}

	@Override
	public void onClick(View v) {
		post((Integer) v.getTag(), null);
	}

	protected void post(int what, Object obj) {
		controlHandler.obtainMessage(what, obj).sendToTarget();
	}

	/** 音量（0 到最大音量） */
	public int getVolume() {
		return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	public void setVolume(int volume) {
		int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(0, Math.min(volume, max)), 0);
	}

	/** 拖动时立即生效的进度条监听 */
	abstract static class SeekListener implements SeekBar.OnSeekBarChangeListener {
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	}
}
