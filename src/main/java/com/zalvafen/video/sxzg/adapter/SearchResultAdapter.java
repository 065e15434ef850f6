/*
 * Binds a list of VideoBean search results into rows built from the search_result_item layout,
 * each showing a title, a description and a thumbnail sized from the screen width. Rows are
 * recycled through a view holder kept in the row's tag. When the four-argument constructor
 * supplied a click listener, each row packs the video's ids, title, cover and the recommend id
 * into a Bundle and passes it to the video's own dealWithClickType. Otherwise rows get no click
 * handler from this adapter.
 */
package com.zalvafen.video.sxzg.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.VideoEntity.VidoeInfo.VideoBean;
import com.zalvafen.video.sxzg.listener.OnClickTypeListener;
import com.zalvafen.video.sxzg.util.ViewStateHelper;
import com.zalvafen.view.MyImageView;

import java.util.List;

public class SearchResultAdapter extends BaseListAdapter {
	private Context context;

	List<VideoBean> videos;
	private LayoutInflater inflater;
	private String recommendId;
	private OnClickTypeListener clickListener;
	private int selectedIndex = -1;

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	/**
	 * This constructor leaves clickListener, inflater and recommendId null, so row taps go to the
	 * list's item click listener.
	 */
	public SearchResultAdapter(Context context, List<VideoBean> videos) {
		this.context = context;
		this.videos = videos;
	}

	/**
	 * Only this constructor sets clickListener, and a non-null clickListener is what makes getView
	 * attach a click handler to each row; recommendId is copied into every click Bundle as
	 * recommendid.
	 */
	public SearchResultAdapter(Context context, List<VideoBean> videos,
			OnClickTypeListener clickListener, String recommendId) {
		this.context = context;
		this.videos = videos;
		this.clickListener = clickListener;
		this.inflater = LayoutInflater.from(this.context);
		this.recommendId = recommendId;
	}

	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public Object getItem(int position) {
		// Callers get the Integer position, not the VideoBean, so they must look the video up in
		// their own list by that index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final VideoBean video = videos.get(position);
		
		SearchResultViewHolder searchResultViewHolder;
		// A row is inflated only when there is none to recycle. The click icon and play-count
		// views are hidden here once, and since getView never shows them again, recycled rows keep
		// them hidden.
		if (convertView == null) {
			searchResultViewHolder = new SearchResultViewHolder();
			convertView = View.inflate(context, R.layout.search_result_item,
					null);
			searchResultViewHolder.titleView = (TextView) convertView
					.findViewById(R.id.tv_search_result_item_title);
			searchResultViewHolder.imageView = (MyImageView) convertView
					.findViewById(R.id.iv_search_result_item_img);
			searchResultViewHolder.lengthView = (TextView) convertView
					.findViewById(R.id.tv_search_result_item_length);
			searchResultViewHolder.descView = (TextView) convertView
					.findViewById(R.id.tv_search_result_item_desc);
			searchResultViewHolder.clickIconView = (ImageView)convertView
                    .findViewById(R.id.img_click_icon_normal);
			searchResultViewHolder.clickIconView.setVisibility(View.GONE);
			searchResultViewHolder.playCountView = (TextView)convertView
                    .findViewById(R.id.tv_play_count);
			searchResultViewHolder.playCountView.setVisibility(View.GONE);
			
			convertView.setTag(searchResultViewHolder);
		} else {
			searchResultViewHolder = (SearchResultViewHolder) convertView.getTag();
		}

		searchResultViewHolder.titleView.setText(video.getTitle());
		// Length is hidden on every bind rather than in the inflate branch, so it stays hidden
		// whatever a reused row held before.
		searchResultViewHolder.lengthView.setVisibility(View.GONE);
		searchResultViewHolder.descView.setText(video.getDescription());
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) (searchResultViewHolder.imageView
				.getLayoutParams());
		// The thumbnail takes a quarter of the screen width at a 4:3 ratio. On a 1080-pixel-wide
		// screen, width = 1080*2/8 = 270 and height = 270*150/200 = 202 after integer division.
		params.width = ViewStateHelper.getInstance().getScreenWidth() * 2 / 8;
		params.height = params.width * 150 / 200;
		searchResultViewHolder.imageView.setLayoutParams(params);
		// A non-empty himgM7 image is used; an empty or null one falls back to the cover, and the
		// click Bundle below repeats the same choice.
		String iconUrl = TextUtils.isEmpty(video.getHimgM7()) ? video.getCover() : video.getHimgM7();
		
		searchResultViewHolder.imageView.setImage(iconUrl);
		
		// Rows handle their own tap only for the tab pages that hand in a listener; the screens that
		// use the two-argument constructor check free, login or entitlement in their item click.
		if (clickListener != null)
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 // The Bundle is built at tap time from the video captured for this position, so a
				 // recycled row always sends the video it currently shows; auth_action is always
				 // play_video.
				 Bundle param = new Bundle();
		            param.putString("productId", video.getProductId());
		            param.putString("contentId", video.getContentId());
		            param.putString("title", video.getTitle());
		            param.putString("auth_action", "play_video");
		            param.putString("cover", TextUtils.isEmpty(video.getHimgM7())? video.getCover() : video.getHimgM7());
		            param.putString("recommendid", recommendId);
		            
		            video.dealWithClickType(context, param);
			}
		});
		return convertView;
	}
	
	public class SearchResultViewHolder {
		public TextView titleView;
		public TextView descView;
		public TextView lengthView;
		public MyImageView imageView;
		public ImageView clickIconView;
		public TextView playCountView;
	}
}
