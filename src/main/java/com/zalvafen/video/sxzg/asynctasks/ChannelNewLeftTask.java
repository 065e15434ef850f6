/*
 * Fetches the left-hand zone data of the new channel page from the fixed
 * ApiConstants.CHANNEL_LEFT_PATH while a loading dialog is shown. Any parameters given to execute
 * are ignored. doInBackground returns the response, or null after an ApiException, and
 * onPostExecute does nothing but close the dialog.
 */
package com.zalvafen.video.sxzg.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.api.HttpActions;
import com.zalvafen.video.sxzg.constants.ApiConstants;
import com.zalvafen.video.sxzg.util.ApiException;
import com.zalvafen.view.LoadingDialog;

/**
 * 新频道页左边的专区数据
 */
public class ChannelNewLeftTask extends AsyncTask<String, Void, String> {
    private static final String TAG = ChannelNewLeftTask.class.getSimpleName();
    private LoadingDialog progressDialog;
    private Context context;

    public ChannelNewLeftTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = LoadingDialog.create(context, context.getString(R.string.loading_data));
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        HttpActions actions = new HttpActions(context);
        String result = null;
        try {
            // The path is a constant, so every run requests the same resource.
            result = actions.getOmsPath(context,ApiConstants.CHANNEL_LEFT_PATH);
        } catch (ApiException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // AsyncTask calls only one of onPostExecute and onCancelled per run, so the dialog is
        // dismissed exactly once.
        progressDialog.dismiss();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        progressDialog.dismiss();
    }
}
