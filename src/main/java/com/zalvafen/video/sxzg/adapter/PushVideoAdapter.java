/*
 * Backs a list of pushed videos in which each row shows a VideoBean's title and description. Rows
 * recycle a holder kept in the view tag. A tap passes the context and a null second argument to
 * the row's VideoBean.dealWithClickType, so what a click does is handled by the bean rather than
 * here.
 */
package com.zalvafen.video.sxzg.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.VideoEntity.VidoeInfo.VideoBean;

import java.util.List;

public class PushVideoAdapter extends BaseListAdapter {

	List<VideoBean> videos;
	Context context;
	private LayoutInflater inflater;

	public PushVideoAdapter(Context context, List<VideoBean> videos) {
		this.context = context;
		this.videos = videos;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// The list is read directly, so it must not be null while the adapter is attached.
		return videos.size();
	}

	@Override
	public Object getItem(int position) {
		return videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final PushVideoHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.push_video_item, null);
			vh = new PushVideoHolder();
			vh.titleView = (TextView) convertView.findViewById(R.id.push_video_item_title);
			vh.descView = (TextView) convertView.findViewById(R.id.push_video_item_desc);
			convertView.setTag(vh);
		} else {
			vh = (PushVideoHolder) convertView.getTag();
		}

		final VideoBean video = videos.get(position);
		vh.titleView.setText(video.getTitle());
		vh.descView.setText(video.getDescription());

		// Set on every bind because it captures this position's video; a recycled row would
		// otherwise act on the video it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				video.dealWithClickType(context, null);
			}
		});
		return convertView;
	}

	public class PushVideoHolder {
		public TextView titleView;
		public TextView descView;
	}
}
