package com.zalvafen.video.sxzg.asynctasks;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zalvafen.video.sxzg.InteractiveDetailActivity;
import com.zalvafen.video.sxzg.api.HttpActions;
import com.zalvafen.video.sxzg.beans.InteractiveDetailEntity;
import com.zalvafen.video.sxzg.util.ApiException;
import com.zalvafen.video.sxzg.util.Logger;

/**
 * 获取活动详情: loads the event's page (an OMS path) and hands it to the detail screen.
 */
public class GetInteractiveDetailTask extends AsyncTask<String, Void, InteractiveDetailEntity> {
    private static final String TAG = GetInteractiveDetailTask.class.getSimpleName();
    private final InteractiveDetailActivity activity;

    public GetInteractiveDetailTask(InteractiveDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected InteractiveDetailEntity doInBackground(String... params) {
        try {
            String result = new HttpActions(activity).getOmsPath(activity, params[0]);
            if (!TextUtils.isEmpty(result)) {
                return new Gson().fromJson(result, InteractiveDetailEntity.class);
            }
        } catch (ApiException e) {
            Logger.error(TAG, "event detail not loaded: %s", e.getMessage());
        }
        return null;
    }

    @Override
    protected void onPostExecute(InteractiveDetailEntity entity) {
        if (entity != null && !activity.isFinishing()) {
            activity.showDetail(entity);
        }
    }
}
