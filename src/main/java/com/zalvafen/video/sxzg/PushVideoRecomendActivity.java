/*
 * Shows a list of videos recommended for the current content. onCreate wires the list view and
 * request settings, then starts RelatedVideosTask. The task fetches and parses the related
 * programs on a background thread and appends them to videoList. Back on the UI thread it hands
 * off to refreshList, which builds the adapter over that same list on the first call and only
 * notifies it of changes afterwards.
 */
package com.zalvafen.video.sxzg;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvafen.video.sxzg.adapter.PushVideoAdapter;
import com.zalvafen.video.sxzg.api.HttpActions;
import com.zalvafen.video.sxzg.parser.JsonResponseParser;
import com.zalvafen.video.sxzg.beans.VideoEntity;
import com.zalvafen.video.sxzg.constants.ApiConstants;
import com.zalvafen.video.sxzg.util.ApiException;
import com.zalvafen.video.sxzg.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class PushVideoRecomendActivity extends BaseActivity {

    private Context context;
    private PushVideoAdapter adapter;
    private ListView relatedList;

    /**
     * The task appends parsed videos here and the adapter reads this same list instance, so it
     * must be added to rather than replaced.
     */
    private List<VideoEntity.VidoeInfo.VideoBean> videoList = new ArrayList<VideoEntity.VidoeInfo.VideoBean>();
    private Bundle videoInfosBundle;

    /**
     * Set to 1 only when a non-empty response was parsed; it stays 0 on an empty reply or an
     * ApiException, and is returned as the task result.
     */
    private int dataLoaded = 0;


    private String servicePath;
    private String serviceMethod;
    private String contentType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.push_video_recommend_layout);
        context = this;
        videoInfosBundle = getIntent().getBundleExtra("video_infos");
        initViews();
        // The task must start after initViews, because the request reads contentType, which
        // initViews sets.
        new RelatedVideosTask().execute(new String[0]);
    }

    private void initViews() {

        LinearLayout pusgDot = (LinearLayout) findViewById(R.id.push_dot);
        pusgDot.setVisibility(View.VISIBLE);
        relatedList = (ListView) findViewById(R.id.related_detail_list);

        serviceMethod = ApiConstants.SERVICE_METHOD;
        servicePath = ApiConstants.SERVICE_PATH;
        contentType = ApiConstants.CONTENT_TYPE;

    }


    class RelatedVideosTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object... params) {
            // The task is started with a String array, so the varargs array is that String[] and
            // the cast holds.
            return requestRelatedVideos((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            // doInBackground returns the Integer from requestRelatedVideos, so this cast holds.
            onRelatedLoaded((Integer) o);
        }

        protected Integer requestRelatedVideos(String... params) {

            HttpActions httpActions = new HttpActions(context);
            try {

                List<BasicNameValuePair> queryParam = new ArrayList<BasicNameValuePair>();
                queryParam.add(new BasicNameValuePair("contentType", contentType));

                // Field names requested back for each returned video.
                String[] needRetrun = {"imgM6", "imgM7", "productId",
                        "categoryId", "contentType", "description"};

                // The request is keyed by the globally held current content id and product id,
                // with contentType as the only query parameter.
                String json = httpActions
                        .getLikeProgram(context,
                                queryParam, ApiConstants.currentContentId, ApiConstants.currentProductId, 1, 6,
                                needRetrun, 5);
                Logger.debug("PushVideoRecomendActivity", "getRelatedProgram json = "
                        + json);
                if (!TextUtils.isEmpty(json)) {

                    VideoEntity videoEntity = JsonResponseParser
                            .getInstance().parseWithClass(json,
                                    VideoEntity.class);
                    Logger.debug("PushVideoRecomendActivity", videoEntity.toString());
                    // addAll appends, so a later run of the task would add to the videos already
                    // in the list.
                    videoList.addAll(videoEntity.getInfo().getData());
                    dataLoaded = 1;
                }
            } catch (ApiException e) {
                Logger.error("PushVideoRecomendActivity", e.toString());
            }

            return dataLoaded;
        }

        /**
         * The list is refreshed whether or not loading succeeded; on failure it simply keeps its
         * previous contents.
         */
        protected void onRelatedLoaded(Integer success) {
            super.onPostExecute(success);
            refreshList();
        }

    }

    public void refreshList() {
        // On the first call the adapter is created over videoList, which the task has already
        // filled by now.
        if (adapter == null) {
            adapter = new PushVideoAdapter(this, videoList);
            relatedList.setOnScrollListener(null);
            View emptyRootView = LayoutInflater.from(this).inflate(
                    R.layout.push_video_empty_layout, null);
            TextView tvNoData = (TextView) emptyRootView
                    .findViewById(R.id.tv_nodata_reming);
            tvNoData.setVisibility(View.GONE);
            ((ViewGroup) relatedList.getParent()).addView(emptyRootView);
            // tvNoData starts hidden; once it is the empty view, the ListView shows it while the
            // adapter has no items and hides it otherwise.
            relatedList.setEmptyView(tvNoData);
            relatedList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

}
