/*
 * Backs a list of related videos in which each row shows a title and a cover image sized to a
 * third of the usable screen width. Row views are recycled through a holder kept in the view tag.
 * A click packs the video's identifiers, clickParam and recommendId into a Bundle. It then either
 * hands that Bundle to the supplied OnClickTypeListener or, when none was given, opens
 * VideoDetailNewActivity with it, and in both cases resets EpisodeAdapter.selectedIndex to 0.
 */
package com.zalvafen.video.sxzg.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.VideoDetailNewActivity;
import com.zalvafen.video.sxzg.beans.VideoEntity.VidoeInfo.VideoBean;
import com.zalvafen.video.sxzg.listener.OnClickTypeListener;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.ViewStateHelper;
import com.zalvafen.view.MyImageView;

import java.util.List;

public class CorrelationVideoAdapter extends BaseListAdapter {

	private List<VideoBean> videos;
	private Context context;
	private LayoutInflater inflater;
	private String recommendId;
	
	private OnClickTypeListener clickListener;

	/**
	 * The row click handler reads this field when the click happens, so a value set after rows are
	 * bound still applies to their next click.
	 */
	public void setClickParam(int clickParam) {
		this.clickParam = clickParam;
	}
	private int clickParam;

	public CorrelationVideoAdapter(List<VideoBean> videos, Context context, OnClickTypeListener listener, String recommendId) {
		this.videos = videos;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.clickListener = listener;
		this.recommendId = recommendId;
	}

	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public Object getItem(int arg0) {
		return videos.get(arg0);
	}
	
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final VideoBean video = videos.get(position);
		
		CorrelationVideoHolder holder;
		// Only a freshly inflated row looks up its child views; a recycled row gets them back from
		// the tag set here.
		if (convertView == null) {
			holder = new CorrelationVideoHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.vd_correlation_view_item, null);
			holder.imageView = (MyImageView)convertView.findViewById(R.id.vd_recommend_fragment_item);
			holder.titleView = (TextView)convertView.findViewById(R.id.vd_recommend_item_title);
			convertView.setTag(holder);
		} else {
			holder = (CorrelationVideoHolder) convertView.getTag();
		}

        holder.titleView.setText(video.getTitle());
        holder.imageView.setUseAnima(false);
        // Prefers the imgM7 image and falls back to the cover when imgM7 is null or empty.
        holder.imageView.setImage(TextUtils.isEmpty(video.getImgM7())? video.getCover():video.getImgM7());
        adjustItemSize(holder.imageView);
        // The listener is set on every bind, not once per inflated view, because it captures this
        // position's video; a recycled row would otherwise open the video it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putString("contentId", video.getContentId());
                b.putString("parentContentid", video.getContentId());
                b.putString("productId", video.getProductId());
                b.putString("auth_action", "play_video");
                b.putString("title", video.getTitle());
                b.putString("cid", video.getCategoryId());
                b.putInt("contentType", video.getContentType());
                b.putInt("clickParam", clickParam);
                b.putString("recommendid",recommendId);
                // With a listener, the caller decides what to do with the Bundle; without one, the
                // adapter starts the detail screen itself and passes the same keys as extras.
                if(clickListener != null){
                	clickListener.onClickType(b);	
                } else {
	                Intent intent = new Intent(context, VideoDetailNewActivity.class);
	                intent.putExtras(b);
	                context.startActivity(intent);
                }
                EpisodeAdapter.selectedIndex = 0;
            }
        });
		return convertView;
	}
	
	// Three items per row, height keeps a 137:180 ratio to width
	public void adjustItemSize(View view) {
		// Example: on a 1080-pixel-wide screen where dip2px gives 48 for the margin and 18 per gap
		// (36 in total), gridWidth = 1080 - 36 - 48 - 18 = 978, so w = 326 and h = 326 * 180 / 137
		// = 428.
		ViewGroup.LayoutParams params = view.getLayoutParams();
		int margin = CommonUtils.dip2px(context, 16.0F);
		int intervalWidth = CommonUtils.dip2px(context, 6.0F) * 2;
		int gridWidth =  ViewStateHelper.getInstance().getScreenWidth() - intervalWidth - margin - 18;
		
		int w = gridWidth / 3;
		// Multiplying before dividing keeps the integer result near the exact ratio, whereas 180 /
		// 137 alone would truncate to 1 and make the item square.
		int h = w * 180 / 137;
		params.width = w;
		params.height = h;
		view.setLayoutParams(params);
	}
		
	class CorrelationVideoHolder {
		MyImageView imageView;
		TextView titleView;
	}
}
