/*
 * Binds LocalVideoTemp items to the same row layout FileVideoAdapter uses, showing a thumbnail, a
 * name with a count, and a path. Each row's views are inflated once and cached in a holder stored
 * as the row's tag. The context is cast to an Activity to reach its layout inflater, so any other
 * Context fails with a ClassCastException at the first inflation.
 */
package com.zalvafen.video.sxzg.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.LocalVideoTemp;

import java.util.List;

public class LocalVideoAdapter extends BaseAdapter {
	public static final String TAG = LocalVideoAdapter.class.getSimpleName();

	private List<LocalVideoTemp> videos;
	private Context context;

	public LocalVideoAdapter(Context context, List<LocalVideoTemp> files) {
		this.context = context;
		this.videos = files;
	}
	public int getCount() {
		return videos.size();
	}
	public Object getItem(int position) {
		return videos.get(position);
	}
	public long getItemId(int position) {
		// The position doubles as the item id, so ids follow list order.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LocalVideoViewHolder holder;
		if (convertView == null) {
			holder = new LocalVideoViewHolder();
			convertView = ((Activity) context).getLayoutInflater().inflate(
					R.layout.download_localvideo_item, null);
			holder.thumbnail = (ImageView) convertView
					.findViewById(R.id.video_thumbnail);
			holder.nameView = (TextView) convertView.findViewById(R.id.file_name);
			holder.pathView = (TextView) convertView.findViewById(R.id.file_path);
			convertView.setTag(holder);
		} else {
			holder = (LocalVideoViewHolder) convertView.getTag();
		}
		// With no first-video thumbnail, the loading picture is decoded and cropped to 96 by 96 on
		// each bind, and OPTIONS_RECYCLE_INPUT lets ThumbnailUtils free the decoded source.
		if (videos.get(position).getFirstVideoThumbnail() != null) {
			holder.thumbnail.setImageBitmap(videos.get(position).getFirstVideoThumbnail());
		} else {
			Bitmap b = BitmapFactory.decodeResource(
					context.getResources(),
					R.drawable.loading_pic);
			Bitmap resb = ThumbnailUtils.extractThumbnail(b, 96, 96,
					ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
			holder.thumbnail.setImageBitmap(resb);
		}
		// The number is appended in parentheses, so a name "Movies" with number 3 shows as
		// "Movies(3)".
		holder.nameView.setText(videos.get(position).getName()+"("+videos.get(position).getNumber()+")");
		holder.pathView.setText(videos.get(position).getPath());
		return convertView;
	}
	private class LocalVideoViewHolder {
		ImageView thumbnail;
		TextView nameView;
		TextView pathView;
	}
}
