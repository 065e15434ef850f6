/*
 * Shows lottery entries in two row types. An entry found in selectedItems, matched by
 * List.contains and so by equals, is drawn as a group-name tag row. Every other entry is drawn as
 * a masked mobile number with its prize name. Each call inflates a new row and ignores
 * convertView.
 */
package com.zalvafen.video.sxzg.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.LotteryListItem;

import java.util.ArrayList;
import java.util.List;

public class LotteryListAdapter extends BaseAdapter {

	private Context context;
	private List<LotteryListItem> items;
	private List<LotteryListItem> selectedItems = new ArrayList<LotteryListItem>();
	private LayoutInflater inflater;

	public LotteryListAdapter(List<LotteryListItem> items,Context context) {
		this.items = items;
		inflater = LayoutInflater.from(context);
		this.context=context;
	}

	/**
	 * Replaces the list used by contains in getView without refreshing. Call notifyDataSetChanged
	 * afterwards for the change to show.
	 */
	public void setSelectedItems(List<LotteryListItem> selectedItems){
		this.selectedItems = selectedItems;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LotteryListItem item = items.get(position);
		// A null entry inflates nothing, so the passed convertView, which may be null, is returned
		// unchanged.
		if(item != null){
			
			if(selectedItems.contains(item)) {
				convertView = LayoutInflater.from(context).inflate(R.layout.draglist_item_tag, null);
				TextView tvGroupName = (TextView)convertView.findViewById(R.id.draglist_item_text);
				tvGroupName.setText(item.getGroupName());
				
			} else {
				convertView = inflater.inflate(R.layout.live_interact_lottery_listview_item, null);
				TextView textviewNum = (TextView) convertView.findViewById(R.id.textviewNum);
				textviewNum.setText(maskMobile(item.getMobile()));
				TextView textviewprice = (TextView) convertView.findViewById(R.id.textviewprice);
				textviewprice.setText(item.getPrizeName());
			}
		}
		return convertView;
	}


	/**
	 * Empty input gives null. An 11-character value keeps its first three and last four
	 * characters, so "13812345678" becomes "138XXXX5678". A value containing "xx" or "XX" is
	 * returned as is, and anything else gives null, which leaves the text empty.
	 */
	private String maskMobile(String mobile) {

		String maskPhone = null;
		if(TextUtils.isEmpty(mobile)){
			return maskPhone;
		}else if(mobile.length()==11){
			StringBuffer buffer = new StringBuffer(mobile);
			StringBuffer buffer1 = new StringBuffer();
			String buffer2 = buffer.substring(0, 3);
			String buffer3 = buffer.substring(7);
			
			for (int i = 0; i < 4; i++) {
				buffer1 = buffer1.append("X");
				
			}
			maskPhone =buffer2+buffer1.toString()+buffer3;
		}else if(mobile.contains("xx") || mobile.contains("XX")){
			return mobile;
		}
			return maskPhone;
	}

}
