package com.zalvafen.video.sxzg.asynctasks;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.zalvafen.video.sxzg.InfoHomeActivity;
import com.zalvafen.video.sxzg.api.HttpActions;
import com.zalvafen.video.sxzg.beans.InfoPage;
import com.zalvafen.video.sxzg.util.ApiException;

/**
 * 资讯首页配置：params[0]为静态页路径，params[1]为推荐id；结果交给InfoHomeActivity.handleInfoPage。
 */
public class InfoPageTask extends AsyncTask<String, Void, InfoPage> {
    private InfoHomeActivity activity;

    public InfoPageTask(InfoHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected InfoPage doInBackground(String... params) {
        try {
            String json = new HttpActions(activity).getOmsIndex(activity, params[0], params[1]);
            return new Gson().fromJson(json, InfoPage.class);
        } catch (ApiException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(InfoPage result) {
        activity.handleInfoPage(result);
    }
}
