package com.zalvafen.video.sxzg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvafen.video.sxzg.InteractiveActivity;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.InteractiveEntity;
import com.zalvafen.view.MyImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The events page's grid of the events after the first three: cover and title; a tap opens the
 * event.
 */
public class ActiveListAdapter extends BaseListAdapter {

	private Context context;
	private List<InteractiveEntity.InteractiveBean> events = new ArrayList<InteractiveEntity.InteractiveBean>();

	public ActiveListAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<InteractiveEntity.InteractiveBean> events) {
		this.events = events;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return events.size();
	}

	@Override
	public Object getItem(int position) {
		return events.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.interactive_active_list_item, parent, false);
		}
		final InteractiveEntity.InteractiveBean event = events.get(position);
		((MyImageView) convertView.findViewById(R.id.active_item_cover)).setImage(event.getCover());
		((TextView) convertView.findViewById(R.id.active_item_title)).setText(event.getTitle());
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InteractiveActivity.openEvent(context, event);
			}
		});
		return convertView;
	}
}
