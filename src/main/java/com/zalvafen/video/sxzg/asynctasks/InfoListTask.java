package com.zalvafen.video.sxzg.asynctasks;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zalvafen.video.sxzg.InfoHomeActivity;
import com.zalvafen.video.sxzg.api.HttpActions;
import com.zalvafen.video.sxzg.beans.VideoEntity;
import com.zalvafen.video.sxzg.util.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 资讯列表的一页：参数psize、pno和clickParam（"k1=v1&k2=v2"形式的查询条件）；结果交给
 * InfoHomeActivity.appendVideos。
 */
public class InfoListTask extends AsyncTask<Bundle, Void, VideoEntity> {
    private InfoHomeActivity activity;

    public InfoListTask(InfoHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected VideoEntity doInBackground(Bundle... params) {
        List<BasicNameValuePair> query = new ArrayList<BasicNameValuePair>();
        String clickParam = params[0].getString("clickParam");
        if (!TextUtils.isEmpty(clickParam)) {
            for (String pair : clickParam.split("&")) {
                String[] parts = pair.split("=", 2);
                if (parts.length == 2 && !TextUtils.isEmpty(parts[0])) {
                    query.add(new BasicNameValuePair(parts[0], parts[1]));
                }
            }
        }
        String[] fields = { "title", "description", "contentId", "productId", "himgM7", "length", "contentType",
                "categoryId" };
        try {
            String json = new HttpActions(activity).programSearch(activity, "1", params[0].getInt("pno"),
                    params[0].getInt("psize"), query, fields);
            return new Gson().fromJson(json, VideoEntity.class);
        } catch (ApiException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(VideoEntity result) {
        if (result != null && result.getInfo() != null) {
            activity.appendVideos(result.getInfo().getData(), result.getInfo().getTotal());
        }
    }
}
