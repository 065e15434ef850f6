package com.zalvafen.video.sxzg.fragment;

import com.zalvafen.video.sxzg.adapter.BaseListAdapter;
import com.zalvafen.video.sxzg.fragment.adapter.TextGridAdapter;
import com.zalvafen.view.MyGridView;

/**
 * 资讯 (area 10 as a bundle area): the custom title over the news titles as text cells, three a
 * row; a tap goes to the click listener.
 */
public class Areacode10Fragment extends Areacode41Fragment {

    @Override
    protected BaseListAdapter createAdapter(MyGridView grid) {
        grid.setNumColumns(3);
        return new TextGridAdapter(getActivity(), area.getData());
    }
}
