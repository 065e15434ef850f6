package com.zalvafen.video.sxzg.fragment.update;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.adapter.RecommendChannel1Adapter;
import com.zalvafen.video.sxzg.beans.RecommendChildren;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.beans.staticbean.TabLableStaticEntity;
import com.zalvafen.video.sxzg.fragment.BaseFragment;
import com.zalvafen.video.sxzg.fragment.FragmentRecommendHelper;
import com.zalvafen.video.sxzg.listener.AreaCallback;
import com.zalvafen.view.MyGridView;

import java.util.List;

/**
 * Titled module with tabs (area 2): a row of tab names over a three-column grid of the selected
 * tab's items. Selecting a tab refills the grid and calls the area callback.
 */
public class Areacode2NewFragment extends BaseFragment {

	private TabLableStaticEntity<List<RecommendChildren>, RecommendData, RecommendData, RecommendData, List<RecommendData>> entity;

	private AreaCallback callback;

	private RecommendChannel1Adapter adapter;

	private LinearLayout tabRow;

	public void setData(TabLableStaticEntity<List<RecommendChildren>, RecommendData, RecommendData, RecommendData, List<RecommendData>> entity,
			AreaCallback callback) {
		this.entity = entity;
		this.callback = callback;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tv__newlive_stub, container, false);
		FragmentRecommendHelper.bindEntityTitle(view, entity);
		MyGridView grid = (MyGridView) view.findViewById(R.id.freegridview);
		adapter = new RecommendChannel1Adapter(getActivity());
		adapter.setIndex(getIndex());
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(FragmentRecommendHelper.OPEN_ITEM);
		List<RecommendChildren> tabs = entity.getTabs();
		if (tabs != null && !tabs.isEmpty()) {
			tabRow = new LinearLayout(getActivity());
			for (int i = 0; i < tabs.size(); i++) {
				TextView tab = new TextView(getActivity());
				tab.setText(tabs.get(i).getCategoryname() != null ? tabs.get(i).getCategoryname() : tabs.get(i).getIndexname());
				tab.setPadding(16, 8, 16, 8);
				final int position = i;
				tab.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						selectTab(position);
						if (callback != null) {
							callback.onCallback();
						}
					}
				});
				tabRow.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			}
			LinearLayout root = (LinearLayout) view;
			root.addView(tabRow, root.indexOfChild(grid));
			selectTab(0);
		}
		return view;
	}

	private void selectTab(int position) {
		for (int i = 0; i < tabRow.getChildCount(); i++) {
			tabRow.getChildAt(i).setBackgroundResource(i == position ? R.drawable.text_bg_red : R.drawable.text_bg_gray);
		}
		adapter.setItems(entity.getTabs().get(position).getData());
	}
}
