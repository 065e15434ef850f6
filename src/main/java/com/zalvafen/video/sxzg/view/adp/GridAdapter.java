package com.zalvafen.video.sxzg.view.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zalvafen.video.sxzg.adapter.RecommendChannelAdapter;
import com.zalvafen.video.sxzg.beans.RecommendData;

import java.util.List;

/**
 * Two-column channel grid (channel list page, channel tab pages): the cover and title tiles of
 * RecommendChannelAdapter; a tap on a tile opens its channel or item.
 */
public class GridAdapter extends RecommendChannelAdapter {

	public GridAdapter(Context context, List<RecommendData> items) {
		super(context, items);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((RecommendData) getItem(position)).dealWithClickType(v.getContext(), null);
			}
		});
		return view;
	}
}
