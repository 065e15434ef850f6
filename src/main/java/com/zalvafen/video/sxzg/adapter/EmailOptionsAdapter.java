/*
 * Lists text options and reports a tapped option to the Handler given at construction. Callers
 * fill the public options list directly. Each row's text view gets a click listener that sends a
 * Message with what set to 1 and the option's text under the key "selIndex".
 */
package com.zalvafen.video.sxzg.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;

import java.util.ArrayList;
import java.util.List;

public class EmailOptionsAdapter  extends BaseAdapter{
	private Activity activity = null;
	private Handler handler=null;
	/**
	 * Public and filled by callers; call notifyDataSetChanged after changing it so getCount and
	 * the rows match.
	 */
	public  List<String> options = new ArrayList<String>();

	

	public EmailOptionsAdapter(Activity activity,Handler handler) {
		super();
		this.activity = activity;
		this.handler=handler;
	}
	
	
	@Override
	public int getCount() {
		return options.size();
	}

	@Override
	public Object getItem(int position) {
		return options.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TitleHolder holder;  
		if(null==convertView){
			holder=new TitleHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.email_options_item, null);
			holder.title=(TextView) convertView.findViewById(R.id.item_text);
			convertView.setTag(holder);  
		}else{
			holder=(TitleHolder) convertView.getTag();  
		}
		holder.title.setText(options.get(position));
		// The listener is replaced on every bind, so a recycled row always reports the option at
		// its current position.
		holder.title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg=new Message();
				Bundle databundle=new Bundle();
				// The bundle carries the option string itself, not its position.
				databundle.putString("selIndex", options.get(position));
				msg.setData(databundle);
				msg.what=1;
				handler.sendMessage(msg);
			}
		});
		
		return convertView;
	}
}
