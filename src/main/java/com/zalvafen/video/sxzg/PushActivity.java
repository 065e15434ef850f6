/*
 * Runs a remote-control screen for a video pushed to a DLNA renderer, with the actual device calls
 * made through the DlnaPushPresenter returned by getInstance().setup. onCreate reads a nested
 * "video_infos" bundle and then takes one of two paths. From the DLNA push screen it attaches to
 * the existing push and polls position and title. From any other source it sorts the passed
 * VideoPlay streams by quality id, picks a default and pushes it. Button presses become presenter
 * calls such as seek, volume, play/pause and stop, and the presenter reports back through the
 * PlaybackCallback methods and the numbered messages in handler. The global ApiConstants.isPushing
 * flag is set while a push is active and cleared in onDestroy or when no device is found.
 */
package com.zalvafen.video.sxzg;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.upnp.MediaControlPoint;
import com.zalvafen.video.sxzg.asynctasks.GetVideoInfoAsyncTask;
import com.zalvafen.video.sxzg.beans.VideoPlayInfo;
import com.zalvafen.video.sxzg.callback.PlaybackCallback;
import com.zalvafen.video.sxzg.constants.ApiConstants;
import com.zalvafen.video.sxzg.dlna.DlnaPushPresenter;
import com.zalvafen.video.sxzg.dlna.TysxCommandSender;
import com.zalvafen.video.sxzg.util.Logger;
import com.zalvafen.video.sxzg.util.ViewStateHelper;
import com.zalvafen.view.LoadingDialog;
import com.zalvafen.view.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Push播放页面
 */
public class PushActivity extends BaseActivity implements
		View.OnClickListener, View.OnLongClickListener, PlaybackCallback {
	private static final String TAG = "PushActivity";
	private boolean started = false;
	/**
	 * Push页面的来源,见FROM_*常量
	 * */
	private int fromType = -1;
	/**
	 * Values compared with fromType. FROM_DLNA_PUSH_ACTIVITY selects the attach-to-existing-push
	 * path in onCreate and locks quality and recycle, and the other two decide what handleRecycle
	 * does after stopping.
	 */
	private final static int FROM_VIDEO_PLAY_ACTIVITY = 1;
	private final static int FROM_PROUDCT_ACTIVITY = 2;
	private final static int FROM_DLNA_PUSH_ACTIVITY = 3;
	/**
	 * Read from "push_type". Each control method checks for PUSH before touching pushPlayer, so
	 * any other value leaves pushPlayer unset and the pad inert, except the OK button.
	 */
	private int pushType = -1;
	private final static int PUSH = 1;

	private Context context;
	private Bundle extras;
	/**
	 * Assigned only in initPlayer and null before that, which is why onDestroy checks it before
	 * use.
	 */
	private DlnaPushPresenter pushPlayer;
	
	private Button recycleButton;
	private Button qualityButton;
	private SeekBar seekBar;
	private Button upButton;
	private Button downButton;
	private LinearLayout centerLayout;
	private Button leftButton;
	private Button rightButton;
	private Button centerOkButton;
	private ImageButton playPauseButton;
    private TextView titleView;
    private TextView playedTimeView;
    private TextView totalTimeView;
    private LinearLayout qualityLayout;
    private LinearLayout recycleLayout;
    private RelativeLayout circleLayout;
    
    /**
     * Written only by updateViewMode. MODE_RESERVE shows the OK button and hides recycle and
     * play/pause, and MODE_PUSH does the reverse.
     */
    private int viewMode = -1;
    private static final int MODE_RESERVE = 1;
    private static final int MODE_PUSH = 2;

	private String title = "";
	private String productId = "";
	private boolean pushMobileUrl = false;
	private String contentId;
	private int playedTime;
	/**
	 * Replaced by the "plat" extra whenever the nested bundle exists, and getInt gives 0 if the
	 * key is absent. handleRecycle finishes directly below 32 and reloads video info from 32 up.
	 */
	private int platform = 32;
	
	/** 短跳转时间 */
    private final int smallSeekStep = 10;
    /** 长跳转时间 */
    private final int largeSeekStep = 120;
    /** 音量调节等级 */
    private final int channelStep = 2;
    /** 是否是推送还是预览 */
    private boolean pushed = true;

	/**
	 * The stream being pushed. initPlayVideoInfos2 picks it and quality selections replace it
	 * before handleQualityChange2 pushes it again; if it is still null after the first pick, the
	 * activity finishes.
	 */
	private VideoPlayInfo.VideoPlay currentPlay = null;
	/** qualityId 4096 */
	private VideoPlayInfo.VideoPlay herPaintPlay = null;
	/** 超高清 */
	private VideoPlayInfo.VideoPlay superPlay = null;
	/** 高清 */
	private VideoPlayInfo.VideoPlay highPlay = null;
	/** 标清 */
	private VideoPlayInfo.VideoPlay normalPlay = null;
	/** 清晰度列表 */
	private List<String> resolutions = new ArrayList<String>();
	/** 清晰度选择对话框 */
	private Dialog qualityDialog;
	/** 是否是多平台 */
	private boolean multiPlat = false;
	private PopupWindow qualityPopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_layout);
		context = this;
		initViews();
		readIntentExtras();
		// On the DLNA path no stream list is read, so resolutions stays empty and quality
		// switching is disabled up front.
		if (FROM_DLNA_PUSH_ACTIVITY == fromType) {
			if (PUSH == pushType) {
				updateViewMode(MODE_PUSH);
				// Message 9 only dismisses the loading dialog, so the spinner is removed after 10
				// seconds even if the device never answers.
				handler.sendEmptyMessageDelayed(9, 10000);
				disableQualityButton();
				ApiConstants.isPushing = true;
				// Must precede the listener line, because initPlayer is what assigns pushPlayer.
				this.initPlayer();
				seekBar.setOnSeekBarChangeListener(pushPlayer);
				// Without an AVTransport service the presenter is initialised before position
				// polling and title fetching start.
				if (pushPlayer.getAvTransport() == null) {
					pushPlayer.initInstance();
				}
				pushPlayer.startPositionPolling();
				pushPlayer.fetchTitle();
			}
		} else {
			// Fills the per-quality fields and the resolutions list, which initPlayVideoInfos2
			// reads to choose currentPlay, so the order matters.
			analysisVideos2();
			initPlayVideoInfos2();
			// initPlayVideoInfos2 has already shown a toast and called finish, so returning here
			// skips the push and the popup setup.
			if (null == currentPlay) {
				return;
			}
			if (PUSH == pushType) {
				updateViewMode(MODE_PUSH);
				if (!ApiConstants.isPushing) {
					ApiConstants.isPushing = true;
				}
				initPlayer();
				seekBar.setOnSeekBarChangeListener(pushPlayer);
				pushPlayer.setAutoStart(true);
				pushPlayer.pushVideo(currentPlay);
			}
		}
		// Built last on both paths so the adapter is bound to the resolutions list after it has
		// been filled.
		initQualityPopup();
	}
	
	/**
	 * 第三方推送不能切换清晰度,未连接设备是不能切换清晰度
	 */
	private void disableQualityButton() {
		// Both the button and its surrounding layout route clicks to the popup toggle in onClick,
		// so both are made unclickable along with the greyed text and icon.
		qualityButton.setClickable(false);
		qualityButton.setTextColor(getResources().getColor(R.color.info_source_color));
		qualityIcon.setImageResource(R.drawable.icon_push_efinition_disable);
		qualityLayout.setClickable(false);
	}

	/**
	 * 初始化Views
	 */
	private void initViews() {
		// Must run first in onCreate, because disableQualityButton, initPlayVideoInfos2 and the
		// listeners all dereference these views.
		recycleButton = (Button) findViewById(R.id.btn_push_recycle);
		qualityButton = (Button) findViewById(R.id.btn_push_quality);
		seekBar = (SeekBar) findViewById(R.id.seek_bar_push);
		titleView = (TextView) findViewById(R.id.push_video_title);
		playedTimeView = (TextView) findViewById(R.id.tv_push_played_time);
		totalTimeView = (TextView) findViewById(R.id.tv_push_play_total_time);
		qualityLayout = (LinearLayout)findViewById(R.id.push_quality_layout);
		recycleLayout = (LinearLayout)findViewById(R.id.push_recycle_layout);
		qualityIcon = (ImageView)findViewById(R.id.icon_push_quality_open);

		recycleButton.setOnClickListener(this);
		qualityButton.setOnClickListener(this);
		qualityLayout.setOnClickListener(this);
		recycleLayout.setOnClickListener(this);

		upButton = (Button) findViewById(R.id.btn_push_control_above);
		downButton = (Button) findViewById(R.id.btn_push_control_below);
		centerLayout = (LinearLayout) findViewById(R.id.ll_push_control_center);
		leftButton = (Button) findViewById(R.id.btn_push_control_left);
		rightButton = (Button) findViewById(R.id.btn_push_control_right);
		centerOkButton = (Button) findViewById(R.id.btn_push_control_center_ok);
		playPauseButton = (ImageButton) findViewById(R.id.btn_push_control_play_pause);

		upButton.setOnClickListener(this);
		downButton.setOnClickListener(this);
		centerLayout.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);

		// A long press on left or right gives the large seek through onLongClick, and a short
		// press gives the small one through onClick.
		leftButton.setOnLongClickListener(this);
		rightButton.setOnLongClickListener(this);

		centerOkButton.setOnClickListener(this);
		playPauseButton.setOnClickListener(this);
		circleLayout = (RelativeLayout)findViewById(R.id.rl_cicle);
		// Makes the control circle square at 70% of the screen width per side, for example 756 by
		// 756 on a 1080-pixel-wide screen.
		LinearLayout.LayoutParams layoutParameter = new LinearLayout.LayoutParams((int)(ViewStateHelper.getInstance().getScreenWidth() * 0.7),
				(int)(ViewStateHelper.getInstance().getScreenWidth() * 0.7));
		circleLayout.setLayoutParams(layoutParameter);
		// These radii are only logged. With width 1080, half of 75% is 405, giving 162 and 202.
		int smallRadius = (int)((ViewStateHelper.getInstance().getScreenWidth() * 0.75 / 2) * 0.4f);
		int bigRadius = (int)((ViewStateHelper.getInstance().getScreenWidth() * 0.75 / 2) * 0.5f);
		Logger.debug(TAG, smallRadius + ":" + bigRadius);
	}

	/**
	 * 读取Intent参数
	 */
	@SuppressLint("NewApi")
	private void readIntentExtras() {
		// If either the extras or the nested bundle is missing, every field keeps its default and
		// extras stays null, which makes analysisVideos2 return early.
		if (null != getIntent().getExtras()) {
			extras = getIntent().getBundleExtra("video_infos");
			if (null != extras) {
				title = extras.getString("title");
				pushType = extras.getInt("push_type");
				// Only the presence of the key counts, not its value.
				pushMobileUrl = extras.containsKey("isPushMobileUrl");
				fromType = extras.getInt("from_type");
				contentId = extras.getString("contentId");
				playedTime = extras.getInt("playedtime");
				// Defaults to true. onDestroy releases the selected device only when this is false
				// on the DLNA path.
				pushed = extras.getBoolean("isPushed", true);
				platform = extras.getInt("plat");
				productId = extras.getString("productId");
			}
		}
	}

	/**
	 * 解析传递过来的视频播放参数
	 */
	private void analysisVideos2() {
		Logger.debug(TAG, "--> analysisVideos()");
		if (null == extras) {
			Logger.debug(TAG, "PushVideoInfo is null !!!");
			return;
		}
		VideoPlayInfo.VideoPlay[] videosArray;
		if (null == extras.getParcelableArray("VideoPlayArray")) {
			Logger.debug(TAG, "videosArray is null");
			return;
		}
		// Each element is cast individually into a typed VideoPlay array instead of casting the
		// returned array as a whole.
		int num = extras.getParcelableArray("VideoPlayArray").length;
		if (0 != num) {
			videosArray = new VideoPlayInfo.VideoPlay[num];
			for (int i = 0; i < num; i++) {
				videosArray[i] = (VideoPlayInfo.VideoPlay) extras
						.getParcelableArray("VideoPlayArray")[i];
			}
		} else {
			Logger.debug(TAG, "videosArray length is 0");
			return;
		}
		int qualityid;
		// Ids that don't parse as integers are logged and skipped. 4096, 16, 8 and 2 fill the
		// single-platform slots, while 32, 64 and 128 fill the normal, high and ultra slots and
		// set multiPlat. Every match appends a label, so a repeated id overwrites its slot but
		// adds a second label.
		for (int i = 0; i < videosArray.length; i++) {
			String qualityIdStr = videosArray[i].getQualityId();
			try {
				qualityid = Integer.parseInt(qualityIdStr);
			} catch (NumberFormatException e) {
				Logger.error(TAG, "qualityid " + qualityIdStr + " parse int error !!!");
				continue;
			}
			switch (qualityid) {
			case 4096:
				herPaintPlay = videosArray[i];
				resolutions.add(getString(R.string.resolution_herPaint));
				break;
			case 16:
				superPlay = videosArray[i];
				resolutions.add(getString(R.string.resolution_ultra));
				break;
			case 8:
				highPlay = videosArray[i];
				resolutions.add(getString(R.string.resolution_high));
				break;
			case 2:
				normalPlay = videosArray[i];
				resolutions.add(getString(R.string.resolution_normal));
				break;
			case 32:
				multiPlat = true;
				normalPlay = videosArray[i];
				resolutions.add(getString(R.string.resolution_normal));
				break;
			case 64:
				multiPlat = true;
				highPlay = videosArray[i];
				resolutions.add(getString(R.string.resolution_high));
				break;
			case 128:
				multiPlat = true;
				superPlay = videosArray[i];
				resolutions.add(getString(R.string.resolution_ultra));
				break;
			// Unknown ids fill no slot and add no label.
			default:
				Logger.error(TAG, "Unkown qualityid " + qualityid);
				break;
			}
		}
	}

	/**
	 * 选择默认播放的清晰度
	 */
	private void initPlayVideoInfos2() {
		Logger.debug(TAG, "--> initPlayVideoInfos()");
		currentPlay = null;
		// Multi-platform sets prefer high, then ultra, then normal, while single-platform sets
		// take the highest available from the 4096 slot down. The chosen label is stored as the
		// quality button's tag, which the popup uses to highlight a row and to ignore re-selecting
		// the current one.
		if (multiPlat) {
			/** 多平台,优先高清 */
			if (highPlay != null) {
				currentPlay = highPlay;
				qualityButton.setTag(getString(R.string.resolution_high));
			} else if (superPlay != null) {
				qualityButton.setTag(getString(R.string.resolution_ultra));
				currentPlay = superPlay;
			} else if (normalPlay != null) {
				currentPlay = normalPlay;
				qualityButton.setTag(getString(R.string.resolution_normal));
				qualityButton.setClickable(false);
			}
		} else {
			if (herPaintPlay != null) {
				qualityButton.setTag(getString(R.string.resolution_herPaint));
				currentPlay = herPaintPlay;
			} else if (superPlay != null) {
				qualityButton.setTag(getString(R.string.resolution_ultra));
				currentPlay = superPlay;
			} else if (highPlay != null) {
				currentPlay = highPlay;
				qualityButton.setTag(getString(R.string.resolution_high));
			} else if (normalPlay != null) {
				currentPlay = normalPlay;
				qualityButton.setTag(getString(R.string.resolution_normal));
			}
		}
		// Clickability follows whether any label was collected, applied after the branch above.
		if (null != resolutions && resolutions.size() > 0) {
			qualityButton.setClickable(true);
		} else {
			disableQualityButton();
		}
		if (null == currentPlay) {
			Logger.debug(TAG, "Video Url exception !!!");
			new ToastHelper(context).show(context.getString(R.string.play_address_exception),
							Toast.LENGTH_SHORT);
			finish();
		} else {
			Logger.info(TAG, "playUrlInfo: " + currentPlay.toString());
		}
	}

	/*-------------------------------------------- 初始化 ---------------------------------------------*/
	/**
	 * 初始化推送用的Player
	 */
	private void initPlayer() {
		// The spinner stays until a handler message (1, 3, 5, 9 or 10) or onDestroy dismisses it.
		showLoadingDialog();
		// The presenter is configured with this activity, the title and the handler whose numbered
		// messages are processed below.
		pushPlayer = DlnaPushPresenter.getInstance().setup(context, this, this, handler, title);
		pushPlayer.setSuppressToast(true);
		if(null != pushPlayer){
			pushPlayer.checkDevice();
		}
	}

	/**
	 * 设置播放控制按钮是否可用
	 * 
	 * @param enabled 是否可用 
	 */
	private void setPlayerButtonsEnabled(boolean enabled) {
		Logger.info(TAG, "btn enable statu:" + enabled);
		leftButton.setEnabled(enabled);
		rightButton.setEnabled(enabled);
		upButton.setEnabled(enabled);
		downButton.setEnabled(enabled);
		seekBar.setEnabled(enabled);
		playPauseButton.setEnabled(enabled);
		// Switches the pad arrows between their normal and their disabled-looking drawables.
		if (enabled) {
			leftButton.setBackgroundResource(R.drawable.icon_left_bg);
			rightButton.setBackgroundResource(R.drawable.icon_right_bg);
			upButton.setBackgroundResource(R.drawable.icon_up_bg);
			downButton.setBackgroundResource(R.drawable.icon_down_bg);
		} else {
			leftButton.setBackgroundResource(R.drawable.icon_left_down);
			rightButton.setBackgroundResource(R.drawable.icon_right_down);
			upButton.setBackgroundResource(R.drawable.icon_up_down);
			downButton.setBackgroundResource(R.drawable.icon_down_down);
		}
		
		// On the DLNA attach path, quality and recycle stay disabled whatever enabled says; on
		// other paths they follow it.
		if (FROM_DLNA_PUSH_ACTIVITY == fromType) {
			if (PUSH == pushType) {
				this.qualityButton.setEnabled(false);
				recycleButton.setEnabled(false);
			}
		} else {
			this.qualityButton.setEnabled(enabled);
			recycleButton.setEnabled(enabled);
		}
	}

	/**
	 * 更新播放图标
	 * 
	 * @param state 7 显示停止图标, 6 显示播放图标
	 */
	private void updatePlayIcon(int state) {
		// Matches handler messages 7 and 6; any other state leaves the icon unchanged.
		if (state == 7) {
			playPauseButton.setImageResource(R.drawable.icon_push_stop);
		} else if (state == 6) {
			playPauseButton.setImageResource(R.drawable.icon_push_play);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Clears the global push flag and undoes the toast suppression and retry count applied to
		// the presenter during this screen.
		ApiConstants.isPushing = false;
		if(null != pushPlayer){
			pushPlayer.setSuppressToast(false);
			pushPlayer.setRetryCount(0);
		}
		// Only a DLNA-path preview (isPushed false) clears the selected renderer index.
		if(FROM_DLNA_PUSH_ACTIVITY == fromType && !pushed){
			MediaControlPoint.setSelectedIndex(-1);
		}
		// Dismissed before super.onDestroy so the dialog is not left showing on a finishing
		// window.
		dismissLoadingDialog();
		super.onDestroy();
	}

	/*-------------------------------------------- control ---------------------------------------------*/
	@Override
	public void onClick(View v) {
		// Quality entries set currentPlay and push it again, the pad buttons forward to the
		// presenter wrappers, the quality controls toggle the popup, and the recycle controls stop
		// playback.
		switch (v.getId()) {
		case R.id.push_resolution_super:
			// The slot may be any of the fields filled in analysisVideos2, and
			// handleQualityChange2 pushes it only in PUSH mode.
			currentPlay = superPlay;
			qualityButton.setText(getString(R.string.resolution_ultra));
			handleQualityChange2();
			break;

		case R.id.push_resolution_high:
			currentPlay = highPlay;
			qualityButton.setText(getString(R.string.resolution_high));
			handleQualityChange2();
			break;

		case R.id.push_resolution_normal:
			currentPlay = normalPlay;
			qualityButton.setText(getString(R.string.resolution_normal));
			handleQualityChange2();
			break;

		case R.id.btn_push_control_center_ok:
			onCenterOk();
			break;

		case R.id.btn_push_control_play_pause:
			togglePlayPause();
			break;

		case R.id.btn_push_control_left:
			seekBackwardSmall();
			break;

		case R.id.btn_push_control_right:
			seekForwardSmall();
			break;

		case R.id.btn_push_control_above:
			channelUp();
			break;

		case R.id.btn_push_control_below:
			channelDown();
			break;

		case R.id.push_quality_layout:
		case R.id.btn_push_quality:
			if (null != qualityPopup) {
				if (qualityPopup.isShowing()) {
					qualityPopup.dismiss();
				} else {
					// Swaps to the close icon; the popup's dismiss listener restores the open
					// icon.
					qualityIcon.setImageResource(R.drawable.icon_push_efinition_close);
					// 显示在清晰度按钮上方
					int[] location = new int[2];
					v.getLocationOnScreen(location);
					// The popup's x is one sixth of the screen width, and it is raised one row per
					// label, each row 95/1280 of the screen height in integer math. For example,
					// height 1920 with three labels gives rows of 142 and opens it 426 pixels
					// above the button's top.
					qualityPopup.showAtLocation((View) v.getParent(), Gravity.NO_GRAVITY,
							ViewStateHelper.getInstance().getScreenWidth() / 6, location[1] - resolutions.size()
									* (ViewStateHelper.getInstance().getScreenHeight() * 95 / 1280));
				}
			}
			break;

		case R.id.push_recycle_layout:
		case R.id.btn_push_recycle:
			handleRecycle();
			break;
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Returning false leaves the event unconsumed, so Android still delivers a normal click on
		// release, and the small seek runs too.
		switch (v.getId()) {
		case R.id.btn_push_control_left:
			seekBackwardLarge();
			break;

		case R.id.btn_push_control_right:
			seekForwardLarge();
			break;
		}
		return false;
	}

	/** 预览模式下隐藏当前的Button */
	private void updateViewMode(int mode) {
		// Toggles which of recycle, OK and play/pause are visible and records the mode in
		// viewMode.
		if (MODE_RESERVE == mode) {
			/** 预览 */
			viewMode = MODE_RESERVE;
			recycleButton.setVisibility(View.GONE);
			centerOkButton.setVisibility(View.VISIBLE);
			playPauseButton.setVisibility(View.GONE);
		} else if (MODE_PUSH == mode) {
			viewMode = MODE_PUSH;
			recycleButton.setVisibility(View.VISIBLE);
			centerOkButton.setVisibility(View.GONE);
			playPauseButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 处理清晰度切换
	 */
	private void handleQualityChange2() {
		Logger.debug(TAG, "--> handleQualityChange()");
		// Drops any old dialog reference. In PUSH mode it then shows the spinner, resets the
		// presenter's playback state and pushes the newly chosen stream.
		if (null != qualityDialog) {
			qualityDialog.dismiss();
		}
		qualityDialog = null;
		if (PUSH == pushType) {
			showLoadingDialog();
			pushPlayer.resetPlaybackState();
			pushPlayer.pushVideo(currentPlay);
		}
	}

	/**
	 * 处理回收
	 */
	private void handleRecycle() {
		// Stops the renderer and sets the global isRecycled flag. From the product screen it just
		// finishes. From the video play screen it finishes when platform is below 32, and
		// otherwise starts GetVideoInfoAsyncTask with contentId, ptype "1" and auth_action
		// "play_video".
		if (PUSH == pushType) {
			ApiConstants.isRecycled = true;
			pushPlayer.stopPlayback();
			if (fromType == FROM_PROUDCT_ACTIVITY) {
				finish();
			} else if (fromType == FROM_VIDEO_PLAY_ACTIVITY) {
				if (32 > platform) {
					finish();
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("contentId", contentId);
					bundle.putString("ptype", "1");
					bundle.putString("auth_action", "play_video");
					GetVideoInfoAsyncTask task = new GetVideoInfoAsyncTask(this);
					task.execute(new Bundle[] { bundle });
				}
			}
		}
	}

	/**
	 * 短跳转
	 */
	private void seekBackwardSmall() {
		if (PUSH == pushType) {
			// Steps are signed: minus or plus 10 for short presses, and 120 for the long-press
			// versions below.
			pushPlayer.seek(-smallSeekStep);
		}
	}

	/**
	 * 短跳转
	 */
	private void seekForwardSmall() {
		if (PUSH == pushType) {
			pushPlayer.seek(smallSeekStep);
		}
	}

    private void channelUp() {
        // Raises the renderer volume by channelStep, 2 per press, and channelDown lowers it by the
        // same amount.
        if (PUSH == pushType) {
            pushPlayer.changeVolume(channelStep);
        }
    }

    private void channelDown() {
        if (PUSH == pushType) {
            pushPlayer.changeVolume(-channelStep);
        }
    }

    private void onCenterOk() {
    	// The only pad action not gated on pushType; it sends a command through TysxCommandSender
    	// whenever OK is pressed.
    	TysxCommandSender.getInstance(context).sendDlanCommand();
    }

	/**
	 * 控制播放暂停
	 */
	private void togglePlayPause() {
		if (PUSH == pushType) {
			// The presenter decides between play and pause, and the icon follows through handler
			// messages 6 and 7.
			pushPlayer.togglePlayPause();
		}
	}

	/**
	 * 长跳转
	 */
	private void seekBackwardLarge() {
		if (PUSH == pushType) {
			pushPlayer.seek(-largeSeekStep);
		}
	}

	/**
	 * 长跳转
	 */
	private void seekForwardLarge() {
		if (PUSH == pushType) {
			pushPlayer.seek(largeSeekStep);
		}
	}

	/*-------------------------------------------- PlaybackCallback ---------------------------------------------*/
	@Override
	public void setControlsEnabled(boolean enabled) {
		// Routing through setPlayerButtonsEnabled keeps the DLNA-path lock on quality and recycle
		// when the presenter enables controls.
		setPlayerButtonsEnabled(enabled);
	}

	@Override
	public void updateSeekProgress(int seekTime) {
		if (null != seekBar) {
			// Progress uses the same units as the maximum given to setSeekMax, and SeekBar clamps
			// values outside 0..max.
			seekBar.setProgress(seekTime);
			Logger.info("akazam", "seekTime-->" + seekTime + "-->percent-->"
					+ (seekBar.getMax() > 0 ? seekTime / seekBar.getMax() : 0));
		}
	}

	@Override
	public void setSeekMax(int maxTime) {
		Logger.info("akazam", "maxTime-->" + maxTime);
		if (null != seekBar) {
			// Null check guards callbacks that arrive before the views exist.
			seekBar.setMax(maxTime);
		}
	}
	
	/**
	 * Created with the no-argument constructor during activity construction, so it handles
	 * messages on the main thread and may touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = null;
			switch (msg.what) {
			// Device ready: enable the pad and drop the spinner.
			case 1:
				setPlayerButtonsEnabled(true);
				dismissLoadingDialog();
				break;
			case 7:
				updatePlayIcon(7);
				break;
			case 6:
				updatePlayIcon(6);
				break;
			// Resumes position polling through the presenter.
			case 0:
				pushPlayer.startPositionPolling();
				break;
			case 2:
				bundle = msg.getData();
				// Status bundles are ignored once isPushing is cleared, for example after
				// onDestroy or message 10.
				if (null != bundle && ApiConstants.isPushing) {
					pushPlayer.handlePlaybackStatus(bundle);
				}
				break;
			case 3:
				bundle = msg.getData();
				// A message without data returns early, leaving the screen open.
				if (bundle == null) {
					return;
				}
				String title = bundle.getString("title");
				// An empty title shows the no-content text; otherwise the name is wrapped between
				// the video prefix and the play-over suffix.
				if (TextUtils.isEmpty(title)) {
					title = context.getString(R.string.no_content);
				} else {
					StringBuilder sb = new StringBuilder();
					sb.append(context.getString(R.string.video_video))
							.append(bundle.getString("title"))
							.append(context.getString(R.string.video_play_over));
					title = sb.toString();
				}
				new ToastHelper(context).show(title, Toast.LENGTH_SHORT);
				// Playback ended: release the selected renderer, drop the spinner and close.
				MediaControlPoint.setSelectedIndex(-1);

				if (null != loadingDialog && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				finish();
				break;
			case 4:
				// With suppressToast set, as initPlayer does, the sync-failure text is shown;
				// otherwise the network-error text appears. Either way the activity closes.
				if (null != pushPlayer && pushPlayer.isSuppressToast()) {
					new ToastHelper(context).show(context.getString(R.string.sync_fail), Toast.LENGTH_SHORT);
				} else {
					new ToastHelper(context).show(context.getString(R.string.net_excption_try_agine),
							Toast.LENGTH_SHORT);
				}
				finish();
				break;
			case 5:
				dismissLoadingDialog();
				break;
			case 8:
				setPlayerButtonsEnabled(true);
				break;
			
			case 9:// 连接超时，关闭加载框
				dismissLoadingDialog();
				break;
			case 10:
				// No renderer found: clear the push flag, tell the user, restart device search and
				// close.
				ApiConstants.isPushing = false;
				dismissLoadingDialog();
				new ToastHelper(getBaseContext()).show(getString(R.string.no_push_divece),
						Toast.LENGTH_LONG);
				pushPlayer.restartSearch();
				finish();
				break;
			case 11:
				// Carries the title and time strings shown by updateVideoInfo.
				bundle = msg.getData();
				if (null != bundle) {
					updateVideoInfo(bundle);
				}
				break;
			}
		}
	};
	
	/**
	 * Reads labels straight from the activity's resolutions list and inflates a new row for each
	 * position instead of reusing convertView. The row equal to the quality button's tag is red
	 * and the others are white.
	 */
	public class ResolutionAdapter extends ArrayAdapter<String>{
		
		public ResolutionAdapter(Context context, int textViewResourceId, List<String> objects) {
			super(context, textViewResourceId, objects);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View contentView;
            contentView = inflater.inflate(R.layout.bar_code_item, null);

			TextView resolutionTv = (TextView) contentView.findViewById(R.id.tv_definition);
            String resolution = resolutions.get(position);
			resolutionTv.setText(resolution);
			if(null != qualityButton.getTag() && qualityButton.getTag().equals(resolution)){
				resolutionTv.setTextColor(getResources().getColor(R.color.red));
			} else {
				resolutionTv.setTextColor(getResources().getColor(R.color.white));
			}
			return contentView;
		}
	}
	
	/**
	 * At most one instance exists. showLoadingDialog creates it only when null, and both dismiss
	 * paths null it so the next call creates a fresh one.
	 */
	private LoadingDialog loadingDialog;

	private void showLoadingDialog() {
		if (null == loadingDialog) {
			loadingDialog = LoadingDialog.create(PushActivity.this, "", context.getString(R.string.loading_sync), true);
			// Back while loading dismisses only the spinner and consumes the key, so that press
			// does not close the activity.
			loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						if (null != loadingDialog && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
							loadingDialog = null;
						}
						return true;
					}
					return false;
				}
			});
			loadingDialog.show();
		}
	}

	private void dismissLoadingDialog() {
		// Only a showing dialog is dismissed and cleared; one that is not showing keeps its
		// reference.
		if (null != loadingDialog && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	
	private void updateVideoInfo(Bundle values) {
        // Missing keys fall back to a single space for the title and 00:00 for both times.
        titleView.setText(values.getString("title") == null ? " " : values.getString("title"));
        playedTimeView.setText(values.getString("RelTime") == null ? "00:00" : values.getString("RelTime"));
        totalTimeView.setText(values.getString("TrackDuration") == null ? "00:00" : values.getString("TrackDuration"));
    }
	
	/**
	 * Found in initViews and swapped between the open and close icons as the popup shows and
	 * hides.
	 */
	private ImageView qualityIcon;
	
	private void initQualityPopup(){
		// The popup is a quarter of the screen width wide and wraps its content height.
		View qualityView = getLayoutInflater().inflate(R.layout.channel_popup_window, null);
		qualityPopup = new PopupWindow(qualityView,
				ViewStateHelper.getInstance().getScreenWidth() / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Outside touch, focus and a non-null background let the popup close on a touch outside it
		// and receive key events.
		qualityPopup.setOutsideTouchable(true);
		qualityPopup.update();
		qualityPopup.setTouchable(true);
		qualityPopup.setFocusable(true); // 设置PopupWindow可获得焦点
		qualityPopup.setBackgroundDrawable(new BitmapDrawable()); // 设置背景
		qualityView.setFocusableInTouchMode(true);

		ListView mlistView = (ListView) qualityView.findViewById(R.id.listview_content);
		// The adapter shares the resolutions list itself, so its rows are the labels collected by
		// analysisVideos2.
		mlistView.setAdapter(new ResolutionAdapter(this, R.layout.bar_code_item, resolutions));
		mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Choosing the current label only closes the popup. Any other label is mapped back
				// to its stream field by comparing it with the same string resources
				// analysisVideos2 used.
				String curResolution = resolutions.get(position);
				if (qualityButton.getTag() != null && qualityButton.getTag().equals(curResolution)) {
					qualityPopup.dismiss();
				} else {
					if (getString(R.string.resolution_high).equals(curResolution)) {
						currentPlay = highPlay;
					} else if (getString(R.string.resolution_normal).equals(curResolution)) {
						currentPlay = normalPlay;
					} else if (getString(R.string.resolution_ultra).equals(curResolution)) {
						currentPlay = superPlay;
					} else if (getString(R.string.resolution_herPaint).equals(curResolution)) {
						currentPlay = herPaintPlay;
					}
					// The tag is updated before pushing again, so the next opening highlights the
					// new choice.
					qualityButton.setTag(curResolution);
					handleQualityChange2();
					qualityPopup.dismiss();
				}
			}
		});
		qualityView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击弹窗时关闭
				qualityPopup.dismiss();
			}
		});
		qualityPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// 恢复清晰度图标
				qualityIcon.setImageResource(R.drawable.icon_push_efinition_open);
			}
		});
		
		// The menu key closes a showing popup and is consumed, and other keys pass through.
		qualityView.setOnKeyListener(new View.OnKeyListener() {// menu
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				Logger.debug(TAG, "onCreateOptionsMenu113");
				if ((keyCode == KeyEvent.KEYCODE_MENU) && (qualityPopup.isShowing())) {
					qualityPopup.dismiss();
					return true;
				}
				return false;
			}
		});
	}
	
}
