package com.zalvafen.video.sxzg.asynctasks;

import android.os.AsyncTask;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvafen.video.sxzg.InfoHomeActivity;
import com.zalvafen.video.sxzg.api.HttpActions;
import com.zalvafen.video.sxzg.beans.InfoEntity;
import com.zalvafen.video.sxzg.beans.staticbean.DataStaticEntity;
import com.zalvafen.video.sxzg.util.ApiException;

import java.util.List;

/**
 * 资讯静态页：参数path、recommendid；页面列表交给InfoHomeActivity.showInfoPages。
 */
public class InfoStaticTask extends AsyncTask<Bundle, Void, List<InfoEntity>> {
    private InfoHomeActivity activity;

    public InfoStaticTask(InfoHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<InfoEntity> doInBackground(Bundle... params) {
        try {
            String json = new HttpActions(activity).getOmsIndex(activity, params[0].getString("path"),
                    params[0].getString("recommendid"));
            DataStaticEntity<List<InfoEntity>> entity = new Gson().fromJson(json,
                    new TypeToken<DataStaticEntity<List<InfoEntity>>>() {
                    }.getType());
            return entity == null ? null : entity.getData();
        } catch (ApiException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(List<InfoEntity> result) {
        activity.showInfoPages(result);
    }
}
