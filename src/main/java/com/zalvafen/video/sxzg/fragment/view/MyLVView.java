package com.zalvafen.video.sxzg.fragment.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.fragment.adapter.LiveScheduleAdapter;
import com.zalvafen.view.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Live list block (area 73): one live schedule row per item, each opening, replaying or reminding
 * its programme.
 */
public class MyLVView extends RelativeLayout {

	public MyLVView(Context context, List<RecommendData> data) {
		super(context);
		MyListView list = new MyListView(context);
		list.setAdapter(new LiveScheduleAdapter(context, LayoutInflater.from(context),
				data == null ? new ArrayList<RecommendData>() : data));
		addView(list);
	}
}
