package com.zalvafen.video.sxzg.adapter;

import android.content.Context;

import com.zalvafen.video.sxzg.beans.RecommendData;

import java.util.List;

/**
 * Cover grid of area 68's child group: the covers of RecommendGridAdapter (up to six).
 */
public class RecommendGridAdapter2 extends RecommendGridAdapter {

	public RecommendGridAdapter2(Context context, List<RecommendData> items) {
		super(context, items);
	}
}
