/*
 * Fetches recommendation items for this page's path and shows them in a GridView through
 * RecommendAdapter, with pull-to-refresh reloading them. The last non-empty response is kept in
 * recommendData, so a tap on a cell hands click handling to the matching item. A failed request
 * shows an error view that reloads when clicked.
 */
package com.zalvafen.video.sxzg.fragment.update;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.zalvafen.http.ApiRequest;
import com.zalvafen.http.ApiRequest.ResponseListener;
import com.zalvafen.http.HttpRequestBuilder;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.beans.staticbean.DataStaticEntity;
import com.zalvafen.video.sxzg.fragment.BaseFragment;
import com.zalvafen.video.sxzg.util.AppConfig;
import com.zalvafen.video.sxzg.util.CollectionUtils;
import com.zalvafen.video.sxzg.util.StringUtils;
import com.zalvafen.video.sxzg.util.ViewStateHelper;
import com.zalvafen.video.sxzg.view.adp.RecommendAdapter;
import com.zalvafen.view.PullToRefreshView;
import com.zalvafen.view.PullToRefreshView.OnHeaderRefreshListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AreaCodeNewRecommendNew extends BaseFragment implements
		OnClickListener, OnItemClickListener, OnHeaderRefreshListener {

	/** 刷新控件 */
	private PullToRefreshView refreshView;

	/** 推荐位数据 */
	private DataStaticEntity<List<RecommendData>> recommendData;

	/** 推荐数据请求 */
	private ApiRequest<DataStaticEntity<List<RecommendData>>> recommendRequest;

	private GridView gridView;

	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_new_recommend_layout,container, false);
		initRootView(rootView);
		refreshView = (PullToRefreshView) rootView.findViewById(R.id.pulltorefreshview);
		gridView = (GridView) rootView.findViewById(R.id.telecomgridview);
		initRefreshView(refreshView, gridView);
		refreshView.setOnHeaderRefreshListener(this);
		gridView.setOnItemClickListener(this);
		// The loading view shown here is hidden on the empty and error paths.
		showLoading();
		loadData();
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	private void loadData() {
		recommendRequest = new ApiRequest<DataStaticEntity<List<RecommendData>>>(
				new ResponseListener<DataStaticEntity<List<RecommendData>>>() {

					@Override
					public void onSuccess(
							DataStaticEntity<List<RecommendData>> response) {
						SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);// 设置日期格式
						// The formatted current time becomes the header's last-refresh label,
						// whatever the response holds.
						refreshView.onHeaderRefreshComplete(df.format(new Date()));
						hideEmpty();
						// An empty or null result leaves a grid already shown as it was; with none yet
						// it shows the empty view.
						if (response != null
								&& !CollectionUtils.isEmpty(response.getData())) {
							// Only a non-empty response replaces recommendData, which is the list
							// the grid's adapter is built from, so a tapped position indexes the
							// same list.
							recommendData = response;
							showRecommend(recommendData);
						} else if (recommendData == null) {
							showRecommend(response);
						}
					}

					@Override
					public void onFailure(Response response) {
						showError(response);
					}

				});

		Map<String, String> params = new HashMap<String, String>();
		params.put("path", getPath());
		AppConfig
				.getInstance()
				.getRequestQueue()
				.add(recommendRequest.createRequest(HttpRequestBuilder.getInstance()
						.getOmsPath(params),
						new TypeToken<DataStaticEntity<List<RecommendData>>>() {
						}));
	}

	/**
	 * 填充推荐位
	 * 
	 * @param response
	 *            推荐位数据
	 */
	public void showRecommend(DataStaticEntity<List<RecommendData>> response) {
		// Resets the list state, stores the response and ends the pull before choosing between the
		// empty view and a new adapter.
		resetListState();
		// Even an empty response is stored here. If the first load returns a non-null empty list,
		// it is stored, so later empty refreshes skip this method and onItemClick finds no data.
		this.recommendData = response;
		refreshView.finishRefresh();
		if (response ==null || CollectionUtils.isEmpty(response.getData())) {
			hideEmpty();
			// 隐藏init loading
			hideLoading();
			View emptyView = ViewStateHelper.getInstance().createEmptyView(StringUtils.format(ViewStateHelper.getInstance().getContext().getString(R.string.empty), getEmptyMessage()));
			// 添加到gridView的父级容器
			android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The empty view goes centred into the grid's grandparent, which must be a ViewGroup.
			// setEmptyView then lets the grid show that view while it has no items.
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			((ViewGroup) gridView.getParent().getParent()).addView(emptyView,
					params);
			gridView.setEmptyView(emptyView);
		} else {
			RecommendAdapter recommendAdapter = new RecommendAdapter(
					ViewStateHelper.getInstance().getContext(), response.getData());
			// A new adapter over the response's list is set on each non-empty load, tagged with
			// this page's index.
			recommendAdapter.setIndex(getPageIndex());
			gridView.setAdapter(recommendAdapter);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		loadData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position maps straight into recommendData's list, which is the list the current
		// adapter shows; with no data the tap does nothing.
		if(recommendData !=null && !CollectionUtils.isEmpty(recommendData.getData())){
			// The tapped item handles the click itself, given the host activity and the fragment
			// manager.
			recommendData.getData().get(position).dealWithClickType(getActivity(), null, getFragmentManager());
		}
		
	}
	
	private void showError(Response response) {
		// Clears the empty view and the loading view; with a null response, nothing else is shown.
		hideEmpty();
		// 隐藏init loading
		hideLoading();
		if (response != null) {
			View errorView = ViewStateHelper.getInstance().showError(
					rootView,
					StringUtils.format(ViewStateHelper.getInstance().getContext()
							.getString(R.string.error), response.getMsg(),
							response.getCode()));
			errorView.requestFocus();
			// A click on the error view goes to onClick, which reloads.
			errorView.setOnClickListener(this);
		}
	}


	@Override
	public void onClick(View v) {
		
		// Hides the error and restarts the loading view before the reload.
		ViewStateHelper.getInstance().hideError(rootView);
		hideLoading();
		showLoading();
		loadData();
	}
}
