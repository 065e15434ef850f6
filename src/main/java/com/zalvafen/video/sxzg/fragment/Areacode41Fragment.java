package com.zalvafen.video.sxzg.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.adapter.BaseListAdapter;
import com.zalvafen.video.sxzg.adapter.RecommendChannelAdapter;
import com.zalvafen.video.sxzg.beans.RecommendArea;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.listener.OnClickTypeListener;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.view.MyGridView;

/**
 * 专题 (area 41): the area's custom title over a two-column grid of its items. Title and item taps
 * go to the click listener.
 */
public class Areacode41Fragment extends BaseFragment {

    protected RecommendArea area;

    protected OnClickTypeListener clickListener;

    public void setData(RecommendArea area, OnClickTypeListener listener) {
        this.area = area;
        this.clickListener = listener;
    }

    /** The grid's adapter; it sets the grid's columns. */
    protected BaseListAdapter createAdapter(MyGridView grid) {
        grid.setNumColumns(2);
        return new RecommendChannelAdapter(getActivity(), area.getData());
    }

    /** The item a grid position shows. */
    protected Object itemAt(AdapterView<?> parent, int position) {
        return parent.getItemAtPosition(position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.fragment_recommend_channel4, container, false);
        FragmentRecommendHelper.bindCustomTitle(view, area, clickListener);
        if (area.getData() != null) {
            MyGridView grid = new MyGridView(getActivity());
            BaseListAdapter adapter = createAdapter(grid);
            adapter.setIndex(getIndex());
            grid.setAdapter(adapter);
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    Object item = itemAt(parent, position);
                    if (item instanceof RecommendData) {
                        clickListener.onClickType(CommonUtils.buildClickBundle((RecommendData) item));
                    }
                }
            });
            view.addView(grid);
        }
        return view;
    }
}
