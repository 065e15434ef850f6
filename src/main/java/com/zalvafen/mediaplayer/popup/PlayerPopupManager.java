/*
 * Process-wide singleton that owns the player's control popups (top bar, bottom bar, side panel,
 * center seek panel, toast) and a Handler that carries out control commands. init must run before
 * show or hide has any effect, because every popup field starts null and each method checks for
 * it. getInstance(Context) stores the Activity that the handler uses to finish, rotate and show
 * toasts. Each message first notifies the MessageListener, then runs its action in handleMessage,
 * then dispatchMessage reports stats and playback callbacks for the same code; release clears the
 * static instance.
 */
package com.zalvafen.mediaplayer.popup;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zalvafen.mediaplayer.MediaPlayCallback;
import com.zalvafen.mediaplayer.PlayerEngine;
import com.zalvafen.mediaplayer.state.VideoPlayerState;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.stats.StatsReporter;

/**
 * 视频播放器Popup统一管理类 单例模式
 */
public class PlayerPopupManager {
	
	private MessageListener messageListener;
	private PlaybackStateListener stateListener;

	public interface MessageListener {
		public void onMessage();
	}

	public interface PlaybackStateListener {
		public void onControlsHidden();
		public void onControlsVisibilityChanged(boolean visible);
	}

	private final int msgPlay = 0;
	private final int msgSeek = 0;
	private final int msgVolume = 0;
	private final int msgBrightness = 0;
	private final int msgOrientation = 0;
	private final int msgLock = 0;
	private final int msgRate = 0;
	private final int msgDismiss = 0;
	/**
	 * Static and overwritten by each getInstance(Context) call; the handler casts it to Activity.
	 */
	private static Context appContext;
	public static PlayerPopupManager instance = null;
	private CenterPopup seekPanel;
	private TopBarPopup2 topBar;
	private TopBarPopup2 bottomBar;
	private SidePanelPopup sidePanel;
	private ToastPopup toastPopup;
	private VideoPlayerState settings = VideoPlayerState.getInstance();
	private PlayerEngine player;
	private MediaPlayCallback playbackCallback;
	/**
	 * showControls shows bottomBar only while this is true.
	 */
	private boolean bottomVisible = false;
	

	public PlayerPopupManager() {
	}

	public void setPlaybackCallback(MediaPlayCallback playbackCallback) {
		this.playbackCallback = playbackCallback;
	}

	/**
	 * 获取单例类
	 * 
	 * @return
	 */
	public static PlayerPopupManager getInstance() {
		if (instance == null) {
			instance = new PlayerPopupManager();
		}

		return instance;
	}

	/**
	 * 获取单例类--播放器相关
	 * 
	 * @param context
	 * @return
	 */
	public static PlayerPopupManager getInstance(Context context) {
		appContext = context;
		return getInstance();
	}

	/**
	 * 初始化PopupManager
	 * 
	 * @param context
	 */
	public void init(Context context) {
		topBar = new TopBarPopup2(context);
		bottomBar = new TopBarPopup2(context); 
		sidePanel = new SidePanelPopup(context);
		seekPanel = new CenterPopup(context);
		player = PlayerEngine.getInstance();
	}

	/**
	 * 显示播放器的操作界面，包括顶部状态条、底部控制条、中部控制条
	 */
	public void showControls() {
		if (topBar != null) {
			topBar.showAtTop(0, 0);
		}
		if (bottomBar != null) {
			if(bottomVisible){
				bottomBar.showAtTop(0, 0);
			}
		}
		// The center panel is shown only when neither isFavorited nor hasPrevious is set.
		if (!settings.isFavorited() && !settings.hasPrevious()) {
			if (seekPanel != null) {
				seekPanel.showAtCenter(0, 0);
			}
		}
		
		// Passes false after showing and true after hiding; the listener is reached only while
		// settings.hasNext() is true.
		notifyVisibilityChanged(false);
	}

	/**
	 * 撤消播放器的操作界面，包括顶部状态条、底部控制条、中部控制条
	 */
	public void hideControls() {
		if (topBar != null) {
			topBar.dismiss();
		}
		if (bottomBar != null) {
			bottomBar.dismiss();
		}
		if (seekPanel != null) {
			seekPanel.dismiss();
		}
		// On hide the listener gets onControlsHidden first, then the visibility change.
		notifyStateListener();
		notifyVisibilityChanged(true);
	}

	/**
	 * 撤消所有播放器界面
	 */
	public void hideAll() {
		hideControls();
		if (sidePanel != null) {
			sidePanel.dismiss();
		}
	}

	/**
	 * 返回顶部状态栏是否已显示
	 * 
	 * @return boolean 状态栏是否已显示
	 */
	public boolean isTopBarShowing() {
		return topBar != null && topBar.isShowing();
	}

	/**
	 * 调节播放进度
	 * 
	 * @param type
	 */
	public void adjustSeek(int type) {
		// Type 101 lowers the side panel value by one and 102 raises it; any other type sets 0.
		// For example, current 5 with type 102 gives 6, and with type 7 gives 0. The panel is
		// shown first if hidden.
		int seekValue = 0;
		if (sidePanel != null) {
			if (!sidePanel.isShowing()) {
				sidePanel.showAt(0, 0);
			}
			
			int current = sidePanel.getValue();
			if (type == 101) {
				seekValue = current - 1;
			} else if (type == 102) {
				seekValue = current + 1;
			}

			sidePanel.setValue(seekValue);
		}
	}

	/**
	 * 屏幕锁定提示语
	 * @param context
	 */
	public static void showScreenLockedToast(Context context) {
		Toast.makeText(context, context.getString(R.string.video_is_screen_lock), Toast.LENGTH_SHORT).show();
	}

	public void setMessageListener(MessageListener l) {
		messageListener = l;
	}

	private void notifyMessage() {
		if (messageListener != null) {
			messageListener.onMessage();
		}
	}
	
	public void setStateListener(PlaybackStateListener l) {
		this.stateListener = l;	
	}

	private void notifyStateListener() {
		if (stateListener != null) {
			stateListener.onControlsHidden();
		}	
	}
	
	private void notifyVisibilityChanged(boolean hidden) {
		if (stateListener != null && settings.hasNext()) { 
			stateListener.onControlsVisibilityChanged(hidden);
		}
	}

	public int getTopBarHeight() {
		return (topBar != null) ? topBar.getHeight() : 0;
	}

	public int getBottomBarHeight() {
		return (bottomBar != null) ? bottomBar.getHeight() : 0;
	}
	//设置底部bar是否显示
	public void setBottomVisible(boolean visible) {
			bottomVisible = visible;
	}
	/**
	 * 播放页面销毁时关闭所有弹窗，下次 getInstance 重新创建
	 */
	public void release() {
		hideAll();
		hideToast();
		// Clearing the static field makes the next getInstance build a new manager with null
		// popups, so init is needed again.
		instance = null;
	}

	public void hideToast() {
		if (null != toastPopup) {
			toastPopup.dismiss();
			toastPopup = null;
		}
	}
	
	/**
	 * 弹生提示 高分辨率播放提示 ToastPopup
	 */
	public void showRateToast(Context context, int rate) {
		// Holds at most one toast by dismissing the previous one. The rate argument goes in as the
		// display time in ms; 0 falls back to 3000 ms. The toast is built on the stored
		// appContext.
		hideToast();
		toastPopup = new ToastPopup(appContext, "videoRateChange", null, rate);
		toastPopup.show();
	}

	public void sendMessage(int what, Object obj) {
		Message msg = handler.obtainMessage(what, obj);
		handler.sendMessage(msg);
	}
    
	/**
	 * Bound to the looper of the thread that constructs the manager; every message, including
	 * unknown codes, first reaches notifyMessage.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			notifyMessage();
			super.handleMessage(msg);
			switch (msg.what) {
			case 11:
				// While muted, the lock toast shows instead of finishing the activity.
				if (VideoPlayerState.getInstance().isMuted()) {
					showScreenLockedToast(appContext);
					break;
				}
				CommonUtils.hideKeyboard(((Activity) appContext).getWindow().getDecorView());
				((Activity) appContext).finish();
				break;
			case 9:
				((Activity) appContext).setRequestedOrientation(0); // 横屏
				break;
			case 100:
				// msg.obj must be an Integer carrying 101 or 102; null throws on unboxing.
				adjustSeek(((Integer) msg.obj).intValue());
				break;
			case 6: 
				String pt = "Pause";
				// Toggles playback; pausing also notifies onControlsHidden.
				if (!player.isPlaying()) { // no playing
					player.start();
					pt = "Play";
				} else {
					player.pause();
					notifyStateListener();
				}
				//时长打点
				StatsReporter.onEvent(10409, "status:" + pt);
				break;
			case 23:
				settings.setHasNext(true); 
				break;
			case 24:
				settings.setHasNext(false);
				break;
			default:
				break;
			}
			// Runs after the switch, so for 6 it reads the playing state after the toggle.
			PlayerPopupManager.this.dispatchMessage(msg);
		}
	};

	/**
	 * Protected so a subclass can add per-code handling. Code 6 reports to StatsReporter here as
	 * well as in handleMessage, with different text prefixes.
	 */
	protected void dispatchMessage(Message msg) {
		switch (msg.what) {
		case 6:
		   String pt = "Pause";
			if (player.isPlaying()) {
				pt = "Play";
				if(playbackCallback != null){
					playbackCallback.onMediaPlay();
				}
			}else{
				if(playbackCallback != null){
					playbackCallback.onMediaPause();
				}
			}
			//时长打点
			StatsReporter.onEvent(10409, "st:" + pt);
			break;
		case 9:
			//时长打点
			StatsReporter.onEvent(10415, "st:" + "landscapeScreen");
			break;	
		case 11:
			//时长打点
			StatsReporter.onEvent(10401, null);
			break;
		default:
			break;
		}
	}
}
