/*
 * Registers the user in one step by texting a server-supplied registration message, then polling
 * the user-detail service until the account appears. A click checks the SIM, shows the loading
 * dialog, disables the button and loads the SMS config. handleConfig stores the retry count and
 * interval, and sendRegisterSms sends the text with package-scoped broadcast callbacks.
 * SmsResultReceiver starts RegisterThread only when the send broadcast reports RESULT_OK, and the
 * thread polls until it succeeds, runs out of retries or is cancelled. Results reach the UI
 * through handler messages 0, 1 and 2, and any dismissal of the dialog stops the thread and
 * re-enables the button.
 */
package com.zalvafen.video.sxzg;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.http.RequestCallback;
import com.zalvafen.http.user.UserService;
import com.zalvafen.http.user.UserServiceImpl;
import com.zalvafen.video.sxzg.beans.ActionReport;
import com.zalvafen.video.sxzg.beans.BaseEntity;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.beans.SmsRegConfigItem;
import com.zalvafen.video.sxzg.beans.UserBean;
import com.zalvafen.video.sxzg.fragment.update.DialogFragment;
import com.zalvafen.video.sxzg.reporter.ActionReporter;
import com.zalvafen.video.sxzg.util.AppConfig;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.Logger;
import com.zalvafen.view.LoadingDialog;
import com.zalvafen.view.ToastHelper;

public class AKeyRegisterActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Action of the send-status broadcast. sendRegisterSms limits the intent to this package, and
	 * SmsResultReceiver matches on it.
	 */
	private static final String sendAction = "SMS_SEND_ACTIOIN";// 用于识别短信是否成功发送的action常量
	private static final String deliveredAction = "SMS_DELIVERED_ACTION";
	/**
	 * Polls left. handleConfig sets it from the config, RegisterThread decrements it before each
	 * request, and the callbacks compare it with 0 to decide when to report failure. The UI thread
	 * and the polling thread both read and write it.
	 */
	private int remainingRetries = 0;
	/**
	 * Pause between polls in milliseconds. It is 2000 until handleConfig replaces it with the
	 * config period.
	 */
	private int retryIntervalMs = 2000; // 重试时间
	private UserService userService = null;
	private Context context;
	private SmsResultReceiver smsReceiver;
	private LoadingDialog progressDialog;
	private RegisterThread registerThread;

	private TextView titleText, backButton;
	private Button registerButton;
	private TextView retryText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.key_register);
		userService = new UserServiceImpl();
		context = this;
		initViews();
		IntentFilter intentFilter = new IntentFilter(sendAction);
		IntentFilter intentFilter2 = new IntentFilter(deliveredAction);
		// One receiver instance is registered under both filters, so the single unregisterReceiver
		// in onDestroy removes both registrations.
		smsReceiver = new SmsResultReceiver();
		registerReceiver(smsReceiver, intentFilter);
		registerReceiver(smsReceiver, intentFilter2);
	}

	@Override
	protected void onResume() {
		super.onResume();

		Logger.debug("AKeyRegisterActivity", "onResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.debug("AKeyRegisterActivity", "onPause");
	}

	@Override
	protected void onDestroy() {
		if (smsReceiver != null) {
			unregisterReceiver(smsReceiver);
		}
		Logger.debug("AKeyRegisterActivity", "onDestroy");
		// The thread is stopped before the dialog is dismissed. The dismiss listener then calls
		// stopRegisterThread again, which does nothing because the field is already null.
		stopRegisterThread();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * 初始化布局组件
	 */
	private void initViews() {
		titleText = (TextView) findViewById(R.id.ty_title_tv);
		titleText.setText(getResources().getString(R.string.register_one_key));
		backButton = (TextView) findViewById(R.id.title_back_btn);
		progressDialog = LoadingDialog.create(this, getString(R.string.user_onekey_register));
		backButton.setOnClickListener(this);
		registerButton = (Button) findViewById(R.id.register_button);
		retryText = (TextView) findViewById(R.id.tv_retry);
		titleText.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		retryText.setOnClickListener(this);

		// The dialog can be cancelled so the user can back out. Every dismiss path, whether
		// success, failure or cancel, runs this listener, which stops polling and re-enables the
		// button.
		progressDialog.setCancelable(true);
		progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				stopRegisterThread();
				registerButton.setEnabled(true);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Retry and register share one path, so a retry repeats the whole config, SMS and poll
		// sequence.
		case R.id.tv_retry:
		case R.id.register_button:
			// 主卡信息无法获取时提示
			if (CommonUtils.getSimStatus(this) == 1) {
				new ToastHelper(this).show(getString(R.string.toast_no_sim_or_mian_sim_null), Toast.LENGTH_SHORT);
				return;
			}
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
			// 不让点击
			registerButton.setEnabled(false);
			// 点击一键注册上报
			ActionReport ar = new ActionReport(50, null);
			ActionReporter.getInstance().getReportList().add(ar);
			userService.loadSmsRegConfig(new RequestCallback() {

				@Override
				public void onRequestSuccess(int code, Object obj) {
					BaseEntity<SmsRegConfigItem> smsRegConfig = (BaseEntity<SmsRegConfigItem>) obj;
					handleSuccessEntity(code, smsRegConfig);

				}

				public void handleSuccessEntity(int code, BaseEntity<SmsRegConfigItem> smsRegConfig) {
					// Returns without touching the dialog, so it stays up and the button stays
					// disabled until the dialog is dismissed.
					if (smsRegConfig == null || smsRegConfig.getInfo() == null) {
						return;
					}
					Bundle bundle = new Bundle();
					// The config is wrapped in a Bundle under "item" because handleConfig reads it
					// from that key.
					bundle.putParcelable("item", smsRegConfig.getInfo());
					handleConfig(bundle);

				}

				@Override
				public void onRequestFail(int code, Response response) {
					// Fills the error template with the server message and code, for example a msg
					// of "busy" with code 500.
					String message = String.format(getResources().getString(R.string.error_dialog),
							response.getMsg(), response.getCode());
					new DialogFragment().setTitle(getResources().getString(R.string.dialog_title_error))
							.setMessage(message).setButton(1, "确定", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							}).show(getSupportFragmentManager(), "error");
					// Message 2 closes the dialog and re-enables the button without a toast.
					handler.sendEmptyMessage(2);

				}

			});
			break;
		case R.id.title_back_btn:
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * 处理注册配置并发送注册短信
	 */
	public void handleConfig(Bundle data) {
		if (data.getParcelable("item") == null) {
			return;
		}
		SmsRegConfigItem regInfo = data.getParcelable("item");
		// A sponsor number and a non-zero mnc are both needed to build the SMS. Without them the
		// dialog is dismissed, whose listener re-enables the button, and a failure toast is shown.
		if (regInfo.getSpon() == null || regInfo.getMnc() == 0) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			new ToastHelper(AKeyRegisterActivity.this).show(getString(R.string.dialog_content_onekeyReg_faiL),
					Toast.LENGTH_SHORT);
			return;
		}
		// 重试时间间隔
		retryIntervalMs = regInfo.getPeriod();
		// Both values must be in place before sending, because the send broadcast may start the
		// poller soon after.
		remainingRetries = regInfo.getRepeatTotal();
		sendRegisterSms(this, regInfo);
	}

	/**
	 * 发送注册短信
	 */
	public void sendRegisterSms(Context context, SmsRegConfigItem regInfo) {
		SmsManager smsManager = SmsManager.getDefault();
		String sponsor = "";
		String msg = "";
		try {
			sponsor = regInfo.getSpon();
			// The body is four comma-separated fields: business code, a fixed literal, mnc and
			// terminal id. For example, business code "A1", mnc 3 and terminal id "T9" give
			// "A1,107020410016,3,T9".
			msg = regInfo.getBusinessCode() + "," + "107020410016" + "," + regInfo.getMnc() + ","
					+ AppConfig.getInstance().getTerminalId();
			Intent sendIntent = new Intent(sendAction);
			// Restricting both intents to this package means only the receiver registered in
			// onCreate gets the callbacks.
			sendIntent.setPackage(getApplicationContext().getPackageName());
			Intent deliveredIntent = new Intent(deliveredAction);
			deliveredIntent.setPackage(getApplicationContext().getPackageName());
			// The SMS goes to the sponsor number. The first PendingIntent fires sendAction with
			// the radio's result code, and the second fires deliveredAction.
			smsManager.sendTextMessage(sponsor, null, msg,
					PendingIntent.getBroadcast(getApplicationContext(), 0, sendIntent, 0),
					PendingIntent.getBroadcast(getApplicationContext(), 0, deliveredIntent, 0));
			Logger.info("AKeyRegisterActivity", "msg-->" + msg);
		} catch (Exception e) {
			// Any exception while building or sending the SMS ends the attempt the same way as a
			// failed send broadcast: dialog closed, toast shown, button enabled.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			new ToastHelper(context).show(getString(R.string.dialog_content_sms_sendFailer), Toast.LENGTH_SHORT);
			registerButton.setEnabled(true);
			Logger.error("AKeyRegisterActivity", "send msg exception");
		}
	}

	/**
	 * 开始注册线程
	 */
	private void startRegisterThread() {
		// Any earlier poller is stopped first, so only one RegisterThread polls at a time.
		stopRegisterThread();
		registerThread = new RegisterThread();
		registerThread.start();
	}

	/**
	 * stop线程
	 */
	private void stopRegisterThread() {
		// Called from startRegisterThread, the dismiss listener and onDestroy. Clearing the field
		// makes repeated calls no-ops.
		if (registerThread != null) {
			registerThread.cancel();
			registerThread = null;
		}
	}

	/**
	 * 更新ui，提示结果并消除dialog
	 */
	public Handler handler = new Handler() {

		// The handler is created with the activity on the main thread, so messages sent by the
		// polling thread and the callbacks are handled there. Message 0 only toasts, 1 ends the
		// attempt with a toast, and 2 ends it silently.
		public void dispatchMessage(Message msg) {
			if (msg.what == 1) {
				// 可以点击了
				registerButton.setEnabled(true);
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// msg.obj is concatenated with "" to make a String, and 1000 is passed as the
				// toast duration.
				new ToastHelper(context).show(msg.obj + "", 1000);
			} else if (msg.what == 0) {
				new ToastHelper(context).show(msg.obj + "", 1000);

			} else if (msg.what == 2) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				registerButton.setEnabled(true);
			}
		};
	};

	/**
	 * 一键注册轮询线程
	 */
	class RegisterThread extends Thread {
		/**
		 * False while polling is active, true once cancelled (or before the thread starts).
		 * start() sets it to false and cancel() sets it to true.
		 */
		private boolean cancelled = true;

		/**
		 * The flag is cleared before super.start() so the loop condition in run() already sees
		 * polling as active.
		 */
		public synchronized void start() {
			cancelled = false;
			Logger.debug("OneKeyRegisterThread", "star()");
			super.start();
		}

		public void cancel() {
			Logger.debug("OneKeyRegisterThread", "stop()");
			// Acts only while polling is live. interrupt() wakes the sleep so the loop re-checks
			// the flag at once.
			if (!cancelled && isAlive()) {
				Logger.debug("OneKeyRegisterThread", "excute stop");
				cancelled = true;
				interrupt();
			}
		}

		public void run() {
			// Runs while not cancelled and polls remain. For example, a repeatTotal of 3 and a
			// period of 2000 give three requests about 2 s apart, then the thread exits.
			while (!cancelled && remainingRetries > 0) {
				// 请求频次减一次
				remainingRetries--;
				// 发送获取用户信息请求
				userService.loadUserDetail(new RequestCallback() {

					@Override
					public void onRequestSuccess(int code, Object obj) {
						BaseEntity<UserBean> userEntity = (BaseEntity<UserBean>) obj;
						handleSuccessEntity(code, userEntity);

					}

					public void handleSuccessEntity(int code, BaseEntity<UserBean> userEntity) {
						// Ignores responses that arrive after polling was cancelled, such as a
						// late reply following a success or a dismissed dialog.
						if (userEntity == null || RegisterThread.this.cancelled) {
							return;
						}
						// 注册成功
						if (userEntity.getCode() == 0 || userEntity.getCode() == 110) {
							// 注册类型为手机注册
							CommonUtils.saveUserOauthFlag(AKeyRegisterActivity.this, false);
							// 先重置登录标识
							AppConfig.getInstance().setLoggedIn(false);
							UserBean user = userEntity.getInfo();
							// Without a uid the success screen still opens, but the logged-in
							// state and user are not stored.
							if (user.getUid() != null) {
								AppConfig.getInstance().setUid(user.getUid());
								AppConfig.getInstance().setLoggedIn(true);
								CommonUtils.setUserLoggedIn(AKeyRegisterActivity.this, true);
								AppConfig.getInstance().setUser(user);
							}
							Message msg = new Message();
							msg.what = 0;
							// Codes 0 and 110 both count as success. 0 shows the registered
							// message and 110 the already-exists message.
							if (userEntity.getCode() == 0) {
								msg.obj = getString(R.string.dialog_content_onekeyReg_ok);
							} else if (userEntity.getCode() == 110) {
								msg.obj = getString(R.string.dialog_content_onekeyReg_already_exits);
							}
							handler.sendMessage(msg);

							Intent intent = new Intent(AKeyRegisterActivity.this,
									OneKeyRegisterSuccessByPhoneNumberActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("nickName", userEntity.getInfo().getNickName());
							bundle.putString("uid", userEntity.getInfo().getUid());
							// bind and phoneStatus arrive as strings, and a null value is passed
							// on as 0.
							bundle.putInt("bind", Integer.parseInt(userEntity.getInfo().getBind() == null ? "0"
									: userEntity.getInfo().getBind()));
							bundle.putInt(
									"phoneStatus",
									Integer.parseInt(userEntity.getInfo().getPhoneStatus() == null ? "0" : userEntity
											.getInfo().getPhoneStatus()));
							bundle.putString("mobile", userEntity.getInfo().getMobile());
							intent.putExtras(bundle);
							startActivity(intent);
							RegisterThread.this.cancel();
							// cancel() changes the flag only while the thread is alive, so setting
							// it directly covers a thread that has already left its loop.
							RegisterThread.this.cancelled = true;
							if (progressDialog != null) {
								// Dismissing triggers the dialog listener, which clears the thread
								// field and re-enables the button.
								progressDialog.dismiss();
							}
						} else if (remainingRetries == 0) {
							Message msg = new Message();
							msg.obj = getString(R.string.dialog_content_onekeyReg_error);
							msg.what = 1;
							handler.sendMessage(msg);
						}
					}

					@Override
					public void onRequestFail(int code, Response response) {
						// Request failures are silent until no polls remain, then end the attempt
						// with message 1.
						if (remainingRetries == 0) {
							Message msg = new Message();
							msg.obj = getString(R.string.dialog_content_onekeyReg_error);
							msg.what = 1;
							handler.sendMessage(msg);
						}
					}
				});

				Logger.debug("OneKeyRegisterThread", "login = " + AppConfig.getInstance().isLoggedIn());
				try {
					// cancel() interrupts this sleep. The exception is caught here and the loop
					// then exits on the cancelled flag.
					Thread.sleep(retryIntervalMs);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			Logger.debug("OneKeyRegisterThread", "stoped");
		}
	}

	/**
	 * 短信发送结果接收
	 */
	class SmsResultReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals(sendAction)) {
				try {
					Logger.info("SMSSendReceiver", "getResultCode rslt code = " + getResultCode());
					// The result code is the one the SMS system attaches to the send
					// PendingIntent. Only RESULT_OK starts polling, and every other code ends the
					// attempt with a failure toast.
					switch (getResultCode()) {
					case Activity.RESULT_OK:
						// 短信成功发出才开始注册
						startRegisterThread();
						Logger.info("SMSSendReceiver", "短信发送成功");
						break;
					default:
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						new ToastHelper(context).show(getString(R.string.dialog_content_sms_sendFailer),
								Toast.LENGTH_SHORT);
						registerButton.setEnabled(true);
						Logger.error("SMSSendReceiver", "短信发信失败");
						break;
					}
				} catch (Exception e) {
					e.getStackTrace();
				}
			} else if (intent.getAction().equals(deliveredAction)) {
				try {
					// Delivery reports are only logged and do not affect the flow.
					Logger.info("SMSSendReceiver", "getResultCode2 rlst code = " + getResultCode());
				} catch (Exception e) {
					e.getStackTrace();
				}
			}
		}
	}
}
