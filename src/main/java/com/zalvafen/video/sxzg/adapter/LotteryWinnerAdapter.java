/*
 * Lists lottery winners with one row per entry, showing the masked mobile number and the prize
 * name. Every call inflates a fresh row.
 */
package com.zalvafen.video.sxzg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.LotteryListDataList;

import java.util.List;

public class LotteryWinnerAdapter extends BaseAdapter {

	private List<LotteryListDataList> items;
	private LayoutInflater inflater;

	public LotteryWinnerAdapter(List<LotteryListDataList> items,Context context) {
		this.items = items;
		inflater = LayoutInflater.from(context);
	}
	
	
	@Override
	public int getCount() {
		// The list must be non-null, since its size is read directly.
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
		
		// convertView is ignored, so every row is inflated anew. Because the root is null, layout
		// attributes on the row's root are not applied from the parent.
		convertView = inflater.inflate(R.layout.live_interact_lottery_listview_item, null);
		TextView textviewNum = (TextView) convertView.findViewById(R.id.textviewNum);
		textviewNum.setText(maskMobile(items.get(position).getMobile()));
		TextView textviewprice = (TextView) convertView.findViewById(R.id.textviewprice);
		textviewprice.setText(items.get(position).getPrizeName());
		
		return convertView;
	}


	/**
	 * Only 11-character numbers are masked. Any other length returns null, which leaves the text
	 * empty. A null mobile throws. Example: "13812345678" gives "138" + "XXXX" + "5678".
	 */
	private String maskMobile(String mobile) {

		String maskPhone = null;
		if (mobile.length()==11) {
			StringBuffer buffer = new StringBuffer(mobile);
			StringBuffer buffer1 = new StringBuffer();
			String buffer2 = buffer.substring(0, 3);
			String buffer3 = buffer.substring(7);
			
			for (int i = 0; i < 4; i++) {
				buffer1 = buffer1.append("X");
				
			}
			maskPhone =buffer2+buffer1.toString()+buffer3;
		}
		return maskPhone;
	}

}
