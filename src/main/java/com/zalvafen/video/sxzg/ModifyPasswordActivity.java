/*
 * Shows a screen for changing the current account's password. It fills the account label and lets
 * the user reveal or hide each password field with a slip toggle. It checks the new password's
 * length before sending both passwords through a ProductService request. The request callback
 * drives a loading dialog, turns result codes into a toast or an error dialog, and on success
 * rewrites any stored password and closes the screen. A popup menu offers phone or email recovery
 * screens, and a focus listener marks each input's parent as selected while that input has focus.
 */
package com.zalvafen.video.sxzg;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvafen.http.RequestCallback;
import com.zalvafen.product.ProductService;
import com.zalvafen.product.ProductServiceImpl;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.util.AppConfig;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.view.BasePopupWindow;
import com.zalvafen.view.LoadingDialog;
import com.zalvafen.view.SlipButton;
import com.zalvafen.view.ToastHelper;

/**
 * Handles clicks for the back button and the forgotten-password label through its own onClick,
 * while the submit button gets a separate anonymous listener.
 */
public class ModifyPasswordActivity extends BaseActivity implements OnClickListener {
	private TextView titleView, backButton, accountNumberView;
	private TextView forgetPasswordView; // 忘记密码
	/**
	 * Holds the activity itself, set in onCreate before initViews, and used by the toasts, dialogs
	 * and request callbacks.
	 */
	private Context context;
	private EditText oldPasswordInput, newPasswordInput;
	private Button submitButton;
	private SlipButton newPasswordToggle, oldPasswordToggle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.password_reset);
		initViews();
	}

	private void initViews() {

		backButton = (TextView) findViewById(R.id.title_back_btn);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.ty_title_tv);
		titleView.setText(getResources().getString(R.string.title_modify_passwrod));
		accountNumberView = (TextView) findViewById(R.id.account_number);
		forgetPasswordView = (TextView) findViewById(R.id.tv_forgetpwd);
		forgetPasswordView.setOnClickListener(this);

		// The nickname is read even when it will not be shown, so this line needs AppConfig to
		// hold a user, or it throws.
		String nickName = AppConfig.getInstance().getUser().getNickName();
		// The saved username wins unless it trims to nothing; for example "  " trims to length 0,
		// so the nickname is shown instead.
		String userName = CommonUtils.getSavedUsername(this);
		// 没有账号名时显示昵称
		if (CommonUtils.getSavedUsername(this).trim() == null
				|| CommonUtils.getSavedUsername(this).trim().length() <= 0) {
			accountNumberView.setText(nickName);
		} else {
			accountNumberView.setText(userName);
		}

		submitButton = (Button) findViewById(R.id.submit_modify_passwd);
		oldPasswordInput = (EditText) findViewById(R.id.modify_passwd_old_passwd);
		newPasswordInput = (EditText) findViewById(R.id.modify_passwd_new_passwd);
		newPasswordToggle = (SlipButton) findViewById(R.id.btn_email_continue);
		oldPasswordToggle = (SlipButton) findViewById(R.id.btn_old_continue);

		// Both toggles get their starting state before any listener is attached, so these two
		// calls cannot run the handlers below, and the fields keep the input types from the
		// layout.
		newPasswordToggle.setCheck(false);
		oldPasswordToggle.setCheck(true);

		newPasswordToggle.setOnChangedListener(new SlipButton.OnChangedListener() {

			@Override
			public void onChanged(boolean checkState) {
				// A checked toggle masks the text with the password variation, and an unchecked
				// one switches the field to the visible-password variation.
				if (checkState) {
					newPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT	| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				} else {
					newPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}
				newPasswordInput.setSelection(newPasswordInput.length()); // 将光标移到尾部
			}
		});
		oldPasswordToggle.setOnChangedListener(new SlipButton.OnChangedListener() {

			@Override
			public void onChanged(boolean checkState) {
				if (checkState) {
					oldPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT	| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				} else {
					oldPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}
				oldPasswordInput.setSelection(oldPasswordInput.length()); // 将光标移到尾部
			}
		});

		// One listener instance serves both fields, because it acts only on the view it is given.
		FocusHighlighter highlighter = new FocusHighlighter();
		oldPasswordInput.setOnFocusChangeListener(highlighter);
		newPasswordInput.setOnFocusChangeListener(highlighter);

		submitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Only the new password is checked on this side, and the old one is sent exactly
				// as typed.
				final String oldPasswd = oldPasswordInput.getText().toString();
				final String password = newPasswordInput.getText().toString();

				if (TextUtils.isEmpty(password)) {
					new ToastHelper(context).showToast(context.getString(R.string.dialog_content_input_empty), 0);
				} else if (password.length() < 6 || password.length() > 12) {
					new ToastHelper(context).showToast(context.getString(R.string.dialog_content_register_pwderror_lenght),	0);
				} else {
					requestModifyPassword(oldPasswd, password);
				}
			}
		});
	}

	/**
	 * 请求修改密码接口
	 * 
	 * @param oldPasswd
	 *            旧密码
	 * @param password
	 *            新密码
	 */
	private void requestModifyPassword(final String oldPasswd,
			final String password) {
		// A new service is created for each submit, and the cancel listener captures this same
		// instance, so the cancel goes to the service that started the request.
		final ProductService productService = new ProductServiceImpl();
		productService.queryProduct(oldPasswd, password,
				new RequestCallback() {
					// Created in onPreRequest, so the close calls in the result handlers check for
					// null in case a result arrives without it.
					LoadingDialog loadingDialog;

					@Override
					public void onPreRequest(int requestCode) {
						loadingDialog = LoadingDialog.create(context, "",context.getString(R.string.modify_pwd), true);
						loadingDialog.setOnCancelListener(new OnCancelListener()
						{
							@Override
							public void onCancel(DialogInterface dialog)
							{
								// Closing the loading dialog by cancelling it asks the service to
								// cancel the request with the fixed code given here.
								productService.cancelRequest(42);
							}
						});
						loadingDialog.show();
					};

					@Override
					public void onRequestFail(int requestCode,
							Response errorVo) {
						if (loadingDialog != null) {
							// The loading dialog is closed before any message is shown about the
							// failure.
							loadingDialog.cancel();
						}
						//848  旧密码输入错误
						if (848 == errorVo.getCode()) {
							new ToastHelper(context).showDialog("错误提示",
									"旧密码输入错误，请重新输入！",
									"确定", null);
							return;
						}else if(926 == errorVo.getCode()) {
							// Code 926 closes the dialog and shows nothing at all.
							return;
						} else {
							// Any other code is shown as "code : message"; for example code 500
							// with message "busy" appears as "500 : busy".
							new ToastHelper(context).showDialog("错误提示",
									new StringBuilder(String.valueOf(errorVo
											.getCode())).append(" : ")
											.append(errorVo.getMsg()).toString(),
									"确定", null);
							return;
						}
					};

					// A reply that reached the success path still carries its own code, and only 0
					// means the password was changed; 848 and 926 are handled the same way as on
					// the failure path.
					public void handleSuccess(int requestCode,Response msg) {
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
						if (msg.getCode() == 0) {// 修改密码成功后弹出提示框
							new ToastHelper(context).showToast("密码修改成功！", 0);
							// 更新已保存的密码
							if (!TextUtils.isEmpty(CommonUtils.getSavedPassword(context))) {
								CommonUtils.savePassword(context, password);
							}
							finish();
							return;
						} else if (848 == msg.getCode()) {
							new ToastHelper(context).showDialog("错误提示",
									"旧密码输入错误，请重新输入！",
									"确定", null);
							return;
						} else if (926 == msg.getCode()) {
							return;
						} else {
							// 提示错误消息
							new ToastHelper(context).showDialog("错误提示",
									new StringBuilder(String.valueOf(msg
											.getCode())).append(" : ")
											.append(msg.getMsg()).toString(),
									"确定", null);
							return;
						}
					}

					@Override
					public void onRequestCancel(int requestCode) {
					};

					@Override
					public void onRequestSuccess(int requestCode,
							Object response) {
						// The reply is cast to Response, so any other reply type throws a
						// ClassCastException here.
						this.handleSuccess(requestCode, (Response) response);
					}

				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_forgetpwd:
			new FindPasswordMenu(forgetPasswordView).showAt(0, 0); // 弹出找回密码菜单
			CommonUtils.afterClick(forgetPasswordView);
			break;

		case R.id.title_back_btn:
			finish();
			CommonUtils.afterClick(backButton);
			break;
		default:
			break;
		}

	}

	/**
	 * Builds its own content in onCreateContent, and its onClick tells the three buttons apart by
	 * their Integer tags 0, 1 and 2.
	 */
	public class FindPasswordMenu extends BasePopupWindow implements
			OnClickListener {

		public FindPasswordMenu(View parent) {
			super(parent);
		}

		@Override
		protected void onCreateContent() {
			ViewGroup view = (ViewGroup) ((LayoutInflater) anchorView.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.popup_sub_menu, null);
			// Children from the inflated popup_sub_menu layout are removed so that its root only
			// serves as the container for the three buttons added below.
			view.removeAllViews();
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// Margins are in pixels, and the one params object is shared by all three buttons.
			layoutParams.setMargins(20, 20, 20, 20);

			Button btnFindByPhone = new Button(anchorView.getContext());
			btnFindByPhone.setText(R.string.btn_find_pwd_by_phone);
			btnFindByPhone.setGravity(Gravity.CENTER);
			btnFindByPhone.setTextColor(getResources().getColor(R.color.black));
			btnFindByPhone.setTextSize(12.5f);
			// Tag 0 selects phone recovery, 1 selects email recovery and 2 selects cancel, and
			// onClick parses these values back from the tag's string form.
			btnFindByPhone.setTag(Integer.valueOf(0));
			btnFindByPhone.setBackgroundResource(R.drawable.btn_reset_pwd_bg);
			btnFindByPhone.setOnClickListener(this);

			Button btnFindByEmail = new Button(anchorView.getContext());
			btnFindByEmail.setText(R.string.btn_find_pwd_by_email);
			btnFindByEmail.setTextColor(getResources()
					.getColor(R.color.black));
			btnFindByEmail.setGravity(Gravity.CENTER);
			btnFindByEmail.setTextSize(12.5f);
			btnFindByEmail.setTag(Integer.valueOf(1));
			btnFindByEmail
					.setBackgroundResource(R.drawable.btn_reset_pwd_bg);
			btnFindByEmail.setOnClickListener(this);

			Button btnCanel = new Button(anchorView.getContext());
			btnCanel.setText(R.string.cancel);
			btnCanel.setTextColor(getResources().getColor(R.color.black));
			btnCanel.setGravity(Gravity.CENTER);
			btnCanel.setTextSize(12.5f);
			btnCanel.setTag(Integer.valueOf(2));
			btnCanel.setBackgroundResource(R.drawable.btn_reset_pwd_bg);
			btnCanel.setOnClickListener(this);

			view.setBackgroundResource(R.drawable.bg_reset_password);
			view.addView(btnFindByPhone, layoutParams);
			view.addView(btnFindByEmail, layoutParams);
			view.addView(btnCanel, layoutParams);
			setPopupContent(view);
		}

		@Override
		public void onClick(View v) {
			if (v instanceof Button) {
				// Every button added above has an Integer tag, so parsing its string form always
				// yields 0, 1 or 2 for these buttons.
				int position = Integer.parseInt(((Button) v).getTag()
						.toString().trim());
				if (position == 0) {
					startActivity(new Intent(ModifyPasswordActivity.this,
							FindPasswordByPhoneNumberActivity.class));
					dismissPopup();
				} else if (position == 1) {
					startActivity(new Intent(ModifyPasswordActivity.this,
							FindPasswordByEmailActivity.class));
					dismissPopup();
				} else if (position == 2) {
					dismissPopup(); // 取消
				}
			}
		}
	}

	/**
	 * Copies focus onto the field's parent as its selected state and clears it again on blur; it
	 * casts the parent to View, so each field must sit inside a view container.
	 */
	class FocusHighlighter implements OnFocusChangeListener {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				((View) v.getParent()).setSelected(true);
			} else {
				((View) v.getParent()).setSelected(false);
			}
		}
	}
}
