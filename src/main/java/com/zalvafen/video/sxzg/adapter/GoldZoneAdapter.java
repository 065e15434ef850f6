/*
 * Feeds a grid of drawable resource IDs, one image cell each, sized to half the screen width. The
 * array starts empty, so getCount is 0 and no cell is drawn until it holds IDs.
 */
package com.zalvafen.video.sxzg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.util.ViewStateHelper;
import com.zalvafen.view.MyImageView;

/**
 * 积分专区（页面）适配器
 *
 */
public class GoldZoneAdapter extends BaseAdapter {
	
	private Context context;
	private int[] images = new int[0];

	public GoldZoneAdapter(Context context) {
		super();
		this.context = context;
		
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the resource ID boxed as an Integer, which getView casts back.
		return images[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoldZoneViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new GoldZoneViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.gold_zone_gridlist_item, null);

			viewHolder.image = (MyImageView) convertView.findViewById(R.id.img_gold_zone_title);
			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.left = (TextView) convertView.findViewById(R.id.tv_left);
			viewHolder.exchanged = (TextView) convertView.findViewById(R.id.tv_already_exchanged);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GoldZoneViewHolder) convertView.getTag();
		}

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.image.getLayoutParams();
		// The cell is half the screen width with a 220:130 aspect ratio. For example, 1080 px
		// gives 540 × 319 after integer division.
		int width = ViewStateHelper.getInstance().getScreenWidth() / 2;
		params.width = width;
		params.height = params.width * 130 / 220;
		viewHolder.image.setLayoutParams(params);
		
		// Only the image is bound; the name, left and exchanged text views are looked up but keep
		// their layout content.
		viewHolder.image.setImageResource((Integer) getItem(position));
		
		return convertView;
	}

	static class GoldZoneViewHolder {
		MyImageView image;
		TextView name;
		TextView left;
		TextView exchanged;
	}

}
