package com.zalvafen.video.sxzg.fragment;

import android.widget.AdapterView;

import com.zalvafen.video.sxzg.adapter.BaseListAdapter;
import com.zalvafen.video.sxzg.adapter.FreeViewAdapter;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Free zone of layouts 1 and 2 (area 76): the custom title over the free-view grid, whose first
 * cell shows the area's top images and whose later cells show the first group's items. A tap on a
 * later cell goes to the click listener.
 */
public class FreeViewFragment_model12 extends Areacode41Fragment {

    private List<RecommendData> groupItems = new ArrayList<RecommendData>();

    @Override
    protected BaseListAdapter createAdapter(MyGridView grid) {
        grid.setNumColumns(2);
        if (area.getChildren() != null && !area.getChildren().isEmpty() && area.getChildren().get(0).getData() != null) {
            groupItems = area.getChildren().get(0).getData();
        }
        return new FreeViewAdapter(getActivity(), groupItems, area.getData(), area.getAreaCode());
    }

    @Override
    protected Object itemAt(AdapterView<?> parent, int position) {
        // Cell 0 holds the top images, which open themselves; cell n shows group item n-1.
        return position > 0 ? groupItems.get(position - 1) : null;
    }
}
