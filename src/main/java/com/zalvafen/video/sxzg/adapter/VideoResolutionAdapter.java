/*
 * Shows five fixed resolution labels, read from string resources through the ViewStateHelper
 * context, and colors the label at selectedIndex. Clicking a label passes its display text to the
 * listener. setSelectedIndex only stores the index, so the highlight changes when the list is next
 * drawn.
 */
package com.zalvafen.video.sxzg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.util.ViewStateHelper;
import com.zalvafen.view.menu.ResolutionSelectListener;

import java.util.ArrayList;
import java.util.List;

public class VideoResolutionAdapter extends BaseListAdapter {
	
	private List<String> resolutionNames = new ArrayList<String>();
	/**
	 * Defaults to the third entry, the hd_video label.
	 */
	private int selectedIndex = 2;
	private ResolutionSelectListener listener;
	private Context context;
	
	
	public VideoResolutionAdapter(Context context, ResolutionSelectListener listener){
		this.context = context;
		this.listener = listener;
		resolutionNames.add(ViewStateHelper.getInstance().getContext().getString(R.string.smooth_definition_video));
		resolutionNames.add(ViewStateHelper.getInstance().getContext().getString(R.string.standard_definition_video));
		resolutionNames.add(ViewStateHelper.getInstance().getContext().getString(R.string.hd_video));
		resolutionNames.add(ViewStateHelper.getInstance().getContext().getString(R.string.super_definition_video));
		resolutionNames.add(ViewStateHelper.getInstance().getContext().getString(R.string.original_picture_video));
	}
	
	public void setSelectedIndex(int index){
		selectedIndex = index;
	}

	@Override
	public int getCount() {
		return resolutionNames.size();
	}

	@Override
	public Object getItem(int arg0) {
		return resolutionNames.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh view is inflated on each call and convertView is ignored. Because of this, the
		// highlight color set on one row never carries over to another, and unselected rows keep
		// the layout's default color.
		View view = li.inflate(R.layout.video_resolution_item, null);
		TextView tv_definition = (TextView) view.findViewById(R.id.tv_definition);
		tv_definition.setTextSize(15);
		final String resolutionName = resolutionNames.get(position);
		if (selectedIndex == position) {
			tv_definition.setTextColor(context.getResources().getColor(R.color.select_resolution));
		}
		tv_definition.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (null != listener) {
					// The listener gets the localized label, not the position, so it has to match
					// on text.
					listener.onResolutionSelected(resolutionName);
				}
			}
		});
		tv_definition.setText(resolutionName);
		
		return view;
	}

}
