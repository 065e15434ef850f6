/*
 * Lists an area's recommended items with their download state and redraws the list whenever the
 * download manager reports a task change. setData must supply the area before onCreateView.
 * onCreateView then builds the list, binds the custom title through FragmentRecommendHelper and
 * hides the tab label when the area has none. The fragment registers as a download listener while
 * building the list and unregisters in onDestroy.
 */
package com.zalvafen.video.sxzg.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.adapter.DownloadListAdapter;
import com.zalvafen.video.sxzg.beans.RecommendArea;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.download.Download;
import com.zalvafen.video.download.DownloadTaskManager;
import com.zalvafen.video.sxzg.listener.OnClickTypeListener;
import com.zalvafen.video.sxzg.util.CollectionUtils;
import com.zalvafen.video.sxzg.util.Logger;
import com.zalvafen.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class AreacodeNewClientFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        DownloadTaskManager.DownloadTaskListener {
    protected static String TAG = AreacodeNewClientFragment.class.getSimpleName();
    private RecommendArea recommendArea;
    private DownloadListAdapter listAdapter;
    private OnClickTypeListener callback;
    private List<RecommendData> dataList = new ArrayList<RecommendData>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_newclient, container, false);
        // Without an area nothing is bound, no download listener is registered and listAdapter
        // stays null.
        if (recommendArea != null) {
            initListView(view);
            FragmentRecommendHelper.bindCustomTitle(view, recommendArea, callback);
            initTabTitle(view);
        }
        return view;
    }

    @Override
    public void onResume() {
        // The null check covers a view built without an area.
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with addTaskListener in initListView so the manager stops calling back into a
        // destroyed fragment.
        DownloadTaskManager.getInstance().removeTaskListener(this);
    }

    private void initListView(View convertView) {
        try {
            MyListView listView = (MyListView) convertView.findViewById(R.id.listview_client);
            listAdapter = new DownloadListAdapter(getActivity(), recommendArea.getData());
            listAdapter.setIndex(getIndex());
            listAdapter.setLazyLoadImage(isLazyLoadImage());
            listView.setAdapter(listAdapter);
            // 0 makes the list's cache color hint transparent.
            listView.setCacheColorHint(0);
            // Registered last, so an exception in any step above skips registration and is only
            // logged.
            DownloadTaskManager.getInstance().addTaskListener(this);
        } catch (Exception e) {
            Logger.d(TAG, "initView exception: " + e.getMessage());
        }
    }


    private void initTabTitle(View convertView) {
        View label = (View) convertView.findViewById(R.id.tab_newclient);
        try {
            // Only a null label hides the tab; an empty label still shows it.
            if (recommendArea.getLabel() == null) {
                label.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.d(TAG, "title Show: " + e.getMessage());
        }
    }


    public void setData(RecommendArea ra, OnClickTypeListener callback) {
        this.recommendArea = ra;
        this.callback = callback;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putInt("clickType", recommendArea.getData().get(position).getClickType());
        bundle.putString("clickParam", recommendArea.getData().get(position).getClickParam());
        bundle.putString("name", recommendArea.getData().get(position).getTitle());
        // The item is opened only when the area has data.
        if ((recommendArea != null) && (!CollectionUtils.isEmpty(recommendArea.getData()))) {
            recommendArea.getData().get(position).dealWithClickType(getActivity(), null);
        }

    }

    @Override
    public void onTaskChanged(Download arg0) {
        // Any task change redraws the whole list, not just the changed row.
        listAdapter.notifyDataSetChanged();
    }

}
