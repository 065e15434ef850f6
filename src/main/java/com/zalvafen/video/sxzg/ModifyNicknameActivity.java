package com.zalvafen.video.sxzg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.http.RequestCallback;
import com.zalvafen.product.ProductServiceImpl;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.fragment.update.ErrorDialogHelper;
import com.zalvafen.video.sxzg.util.AppConfig;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.view.ToastHelper;

/**
 * Changes the logged-in user's nickname on the server, then tells the user centre and the
 * registration screen to show it.
 */
public class ModifyNicknameActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	private EditText nicknameEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_nickname);
		context = this;
		((TextView) findViewById(R.id.ty_title_tv)).setText(R.string.modify_nickname);
		nicknameEdit = (EditText) findViewById(R.id.edt_nickname);
		if (AppConfig.getInstance().getUser() != null) {
			nicknameEdit.setText(AppConfig.getInstance().getUser().getNickName());
		}
		findViewById(R.id.title_back_btn).setOnClickListener(this);
		findViewById(R.id.btn_modify_nickname).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_modify_nickname:
			final String nickname = nicknameEdit.getText().toString().trim();
			if (TextUtils.isEmpty(nickname)) {
				new ToastHelper(this).show(getString(R.string.dialog_content_input_empty), Toast.LENGTH_SHORT);
				return;
			}
			new ProductServiceImpl().queryProduct(nickname, new RequestCallback<Response>() {
				@Override
				public void onRequestSuccess(int requestCode, Response result) {
					if (AppConfig.getInstance().getUser() != null) {
						AppConfig.getInstance().getUser().setNickName(nickname);
					}
					CommonUtils.saveNickName(context, nickname);
					sendBroadcast(new Intent("com.zalvafen.video.sxzg.user.refresh.user.center").setPackage(getPackageName()));
					new ToastHelper(context).show(getString(R.string.modify_nickname_ok), Toast.LENGTH_SHORT);
					setResult(RESULT_OK);
					finish();
				}

				@Override
				public void onRequestFail(int requestCode, Response response) {
					if (response != null && isNomalState()) {
						new ErrorDialogHelper(context).showErrorDialog(getSupportFragmentManager(), response);
					}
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
}
