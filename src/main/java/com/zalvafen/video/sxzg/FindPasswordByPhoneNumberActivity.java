/*
 * Resets a password with an SMS verification code and then signs the user in with the new
 * password. The fetch button checks for an 11-character phone number, sends the code request
 * through SendMessageTask and starts a 60-second countdown that keeps the button disabled. The
 * confirm button checks all three inputs, shows the loading dialog and adds an ApiRequest built by
 * HttpRequestBuilder.resetPassword to AppConfig's request queue. When the reset reply has code 0,
 * UserServiceImpl.login is called with the phoneNumber and newPassword fields. A successful login
 * returns to LoadingActivity with tab index 1 selected.
 */
package com.zalvafen.video.sxzg;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.zalvafen.http.ApiRequest;
import com.zalvafen.http.HttpRequestBuilder;
import com.zalvafen.http.ResponseCallback;
import com.zalvafen.http.user.UserServiceImpl;
import com.zalvafen.video.sxzg.asynctasks.SendMessageTask;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.beans.UserBean;
import com.zalvafen.video.sxzg.fragment.update.ErrorDialogHelper;
import com.zalvafen.video.sxzg.util.ActivityStack;
import com.zalvafen.video.sxzg.util.ApiException;
import com.zalvafen.video.sxzg.util.AppConfig;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.ui.activity.LoadingActivity;
import com.zalvafen.view.LoadingDialog;
import com.zalvafen.view.ToastHelper;

import java.util.Timer;
import java.util.TimerTask;

public class FindPasswordByPhoneNumberActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleText;
	private TextView hintText;
	private EditText phoneEditText;
	private EditText newPasswordEditText;
	private EditText authCodeEditText;
	private Button fetchCodeButton;
	private Button confirmButton;

	private Context context;
	/**
	 * Copied from the inputs on each confirm tap and read again when the reset listener calls
	 * login, so a later tap overwrites the values a pending reply will use.
	 */
	private String phoneNumber;
	private String newPassword;
	private Timer timer;
	private PhoneCountdownTask countdownTask;
	private int countdownSeconds;
	/**
	 * Created on the first successful reset and reused afterwards.
	 */
	private UserServiceImpl userService;
	private TextView backButton;
	private LoadingDialog loadingDialog;
	/**
	 * Replaced on each confirm tap, so it holds only the latest request.
	 */
	private ApiRequest<Response> resetRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_password_by_phone_number);
		context = this;
		initViews();
	}

	private void initViews() {
		backButton = (TextView) findViewById(R.id.title_back_btn);
		titleText = (TextView) findViewById(R.id.ty_title_tv);
		titleText.setText(context.getResources().getString(R.string.find_password_by_phone_number));
		phoneEditText = (EditText) findViewById(R.id.edt_phone_number);
		newPasswordEditText = (EditText) findViewById(R.id.edt_new_password);
		authCodeEditText = (EditText) findViewById(R.id.edt_certified_authcode);
		fetchCodeButton = (Button) findViewById(R.id.btn_fetch_Authcode);
		confirmButton = (Button) findViewById(R.id.btn_find_confirm);
		hintText = (TextView) findViewById(R.id.tv_fetch_authcode_hintMsg);
		
		// One dialog is built up front and reused for every reset request.
		loadingDialog = LoadingDialog.createWithTitle(context, " ", context.getString(R.string.password_reset_request), true);

		backButton.setOnClickListener(this);
		fetchCodeButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

			case R.id.btn_fetch_Authcode:
				String phone = phoneEditText.getText().toString().trim();
				// The hint is made visible on every tap, before any validation.
				hintText.setVisibility(View.VISIBLE);
				if (TextUtils.isEmpty(phone)) {
					new ToastHelper(this).show(this.getString(R.string.dialog_content_no_username), Toast.LENGTH_SHORT);
					return;
				} else if (CommonUtils.isPhoneNumber(phone) && 11 == phone.length()) {
					Bundle formedData = new Bundle();
					formedData.putString("uname", phone);
					formedData.putString("code_type", "getResetPwdCode");
					new SendMessageTask(this).execute(formedData);
					// The countdown starts as soon as the task is launched, without waiting for
					// the outcome of the SMS request.
					startCountdown();
				} else {
					new ToastHelper(this).show(this.getString(R.string.input_phone_number_illegal), Toast.LENGTH_SHORT);
					return;
				}
				break;
			case R.id.btn_find_confirm:
				phoneNumber = phoneEditText.getText().toString().trim();
				newPassword = newPasswordEditText.getText().toString().trim();
				String authCode = authCodeEditText.getText().toString().trim();
				// Each field is trimmed first, so whitespace-only input counts as empty; the
				// password is also trimmed before it is sent and used for login.
				if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(authCode)) {
					new ToastHelper(this).show(this.getString(R.string.dialog_content_input_empty), Toast.LENGTH_SHORT);
					return;
				} else if (!(CommonUtils.isPhoneNumber(phoneNumber) && 11 == phoneNumber.length())) {
					new ToastHelper(this).show(this.getString(R.string.input_phone_number_illegal), Toast.LENGTH_SHORT);
					return;
				}
				loadingDialog.show();
				
				resetRequest = new ApiRequest<Response>(new ApiRequest.ResponseListener<Response>() {

					@Override
					public void onSuccess(Response response) {
						if (loadingDialog != null) {
							loadingDialog.cancel();
						}
						// A null response or a non-zero code leaves the user with only the
						// dismissed dialog.
						if (response != null && response.getCode() == 0) {
							new ToastHelper(context).show(
									context.getString(R.string.password_reset_request_feedback), Toast.LENGTH_SHORT);
							if (userService == null) {
								userService = new UserServiceImpl();
							}
							userService.login(phoneNumber, newPassword, new ResponseCallback() {
	
								@Override
								public void onRequestSuccess(int requestType, Object result) {
									onUserLoaded(requestType, (UserBean) result);
								}
	
								@Override
								public void onPreRequest(int requestType) {
								}
	
								public void onUserLoaded(int requestType, final UserBean user) {
									
									// The UserBean is not used; a successful login only triggers
									// this navigation and the tab index change.
									ActivityStack.getInstance().popToActivity(LoadingActivity.class);
									AppConfig.getInstance().setTabIndex(1);
								}
	
								@Override
								public void onRequestFail(int requestType, Response result) {
									if (result != null) {
										ErrorDialogHelper helper = new ErrorDialogHelper(context);
										// The error dialog is shown only while isNomalState()
										// returns true; otherwise the login failure passes without
										// a message.
										if (isNomalState()) {
											helper.showErrorDialog(getSupportFragmentManager(), result);
										}
									}
								}
	
							});
						}
					}
	
					@Override
					public void onFailure(Response response) {
						if (loadingDialog != null) {
							loadingDialog.cancel();
						}
						
						if (response != null) {
							// The dialog text joins the numeric code and message as "code : msg".
							new ToastHelper(context).showDialog(context.getString(R.string.dialog_title_error),
									response.getCode() + " : " + response.getMsg(),
									context.getString(R.string.ok), null);
						}
					}
				});
				
				try {
					// The request is built from the form values with a TypeToken for Response and
					// added to AppConfig's request queue; the listener above receives the parsed
					// reply.
					AppConfig.getInstance().getRequestQueue().add(resetRequest.createRequest(HttpRequestBuilder.getInstance()
							.resetPassword(context, phoneNumber, newPassword, authCode), new TypeToken<Response>() {
								
							}));
				} catch (ApiException e) {
					// If building the request throws ApiException, the trace is printed and
					// nothing is queued, so neither listener method runs.
					e.printStackTrace();
				}
				break;
			case R.id.title_back_btn:
				finish();
				break;
		}
	}

	/**
	 * A Timer is reused if one exists; a second call while counting cancels the running task
	 * before scheduling a new one.
	 */
	public void startCountdown() {
		if (timer == null) {
			timer = new Timer();
		}
		if (countdownTask != null) {
			countdownTask.cancel();
		}
		// Restarting sets the count back to 60 and delays the first tick by one second.
		countdownSeconds = 60;
		countdownTask = new PhoneCountdownTask();
		timer.schedule(countdownTask, 1000, 1000);
	}

	/**
	 * Expects a countdown to be running, since countdownTask and timer are used without null
	 * checks. It also re-enables the confirm button, which the countdown task never disables.
	 */
	public void stopCountdown() {
		fetchCodeButton.setEnabled(true);
		confirmButton.setEnabled(true);
		countdownTask.cancel();
		timer.cancel();
		fetchCodeButton.setBackgroundResource(R.drawable.btn_fetch_authcode);
		countdownTask = null;
		timer = null;
	}

	class PhoneCountdownTask extends TimerTask {

		@Override
		public void run() {
			FindPasswordByPhoneNumberActivity.this.runOnUiThread(new Runnable() {
				public void run() {
					// Starting from 60, ticks show 60 down to 1 with "秒" appended after the
					// coloured number. The tick that reads 0 restores the button text and
					// background and discards the task and timer. The decrement below may happen
					// before the posted runnable runs, shifting the shown value by one.
					if (countdownSeconds > 0) {
						fetchCodeButton.setEnabled(false);
						fetchCodeButton.setBackgroundResource(R.drawable.btn17_selected);
						fetchCodeButton.setText(CommonUtils.formatColoredText(countdownSeconds + " ", "red", "12"));
						fetchCodeButton.append("秒");
					} else {
						fetchCodeButton.setEnabled(true);
						fetchCodeButton.setText(R.string.register_get_authcode);
						fetchCodeButton.setBackgroundResource(R.drawable.btn_fetch_authcode);
						countdownTask.cancel();
						countdownTask = null;
						timer.cancel();
						// Nulling timer makes the next startCountdown create a new Timer;
						// scheduling on this cancelled one would throw IllegalStateException.
						timer = null;
					}
				}
			});
			countdownSeconds--;
		}

	}
}
