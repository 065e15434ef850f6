/*
 * Downloads the channel filter data from a fixed OMS path and writes each of its channels to the
 * local database through ChannelFilterDao. Only the request runs in the background; the JSON
 * check, Gson mapping and inserts run in onPostExecute on the UI thread. Nothing is stored when
 * the reply is blank, the request throws an ApiException, or "data" is absent or null.
 */
package com.zalvafen.video.sxzg.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.zalvafen.video.sxzg.beans.staticbean.ChannelFilter;
import com.zalvafen.video.sxzg.api.HttpActions;
import com.zalvafen.video.sxzg.db.ChannelFilterDao;
import com.zalvafen.video.sxzg.db.DatabaseHelper;
import com.zalvafen.video.sxzg.util.StringUtils;
import com.zalvafen.video.sxzg.util.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取频道筛选数据并存入数据库
 */
public class GetChannelPathTask extends AsyncTask<Void, Void, String> {

    private Context context;

    public GetChannelPathTask(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(Void... arg0) {
        String result = null;
        try {
            HttpActions act = new HttpActions(context);
            // An ApiException leaves result null, and onPostExecute skips null replies.
            result = act.getOmsPath(context, "/clt4/home/clt4/qt/cpbsxlb/index.json");
        } catch (ApiException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {

        if (!StringUtils.isBlank(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // JSONObject is used only as a guard here; the full mapping into ChannelFilter is
                // done by Gson on the same string.
                if (!jsonObject.isNull("data")) {
                    Gson gson = new Gson();
                    ChannelFilter channelFilter = gson.fromJson(result, ChannelFilter.class);

                    // The DAO wraps the OrmLite helper obtained from OpenHelperManager for this
                    // context.
                    ChannelFilterDao channelFilterDao = new ChannelFilterDao(OpenHelperManager.getHelper(context,
                            DatabaseHelper.class));
                    for (ChannelFilter.Channel content : channelFilter.getData()) {
                        // Channels are inserted one at a time, in the order they appear in "data".
                        channelFilterDao.insert(content);      
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        super.onPostExecute(result);

    }

}
