/*
 * Requests an SMS confirmation reply in the background and reports it to an OnOrderListener.
 * fetchInBackground sends the request fields through AuthRequestBuilder.requestSmsCode and merges
 * the parsed reply into the input Bundle. deliverResult then treats codes 0 and -1 as success and
 * broadcasts the reply only for code 0.
 */
package com.zalvafen.sdk_auth_ui.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.zalvafen.sdk_auth_ui.OnOrderListener;
import com.zalvafen.sdk_auth_ui.api.AuthRequestBuilder;
import com.zalvafen.sdk_auth_ui.parser.ResponseParser;
import com.zalvafen.sdk_auth_ui.utils.SdkException;
import com.zalvafen.sdk_auth_ui.utils.SmsUtils;
import com.zalvafen.sdk_auth_ui.utils.ULog;

/**
 * 发送短信AsyncTask
 *
 */
public class SmsCodeTask extends AsyncTask<Bundle, Integer, Bundle> {
	private final String TAG = SmsCodeTask.class.getSimpleName();
	private Context context;
	private OnOrderListener listener;

	public SmsCodeTask(Context context, OnOrderListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected Bundle doInBackground(Bundle... param) {
		return fetchInBackground(param);
	}

	protected Bundle fetchInBackground(Bundle... param) {
		// The caller's Bundle is both input and output; reply keys overwrite input keys with the
		// same name.
		Bundle data = param[0];
		AuthRequestBuilder builder = new AuthRequestBuilder();
		try {

			String smsContent = data.getString("smsContent");
			ULog.verbose("start  Task  getSmsConfirmCode smsContent: " + smsContent);
			String result = builder.requestSmsCode(context, data.getString("url"), data.getString("devid"),  data.getString("appid"),
					data.getString("appSecret"), data.getString("smsContent"));
			ULog.verbose("end    Task  getSmsConfirmCode  result : " + result);
			ResponseParser parser = ResponseParser.getInstance();
			Bundle response = parser.parseReplyResponse(result);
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
		if(listener != null){
			listener.OnOrderPre();
		}
	}

	@Override
	protected void onPostExecute(Bundle bundle) {
		deliverResult(bundle);
	}

	@Override
	protected void onCancelled() {
		if(listener != null){
			listener.OnOrderCancel();
		}
		super.onCancelled();
	}

	protected void deliverResult(Bundle bundle) {
		super.onPostExecute(bundle);
		// Bundle.getInt returns 0 for a missing key, so a bundle without code also takes the
		// success path. Code -1 counts as success but sends no broadcast.
		if (bundle.getInt("code") == 0 || -1 == bundle.getInt("code")) {
			if (bundle.getInt("code") == 0) {
				// The reply content and smsDownCode are broadcast under this action string, so
				// receivers must register for exactly that action.
				SmsUtils.sendBroadcast(context, bundle.getString("replyContent"), bundle.getString("smsDownCode"), null, "com.zalvafen.sdk_auth_ui.SMS_CODE_SEND_ACTIOIN");
			}
			if (listener != null)
				listener.OnOrderSuccess(bundle.getString("replyContent"));
		} else {
			if (listener != null)
				listener.OnOrderFail(bundle.getString("msg"));
		}
	}
}
