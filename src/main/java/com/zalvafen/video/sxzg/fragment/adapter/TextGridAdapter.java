/*
 * Supplies a GridView with one text cell per recommendation item, showing each item's title over a
 * background drawable chosen from the item's position in rows of six. Cells are recycled through a
 * ViewHolder kept in the view's tag. The background is picked again on every getView call, so a
 * recycled cell never keeps its previous item's background.
 */
package com.zalvafen.video.sxzg.fragment.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.adapter.BaseListAdapter;
import com.zalvafen.video.sxzg.beans.RecommendData;

import java.util.ArrayList;
import java.util.List;

public class TextGridAdapter extends BaseListAdapter {
	private Context context;
	/**
	 * Replaced by the list passed to the constructor, which is held by reference rather than
	 * copied.
	 */
	private List<RecommendData> recommendList = new ArrayList<RecommendData>();

	public TextGridAdapter(Context context,List<RecommendData> recommendList) {
		this.recommendList = recommendList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return recommendList.size();
	}

	@Override
	public Object getItem(int position) {
		return recommendList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_gridview_plain_text_item, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.fragment_grridview_plain_text_item_textview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Items 0 to 5 form the first row: position 0 gets pt_text_bg_01, position 5 gets
		// pt_text_bg_03, and the rest get pt_text_bg_02. Later rows pick by column, position % 6.
		// With 12 items, position 6 gives column 0 and pt_text_bg_04, position 11 gives column 5
		// and pt_text_bg_06, and position 8 gets pt_text_bg_05.
		if (recommendList.size() % 6 == 0) {
			if (position <= 5) {
				if (position == 0) {
					holder.titleView.setBackgroundResource(R.drawable.pt_text_bg_01);
				} else if (position == 5 || position ==recommendList.size() ) {
					holder.titleView.setBackgroundResource(R.drawable.pt_text_bg_03);
				} else {
					holder.titleView.setBackgroundResource(R.drawable.pt_text_bg_02);
				}
			} else {
				if (position % 6 == 0) {
					holder.titleView.setBackgroundResource(R.drawable.pt_text_bg_04);
				} else if (position % 6 == 5) {
					holder.titleView.setBackgroundResource(R.drawable.pt_text_bg_06);
				} else {
					holder.titleView.setBackgroundResource(R.drawable.pt_text_bg_05);
				}
			}
		}else{
		if (position <= 5) {
			if (position == 0) {
				holder.titleView.setBackgroundResource(R.drawable.pt_text_bg_01);
			} else if (position == 5 || position ==recommendList.size() ) {
				holder.titleView.setBackgroundResource(R.drawable.pt_text_bg_03);
			} else {
				holder.titleView.setBackgroundResource(R.drawable.pt_text_bg_02);
			}
		} else {
			// When the count is not a multiple of six, the first column of a later row still gets
			// pt_text_bg_04. With 10 items, position 6 gets pt_text_bg_04 and positions 7 to 9 get
			// pt_text_bg_05.
			if (position % 6 == 0) {
				holder.titleView.setBackgroundResource(R.drawable.pt_text_bg_04);
			} else if (position == recommendList.size()) {
				holder.titleView.setBackgroundResource(R.drawable.pt_text_bg_06);
				System.out.println("position = "+position);
			}else {
				holder.titleView.setBackgroundResource(R.drawable.pt_text_bg_05);
			}
		}
		}
		// The title goes through Html.fromHtml, so markup in it is shown as styled text.
		holder.titleView.setText(Html.fromHtml(recommendList.get(position).getTitle()));
		return convertView;
	}

	private class ViewHolder {
		TextView titleView;
	}
}
