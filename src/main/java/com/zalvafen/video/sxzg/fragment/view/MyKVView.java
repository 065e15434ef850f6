package com.zalvafen.video.sxzg.fragment.view;

import android.content.Context;

import com.zalvafen.video.sxzg.beans.RecommendData;

import java.util.List;

/**
 * Banner block of area 68's index-1 items: the auto-rotating banner of MyASView.
 */
public class MyKVView extends MyASView {

	public MyKVView(Context context, List<RecommendData> data) {
		super(context, data);
	}
}
