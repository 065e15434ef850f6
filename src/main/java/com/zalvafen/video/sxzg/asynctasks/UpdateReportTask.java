package com.zalvafen.video.sxzg.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.zalvafen.video.sxzg.api.HttpActions;
import com.zalvafen.video.sxzg.util.ApiException;
import com.zalvafen.video.sxzg.util.Logger;

/**
 * Reports the state of the app's own update download ("02" failed, "03" complete) to the
 * download log.
 */
public class UpdateReportTask extends AsyncTask<String, Void, String> {

	private final Context context;

	public UpdateReportTask(Context context) {
		this.context = context;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			return new HttpActions(context).reportDownloadStatus(context, params[0]);
		} catch (ApiException e) {
			Logger.error("UpdateReportTask", "download report not sent: %s", e.getMessage());
			return null;
		}
	}
}
