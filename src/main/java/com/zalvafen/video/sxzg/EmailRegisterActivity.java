package com.zalvafen.video.sxzg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.http.RequestCallback;
import com.zalvafen.http.user.UserServiceImpl;
import com.zalvafen.video.sxzg.beans.RegisterBean;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.beans.UserBean;
import com.zalvafen.video.sxzg.fragment.update.ErrorDialogHelper;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.view.LoadingDialog;
import com.zalvafen.view.ToastHelper;

/**
 * Registers an account by e-mail address and password, logs it in and opens the mail success
 * screen, which shows the registered address.
 */
public class EmailRegisterActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	private EditText emailEdit;
	private EditText passwordEdit;
	private LoadingDialog loadingDialog;
	private UserServiceImpl userService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.email_register);
		context = this;
		((TextView) findViewById(R.id.ty_title_tv)).setText(R.string.register_by_email);
		emailEdit = (EditText) findViewById(R.id.email_address);
		passwordEdit = (EditText) findViewById(R.id.edt_register_password);
		Button registerButton = (Button) findViewById(R.id.btn_register);
		findViewById(R.id.title_back_btn).setOnClickListener(this);
		registerButton.setOnClickListener(this);
		loadingDialog = LoadingDialog.create(context, "", getString(R.string.user_registering), true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_register:
			final String email = emailEdit.getText().toString().trim();
			final String password = passwordEdit.getText().toString().trim();
			if (TextUtils.isEmpty(email)) {
				new ToastHelper(this).show(getString(R.string.email_not_empty), Toast.LENGTH_SHORT);
				return;
			} else if (!CommonUtils.isValidEmail(email)) {
				new ToastHelper(this).show(getString(R.string.email_not_true_form), Toast.LENGTH_SHORT);
				return;
			}
			if (password.length() < 6 || password.length() > 12) {
				new ToastHelper(this).show(getString(R.string.dialog_content_register_pwderror_lenght), Toast.LENGTH_SHORT);
				return;
			}
			loadingDialog.show();
			if (userService == null) {
				userService = new UserServiceImpl();
			}
			userService.register(email, password, new RequestCallback<RegisterBean>() {
				@Override
				public void onRequestSuccess(int requestCode, RegisterBean result) {
					CommonUtils.saveRegisterMail(context, email);
					userService.login(email, password, new RequestCallback<UserBean>() {
						@Override
						public void onRequestSuccess(int requestCode, UserBean user) {
							loadingDialog.cancel();
							startActivity(new Intent(context, OneKeyRegisterSuccessByMailActivity.class));
							finish();
						}

						@Override
						public void onRequestFail(int requestCode, Response response) {
							showError(response);
						}
					});
				}

				@Override
				public void onRequestFail(int requestCode, Response response) {
					showError(response);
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

	private void showError(Response response) {
		loadingDialog.cancel();
		if (response != null && isNomalState()) {
			new ErrorDialogHelper(context).showErrorDialog(getSupportFragmentManager(), response);
		}
	}
}
