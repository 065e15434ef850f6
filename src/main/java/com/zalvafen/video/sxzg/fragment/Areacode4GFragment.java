/*
 * Builds a grid of recommendation items from the list passed to setDataList, using a
 * Recommend4gAdapter. The list must be set before onCreateView runs. The adapter's options are
 * read from the host activity's intent extras.
 */
package com.zalvafen.video.sxzg.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.listener.OnClickTypeListener;
import com.zalvafen.video.sxzg.fragment.adapter.Recommend4gAdapter;
import com.zalvafen.view.MyGridView;

import java.util.List;

public class Areacode4GFragment extends BaseFragment {
    protected static String TAG = Areacode4GFragment.class.getSimpleName();
    private MyGridView gv_4G;
    private List<RecommendData> data4G;
    private OnClickTypeListener clickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_4g, container, false);
        // When no list has been set, the layout is returned with no adapter on its grid. A later
        // setDataList call does not bind one.
        if (data4G != null) {
            bindAdapter(view, inflater);
        }
        return view;
    }

    private void bindAdapter(View view, LayoutInflater inflater) {
        gv_4G = (MyGridView) view.findViewById(R.id.gv_4G);

        Recommend4gAdapter mAdapter = new Recommend4gAdapter(getActivity(), data4G, clickListener);
        // Both extras come from the activity's launching intent. A missing "series_click_type"
        // yields null.
        mAdapter.setIsSeries(getActivity().getIntent().getStringExtra("series_click_type"));
        mAdapter.setLazyLoadImage(false);
        mAdapter.setIndex(getIndex());

        // clickType falls back to 0 when the intent has no such extra.
        mAdapter.setClickType(getActivity().getIntent().getIntExtra("clickType", 0));
        gv_4G.setAdapter(mAdapter);
    }

    public void setDataList(List<RecommendData> dataList) {
        this.data4G = dataList;
    }
}
