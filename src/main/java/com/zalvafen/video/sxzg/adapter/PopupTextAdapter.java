/*
 * Renders a list of StaticBean titles as plain text rows for a popup. The row at selectedPosition
 * is coloured red and all others black. The selection is only a stored index: setSelectedPosition
 * does not redraw, so the caller must refresh the list for the colour to move.
 */
package com.zalvafen.video.sxzg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.staticbean.StaticBean;

import java.util.List;

public class PopupTextAdapter extends BaseListAdapter {

	private Context context;
	private List<StaticBean> items;
	private LayoutInflater inflater;
	/**
	 * Compared with each row's position in getView; a value outside the list leaves every row
	 * black.
	 */
	public int selectedPosition = 0;// 选中的位置

	public PopupTextAdapter(Context context, List<StaticBean> items) {
		super();
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final StaticBean staticBean = items.get(position);

		PopupTextViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.pop_textview, null);
			viewHolder = new PopupTextViewHolder();
			viewHolder.text = (TextView) convertView.findViewById(R.id.tv_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PopupTextViewHolder) convertView.getTag();
		}

		// The text is replaced only when the title is non-null.
		if (staticBean.getTitle() != null) {
			viewHolder.text.setText(staticBean.getTitle());
		}

		if (selectedPosition == position) {
			// 选中状态
			viewHolder.text.setTextColor(context.getResources().getColor(R.color.red));
		} else {
			viewHolder.text.setTextColor(context.getResources().getColor(R.color.black));
		}

		return convertView;

	}

	public class PopupTextViewHolder {
		public TextView text;
	}

}
