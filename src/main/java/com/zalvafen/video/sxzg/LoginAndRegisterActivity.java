/*
 * Runs the sign-in screen: username and password fields, a password visibility toggle, an
 * email-suffix suggestion popup, a Weibo OAuth sign-in, and buttons that open registration and
 * password-recovery screens. Each edit of the username runs afterTextChanged, which rebuilds the
 * adapter's options and shows or hides the popup; a picked suggestion comes back through the
 * Handler as message 1 and fills the field. The popup and Weibo button are built only after the
 * window first gains focus, because the popup width comes from the laid-out parent. Both login
 * paths go through UserServiceImpl callbacks that close the loading dialog and then either finish
 * the screen or show an error dialog.
 */
package com.zalvafen.video.sxzg;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.widget.LoginButton;
import com.zalvafen.http.RequestCallback;
import com.zalvafen.http.user.UserServiceImpl;
import com.zalvafen.video.sxzg.adapter.EmailOptionsAdapter;
import com.zalvafen.video.sxzg.beans.ActionReport;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.beans.UserBean;
import com.zalvafen.video.sxzg.beans.staticbean.StaticClick;
import com.zalvafen.video.sxzg.fragment.update.ErrorDialogHelper;
import com.zalvafen.video.sxzg.reporter.ActionReporter;
import com.zalvafen.video.sxzg.util.AppConfig;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.view.BasePopupWindow;
import com.zalvafen.view.LoadingDialog;
import com.zalvafen.view.SlipButton;
import com.zalvafen.view.ToastHelper;

public class LoginAndRegisterActivity extends BaseActivity implements Handler.Callback,
TextWatcher, View.OnClickListener, View.OnFocusChangeListener {
	private SlipButton passwordToggle;
	private TextView accountText, titleBackButton,forgetPasswordText;
	private Button loginButton, registerButton;
	private EditText passwordField, usernameField;
	private LinearLayout parentLayout;
	private TextView titleText, emailRegisterText;
	/**
	 * Guards initWindow so it runs on the first focus gain only; later focus changes skip it.
	 */
	private boolean windowInitialized = false;
	private EmailOptionsAdapter emailAdapter;
	/**
	 * Width of parentLayout in pixels, read in initWindow and used as the popup width; it would be
	 * 0 if read before layout.
	 */
	private int popupWidth;
	private ListView emailListView = null;
	private PopupWindow emailPopup;
	/**
	 * Tracks whether the popup counts as hidden. showEmailPopup does not change it, so each caller
	 * sets it to false after showing; hideEmailPopup sets it back to true.
	 */
	private Boolean popupHidden = true;
	private Context context;
	private String username, password;

	private UserServiceImpl accountApi;

	private LoadingDialog loadingDialog;

	public boolean suggestionsEnabled = false;

	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_new_login);
		context = this;
		initViews(savedInstanceState);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The body sets the flag, so initWindow runs at most once; by the first window focus the
		// layout has been measured, so getWidth returns a real value.
		while (!windowInitialized) {
			initWindow();
			windowInitialized = true;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read in onRestoreInstanceState so the fields are refilled
		// after the activity is recreated.
		outState.putString("phonenum", usernameField.getText().toString());
		outState.putString("", passwordField.getText().toString());
		outState.putBoolean("saveinfo", true);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        // Drops the stored StaticClick while the user is neither logged in nor update-checked;
        // both login success paths broadcast only when one is set.
        if(!AppConfig.getInstance().isLoggedIn()&&!AppConfig.getInstance().isUpdateChecked()){
            AppConfig.getInstance().setStaticClick((StaticClick) null);
        }
    }

	private void initWindow() {
		parentLayout = (LinearLayout) findViewById(R.id.login_window_parent);
		popupWidth = parentLayout.getWidth();

		initEmailPopup();
		initWeiboLogin();
	}

	private void initViews(Bundle savedInstanceState) {
		passwordField = (EditText) findViewById(R.id.password);
		usernameField = (EditText) findViewById(R.id.login_username);
		usernameField.setOnClickListener(this);
		usernameField.setOnFocusChangeListener(this);

		loginButton = (Button) findViewById(R.id.btn_login);
		registerButton = (Button)findViewById(R.id.btn_one_reister);
		titleText = (TextView) findViewById(R.id.ty_title_tv);
		emailRegisterText = (TextView) findViewById(R.id.tv_email_register);
		forgetPasswordText = (TextView) findViewById(R.id.tv_forgetpwd);
		titleBackButton = (TextView) findViewById(R.id.title_back_btn);

		titleText.setText(R.string.register_login);
		usernameField.addTextChangedListener(this);

		handler = new Handler(this);
		passwordToggle = (SlipButton) findViewById(R.id.sbut_password);
		accountText = (TextView) findViewById(R.id.ty_account_tv);

		// Created once and reused: shown on a password login tap and cancelled in either callback.
		loadingDialog = LoadingDialog.create(context, "",
				context.getString(R.string.user_loging), true);

		// Starts checked; in the listener below checked means masked password input and unchecked
		// shows the characters.
		passwordToggle.setCheck(true);
		passwordToggle.setOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void onChanged(boolean isChecked) {
				if (isChecked) {
					passwordField.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				} else {
					passwordField.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}
			}
		});

		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		forgetPasswordText.setOnClickListener(this);
		emailRegisterText.setOnClickListener(this);
		titleBackButton.setOnClickListener(this);
		accountText.setOnClickListener(this);

		// Prefills from stored credentials; an empty stored value leaves the field as inflated.
		if (!TextUtils.isEmpty(CommonUtils.getSavedUsername(getApplication()))) {
			usernameField
					.setText(CommonUtils.getSavedUsername(getApplication()));
		}
		if (!TextUtils.isEmpty(CommonUtils.getSavedPassword(getApplication()))) {
			passwordField
					.setText(CommonUtils.getSavedPassword(getApplication()));

		}
		// With the key_show_page extra, the one-key registration screen opens at once on top of
		// this one, which stays beneath it.
		if (getIntent().getBooleanExtra("key_show_page", false)) {
			startActivity(new Intent(getApplication(), AKeyRegisterActivity.class));
		}
	}

	private void initEmailPopup() {
		LayoutInflater inflater = getLayoutInflater();
		/*
		 * 下拉框下弹显示
		 */
		View layout = inflater.inflate(R.layout.email_options_listview, null);
		emailListView = (ListView) layout.findViewById(R.id.register_list);

		// The adapter is given the handler; handleMessage expects message 1 carrying the chosen
		// text under "selIndex".
		emailAdapter = new EmailOptionsAdapter(this, handler);
		emailListView.setAdapter(emailAdapter);

		// Not focusable, so the username field keeps focus and the keyboard while the list shows;
		// touches outside are allowed to dismiss it.
		emailPopup = new PopupWindow(layout, popupWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		emailPopup.setOutsideTouchable(true);
	}

	private LoginButton weiboLoginButton;

	private void initWeiboLogin() {
		WeiboAuth.AuthInfo authInfo = new WeiboAuth.AuthInfo(LoginAndRegisterActivity.this,
				   "", "https://api.weibo.com/oauth2/default.html",
				   "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		weiboLoginButton = (LoginButton) findViewById(R.id.login_button_default);
		// WeiboLoginListener receives the OAuth result; onActivityResult forwards activity results
		// to this button.
		weiboLoginButton.setWeiboAuthInfo(authInfo, new WeiboLoginListener());
	}

	class WeiboLoginListener implements WeiboAuthListener{

		@Override
		public void onComplete(Bundle values) {
			// Only a token with a valid session goes on to the server login; otherwise the code
			// returned in the bundle is just logged.
			Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			if (mAccessToken.isSessionValid()) {
				Log.d("LoginAndRegisterActivity", "sina weibo Auth Success");
				loginWithWeibo(mAccessToken);
			} else {
				String code = values.getString("code", "");
				Log.d("LoginAndRegisterActivity", "sina weibo Auth failed,sina weibo code = " + code);
			}
		}

		@Override
		public void onWeiboException(WeiboException exception) {
			
		}

		@Override
		public void onCancel() {
			
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The button exists only after initWindow, so a result arriving before the first focus is
		// not forwarded.
		if (weiboLoginButton != null) {
			weiboLoginButton.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void showEmailPopup() {
		// Drops below the whole parent layout with a -1 vertical offset, overlapping it by one
		// pixel.
		emailPopup.showAsDropDown(parentLayout, 0, -1);
	}

	public void hideEmailPopup() {
		emailPopup.dismiss();
		popupHidden = true;
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// Reads the same keys that onSaveInstanceState wrote; the null checks cover a restore
		// before the views are bound.
		if (savedInstanceState != null) {
			if (usernameField != null) {
				usernameField.setText(savedInstanceState.getString("phonenum"));
			}
			if (passwordField != null) {
				passwordField.setText(savedInstanceState.getString(""));
			}
		}
	}
	
	private void loginWithWeibo(Oauth2AccessToken weiboAccessToken) {
		// A token without a uid does nothing and gives the user no feedback.
		if (weiboAccessToken != null && !TextUtils.isEmpty(weiboAccessToken.getUid())) {
			if (accountApi == null) {
				accountApi = new UserServiceImpl();
			}
			// The Weibo uid is sent as the username with an empty password.
			accountApi.loginByPassword(weiboAccessToken.getUid(), "", new RequestCallback() {
				@Override
				public void onPreRequest(int requestCode) {
				}

				@Override
				public void onRequestSuccess(int requestCode, Object data) {
					// Data is cast to UserBean; any other type throws ClassCastException.
					onLoginSuccess(requestCode,(UserBean)data);
				};

				// Unlike the password path, this one does not store the user in AppConfig before
				// finishing.
				public void onLoginSuccess(int requestCode, UserBean userBean) {
					if (loadingDialog != null) {
						loadingDialog.cancel();
					}
					new ToastHelper(context).show(
							context.getString(R.string.toast_login),
							Toast.LENGTH_SHORT);

					// The broadcast goes out only when a StaticClick is pending.
					if (AppConfig.getInstance().getStaticClick() != null) {
						Intent intent = new Intent(
								"com.zalvafen.video.sxzg.NotificationReceive");
						context.sendBroadcast(intent);
					}
					onLoggedIn();
					finish();
				}

				@Override
				public void onRequestFail(int requestCode, Response response) {
					if (loadingDialog != null) {
						loadingDialog.cancel();
					}
					if (response != null) {

						ErrorDialogHelper helper = new ErrorDialogHelper(
								context);

						// The error dialog appears only when isNomalState returns true; a null
						// response closes the dialog silently.
						if (isNomalState()) {
							helper.showErrorDialog(getSupportFragmentManager(), response);
						}
					}
				}
			});
		}
	}

	/** A caller such as the user centre that asked for a result hears that the login went through. */
	private void onLoggedIn() {
		// Only callers that pass the fromUserCenter extra get RESULT_OK; others receive the
		// default result when finish runs.
		if (getIntent().hasExtra("fromUserCenter")) {
			setResult(RESULT_OK);
		}
	}

	/**
	 * 账号按钮被点击后触发
	 */
	protected void onAccountMenuClicked() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ty_account_tv:
			onAccountMenuClicked();
			break;
		case R.id.login_username: {
			// A tap reopens the list only when it is hidden, the text contains "@" and the adapter
			// has options.
			if (popupHidden && usernameField.getText().toString().contains("@")
					&& usernameField != null && usernameField.length() > 0
					&& emailAdapter.getCount() != 0) {
				showEmailPopup();
				popupHidden = false;
			}
		}
			break;
		case R.id.btn_login: {
			// Report 49 is queued before validation, so taps with empty fields are counted too.
			ActionReport report = new ActionReport(49,null);
			ActionReporter.getInstance().getReports().add(report);
			username = usernameField.getText().toString();
			password = passwordField.getText().toString();
			// Either field empty stops here, before the loading dialog is shown.
			if (TextUtils.isEmpty(username)|| TextUtils.isEmpty(password)) {
				new ToastHelper(getApplication()).show(
						getString(R.string.dialog_content_input_empty),
						Toast.LENGTH_SHORT);
				return;
			}

			loadingDialog.show();
			if (accountApi == null) {
				accountApi = new UserServiceImpl();
			}
			accountApi.login(username, password,new RequestCallback() {
				@Override
				public void onPreRequest(int requestCode) {
				}

				@Override
				public void onRequestSuccess(int requestCode, Object data) {
					onLoginSuccess(requestCode,(UserBean)data);
				}
				
					public void onLoginSuccess(int requestCode, UserBean userBean) {
						if (loadingDialog != null) {
							loadingDialog.cancel();
						}
						new ToastHelper(context).show(
								context.getString(R.string.toast_login),
								Toast.LENGTH_SHORT);
						
						// The nested info bean is stored when present; otherwise the returned bean
						// itself becomes the user.
						if (userBean.getInfo()!=null) {
							AppConfig.getInstance().setUser(userBean.getInfo());
						} else {
							AppConfig.getInstance().setUser(userBean);
						}
						
						if (AppConfig.getInstance().getStaticClick() != null) {
							Intent intent = new Intent(
									"com.zalvafen.video.sxzg.NotificationReceive");
							context.sendBroadcast(intent);
						}
						onLoggedIn();
                        finish();
					};

					@Override
					public void onRequestFail(int requestCode, Response response) {
						// On failure only the password is cleared; the username stays for a retry.
						passwordField.setText("");
						if (loadingDialog != null) {
							loadingDialog.cancel();
						}
						if (response != null) {

							ErrorDialogHelper helper = new ErrorDialogHelper(
									context);

							if (isNomalState()) {
								helper.showErrorDialog(getSupportFragmentManager(), response);
							}
						}
					}
				
			});
		}
		break;
		case R.id.btn_one_reister: {
			startActivity(new Intent(getApplication(), AKeyRegisterActivity.class));
			// Report 50 is queued after the registration screen is started.
			ActionReport report = new ActionReport(50,null);
			ActionReporter.getInstance().getReports().add(report);
		}
		break;
		case R.id.tv_forgetpwd:
			// A new popup is built on each tap, anchored on the forget-password text, and the
			// keyboard is hidden.
			PasswordMenuPopup passwordMenuPopup = new PasswordMenuPopup(
					forgetPasswordText);
			passwordMenuPopup.showPopup(0, 0);
			CommonUtils.hideSoftKeyboard(forgetPasswordText);
			break;
		case R.id.tv_email_register:
			startActivity(new Intent(this, EmailRegisterActivity.class));
			break;
		case R.id.title_back_btn:
			CommonUtils.hideSoftKeyboard(titleBackButton);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 重置密码
	 */
	private class PasswordMenuPopup extends BasePopupWindow implements
			View.OnClickListener {

		public PasswordMenuPopup(View anchor) {
			super(anchor);
		}

		@Override
		protected void buildMenu() {
			LayoutInflater inflater = (LayoutInflater) anchor.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rootView = inflater.inflate(R.layout.popup_sub_menu, null);
			ViewGroup subMenu = (ViewGroup) rootView;
			// Drops whatever the layout inflated, so the container holds only the three buttons
			// added below.
			subMenu.removeAllViews();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(20, 20, 20, 20);

			Button leftBtn = new Button(anchor.getContext());
			leftBtn.setTextColor(Color.BLACK);
			leftBtn.setText(R.string.btn_find_pwd_by_phone);
			leftBtn.setGravity(Gravity.CENTER);
			leftBtn.setTextSize(12.5f);
			// Tags 0, 1 and 2 pick the action in onClick.
			leftBtn.setTag(0);
			leftBtn.setBackgroundResource(R.drawable.btn_reset_pwd_bg);
			leftBtn.setOnClickListener(this);

			Button rightBtn = new Button(anchor.getContext());
			rightBtn.setTextColor(Color.BLACK);
			rightBtn.setText(R.string.btn_find_pwd_by_email);
			rightBtn.setGravity(Gravity.CENTER);
			rightBtn.setTextSize(12.5f);
			rightBtn.setTag(1);
			rightBtn.setBackgroundResource(R.drawable.btn_reset_pwd_bg);
			rightBtn.setOnClickListener(this);

			Button centerBtn = new Button(anchor.getContext());
			centerBtn.setTextColor(Color.BLACK);
			centerBtn.setText(R.string.cancel);
			centerBtn.setGravity(Gravity.CENTER);
			centerBtn.setTextSize(12.5f);
			centerBtn.setTag(2);
			centerBtn.setBackgroundResource(R.drawable.btn_reset_pwd_bg);
			centerBtn.setOnClickListener(this);

			subMenu.setBackgroundResource(R.drawable.bg_reset_password);
			subMenu.addView(leftBtn, params);
			subMenu.addView(rightBtn, params);
			subMenu.addView(centerBtn, params);

			setContentView(subMenu);
		}

		@Override
		public void onClick(View v) {

			if (v instanceof Button) {

				Button btn = (Button) v;

				// The tag is parsed back to an int: 0 opens phone recovery, 1 opens email
				// recovery, 2 only dismisses.
				int popuType = Integer.parseInt(btn.getTag().toString().trim());
				switch (popuType) {
				case 0:
					startActivity(new Intent(LoginAndRegisterActivity.this,
							FindPasswordByPhoneNumberActivity.class));
					dismiss();
					break;
				case 1:
					startActivity(new Intent(LoginAndRegisterActivity.this,
							FindPasswordByEmailActivity.class));
					dismiss();
					break;
				case 2:
					dismiss();
					break;

				default:
					break;
				}

			}
		}
	}

	/**
	 * Builds one option per suffix in the email_arrays resource. With "@" typed, a suffix is kept
	 * only if it contains the text after "@", and the option is the part before "@" plus that
	 * suffix; for "ann@" the tail is empty, which every suffix contains, so all suffixes are
	 * offered. Without "@", every suffix is appended to the whole text.
	 */
	private void addEmailSuggestions(String mailString) {
		String[] mailSuffix = getResources().getStringArray(R.array.email_arrays);

		// Empty input adds nothing, so the count check in afterTextChanged hides the popup.
		if (mailString.length() > 0) {

			for (int i = 0; i < mailSuffix.length; i++) {
				if (mailString.contains("@")) {
					String mailTmp = mailString.substring(
							mailString.indexOf("@") + 1, mailString.length());

					if (mailSuffix[i].contains(mailTmp)) {
						String dialogContentEmail = new StringBuilder(mailString.substring(0, mailString.indexOf("@")))
						.append(mailSuffix[i]).toString();
						emailAdapter.options.add(dialogContentEmail);
					}
				} else {
					String dialogContent = new StringBuilder(mailString).append(mailSuffix[i])
							.toString();
					emailAdapter.options.add(dialogContent);
				}
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		String mailString = s.toString();
		// Keeps the cursor at the end after every change, including the setText done in
		// handleMessage.
		usernameField.setSelection(usernameField.length());

		if (emailAdapter != null) {
			// Cleared first so options from the previous text never stay in the list.
			emailAdapter.options.clear();
			addEmailSuggestions(mailString);

			emailAdapter.notifyDataSetChanged();

			// Later checks in this method can still hide it again: for "x@zz" with no suffix
			// containing "zz", the popup is shown here and then hidden by the count check.
			if (mailString.contains("@") && mailString.length() > 0
					&& popupHidden) {
				showEmailPopup();
				popupHidden = false;
			} else if (!mailString.contains("@")) {
				hideEmailPopup();
			}

			if (mailString.length() == 0) {
				hideEmailPopup();
			}

			// An empty list is never left on screen.
			if (emailAdapter.getCount() == 0) {
				hideEmailPopup();
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public boolean handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		switch (msg.what) {
		case 1:
			// setText reruns afterTextChanged, which rebuilds the options and may reopen the
			// popup, so the hide must come after it.
			String text = bundle.getString("selIndex");
			usernameField.setText(text);
            hideEmailPopup();
			usernameField.setSelection(usernameField.length());
			break;
		default:
			break;
		}

		// Returning false reports that the message was not consumed here.
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// Back closes an open popup first; only when it is hidden does back finish the activity.
		// The key is consumed either way.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!popupHidden) {
				hideEmailPopup();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Losing focus hides the list, so it never stays attached to a field the user has left.
		if (!hasFocus) {
			hideEmailPopup();
		}
	}
}
