/*
 * Shows RecommendData items as full-width banners, each with a title and a button labelled with
 * the item's subscript. Every bind sizes the cover to the display width and wires two clicks. The
 * cover may start series playback with the whole list and the tapped position, while the button
 * always dispatches the item on its own. The context must be an Activity, because it is cast to
 * one to reach the window manager.
 */
package com.zalvafen.video.sxzg.fragment.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.adapter.BaseListAdapter;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.listener.OnClickTypeListener;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.view.MyImageView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "rawtypes"})
public class Recommend4gAdapter extends BaseListAdapter {

	private List<RecommendData> items = new ArrayList<RecommendData>();
	private Context context;
	public Recommend4gAdapter(Context context, List<RecommendData> items, OnClickTypeListener onClickTypeListener) {
		super();
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int item) {
		// Returns the position, not the RecommendData.
		return item;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	class ViewHolder {
		MyImageView image;
		TextView titleView;
		TextView subscriptView;
		Button button;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final RecommendData data = items.get(position);
		final ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.fragment_4g_item, null);
			holder.image = (MyImageView)view.findViewById(R.id.miv_4G);
			holder.titleView = (TextView)view.findViewById(R.id.tv_name);
			holder.subscriptView = (TextView)view.findViewById(R.id.tv_num);
			holder.button = (Button)view.findViewById(R.id.btn_type);
			view.setTag(holder);
		} else {
			holder = (ViewHolder)view.getTag();
		}
		
		holder.image.setImage(data.getCover());
		// Width is the full display width, and height is (width - 16dp) * 230 / 450. On a 1080px
		// display where 16dp is 48px: 1032 * 230 / 450 = 527.
		WindowManager wm = ((Activity) context).getWindowManager();
		Display display = wm.getDefaultDisplay();
		LayoutParams layoutParams = holder.image.getLayoutParams();
		layoutParams.width = display.getWidth();
		int emptyWith = CommonUtils.dip2px(context, 16);
		layoutParams.height = (display.getWidth() - emptyWith) * 230 / 450;
		holder.image.setLayoutParams(layoutParams);
		holder.image.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// click type 4 plays the list as a series
				if (CommonUtils.isSeriesPlayEnabled(context) && getClickType() == 4 && !items.get(position).isTV()) {
					Bundle bundle = new Bundle();
					bundle.putInt("series_id", position);
					ArrayList<RecommendData> list = (ArrayList<RecommendData>)items;
					bundle.putParcelableArrayList("series_list", list);
					bundle.putString("series_click_type", getIsSeries());
					list.get(position).dealWithClickType(context, bundle);
				} else {
					items.get(position).dealWithClickType(context, null);
				}
			}
		});
		holder.titleView.setText(data.getTitle());
		// The button's label is the subscript, and its click always uses the single-item dispatch.
		holder.button.setText(data.getSubscript());
		holder.button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				data.dealWithClickType(context, null);
			}
		});
		return view;
	}

}
