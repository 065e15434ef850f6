package com.zalvafen.video.sxzg.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.SearchActivity;
import com.zalvafen.video.sxzg.fragment.update.Areacode4NewFragment;

/**
 * 自营搜索 (area 122): the titled grid of area 4 under a search bar that opens the search page.
 */
public class AreaCode122Fragment extends Areacode4NewFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout view = (LinearLayout) super.onCreateView(inflater, container, savedInstanceState);
        TextView bar = new TextView(getActivity());
        bar.setHint(R.string.plz_input_search_key);
        bar.setPadding(16, 16, 16, 16);
        bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });
        view.addView(bar, 0);
        return view;
    }
}
