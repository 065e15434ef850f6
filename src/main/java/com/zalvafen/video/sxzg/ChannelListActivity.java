/*
 * Shows a grid of recommended channels. The title and request parameters come from the launching
 * intent. When clickParam is present, a ChannelListActivityTask is started with it and
 * recommendid; otherwise a no-data toast is shown at once. The public bindChannelData parses a
 * JSON response with Gson into a RecommendArea and binds its data list to the grid through a
 * HomeGridAdapter.
 */
package com.zalvafen.video.sxzg;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalvafen.video.sxzg.asynctasks.ChannelListActivityTask;
import com.zalvafen.video.sxzg.beans.RecommendArea;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.fragment.adapter.HomeGridAdapter;
import com.zalvafen.view.MyGridView;
import com.zalvafen.view.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class ChannelListActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private MyGridView channelGridView;
    private TextView backButton;

    private List<RecommendData> recommendList = new ArrayList<>();
    private RecommendArea recommendArea;
    private HomeGridAdapter adapter;

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channel_list_activity);
        context = this;
        titleView = (TextView) findViewById(R.id.ty_title_tv);
        backButton = (TextView) findViewById(R.id.title_back_btn);
        channelGridView = (MyGridView) findViewById(R.id.channel_list_activity_gv);

        backButton.setOnClickListener(this);

        String title = getIntent().getStringExtra("title");

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        // clickParam and recommendid are passed to the task in that order. An empty or missing
        // clickParam starts no request.
        String jsonUrl = getIntent().getStringExtra("clickParam");
        if (!TextUtils.isEmpty(jsonUrl)) {
            new ChannelListActivityTask(context).execute(jsonUrl,
                    getIntent().getStringExtra("recommendid"));
        }
        else {
            new ToastHelper(context).showToast(context.getString(R.string.channel_no_data),
                    Toast.LENGTH_SHORT);
        }

    }

    public void bindChannelData(String rst) {
        Gson gson = new Gson();
        // Gson returns null for null or empty input, which the check below covers.
        recommendArea = gson.fromJson(rst, RecommendArea.class);
        // A failed request gives no text and no area.
        if (recommendArea == null || recommendArea.getData() == null) {
            // The grid keeps whatever it showed before, and recommendList is not replaced.
            new ToastHelper(context).showToast(context.getString(R.string.channel_no_data), Toast.LENGTH_SHORT);
            return;
        }
        recommendList = recommendArea.getData();

        // Each call builds a fresh adapter over the new list, so earlier results are dropped, not
        // merged.
        adapter = new HomeGridAdapter(context, recommendList);
        channelGridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View v) {
        // Only the back button is wired to this listener.
        switch (v.getId()) {
            case R.id.title_back_btn:
                finish();
                break;

        }
    }
}
