/*
 * Shows the screen after registering by phone number: the nickname from the intent, a round head
 * image, an optional password setup and an advertisement. Typing a password reveals the auth code
 * area. Fetching a code starts a send-code task for the stored mobile and a 60-second countdown on
 * the button, driven by a Timer whose task posts each update to the UI thread. Finish either
 * completes at once when the code area is hidden, or checks the password and code and queues a
 * reset-password request whose success leads to onRegisterSuccess. A receiver registered in
 * onResume refreshes the nickname when it changes elsewhere.
 */
package com.zalvafen.video.sxzg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalvafen.http.ApiRequest;
import com.zalvafen.http.HttpRequestBuilder;
import com.zalvafen.video.sxzg.asynctasks.SendMessageTask;
import com.zalvafen.video.sxzg.beans.RecommendArea;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.api.HttpActions;
import com.zalvafen.video.sxzg.fragment.AttachAdvertiseFragment;
import com.zalvafen.video.sxzg.fragment.FragmentRecommendHelper;
import com.zalvafen.video.sxzg.listener.OnClickTypeListener;
import com.zalvafen.video.sxzg.listener.OnLoadListener;
import com.zalvafen.video.sxzg.util.ApiException;
import com.zalvafen.video.sxzg.util.ActivityStack;
import com.zalvafen.video.sxzg.util.AppConfig;
import com.zalvafen.video.sxzg.util.BitmapUtils;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.Logger;
import com.zalvafen.video.sxzg.ui.activity.LoadingActivity;
import com.zalvafen.view.SlipButton;
import com.zalvafen.view.SlipButton.OnCheckedChangeListener;
import com.zalvafen.view.ToastHelper;
import com.zalvafen.view.LoadingDialog;

import java.util.Timer;
import java.util.TimerTask;

public class OneKeyRegisterSuccessByPhoneNumberActivity extends BaseActivity 
		implements OnClickListener, OnCheckedChangeListener {

	private Context context;
	private TextView backButton;
	private TextView titleText;				//标题文字
	private ImageView headImage; 		 	//用户头像
	private TextView nickNameText;
	private Button alterNickNameButton;     //修改昵称
	private EditText passwordEdit;
	private SlipButton passwordVisibleSwitch;
	private Button finishButton;      		//完成按钮
	private LinearLayout advertiseArea;
	/**
	 * Comes from the intent extra "mobile" and stays null if that extra is empty. It is sent as
	 * "uname" for the code and again in the reset-password request.
	 */
	private String mobile;
	private RelativeLayout authcodeArea; 	//验证码区域
	private EditText authcodeEdit; 		 	//验证码文本框
	private Button fetchAuthcodeButton;  	//获取验证码按钮
	private Timer timer; 					//定时器
	/**
	 * Seconds left on the fetch button. startCountdown sets it to 60, the timer thread decrements
	 * it after each tick, and the posted UI runnable reads it.
	 */
	private int countdown; 					//倒计时
	private CountdownTask countdownTask;
	private TextView authcodeHintText; 		//验证码提示信息
	private Bundle extras;
	/**
	 * Each finish press that gets past validation replaces this with a new request.
	 */
	private ApiRequest<Response> responseRequest;
	private boolean firstLaunch = true;
	private LoadingDialog loadingDialog = null;

	/**
	 * Registered in onResume and unregistered in onDestroy. On the user-center refresh action it
	 * reloads the nickname from AppConfig's current user.
	 */
	private BroadcastReceiver userRefreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.zalvafen.video.sxzg.user.refresh.user.center")) { // 修改用户昵称广播
				nickNameText.setText(AppConfig.getInstance().getUser().getNickName());
			}
		}
	};
	
	/**
	 * All three callbacks hide the auth code area when the text is empty and show it otherwise.
	 * beforeTextChanged sees the old text and the other two see the new text. afterTextChanged
	 * runs last and checks the untrimmed length, so a field holding only spaces leaves the area
	 * visible.
	 */
	private TextWatcher passwordWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (passwordEdit.getText().toString().trim().length()==0) {
				authcodeArea.setVisibility(View.GONE);
			} else {
				authcodeArea.setVisibility(View.VISIBLE);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			if (s.length() == 0) {
				authcodeArea.setVisibility(View.GONE);
			} else {
				authcodeArea.setVisibility(View.VISIBLE);
			}
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			if (s.length() == 0) {
				authcodeArea.setVisibility(View.GONE);
			} else {
				authcodeArea.setVisibility(View.VISIBLE);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.onekey_register_phone_success);
		context = this;
		initViews();
		new AdvertiseLoader().execute();
	}

	private void initViews() {
		backButton = (TextView) findViewById(R.id.title_back_btn);
		titleText = (TextView) findViewById(R.id.ty_title_tv);
		headImage = (ImageView) findViewById(R.id.img_user_head);
		// Draws the default head at once. onResume draws it again on the first resume.
		headImage.setBackgroundDrawable(new BitmapDrawable(BitmapUtils.toRoundBitmap(BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.user_headimg_default)))));
		titleText.setText(context.getResources().getString(R.string.register_success));
		authcodeArea = (RelativeLayout) findViewById(R.id.rlyt_authcode_area);
		authcodeEdit = (EditText) findViewById(R.id.edt_certified_authcode);
		fetchAuthcodeButton = (Button) findViewById(R.id.btn_fetch_Authcode);
		fetchAuthcodeButton.setOnClickListener(this);
		authcodeHintText = (TextView) findViewById(R.id.tv_fetch_authcode_hintMsg);
		nickNameText = (TextView) findViewById(R.id.tv_register_phoneNumber);
		
		// The activity must be started with an extras bundle. Both nickName and mobile are
		// optional, and an empty value counts as missing.
		extras = getIntent().getExtras();
		String nickName = null;
		if (!TextUtils.isEmpty(extras.getString("nickName"))) {
			nickName = extras.getString("nickName");
		}
		if (!TextUtils.isEmpty(extras.getString("mobile"))) {
			mobile = extras.getString("mobile");
		}
		
		if (!TextUtils.isEmpty(nickName)) {
			nickNameText.setText(nickName);
		}
		
		alterNickNameButton = (Button) findViewById(R.id.btn_alter_nickName);
		passwordEdit = (EditText) findViewById(R.id.edt_register_password);
		passwordVisibleSwitch = (SlipButton) findViewById(R.id.btn_email_continue);
		finishButton = (Button) findViewById(R.id.btn_register_finish);
		advertiseArea = (LinearLayout) findViewById(R.id.ll_advertise_attach_area);
		// Created once here, shown while a reset-password request is pending and cancelled by
		// either callback.
		loadingDialog = LoadingDialog.create(context, "", context.getString(R.string.reset_password), true);

		// 监听
		backButton.setOnClickListener(this);
		headImage.setOnClickListener(this);
		passwordEdit.addTextChangedListener(passwordWatcher);
		alterNickNameButton.setOnClickListener(this);
		// The switch starts on, which onCheckedChanged treats as masked input. The listener is
		// attached after this call.
		passwordVisibleSwitch.setCheck(true);
		passwordVisibleSwitch.setOnCheckedChangeListener(this);
		finishButton.setOnClickListener(this);
	}

	public void registerUserRefreshReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.zalvafen.video.sxzg.user.refresh.user.center");
		registerReceiver(userRefreshReceiver, intentFilter);
	}
	
	@SuppressWarnings("static-access")
	@Override
	public void onClick(View v) {
		Bundle bundle;
		switch (v.getId()) {
		case R.id.btn_fetch_Authcode: //获取验证码
			bundle = new Bundle();
			bundle.putString("uname", mobile);
			bundle.putString("code_type", "getResetPwdCode");
			// The hint and countdown start right away, without waiting for the send task to report
			// back.
			new SendMessageTask(this).execute(bundle);
			
			authcodeHintText.setVisibility(View.VISIBLE);
			startCountdown();
			break;
		case R.id.img_user_head: // 修改用户头像
			startActivity(new Intent(context, ModifyHeadimgActivity.class));
			break;
		case R.id.btn_alter_nickName: { // 修改昵称
			startActivity(new Intent(context, ModifyNicknameActivity.class));
			break;
		}
		case R.id.title_back_btn:
			CommonUtils.hideSoftInput(v);
			finish();
			break;
		case R.id.btn_register_finish:
			// The watcher keeps the code area hidden only for an empty password field, so this
			// path sets no password.
			if (authcodeArea.getVisibility()==View.GONE) { // 当验证码区域隐藏，表示直接完成注册
				onRegisterSuccess();
				return;
			}
			
			// 设置密码
			final String password = passwordEdit.getText().toString().trim();
			final String authcode = authcodeEdit.getText().toString().trim();
			if (TextUtils.isEmpty(password) || TextUtils.isEmpty(authcode)) {
				new ToastHelper(this).show(getString(R.string.dialog_content_input_empty), Toast.LENGTH_SHORT); // 输入不能为空
				return;
			}

			// 判断密码长度是否合法
			if(password.length() < 6 || password.length() > 12){
				new ToastHelper(context).show(context.getString(R.string.dialog_content_register_pwderror_lenght), Toast.LENGTH_SHORT);
				return;
			}
			
			loadingDialog.show();

			// On success with code 0 the user gets a toast and registration completes. On success
			// with any other code only the dialog closes. On failure an error dialog shows the
			// code and message.
			responseRequest = new ApiRequest<Response>(new ApiRequest.ResponseListener<Response>() {

				@Override
				public void onSuccess(Response response) {
					handleSuccess(response);
				}

				public void handleSuccess(Response result) {
					if (loadingDialog!=null)
						loadingDialog.cancel();
					if (result!=null&&result.getCode()==0) {
						new ToastHelper(context).show(context.getString(R.string.toast_reset_password), Toast.LENGTH_SHORT);
						onRegisterSuccess();
					}
				}

				@Override
				public void onFailure(Response error) {
					if (loadingDialog!=null)
						loadingDialog.cancel();
					if (error!=null) {
						new ToastHelper(context).showDialog(context.getString(R.string.dialog_title_error), 
								error.getCode()+" : "+error.getMsg(), context.getString(R.string.ok), null);
					}
				}
			});
			// If building the request throws ApiException, the trace is printed and nothing is
			// queued.
			try {
				AppConfig.getInstance().getRequestQueue().add(responseRequest.createRequest(
						HttpRequestBuilder.getInstance().resetPassword(context, mobile, password, authcode) , new TypeToken<Response>() {}));
			} catch (ApiException e) {
				e.printStackTrace();
			}
			break;

		default:
			break;

		}
	}
	
	/**
	 * Shared by the direct finish and the successful password reset. It marks the update check
	 * done, pops back to LoadingActivity, selects tab 1 and broadcasts only if a static click is
	 * stored.
	 */
	private void onRegisterSuccess(){
		AppConfig.getInstance().setUpdateChecked(true);
		ActivityStack.getInstance().popToActivity(LoadingActivity.class);
		AppConfig.getInstance().setTabIndex(1);
		if(AppConfig.getInstance().getStaticClick()!=null){
			Intent nt = new Intent("com.zalvafen.video.sxzg.NotificationReceive");
			context.sendBroadcast(nt);
		}
	}

	@Override
	protected void onResume() {
		// The receiver is registered on every resume, before the superclass call.
		registerUserRefreshReceiver();
		super.onResume();
		if(firstLaunch){
			firstLaunch = false;
			headImage.setBackgroundDrawable(new BitmapDrawable(BitmapUtils.toRoundBitmap(BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.user_headimg_default)))));
		}else{
			headImage.setBackgroundDrawable(new BitmapDrawable(BitmapUtils.toRoundBitmap(BitmapFactory.decodeStream(getResources().openRawResource(CommonUtils.getHeadImageResId(context))))));
		}
	}
	
	/** 定义获取验证码对应操作*/
	public void startCountdown() {
		if (timer==null) {
			timer = new Timer();
		}
		countdown = 60;
		if (countdownTask != null) {
			countdownTask.cancel();
		}
		countdownTask = new CountdownTask();
		timer.schedule(countdownTask, 1000, 1000); // 每隔1S执行run一次
	}
	
	/**
	 * Restores the fetch button and drops both the task and the timer. Both must be non-null when
	 * this is called.
	 */
	public void stopCountdown(){
		fetchAuthcodeButton.setEnabled(true);
		countdownTask.cancel();
		timer.cancel();
		fetchAuthcodeButton.setBackgroundResource(R.drawable.btn_fetch_authcode);
		countdownTask = null;
		timer = null;
	}
	
	@Override
	protected void onDestroy() {
		if(userRefreshReceiver!=null)
			unregisterReceiver(userRefreshReceiver);
		super.onDestroy();
	}

	/**
	 * run executes on the Timer thread. It hands the button update to the UI thread, then
	 * decrements countdown on the timer thread.
	 */
	class CountdownTask extends TimerTask{
		@Override
		public void run() {
			OneKeyRegisterSuccessByPhoneNumberActivity.this.runOnUiThread(new Runnable() {    // UI thread
				@Override
				public void run() {
					// While seconds remain, the button is disabled and shows the count highlighted
					// in red. At zero it is re-enabled with its normal text and background.
					if (countdown>0) {
						fetchAuthcodeButton.setEnabled(false);
						fetchAuthcodeButton.setBackgroundResource(R.drawable.btn17_selected);
						fetchAuthcodeButton.setText(CommonUtils.highlightText(countdown + " ", "red", "12"));
						fetchAuthcodeButton.append("\u79d2"); // 秒
					} else {
						fetchAuthcodeButton.setEnabled(true);
						fetchAuthcodeButton.setText(R.string.register_get_authcode);
						fetchAuthcodeButton.setBackgroundResource(R.drawable.btn_fetch_authcode);
						// Cancelling here stops further ticks. A cancelled Timer cannot be
						// scheduled again, so it is nulled and startCountdown creates a new one.
						countdownTask.cancel();
						countdownTask = null;
						timer.cancel();
						timer = null;
					}
				}
			});
			countdown--;
		}
	}

	/**
	 * Same flow as the loader on the mail screen. It fetches in the background and adds an
	 * AttachAdvertiseFragment only for a parsed area with code 74.
	 */
	class AdvertiseLoader extends AsyncTask<Void, Void, String>{
		@Override
		protected String doInBackground(Void... params) {
			String key_json = "";
			try {
				key_json = new HttpActions(context).getOmsPath(context, "/clt4/home/clt4/qt/khdtg/tpw/index.json");
			} catch (Exception e) {
				// After cancel, onCancelled runs instead of onPostExecute, so a failed fetch shows
				// no advertisement.
				cancel(true);
				Logger.error("OneKeyRegisterSuccessByPhoneNumberActivity", "getMore exception: " + e.getMessage());
			}
			return key_json;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			OnClickTypeListener listener = new OnClickTypeListener() {
				@Override
				public void onClickType(Bundle data) {
					FragmentRecommendHelper.dealWithClickType2(context, data);
				}
			};
			Logger.debug("OneKeyRegisterSuccessByPhoneNumberActivity", "key_json" + result);
			Gson gson = new Gson();
			RecommendArea ra = null;
			try {
				// A JSON parse failure is logged and ra stays null, so nothing is attached.
				ra = gson.fromJson(result, RecommendArea.class);
			} catch (JsonParseException e) {
				Logger.error("OneKeyRegisterSuccessByPhoneNumberActivity", "parse exception: " + e.getMessage());
			}
			if(ra != null && ra.getAreaCode() == 74 ){
				AttachAdvertiseFragment attachAdvertiseFragment = new AttachAdvertiseFragment();
				attachAdvertiseFragment.bindAdvertise(ra, listener, new OnLoadListener() {
					@Override
					public void onLoaded() {
					}
				});
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.add(R.id.ll_advertise_attach_area, attachAdvertiseFragment);
				// The commit is allowed after the state is saved, because the task may finish
				// after that point.
				ft.commitAllowingStateLoss();
			}
		}
	}

	@Override
	public void onCheckedChanged(boolean on) {
		if (on) {
			passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		} else {
			passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		}
		passwordEdit.setSelection(passwordEdit.length()); // 移动光标
	}
}
