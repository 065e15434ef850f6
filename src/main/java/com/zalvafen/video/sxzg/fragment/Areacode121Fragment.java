package com.zalvafen.video.sxzg.fragment;

import com.zalvafen.video.sxzg.adapter.BaseListAdapter;
import com.zalvafen.video.sxzg.adapter.RecommendGridAdapter;
import com.zalvafen.video.sxzg.fragment.update.Areacode5NewFragment;
import com.zalvafen.view.MyGridView;

/**
 * 自营模块 (area 121): the titled module with groups of area 5, whose data are shown as up to six
 * covers, three a row.
 */
public class Areacode121Fragment extends Areacode5NewFragment {

    @Override
    protected BaseListAdapter createDataAdapter(MyGridView grid) {
        grid.setNumColumns(3);
        return new RecommendGridAdapter(getActivity(), entity.getData());
    }
}
