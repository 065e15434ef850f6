package com.zalvafen.video.sxzg.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.SearchActivity;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.fragment.adapter.TextGridAdapter;
import com.zalvafen.view.MyGridView;

import java.util.List;

/**
 * Search bar of the feed (area 80): the bar opens the search page, and a tap on one of the area's
 * keywords opens the search page with that keyword searched.
 */
public class AreacodeSearchFragment extends BaseFragment {

    private List<RecommendData> data;

    public void setData(List<RecommendData> data) {
        this.data = data;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout view = new LinearLayout(getActivity());
        view.setOrientation(LinearLayout.VERTICAL);
        TextView bar = new TextView(getActivity());
        bar.setHint(R.string.plz_input_search_key);
        bar.setPadding(16, 16, 16, 16);
        bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });
        view.addView(bar);
        if (data != null && !data.isEmpty()) {
            MyGridView keywords = new MyGridView(getActivity());
            keywords.setNumColumns(3);
            keywords.setAdapter(new TextGridAdapter(getActivity(), data));
            keywords.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    Intent intent = new Intent(getActivity(), SearchActivity.class);
                    intent.putExtra("isFromAreacodeSearchFragment", true);
                    intent.putExtra("keyword", data.get(position).getTitle());
                    startActivity(intent);
                }
            });
            view.addView(keywords);
        }
        return view;
    }
}
