package com.zalvafen.video.sxzg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.InteractiveEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The winners tab of the events page: one line per winner entry.
 */
public class WinListAdapter extends BaseAdapter {

	private final Context context;
	private List<InteractiveEntity.InteractiveBean> data = new ArrayList<InteractiveEntity.InteractiveBean>();

	public WinListAdapter(Context context) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.interactive_win_item, parent, false);
		}
		((TextView) convertView).setText(data.get(position).getTitle());
		return convertView;
	}
}
