package com.zalvafen.mediaplayer;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放引擎（单例）：在 VideoView 的 Surface 上用 Android 的 MediaPlayer 播放当前视频（VideoSource，即 VideoPlayerState）
 */
public class PlayerEngine implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener {

	public enum PlayState {
		IDLE, PREPARING, PREPARED, PLAYING, PAUSED, STOPPED, COMPLETED, ERROR
	}

	public enum VideoScale {
		ORIGINAL, FULL
	}

	/** 当前视频：播放地址和开始位置（毫秒） */
	public interface VideoSource {
		String getPlayUrl();

		int getPlayTime();
	}

	public interface PlaybackListener {
		void onPlayStateChanged();
	}

	public interface OnSurfaceViewCreatedListener {
		void onSurfaceViewCreated();
	}

	public interface OnSingleTapListener {
		boolean onSingleTap(View v);
	}

	public interface OnDoubleTapListener {
		void onDoubleTap(View v);
	}

	public interface OnPositionChangedListener {
		void onPositionChanged(int currentPosition);
	}

	public interface OnStateListener {
	}

	public interface OnBufferingListener {
		void onBufferingStart(int progress);

		void onBufferingEnd();
	}

	public interface OnSurfaceChangedListener {
		void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width);
	}

	public interface OnSpecialTimeListener {
		void onSpecialTime(int progress);
	}

	public interface OnSeekListener {
		void onSeek(int what, boolean handled);
	}

	public interface OnRetryListener {
		void onRetry();
	}

	public interface OnVerticalScrollListener {
		void onVerticalScroll(View v, float distanceY);

		void onVerticalScrollEnd();
	}

	public interface OnHorizontalScrollListener {
		void onHorizontalScroll(View v, float distanceX);

		void onHorizontalScrollEnd();
	}

	private static final int TICK_MS = 500;
	private static PlayerEngine instance;
	private static VideoSource source;

	private MediaPlayer player;
	private VideoView videoView;
	private SurfaceHolder holder;
	private boolean surfaceCreated;
	private boolean playEnabled = true;
	private PlayState state = PlayState.IDLE;
	private VideoScale scale = VideoScale.FULL;
	private int startPosition;
	private int previousPosition;
	private int viewWidth, viewHeight, videoWidth, videoHeight;
	private int bufferPercent = -1;
	private boolean specialTimeEnabled;
	private int specialTime;
	private final List<PlaybackListener> playbackListeners = new ArrayList<PlaybackListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	private MediaPlayer.OnCompletionListener onCompletionListener;
	private MediaPlayer.OnErrorListener onErrorListener;
	private MediaPlayer.OnInfoListener onInfoListener;
	private MediaPlayer.OnPreparedListener onPreparedListener;
	private OnSurfaceViewCreatedListener onSurfaceViewCreatedListener;
	private OnSingleTapListener onSingleTapListener;
	private OnDoubleTapListener onDoubleTapListener;
	private OnPositionChangedListener onPositionChangedListener;
	private OnBufferingListener onBufferingListener;
	private OnSurfaceChangedListener onSurfaceChangedListener;
	private OnSpecialTimeListener onSpecialTimeListener;
	private OnSeekListener onSeekListener;
	private OnRetryListener onRetryListener;
	private OnVerticalScrollListener onVerticalScrollListener;
	private OnHorizontalScrollListener onHorizontalScrollListener;

	private final Runnable ticker = new Runnable() {
		public void run() {
			if (state != PlayState.PLAYING) {
				return;
			}
			int position = getCurrentPosition();
			previousPosition = position;
			if (onPositionChangedListener != null) {
				onPositionChangedListener.onPositionChanged(position);
			}
			if (specialTimeEnabled && position >= specialTime && onSpecialTimeListener != null) {
				specialTimeEnabled = false;
				onSpecialTimeListener.onSpecialTime(position);
			}
			handler.postDelayed(this, TICK_MS);
		}
	};

	public static PlayerEngine getInstance() {
		if (instance == null) {
			instance = new PlayerEngine();
		}
		return instance;
	}

	public static void setVideoSource(VideoSource videoSource) {
		source = videoSource;
	}

	public void setVideoView(VideoView view) {
		if (videoView == view) {
			return;
		}
		if (holder != null) {
			holder.removeCallback(this);
		}
		videoView = view;
		holder = view.getHolder();
		holder.addCallback(this);
		surfaceCreated = holder.getSurface() != null && holder.getSurface().isValid();
		if (player != null && surfaceCreated) {
			player.setDisplay(holder);
		}
		applyVideoSize();
	}

	/** 打开当前视频的地址，从其 playTime（毫秒）处开始 */
	public void openVideo() {
		open(source.getPlayTime());
	}

	/** 出错后从上次的位置重新打开 */
	public void retry() {
		open(previousPosition);
		if (onRetryListener != null) {
			onRetryListener.onRetry();
		}
	}

	private void open(int startMs) {
		String url = source.getPlayUrl();
		release();
		if (TextUtils.isEmpty(url)) {
			return;
		}
		startPosition = startMs;
		previousPosition = startMs;
		bufferPercent = -1;
		player = new MediaPlayer();
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		player.setOnInfoListener(this);
		player.setOnBufferingUpdateListener(this);
		player.setOnVideoSizeChangedListener(this);
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		try {
			player.setDataSource(url);
			if (holder != null && surfaceCreated) {
				player.setDisplay(holder);
			}
			player.setScreenOnWhilePlaying(true);
			player.prepareAsync();
			setState(PlayState.PREPARING);
			if (onBufferingListener != null) {
				onBufferingListener.onBufferingStart(-1);
			}
		} catch (Exception e) {
			onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		setState(PlayState.PREPARED);
		if (startPosition > 0 && startPosition < mp.getDuration()) {
			mp.seekTo(startPosition);
		}
		if (onBufferingListener != null) {
			onBufferingListener.onBufferingEnd();
		}
		if (onPreparedListener != null) {
			onPreparedListener.onPrepared(mp);
		}
		if (playEnabled) {
			start();
		}
	}

	public void start() {
		if (player != null && playEnabled && (state == PlayState.PREPARED || state == PlayState.PAUSED
				|| state == PlayState.COMPLETED)) {
			player.start();
			setState(PlayState.PLAYING);
			handler.removeCallbacks(ticker);
			handler.postDelayed(ticker, TICK_MS);
		}
	}

	public void pause() {
		if (isPlaying()) {
			previousPosition = player.getCurrentPosition();
			player.pause();
			setState(PlayState.PAUSED);
		}
	}

	public void stop() {
		if (player != null && state != PlayState.ERROR && state != PlayState.IDLE) {
			previousPosition = getCurrentPosition();
			player.stop();
			setState(PlayState.STOPPED);
		}
	}

	public void reset() {
		release();
		previousPosition = 0;
	}

	/** 页面暂停时释放播放器，记住位置，恢复时由 openVideo 重新打开 */
	public void suspend() {
		previousPosition = getPreviousPosition();
		release();
	}

	private void release() {
		handler.removeCallbacks(ticker);
		if (player != null) {
			player.release();
			player = null;
		}
		if (state != PlayState.IDLE) {
			setState(PlayState.IDLE);
		}
	}

	public boolean isPlaying() {
		return player != null && state == PlayState.PLAYING;
	}

	private boolean hasPosition() {
		return player != null && (state == PlayState.PREPARED || state == PlayState.PLAYING
				|| state == PlayState.PAUSED || state == PlayState.COMPLETED);
	}

	public int getCurrentPosition() {
		return hasPosition() ? player.getCurrentPosition() : previousPosition;
	}

	public int getDuration() {
		return hasPosition() ? player.getDuration() : 0;
	}

	/** 最近的播放位置（毫秒），播放器释放后仍保留 */
	public int getPreviousPosition() {
		return hasPosition() ? player.getCurrentPosition() : previousPosition;
	}

	public void seekTo(int ms) {
		boolean handled = hasPosition();
		if (handled) {
			player.seekTo(Math.max(0, Math.min(ms, getDuration())));
			previousPosition = player.getCurrentPosition();
		}
		if (onSeekListener != null) {
			onSeekListener.onSeek(ms, handled);
		}
	}

	public void seekBy(boolean forward, int ms) {
		seekTo(getCurrentPosition() + (forward ? ms : -ms));
	}

	/** 跳到看点时间（毫秒）继续播放 */
	public void switchRate(int ms) {
		seekTo(ms);
		start();
	}

	public PlayState getPlayState() {
		return state;
	}

	private void setState(PlayState newState) {
		state = newState;
		for (PlaybackListener l : new ArrayList<PlaybackListener>(playbackListeners)) {
			l.onPlayStateChanged();
		}
	}

	public void addPlaybackListener(PlaybackListener listener) {
		if (!playbackListeners.contains(listener)) {
			playbackListeners.add(listener);
		}
	}

	public void removePlaybackListener(PlaybackListener listener) {
		playbackListeners.remove(listener);
	}

	public boolean isSurfaceViewCreated() {
		return surfaceCreated;
	}

	public void setPlayEnabled(boolean enabled) {
		playEnabled = enabled;
		if (!enabled) {
			pause();
		}
	}

	public void setSpecialTime(boolean enabled, int timeMs) {
		specialTimeEnabled = enabled;
		specialTime = timeMs;
	}

	public void setSpecialTimeEnabled(boolean enabled) {
		specialTimeEnabled = enabled;
	}

	public int getVideoHeight() {
		return viewHeight;
	}

	/** 播放区域的大小；fullScreen 为横屏全屏 */
	public void setVideoSize(int width, int height, boolean fullScreen) {
		viewWidth = width;
		viewHeight = height;
		applyVideoSize();
	}

	public VideoScale getVideoScale() {
		return scale;
	}

	public void setVideoScale(VideoScale videoScale) {
		scale = videoScale;
		applyVideoSize();
	}

	private void applyVideoSize() {
		if (videoView == null || viewWidth <= 0 || viewHeight <= 0) {
			return;
		}
		int w = viewWidth, h = viewHeight;
		if (scale == VideoScale.ORIGINAL && videoWidth > 0 && videoHeight > 0) {
			if (videoWidth * h > w * videoHeight) {
				h = w * videoHeight / videoWidth;
			} else {
				w = h * videoWidth / videoHeight;
			}
		}
		ViewGroup.LayoutParams lp = videoView.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(w, h);
		}
		lp.width = w;
		lp.height = h;
		videoView.setLayoutParams(lp);
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		videoWidth = width;
		videoHeight = height;
		applyVideoSize();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		handler.removeCallbacks(ticker);
		previousPosition = 0;
		setState(PlayState.COMPLETED);
		if (onCompletionListener != null) {
			onCompletionListener.onCompletion(mp);
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		handler.removeCallbacks(ticker);
		setState(PlayState.ERROR);
		return onErrorListener != null && onErrorListener.onError(mp, what, extra);
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		if (onBufferingListener != null) {
			if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
				onBufferingListener.onBufferingStart(bufferPercent);
			} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
				onBufferingListener.onBufferingEnd();
			}
		}
		return onInfoListener != null && onInfoListener.onInfo(mp, what, extra);
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		bufferPercent = percent;
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		surfaceCreated = true;
		if (player != null) {
			player.setDisplay(surfaceHolder);
		}
		if (onSurfaceViewCreatedListener != null) {
			onSurfaceViewCreatedListener.onSurfaceViewCreated();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
		if (onSurfaceChangedListener != null) {
			onSurfaceChangedListener.onSurfaceChanged(surfaceHolder, format, width);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		surfaceCreated = false;
		if (player != null) {
			player.setDisplay(null);
		}
	}

	boolean onSingleTap(View v) {
		return onSingleTapListener != null && onSingleTapListener.onSingleTap(v);
	}

	void onDoubleTap(View v) {
		if (onDoubleTapListener != null) {
			onDoubleTapListener.onDoubleTap(v);
		}
	}

	void onScroll(View v, boolean vertical, float distance) {
		if (vertical && onVerticalScrollListener != null) {
			onVerticalScrollListener.onVerticalScroll(v, distance);
		} else if (!vertical && onHorizontalScrollListener != null) {
			onHorizontalScrollListener.onHorizontalScroll(v, distance);
		}
	}

	void onScrollEnd(boolean vertical) {
		if (vertical && onVerticalScrollListener != null) {
			onVerticalScrollListener.onVerticalScrollEnd();
		} else if (!vertical && onHorizontalScrollListener != null) {
			onHorizontalScrollListener.onHorizontalScrollEnd();
		}
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		onCompletionListener = l;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		onErrorListener = l;
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
		onInfoListener = l;
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		onPreparedListener = l;
	}

	public void setOnSurfaceViewCreatedListener(OnSurfaceViewCreatedListener l) {
		onSurfaceViewCreatedListener = l;
	}

	public void setOnSingleTapListener(OnSingleTapListener l) {
		onSingleTapListener = l;
	}

	public void setOnDoubleTapListener(OnDoubleTapListener l) {
		onDoubleTapListener = l;
	}

	public void setOnPositionChangedListener(OnPositionChangedListener l) {
		onPositionChangedListener = l;
	}

	public void setOnStateListener(OnStateListener l) {
	}

	public void setOnBufferingListener(OnBufferingListener l) {
		onBufferingListener = l;
	}

	public void setOnSurfaceChangedListener(OnSurfaceChangedListener l) {
		onSurfaceChangedListener = l;
	}

	public void setOnSpecialTimeListener(OnSpecialTimeListener l) {
		onSpecialTimeListener = l;
	}

	public void setOnSeekListener(OnSeekListener l) {
		onSeekListener = l;
	}

	public void setOnRetryListener(OnRetryListener l) {
		onRetryListener = l;
	}

	public void setOnVerticalScrollListener(OnVerticalScrollListener l) {
		onVerticalScrollListener = l;
	}

	public void setOnHorizontalScrollListener(OnHorizontalScrollListener l) {
		onHorizontalScrollListener = l;
	}
}
