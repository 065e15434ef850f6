package com.zalvafen.video.sxzg.fragment.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.zalvafen.video.sxzg.adapter.FreeViewAdapter;
import com.zalvafen.video.sxzg.beans.RecommendChildren;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.beans.staticbean.LableDataChildrenStaticEntity;
import com.zalvafen.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the free-view block (area 79): the free-view grid, whose first cell shows the tab's
 * top images and whose later cells show its first group's items; a tap on a later cell opens that
 * item.
 */
public class MySXKView extends LinearLayout {

	public MySXKView(final Context context,
			LableDataChildrenStaticEntity<RecommendData, RecommendData, RecommendData, List<RecommendData>, List<RecommendData>, List<RecommendChildren>> entity) {
		super(context);
		if (entity == null) {
			return;
		}
		final List<RecommendData> items = new ArrayList<RecommendData>();
		if (entity.getChildren() != null && !entity.getChildren().isEmpty() && entity.getChildren().get(0).getData() != null) {
			items.addAll(entity.getChildren().get(0).getData());
		}
		MyGridView grid = new MyGridView(context);
		grid.setNumColumns(2);
		grid.setAdapter(new FreeViewAdapter(context, items, entity.getData(), entity.getAreaCode()));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position > 0) {
					items.get(position - 1).dealWithClickType(context, null);
				}
			}
		});
		addView(grid);
	}
}
