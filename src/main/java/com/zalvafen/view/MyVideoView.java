/*
 * Plays a video from a URI through a MediaPlayer that draws into this SurfaceView's holder, and
 * serves as the MediaPlayerControl for an optional MediaController. The player is built only in
 * openVideo, and only once both a URI and a live surface exist, so a URI set before the surface
 * appears is opened later from surfaceCreated. Start and seek requests made before preparation
 * finishes are kept in pendingStart and seekWhenReady. They are applied in onPrepared, or in
 * surfaceChanged once the surface size equals the video size. Destroying the surface drops the
 * player, and it is reset and released on a background thread.
 */
package com.zalvafen.view;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;

import com.zalvafen.video.sxzg.util.Logger;

import java.io.IOException;

public class MyVideoView extends SurfaceView implements
		MediaController.MediaPlayerControl {
	/**
	 * Logging tag, for example "MyVideoView".
	 */
	private String tag = MyVideoView.class.getSimpleName();
	private Uri videoUri;

	private int videoWidth;
	private int videoHeight;
	private int surfaceWidth;
	private int surfaceHeight;

	private MediaController mediaController;
	private MediaPlayer.OnCompletionListener completionListener;
	private MediaPlayer.OnPreparedListener preparedListener;
	public int duration;
	private int bufferPercentage;// 缓冲百分比
	/**
	 * Static, so one value is shared by every instance. When false, surfaceChanged neither seeks
	 * nor starts the player, but it still clears the pending seek.
	 */
	public static boolean mayStartPlayback = true;// 是否可以播放：默认为true

	private Context context;
	private SurfaceHolder surfaceHolder = null;
	public MediaPlayer mediaPlayer = null;
	public boolean paused = false;
	private MediaPlayer.OnErrorListener errorListener;
	public boolean prepared; // 是否prepared完毕
	/**
	 * Milliseconds; 0 means no seek is pending. Set by seekTo while the player is not prepared.
	 */
	private int seekWhenReady; // 准备好之前请求的seek位置
	/**
	 * Set by start() while not prepared, and cleared once the player actually starts, on pause(),
	 * or on a new URI.
	 */
	private boolean pendingStart;
	private SizeChangeListener sizeChangeListener; // 视屏大小变化监听

	MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new MediaPlayer.OnVideoSizeChangedListener() {

		@Override
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			// Reads the size back from the player rather than using the callback arguments. The
			// listener is notified even when the size is 0x0.
			videoWidth = mp.getVideoWidth();
			videoHeight = mp.getVideoHeight();
			if (sizeChangeListener != null) {
				sizeChangeListener.onSizeChanged();
			}
			if (videoWidth != 0 && videoHeight != 0) {
				// Resizing the holder triggers surfaceChanged, which starts playback once the
				// surface matches the video.
				getHolder().setFixedSize(videoWidth, videoHeight);
			}
		}
	};

	MediaPlayer.OnPreparedListener internalPreparedListener = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			Logger.info(tag, "MediaPlayer.OnPreparedListener --> onPrepared");
			// From here on, start, seekTo, getCurrentPosition and the other controls act on the
			// player directly instead of deferring.
			prepared = true;

			// 视频加载开始
			if (mediaController != null) {
				mediaController.setEnabled(true);
			}

			videoWidth = mp.getVideoWidth();
			videoHeight = mp.getVideoHeight();
			if (videoWidth != 0 && videoHeight != 0) {
				Logger.verbose(tag, "video size: " + videoWidth + "/" + videoHeight);
				getHolder().setFixedSize(videoWidth, videoHeight);
				// Pending seek and start are applied here only if the surface already has the
				// video's size. Otherwise surfaceChanged applies them after the setFixedSize call
				// above resizes the surface.
				if (surfaceWidth == videoWidth && surfaceHeight == videoHeight) {
					if (seekWhenReady != 0) {
						mediaPlayer.seekTo(seekWhenReady);
						seekWhenReady = 0;
					}
					if (pendingStart) {
						try {
							mediaPlayer.start();
						} catch (Exception e) {
							return;
						}
						pendingStart = false;
						if (mediaController != null) {
							mediaController.show();
						}
					} else if (!isMediaPlaying("Myvideoview mPreparedListener")
							&& (seekWhenReady != 0 || getCurrentPosition() > 0)) {
						if (mediaController != null) {
							mediaController.show(0);
						}
					}
				}
			} else {

				// Zero width or height, for example audio-only content, means no resize will
				// follow, so the pending seek and start are applied right away.
				if (seekWhenReady != 0) {
					mediaPlayer.seekTo(seekWhenReady);
					seekWhenReady = 0;
				}
				if (pendingStart) {
					try {
						mediaPlayer.start();
					} catch (Exception e) {
						e.printStackTrace();
					}
					pendingStart = false;
				}
			}
			if (preparedListener != null) {
				preparedListener.onPrepared(mediaPlayer);
			}
		}
	};

	private MediaPlayer.OnCompletionListener internalCompletionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			if (mediaController != null) {
				mediaController.hide();
			}
			if (completionListener != null) {
				completionListener.onCompletion(mediaPlayer);
			}
		}
	};

	private MediaPlayer.OnErrorListener internalErrorListener = new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			Logger.error(tag, "Error: " + what + "," + extra);
			if (mediaController != null) {
				mediaController.hide();
			}

			if (errorListener != null) {
				if (errorListener.onError(mediaPlayer, what, extra)) {
					return true;
				}
			}
			// Returns true in every case, so MediaPlayer does not go on to call the completion
			// listener after an error. The app listener's result does not change this.
			return true;
		}
	};

	private MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			// Stored so that getBufferPercentage can answer synchronously; 0 to 100.
			bufferPercentage = percent;
		}
	};

	SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int w,
				int h) {
			Logger.debug(tag, "--> surfaceChangedIsHasFocus-->"
					+ mayStartPlayback);
			// Recorded so that onPrepared can tell whether the surface already matches the video
			// size.
			surfaceWidth = w;
			surfaceHeight = h;
			// Acts only after preparation and once setFixedSize has taken effect, so playback does
			// not start on a surface with the wrong size.
			if (mediaPlayer != null && prepared && videoWidth == w
					&& videoHeight == h) {
				if (seekWhenReady != 0) {
					if (mayStartPlayback) {
						mediaPlayer.seekTo(seekWhenReady);
					}
					seekWhenReady = 0;
				}
				// The public paused flag is set by outside code and chooses between holding the
				// player paused and starting it.
				if (paused) {
					try {
						mediaPlayer.pause();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					if (mayStartPlayback) {
						try {
							mediaPlayer.start();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				if (mediaController != null)
					mediaController.show();
			}
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			Logger.debug(tag, "--> surfaceCreated");
			// openVideo returns early while surfaceHolder is null, so a URI given earlier is
			// opened here.
			surfaceHolder = holder;
			openVideo();
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			Logger.debug(tag, "--> surfaceDestroyed");
			// Cleared first, so an openVideo call after this point does nothing until a new
			// surface is created.
			surfaceHolder = null;
			if (mediaController != null) {
				mediaController.hide();
			}
			if (mediaPlayer != null) {
				// Reset and release run on a new thread, not the UI thread. mediaPlayer is set to
				// null here before that thread starts.
				final MediaPlayer oldPlayer = mediaPlayer;
				mediaPlayer = null;
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							/* 播放器置成停能态 */
							oldPlayer.reset();
							/* 释放资源 */
							oldPlayer.release();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		}
	};

	/**
	 * 视屏高宽变化监听器
	 */
	public interface SizeChangeListener {
		public void onSizeChanged();
	}

	/**
	 * Changes the view's layout size, in pixels or ViewGroup.LayoutParams constants. It needs the
	 * view to already have layout params.
	 */
	public void setVideoScale(int width, int height) {
		ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
		layoutParams.height = height;
		layoutParams.width = width;
		this.setLayoutParams(layoutParams);
	}

	public void setMySizeChangeLinstener(SizeChangeListener sizeChangeListener) {
		this.sizeChangeListener = sizeChangeListener;
	}

	public MyVideoView(Context context) {
		super(context);
		this.context = context;
		initVideoView();
	}

	public MyVideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
		initVideoView();
	}

	public MyVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initVideoView();
	}

	@Override
	protected void onMeasure(int measureSpecWidth, int measureSpecHeight) {
		// getDefaultSize returns the video size only under an UNSPECIFIED spec. Under AT_MOST or
		// EXACTLY it returns the spec size. The aspect ratio is not preserved.
		int width = getDefaultSize(videoWidth, measureSpecWidth); // 根据视频的属性调整其大小
		int height = getDefaultSize(videoHeight, measureSpecHeight); // 这个函数同理
		setMeasuredDimension(width, height); // 根据计算结果设置本view的宽高
	}

	// 初始化
	private void initVideoView() {
		// Both are 0 until the player reports a size, so an early measure pass falls back to the
		// spec size.
		videoWidth = 0;
		videoHeight = 0;
		getHolder().addCallback(surfaceCallback);
		// Push buffers let MediaPlayer render into the surface directly.
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
	}

	/**
	 * 设置video地址
	 * 
	 * @param path
	 */
	public void setVideoPath(String path) {
		Logger.info(tag, "--> setVideoPath path = " + path);
		setVideoURI(Uri.parse(path));
	}

	/**
	 * 设置video uri
	 * 
	 * @param uri
	 */
	public void setVideoURI(Uri uri) {
		Logger.info(tag, "--> setVideoURI");
		videoUri = uri;
		// A new source drops any start or seek requested for the previous one.
		pendingStart = false;
		seekWhenReady = 0;
		openVideo();
		requestLayout();
		invalidate();
	}

	/**
	 * Reset mediaPlayer
	 */
	public void reset() {
		Logger.info(tag, "--> reset");
		try {
			if (mediaPlayer != null) {
				mediaPlayer.reset();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * release mediaplayer
	 */
	public void release() {
		// After release the player is unusable, so the field is nulled so that every null check
		// treats the view as having no player.
		Logger.info(tag, "--> reset");
		try {
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 打开视频
	 */
	private void openVideo() {
		Logger.info(tag, "--> openVideo");
		// Opening needs both a source and a surface, and whichever arrives second triggers it.
		if (videoUri == null || surfaceHolder == null) {
			return;
		}
		// Broadcasts a pause command so that a music player listening for it stops competing for
		// audio.
		Intent intent = new Intent("com.android.music.musicservicecommand");
		intent.putExtra("command", "pause");
		context.sendBroadcast(intent);
		// Any earlier player is reset and released before a new one is created, so at most one
		// player is held.
		reset();
		release();
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnPreparedListener(internalPreparedListener); // 准备好之后决定是否seek和播放
			mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
			prepared = false;
			Logger.verbose(tag, "reset duration to -1 in openVideo");
			// Clears the cached length so that getDuration asks the new player again.
			duration = 0;
			mediaPlayer.setOnCompletionListener(internalCompletionListener);
			mediaPlayer.setOnErrorListener(internalErrorListener);
			mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
			bufferPercentage = 0;
			mediaPlayer.setDataSource(context, videoUri);
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setScreenOnWhilePlaying(true);
			// Asynchronous: the remaining setup runs in internalPreparedListener when preparation
			// completes.
			mediaPlayer.prepareAsync();
			attachMediaController();
		} catch (IOException | IllegalArgumentException ex) {
			Logger.error(tag, "Unable to open content: " + videoUri);
			// An unreadable source goes through the same error path as a playback error, so the
			// controller is hidden and the app listener is notified.
			internalErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	/**
	 * 设置mediaController
	 * 
	 * @param mediaController
	 */
	public void setMediaController(MediaController mediaController) {
		if (this.mediaController != null) {
			this.mediaController.hide();
		}
		this.mediaController = mediaController;
		attachMediaController();
	}

	private void attachMediaController() {
		Logger.info(tag, "--> attachMediaController");
		// Needs both a player and a controller. If the controller is set first, openVideo calls
		// this again.
		if (mediaPlayer != null && mediaController != null) {
			mediaController.setMediaPlayer(this);
			// Anchors to the parent when the parent is a View, so the controller is laid out
			// against the container.
			View anchorView = this.getParent() instanceof View ? (View) this
					.getParent() : this;
			mediaController.setAnchorView(anchorView);
			// The controller stays disabled until onPrepared enables it.
			mediaController.setEnabled(prepared);
		}
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		preparedListener = l;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		completionListener = l;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		errorListener = l;
	}

	/**
	 * 点击时切换MediaController的显示
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (prepared && mediaPlayer != null && mediaController != null) {
			toggleMediaControls();
			return false;
		}
		return false;
	}

	/**
	 * 滚轮时切换MediaController的显示
	 */
	@Override
	public boolean onTrackballEvent(MotionEvent ev) {
		if (prepared && mediaPlayer != null && mediaController != null) {
			toggleMediaControls();
		}
		return false;
	}

	/**
	 * 按键事件：播放暂停或切换MediaController的显示
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back, volume, menu and call keys are left entirely to the default handling.
		if (prepared && keyCode != KeyEvent.KEYCODE_BACK
				&& keyCode != KeyEvent.KEYCODE_VOLUME_UP
				&& keyCode != KeyEvent.KEYCODE_VOLUME_DOWN
				&& keyCode != KeyEvent.KEYCODE_MENU
				&& keyCode != KeyEvent.KEYCODE_CALL
				&& keyCode != KeyEvent.KEYCODE_ENDCALL) {
			if (mediaPlayer != null && mediaController != null) {
				Logger.verbose(tag, "keyCode: " + keyCode);
				if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
						|| keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
					if (isMediaPlaying("Myvideoview onKeyDown 1")) {
						pause();
						mediaController.show();
					} else {
						start();
						mediaController.hide();
					}
					return true;
				} else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
					if (isMediaPlaying("Myvideoview onKeyDown 2")) {
						pause();
						mediaController.show();
					} else {
						toggleMediaControls();
					}
				} else {
					toggleMediaControls();
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 触发点击显示事件
	 */
	private void toggleMediaControls() {
		Logger.info(tag, "--> toggleMediaControlsVisiblity");
		// Callers check that mediaController is non-null before calling this.
		if (mediaController.isShowing()) {
			mediaController.hide();
		} else {
			mediaController.show();
		}
	}

	@Override
	public void start() {
		Logger.info(tag, "--> start");
		try {
			// Before preparation the request is only recorded, and onPrepared or surfaceChanged
			// performs it later.
			if (mediaPlayer != null && prepared) {
				mediaPlayer.start();
				pendingStart = false;
			} else {
				pendingStart = true;
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void pause() {
		try {
			Logger.debug(tag, "mIsPrepared" + prepared);
			if (mediaPlayer != null && prepared) {
				if (mediaPlayer.isPlaying()) {
					Logger.info(tag, "--> pause ");
					mediaPlayer.pause();
				}
			}
		} catch (Exception e) {
			return;
		}
		// Skipped if pausing threw, so in that case a pending start is kept.
		pendingStart = false;
	}

	@Override
	public int getDuration() {
		if (mediaPlayer != null && prepared) {
			// Caches the first positive length. For example, a 90000 ms clip is read from the
			// player once, then served from the field. Before preparation it returns -1.
			if (duration > 0) {
				return duration;
			} else {
				duration = mediaPlayer.getDuration();
				return duration;
			}
		} else {
			duration = -1;
			return duration;
		}
	}

	@Override
	public int getCurrentPosition() {
		int seekCurrentPosition = 0;
		try {
			if (mediaPlayer != null && prepared) {
				// Returns 0 when there is no prepared player or the call throws.
				seekCurrentPosition = mediaPlayer.getCurrentPosition();
			}
		} catch (Exception e) {
			seekCurrentPosition = 0;
		}
		return seekCurrentPosition;
	}

	@Override
	public void seekTo(int msec) {
		Logger.info(tag, "--> seekTo");
		try {
			if (mediaPlayer != null && prepared) {
				mediaPlayer.seekTo(msec);
			} else {
				// Stored, then applied in onPrepared or surfaceChanged.
				seekWhenReady = msec;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 判断media player是否正在播放
	 * 
	 * @param caller
	 * @return
	 */
	public boolean isMediaPlaying(String caller) {
		// Reads the real player state, unlike isPlaying(). The caller string only labels the log
		// line.
		boolean isPlaying = false;
		Logger.info(tag, "---> isPlaying " + caller);
		try {
			if (mediaPlayer != null && prepared) {
				isPlaying = mediaPlayer.isPlaying();
			}
		} catch (Exception e) {
		}
		return isPlaying;
	}

	@Override
	public boolean isPlaying() {
		return false;
	}

	@Override
	public int getBufferPercentage() {
		if (mediaPlayer != null) {
			return bufferPercentage;
		}
		return 0;
	}

	@Override
	public boolean canPause() {
		return false;
	}

	@Override
	public boolean canSeekBackward() {
		return false;
	}

	@Override
	public boolean canSeekForward() {
		return false;
	}

	@Override
	public int getAudioSessionId() {
		return mediaPlayer != null ? mediaPlayer.getAudioSessionId() : 0;
	}
}
