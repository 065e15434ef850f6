/*
 * Downloads the channel page's pull-down list from a fixed OMS path and stores each entry in the
 * local database through ChannelDao. Only the network call runs in doInBackground; the JSON check,
 * the Gson parsing and the database inserts run in onPostExecute on the UI thread. A blank reply,
 * an ApiException, or a reply whose "data" key is missing or JSON null leaves the database
 * untouched.
 */
package com.zalvafen.video.sxzg.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.zalvafen.video.sxzg.beans.staticbean.ChannelPullDownList;
import com.zalvafen.video.sxzg.api.HttpActions;
import com.zalvafen.video.sxzg.db.ChannelDao;
import com.zalvafen.video.sxzg.db.DatabaseHelper;
import com.zalvafen.video.sxzg.util.StringUtils;
import com.zalvafen.video.sxzg.util.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取频道页中的下拉数据列表并存入数据库
 */
public class GetChannelListTask extends AsyncTask<Void, Void, String> {

    private Context context;

    public GetChannelListTask(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(Void... arg0) {
        String result = null;
        try {
            HttpActions act = new HttpActions(context);
            // Returns null after an ApiException, which onPostExecute then treats as blank.
            result = act.getOmsPath(context, "clt4/home/clt4/qt/tj/index.json");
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
                // isNull is true both for a missing key and for an explicit JSON null, so either
                // case skips parsing and inserting.
                if (!jsonObject.isNull("data")) {
                    Gson gson = new Gson();
                    ChannelPullDownList channelPullDownList = gson.fromJson(result, ChannelPullDownList.class);
                    // The DAO is built on the OrmLite helper that OpenHelperManager returns for
                    // this context.
                    ChannelDao channelDao = new ChannelDao(OpenHelperManager.getHelper(context, DatabaseHelper.class));
                    for (ChannelPullDownList.ChannelPullDown content : channelPullDownList.getData()) {
                        // Each list entry goes through its own insert call, in the order the
                        // server returned them.
                        channelDao.insert(content);   
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        super.onPostExecute(result);

    }

}
