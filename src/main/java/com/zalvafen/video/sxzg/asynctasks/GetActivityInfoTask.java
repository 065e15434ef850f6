/*
 * Fetches the details of one activity for the live PK page and gives the Gson-parsed entity,
 * together with the vote type fixed at construction, to the adapter of the host
 * LiveInteractActivity. The activity id comes from the "activityid" key of the first Bundle passed
 * to execute. No loading dialog is shown. Nothing reaches the adapter when the request throws an
 * ApiException, the reply is empty, or the host is not a LiveInteractActivity.
 */
package com.zalvafen.video.sxzg.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zalvafen.video.sxzg.LiveInteractActivity;
import com.zalvafen.video.sxzg.beans.ActivityInfoEntity;
import com.zalvafen.video.sxzg.api.HttpActions;
import com.zalvafen.video.sxzg.util.ApiException;
import com.zalvafen.video.sxzg.util.Logger;

/**
 * 直播pk页查询活动信息
 */
public class GetActivityInfoTask extends AsyncTask<Bundle, String, ActivityInfoEntity> {
    private static final String TAG = GetActivityInfoTask.class.getSimpleName();
    private Context context;
    /**
     * Not used in the request; it is only passed along to bindActivityInfo.
     */
    private int voteType;

    public GetActivityInfoTask(Context context, int voteType) {
        this.context = context;
        this.voteType = voteType;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected ActivityInfoEntity doInBackground(Bundle... params) {
        ActivityInfoEntity result = null;
        // With null or empty params no request is made and result stays null.
        if(params != null && params.length >= 1){
            Bundle bundle = params[0];
            String activityid = bundle.getString("activityid");
            HttpActions action = new HttpActions(context);
            try {
                String jsonResult = action.getActivityDetail(context, activityid);
                Logger.info(TAG, "----json=" + jsonResult);
                if(!TextUtils.isEmpty(jsonResult)){
                    // Parsing is skipped for a null or empty reply, so result stays null in that
                    // case.
                    result = new Gson().fromJson(jsonResult, ActivityInfoEntity.class);
                }
            } catch (ApiException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(ActivityInfoEntity result) {
        super.onPostExecute(result);
        // The isInstance check also covers a null context, so the cast below runs only for a
        // live-interaction host.
        if(result != null && LiveInteractActivity.class.isInstance(context)){
            ((LiveInteractActivity)context).adapter.bindActivityInfo(result, voteType);
        }
    }

}
