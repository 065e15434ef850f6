/*
 * Shows one labelled block of recommendations. The two-argument constructor inflates the block
 * layout, fills its grid from the entity's data list, inflates a custom title stub when the title
 * fields are incomplete, and hides the free tab when there is no label. Taps on grid items reach
 * onItemClick, which opens the tapped entry and, on Wi-Fi with click type 4, passes it the whole
 * list as a series.
 */
package com.zalvafen.video.sxzg.fragment.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.adapter.TvRecommendAdapter;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.beans.staticbean.LableDataStaticEntity;
import com.zalvafen.video.sxzg.fragment.FragmentRecommendHelper;
import com.zalvafen.video.sxzg.util.CollectionUtils;
import com.zalvafen.video.sxzg.util.Logger;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class My189View extends RelativeLayout implements AdapterView.OnItemClickListener{
	private LableDataStaticEntity<RecommendData,RecommendData, RecommendData, List<RecommendData>, List<RecommendData>> entity;
	private Context context;
	private List<RecommendData> data = new ArrayList<RecommendData>();
	
	/**
	 * Stays 0 unless setClickType is called, so onItemClick builds the series bundle only after
	 * setClickType(4).
	 */
	private int clickType = 0;
	
	
	public int getClickType() {
		return clickType;
	}

	public void setClickType(int clickType) {
		this.clickType = clickType;
	}

	/**
	 * Builds no layout and leaves entity null, so this view shows nothing and is not registered as
	 * a grid listener.
	 */
	public My189View(Context context) {
		super(context);
		this.context = context;		
	}
	
	public My189View(Context context,
			LableDataStaticEntity<RecommendData, RecommendData, RecommendData, List<RecommendData>, List<RecommendData>> entity) {
		super(context);
		this.context = context;	
		this.entity = entity;
		// initTitle reads its argument without a null check, so entity must be non-null here;
		// initGridView and initFreeTab check for null themselves.
		View layout = LayoutInflater.from(context).inflate(R.layout.fragment_tv__newlive_stub, null);
		addView(layout);
		initGridView(layout);	
		initTitle(layout, entity);
		initFreeTab(layout);
	}
	
	private void initFreeTab(View layout){
		View rlFreeTab = (View)layout.findViewById(R.id.free_tab);
		try{
			if (entity != null
					&& entity.getLabel() == null) {
				rlFreeTab.setVisibility(View.GONE);
			}
		}catch(Exception e){
			Logger.d("", "title Show: " + e.getMessage());
		}
	}
	
	private void initTitle(View layout,
			LableDataStaticEntity<RecommendData, RecommendData, RecommendData, List<RecommendData>, List<RecommendData>> datas) {
		// more holds getLink() and link holds getMore(); bindCustomTitleData receives them in the
		// order link, more.
		int areaCode = datas.getAreaCode();
		List<RecommendData> tags = datas.getTags();
		RecommendData more = datas.getLink();
		
		RecommendData link = datas.getMore();
		RecommendData label = datas.getLabel();
		// 处理组标题头
		// 是否为空
		if (label == null || link == null
				|| more == null
				|| CollectionUtils.isEmpty(tags)) {
			
			// Reached only when label, link or more is null or tags is empty; with all four
			// present the stub is never inflated. The null check covers a layout that has no stub
			// with this id.
			ViewStub viewStub = (ViewStub) layout
					.findViewById(R.id.viewsub_title);
			if (viewStub != null) {
				View stubLayout = viewStub.inflate();
				FragmentRecommendHelper.bindCustomTitleData(stubLayout, tags,
						link, more, label, areaCode);
			}
		}
	}

	private void initGridView(View layout) {
		// Any exception is caught and logged, which leaves the grid without an adapter and without
		// the click listener.
		try {
			if (entity != null) {
				if (!CollectionUtils.isEmpty(entity.getData())) {
					List<RecommendData> datas = entity.getData();
					if (!CollectionUtils.isEmpty(datas) && datas.size() > 0) {
						if (null != datas) {
							for (int i = 0; i < datas.size(); i++) {
								data.add(datas.get(i));
							}
						}
					}
					MyGridView mgv = (MyGridView) layout
							.findViewById(R.id.freegridview);
					String gvtitle = null;
					if(entity.getLabel() != null){
						gvtitle = entity.getLabel().getName();
					}
					// The adapter gets entity.getData() itself rather than the copy in data, so
					// grid positions index the same list that onItemClick reads.
					TvRecommendAdapter freeTvAdapter = new TvRecommendAdapter(context, entity.getData());
					mgv.setAdapter(freeTvAdapter);
					mgv.setOnItemClickListener(this);
				}
			}
		} catch (Exception e) {
			Logger.d("","initView exception: " + e.getMessage());
		}
	}
	
	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 如果是wifi
		if(CommonUtils.isWifi(context) && getClickType()==4 && !entity.getData().get(position).isTV()){
			// Taken only on Wi-Fi with click type 4 for a non-TV item. The bundle carries the
			// tapped position, the full list and the type as the string "4"; every other tap calls
			// dealWithClickType with a null bundle.
			Bundle bundle=new Bundle();
			bundle.putInt("series_id", position);
			bundle.putParcelableArrayList("series_list",(ArrayList) entity.getData());
			bundle.putString("series_click_type", String.valueOf(getClickType()));
			
			entity.getData().get(position).dealWithClickType(context, bundle);
		} else {
			entity.getData().get(position).dealWithClickType(context, null);
		}
	}
}
