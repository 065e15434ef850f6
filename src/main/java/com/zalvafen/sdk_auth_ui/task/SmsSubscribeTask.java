/*
 * Places a subscription order through AuthRequestBuilder.subscribePgw in the background, then
 * reports the outcome with a toast and to an OnOrderListener. The caller's Bundle carries the
 * request fields and receives the parsed reply. On success deliverResult also starts
 * TelecomSDKService with the whole Bundle under the ACTION_SMS_SEND action. The progress dialog
 * opened in onPreExecute is closed by either deliverResult or onCancelled.
 */
package com.zalvafen.sdk_auth_ui.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.zalvafen.sdk_auth_ui.OnOrderListener;
import com.zalvafen.sdk_auth_ui.api.AuthRequestBuilder;
import com.zalvafen.sdk_auth_ui.parser.ResponseParser;
import com.zalvafen.sdk_auth_ui.service.TelecomSDKService;
import com.zalvafen.sdk_auth_ui.utils.SdkException;
import com.zalvafen.sdk_auth_ui.utils.ULog;

/**
 * 短代订购AsyncTask
 *
 */
public class SmsSubscribeTask extends AsyncTask<Bundle, Integer, Bundle> {
	private final String TAG = SmsSubscribeTask.class.getSimpleName();
	private ProgressDialog progressDialog = null;
	private Context context;
    private OnOrderListener listener;

	public SmsSubscribeTask(Context c, OnOrderListener listener) {
		this.context = c;
		this.listener = listener;
	}

	@Override
	protected Bundle doInBackground(Bundle... param) {


        return subscribeInBackground(param);
	}


	protected Bundle subscribeInBackground(Bundle... param) {
		// The first Bundle is used as both input and result, so parsed keys overwrite input keys
		// with the same name.
		Bundle data = param[0];
		AuthRequestBuilder builder = new AuthRequestBuilder();
		try {
			String response = builder.subscribePgw(
					this.context,
					data.getString("url"),
					data.getString("devid"),
					data.getString("appid"),
					data.getString("appSecret"),
					data.getString("productId"),
					data.getString("contentId"),
					data.getString("purchaseType"),
					data.getString("channelID"));
			ULog.debug("SMSSubcribeTask  result : " + response);
			ResponseParser parser = ResponseParser.getInstance();
			Bundle result = parser.parseModifyResponse(response);
			data.putAll(result);
		} catch (SdkException e) {

			data.putInt("code", e.getCode());
			data.putString("msg", e.getMessage());
		}
		return data;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog is always shown here, so context must be able to host one.
		progressDialog = new ProgressDialog(this.context);
		progressDialog.setMessage("正在订购，请稍候...");
		progressDialog.show();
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
		if (progressDialog != null) {
			progressDialog.cancel();
		}
		if(listener != null){
			listener.OnOrderCancel();
		}
		super.onCancelled();
	}

	protected void deliverResult(Bundle bundle) {
		super.onPostExecute(bundle);
		if (progressDialog != null) {
			progressDialog.cancel();
		}
		// A bundle without code reads as 0 and is handled as success.
		int code = bundle.getInt("code");// <!-- 返回结果码 -->
		if (code == 0) {

			Toast.makeText(context, "恭喜你,订购成功！", Toast.LENGTH_SHORT).show();
        	if(listener != null)
        		listener.OnOrderSuccess(bundle.getString("msg"));
			Intent sendSMSService = new Intent(context,
					TelecomSDKService.class);
			sendSMSService
					.setAction("com.zalvafen.sdk_auth_ui.service.ACTION_SMS_SEND");
			// The service receives every key in the bundle, meaning the request fields plus the
			// parsed reply.
			sendSMSService.putExtras(bundle);
			context.startService(sendSMSService);
		} else {
			// The toast includes the numeric code, for example "(5970)", while the listener
			// receives only msg.
			Toast.makeText(context, "订购失败(" + code + "),请稍候再试！", Toast.LENGTH_SHORT)
					.show();
        	if(listener != null)
        		listener.OnOrderFail(bundle.getString("msg"));

		}
	}
}
