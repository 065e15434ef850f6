/*
 * Shows MovieBookBean search results as rows of the shared search-result layout, with title,
 * description and a poster sized from the screen width, and the length field hidden. Instead of
 * starting an activity itself, a tap passes a bundle naming the action, content id, click
 * parameter and content type to FragmentRecommendHelper.dealWithClickType2.
 */
package com.zalvafen.moviebook.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.moviebook.bean.MovieBookBean;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.adapter.BaseListAdapter;
import com.zalvafen.video.sxzg.fragment.FragmentRecommendHelper;
import com.zalvafen.video.sxzg.util.ViewStateHelper;
import com.zalvafen.view.MyImageView;

import java.util.List;

public class MovieBookSearchResultAdapter extends BaseListAdapter {
	/**
	 * Kept by reference and indexed directly by getCount and getView, so it must not be null.
	 */
	List<MovieBookBean> mList;
	Context mContext;

	public MovieBookSearchResultAdapter(Context mContext, List<MovieBookBean> list) {
		this.mContext = mContext;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int prosition) {
		// Returns the position boxed as an Integer, not the bean.
		return prosition;
	}

	@Override
	public long getItemId(int prosition) {
		return prosition;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup viewgroup) {
		ViewHolder holder;
		// A fresh row is inflated once and its child views are cached in the tag; a recycled row
		// reuses them, so every field is set again below.
		if (null == convertView) {

			convertView = View.inflate(mContext, R.layout.search_result_item, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.tv_search_result_item_title);
			holder.image = (MyImageView) convertView.findViewById(R.id.iv_search_result_item_img);
			holder.length = (TextView) convertView.findViewById(R.id.tv_search_result_item_length);
			holder.desc = (TextView) convertView.findViewById(R.id.tv_search_result_item_desc);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final MovieBookBean bean = mList.get(position);
		holder.title.setText(bean.getTitle());
		holder.length.setVisibility(View.GONE);
		holder.desc.setText(bean.getDescription());
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
		// A quarter of the screen wide with a 4:3 shape; for example, a 720-pixel screen gives 180
		// wide and 180*150/200 = 135 high.
		layoutParams.width = ViewStateHelper.getInstance().getScreenWidth() / 4;
		layoutParams.height = layoutParams.width * 150 / 200;
		holder.image.setLayoutParams(layoutParams);

		holder.image.setImage(bean.getImgM7());
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The row's book opens its detail page (click parameter 0, content type 2).
				Bundle bundle = new Bundle();
				// clickParam is stored as the string "0" but contentType as an int, so whoever
				// reads the bundle must use getString and getInt to match.
				bundle.putString("auth_action", "play_video");
				bundle.putString("contentId", bean.getContentId());
				bundle.putString("clickParam", "0");
				bundle.putInt("contentType", 2);
				FragmentRecommendHelper.dealWithClickType2(mContext, bundle);
			}
		});

		return convertView;
	}

	// inner class
	class ViewHolder {
		public TextView title, desc, length;
		public MyImageView image;
	}
}
