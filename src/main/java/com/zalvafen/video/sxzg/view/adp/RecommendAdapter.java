package com.zalvafen.video.sxzg.view.adp;

import android.content.Context;

import com.zalvafen.video.sxzg.beans.RecommendData;

import java.util.List;

/**
 * Three-column recommend grid of a channel tab page: the cover, title and aspect tiles of
 * adapter.RecommendAdapter, which takes no channel name here.
 */
public class RecommendAdapter extends com.zalvafen.video.sxzg.adapter.RecommendAdapter {

	public RecommendAdapter(Context context, List<RecommendData> recommends) {
		super(context, recommends, null);
	}
}
