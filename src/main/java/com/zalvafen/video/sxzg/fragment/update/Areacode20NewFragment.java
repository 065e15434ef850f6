package com.zalvafen.video.sxzg.fragment.update;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.adapter.RecommendFocusAdapter;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.beans.staticbean.LableDataStaticEntity;
import com.zalvafen.video.sxzg.fragment.BaseFragment;
import com.zalvafen.video.sxzg.fragment.FragmentRecommendHelper;
import com.zalvafen.view.MyGridView;

import java.util.List;

/**
 * 看看 (area 20): a titled one-column list of focus rows; a row tap opens its item.
 */
public class Areacode20NewFragment extends BaseFragment {

	private LableDataStaticEntity<RecommendData, RecommendData, RecommendData, List<RecommendData>, List<RecommendData>> entity;

	public void setData(LableDataStaticEntity<RecommendData, RecommendData, RecommendData, List<RecommendData>, List<RecommendData>> entity) {
		this.entity = entity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tv__newlive_stub, container, false);
		FragmentRecommendHelper.bindEntityTitle(view, entity);
		String label = entity.getLabel() == null ? null : entity.getLabel().getName();
		RecommendFocusAdapter adapter = new RecommendFocusAdapter(getActivity(), entity.getData(), false,
				entity.getAreaCode(), label, true);
		adapter.setIndex(getIndex());
		MyGridView grid = (MyGridView) view.findViewById(R.id.freegridview);
		grid.setNumColumns(1);
		grid.setAdapter(adapter);
		return view;
	}
}
