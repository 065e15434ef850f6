package com.zalvafen.video.sxzg.fragment.update;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.beans.staticbean.DataStaticEntity;
import com.zalvafen.video.sxzg.fragment.BaseFragment;
import com.zalvafen.video.sxzg.fragment.view.MyLVView;

import java.util.List;

/**
 * Live list (area 73): the live schedule rows of MyLVView.
 */
public class AreacodeLVNewFragment extends BaseFragment {

	private DataStaticEntity entity;

	public void setData(DataStaticEntity entity) {
		this.entity = entity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new MyLVView(getActivity(), (List<RecommendData>) entity.getData());
	}
}
