/*
 * Supplies recycled pages for a banner-style pager of recommended items, each page showing a
 * cover, a title and a description. With setInfinite enabled, getCount reports a huge count and
 * getView maps each position back onto the item list by modulo, so the pages repeat. Clicking a
 * page passes the handling to the item's own dealWithClickType.
 */
package com.zalvafen.video.sxzg.fragment.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.view.MyImageView;
import com.zalvafen.view.RecyclingPagerAdapter;

import java.util.ArrayList;

/**
 * viewFlow的适配器
 */
public class NewVisionViewFlowFragmentAdapter extends RecyclingPagerAdapter {
	/**
	 * The infinite-scrolling flag that setInfinite sets; it is false by default.
	 */
	private boolean ifFirst = false;

	private Context context;
	public ArrayList<RecommendData> items;

	public NewVisionViewFlowFragmentAdapter(Context context, ArrayList<RecommendData> items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * When true and the list is not empty, getCount reports Integer.MAX_VALUE so the pager can keep scrolling, and getView
	 * wraps positions back onto the real items.
	 */
	public void setInfinite(boolean infinite) {
		this.ifFirst = infinite;
	}

	@Override
	public int getCount() {
		// The isEmpty check keeps an empty list at zero pages, so getView's modulo is never
		// reached with no items.
		return ifFirst && !items.isEmpty() ? Integer.MAX_VALUE : items.size();
	}

	@Override
	public View getView(final int index, View view, ViewGroup container) {
		ViewFlowHolder holder;
		if (view == null) {
			holder = new ViewFlowHolder();
			view = LayoutInflater.from(context).inflate(R.layout.new_vision_view_flow_item, null);
			holder.container = (RelativeLayout) view.findViewById(R.id.fragment_nv_vf_lay);
			holder.image = (MyImageView) view.findViewById(R.id.image);
			holder.titleView = (TextView) view.findViewById(R.id.title);
			holder.detailView = (TextView) view.findViewById(R.id.detail);
			view.setTag(holder);
		} else {
			holder = (ViewFlowHolder) view.getTag();
		}
		// With 3 items, position 7 maps to item 7 % 3 = 1.
		final RecommendData data = items.get(index % items.size());
		if (data != null) {
			holder.image.setImage(data.getCover());
			holder.titleView.setText(data.getTitle());
			holder.detailView.setText(data.getDescription());
			// The item is converted to a Bundle and kept as the container's tag; the click handler
			// below does not read it.
			Bundle bundle = CommonUtils.toBundle(data);
			holder.container.setTag(bundle);
			holder.container.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Hands the click to the item's own handling, passing null as the second
					// argument.
					data.dealWithClickType(context, null);
				}
			});
		}
		return view;
	}

	private class ViewFlowHolder {

		private MyImageView image;
		private TextView titleView;
		private TextView detailView;
		private RelativeLayout container;
	}
}
