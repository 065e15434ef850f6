/*
 * Loads channel list data in the background behind a loading dialog and passes the raw response
 * string to ChannelListActivity.bindChannelData. The context must be a ChannelListActivity,
 * because onPostExecute casts it without a check.
 */
package com.zalvafen.video.sxzg.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.zalvafen.video.sxzg.ChannelListActivity;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.api.HttpActions;
import com.zalvafen.video.sxzg.util.ApiException;
import com.zalvafen.view.LoadingDialog;

public class ChannelListActivityTask extends AsyncTask<String, Void, String> {
    private static final String TAG = ChannelListActivityTask.class.getSimpleName();
    private LoadingDialog progressDialog;
    private Context context;

    public ChannelListActivityTask(Context context) {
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
        // Stays null when no params are given or getOmsIndex throws an ApiException, and that null
        // is still handed to bindChannelData.
        String result = null;
        HttpActions actions = new HttpActions(context);
        try {
            // With two or more params only the first two are sent and the rest are ignored; with
            // exactly one, the second argument is passed as null.
            if(params != null && params.length > 1){
                result = actions.getOmsIndex(context,params[0],params[1]);
            }else if(params != null && params.length == 1){
                result = actions.getOmsIndex(context,params[0],null);
            }
        } catch (ApiException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        progressDialog.dismiss();
        ((ChannelListActivity) context).bindChannelData(result);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // A cancelled run closes the dialog without ever calling bindChannelData.
        progressDialog.dismiss();
    }
}
