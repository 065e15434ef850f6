/*
 * Lists MovieBookBeans for the pager's related-recommendations page, one row per bean in the
 * shared search-result layout, with title, description and poster shown and the length field
 * hidden. Tapping a row opens MovieBookDetailActivity with the whole bean as a parcelable, its
 * content id and a video_from value of 2.
 */
package com.zalvafen.moviebook.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvafen.moviebook.MovieBookDetailActivity;
import com.zalvafen.moviebook.bean.MovieBookBean;
import com.zalvafen.moviebook.bean.WorksBean;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.adapter.BaseListAdapter;
import com.zalvafen.video.sxzg.listener.OnClickTypeListener;
import com.zalvafen.view.MyImageView;

import java.util.List;

public class MovieBookRelatedAdapter extends BaseListAdapter {
	List<MovieBookBean> list_MovieBookBean;
	List<WorksBean> list_WorksBean;
	Context mContext;
	private OnClickTypeListener onClickTypeListener;
	private LayoutInflater laInflater;
	public MovieBookRelatedAdapter(Context mContext,List<MovieBookBean> list,OnClickTypeListener onClickTypeListener) {
		this.mContext = mContext;
		this.list_MovieBookBean = list;
		this.onClickTypeListener = onClickTypeListener;
		this.laInflater = LayoutInflater.from(this.mContext);
	}
	/**
	 * Unlike the first constructor, this one stores no list, and getCount, getItem and getView all
	 * read list_MovieBookBean without a null check.
	 */
	public MovieBookRelatedAdapter(Context mContext,OnClickTypeListener onClickTypeListener) {
		this.mContext = mContext;
		this.onClickTypeListener = onClickTypeListener;
		this.laInflater = LayoutInflater.from(this.mContext);
	} 
	@Override
	public int getCount() {
		return list_MovieBookBean.size();
	}

	@Override
	public Object getItem(int prosition) {
		// Returns the bean itself, where the other adapters here return the position.
		return list_MovieBookBean.get(prosition);
	}

	@Override
	public long getItemId(int prosition) {
		return prosition;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		ViewHolder holder;
		// Recycling as usual: child views are looked up once, cached in the tag as a ViewHolder,
		// and then every field is set again on each bind.
		if (null == view) {

			view = LayoutInflater.from(mContext).inflate(
					R.layout.search_result_item, null);
			holder = new ViewHolder();
			holder.title = (TextView) view
					.findViewById(R.id.tv_search_result_item_title);
				holder.image = (MyImageView) view
						.findViewById(R.id.iv_search_result_item_img);
			holder.length = (TextView) view
					.findViewById(R.id.tv_search_result_item_length);
			holder.desc = (TextView) view
					.findViewById(R.id.tv_search_result_item_desc);
			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		final MovieBookBean movieBookBean = list_MovieBookBean.get(position);
		holder.title.setText(movieBookBean.getTitle());
		holder.desc.setText(movieBookBean.getDescription());
		holder.length.setVisibility(View.GONE);

        // Set on every bind because rows are recycled, so a reused image view never keeps a
        // different setting.
        holder.image.setUseAnima(false);
		holder.image.setImage(movieBookBean.getImgM7());
		// Rebound on every bind so that a recycled row opens the bean it now shows.
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Bundle mBundle = new Bundle();
				// putParcelable requires MovieBookBean to implement Parcelable; the detail screen
				// gets the bean as well as its contentId.
				mBundle.putParcelable("movieBookBean", movieBookBean);
                Intent itent = new Intent(mContext,MovieBookDetailActivity.class);
                mBundle.putInt("video_from", 2);
                mBundle.putString("contentId", movieBookBean.getContentId());
	            itent.putExtras(mBundle);
	            mContext.startActivity(itent);
			}
		});

		return view;
	}

	// inner class
	public class ViewHolder {
		public TextView title, desc, length;
		public MyImageView image;
	}
}
