package com.zalvafen.video.sxzg.asynctasks;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvafen.video.sxzg.InfoHomeActivity;
import com.zalvafen.video.sxzg.api.HttpActions;
import com.zalvafen.video.sxzg.beans.InfoTitle;
import com.zalvafen.video.sxzg.beans.staticbean.DataStaticEntity;
import com.zalvafen.video.sxzg.util.ApiException;

import java.util.List;

/**
 * 资讯标签列表：params[0]为标签页路径，params[1]为推荐id；结果交给InfoHomeActivity.showTitleTabs，
 * 有标签时显示标签栏。
 */
public class InfoTitleListTask extends AsyncTask<String, Void, List<InfoTitle>> {
    private InfoHomeActivity activity;

    public InfoTitleListTask(InfoHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<InfoTitle> doInBackground(String... params) {
        try {
            String json = new HttpActions(activity).getOmsIndex(activity, params[0], params[1]);
            DataStaticEntity<List<InfoTitle>> entity = new Gson().fromJson(json,
                    new TypeToken<DataStaticEntity<List<InfoTitle>>>() {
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
    protected void onPostExecute(List<InfoTitle> result) {
        activity.showTitleTabs(result, result != null && result.size() > 0);
    }
}
