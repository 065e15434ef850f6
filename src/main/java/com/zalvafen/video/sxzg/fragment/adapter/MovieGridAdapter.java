/*
 * Shows a list of VideoBean entries as fixed-size poster tiles with titles. The cell size comes
 * from FragmentRecommendHelper.calcScaledSize for a 95 by 120 base. It is applied to both the
 * image and the root FrameLayout, and only when a view is first inflated, so recycled views keep
 * their size. getItem returns the position itself, boxed as an Integer, rather than the video.
 */
package com.zalvafen.video.sxzg.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.adapter.BaseListAdapter;
import com.zalvafen.video.sxzg.beans.SizeBean;
import com.zalvafen.video.sxzg.beans.VideoEntity;
import com.zalvafen.video.sxzg.fragment.FragmentRecommendHelper;
import com.zalvafen.view.MyImageView;

import java.util.List;

@SuppressWarnings("rawtypes")
public class MovieGridAdapter extends BaseListAdapter {

	private List<VideoEntity.VidoeInfo.VideoBean> videos;
	private final Context context;

	public MovieGridAdapter(Context context,
			List<VideoEntity.VidoeInfo.VideoBean> videos) {
		this.context = context;
		this.videos = videos;
	}

	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public Object getItem(int position) {
		return boxPosition(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Autoboxes the position; this is what getItem returns.
	 */
	public Integer boxPosition(int p) {
		return p;
	}

	class ViewHolder {
		public MyImageView image;
		public TextView titleView;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;

		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.movie_item,
					parent, false);
			MyImageView image = (MyImageView) view
					.findViewById(R.id.movie_item_cover);
			// Computed only for newly inflated views; recycled ones already carry these layout
			// params.
			SizeBean size = FragmentRecommendHelper.calcScaledSize(context, 95,
					120);
			image.setLayoutParams(new FrameLayout.LayoutParams(size.getWidth(),
					size.getHeight()));
			// The layout's root must be a FrameLayout for this cast. AbsListView params are used
			// because the root sits directly in the list or grid.
			FrameLayout layout = (FrameLayout) view;
			layout.setLayoutParams(new AbsListView.LayoutParams(
					size.getWidth(), size.getHeight()));

			holder = new ViewHolder();
			holder.image = image;
			holder.titleView = (TextView) view
					.findViewById(R.id.movie_item_title);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// With no video list the tile shows "Item n" and leaves the image as the recycled view had
		// it.
		if (videos == null) {
			holder.titleView.setText("Item " + position);
		} else {
			holder.image.setImage(videos.get(position).getImgM7());
			// Appending "" turns a null title into the text "null" rather than failing.
			holder.titleView.setText(videos.get(position).getTitle() + "");
		}
		return view;
	}
}
