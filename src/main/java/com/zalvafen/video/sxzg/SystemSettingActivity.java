/*
 * Drives the settings screen: initViews binds each row and switch and attaches listeners, then
 * loadSettings reads stored values through CommonUtils into fields and paints ticks and switch
 * states from them. loadSettings runs again in onResume, so values changed on other screens, such
 * as the download directory, show up on return. Rows that open other screens go through onClick,
 * some gated on login or a SIM id, and several first queue an ActionReport. The remote-control
 * button leads through startPushPlayback and chooseRenderAndStart to pick a DLNA renderer, and the
 * update row sends a request whose answer arrives in updateRequestHandler.
 */
package com.zalvafen.video.sxzg;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.zalvafen.update.UpdateChecker;
import com.zalvafen.http.ApiRequest;
import com.zalvafen.http.HttpRequestBuilder;
import com.zalvafen.upnp.MediaControlPoint;
import com.zalvafen.b.device.RemoteDevice;
import com.zalvafen.video.sxzg.asynctasks.ClearCacheTask;
import com.zalvafen.video.sxzg.asynctasks.UpdateTask;
import com.zalvafen.video.sxzg.beans.ActionReport;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.beans.ResponseInfo;
import com.zalvafen.video.sxzg.beans.UpdateListBean;
import com.zalvafen.video.sxzg.constants.ApiConstants;
import com.zalvafen.video.sxzg.dlna.DlanHelper;
import com.zalvafen.video.sxzg.reporter.ActionReporter;
import com.zalvafen.video.sxzg.util.AppConfig;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.Logger;
import com.zalvafen.view.SlipButton;
import com.zalvafen.view.ToastHelper;

import java.util.Arrays;
import java.util.List;

/**
 * Settings screen. Each setting is held in a field and shown on a view. Switch changes are written
 * at once. Quality and net-warning choices stay only in the fields until onPause or onDestroy
 * writes them back.
 */
public class SystemSettingActivity extends BaseActivity implements
		OnClickListener {

	private TextView backButton;
	private TextView titleView;
	private TextView subscriptionView;
	private TextView inviteFriendsView;
	private TextView inviteOrderView;
	private TextView downloadDirView;
	private TextView cleanCacheView;
	private TextView normalQualityView;
	private TextView highQualityView;
	private TextView firstNetWarningView;
	private TextView noNetWarningView;
	private TextView loginNetWarningView;
	private Button remoteControlButton;
	private SlipButton pushMsgSwitch;
	private SlipButton continuePlaySwitch;
	private SlipButton flowWarningSwitch;
	private SlipButton noWarningUpdateSwitch;
	private SlipButton seriesSwitch;

	private TextView feedbackView;
	private TextView helpView;
	private TextView checkUpdateView;
	private TextView aboutAppView;

	private String downloadDir;
	private String videoQuality;
	private String netWarningSetting;
	private boolean pushMsgEnabled;
	private boolean continuePlayEnabled;
	private boolean flowWarningEnabled;
	private boolean noWarningUpdateEnabled;
	private boolean seriesPlayEnabled;
	private Drawable tickSelectedDrawable;
	private Drawable tickDrawable;
	/**
	 * Limits the no-SD-card toast to one per activity instance; loadSettings runs in both onCreate
	 * and onResume, so without this flag a fresh launch with no card mounted would toast twice.
	 */
	private boolean firstSdToast = true;
	private Context context;
	public UpdateTask updateTask = null;
	public boolean initialized = true;

	public static final String PUSH_ACTION = SystemSettingActivity.class
			.getName() + ".push";
	private LinearLayout switchLine1 = null;
	/**
	 * Kept as a field rather than inline like the other switch listeners; it mirrors the switch
	 * into pushMsgEnabled and writes it to storage on every change.
	 */
	SlipButton.OnChangedListener pushSwitchListener = new SlipButton.OnChangedListener() {

		@Override
		public void onChanged(boolean isChecked) {
			pushMsgEnabled = isChecked;
			CommonUtils.setAcceptPushMsg(SystemSettingActivity.this, pushMsgEnabled);
		}
	};

	private LinearLayout switchLine2;
	private LinearLayout switchLine3;
	private LinearLayout switchLine4;
	/**
	 * Receives the update-check response queued from onClick. A non-null body is handed to
	 * UpdateChecker together with the current normal-state flag and the fragment manager; a
	 * failure gives the user no feedback.
	 */
	ApiRequest<ResponseInfo<UpdateListBean>> updateRequestHandler = new ApiRequest<ResponseInfo<UpdateListBean>>(new ApiRequest.ResponseListener<ResponseInfo<UpdateListBean>>() {

		@Override
		public void onSuccess(ResponseInfo<UpdateListBean> arg0) {
			if (arg0 != null) {
				new UpdateChecker().checkUpdate(arg0, isNomalState(),getSupportFragmentManager(), true);
			}
		}

		@Override
		public void onFailure(Response arg0) {
		}
	});
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_setting_layout);
		context = this;
		// initViews must run first, because it fills the view fields and the tick drawables that
		// loadSettings paints into.
		initViews();
		loadSettings();
	}

	/**
	 * Copies each stored setting into its field and redraws the screen from those fields. A
	 * quality value of "1" ticks the normal row and "2" the high row; net warning "1", "2" and "3"
	 * tick the first, none and login rows. Any other stored value leaves every row in that group
	 * unticked.
	 */
	private void loadSettings() {
		downloadDir = CommonUtils.getDownloadDir(this);
		videoQuality = CommonUtils.getVideoQuality(this);
		netWarningSetting = CommonUtils.getNetWarning(this);
		pushMsgEnabled = CommonUtils.isAcceptPushMsg(this);
		continuePlayEnabled = CommonUtils.isContinuePlay(this);
		seriesPlayEnabled = CommonUtils.isSeriesPlay(this);
		flowWarningEnabled = CommonUtils.isFlowWarning(this);
		noWarningUpdateEnabled = CommonUtils.isNoWarningUpdate(context);

		// The directory row is clickable only while external storage is mounted; otherwise it
		// shows the insert-card prompt instead of the path and ignores clicks.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			downloadDirView.setText(downloadDir);
			downloadDirView.setClickable(true);
		} else {
			String sdDir = getString(R.string.download_please_insert_sd);
			downloadDirView.setText(sdDir);
			if (firstSdToast) {
				ToastHelper toast = new ToastHelper(SystemSettingActivity.this);
				toast.showToast(sdDir, Toast.LENGTH_SHORT);
				firstSdToast = false;
			}
			downloadDirView.setClickable(false);
		}
		normalQualityView.setCompoundDrawablesWithIntrinsicBounds(null, null,
				"1".equals(videoQuality) ? tickSelectedDrawable : tickDrawable,
				null);
		highQualityView.setCompoundDrawablesWithIntrinsicBounds(null, null,
				"2".equals(videoQuality) ? tickSelectedDrawable : tickDrawable,
				null);
		firstNetWarningView
				.setCompoundDrawablesWithIntrinsicBounds(
						null,
						null,
						"1".equals(netWarningSetting) ? tickSelectedDrawable
								: tickDrawable, null);
		noNetWarningView
				.setCompoundDrawablesWithIntrinsicBounds(
						null,
						null,
						"2".equals(netWarningSetting) ? tickSelectedDrawable
								: tickDrawable, null);
		loginNetWarningView
				.setCompoundDrawablesWithIntrinsicBounds(
						null,
						null,
						"3".equals(netWarningSetting) ? tickSelectedDrawable
								: tickDrawable, null);

		pushMsgSwitch.setCheck(pushMsgEnabled);
		continuePlaySwitch.setCheck(continuePlayEnabled);
		flowWarningSwitch.setCheck(flowWarningEnabled);
		noWarningUpdateSwitch.setCheck(noWarningUpdateEnabled);
		seriesSwitch.setCheck(seriesPlayEnabled);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here would undo any quality or net-warning choice not yet saved, which is why
		// onPause writes those two fields before the activity can resume.
		loadSettings();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only the two click-driven settings are written here; the switch settings were already
		// saved by their listeners.
		CommonUtils.setVideoQuality(this, videoQuality);
		CommonUtils.setNetWarning(this, netWarningSetting);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// downloadDir is assigned only in loadSettings, so the directory written below is the
		// value last read, not a new choice made on this screen.
		Logger.debug("SystemSettingActivity", "onDestroy()");
		Logger.debug("SystemSettingActivity", "save state: \n download dir:"
				+ downloadDir + "\n video quality: " + videoQuality
				+ "\n net warning: " + netWarningSetting
				+ "\n is accept_push_msg: " + pushMsgEnabled);
		// Quality and net-warning choices from onClick are saved here and in onPause.
		// Series play is not written here; its switch listener
		// persists it instead.
		CommonUtils.setDownloadDir(this, downloadDir);
		CommonUtils.setVideoQuality(this, videoQuality);
		CommonUtils.setNetWarning(this, netWarningSetting);
		CommonUtils.setAcceptPushMsg(this, pushMsgEnabled);
		CommonUtils.setContinuePlay(this, continuePlayEnabled);
		CommonUtils.setFlowWarning(this, flowWarningEnabled);
		CommonUtils.setNoWarningUpdate(context, noWarningUpdateEnabled);
	}

	/**
	 * Binds views, sets row titles with their hint lines, and registers click and switch
	 * listeners. The cache size is read synchronously first; if getCache throws, the label falls
	 * back to "0B".
	 */
	private void initViews() {
		ClearCacheTask cci = new ClearCacheTask(this);
		String sizeCache = "0B";
		try {
			sizeCache = cci.getCache();
		} catch (Exception e) {
			e.printStackTrace();
		}

		backButton = (TextView) findViewById(R.id.title_back_btn);
		titleView = (TextView) findViewById(R.id.ty_title_tv);
		titleView.setText(getResources().getString(R.string.title_system_setting));

		subscriptionView = (TextView) findViewById(R.id.subscription_setting);
		inviteFriendsView = (TextView) findViewById(R.id.invite_friends);
		inviteOrderView = (TextView) findViewById(R.id.invite_order);
		downloadDirView = (TextView) findViewById(R.id.download_dir);
		normalQualityView = (TextView) findViewById(R.id.video_quelity_normal);
		highQualityView = (TextView) findViewById(R.id.video_quelity_high);
		firstNetWarningView = (TextView) findViewById(R.id.net_warning_first);
		noNetWarningView = (TextView) findViewById(R.id.net_warning_none);
		loginNetWarningView = (TextView) findViewById(R.id.net_warning_login);
		pushMsgSwitch = (SlipButton) findViewById(R.id.btn_push_msg);
		continuePlaySwitch = (SlipButton) findViewById(R.id.btn_program_continue_play);
		flowWarningSwitch = (SlipButton) findViewById(R.id.btn_flow_warning);
		noWarningUpdateSwitch = (SlipButton) findViewById(R.id.btn_seven_no_warning_update);
		seriesSwitch = (SlipButton) findViewById(R.id.btn_program_series);

		feedbackView = (TextView) findViewById(R.id.user_center_feedback);
		helpView = (TextView) findViewById(R.id.user_center_help);
		checkUpdateView = (TextView) findViewById(R.id.user_center_check_update);
		aboutAppView = (TextView) findViewById(R.id.user_center_about_app);
		remoteControlButton = (Button) findViewById(R.id.remote_control);

		switchLine1 = (LinearLayout) findViewById(R.id.system_switch_line1);
		switchLine2 = (LinearLayout) findViewById(R.id.system_switch_line2);
		switchLine3 = (LinearLayout) findViewById(R.id.system_switch_line3);
		switchLine4 = (LinearLayout) findViewById(R.id.system_switch_line4);

		cleanCacheView = (TextView) findViewById(R.id.clean_cache);
		// This plain label is replaced just below by setTitleWithHint with the size in
		// parentheses: if getCache returns "3.2MB", the title becomes the clean-cache string, two
		// spaces and "( 3.2MB )", followed by the hint line.
		this.cleanCacheView.setText(this.getString(R.string.clean_cache));
		final Resources resources = getResources();
		setTitleWithHint(cleanCacheView,
				resources.getString(R.string.clean_cache) + "  ( " + sizeCache
						+ " )",
				resources.getString(R.string.clean_cache_hint));
		setTitleWithHint(normalQualityView,
				resources.getString(R.string.video_h_quality),
				resources.getString(R.string.video_n_quality_hint));
		setTitleWithHint(highQualityView,
				resources.getString(R.string.video_s_quality),
				resources.getString(R.string.video_h_quality_hint));

		setTitleWithHint(firstNetWarningView,
				resources.getString(R.string.net_warning_first),
				resources.getString(R.string.net_warning_first_hint));

		setTitleWithHint(noNetWarningView,
				resources.getString(R.string.net_warning_none),
				resources.getString(R.string.net_warning_none_hint));

		// The login row gets a plain title with no hint line, unlike the other selectable rows.
		loginNetWarningView.setText(resources
				.getString(R.string.net_warning_login));

		subscriptionView.setOnClickListener(this);
		inviteFriendsView.setOnClickListener(this);
		inviteOrderView.setOnClickListener(this);
		downloadDirView.setOnClickListener(this);
		cleanCacheView.setOnClickListener(this);
		backButton.setOnClickListener(this);
		normalQualityView.setOnClickListener(this);
		highQualityView.setOnClickListener(this);
		firstNetWarningView.setOnClickListener(this);
		noNetWarningView.setOnClickListener(this);
		loginNetWarningView.setOnClickListener(this);

		feedbackView.setOnClickListener(this);
		helpView.setOnClickListener(this);
		checkUpdateView.setOnClickListener(this);
		aboutAppView.setOnClickListener(this);
		remoteControlButton.setOnClickListener(this);

		tickSelectedDrawable = getResources().getDrawable(
				R.drawable.icon_tick_selected);
		tickDrawable = getResources().getDrawable(R.drawable.icon_tick);

		pushMsgSwitch.setOnChangedListener(pushSwitchListener);
		continuePlaySwitch.setOnChangedListener(new SlipButton.OnChangedListener() {

			@Override
			public void onChanged(boolean isChecked) {
				continuePlayEnabled = isChecked;
				CommonUtils.setContinuePlay(SystemSettingActivity.this,
						continuePlayEnabled);
			}
		});
		seriesSwitch.setOnChangedListener(new SlipButton.OnChangedListener() {

			@Override
			public void onChanged(boolean isChecked) {
				seriesPlayEnabled = isChecked;
				CommonUtils.setSeriesPlay(SystemSettingActivity.this,
						seriesPlayEnabled);
			}
		});
		flowWarningSwitch.setOnChangedListener(new SlipButton.OnChangedListener() {

			@Override
			public void onChanged(boolean isChecked) {
				flowWarningEnabled = isChecked;
				CommonUtils
						.setFlowWarning(SystemSettingActivity.this, flowWarningEnabled);
			}
		});
		noWarningUpdateSwitch.setOnChangedListener(new SlipButton.OnChangedListener() {

			@Override
			public void onChanged(boolean isChecked) {
				noWarningUpdateEnabled = isChecked;
				CommonUtils.setNoWarningUpdate(context, noWarningUpdateEnabled);
			}
		});
	}

	/**
	 * Builds a two-line label: the title plus a newline, then the hint passed through
	 * CommonUtils.formatColoredText and sized at 12 dip by an AbsoluteSizeSpan over its first
	 * hint.length() characters. Because setText resets the text before the appends, calling it
	 * again replaces the whole label, which is how the cache row is refreshed.
	 */
	private void setTitleWithHint(TextView textView, String title, String hint) {
		textView.setText(title + "\n");
		Spannable sp = new SpannableString("");
		sp.setSpan(new AbsoluteSizeSpan(6, true), 0, 0,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.append(sp);
		sp = new SpannableString(CommonUtils.formatColoredText(hint, "balck", "12"));
		sp.setSpan(new AbsoluteSizeSpan(12, true), 0, hint.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.append(sp);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.subscription_setting:
			if (AppConfig.getInstance().isLoggedIn()) {
				intent = new Intent(this, SubscriptionActivity.class);
				startActivity(intent);
			} else {
				startActivity(new Intent(this, LoginAndRegisterActivity.class));// 直接进入登陆页面
			}
			break;
		case R.id.invite_friends:
			ActionReport report = new ActionReport(19, null);
			ActionReporter.getInstance().getReportList().add(report);
			// Inviting needs a SIM id; a null or empty id shows a toast and stays on this screen.
			if (TextUtils.isEmpty(CommonUtils.getSimId(this))) {
				new ToastHelper(this).showToast(getString(R.string.toast_no_sim),
						Toast.LENGTH_SHORT);
			} else {
				intent = new Intent(this, InviteFriendsActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.invite_order:
			if (AppConfig.getInstance().isLoggedIn()) {
				intent = new Intent(this, OrderListActivity.class);
				startActivity(intent);
			} else {
				startActivity(new Intent(this, LoginAndRegisterActivity.class));// 直接进入登陆页面
			}
			break;
		case R.id.remote_control:
			// Push playback needs push enabled and a video pushed from the player menu. Logged-out
			// users get no feedback when it is unavailable.
			if (!CommonUtils.isPushAvailable(this) || ApiConstants.pushContentId == null
					|| ApiConstants.pushProductId == null) {
				if (AppConfig.getInstance().isLoggedIn()) {
					new ToastHelper(context)
							.showToast(context.getString(R.string.no_content),
									Toast.LENGTH_SHORT);// 没有推送内容
				}
			} else {
				startPushPlayback();
			}
			break;
		case R.id.download_dir:
			startActivity(new Intent(this, DownloadDirSettingActivity.class));
			break;
		case R.id.clean_cache:
			ClearCacheTask clearTask = new ClearCacheTask(this);
			// The clear runs in the background, but the label is reset to 0B at once without
			// waiting for it to finish.
			clearTask.execute();
			final Resources resources = getResources();
			setTitleWithHint(cleanCacheView, resources.getString(R.string.clean_cache) + "  ( 0B )", resources.getString(R.string.clean_cache_hint));
			break;
		case R.id.video_quelity_normal:
			normalQualityView.setCompoundDrawablesWithIntrinsicBounds(null,
					null, tickSelectedDrawable, null);
			highQualityView.setCompoundDrawablesWithIntrinsicBounds(null, null,
					tickDrawable, null);
			// Only updates the field and the ticks. It is persisted in onPause and onDestroy.
			videoQuality = "1";
			break;
		case R.id.video_quelity_high:
			normalQualityView.setCompoundDrawablesWithIntrinsicBounds(null,
					null, tickDrawable, null);
			highQualityView.setCompoundDrawablesWithIntrinsicBounds(null, null,
					tickSelectedDrawable, null);
			videoQuality = "2";
			break;
		// The three net-warning cases keep exactly one row ticked and set the same "1", "2" or "3"
		// that loadSettings maps back to ticks.
		case R.id.net_warning_first:
			firstNetWarningView.setCompoundDrawablesWithIntrinsicBounds(null,
					null, tickSelectedDrawable, null);
			noNetWarningView.setCompoundDrawablesWithIntrinsicBounds(null,
					null, tickDrawable, null);
			loginNetWarningView.setCompoundDrawablesWithIntrinsicBounds(null,
					null, tickDrawable, null);
			netWarningSetting = "1";
			break;
		case R.id.net_warning_none:
			firstNetWarningView.setCompoundDrawablesWithIntrinsicBounds(null,
					null, tickDrawable, null);
			noNetWarningView.setCompoundDrawablesWithIntrinsicBounds(null,
					null, tickSelectedDrawable, null);
			loginNetWarningView.setCompoundDrawablesWithIntrinsicBounds(null,
					null, tickDrawable, null);
			netWarningSetting = "2";
			break;
		case R.id.net_warning_login:
			firstNetWarningView.setCompoundDrawablesWithIntrinsicBounds(null,
					null, tickDrawable, null);
			noNetWarningView.setCompoundDrawablesWithIntrinsicBounds(null,
					null, tickDrawable, null);
			loginNetWarningView.setCompoundDrawablesWithIntrinsicBounds(null,
					null, tickSelectedDrawable, null);
			netWarningSetting = "3";
			break;
		case R.id.user_center_feedback:
			intent = new Intent(this, FeedbackActivity.class);
			this.startActivity(intent);
			break;
		case R.id.user_center_help:
			ActionReport helpReor = new ActionReport(24, null);
			ActionReporter.getInstance().getReportList().add(helpReor);
			intent = new Intent(this, HelpActivity.class);
			this.startActivity(intent);
			break;
		case R.id.user_center_check_update:
			ActionReport report2 = new ActionReport(22, null);
			ActionReporter.getInstance().getReportList().add(report2);			
			// The request goes on the shared queue from AppConfig, and its result arrives later in
			// updateRequestHandler; the TypeToken gives the parser the generic response type.
			AppConfig.getInstance()
			.getRequestQueue()
			.add(updateRequestHandler.createRequest(HttpRequestBuilder
					.getInstance().checkAppUpdate(), new TypeToken<ResponseInfo<UpdateListBean>>() {
			}));
			break;
		case R.id.user_center_about_app:
			intent = new Intent(this, AboutActivity.class);
			this.startActivity(intent);
			break;
		case R.id.title_back_btn:
			this.finish();
			break;
		default:
			break;
		}

	}

	/**
	 * Picks one of three outcomes: with DLNA available and a renderer already selected (index not
	 * -1) it opens the push screen at once; with DLNA available but nothing selected it hands the
	 * same intent to chooseRenderAndStart; without DLNA it shows a long toast.
	 */
	private void startPushPlayback() {
		if (DlanHelper.isDlanAvailable()
				&& -1 != MediaControlPoint.getSelectedIndex()) {
			Bundle videoinfos = new Bundle();
			videoinfos.putInt("push_type", 1);
			videoinfos.putInt("from_type", 3);
			Intent intent = new Intent(this, PushAndRecomendActivity.class);
			intent.putExtra("video_infos", videoinfos);
			startActivity(intent);
		} else if (DlanHelper.isDlanAvailable()) {
			Bundle videoinfos = new Bundle();
			videoinfos.putInt("push_type", 1);
			videoinfos.putInt("from_type", 3);
			Intent intent = new Intent(this, PushAndRecomendActivity.class);
			intent.putExtra("video_infos", videoinfos);
			chooseRenderAndStart(intent);
		} else {
			new ToastHelper(context).showToast(getString(R.string.no_enable_divece),
					Toast.LENGTH_LONG);
		}
	}

	/**
	 * Lets the user pick a renderer before opening the push screen. With no renderers it returns
	 * without feedback; with one it selects index 0 without asking; with several it lists their
	 * friendly names, and the tapped position becomes the selected index, so the list order must
	 * match the order getRenderers returns.
	 */
	private void chooseRenderAndStart(final Intent intent) {

		List<RemoteDevice> renders = MediaControlPoint.getRenderers();
		if (renders == null || renders.size() == 0) {
			return;
		}
		// Only this path sets isPushed to false; the direct start in startPushPlayback leaves it
		// unset.
		intent.getBundleExtra("video_infos").putBoolean("isPushed", false);

		if (1 == renders.size()) {
			// 仅有一个，直接进入推送页面
			MediaControlPoint.setSelectedIndex(0);
			startActivity(intent);
		} else {
			final String[] tempRenders = new String[renders.size()];
			for (int i = 0; i < renders.size(); i++) {
				tempRenders[i] = renders.get(i).getFriendlyName();
			}
			Logger.info("SystemSettingActivity",
					"RenderName : " + Arrays.toString(tempRenders));

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.dlna_render_list)).setIcon(
					R.drawable.icon);
			builder.setItems(tempRenders, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							MediaControlPoint.setSelectedIndex(which);
							startActivity(intent);
						}
					});
			builder.show();
		}
	}

	/**
	 * Before each key event is handled, focus sitting on a switch row moves to that row's switch,
	 * so D-pad keys act on the switch itself. Rows 1 to 4 map to push, continue play, flow warning
	 * and no-warning update; the series switch has no row handled here.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (switchLine1.isFocused()) {
			pushMsgSwitch.requestFocus();
		}
		if (switchLine2.isFocused()) {
			continuePlaySwitch.requestFocus();
		}
		if (switchLine3.isFocused()) {
			flowWarningSwitch.requestFocus();
		}
		if (switchLine4.isFocused()) {
			noWarningUpdateSwitch.requestFocus();
		}

		return super.dispatchKeyEvent(event);
	}

}
