/*
 * Loads the activity rules from an OMS path given as execute's first argument, parses them with
 * Gson into an InteractiveEntity and passes that to the showActivityRule method of the host
 * InteractiveRuleActivity. A cancellable loading dialog is shown while the request runs;
 * cancelling it cancels the task, and onCancelled closes it. The entity is null after an
 * ApiException or an empty reply, and null is still passed to showActivityRule.
 */
package com.zalvafen.video.sxzg.asynctasks;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zalvafen.video.sxzg.InteractiveRuleActivity;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.InteractiveEntity;
import com.zalvafen.video.sxzg.api.HttpActions;
import com.zalvafen.video.sxzg.util.ApiException;
import com.zalvafen.video.sxzg.util.Logger;
import com.zalvafen.view.LoadingDialog;

/**
 * 获取活动规则
 */
public class GetActivityRuleTask extends AsyncTask<String, Void, InteractiveEntity> {
    private final String TAG = GetActivityRuleTask.class.getSimpleName();
    private Context context;
    private LoadingDialog loadingDialog;

    public GetActivityRuleTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        loadingDialog = LoadingDialog.create(context, "",
                context.getString(R.string.loading_data), true);
        // The listener is attached before show(), so the dialog can be cancelled from the moment
        // it appears.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            
            @Override
            public void onCancel(DialogInterface dialog) {
                // Interrupts the background request; AsyncTask then calls onCancelled instead of
                // onPostExecute.
                cancel(true);
            }
        });
        loadingDialog.show();
    }

    @Override
    protected InteractiveEntity doInBackground(String... params) {
        InteractiveEntity entity = null;
        String path = params[0];
        try {
            HttpActions httpActions = new HttpActions(context);
            String result = httpActions.getOmsPath(context, path);
            Logger.debug(TAG, "getInteractiveWinnerList result: " + result);
            if(!TextUtils.isEmpty(result)){
                entity = new Gson().fromJson(result, InteractiveEntity.class);
            }
        } catch (ApiException e) {
        }
        return entity;
    }

    @Override
    protected void onPostExecute(InteractiveEntity e) {
        super.onPostExecute(e);
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
        ((InteractiveRuleActivity)context).showActivityRule(e);
    }

    @Override
    protected void onCancelled() {
        // The dialog is closed before the superclass call; it can still be null only if
        // cancellation comes before onPreExecute has run.
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
        super.onCancelled();
    }
    
}
