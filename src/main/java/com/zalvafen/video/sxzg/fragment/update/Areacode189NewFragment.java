package com.zalvafen.video.sxzg.fragment.update;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.beans.staticbean.LableDataStaticEntity;
import com.zalvafen.video.sxzg.fragment.BaseFragment;
import com.zalvafen.video.sxzg.fragment.view.My189View;

import java.util.List;

/**
 * 双频组合 (area 70): the titled TV tile grid of My189View.
 */
public class Areacode189NewFragment extends BaseFragment {

	private LableDataStaticEntity<RecommendData, RecommendData, RecommendData, List<RecommendData>, List<RecommendData>> entity;

	public void setData(LableDataStaticEntity<RecommendData, RecommendData, RecommendData, List<RecommendData>, List<RecommendData>> entity) {
		this.entity = entity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new My189View(getActivity(), entity);
	}
}
