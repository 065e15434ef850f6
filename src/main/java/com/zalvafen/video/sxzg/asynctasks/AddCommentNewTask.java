package com.zalvafen.video.sxzg.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalvafen.video.sxzg.LiveInteractActivity;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.api.HttpActions;
import com.zalvafen.video.sxzg.beans.CommentNew;
import com.zalvafen.video.sxzg.util.ApiException;
import com.zalvafen.view.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a comment on a live programme, or a reply when the extras carry "parentId", and puts the
 * comment the server returns into the live screen's list: a new one at the top, a reply below its
 * parent ("commentPositon").
 */
public class AddCommentNewTask extends AsyncTask<Bundle, Void, Bundle> {

	private Context context;
	private EditText input;

	public AddCommentNewTask(Context context) {
		this.context = context;
	}

	public void AddComment(Bundle extras, EditText input) {
		this.input = input;
		execute(extras);
	}

	@Override
	protected Bundle doInBackground(Bundle... params) {
		Bundle extras = params[0];
		Bundle result = new Bundle();
		try {
			String json = new HttpActions(context).addComment(context, extras.getString("productId"),
					extras.getString("rid"), extras.getString("comment"), extras.getString("title"),
					extras.getInt("commentType"), extras.getString("parentId"));
			JSONObject object = new JSONObject(json);
			result.putInt("code", object.getInt("code"));
			result.putString("msg", object.optString("msg"));
			if (object.getInt("code") == 0 && !object.isNull("info")) {
				result.putParcelable("commentNew", new Gson().fromJson(object.getString("info"), CommentNew.class));
				result.putInt("index", extras.containsKey("commentPositon") ? extras.getInt("commentPositon") + 1 : 0);
			}
		} catch (ApiException e) {
			result.putInt("code", e.getCode() == 0 ? -1 : e.getCode());
			result.putString("msg", e.getMessage());
		} catch (JSONException e) {
			result.putInt("code", -1);
			result.putString("msg", e.getMessage());
		}
		return result;
	}

	@Override
	protected void onPostExecute(Bundle result) {
		if (result.getInt("code") != 0) {
			new ToastHelper(context).show(result.getString("msg"), Toast.LENGTH_SHORT);
			return;
		}
		new ToastHelper(context).show(context.getString(R.string.submitcommentsucess), Toast.LENGTH_SHORT);
		if (input != null) {
			input.setText("");
		}
		CommentNew comment = result.getParcelable("commentNew");
		if (comment != null && context instanceof LiveInteractActivity) {
			((LiveInteractActivity) context).addComment(comment, result.getInt("index"));
		}
	}
}
