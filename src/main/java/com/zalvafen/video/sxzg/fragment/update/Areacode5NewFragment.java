package com.zalvafen.video.sxzg.fragment.update;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.adapter.BaseListAdapter;
import com.zalvafen.video.sxzg.adapter.RecommendChannel2Adapter;
import com.zalvafen.video.sxzg.beans.RecommendChildren;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.beans.staticbean.LableDataChildrenStaticEntity;
import com.zalvafen.video.sxzg.fragment.BaseFragment;
import com.zalvafen.video.sxzg.fragment.FragmentRecommendHelper;
import com.zalvafen.video.sxzg.fragment.adapter.TextGridAdapter;
import com.zalvafen.view.MyGridView;

import java.util.List;

/**
 * Titled module with groups (area 5): a two-column cover grid of the data, then each group's items
 * as a grid of text cells. A tap opens the item.
 */
public class Areacode5NewFragment extends BaseFragment {

	protected LableDataChildrenStaticEntity<RecommendData, RecommendData, RecommendData, List<RecommendData>, List<RecommendData>, List<RecommendChildren>> entity;

	public void setData(LableDataChildrenStaticEntity<RecommendData, RecommendData, RecommendData, List<RecommendData>, List<RecommendData>, List<RecommendChildren>> entity) {
		this.entity = entity;
	}

	/** The adapter of the data grid, set to the given number of columns. */
	protected BaseListAdapter createDataAdapter(MyGridView grid) {
		RecommendChannel2Adapter adapter = new RecommendChannel2Adapter(getActivity());
		adapter.setLabelData(entity, null);
		adapter.setItems(entity.getData());
		grid.setNumColumns(2);
		return adapter;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tv__newlive_stub, container, false);
		FragmentRecommendHelper.bindEntityTitle(view, entity);
		MyGridView grid = (MyGridView) view.findViewById(R.id.freegridview);
		if (entity.getData() != null) {
			BaseListAdapter adapter = createDataAdapter(grid);
			adapter.setIndex(getIndex());
			grid.setAdapter(adapter);
			grid.setOnItemClickListener(FragmentRecommendHelper.OPEN_ITEM);
		}
		if (entity.getChildren() != null) {
			for (RecommendChildren group : entity.getChildren()) {
				if (group == null || group.getData() == null) {
					continue;
				}
				MyGridView groupGrid = new MyGridView(getActivity());
				groupGrid.setNumColumns(3);
				groupGrid.setAdapter(new TextGridAdapter(getActivity(), group.getData()));
				groupGrid.setOnItemClickListener(FragmentRecommendHelper.OPEN_ITEM);
				((LinearLayout) view).addView(groupGrid);
			}
		}
		return view;
	}
}
