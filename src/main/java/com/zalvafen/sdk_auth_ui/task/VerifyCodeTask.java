/*
 * Sends a verification code to a phone number in the background and tells the user the outcome
 * with a toast. sendInBackground passes url, devid, appid, appSecret, phone and code_type to
 * AuthRequestBuilder.sendSms and merges the parsed reply into the input Bundle. No listener is
 * involved, so callers learn nothing beyond what the toast shows.
 */
package com.zalvafen.sdk_auth_ui.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.zalvafen.sdk_auth_ui.api.AuthRequestBuilder;
import com.zalvafen.sdk_auth_ui.parser.ResponseParser;
import com.zalvafen.sdk_auth_ui.utils.SdkException;
import com.zalvafen.sdk_auth_ui.utils.ULog;

/**
 * 发送验证码AsyncTask
 */
public class VerifyCodeTask extends AsyncTask<Bundle, Integer, Bundle> {
	private final String TAG = VerifyCodeTask.class.getSimpleName();
	private Context context;
	private ProgressDialog progressDialog = null;

	public VerifyCodeTask(Context context) {
		this.context = context;
	}

	@Override
	protected Bundle doInBackground(Bundle... param) {
		return sendInBackground(param);
	}

	protected Bundle sendInBackground(Bundle... param) {
		// The first Bundle serves as input and result; keys from parseLoginResponse overwrite
		// input keys with the same name.
		Bundle data = param[0];
		AuthRequestBuilder builder = new AuthRequestBuilder();
		try {
			String result = builder.sendSms(
					this.context,
					data.getString("url"),
					data.getString("devid"),
					data.getString("appid"),
					data.getString("appSecret"),
					data.getString("phone"),
					data.getString("code_type"));
			ULog.info("Send verifycodd result : " + result);
			ResponseParser parser = ResponseParser.getInstance();
			Bundle response = parser.parseLoginResponse(result);
			data.putAll(response);
		} catch (SdkException e) {
			data.putInt("code", e.getCode());
			data.putString("msg", e.getMessage());
		}

		return data;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(this.context);
		progressDialog.setMessage("验证码发送中，请稍候...");
		progressDialog.show();
	}

	@Override
	protected void onPostExecute(Bundle bundle) {
		deliverResult(bundle);
	}

	@Override
	protected void onCancelled() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
		super.onCancelled();
	}

	protected void deliverResult(Bundle bundle) {
		super.onPostExecute(bundle);
		if (progressDialog != null) {
			progressDialog.cancel();
		}
		// A bundle with no code reads as 0 and shows the success toast; any other value appears in
		// the failure text, for example "(5970)".
		int code = bundle.getInt("code");
		if (code == 0) {
			Toast.makeText(context, "验证码发送成功，请注意查收！", Toast.LENGTH_SHORT)
					.show();
		} else {
			Toast.makeText(context, "验证码发送失败(" + code + "),请稍候再试！", Toast.LENGTH_SHORT).show();
		}
	}
}
