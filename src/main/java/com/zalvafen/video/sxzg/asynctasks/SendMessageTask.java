package com.zalvafen.video.sxzg.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.zalvafen.video.sxzg.api.HttpActions;
import com.zalvafen.video.sxzg.parser.JsonResponseParser;
import com.zalvafen.video.sxzg.util.ApiException;
import com.zalvafen.video.sxzg.util.Logger;
import com.zalvafen.view.ToastHelper;

/**
 * Asks the server to send a verification code by SMS: the bundle holds the phone ("uname") and
 * the kind of code ("code_type"). A refusal is shown as "code : message".
 */
public class SendMessageTask extends AsyncTask<Bundle, Void, String> {

	private static final String TAG = "SendMessageTask";

	private final Context context;

	public SendMessageTask(Context context) {
		this.context = context;
	}

	@Override
	protected String doInBackground(Bundle... params) {
		try {
			return new HttpActions(context).sendMsg(context, params[0].getString("uname"),
					params[0].getString("code_type"));
		} catch (ApiException e) {
			Logger.error(TAG, "send code fail: " + e.getMessage());
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		try {
			JsonResponseParser.getInstance().parseResultCode(result);
		} catch (ApiException e) {
			Logger.error(TAG, "send code fail: " + e.getMessage());
			new ToastHelper(context).show(e.getCode() + " : " + e.getMessage(), Toast.LENGTH_SHORT);
		}
	}
}
