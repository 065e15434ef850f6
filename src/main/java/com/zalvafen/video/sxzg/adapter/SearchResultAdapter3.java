/*
 * Shows video search results as rows with a title, a description and a cover sized from the screen
 * width. Tapping a row opens VideoDetailNewActivity for that video. Rows reuse inflated views
 * through a holder kept in the tag, and each bind sets the text, image, size and click listener
 * again. The lazy-load, index, getItem and getItemId overrides only call their BaseListAdapter
 * versions.
 */
package com.zalvafen.video.sxzg.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.VideoDetailNewActivity;
import com.zalvafen.video.sxzg.beans.VideoEntity;
import com.zalvafen.video.sxzg.util.ViewStateHelper;
import com.zalvafen.view.MyImageView;

import java.util.List;

/**
 * 搜索结果的adapter
 */
public class SearchResultAdapter3 extends BaseListAdapter  {

	private Context context;
	/**
	 * Kept by reference. getCount and getView read it directly, so it must not be null.
	 */
	private List<VideoEntity.VidoeInfo.VideoBean> videos;
	
	
	
	/**
	 * 构造
	 * @param context
	 * @param videos
	 */
	public SearchResultAdapter3(Context context,
			List<VideoEntity.VidoeInfo.VideoBean> videos) {
		super();
		this.context = context;
		this.videos = videos;
	}

	
	@Override
	public void setLazyLoadImage(boolean lazy) {
		super.setLazyLoadImage(lazy);
	}
	
	@Override
	public boolean getLazyLoadImage() {
		return super.getLazyLoadImage();
	}
	
	@Override
	public void setIndex(int i) {
		super.setIndex(i);
	}
	
	@Override
	public int getIndex() {
		return super.getIndex();
	}
	
	
	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public Object getItem(int position) {
		return super.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final so the click listener can capture it. Each row then opens the video it was bound
		// to last.
		final VideoEntity.VidoeInfo.VideoBean video = videos.get(position);
		SearchResultHolder holder = null;
		if (convertView == null) {
		    View.inflate(context, R.layout.search_result_item, null);
		    holder = new SearchResultHolder();
		    convertView = LayoutInflater.from(context).inflate(
					R.layout.search_result_item, null);
		    holder.title = (TextView) convertView.findViewById(R.id.tv_search_result_item_title);
		    holder.img = (MyImageView) convertView.findViewById(R.id.iv_search_result_item_img);
		    holder.length = (TextView) convertView.findViewById(R.id.tv_search_result_item_length);
		    holder.desc = (TextView) convertView.findViewById(R.id.tv_search_result_item_desc);
		    
		    convertView.setTag(holder);
		}else {
		    holder = (SearchResultHolder) convertView.getTag();
		}
		
		
		holder.title.setText(video.getTitle());
		holder.desc.setText(video.getDescription());
		holder.img.setImage(video.getHimgM6());
		// The cast requires the image's parent in search_result_item to be a RelativeLayout. The
		// cover is a quarter of the screen width at a 4:3 ratio: 1080 gives 270 by 202.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.img
        .getLayoutParams();
        lp.width = ViewStateHelper.getInstance().getScreenWidth() * 2 / 8;
        lp.height = lp.width * 150 / 200;
        holder.img.setLayoutParams(lp);
		// 隐藏集数控件
		holder.length.setVisibility(View.GONE);
		
		// set it's click event
		convertView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The list shows getHimgM6, while the detail screen gets getHimgM7 as "cover". The
                // Bundle carries cover, title, auth_action "play_video" and productId, and
                // contentId goes directly on the Intent.
                Intent it = new Intent(context,VideoDetailNewActivity.class);
                Bundle b = new Bundle();
                b.putString("cover", video.getHimgM7());
                b.putString("title",  video.getTitle());
                b.putString("auth_action", "play_video");
                b.putString("productId", video.getProductId());
                it.putExtras(b);
                it.putExtra("contentId",video.getContentId());
                context.startActivity(it);
            }
        });
		
		return convertView;
	}
	
	
	
	public class SearchResultHolder {
	    public MyImageView img;
	    public TextView title;
	    public TextView length;
	    public TextView desc;
	}

}
