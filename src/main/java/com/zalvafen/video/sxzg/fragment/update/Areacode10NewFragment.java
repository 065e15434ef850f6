package com.zalvafen.video.sxzg.fragment.update;

import com.zalvafen.video.sxzg.adapter.BaseListAdapter;
import com.zalvafen.video.sxzg.adapter.RecommendFocusAdapter;
import com.zalvafen.view.MyGridView;

/**
 * 资讯 单一频道 (area 10): the news items as focus rows in one column, then each group's items as
 * text cells.
 */
public class Areacode10NewFragment extends Areacode5NewFragment {

	@Override
	protected BaseListAdapter createDataAdapter(MyGridView grid) {
		grid.setNumColumns(1);
		return new RecommendFocusAdapter(getActivity(), entity.getData(), false, entity.getAreaCode(),
				entity.getLabel() == null ? null : entity.getLabel().getName(), false);
	}
}
