package com.zalvafen.video.sxzg.asynctasks;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.zalvafen.video.sxzg.LiveInteractActivity;
import com.zalvafen.video.sxzg.LoginAndRegisterActivity;
import com.zalvafen.video.sxzg.VideoDetailNewActivity;
import com.zalvafen.video.sxzg.api.HttpActions;
import com.zalvafen.video.sxzg.util.ApiException;
import com.zalvafen.view.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Play authorisation of a content before its page opens: the server's user auth for the content
 * and product (with the free-live id where one is given). Authorised content opens its page with
 * the bundle (a live or replay, ptype 2/3, the live page; else the detail page); a refusal shows
 * the server's message, and a session the server no longer knows (917/998) opens the login.
 */
public class AuthAsyncTask extends AsyncTask<Bundle, Void, Bundle> {

	private Context context;
	private String freeLiveId;
	private String recommendId;

	private AuthAsyncTask(Context context, String freeLiveId, String recommendId) {
		this.context = context;
		this.freeLiveId = freeLiveId;
		this.recommendId = recommendId;
	}

	public static void PlayAuth(Context context, Bundle bundle) {
		PlayAuth(context, bundle, null, bundle.getString("recommendid"));
	}

	public static void PlayAuth(Context context, Bundle bundle, String freeLiveId, String recommendId) {
		new AuthAsyncTask(context, freeLiveId, recommendId).execute(bundle);
	}

	@Override
	protected Bundle doInBackground(Bundle... params) {
		Bundle bundle = params[0];
		Bundle result = new Bundle();
		try {
			JSONObject json = new JSONObject(new HttpActions(context).auth(context, bundle.getString("contentId"),
					bundle.getString("productId"), null, freeLiveId, recommendId));
			result.putInt("code", json.getInt("code"));
			result.putString("msg", json.optString("msg"));
		} catch (ApiException e) {
			result.putInt("code", e.getCode() == 0 ? -1 : e.getCode());
			result.putString("msg", e.getMessage());
		} catch (JSONException e) {
			result.putInt("code", -1);
			result.putString("msg", e.getMessage());
		}
		result.putBundle("extras", bundle);
		return result;
	}

	@Override
	protected void onPostExecute(Bundle result) {
		int code = result.getInt("code");
		Bundle bundle = result.getBundle("extras");
		Intent intent = new Intent();
		if (code == 0) {
			String ptype = bundle.getString("ptype");
			intent.setClass(context, "2".equals(ptype) || "3".equals(ptype) ? LiveInteractActivity.class
					: VideoDetailNewActivity.class);
			intent.putExtras(bundle);
		} else {
			new ToastHelper(context).show(result.getString("msg"), Toast.LENGTH_LONG);
			if (code != 917 && code != 998) {
				return;
			}
			intent.setClass(context, LoginAndRegisterActivity.class);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
