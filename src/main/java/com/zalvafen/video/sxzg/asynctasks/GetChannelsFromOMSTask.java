/*
 * Fetches the live channel list from a fixed OMS path, parses it with JsonResponseParser and
 * writes one row per channel to the local program table through ProgramDao, all inside
 * doInBackground. On an ApiException the table is cleared unless the error code is 926.
 * doInBackground always returns null, and onPostExecute does no more than call its superclass, so
 * callers see only the effect on the database. The two-argument constructor also stores a Handler
 * and sets isfromFragment to true.
 */
package com.zalvafen.video.sxzg.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.zalvafen.video.sxzg.parser.JsonResponseParser;
import com.zalvafen.video.sxzg.beans.LiveListEntity;
import com.zalvafen.video.sxzg.beans.ProgramEntity;
import com.zalvafen.video.sxzg.api.HttpActions;
import com.zalvafen.video.sxzg.db.ProgramDao;
import com.zalvafen.video.sxzg.util.ApiException;
import com.zalvafen.video.sxzg.util.Logger;

import java.util.ArrayList;

public class GetChannelsFromOMSTask extends AsyncTask<Bundle, Integer, Bundle> {
    private final String TAG = GetChannelsFromOMSTask.class.getSimpleName();
    Context context;
    Handler handler;
    private boolean isfromFragment = false;
    /**
     * Rebuilt on each run from the parsed response, before the insert loop reads it.
     */
    private ArrayList<ProgramEntity.ProgramVideoBean.ProgramVideo> arrayList = null;

    public GetChannelsFromOMSTask(Context context) {
        this.context = context;
    }

    public GetChannelsFromOMSTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        isfromFragment = true;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Bundle doInBackground(Bundle... params) {
        String result;
        try {
            HttpActions action = new HttpActions(context);
            result = action.getOmsPath(context, "/clt4/home/clt4/zb/zb201311/tj/index.json?slip=0");

            Logger.verbose(TAG, "result = " + result);
            if (!TextUtils.isEmpty(result)) {
                LiveListEntity mainLiveListEntity = JsonResponseParser.getInstance().parseLiveList(result);
                Logger.verbose(TAG, mainLiveListEntity.toString());
                arrayList = new ArrayList<ProgramEntity.ProgramVideoBean.ProgramVideo>();
                arrayList.addAll(mainLiveListEntity.getData());

                /** 将数据存入本地数据库 **/
                for (int i = 0; i < arrayList.size(); i++) {
                    Bundle bundle = new Bundle();
                    // The id is the list position as text, so the third channel is stored with
                    // "2".
                    bundle.putString("id", i + "");
                    bundle.putString("liveId", arrayList.get(i).getContentId());// 直播存取liveId
                    // Appending "" turns a null field into the text "null": a channel without a
                    // cover is stored with cover "null" rather than with no value.
                    bundle.putString("cover", arrayList.get(i).getCover() + "");
                    bundle.putString("title", arrayList.get(i).getTitle() + "");
                    bundle.putString("liveCategoryName", arrayList.get(i).getCategoryName() + "");
                    bundle.putString("liveCategoryId", arrayList.get(i).getLiveCategoryId() + "");
                    bundle.putString("freeliveId", arrayList.get(i).getFreeLiveId() + "");
                    // Stored as an int, unlike the other fields, so it skips the string
                    // conversion.
                    bundle.putInt("iconindex", arrayList.get(i).getIconindex());
                    ProgramDao.insert(context, bundle);

                }

            }
        } catch (ApiException e) {
            // When the exception comes from getOmsPath, no rows have been written in this run
            // before the table is cleared.
            e.printStackTrace();
            // 错误码为926时保留本地数据，其余错误清空
            if(926 != e.getCode()){
                ProgramDao.clearAll(context);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Bundle validate) {
        super.onPostExecute(validate);

    }

    @Override
    protected void onCancelled() {

        super.onCancelled();

    }

}
