/*
 * Routes taps on a free-content grid that is bound to it elsewhere. setData stores the entity, and
 * onItemClick reads its data list by the tapped position. On Wi-Fi with click type 4 and a non-TV
 * item, onItemClick hands over the whole list as a series; otherwise it opens only the tapped
 * entry.
 */
package com.zalvafen.video.sxzg.fragment.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.beans.staticbean.LableDataStaticEntity;
import com.zalvafen.video.sxzg.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Click handler for a free-content grid; onItemClick opens the entry of the entity given to
 * setData at the tapped position.
 */
public class MyFreeView extends RelativeLayout implements AdapterView.OnItemClickListener{
	private LableDataStaticEntity<RecommendData,RecommendData, RecommendData, List<RecommendData>, List<RecommendData>> entity;
	private Context context;
	private List<RecommendData> data = new ArrayList<RecommendData>();
	
	/**
	 * Stays 0 until setClickType is called, which keeps onItemClick on the null-bundle path by
	 * default.
	 */
	private int clickType = 0;
	

	public int getClickType() {
		return clickType;
	}

	public void setClickType(int clickType) {
		this.clickType = clickType;
	}

	public MyFreeView(Context context) {
		super(context);
		this.context = context;		
	}

	public void setData(LableDataStaticEntity<RecommendData,RecommendData, RecommendData, List<RecommendData>, List<RecommendData>> entity) {
		this.entity = entity;
	}
	
	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 如果是wifi
		if(CommonUtils.isWifi(context) && getClickType()==4 && !entity.getData().get(position).isTV()){
			// The bundle holds the tapped position as series_id, the entity's full list and the
			// click type as a string. setData must have been called first, since entity is read
			// without a null check.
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
