package com.zalvafen.video.sxzg.fragment.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.adapter.StockRecommendAdapter;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.beans.staticbean.LableDataStaticEntity;
import com.zalvafen.video.sxzg.fragment.FragmentRecommendHelper;
import com.zalvafen.view.MyGridView;

import java.util.List;

/**
 * Stock block (area 71 with blank aspects): the module's title over a three-column grid of stock
 * tiles; a tap opens the tile's item.
 */
public class MyStockView extends RelativeLayout {

	public MyStockView(Context context,
			LableDataStaticEntity<RecommendData, RecommendData, RecommendData, List<RecommendData>, List<RecommendData>> entity) {
		super(context);
		View layout = LayoutInflater.from(context).inflate(R.layout.fragment_tv__newlive_stub, null);
		addView(layout);
		FragmentRecommendHelper.bindEntityTitle(layout, entity);
		if (entity != null && entity.getData() != null) {
			MyGridView grid = (MyGridView) layout.findViewById(R.id.freegridview);
			grid.setAdapter(new StockRecommendAdapter(context, entity.getData(), null));
			grid.setOnItemClickListener(FragmentRecommendHelper.OPEN_ITEM);
		}
	}
}
