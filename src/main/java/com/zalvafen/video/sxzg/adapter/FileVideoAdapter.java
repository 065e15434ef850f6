/*
 * Binds a list of FileVideo items to rows that show a thumbnail, the file name and the file size.
 * getView inflates each row once, caches its views in a holder kept as the row's tag, and rebinds
 * those views when the row is reused. The context must be an Activity, because it is cast to reach
 * the Activity's layout inflater.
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
import com.zalvafen.video.sxzg.beans.FileVideo;

import java.util.List;

public class FileVideoAdapter extends BaseAdapter {
	public static final String TAG = FileVideoAdapter.class.getSimpleName();

	private List<FileVideo> files;
	private Context context;

	public FileVideoAdapter(Context context, List<FileVideo> files) {
		this.context = context;
		this.files = files;
	}
	public int getCount() {
		return files.size();
	}
	public Object getItem(int position) {
		return files.get(position);
	}
	/**
	 * The position doubles as the item id, so ids follow list order rather than the files
	 * themselves.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		FileVideoViewHolder holder;
		if (convertView == null) {
			holder = new FileVideoViewHolder();
			convertView = ((Activity) context).getLayoutInflater().inflate(
					R.layout.download_localvideo_item, null);
			holder.thumbnail = (ImageView) convertView
					.findViewById(R.id.video_thumbnail);
			holder.nameView = (TextView) convertView.findViewById(R.id.file_name);
			holder.pathView = (TextView) convertView.findViewById(R.id.file_path);
			convertView.setTag(holder);
		} else {
			holder = (FileVideoViewHolder) convertView.getTag();
		}
		// Items without a thumbnail get the loading picture, decoded and cropped to 96 by 96 on
		// every bind. OPTIONS_RECYCLE_INPUT lets ThumbnailUtils recycle the decoded source bitmap.
		if (files.get(position).getThumbnail() != null) {
			holder.thumbnail.setImageBitmap(files.get(position).getThumbnail());
		} else {
			Bitmap b = BitmapFactory.decodeResource(
					context.getResources(),
					R.drawable.loading_pic);
			Bitmap resb = ThumbnailUtils.extractThumbnail(b, 96, 96,
					ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
			holder.thumbnail.setImageBitmap(resb);
		}
		holder.nameView.setText(files.get(position).getFileName());
		// The view held as pathView receives the file size here, not a path.
		holder.pathView.setText(files.get(position).getFileSize());
		return convertView;
	}
	private class FileVideoViewHolder {
		ImageView thumbnail;
		TextView nameView;
		TextView pathView;
	}
}
