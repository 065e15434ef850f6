/*
 * Short-lived centered popup whose content depends on a type string fixed at construction: a
 * volume percentage (which also sets the STREAM_MUSIC volume), seek target over duration with a
 * direction icon, a rate-change notice with a clickable option, or a plain image-and-text notice.
 * createView inflates the layout and records a dp size. showToast applies that size, shows the
 * popup over the activity's decor view and schedules message 0 to hide it; the dismiss listener
 * cancels any pending message 0. updateProgress and seekAndPlay act only for volume and seek
 * types, and clicking the rate option posts a control code.
 */
package com.zalvafen.mediaplayer.popup;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvafen.mediaplayer.PlayerEngine;
import com.zalvafen.mediaplayer.state.VideoPlayerState;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.DateUtils;
import com.zalvafen.video.sxzg.util.Logger;

import java.util.List;

/**
 * 视频播放器相关toast PopupWindow显示类
 */
public class ToastPopup extends PopupWindow implements View.OnClickListener{
	public static final String TAG = ToastPopup.class.getName();
	/**
	 * Each instance keeps its own type, set when it is built, so building a new ToastPopup does
	 * not change the branch that older, still-open toasts take in updateProgress and seekAndPlay.
	 */
	private String popupType = null;
	private LayoutInflater inflater;
	private Context context;
	private int width;
	private int height;
	private final int pad = 0;

	// 常规通知需要的标签
	private Drawable imgResid;
	private String message;
	// 音量类
	private TextView volumeText;
	private AudioManager audioManager;
	/**
	 * Read from AudioManager each time the volume view is built; changeVolume scales percentages
	 * by it.
	 */
	private int maxVolume;
	// 快进类
	private TextView seekText;
	private ImageView seekIcon;
	private PlayerEngine player = PlayerEngine.getInstance();
	private MediaPlayerController actions = MediaPlayerController.getInstance();
	private VideoPlayerState settings = VideoPlayerState.getInstance();
	/**
	 * 显示时长
	 */
	private int delayMs = 0;

	/**
	 * Message 0 is the only one handled, and it closes the popup.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				hide();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * For a type string that matches none of the four branches, createView returns null and the
	 * popup has no content.
	 */
	public ToastPopup(Context context, String popType, Drawable imgResid, String message) {
		super(context);

		this.context = context;
		this.popupType = popType;
		inflater = LayoutInflater.from(context);
		this.imgResid = imgResid;
		this.message = message;
		View contentView = createView(0);
		configureView(contentView);
		setContentView(contentView);
	}

	/**
	 * Used for volume and seek toasts, where progress is the starting percentage or target
	 * position.
	 */
	public ToastPopup(Context context, String popType, int progress) {
		super(context);

		this.context = context;
		this.popupType = popType;
		inflater = LayoutInflater.from(context);
		View contentView = createView(progress);
		configureView(contentView);
		setContentView(contentView);
	}
	
	public ToastPopup(Context context, String popType, String message, int delayMillis) {
		super(context);

		this.context = context;
		this.popupType = popType;
		inflater = LayoutInflater.from(context);
		this.imgResid = null;
		this.message = message;
		this.delayMs = delayMillis;
		View contentView = createView(0);
		configureView(contentView);
		setContentView(contentView);
	}

	public String getPopupType() {
		return popupType;
	}
	
	private void configureView(View panel) {
		// Only the rate-change toast accepts touches, so its option text can be clicked; the
		// others let touches fall through.
		if(this.popupType == "videoRateChange"){
			this.setTouchable(true);	
		}else{
			this.setTouchable(false);
		}
		this.setOutsideTouchable(false);
		panel.setFocusableInTouchMode(false);
		this.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				// Cancels a pending auto-hide so it cannot fire after a manual dismiss.
				handler.removeMessages(0);
			}
		});
	}

	private View createView(int progress) {
		View v = null;
		if (this.popupType == "volumChange") {
			// 音量类 -- 宽高设置
			if (audioManager == null) {
				audioManager = (AudioManager) context
						.getSystemService(Context.AUDIO_SERVICE);
			}
			maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			width = 100;
			height = 100;
			
			v = inflater.inflate(R.layout.popupwin_volume_toast, null);
			volumeText = (TextView) v.findViewById(R.id.pop_toast_volum_txt);
			// Here progress is a percentage and is applied to the system volume right away.
			volumeText.setText(progress + "%");
			changeVolume(progress);
			
		} else if (this.popupType == "videoSeek") {
			// 快进类 -- 宽高设置
			width = 300;
			height = 80;
			v = inflater.inflate(R.layout.popupwin_video_seek_toast, null);
			seekText = (TextView) v.findViewById(R.id.pop_toast_video_seek_txt);
			seekIcon = (ImageView) v
					.findViewById(R.id.pop_toast_video_seek_icon);
			// progress is in milliseconds, e.g. 95000 formats as 95 seconds; the red part is the
			// target and the white part the total duration.
			String ss = "<font color='red'>"
					+ DateUtils.formatDuration(progress/1000)
					+ "</font><font color= 'white'>" + "/"
					+ DateUtils.formatDuration(player.getDuration()/1000) + "</font>";
			seekText.setText(Html.fromHtml(ss));
			updateSeekIcon(progress);
		} else if (this.popupType == "videoRateChange"){
			width = ViewGroup.LayoutParams.MATCH_PARENT;
			height = 50;
			//高码率播放类 -- 宽高设置
			v = inflater.inflate(R.layout.popupwin_video_rate_change_toast, null);
			TextView textView = (TextView) v.findViewById(R.id.pop_toast_video_rate_change_txt);
			TextView textViewHidden = (TextView) v.findViewById(R.id.pop_toast_video_rate_change_txt2);
			// Standard and smooth definitions only show the slow-network text; any other
			// definition shows the second text, whose click is handled in onClick. A null
			// definition throws here.
			if (settings.getCurrentDefinition().equals("standardDefinition") || 
					settings.getCurrentDefinition().equals("smoothDefinition") ) {
				textViewHidden.setVisibility(View.GONE);
				textView.setText(R.string.toast_net_slow);				
			} else{
				textView.setText(R.string.toast_turn_low_resolution);
				textViewHidden.setVisibility(View.VISIBLE);
			}
			textViewHidden.setOnClickListener(this);
			
		} else if (this.popupType == "Normal"){
			// 常规提醒类 -- 宽高设置
			width = 100;
			height = 100;
			v = inflater.inflate(R.layout.popupwin_toast, null);
			ImageView img = (ImageView) v.findViewById(R.id.pop_toast_img);
			if (imgResid != null) {
				img.setBackgroundDrawable(imgResid);
			}
			if (message != null && !message.isEmpty()) {
				TextView text = (TextView) v.findViewById(R.id.pop_toast_txt);
				text.setText(message);
			}
		} 

		return v;
	}

	/**
	 * 更新进度条
	 * 
	 * @param progress
	 */
	public void updateProgress(int progress) {
		// Reuses the views built in createView; types other than volume and seek are ignored.
		if (this.popupType == "volumChange") {
			volumeText.setText(progress + "%");
			changeVolume(progress);
		} else if (this.popupType == "videoSeek") {
			String ss = "<font color='red'>"
					+ DateUtils.formatDuration(progress/1000)
					+ "</font><font color= 'white'>" + "/"
					+ DateUtils.formatDuration(player.getDuration()/1000) + "</font>";
			seekText.setText(Html.fromHtml(ss));
			updateSeekIcon(progress);
		} 
	}

	/**
	 * 跳到progress并播放
	 * 
	 * @param progress
	 */
	public void seekAndPlay(String playUrl, int progress) {
		if (this.popupType == "volumChange") {
		} else if (this.popupType == "videoSeek") {
			// Seeks to progress ms and resumes playback if paused; the volume type does nothing.
			player.seekTo(progress);
			if (!player.isPlaying()) {
				player.start();
			}

		}
	}

	/**
	 * 根据音量值改变系统音量
	 * 
	 * @param progress
	 */
	private void changeVolume(int progress) {
		Logger.debug(TAG, "changeVolume = " + progress);

		// 此处得到音量百分比
		int _progress = progress;

		// 设置音量到指定的step
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
				maxVolume * _progress / 100, 0);
	}

	private void updateSeekIcon(int progress) {
		// A target beyond the current position shows the forward icon; an equal or earlier one
		// shows backward.
		if (progress > player.getCurrentPosition()) {
			seekIcon.setBackgroundResource(R.drawable.video_btn_forwardplay);
		} else {
			seekIcon.setBackgroundResource(R.drawable.video_btn_backwardplay);
		}
	}

	public void showToast(int x, int y) {

		ActivityManager manager = (ActivityManager) ((Activity) context)
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> lists = manager
				.getRunningTasks(1);
		// Same guard as other popups: nothing shows unless this activity is on top and not
		// finishing; context must be an Activity.
		if (lists != null && lists.size() > 0
				&& !lists.get(0).topActivity.equals(((Activity) context)
						.getComponentName())) {
			return;
		}

		if (((Activity) context).isFinishing()) {
			return;
		}

		// 使用程序设置宽高适配
		if(this.width == ViewGroup.LayoutParams.MATCH_PARENT){
			this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		}else{
			this.setWidth(CommonUtils.dip2px(this.width));
		}
		this.setHeight(CommonUtils.dip2px(this.height));
		this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.video_type2_bj));
		
		showAtLocation(((Activity) context).getWindow().getDecorView(),// 父类试图
				Gravity.CENTER, 0,// 距离父类视图最左边的距离，Gravity不为left时此项与此无效
				0);// 距离父类视图最top的距离，Gravity不为Top或bottom时此项及父类无效
		// 当PopupWindow显示出来后，就要调用update()方法进行刷新，不然Popupwindow显示出来后看不到任何信息
		update();
		// 用handler通知关闭窗口
		scheduleDismiss();
	}

	public void show() {
		showToast(0, 0);
	}

	protected void hide() {
		dismiss();
	}

	protected void scheduleDismiss() {
		// Removes any earlier message 0 so showing again restarts the timer rather than stacking
		// hides.
		handler.removeMessages(0);
		//未设置显示时长，执行默认
		if(this.delayMs != 0){
			handler.sendEmptyMessageDelayed(0, this.delayMs);
		}else{
			handler.sendEmptyMessageDelayed(0, 3000);
		}
	}

	@Override
	public void onClick(View v) {
		// Starts at 2 and stays 2 when original or super definition is buffering. Original while
		// live gives 1; not buffering gives -1, or 3 if full screen. Empty definition in full
		// screen gives 3; anything else gives -1. For example, super definition while buffering
		// posts 2.
		int code = 2;
		switch (v.getId()) {
		case R.id.pop_toast_video_rate_change_txt2:
			if (settings.getCurrentDefinition().equals("originalpicture") ) {
				if (settings.isLive()) {
					code = 1;
				} else if (!settings.isBuffering()) {
					code = -1; 
					if(settings.isFullScreen()){
						code = 3;
					}
				}
			}else if (settings.getCurrentDefinition().equals("superDefinition")) {
				if (!settings.isBuffering()) {
					code = -1;
					if(settings.isFullScreen()){
						code = 3;
					}
				}
			}else if (settings.getCurrentDefinition().equals("") && settings.isFullScreen()) {
				code = 3;
			}else {
				code = -1;
			}
			// -1 posts nothing; any other code goes to the control handler, followed by 37 to the
			// UI handler. The toast closes in every case.
			if (code != -1) {
				actions.postToControlHandler(code, null);
				actions.postToUiHandler(37, null);
			}
			hide();
			break;
		default:
			break;
		}
	}
}
