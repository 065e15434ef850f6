package com.zalvafen.video.sxzg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvafen.video.sxzg.InteractiveActivity;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.InteractiveEntity;
import com.zalvafen.view.MyImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The events after the first three on the events page: cover and title; a tap opens the event.
 */
public class ActiveListAdapter extends BaseAdapter {

	private final Context context;
	private List<InteractiveEntity.InteractiveBean> data = new ArrayList<InteractiveEntity.InteractiveBean>();

	public ActiveListAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<InteractiveEntity.InteractiveBean> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.interactive_active_item, parent, false);
		}
		final InteractiveEntity.InteractiveBean bean = data.get(position);
		((MyImageView) convertView.findViewById(R.id.active_item_cover)).setImage(bean.getCover());
		((TextView) convertView.findViewById(R.id.active_item_title)).setText(bean.getTitle());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InteractiveActivity.openEvent(context, bean);
			}
		});
		return convertView;
	}
}
