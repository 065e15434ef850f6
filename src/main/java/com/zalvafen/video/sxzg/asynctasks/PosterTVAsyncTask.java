package com.zalvafen.video.sxzg.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.zalvafen.video.sxzg.PosterTVActivity;
import com.zalvafen.video.sxzg.api.HttpActions;
import com.zalvafen.video.sxzg.util.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 海报页的节目信息：参数为打开海报页的Bundle，clickParam为节目的内容ID；取回节目详情后把
 * cover、title、description交给PosterTVActivity.showPosterInfo。
 */
public class PosterTVAsyncTask extends AsyncTask<Bundle, Void, Bundle> {

    private Context context;

    public PosterTVAsyncTask(Context context) {
        this.context = context;
    }

    @Override
    protected Bundle doInBackground(Bundle... params) {
        if (params[0] == null) {
            return null;
        }
        try {
            String json = new HttpActions(context).getProgramInfo(context, params[0].getString("clickParam"),
                    new String[] { "title", "description", "cover", "himgM7" });
            JSONObject info = new JSONObject(json).optJSONObject("info");
            if (info == null) {
                return null;
            }
            Bundle poster = new Bundle();
            poster.putString("cover", info.optString("cover", info.optString("himgM7")));
            poster.putString("title", info.optString("title"));
            poster.putString("description", info.optString("description"));
            return poster;
        } catch (ApiException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Bundle result) {
        ((PosterTVActivity) context).showPosterInfo(result);
    }
}
