package com.zalvafen.video.sxzg.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalvafen.video.sxzg.PosterTVActivity;
import com.zalvafen.video.sxzg.api.HttpActions;
import com.zalvafen.video.sxzg.util.ApiException;

/**
 * The poster page's content: the programme that the extras' clickParam names (where the click
 * types put it), read from the server (pinfo); its cover, title and description go to PosterTVActivity.showPosterInfo. Without
 * an answer the extras' own title, description and cover are shown.
 */
public class PosterTVAsyncTask extends AsyncTask<Bundle, Void, Bundle> {

	private final Context context;

	public PosterTVAsyncTask(Context context) {
		this.context = context;
	}

	@Override
	protected Bundle doInBackground(Bundle... params) {
		Bundle extras = params[0] == null ? new Bundle() : params[0];
		Bundle result = new Bundle();
		result.putString("cover", extras.getString("cover"));
		result.putString("title", extras.getString("title"));
		result.putString("description", extras.getString("description"));
		try {
			String json = new HttpActions(context).getProgramInfo(context, extras.getString("clickParam"),
					new String[] { "description", "imgM7", "cover" });
			JsonObject root = new JsonParser().parse(json).getAsJsonObject();
			if (root.has("info") && root.get("info").isJsonObject()) {
				JsonObject info = root.getAsJsonObject("info");
				for (String key : new String[] { "cover", "title", "description" }) {
					if (info.has(key) && !info.get(key).isJsonNull()) {
						result.putString(key, info.get(key).getAsString());
					}
				}
			}
		} catch (ApiException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(Bundle result) {
		if (context instanceof PosterTVActivity) {
			((PosterTVActivity) context).showPosterInfo(result);
		}
	}
}
