package com.zalvafen.video.sxzg.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.zalvafen.video.sxzg.api.HttpActions;
import com.zalvafen.video.sxzg.util.ApiException;
import com.zalvafen.video.sxzg.util.Logger;

/**
 * Asks the server for the app's update list (update/updateApp) and returns its JSON, or null.
 */
public class UpdateTask extends AsyncTask<Void, Void, String> {

	private final Context context;

	public UpdateTask(Context context) {
		this.context = context;
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			return new HttpActions(context).getUpdateInfo(context);
		} catch (ApiException e) {
			Logger.error("UpdateTask", "update list not fetched: %s", e.getMessage());
			return null;
		}
	}
}
