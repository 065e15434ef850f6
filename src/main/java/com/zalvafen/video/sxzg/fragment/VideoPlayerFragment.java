/*
 * Plays video through the shared PlayerEngine singleton, with playback parameters read from a
 * Bundle into the shared VideoPlayerState. It picks a play URL by quality and opens the video only
 * when three things hold: the window has focus, the surface exists and play data is set. Taps,
 * double taps and scrolls come back through PlayerEngine listener interfaces. They are routed to
 * MediaPlayerController when mUseMeida is true (full-screen sizing) or to PlayerPopupManager
 * otherwise. A Handler on the fragment's thread carries overlay auto-hide, the buffering indicator
 * and the resolution toast. Before new parameters are applied and on pause, the last position is
 * stored and a history record is submitted through VideoApiImpl.
 */
package com.zalvafen.video.sxzg.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.http.RequestCallback;
import com.zalvafen.d.a.videoapi.VideoApiImpl;
import com.zalvafen.mediaplayer.MediaPlayCallback;
import com.zalvafen.mediaplayer.PlayerEngine;
import com.zalvafen.mediaplayer.VideoView;
import com.zalvafen.mediaplayer.config.ScreenConfig;
import com.zalvafen.mediaplayer.popup.MediaPlayerController;
import com.zalvafen.mediaplayer.popup.PlayerPopupManager;
import com.zalvafen.mediaplayer.state.VideoPlayerState;
import com.zalvafen.video.stats.StatsReporter;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.beans.VideoDetailItem;
import com.zalvafen.video.sxzg.beans.VideoPlayInfo;
import com.zalvafen.video.sxzg.constants.ApiConstants;
import com.zalvafen.video.sxzg.dlna.DlnaPushPresenter;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.Logger;
import com.zalvafen.video.sxzg.util.ShareHelper;
import com.zalvafen.view.ToastHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;

@SuppressLint("ValidFragment")
public class VideoPlayerFragment extends Fragment implements
		PlayerEngine.OnSurfaceViewCreatedListener, PlayerEngine.OnSingleTapListener,
		PlayerEngine.OnDoubleTapListener {

	/**
	 * Static, so one value is shared by every instance; only onWindowFocusChanged2 writes it, and
	 * it gates openVideo in onSurfaceViewCreated and the forwarding of message 100.
	 */
	private static boolean hasFocus = false;
	private static final String TAG = VideoPlayerFragment.class.getSimpleName();
	private Context context = null;
	/**
	 * Process-wide state object; reset() in startPlay, initVideoParams and onDestroy clears it for
	 * every other holder as well.
	 */
	private VideoPlayerState mPlayData = VideoPlayerState.getInstance();

	/**
	 * Assigned only in initViews; onPause, onResume and onWindowFocusChanged2 dereference it
	 * without a null check, so they rely on onCreateView having run first.
	 */
	private PlayerEngine mediaPlayer = null;
	/**
	 * Records whether the overlay was already visible while the loading indicator showed;
	 * showPopupIfNeeded shows the overlay only when this is false.
	 */
	private boolean popupWasShown = false;
	/**
	 * Set when a surface callback arrives without window focus; onWindowFocusChanged2 replays
	 * onSurfaceViewCreated once focus returns.
	 */
	private boolean startPending = false;
	/**
	 * Set at the end of onPause and consumed by onResume, which then reconnects or reopens the
	 * suspended player.
	 */
	private boolean resumeFromPause = false;
	private Bundle bundle;

	private LinearLayout mLoadingView;
	private AnimationDrawable mBufferAnimation;
	private ImageButton mPlayButton;
	private PlayerPopupManager mPopupWindow;
	private MediaPlayerController mMediaController;
	private MediaPlayCallback mPlaybackListener;
	/**
	 * -1 means the next vertical scroll must read the start value from AudioManager;
	 * onVerticalScrollEnd resets it to -1.
	 */
	private int mCurrentVolumePercent = -1;
	private VideoDetailItem mRelateItem;
	public static int extraHeight = 0;
	public static int playerTopOffset = 0;
	/**
	 * Multiplied by mScale and truncated to int in setPlayerMode to give the small-screen video
	 * height, so with the default 0.5 the height is half of SMALL_SCREEN_HEIGHT.
	 */
	private int mScaleMode = ScreenConfig.SMALL_SCREEN_HEIGHT;
	private float mScale = 0.5f;
	private ImageView mGuideView;
	private TextView mRetryView;
	private ViewClickListener mViewClickListener;
	private PopupStateListener mPopupStateListener;
	private EpisodeSelectListener mEpisodeSelectListener;
	private PlayRequestListener mPlayRequestListener;
	/**
	 * Selects the control layer: true routes everything to MediaPlayerController and uses
	 * full-screen sizing, false uses PlayerPopupManager and small-screen sizing.
	 */
	private boolean mUseMeida = false;
	/**
	 * Set by onPrepared and consumed by the first hideLoading after it, which arms the
	 * special-time check.
	 */
	private boolean mPreparedFlag = false;
	/**
	 * Set when controls are hidden or unlocked; setCenterPlayVisible shows the centre button only
	 * while this is set, then clears it.
	 */
	private boolean mPlayIconPendingFlag = false;
	/**
	 * True from showLoading until hideLoading finds the loading view visible; while true the
	 * centre play button stays hidden.
	 */
	private boolean mLoadingMode = false;
	private PopupBundleListener mPopupBundleListener;
	private final int mOPTIONS_OFF = 0;
	private final int mOPTIONS_FIRST = 1;
	private final int mOPTIONS_SECOND = 2;
	private final int mOPTIONS_THIRD = 3;
	/**
	 * Seek target in milliseconds built up during one horizontal scroll; -1 means the next scroll
	 * starts from the current position.
	 */
	private int seekProgress = -1;
	/**
	 * Seconds before the overlay auto-hides; scheduleHide multiplies by 1000, so 5 gives a 5000 ms
	 * delay.
	 */
	private int mPopUpDisappearedTime = 5;
	/**
	 * A single buffering pause of at least 5000 ms counts as slow and increments the buffer count
	 * in hideLoading.
	 */
	private final long BUFFERINTERVALTHRESHOLD = 5000;
	/**
	 * When the slow-buffer count exceeds 2, so on the third slow pause, the rate-change prompt is
	 * shown and the count reset.
	 */
	private final long BUFFERCOUNTTHRESHOLD = 2;
	/**
	 * A single buffering pause of at least 10000 ms shows the rate-change prompt at once and
	 * resets the count.
	 */
	private final long LONGBUFFERINTERVALTHRESHOLD = 10000;
	/**
	 * Added to the position at the first loading end after prepare: 480000 ms is 8 minutes, so a
	 * check starting at 2000 ms fires at 482000 ms.
	 */
	private final int SPECILALTIMETHRESHOLD = 480000;
	/**
	 * Armed true in hideLoading after prepare. It is cleared by a buffering start more than 3 s
	 * past the stored play time, or by a handled seek. If it is still true at the special time and
	 * the current definition is not the best one, the higher-resolution toast is shown.
	 */
	private boolean mIsNoSecBufferingIcon = false;
	private boolean mSecPopModel = false;
	/**
	 * Message codes: 0 hides all overlays and reports the popup as hidden; 1 shows loading with
	 * percent arg1 and starts stats event 90001; 2 hides loading and ends that event; 3 shows the
	 * higher-resolution toast; 100 forwards arg1 to the active overlay when focused.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (mPopupStateListener != null) {
					mPopupStateListener.onPopupStateChanged(false);
				}
				dismissAllPopupWindows();
				break;
			case 1:
				showLoading(msg.arg1);
				StatsReporter.onEventStart(90001, "" + (mediaPlayer.getCurrentPosition()) + ""
						+ CommonUtils.getNetworkName(context));
				break;
			case 2:
				hideLoading();
				StatsReporter.onEventEnd(90001, "" + (mediaPlayer.getCurrentPosition()) + ""
						+ CommonUtils.getNetworkName(context));
				break;
			case 3:
				Toast.makeText(context, R.string.toast_turn_higer_resolution,
						Toast.LENGTH_LONG).show();
				break;
			case 100:
				// Only a focused window forwards; the break inside the full-screen branch keeps
				// the same value from also going to the popup manager.
				if (hasFocus) {
					if (mUseMeida) {
						mMediaController.postToControlHandler(msg.what, Integer.valueOf(msg.arg1));
						break;
					}
					mPopupWindow.sendMessage(msg.what, Integer.valueOf(msg.arg1));
				}
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Must be true for onSurfaceViewCreated to open the video; cleared after auto-advancing to the
	 * next episode so a later surface callback does not reopen the finished content.
	 */
	private boolean mHasPlayData = false;
	/**
	 * True when arguments arrived before onAttach set a Context, so parsing is deferred to
	 * onCreateView.
	 */
	private boolean mArgumentPending = false;


	/**
	 * Set in onAttach and cleared in onDetach; showLoading returns early when it is false.
	 */
	private boolean mActivityCreated = false;
	private FrameLayout mRootView;




	public void setPlaybackListener(MediaPlayCallback listener) {
		this.mPlaybackListener = listener;
	}

	public static VideoPlayerFragment newInstance() {
		VideoPlayerFragment pageFragment = new VideoPlayerFragment();
		return pageFragment;
	}

	/**
	 * Keeps the Bundle in the bundle field instead of handing it to the base class. Parsing needs
	 * a Context, so before onAttach it is only flagged pending; after attach it is parsed at once.
	 */
	@Override
	public void setArguments(Bundle args) {
		bundle = args;
		if (bundle != null) {
			Logger.verbose(TAG, "--> setArguments bundle = " + bundle.toString());
		}
		if(context == null){
			mArgumentPending = true;
		}else{
			mArgumentPending = false;
			initVideoParams();
		}
		
	}

	/**
	 * Re-parses the Bundle, which first saves position and history for the content being replaced.
	 * It then hides both overlay kinds, rebuilds the active one and re-enables playback.
	 */
	public void resumePlay(Bundle args) {
		bundle = args;
		initVideoParams();
		releaseFirstLayer();
		releaseSecondLayer();
		if (mUseMeida) {
			initmMediaController();
		} else {
			initmPopupWindow();
		}

		if (mediaPlayer != null) {
			mediaPlayer.setPlayEnabled(true);
		}
	}

	/**
	 * Lighter than setArguments: only the URL and title are copied into the reset state, and a
	 * null Bundle does nothing. mediaPlayer is dereferenced at the end, so this needs onCreateView
	 * to have run.
	 */
	public void startPlay(Bundle args) {
		if (args != null) {
			bundle = args;
			mPlayData.reset();
			mPlayData.setPlayUrl(bundle.getString("playurl"));
			mPlayData.setTitle(bundle.getString("title"));
			mHasPlayData = true;
			onSurfaceViewCreated();
			releaseFirstLayer();
			releaseSecondLayer();
			if (mUseMeida) {
				initmMediaController();
			} else {
				initmPopupWindow();
			}
			mediaPlayer.setPlayEnabled(true);
		}

	}

	/**
	 * The related item is what onCompletion plays next when no episode list is visible.
	 */
	public void setRelatedItem(Bundle bundle) {
		mRelateItem = (VideoDetailItem) bundle.get("related");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Logger.verbose(TAG, "--> onAttach");
		// The context is the Activity itself; the many casts to Activity in this class depend on
		// that.
		this.context = activity;
		mActivityCreated = true;
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.verbose(TAG, "--> onCreate");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Logger.verbose(TAG, "--> onViewCreated");
	}

	@Override
	public void onStart() {
		super.onStart();
		Logger.verbose(TAG, "--> onStart");
	}

	/**
	 * Called by PlayerEngine when the surface is ready and also directly after play data is set.
	 * Playback opens only when the window is focused, the surface exists and data is present.
	 * Without focus it only marks a pending start. With focus but no surface or data it does
	 * nothing, because the later surface callback or data setter calls it again.
	 */
	@Override
	public void onSurfaceViewCreated() {
		if (mediaPlayer != null) {
			Logger.debug(TAG, "VideoPlayerFragment onSurfaceViewCreated() hasFocus = " + hasFocus
					+ "isSurfaceViewCreated = "
					+ mediaPlayer.isSurfaceViewCreated());

			if (hasFocus && mediaPlayer.isSurfaceViewCreated() && mHasPlayData) {
				startPending = false;
				mediaPlayer.openVideo();
			} else if (!hasFocus) {
				startPending = true;
			}
		}

	}

	/**
	 * Reconnects after onPause suspended the player; a pending DLNA position is applied first so
	 * the reopen starts there.
	 */
	@Override
	public void onResume() {
		super.onResume();
		Logger.verbose(TAG, "--> VideoPlayerFragment onResume()");
		// The presenter's position is multiplied by 1000 to the millisecond units playTime uses
		// elsewhere, then the flag is cleared so it applies once.
		if (ApiConstants.fromDlnaPush) {
			int position = DlnaPushPresenter.getInstance().getCurrentPosition();
			mPlayData.setPlayTime(position * 1000);
			ApiConstants.fromDlnaPush = false;
		}
		// If the surface is gone, listeners and the VideoView are re-registered so the surface
		// callback reopens the video later; otherwise playback reopens directly.
		if (resumeFromPause) {
			if (!mediaPlayer.isSurfaceViewCreated()) {
				androidVideoPlayer();
			} else {
				onSurfaceViewCreated();
			}
			resumeFromPause = false;
			Logger.verbose(TAG, "--> getPlayTime = " + mPlayData.getPlayTime());
		}

	}

	/**
	 * Order matters: the position is saved before saveHistory so the history record carries the
	 * latest time, and the player is suspended last.
	 */
	@Override
	public void onPause() {
		super.onPause();
		Logger.verbose(TAG, "--> VideoPlayerFragment onPause");
		onPlayerTapped();
		savePlayPosition();
		saveHistory();
		mediaPlayer.suspend();
		resumeFromPause = true;

	}

	@Override
	public void onStop() {
		super.onStop();
		Logger.verbose(TAG, "--> onStop");
	}

	/**
	 * Host-driven focus handler, skipped entirely while the retry view is shown. Regaining focus
	 * with a pending start opens the video. Otherwise losing focus hides the overlays. Playback is
	 * then paused or started to match focus; below Ice Cream Sandwich, live streams go through the
	 * full onPause and onResume path instead.
	 */
	public void onWindowFocusChanged2(boolean visible) {
		Logger.debug(TAG, "--> VideoPlayerFragment onWindowFocusChanged() hasFocus = " + visible);
		hasFocus = visible;

		if (mRetryView.getVisibility() != View.VISIBLE) {
			if (hasFocus && startPending) {
				onSurfaceViewCreated();
			} else {
				if (!hasFocus) {
					dismissAllPopupWindows();
				}
				// On Ice Cream Sandwich and later a plain pause or start suffices, and starting
				// also hides the centre play button.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					boolean mMediaPlaying = mediaPlayer.isPlaying();
					if (!hasFocus && mMediaPlaying) {
						mediaPlayer.pause();
					} else if (hasFocus && !mMediaPlaying) {
						mediaPlayer.start();
            			setCenterPlayVisible(false);
					}
				} else {
					// Below Ice Cream Sandwich, live content is suspended and reopened;
					// resumeFromPause keeps onPause or onResume from running twice in a row.
					if (mPlayData.isLive()) {
						if (hasFocus && resumeFromPause) {
							onResume();
						} else if (!hasFocus && !resumeFromPause) {
							onPause();
						}
					} else {
						boolean mMediaPlaying = mediaPlayer.isPlaying();
						if (!hasFocus && mMediaPlaying) {
							mediaPlayer.pause();
						} else if (hasFocus && !mMediaPlaying) {
							mediaPlayer.start();
						}
					}
				}
			}
		}

	}

	/**
	 * Clears the shared playback state, so other users of VideoPlayerState see it empty after this
	 * fragment is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.verbose(TAG, "--> onDestroy");
		mPlayData.reset();

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Logger.verbose(TAG, "--> onActivityCreated");

	}

	/**
	 * Pending loading messages and the auto-hide timer are removed before both overlay kinds are
	 * dismissed and released, so no delayed message touches released overlays.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Logger.verbose(TAG, "--> onDestroyView");
		hideLoading();
		mHandler.removeMessages(1);
		cancelScheduledHide();
		if (mMediaController != null) {
			mMediaController.dismissAll();
		}
		if (mPopupWindow != null) {
			mPopupWindow.hideAll();
		}
		if (mMediaController != null) {
			mMediaController.release();
		}
		if (mPopupWindow != null) {
			mPopupWindow.release();
		}

	}

	@Override
	public void onDetach() {
		super.onDetach();
		Logger.verbose(TAG, "--> onDetach");
		mActivityCreated = false;
	}

	/**
	 * Inflates first, then applies deferred arguments, then builds views (which assigns
	 * mediaPlayer), listeners and the play-enabled flag. Deferred parsing runs before mediaPlayer
	 * exists, so its position save and open attempt are skipped by their null checks.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.verbose(TAG, "--> onCreateView");
		mRootView = (FrameLayout) inflater.inflate(
				R.layout.fragment_videoview_player, container, false);
		// Arguments that arrived before attach are parsed now that a Context exists.
		if (mArgumentPending) {
			initVideoParams();
		}
		initViews();
		setPlayerListeners();
		setPlayerMsg();
		return mRootView;
	}

	/**
	 * Copies Bundle extras into the shared state, picks a URL and tries to open. A null bundle
	 * only clears the state and marks no play data.
	 */
	private void initVideoParams() {

		// The outgoing content's position and history are saved before reset() wipes them.
		if (mediaPlayer != null) {
			savePlayPosition();
		}
		saveHistory();
		mPlayData.reset();
		if (bundle == null) {
			Logger.verbose(TAG, "bundle = null");
			mHasPlayData = false;
		} else {
			if (bundle != null
					&& bundle.getParcelableArray("VideoPlayArray") != null) {
				mPlayData
						.setPlotAspects((com.zalvafen.video.sxzg.beans.VideoPlayInfo.PlotAspects[]) bundle
								.getParcelableArray("VideoPlotAspectArray"));
				mPlayData.setNetworkType(CommonUtils
						.getNetworkType(context));
				mPlayData.setHeadTime(bundle.getInt("headTime", 0));
				mPlayData.setTailTime(bundle.getInt("tailTime", 0));
				mPlayData.setExtras(bundle);
				mPlayData.setTitle(bundle.getString("title"));
				mPlayData.setDuration(bundle.getInt("length"));
				mPlayData.setContentId(bundle.getString("contentId"));
				mPlayData.setParentContentId(bundle
						.getString("parentContentid"));
				mPlayData.setDescription(bundle.getString("description"));
				mPlayData.setCoverUrl(bundle.getString("cover"));
				mPlayData.setPushContentType(bundle
						.getString("contenttype"));
				// A missing or empty ptype defaults to "1".
				mPlayData
						.setPlayType(TextUtils.isEmpty(bundle.getString("ptype")) ? "1"
								: bundle.getString("ptype"));
				// Only type "1" resumes. A saved time at or past the end restarts from 0: with
				// length 1200 s, a playTime of 1200000 becomes 0, while 600000 is kept.
				if ("1".equals(mPlayData.getPlayType())) {
					if (bundle.getInt("playTime", 0) >= mPlayData.getDuration() * 1000) {
						mPlayData.setPlayTime(0);
					} else {
						mPlayData
								.setPlayTime(bundle.getInt("playTime", 0));
					}
				}
				mPlayData.setSubtitle(bundle.getString(""));
				if (bundle.containsKey("episodevisiable")) {
					mPlayData
							.setEpisodeVisible(bundle.getBoolean("episodevisiable"));
					mPlayData.setEpisodeOrderAscend(bundle.getBoolean("orderBy"));
					Logger.verbose(TAG,
							"initVideoParams EpisodeListOrderByAscend = "
									+ bundle.getBoolean("orderBy"));
				}
				if (bundle.containsKey("episodes")) {
					ArrayList<VideoDetailItem> items = bundle
							.getParcelableArrayList("episodes");
					mPlayData.setEpisodes(items);
					// Stores a 1-based position in display order, or -1 when the list is empty or
					// contentId is empty.
					mPlayData.setCurrentEpisodeNum(findEpisodeIndex(mPlayData.getContentId(), items));
				}
				mPlayData
						.setProductId(TextUtils
								.isEmpty(bundle.getString("productId")) ? ""
								: bundle.getString("productId"));
				mPlayData.setNetworkType(CommonUtils.getNetworkOperator(context));
				// assignPlayUrls fills the per-definition URLs. The default definition "2", "1" or
				// "0" picks super, high or standard when present; otherwise the fallback takes the
				// highest one available.
				assignPlayUrls(bundle, context);
				if (mPlayData.getDefaultDefinition().equals("2") && mPlayData.hasSuperDefinition()) {
					mPlayData.setPlayUrl(mPlayData.getSuperDefinitionUrl());
					mPlayData.setCurrentDefinition("superDefinition");
				} else if (mPlayData.getDefaultDefinition().equals("1") && mPlayData.hasHighDefinition()) {
					mPlayData.setPlayUrl(mPlayData.getHighDefinitionUrl());
					// High definition is named by the empty string here, in selectBestResolution
					// and in the fallback, so isTopResolution comparisons depend on that naming.
					mPlayData.setCurrentDefinition("");
				} else if (mPlayData.getDefaultDefinition().equals("0") && mPlayData.hasStandardDefinition()) {
					mPlayData.setPlayUrl(mPlayData.getStandardDefinitionUrl());
					mPlayData.setCurrentDefinition("standardDefinition");
				} else {
					selectFallbackDefinition();
				}

				// Play type "3" marks the content live; live content skips position saving and
				// gesture seeking.
				if (mPlayData.getPlayType().equals("3")) {
					mPlayData.setLive(true);
				}
			}
			// A local path overrides any network URL chosen above and marks the content local,
			// which makes isTopResolution return true.
			if (bundle != null && bundle.containsKey("localVideoPath")) {
				mPlayData.setPlayUrl(bundle.getString("localVideoPath"));
				mPlayData.setTitle(bundle.getString("title"));
				mPlayData.setLocal(true);
			}
			// Once the best definition is recorded and data is marked present,
			// onSurfaceViewCreated opens the video if focus and surface allow.
			selectBestResolution();
			mHasPlayData = true;
			onSurfaceViewCreated();
			Logger.verbose(TAG, "mPlayData.playType = "
					+ (mPlayData.getPlayType() + "contentId--> "
							+ (mPlayData.getContentId() + "nplayUrl = "
									+ (mPlayData.getPlayUrl() + "bundle = " + bundle
											.toString()))));
			Logger.verbose(TAG, "duration = " + mPlayData.getDuration());
			if (mPlayData.getPlotAspects() != null) {
				for (int i = 0; i < mPlayData.getPlotAspects().length; i++) {
					Logger.verbose(TAG, "mPlayData.getPlotAspects[" + i + "]= "
							+ mPlayData.getPlotAspects()[i].toString());
				}
			}
		}
	}
	/**
	 * If no availability flag is set, no setter runs and bestResolution keeps whatever reset()
	 * left.
	 */
	private void selectBestResolution() {
		// the highest available resolution is set last and wins
		if (mPlayData.hasSmoothDefinition()) {
			mPlayData.setBestResolution("smoothDefinition");
		}
		if (mPlayData.hasStandardDefinition()) {
			mPlayData.setBestResolution("standardDefinition");
		}
		if (mPlayData.hasHighDefinition()) {
			mPlayData.setBestResolution("");
		}
		if (mPlayData.hasSuperDefinition()) {
			mPlayData.setBestResolution("superDefinition");
		}

		if (mPlayData.hasOriginalPicture()) {
			mPlayData.setBestResolution("originalpicture");
		}
		Logger.verbose(TAG, "mPlayData.bestResolution = "
						+ mPlayData
								.getBestResolution());
	}

	/**
	 * Used by the special-time check to suppress the higher-resolution toast when nothing better
	 * exists or the video is local.
	 */
	private boolean isTopResolution() {
		if (mPlayData.isLocal()
				|| mPlayData.getBestResolution().equals(mPlayData.getCurrentDefinition())) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the match's 1-based display number: ascending gives index+1, descending gives
	 * size-index. With 10 episodes and a match at index 2, ascending gives 3 and descending gives
	 * 8. With no match, index stays 0, giving 1 or size.
	 */
	private int findEpisodeIndex(String contentId,
			ArrayList<VideoDetailItem> episodes) {

		if (episodes.isEmpty() || TextUtils.isEmpty(contentId)) {
			return -1;
		}

		int index = 0;
		for (int i = 0; i < episodes.size(); i++) {
			VideoDetailItem vto = episodes.get(i);
			if (vto != null) {
				String s = vto.getContentId();
				if (!TextUtils.isEmpty(s) && s.equalsIgnoreCase(contentId)) {
					index = i;
					break;
				}
			}
		}

		return mPlayData.isEpisodeOrderAscend() ? (index + 1) : (episodes
				.size() - index);
	}

	/**
	 * Maps each entry's quality id into a definition slot using two tables: one for play types
	 * other than "2" and "3", and one for those two. A null quality id shows a toast, finishes the
	 * Activity and stops the loop.
	 */
	private void assignPlayUrls(Bundle bundle2, Context context) {
		int num = bundle2.getParcelableArray("VideoPlayArray").length;
		VideoPlayInfo.VideoPlay[] VODVideos = new VideoPlayInfo.VideoPlay[num];

		Logger.verbose(TAG, "VODVideos.lenth = " + num);
		for (int i = 0; i < num; i++) {
			VODVideos[i] = (VideoPlayInfo.VideoPlay) bundle2
					.getParcelableArray("VideoPlayArray")[i];
		}

		for (int i = 0; i < VODVideos.length; i++) {
			VideoPlayInfo.VideoPlay vsb = VODVideos[i];
			Logger.verbose(TAG, "qualityid = " + vsb.getQualityId());
			if (vsb.getQualityId() == null) {
				Toast.makeText(context, R.string.toast_wrong_video_address,
						Toast.LENGTH_SHORT).show();
				((Activity) this.context).finish();
				break;

			}
			// Quality "1" counts as smooth only when it is the sole entry. "16" and "512" share
			// the super slot, and once "16" is stored a later "512" is ignored; entries 512 then
			// 16 end with 16, and 16 then 512 keep 16. "2" and "4" share standard the same way,
			// with "2" kept.
			if (!mPlayData.getPlayType().equals("3")&&!mPlayData.getPlayType().equals("2")) {
				if (vsb.getQualityId().equals("1") && VODVideos.length == 1) {
					mPlayData.setSmoothDefinitionUrl(vsb.getPlayUrl());
					mPlayData.setHasSmoothDefinition(true);
				} else if (vsb.getQualityId().equals("16")
						|| vsb.getQualityId().equals("512")) {
					// The empty branch deliberately keeps the already stored preferred id.
					if (mPlayData.hasSuperDefinition() && mPlayData.getSuperQualityId().equals("16")) {

					} else {
						mPlayData.setSuperDefinitionUrl(vsb.getPlayUrl());
						mPlayData.setSuperQualityId(vsb.getQualityId());
						mPlayData.setHasSuperDefinition(true);
					}

				} else if (vsb.getQualityId().equals("8")) {
					mPlayData.setHighDefinitionUrl(vsb.getPlayUrl());
					mPlayData.setHasHighDefinition(true);
				} else if (vsb.getQualityId().equals("2")
						|| vsb.getQualityId().equals("4")) {
					if (mPlayData.hasStandardDefinition() && mPlayData.getStandardQualityId().equals("2")) {

					} else {
						mPlayData.setStandardDefinitionUrl(vsb.getPlayUrl());
						mPlayData.setStandardQualityId(vsb.getQualityId());
						mPlayData.setHasStandardDefinition(true);
					}

				} else if (vsb.getQualityId().equals("4096")) {

					mPlayData.setOriginalPictureUrl(vsb.getPlayUrl());
					mPlayData.setHasOriginalPicture(true);
				}
			} else {
				// In this table "1" and "2" share smooth with "2" kept, and "4", "8" and "512"
				// share standard with "8" kept. "1024" maps to high and "2048" to super.
				if (vsb.getQualityId().equals("1")
						|| vsb.getQualityId().equals("2")) {
					if (mPlayData.hasSmoothDefinition()
							&& mPlayData.getSmoothQualityId().equals("2")) {

					} else {
						mPlayData.setSmoothDefinitionUrl(vsb.getPlayUrl());
						mPlayData.setSmoothQualityId(vsb.getQualityId());
						mPlayData.setHasSmoothDefinition(true);
					}

				} else if (vsb.getQualityId().equals("4")
						|| vsb.getQualityId().equals("8")
						|| vsb.getQualityId().equals("512")) {
					if (mPlayData.hasStandardDefinition() && mPlayData.getStandardQualityId().equals("8")) {

					} else {
						mPlayData.setStandardDefinitionUrl(vsb.getPlayUrl());
						mPlayData.setStandardQualityId(vsb.getQualityId());
						mPlayData.setHasStandardDefinition(true);
					}

				} else if (vsb.getQualityId().equals("1024")) {
					mPlayData.setHighDefinitionUrl(vsb.getPlayUrl());
					mPlayData.setHasHighDefinition(true);
				} else if (vsb.getQualityId().equals("2048")) {
					mPlayData.setSuperDefinitionUrl(vsb.getPlayUrl());
					mPlayData.setSuperQualityId(vsb.getQualityId());
					mPlayData.setHasSuperDefinition(true);
				}
			}

		}
	}

	/**
	 * Tries the highest definition first: original, super, high, standard, then smooth. With none
	 * available it shows a toast and leaves the play URL unchanged.
	 */
	private void selectFallbackDefinition() {
		if (mPlayData.hasOriginalPicture()) {
			mPlayData.setPlayUrl(mPlayData.getOriginalPictureUrl());
			mPlayData.setCurrentDefinition("originalpicture");
		} else if (mPlayData.hasSuperDefinition()) {
			mPlayData.setPlayUrl(mPlayData.getSuperDefinitionUrl());
			mPlayData.setCurrentDefinition("superDefinition");
		} else if (mPlayData.hasHighDefinition()) {
			mPlayData.setPlayUrl(mPlayData.getHighDefinitionUrl());
			mPlayData.setCurrentDefinition("");
		} else if (mPlayData.hasStandardDefinition()) {
			mPlayData.setPlayUrl(mPlayData.getStandardDefinitionUrl());
			mPlayData.setCurrentDefinition("standardDefinition");
		} else if (mPlayData.hasSmoothDefinition()) {
			mPlayData.setPlayUrl(mPlayData.getSmoothDefinitionUrl());
			mPlayData.setCurrentDefinition("smoothDefinition");
		} else {
			new ToastHelper(context).show("视频地址错误！", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Takes the engine singleton and keeps the special-time check off until hideLoading arms it.
	 * Retry hides its view and asks the engine to retry; the centre button starts playback and
	 * notifies the playback listener.
	 */
	public void initViews() {
		mediaPlayer = PlayerEngine.getInstance();
		mediaPlayer.setSpecialTimeEnabled(false);
		mLoadingView = (LinearLayout) mRootView
				.findViewById(R.id.video_loading_bar);
		mGuideView = (ImageView) mRootView.findViewById(R.id.video_guide);
		mBufferAnimation = (AnimationDrawable) ((ImageView) mLoadingView
				.findViewById(R.id.iv_loading)).getBackground();
		mRetryView = (TextView) mRootView.findViewById(R.id.video_retry);
		mRetryView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mRetryView.setVisibility(View.GONE);
				mediaPlayer.retry();
			}
		});

		mPlayButton = (ImageButton) mRootView
				.findViewById(R.id.video_center_play);

		mPlayButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mPlayButton.setVisibility(View.GONE);
				mediaPlayer.start();
				if (mPlaybackListener != null) {
					mPlaybackListener.onMediaPlay();
				}
			}
		});
		mGuideView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mGuideView.setVisibility(View.GONE);

			}
		});
		androidVideoPlayer();
		if (mUseMeida) {
			initmMediaController();
		} else {
			initmPopupWindow();
		}

	}

	/**
	 * Registers this fragment as surface, single-tap and double-tap listener and binds the
	 * VideoView, then applies sizing for the current mode. onResume calls it again when the
	 * surface is gone.
	 */
	private void androidVideoPlayer() {
		mediaPlayer.setOnSurfaceViewCreatedListener(this);
		mediaPlayer.setOnSingleTapListener(this);
		mediaPlayer.setOnDoubleTapListener(this);
		mediaPlayer.setVideoView((VideoView) mRootView.findViewById(R.id.videoview));

		setPlayerMode(mUseMeida);
	}

	/**
	 * Hides the popup manager overlay first so only one layer is visible. Hide events re-arm the
	 * auto-hide timer, and an unlock sets the pending flag so the next lock change may show the
	 * centre button.
	 */
	public void initmMediaController() {
		releaseSecondLayer();
		mMediaController = MediaPlayerController.getInstance(context);
		mMediaController.setPlayerListener(mPlaybackListener);
		mMediaController.setFragmentListener(mPopupBundleListener);
		mMediaController.init(context);
		mMediaController.setHideListener(new MediaPlayerController.OnHideListener() {

			@Override
			public void onHide() {
				scheduleHide();

			}
		});
		mMediaController
				.setLockListener(new MediaPlayerController.OnLockChangeListener() {

					@Override
					public void onUnlock() {
						mPlayIconPendingFlag = true;
					}

					@Override
					public void onLockChanged(boolean isLock) {
						setCenterPlayVisible(isLock);
					}
				});
	}

	/**
	 * Counterpart of initmMediaController for the popup manager; it hides the controller layer
	 * first.
	 */
	public void initmPopupWindow() {
		releaseFirstLayer();
		mPopupWindow = PlayerPopupManager.getInstance(context);

		mPopupWindow.setPlaybackCallback(mPlaybackListener);
		mPopupWindow.init(context);
		// mSecPopModel must be set through setSecPopModel before this runs to take effect.
		mPopupWindow.setBottomVisible(mSecPopModel);
		mPopupWindow
				.setMessageListener(new PlayerPopupManager.MessageListener() {

					@Override
					public void onMessage() {
						scheduleHide();

					}
				});

		mPopupWindow
				.setStateListener(new PlayerPopupManager.PlaybackStateListener() {
					@Override
					public void onControlsHidden() {

						mPlayIconPendingFlag = true;
					}

					@Override
					public void onControlsVisibilityChanged(boolean isShow) {

						setCenterPlayVisible(isShow);
					}
				});

	}

	public void releaseFirstLayer() {
		if (mMediaController != null) {
			mMediaController.dismissAll();
		}

	}

	public void releaseSecondLayer() {

		if (mPopupWindow != null) {
			mPopupWindow.hideAll();
		}

	}

	/**
	 * Playback is enabled only when arguments have been supplied.
	 */
	private void setPlayerMsg() {
		updateStatusBarHeight();
		if (bundle == null) {
			mediaPlayer.setPlayEnabled(false);
		} else {
			mediaPlayer.setPlayEnabled(true);
		}
	}

	/**
	 * Takes the status bar height from the top of the visible window frame and stores it in the
	 * static ScreenConfig field.
	 */
	private void updateStatusBarHeight() {
		Rect frame = new Rect();
		((Activity) context).getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);

		// When the frame starts at 0, the internal status_bar_height dimension is read by
		// reflection; any failure leaves the height at 0.
		if (frame.top == 0) {
			int statusBarHeight = 0;
			try {
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object obj = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = Integer.parseInt(field.get(obj).toString());
				statusBarHeight = getResources().getDimensionPixelSize(x);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			ScreenConfig.STATUSBARHEIGHT = statusBarHeight;
		} else {
			ScreenConfig.STATUSBARHEIGHT = frame.top;
		}
		Logger.verbose(TAG,
				"Constants.STATUSBARHEIGHT = " + ScreenConfig.STATUSBARHEIGHT);
	}

	@SuppressLint("NewApi")
	private void setPlayerListeners() {
		// Asks the stock music player to pause through its service-command broadcast before this
		// player installs its listeners.
		final AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		Intent intent = new Intent("com.android.music.musicservicecommand");
		intent.putExtra("command", "pause");
		context.sendBroadcast(intent);

		// Sends message 2 to clear loading, then advances. A visible episode list plays the next
		// episode. Failing that, a related item is written into the current bundle and posted to
		// the active overlay as message 23 or 22 and to the play-request listener. With neither,
		// the Activity finishes.
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {

				mHandler.sendEmptyMessage(2);
				// mHasPlayData is cleared after posting so a surface callback cannot reopen the
				// finished episode before new data arrives.
				if (mPlayData.isEpisodeVisible()) {
					autoPlayNextEpisode();
					mHasPlayData = false;
				} else if (mRelateItem != null) {
					bundle.putString("contentId", mRelateItem.getContentId());
					bundle.putString("parentContentid",
							mRelateItem.getContentId());
					bundle.putString("productId", mRelateItem.getProductId());
					bundle.putString("title", mRelateItem.getTitle());
					bundle.putString("description",
							mRelateItem.getDescription());
					// For the related item the cover prefers the HimgM7 image when it is not
					// empty.
					bundle.putString(
							"cover",
							TextUtils.isEmpty(mRelateItem.getHimgM7()) ? mRelateItem
									.getImgM7() : mRelateItem.getHimgM7());
					if (mUseMeida) {
						mMediaController.postToControlHandler(23, bundle);
					} else {
						mPopupWindow.sendMessage(22, bundle);
					}
					if (mPlayRequestListener != null) {
						mPlayRequestListener.onPlayRequest(bundle);
					}
				} else {
					((Activity) context).finish();
				}

			}
		});

		mediaPlayer.setOnPositionChangedListener(new PlayerEngine.OnPositionChangedListener() {

			@Override
			public void onPositionChanged(int currentPosition) {

			}
		});

		// Reports the error code pair, clears loading and shows the retry view; false tells the
		// engine the error was not consumed here.
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {

				StatsReporter.reportError(100000, "err:what = " + what
						+ "extra = " + extra);
				onPlayerError();

				return false;
			}
		});

		// Only buffering start and track lagging show a toast. Buffering end is left to
		// OnBufferingListener, which hides the indicator.
		mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				int resId = 0;
				switch (what) {
				case MediaPlayer.MEDIA_INFO_BUFFERING_START:
					resId = R.string.toast_to_loading;
					mPlayData.setBuffering(true);
					mPlayData.setStartLoadingTime(new Date().getTime());
					// Buffering more than 3 s past the resume point counts as mid-play buffering:
					// with playTime 60000 and position 64000 the difference is 4000, so the flag
					// is cleared.
					if (mediaPlayer.getCurrentPosition() - mPlayData.getPlayTime() > 3000) {
						mIsNoSecBufferingIcon = false;
					}
					Logger.verbose(TAG, "-->onInfo StartLoadingTime = "
							+ mPlayData.getStartLoadingTime());
					break;
				case MediaPlayer.MEDIA_INFO_BUFFERING_END:
					break;
				case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
					resId = R.string.toast_info_video_track_lagging;
					break;
				default:
					break;
				}
				if (resId != 0) {
					Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
				}
				return false;
			}

		});

		// The flag set here lets the next hideLoading arm the special-time check.
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				Logger.info(TAG, "onPrepared");
				mPreparedFlag = true;
				mRetryView.setVisibility(View.GONE);

			}

		});

		mediaPlayer.setOnStateListener(new PlayerEngine.OnStateListener() {
		});

		// Buffering events are posted to the Handler instead of touching views directly, with the
		// progress percent carried in arg1.
		mediaPlayer.setOnBufferingListener(new PlayerEngine.OnBufferingListener() {

			@Override
			public void onBufferingStart(int progress) {
				Message loading = mHandler
						.obtainMessage(1);
				loading.arg1 = progress;
				mHandler.sendMessage(loading);
				mPlayData.setLoading(true);
			}

			@Override
			public void onBufferingEnd() {
				mHandler.sendEmptyMessage(2);
				mPlayData.setLoading(false);
			}
		});

		mediaPlayer.setOnSurfaceChangedListener(new PlayerEngine.OnSurfaceChangedListener() {

			@Override
			public void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width) {

			}
		});

		// Fires once at the position set in hideLoading. It shows the higher-resolution toast only
		// if no mid-play buffering or seek happened and a better definition exists, then turns the
		// check off.
		mediaPlayer.setOnSpecialTimeListener(new PlayerEngine.OnSpecialTimeListener() {
			@Override
			public void onSpecialTime(int progress) {
				Logger.verbose(TAG, "" + progress
						+ "mIsNoSecBufferingIcon = " + mIsNoSecBufferingIcon);
				if (!isTopResolution() && mIsNoSecBufferingIcon) {
					mHandler.sendEmptyMessage(3);
				}
				mediaPlayer.setSpecialTimeEnabled(false);
			}

		});

		// A handled seek clears the flag, so the resolution toast is not shown after manual
		// seeking.
		mediaPlayer.setOnSeekListener(new PlayerEngine.OnSeekListener() {

			@Override
			public void onSeek(int what, boolean handled) {
				if (handled) {
					mIsNoSecBufferingIcon = false;
				}
			}
		});
		mediaPlayer.setOnRetryListener(new PlayerEngine.OnRetryListener() {

			@Override
			public void onRetry() {
				mRetryView.setVisibility(View.GONE);
			}
		});

		// Volume gesture, active only in full-screen mode with no controller dialog and sound not
		// muted. The percent is shown through the controller toast and committed by updateToast at
		// scroll end.
		mediaPlayer.setOnVerticalScrollListener(new PlayerEngine.OnVerticalScrollListener() {

			@Override
			public void onVerticalScroll(View v, float distanceY) {

				if (mUseMeida) {
					if (!mMediaController.isPlayerDialogShowing()
							&& !mPlayData.isMuted()) {
						int maxVolume = audioManager
								.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
						// Dead zone: movements strictly between -0.5 and 0.5 change nothing.
						if (distanceY > -0.5 && distanceY < 0.5) {
						} else {
							int volumeAdjustPercent;
							if (distanceY > 0.5 && distanceY < 3) {
								volumeAdjustPercent = 1;
							} else if (distanceY > -3 && distanceY < -0.5) {
								volumeAdjustPercent = -1;
							} else {
								// Large movements scale by 3.5 and truncate: 10 gives 2 and -7
								// gives -2. Exactly 0.5 or 3 also land here and truncate to 0.
								volumeAdjustPercent = (int) (distanceY / 3.5);
							}
							// The first step derives a percent from the stream volume: 7 of 15
							// gives 46. The sum is then clamped to 0 through 100.
							if (mCurrentVolumePercent == -1) {
								int currentVolume = audioManager
										.getStreamVolume(AudioManager.STREAM_MUSIC);
								mCurrentVolumePercent = currentVolume * 100
										/ maxVolume;
							}
							mCurrentVolumePercent += volumeAdjustPercent;
							if (mCurrentVolumePercent < 0) {
								mCurrentVolumePercent = 0;
							} else if (mCurrentVolumePercent > 100) {
								mCurrentVolumePercent = 100;
							}
							mMediaController.showToast("volumChange",
									mCurrentVolumePercent);
							Logger.debug(
									TAG,
									"mCurrentVolumePercent = "
											+ mCurrentVolumePercent
											+ "volumeAdjustPercent = "
											+ volumeAdjustPercent + "distanceY"
											+ distanceY);
						}
					}
				}
			}

			@Override
			public void onVerticalScrollEnd() {

				if (mUseMeida) {
					if (!mMediaController.isPlayerDialogShowing()
							&& !mPlayData.isMuted()) {
						mMediaController.updateToast("volumChange",
								mCurrentVolumePercent);
						mCurrentVolumePercent = -1;
					}
				}
			}
		});
		// Seek gesture, ignored for live content or while a controller dialog shows. The target
		// accumulates from the current position and is committed at scroll end.
		mediaPlayer.setOnHorizontalScrollListener(new PlayerEngine.OnHorizontalScrollListener() {

			@Override
			public void onHorizontalScroll(View v, float distanceX) {
				if (mUseMeida) {
					if (mMediaController.isPlayerDialogShowing()) {
						return;
					}
					if (mPlayData.isLive()) {
						return;
					}
					int maxVideoLength = mediaPlayer.getDuration();
					if (seekProgress == -1) {
						seekProgress = mediaPlayer.getCurrentPosition();
					}

					int positionAdjustProgress = 0;
					// Movements strictly between -3 and 3 are ignored.
					if (distanceX > -3 && distanceX < 3) {
					} else {
						// Integer division and sign flip, so moving left seeks forward. The step
						// is duration*steps/720 ms: with a 3600000 ms video, -9 gives 3 steps and
						// 15000 ms forward, while 4 gives -1 step and 5000 ms back. The result is
						// clamped to 0 through the duration.
						distanceX = -(int) (distanceX) / 3;
						positionAdjustProgress = (int) ((maxVideoLength
								* distanceX / 60) / 12);
						Logger.debug(TAG, "positionAdjustProgress = "
								+ positionAdjustProgress + "distanceX"
								+ distanceX);
						seekProgress += positionAdjustProgress;
						if (seekProgress < 0) {
							seekProgress = 0;
						} else if (seekProgress > maxVideoLength) {
							seekProgress = maxVideoLength;
						}
						mMediaController.showToast("videoSeek", seekProgress);
					}
				}
			}

			@Override
			public void onHorizontalScrollEnd() {
				if (mUseMeida) {
					if (mMediaController.isPlayerDialogShowing()) {
						return;
					}
					if (mPlayData.isLive()) {
						return;
					}
					mMediaController.updateToast("videoSeek", seekProgress);
					seekProgress = -1;
				}
			}
		});

	}

	/**
	 * Message 2 clears loading before the retry view appears, and the centre button is hidden so
	 * only retry is offered.
	 */
	protected void onPlayerError() {
		mHandler.sendEmptyMessage(2);
		setCenterPlayVisible(false);
		mRetryView.setVisibility(View.VISIBLE);
	}

	/**
	 * The current episode number is the 1-based display number set by findEpisodeIndex. The next
	 * item is sent to the active overlay (23 or 22) and to the episode listener.
	 */
	private void autoPlayNextEpisode() {
		int currenEpisodeNum = mPlayData.getCurrentEpisodeNum();
		ArrayList<VideoDetailItem> episodes = mPlayData.getEpisodes();
		Logger.verbose(TAG, "--> autoPlayNextEpisode  currenEpisodeNum= "
				+ currenEpisodeNum);
		int num;
		if (episodes != null) {
			num = episodes.size();
		} else {
			num = 0;
		}

		// Reaching or passing the list size means the last episode finished, so the Activity
		// closes.
		if (currenEpisodeNum >= num) {
			((Activity) context).finish();
		} else {
			Bundle extras = mPlayData.getExtras();
			if (extras != null) {
				int index = 0;
				VideoDetailItem vto;
				// Ascending, the 1-based number is already the next 0-based index. Descending,
				// index = size-num-1: with 10 episodes and number 3 (index 7), the next is index
				// 6.
				if (mPlayData.isEpisodeOrderAscend()) {
					vto = episodes.get(currenEpisodeNum);
				} else {
					index = num - currenEpisodeNum - 1;
					vto = episodes.get(index);
				}

				extras.putString("contentId", vto.getContentId());
				extras.putString("parentContentid", mPlayData.getParentContentId());
				extras.putString("productId", vto.getProductId());
				extras.putString("title", vto.getTitle());
				extras.putString("description", vto.getDescription());
				// Here the cover prefers ImgM7, the reverse of the related-item path in
				// onCompletion.
				extras.putString("cover",
						TextUtils.isEmpty(vto.getImgM7()) ? vto.getHimgM7()
								: vto.getImgM7());
				if (mUseMeida) {
					mMediaController.postToControlHandler(23, extras);
				} else {
					mPopupWindow.sendMessage(22, extras);
				}
				mEpisodeSelectListener.onEpisodeSelected(vto.getContentId());
				Logger.verbose(TAG,
						"nextEpisode contentId = " + vto.getContentId());
			}
		}
	}

	/**
	 * Toggles the controller. When it is hidden, a visible share popup is closed instead;
	 * otherwise controls show with the auto-hide armed unless popups are disabled. When it is
	 * showing, the timer is cancelled and everything, share popup included, is dismissed.
	 */
	private void showFirstLayerPopups() {
		Logger.debug(TAG, "showFirstLayerPopupWindows");
		if (!mMediaController.isPlayerDialogShowing()) {
			if (isOptionsPopupVisible()) {
				dismissOptionsPopup();
			} else {
				if (!isPopupDisabled) {
					scheduleHide();
					mMediaController.showControls();
				}
			}
		} else {
			cancelScheduledHide();
			dismissAllPopupWindows();
			dismissOptionsPopup();
		}

	}

	/**
	 * Same toggle for the popup manager, keyed on its top bar, with no share-popup handling.
	 */
	private void showSecondLayerPopups() {
		Logger.debug(TAG, "showFirstLayerPopupWindows");
		if (!mPopupWindow.isTopBarShowing()) {
			if (!isPopupDisabled) {
				scheduleHide();
				mPopupWindow.showControls();
			}
		} else {
			cancelScheduledHide();
			dismissAllPopupWindows();
		}

	}

	public void dismissAllPopupWindows() {
		Logger.debug(TAG, "dissmissAllPopupWin");
		if (mUseMeida) {
			mMediaController.dismissAll();
		} else {
			mPopupWindow.hideAll();
		}

	}

	private void dismissOptionsPopup() {
		ShareHelper helper = ShareHelper.getInstance(((Activity) context));
		helper.dismissPopup();
	}

	private boolean isOptionsPopupVisible() {
		ShareHelper helper = ShareHelper.getInstance(((Activity) context));
		return helper.isPopupShowing();
	}

	/**
	 * Does nothing before views exist or without arguments. While loading shows, it records
	 * whether the overlay was visible, then toggles the active layer.
	 */
	public void onPlayerTapped() {
		if (mLoadingView == null || bundle == null) {
			return;
		} else {
			if (mLoadingView.isShown() && isPopupShowing()) {
				popupWasShown = true;
			} else if (mLoadingView.isShown() && !isPopupShowing()) {
				popupWasShown = false;
			}
			if (mUseMeida) {
				showFirstLayerPopups();
			} else {
				showSecondLayerPopups();
			}
		}
	}

	/**
	 * Called at loading start and end. It always re-arms the auto-hide, but shows the overlay only
	 * if it was not already up during loading, the window is focused, popups are enabled and the
	 * layer is hidden, notifying the state listener with true.
	 */
	private void showPopupIfNeeded() {
		scheduleHide();
		if (!popupWasShown) {
			if (hasFocus) {
				if (mUseMeida) {
					if (!mMediaController.isPlayerDialogShowing()) {
						if (!isPopupDisabled) {
							if (mPopupStateListener != null) {
								mPopupStateListener.onPopupStateChanged(true);
							}
							mMediaController.showControls();
						}
					}
				} else {
					if (!mPopupWindow.isTopBarShowing()) {
						if (!isPopupDisabled) {
							if (mPopupStateListener != null) {
								mPopupStateListener.onPopupStateChanged(true);
							}
							mPopupWindow.showControls();
						}
					}
				}
			}
		}
	}

	public boolean isPopupShowing() {
		if (mUseMeida) {
			return mMediaController.isPlayerDialogShowing();
		} else {
			return mPopupWindow.isTopBarShowing();
		}

	}

	public void setViewClickListener(ViewClickListener listener) {
		mViewClickListener = listener;
	}

	public void setPopupStateListener(PopupStateListener listener) {
		mPopupStateListener = listener;
	}

	public void setEpisodeSelectListener(EpisodeSelectListener listener) {
		mEpisodeSelectListener = listener;
	}

	public void setPlayRequestListener(PlayRequestListener listener) {
		mPlayRequestListener = listener;
	}

	public void setPopupBundleListener(PopupBundleListener listener) {
		mPopupBundleListener = listener;
	}

	/**
	 * A registered click listener replaces the default toggle; returning false leaves the tap
	 * unconsumed for the engine.
	 */
	@Override
	public boolean onSingleTap(View v) {
		if (mLoadingView.isShown() && isPopupShowing()) {
			popupWasShown = true;
		} else if (mLoadingView.isShown() && !isPopupShowing()) {
			popupWasShown = false;
		}
		if (mViewClickListener != null) {
			mViewClickListener.onViewClick(v);
		} else {
			onPlayerTapped();
		}
		return false;
	}

	/**
	 * In small mode it requests landscape. In full-screen mode it swaps ORIGINAL and FULL scale;
	 * other scales are left as they are, but the controller still switches its scale mode.
	 */
	@Override
	public void onDoubleTap(View v) {
		if (isOrientationChangeEnabled) {
			if (!mUseMeida) {
				((Activity) context)
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				switch (mediaPlayer.getVideoScale()) {
				case ORIGINAL:
					mediaPlayer.setVideoScale(PlayerEngine.VideoScale.FULL);
					break;
				case FULL:
					mediaPlayer.setVideoScale(PlayerEngine.VideoScale.ORIGINAL);
					break;
				default:
					break;
				}
				mMediaController.switchScaleMode();
			}
		}
	}

	/**
	 * Cancelling first keeps at most one pending hide message, so each interaction restarts the
	 * full delay.
	 */
	private void scheduleHide() {
		cancelScheduledHide();
		mHandler.sendEmptyMessageDelayed(0,
				mPopUpDisappearedTime * 1000);
	}

	private void cancelScheduledHide() {
		mHandler.removeMessages(0);
	}

	/**
	 * Reached through message 1. It is ignored in the error state or when detached. -1 shows the
	 * starting text and values above 100 are shown as 100.
	 */
	public void showLoading(int arg1) {
		if(mediaPlayer.getPlayState()==PlayerEngine.PlayState.ERROR||!mActivityCreated) return;
		Logger.verbose(TAG, "--> loadingStart = percent =" + arg1);
		mBufferAnimation.start();
		mLoadingView.setVisibility(View.VISIBLE);
		String pecent = null;
		if (arg1 == -1) {
			pecent = getString(R.string.video_loading_start);
		} else if (arg1 > 100) {
			pecent = getString(R.string.video_loading_pecent, 100);
		} else {
			pecent = getString(R.string.video_loading_pecent, arg1);
		}
		((TextView) mRootView.findViewById(R.id.video_loading_percent))
				.setText(pecent);
		showPopupIfNeeded();
		mLoadingMode = true;
		setCenterPlayVisible(false);
	}

	/**
	 * Reached through message 2 and from onDestroyView. The first call after prepare arms the
	 * special time; if the indicator was visible it is hidden and a buffering pause started in
	 * onInfo is timed.
	 */
	public void hideLoading() {
		Logger.verbose(TAG, "--> loadingCompleted");
		int specilalTime = 0;
		// Position 2000 gives a special time of 482000.
		if (mPreparedFlag) {
			mPreparedFlag = false;
			mIsNoSecBufferingIcon = true;
			specilalTime = mediaPlayer.getCurrentPosition()
					+ SPECILALTIMETHRESHOLD;
			mediaPlayer.setSpecialTime(true, specilalTime);
			Logger.verbose(TAG, "specialtimestamp = "
					+ specilalTime);
		}
		if (mLoadingView.getVisibility() == View.VISIBLE) {
			mLoadingView.setVisibility(android.view.View.GONE);
			mBufferAnimation.stop();
			showPopupIfNeeded();
			popupWasShown = false;
			// A pause of 10000 ms or more prompts at once and resets the count. One of 5000 ms or
			// more only increments it, so three 6-second pauses count 1, 2, 3 and the third
			// prompts.
			if (mPlayData.isBuffering()) {
				mPlayData.setBuffering(false);
				long intervals = new Date().getTime()
						- mPlayData.getStartLoadingTime();
				if (intervals >= LONGBUFFERINTERVALTHRESHOLD) {
					if (mUseMeida) {
						mMediaController.showRateChange(context,
								7000);
					} else {
						mPopupWindow.showRateToast(context,
								7000);
					}
					mPlayData.setBufferCount(0);
				} else if (intervals >= BUFFERINTERVALTHRESHOLD) {
					int Buffercount = mPlayData.getBufferCount();
					mPlayData.setBufferCount(Buffercount + 1);
				}
				if (mPlayData.getBufferCount() > BUFFERCOUNTTHRESHOLD) {
					if (mUseMeida) {
						mMediaController.showRateChange(context,
								7000);
					} else {
						mPopupWindow.showRateToast(context,
								7000);
					}
					mPlayData.setBufferCount(0);
				}
				Logger.verbose(TAG,
						"onInfo intervals = "
								+ intervals
								+ "getBufferCount = "
								+ mPlayData.getBufferCount());
			}
			mLoadingMode = false;
		}

	}

	/**
	 * Takes effect only on the next setPlayerMode(false).
	 */
	public void setScale(float scale) {
		mScale = scale;
	}

	/**
	 * Only PLAY and PAUSE notify the playback listener; STOP and RESET act on the engine alone.
	 */
	public void letMediaPlayDo(PlaybackAction what) {
		Logger.debug(TAG, "--> VideoPlayerFragment letMediaPlayDo()");
		if (what == PlaybackAction.PAUSE) {
			mediaPlayer.pause();
			if (mPlaybackListener != null) {
				mPlaybackListener.onMediaPause();
			}
		} else if (what == PlaybackAction.PLAY) {
			mediaPlayer.start();
			if (mPlaybackListener != null) {
				mPlaybackListener.onMediaPlay();
			}
		} else if (what == PlaybackAction.STOP) {
			mediaPlayer.stop();
		} else if (what == PlaybackAction.RESET) {
			mediaPlayer.reset();
		}

	}

	/**
	 * Updates the mode flag and shared full-screen state even when no engine exists yet; sizing
	 * and guide handling need mediaPlayer.
	 */
	public void setPlayerMode(boolean useMediaPlayer) {
		mUseMeida = useMediaPlayer;
		mPlayData.setFullScreen(useMediaPlayer);
		if (mediaPlayer != null) {
			if (useMediaPlayer) {
				mediaPlayer.setVideoSize(ScreenConfig.FULL_SCREEN_WIDTH,
						ScreenConfig.FULL_SCREEN_HEIGHT, useMediaPlayer);
				if (CommonUtils.isFirstFullScreen(context)) {
					CommonUtils.setFirstFullScreen(context, false);
					mGuideView.setVisibility(View.VISIBLE);
				} else {
					mGuideView.setVisibility(View.GONE);
				}
			} else {
				// Small mode uses the fixed small width and mScaleMode*mScale truncated to int as
				// height; the guide image is hidden when leaving full screen.
				mediaPlayer.setVideoSize(ScreenConfig.SMALL_SCREEN_WIDTH,
						(int) (mScaleMode * mScale), useMediaPlayer);
				if (mGuideView.getVisibility() == View.VISIBLE) {
					mGuideView.setVisibility(View.GONE);
				}
			}
		}
	}

	public enum PlaybackAction {
		PLAY, PAUSE, STOP, RESET
	}

	public interface ViewClickListener {
		boolean onViewClick(View v);
	}

	public interface PopupStateListener {
		boolean onPopupStateChanged(boolean isShowing);
	}

	/**
	 * Called from autoPlayNextEpisode with the next episode's contentId.
	 */
	public interface EpisodeSelectListener {
		boolean onEpisodeSelected(String contentId);
	}

	public interface PlayRequestListener {
		boolean onPlayRequest(Bundle bundle);
	}

	public interface PopupBundleListener {
		boolean onPopupBundle(Bundle bundle);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Live content (type "3") is not saved.
	 */
	private void savePlayPosition() {
		if (!mPlayData.getPlayType().equals("3")) {
			Logger.verbose(TAG, "mediaPlayer.getPreviousPosition() = "
					+ mediaPlayer.getPreviousPosition());
			// A previous position of 0 is treated as nothing to save, so an existing resume point
			// is not overwritten.
			if (mediaPlayer.getPreviousPosition() != 0) {
				mPlayData
						.setPlayTime(mediaPlayer.getPreviousPosition());
				Logger.verbose(TAG, "--> getPlayTime = "
						+ mPlayData.getPlayTime());
			}
		}

	}

	/**
	 * Submits one history record for the given state. Any exception is printed and swallowed; the
	 * response is only logged on code 0, and failures are ignored.
	 */
	private void addToHistory(VideoPlayerState videoPlayerParams) {
		String mContentId = videoPlayerParams.getContentId();
		int mPlayTime = videoPlayerParams.getPlayTime();
		String mPlayType = videoPlayerParams.getPlayType();
		int episodeNum = videoPlayerParams.getCurrentEpisodeNum();
		String parentContentId = videoPlayerParams
				.getParentContentId();


		try {
			Logger.debug(TAG, "add2History start getContentId() = "
					+ mContentId + "getPlayTime() = " + mPlayTime);
			// Nothing is sent without a nonzero play time and a non-empty content id.
			if (mPlayTime != 0 && !TextUtils.isEmpty(mContentId)) {
				Logger.debug(TAG, "add2History: playTime = "
						+ mPlayTime
						+ ", contentID = "
						+ mContentId
						+ "， playType = "
						+ mPlayType);

				// Play type "2" is submitted as "3"; other types pass unchanged.
				String submitPlayType = mPlayType.equals("2") ? "3" : mPlayType;
				// Episode 0 is sent as "0", negatives as "1", and positives as is; the time goes
				// in whole seconds, so 95500 ms becomes 95.
				String submitEpisode = episodeNum != 0
						? String.valueOf(episodeNum <= 0 ? 1 : episodeNum) : "0";

				VideoApiImpl api = new VideoApiImpl();
				api.submitHistory(submitPlayType,
						mContentId, parentContentId, mPlayTime / 1000,
						submitEpisode,
						new RequestCallback() {

							@Override
							public void onRequestSuccess(int method, Object data) {
								handleResponse(method, ((Response) data));
							}

							public void handleResponse(int method, Response response) {
								if (response != null) {
									if (response.getCode() == 0) {
										Logger.info(TAG, response.getMsg());
									}
								}
							}

							@Override
							public void onRequestFail(int method, Response data) {
							}

						});

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void saveHistory() {

		addToHistory(mPlayData);

	}

	/**
	 * Showing needs four conditions: a request to show, the pending flag, a non-error state and no
	 * loading; it then consumes the flag. A show request that fails them does nothing, while a
	 * hide is unconditional.
	 */
	public void setCenterPlayVisible(boolean isVisible) {
		if (isVisible && mPlayIconPendingFlag&&mediaPlayer.getPlayState()!=PlayerEngine.PlayState.ERROR&&!mLoadingMode) {
			mPlayButton.setVisibility(View.VISIBLE);
			mPlayIconPendingFlag = false;
		} else if (!isVisible) {
			mPlayButton.setVisibility(View.GONE);
		}
	}

	public void setSecPopModel(boolean isShown) {
		mSecPopModel = isShown;
	}

	/**
	 * When true, taps and loading events no longer open the overlays, though hiding still works.
	 */
	private boolean isPopupDisabled = false;
	/**
	 * When false, double taps do nothing.
	 */
	private boolean isOrientationChangeEnabled = true;

	public void setPopupDisabled(boolean mPopableFlag) {
		isPopupDisabled = mPopableFlag;
	}

	public void setOrientationChangeEnabled(boolean mPlayEmpty) {
		isOrientationChangeEnabled = mPlayEmpty;
	}

	public void setPlayEnabled(boolean mMediacodec) {
		if (mediaPlayer != null) {
			mediaPlayer.setPlayEnabled(mMediacodec);
		}
	}

	/**
	 * Posts any message code with arg1 to the Handler; only 0, 1, 2, 3 and 100 have effects, and
	 * 100 forwards the value to the active overlay.
	 */
	public void sendMessageWithArg(int arg2, int position) {
		Message msg = mHandler.obtainMessage(arg2);
		msg.arg1 = position;
		mHandler.sendMessage(msg);
	}
}
