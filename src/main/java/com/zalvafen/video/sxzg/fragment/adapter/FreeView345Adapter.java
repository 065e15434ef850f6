/*
 * Binds a list of video entries to rows that show a scaled picture, a title and a description.
 * getView inflates a row and builds a VideoHolder only when no view is recycled, sizing the
 * picture once at that point. It refills the holder's views on every call.
 */
package com.zalvafen.video.sxzg.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.adapter.BaseListAdapter;
import com.zalvafen.video.sxzg.beans.SizeBean;
import com.zalvafen.video.sxzg.beans.VideoEntity;
import com.zalvafen.video.sxzg.fragment.FragmentRecommendHelper;
import com.zalvafen.view.MyImageView;

import java.util.List;

public class FreeView345Adapter extends BaseListAdapter {
	private final Context context;
	private List<VideoEntity.VidoeInfo.VideoBean> videos;

	@Override
	public Object getItem(int position) {
		// Returns the position wrapped as an Integer through itemAt, not the video entry.
		return itemAt(position);
	}

	public  FreeView345Adapter(Context activity, List<VideoEntity.VidoeInfo.VideoBean> videoBeen) {
		this.context = activity;
		videos = videoBeen;
	}

	@Override
	public int getCount() {
		return videos.size();
	}

	public Integer itemAt(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class VideoHolder
	{
		public MyImageView image;
		public TextView titleView;
		public TextView textView;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {


		VideoHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.freeviewmodel345_items,
					parent, false);
			MyImageView image = (MyImageView) convertView.findViewById(R.id.freeview_item345_picture);
			// The picture size is computed from 95 by 120 through FragmentRecommendHelper and
			// applied only when the row is first inflated; recycled rows keep it.
			SizeBean sizeBean = FragmentRecommendHelper.calcScaledSize(context, 95, 120);
			image.setLayoutParams(new RelativeLayout.LayoutParams(sizeBean.getWidth(), sizeBean.getHeight()));
			holder = new VideoHolder();
			holder.image = image;
			holder.titleView = (TextView) convertView.findViewById(R.id.freeview_item345_title);
			holder.textView = (TextView) convertView.findViewById(R.id.freeview_item345_text);

			convertView.setTag(holder);
		}
		else{
			holder = (VideoHolder) convertView.getTag();
		}
		if (null == videos){
			// Without a list, only the title is set, to "Item " plus the position.
			holder.titleView.setText("Item " + position);
		}
		else{
			holder.image.setImage(videos.get(position).getImgM7());
			// Concatenating with an empty string turns each value into text, so a null title or
			// description shows as "null".
			holder.titleView.setText(""+videos.get(position).getTitle());
			holder.textView.setText(""+videos.get(position).getDescription());
		}
		return convertView;
	}
}
