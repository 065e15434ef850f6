/*
 * Fetches the data at an OMS path supplied by the caller while a loading dialog is shown. It
 * follows the same steps as ChannelNewLeftTask, except that the path is execute's first argument.
 * doInBackground returns null after an ApiException, and onPostExecute only dismisses the dialog.
 */
package com.zalvafen.video.sxzg.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.api.HttpActions;
import com.zalvafen.video.sxzg.util.ApiException;
import com.zalvafen.view.LoadingDialog;

public class ChannelNewRightTask extends AsyncTask<String, Void, String> {
    private static final String TAG = ChannelNewRightTask.class.getSimpleName();
    private LoadingDialog progressDialog;
    private Context context;

    public ChannelNewRightTask(Context context) {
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
            // At least one parameter is required; calling execute() with none throws
            // ArrayIndexOutOfBoundsException on the background thread.
            result = actions.getOmsPath(context,params[0]);
        } catch (ApiException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        progressDialog.dismiss();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        progressDialog.dismiss();
    }
}
