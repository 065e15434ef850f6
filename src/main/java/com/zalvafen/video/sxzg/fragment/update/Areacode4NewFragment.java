package com.zalvafen.video.sxzg.fragment.update;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.adapter.RecommendChannel1Adapter;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.beans.staticbean.LableDataStaticEntity;
import com.zalvafen.video.sxzg.fragment.BaseFragment;
import com.zalvafen.video.sxzg.fragment.FragmentRecommendHelper;
import com.zalvafen.view.MyGridView;

import java.util.List;

/**
 * Titled three-column cover grid (area 4), with each item's aspect line when the items have one.
 */
public class Areacode4NewFragment extends BaseFragment {

	private LableDataStaticEntity<RecommendData, RecommendData, RecommendData, List<RecommendData>, List<RecommendData>> entity;

	public void setData(LableDataStaticEntity<RecommendData, RecommendData, RecommendData, List<RecommendData>, List<RecommendData>> entity) {
		this.entity = entity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tv__newlive_stub, container, false);
		FragmentRecommendHelper.bindEntityTitle(view, entity);
		RecommendChannel1Adapter adapter = new RecommendChannel1Adapter(getActivity());
		adapter.setIndex(getIndex());
		adapter.setLabelData(entity);
		adapter.setItems(entity.getData());
		MyGridView grid = (MyGridView) view.findViewById(R.id.freegridview);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(FragmentRecommendHelper.OPEN_ITEM);
		return view;
	}
}
