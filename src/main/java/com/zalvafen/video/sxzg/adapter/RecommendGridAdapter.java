/*
 * Shows up to the first six recommended items as grid cells that hold only their cover image. The
 * constructor copies those items into its own list, so later changes to the caller's list do not
 * reach the grid.
 */
package com.zalvafen.video.sxzg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.view.MyImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 封面图片 适配器
 * 
 * 
 */
public class RecommendGridAdapter extends BaseListAdapter {

	private Context context;

	private List<RecommendData> items = new ArrayList<RecommendData>();

	public RecommendGridAdapter(Context context, List<RecommendData> items) {
		super();
		this.context = context;
		// Copies the items at indexes 0 to 5; for example, 10 input items give 6 cells and 4 give
		// 4. A null list would throw here.
		for (int i = 0; i < items.size(); i++) {
			if( i < 6 )
			this.items.add(items.get(i));
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecommendGridViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new RecommendGridViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_recommend_new0_live_recommend_grid_item, null);

			viewHolder.image = (MyImageView) convertView.findViewById(R.id.home_recommend_ws_icom);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (RecommendGridViewHolder) convertView.getTag();
		}
		
		RecommendData item = items.get(position);
		
		// Only the cover is bound; this adapter sets no title and no click handling.
		viewHolder.image.setImage(item.getCover());

		return convertView;
	}

	private class RecommendGridViewHolder {
		MyImageView image;
	}

}
