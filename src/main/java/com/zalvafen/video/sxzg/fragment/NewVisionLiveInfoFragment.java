package com.zalvafen.video.sxzg.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvafen.video.sxzg.BaseActivity;
import com.zalvafen.video.sxzg.beans.RecommendChildren;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.fragment.adapter.NewVisionLiveInfoFragmentAdapter;
import com.zalvafen.video.sxzg.listener.OnClickTypeListener;
import com.zalvafen.video.sxzg.util.ViewStateHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Live programme info (area 47): a row of tab names over a pager with one programme list per tab,
 * ordered by start time.
 */
public class NewVisionLiveInfoFragment extends BaseFragment {

    private BaseActivity activity;

    private List<RecommendChildren> tabs;

    private OnClickTypeListener listener;

    public void setData(BaseActivity activity, List<RecommendChildren> tabs, OnClickTypeListener listener) {
        this.activity = activity;
        this.tabs = tabs;
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout view = new LinearLayout(getActivity());
        view.setOrientation(LinearLayout.VERTICAL);
        final ViewPager pager = new ViewPager(getActivity());
        pager.setId(View.generateViewId());
        LinearLayout names = new LinearLayout(getActivity());
        ArrayList<ArrayList<RecommendData>> groups = new ArrayList<ArrayList<RecommendData>>();
        for (int i = 0; i < tabs.size(); i++) {
            groups.add(tabs.get(i).getData() == null ? new ArrayList<RecommendData>()
                    : new ArrayList<RecommendData>(tabs.get(i).getData()));
            TextView name = new TextView(getActivity());
            name.setText(tabs.get(i).getCategoryname() != null ? tabs.get(i).getCategoryname() : tabs.get(i).getIndexname());
            name.setPadding(16, 8, 16, 8);
            final int position = i;
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            names.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        view.addView(names);
        view.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewStateHelper.getInstance().getScreenWidth()));
        pager.setAdapter(new NewVisionLiveInfoFragmentAdapter(getChildFragmentManager(), groups, listener, null,
                activity != null ? activity : getActivity()));
        return view;
    }
}
