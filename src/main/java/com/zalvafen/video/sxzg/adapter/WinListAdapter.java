package com.zalvafen.video.sxzg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.InteractiveEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The events page's winners tab: one row per event with its winners, title and time span.
 */
public class WinListAdapter extends BaseListAdapter {

	private Context context;
	private List<InteractiveEntity.InteractiveBean> events = new ArrayList<InteractiveEntity.InteractiveBean>();

	public WinListAdapter(Context context) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.interactive_win_list_item, parent, false);
		}
		InteractiveEntity.InteractiveBean event = events.get(position);
		((TextView) convertView.findViewById(R.id.win_item_title)).setText(event.getTitle());
		((TextView) convertView.findViewById(R.id.win_item_time)).setText(event.getStartTime() + " - " + event.getEndTime());
		return convertView;
	}
}
