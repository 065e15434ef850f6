package com.zalvafen.video.sxzg.fragment.update;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.adapter.RecommendChannelAdapter;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.beans.staticbean.LableDataChannelstaticEntity;
import com.zalvafen.video.sxzg.fragment.BaseFragment;
import com.zalvafen.video.sxzg.fragment.FragmentRecommendHelper;
import com.zalvafen.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Channel area (area 3): a titled two-column grid of the area's items followed by its channels; a
 * tap opens the item or channel.
 */
public class Areacode3NewFragment extends BaseFragment {

	private LableDataChannelstaticEntity<RecommendData, RecommendData, RecommendData, List<RecommendData>, List<RecommendData>, List<RecommendData>> entity;

	public void setData(LableDataChannelstaticEntity<RecommendData, RecommendData, RecommendData, List<RecommendData>, List<RecommendData>, List<RecommendData>> entity) {
		this.entity = entity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tv__newlive_stub, container, false);
		FragmentRecommendHelper.bindEntityTitle(view, entity);
		List<RecommendData> items = new ArrayList<RecommendData>();
		if (entity.getData() != null) {
			items.addAll(entity.getData());
		}
		if (entity.getChannels() != null) {
			items.addAll(entity.getChannels());
		}
		RecommendChannelAdapter adapter = new RecommendChannelAdapter(getActivity(), items);
		adapter.setIndex(getIndex());
		MyGridView grid = (MyGridView) view.findViewById(R.id.freegridview);
		grid.setNumColumns(2);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(FragmentRecommendHelper.OPEN_ITEM);
		return view;
	}
}
