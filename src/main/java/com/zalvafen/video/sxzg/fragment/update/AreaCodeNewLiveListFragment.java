/*
 * Fetches recommendation items for this page's path, then chains a second request for the
 * programme now on air for all of their content ids. The items are shown in a ListView through
 * LiveScheduleAdapter. The second request is only built inside the first one's success callback.
 * Each schedule entry is attached to the recommendation with the same content id before the
 * adapter is made. If the schedule request fails or returns nothing, the items are still listed,
 * just without schedule info. Pull-to-refresh and a click on the error view both rerun the whole
 * two-step load.
 */
package com.zalvafen.video.sxzg.fragment.update;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.zalvafen.http.ApiRequest;
import com.zalvafen.http.ApiRequest.ResponseListener;
import com.zalvafen.http.HttpRequestBuilder;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.BaseEntity;
import com.zalvafen.video.sxzg.beans.LiveScheduleInfo;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.beans.staticbean.DataStaticEntity;
import com.zalvafen.video.sxzg.fragment.BaseFragment;
import com.zalvafen.video.sxzg.fragment.adapter.LiveScheduleAdapter;
import com.zalvafen.video.sxzg.util.ApiException;
import com.zalvafen.video.sxzg.util.AppConfig;
import com.zalvafen.video.sxzg.util.CollectionUtils;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.StringUtils;
import com.zalvafen.video.sxzg.util.ViewStateHelper;
import com.zalvafen.view.PullToRefreshView;
import com.zalvafen.view.PullToRefreshView.OnHeaderRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AreaCodeNewLiveListFragment extends BaseFragment implements
		OnClickListener, OnHeaderRefreshListener {

	/** 刷新控件 */
	private PullToRefreshView refreshView;
	
	private ListView liveListView;

	private View rootView;

	/** 推荐数据请求 */
	private ApiRequest<DataStaticEntity<List<RecommendData>>> recommendRequest;

	/** 直播频道节目单请求 */
	private ApiRequest<BaseEntity<ArrayList<LiveScheduleInfo>>> scheduleRequest;

	/** 节目单数据 */
	private ArrayList<LiveScheduleInfo> scheduleList = new ArrayList<LiveScheduleInfo>();

	/** 推荐位数据 */
	private List<RecommendData> recommendList;

	/**
	 * Set in onAttach, which the framework calls before onCreateView, so it is available when the
	 * callbacks build an adapter.
	 */
	private Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_new_live_layout,
				container, false);
		initRootView(rootView);
		refreshView = (PullToRefreshView) rootView
				.findViewById(R.id.pull_to_refreshview);
		liveListView = (ListView)rootView.findViewById(R.id.live_list);
		initRefreshView(refreshView, liveListView);
		refreshView.setOnHeaderRefreshListener(this);
		// The loading view shown here is hidden on the empty, error and schedule-failure paths.
		showLoading();
		loadData();
		return rootView;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity ;
	}

	private void loadData() {
		recommendRequest = new ApiRequest<DataStaticEntity<List<RecommendData>>>(
				new ResponseListener<DataStaticEntity<List<RecommendData>>>() {

					@Override
					public void onSuccess(
							DataStaticEntity<List<RecommendData>> response) {
						// A null response or an empty list ends the load with the empty view, and
						// no schedule request is sent.
						if (response == null
								|| CollectionUtils.isEmpty(response.getData())) {
							showEmpty();
							return;
						}else{
							
							recommendList = response.getData();
							// One slot per item, in list order; a null item leaves its slot null.
							final String[] ids = new String[recommendList.size()];
							for (int i = 0; i < recommendList.size(); i++) {
								if(recommendList.get(i)!=null){
									ids[i] = recommendList.get(i).getContentId();
								}
								
							}
							scheduleRequest = new ApiRequest<BaseEntity<ArrayList<LiveScheduleInfo>>>(
									new ResponseListener<BaseEntity<ArrayList<LiveScheduleInfo>>>() {

										@Override
										public void onSuccess(
												BaseEntity<ArrayList<LiveScheduleInfo>> response) {
											// A missing or empty schedule goes through this
											// listener's own onFailure, which still lists the
											// items without schedule info.
											if (response == null || CollectionUtils.isEmpty(response.getInfo())) {
												onFailure(null);
											} else {
												// The current time, formatted, becomes the header's
												// last-refresh label.
												SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);// 设置日期格式
												refreshView.onHeaderRefreshComplete(df.format(new Date()));
												hideEmpty();
												resetListState();
												refreshView.finishRefresh();
												scheduleList = response.getInfo();
												//like .recommend data set schedule info
												if(!CollectionUtils.isEmpty(recommendList) && !CollectionUtils.isEmpty(scheduleList)){
													// Each recommendation is compared with every
													// schedule entry by content id, ignoring case; when
													// several entries match, the last one set wins. For
													// items A and b and entries a, B and c, A gets a, b
													// gets B, and c is left unused.
													for(int i = 0; i < recommendList.size(); i++){
														RecommendData recommendData = recommendList.get(i);
														for(int j = 0; j < scheduleList.size(); j++ ){
															LiveScheduleInfo scheduleInfo = scheduleList.get(j);
															if(recommendData !=null && recommendData.getContentId().equalsIgnoreCase(scheduleInfo.getContentId())){
																recommendData.setLivescheduleinfo(scheduleInfo);
															}
														}
													}
												}
												if(!CollectionUtils.isEmpty(recommendList) && recommendList.size()>0){
													// A fresh adapter over the shared recommendation
													// list is set on each load, tagged with this page's
													// index.
													LiveScheduleAdapter adapter = new LiveScheduleAdapter(context, null, recommendList) ;
													adapter.setIndex(getPageIndex());
													if(liveListView!=null){
														liveListView.setOnScrollListener(null) ;
														liveListView.setAdapter(adapter);
													}
													
												}
												
											}
										}

										@Override
										public void onFailure(Response response) {
											// Reached both when the schedule request fails and
											// through onFailure(null) above. No error view is
											// shown here, so the user sees the plain item list.
											hideEmpty();
											hideLoading();
											resetListState();
											refreshView.finishRefresh();
											if(!CollectionUtils.isEmpty(recommendList) && recommendList.size()>0){
												LiveScheduleAdapter adapter = new LiveScheduleAdapter(context, null, recommendList) ;
												adapter.setIndex(getPageIndex());
												if(liveListView!=null){
													liveListView.setOnScrollListener(null) ;
													liveListView.setAdapter(adapter);
												}
											}
										}
							
									});
							Map<String, String> liveMap = new HashMap<String, String>();
							liveMap.put("liveid", CommonUtils.join(ids));
							// createRequest can throw ApiException. Its code and message are
							// packed into a Response, so the same error view is shown as for a
							// failed request.
							try {
								AppConfig.getInstance().getRequestQueue()
										.add(scheduleRequest.createRequest(
												HttpRequestBuilder.getInstance()
														.getNowProgram(ViewStateHelper.getInstance().getContext(), CommonUtils.join(ids)),
												new TypeToken<BaseEntity<ArrayList<LiveScheduleInfo>>>() {
												}));
							} catch (ApiException e) {
								hideEmpty();
								Response res = new Response();
								res.setCode(e.getCode());
								res.setMsg(e.getMessage());
								showError(res);
							}
							
							
						}
					}

					@Override
					public void onFailure(Response response) {
						// A failed recommendation request shows the error view, whose click
						// handler retries the load.
						hideEmpty();
						showError(response);
					}

				});

		Map<String, String> params = new HashMap<String, String>();
		// The page's path is the only parameter of the recommendation request.
		params.put("path", getPath());
		AppConfig
				.getInstance()
				.getRequestQueue()
				.add(recommendRequest.createRequest(HttpRequestBuilder.getInstance()
						.getOmsPath(params),
						new TypeToken<DataStaticEntity<List<RecommendData>>>() {
						}));
	}


	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A pull reruns both requests, and the callbacks end the pull with finishRefresh.
		loadData();
	}

	private void showError(Response response) {
		hideLoading();
		// With a null response, only the loading view is hidden.
		if (response != null) {
			View errorView = ViewStateHelper.getInstance().showError(
					rootView,
					StringUtils.format(ViewStateHelper.getInstance()
							.getContext()
							.getString(R.string.error), response.getMsg(),
							response.getCode()));
			// The error view is made focusable and clickable and routed to onClick, so selecting
			// it retries the load.
			errorView.requestFocus();
			errorView.setFocusable(true);
			errorView.setClickable(true);
			errorView.setOnClickListener(this);
		}
	}

	private void showEmpty() {
		hideEmpty();
		// 隐藏init loading
		hideLoading();
		View emptyView = ViewStateHelper.getInstance().createEmptyView(
				StringUtils.format(ViewStateHelper.getInstance().getContext()
						.getString(R.string.empty), getEmptyMessage()));
		android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The empty view is added centred in the list's grandparent, which must be a ViewGroup for
		// the cast to hold. setEmptyView then lets the ListView show that view while the list has
		// no items.
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		((ViewGroup) liveListView.getParent().getParent()).addView(emptyView,
				params);
		liveListView.setEmptyView(emptyView);
	}

	@Override
	public void onClick(View v) {
		// Hides the error, restarts the loading view and reruns the two-step load.
		ViewStateHelper.getInstance().hideError(rootView);
		hideLoading();
		showLoading();
		loadData();
	}


}
