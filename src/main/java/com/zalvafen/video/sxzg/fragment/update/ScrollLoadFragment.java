/*
 * Builds a scrolling page of modules from a recommend request. loadData fetches the page's data
 * array, whose entries either embed each module's content or give paths to fetch. Embedded modules
 * go straight into the AreacodeFragmentManager. Path entries are stored in jsonPaths and fetched
 * one at a time by loadPath, each reply chaining the next request through pageIndex. pageIndex,
 * totalCount and jsonPaths are shared by every callback and reset by each reload.
 */
package com.zalvafen.video.sxzg.fragment.update;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.zalvafen.http.RequestCallback;
import com.zalvafen.http.ApiRequest;
import com.zalvafen.d.recommend.RecommendService;
import com.zalvafen.d.recommend.RecommendServiceImpl;
import com.zalvafen.video.sxzg.BaseActivity;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.beans.staticbean.JsonPath;
import com.zalvafen.video.sxzg.fragment.AreacodeCommentFragment;
import com.zalvafen.video.sxzg.fragment.AreacodeFragmentManager;
import com.zalvafen.video.sxzg.fragment.BaseFragment;
import com.zalvafen.video.sxzg.util.CollectionUtils;
import com.zalvafen.video.sxzg.util.Logger;
import com.zalvafen.video.sxzg.util.StringUtils;
import com.zalvafen.video.sxzg.util.ViewStateHelper;
import com.zalvafen.view.PullToRefreshView;
import com.zalvafen.view.PullToRefreshView.OnFooterRefreshListener;
import com.zalvafen.view.PullToRefreshView.OnHeaderRefreshListener;
import com.zalvafen.view.ToastHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页面
 * 
 *
 */

public class ScrollLoadFragment extends BaseFragment implements OnClickListener, OnHeaderRefreshListener,
		OnFooterRefreshListener {

	private PullToRefreshView refreshView;

	// 模块Fragment管理
	private AreacodeFragmentManager fragmentManager;
	// 评论
	public AreacodeCommentFragment.CommentInputViews commentInputViews;

	private Context context;

	/**
	 * pageIndex is the position in jsonPaths of the next module to request; totalCount is the
	 * length of the page's data array and bounds the chain.
	 */
	private int pageIndex = 0, totalCount = 0;

	private String recommendId;

	/**
	 * Path entries from the page reply in array order; empty when modules come embedded.
	 */
	private List<JsonPath> jsonPaths = new ArrayList<JsonPath>();
	private RecommendService recommendService = new RecommendServiceImpl();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home_layout, container, false);
		initStateViews(view);
		refreshView = (PullToRefreshView) view.findViewById(R.id.pulltorefreshview);
		context = ViewStateHelper.getInstance().getContext();
		// 初始化fragmentManager
		fragmentManager = new AreacodeFragmentManager(getChildFragmentManager());
		fragmentManager.setActivity((BaseActivity) getActivity());
		// The comment views are handed to the manager only here, so setCommentInputViews must be
		// called before onCreateView for them to reach the modules.
		fragmentManager.commentListener = commentInputViews;
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		setContentViews(new View[] { refreshView });
		showLoadingView();
		hideEmptyView();
		loadData(true);
		return view;
	}


	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Requests the path at pageIndex only while both bounds hold; once the chain has passed
		// the last path, pulling up requests nothing.
		if (pageIndex < totalCount && pageIndex < jsonPaths.size()) {
			loadPath(jsonPaths.get(pageIndex));
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		Logger.info("ScrollLoadFragment", "onHeaderRefresh");
		loadData(false);
	}

	public void setRecommendId(String recommendId) {
		if (recommendId != null) {
			Logger.debug("ScrollLoadFragment", "recommendId:" + recommendId);
			this.recommendId = recommendId;
		}
	}

	private void loadData(final boolean isFirstLoad) {
		// Any pending request under service id 11 is cancelled, and the paging state is reset,
		// before the new page request is sent.
		recommendService.cancel(11);
		refreshView.refreshFooterState();
		// A reload starts over with the new paths.
		jsonPaths.clear();
		totalCount = 0;
		pageIndex = 0;
		recommendService.requestRecommend(getRequestPath(), recommendId, new ApiRequest.ResponseListener2() {
			@Override
			public void onSuccess(String response) {
				if (!TextUtils.isEmpty(response)) {
					refreshView.onHeaderRefreshComplete(DateFormat.format("yyyy-MM-dd hh:mm:ss", Calendar.getInstance()));
					try {
						JSONArray dataJSONArray = new JSONObject(response).getJSONArray("data");
						totalCount = dataJSONArray.length();
						// On pull-to-refresh the old modules are removed before the new ones are
						// parsed; on the first load there are none yet.
						if (!isFirstLoad) {
							// the modules of the page shown before go
							fragmentManager.removeAllFragments();
						}
						parseJsonArray(dataJSONArray);
					} catch (JSONException e) {
						showEmptyView(StringUtils.format(context.getString(R.string.empty),
								TextUtils.isEmpty(getPageTitle()) ? "" : getPageTitle()));
					}
				} else {
					showEmptyView(StringUtils.format(context.getString(R.string.empty),
							TextUtils.isEmpty(getPageTitle()) ? "" : getPageTitle()));
				}
			}

			@Override
			public void onFailure(Response response) {
				// A failed refresh keeps the current page and shows a toast. A failed first load
				// shows the error view, whose click re-runs the first load through onClick only
				// when a Response came back.
				if (!isFirstLoad) {
					refreshView.onHeaderRefreshComplete(DateFormat.format("yyyy-MM-dd hh:mm:ss", Calendar.getInstance()));
					new ToastHelper(context).show(context.getString(R.string.err_msg), 0);
				} else {
					showContentView();
					hideEmptyView();
					refreshView.onHeaderRefreshComplete(DateFormat.format("yyyy-MM-dd hh:mm:ss", Calendar.getInstance()));
					if (response == null) {
						showErrorView(context.getString(R.string.unknow));
					} else {
						showErrorView(StringUtils.format(context.getString(R.string.error),
								response.getMsg(), response.getCode())).setOnClickListener(ScrollLoadFragment.this);
					}
				}
			}
		});

	}

	/**
	 * 获取path，进行解析
	 * 
	 * @param dataJSONArray
	 */
	private void parseJsonArray(JSONArray dataJSONArray) {
		// The first element decides the format for the whole array. If it has a data member, every
		// entry is treated as embedded and entries without data are skipped; otherwise each
		// entry's path and index become a JsonPath. Example: entries {path,data} then {path} add
		// only the first module.
		recommendService.cancel(12);
		boolean isPathType = true;
		for (int i = 0; i < dataJSONArray.length(); i++) {

			try {
				if (i == 0 && dataJSONArray.getJSONObject(i).has("data")) {
					isPathType = false;
				}

				// 数据直接内嵌时直接添加模块
				if (!isPathType) {
					if (dataJSONArray.getJSONObject(i).has("data")) {
						String path = dataJSONArray.getJSONObject(i).getString("path");
						JSONObject contentJSONObject = dataJSONArray.getJSONObject(i).getJSONObject("data");
						int areaCode = contentJSONObject.getInt("areaCode");
						if (i == 0) {
							hideLoadingView();
							showContentView();
						}
						// The last-module flag compares the index with totalCount, which loadData
						// set to the array length.
						fragmentManager.addFragment(i == totalCount - 1, areaCode, contentJSONObject
								.toString(), path);
					}
				} else {
					JsonPath jsonPath = new JsonPath();
					jsonPath.setPath(dataJSONArray.getJSONObject(i).optString("path"));
					jsonPath.setIndex(dataJSONArray.getJSONObject(i).optInt("index"));
					jsonPaths.add(jsonPath);
				}
			} catch (JSONException e2) {
				// A malformed entry is logged and the loop goes on to the next one.
				e2.printStackTrace();
			}

		}
		if (!CollectionUtils.isEmpty(jsonPaths)) {
			loadPath(jsonPaths.get(pageIndex));
		}
	}

	private void loadPath(final JsonPath jsonPath) {
		recommendService.cancel(12);
		// Captured now because pageIndex is advanced only after the reply is handled, and the
		// anonymous callback needs final values.
		final boolean isLastFrame = pageIndex == totalCount - 1;
		final boolean isFist = pageIndex == 0;
		// A missing or blank path still gets a placeholder module with area code -9999 and the
		// lost-parameter message, and the chain then moves to the next path.
		if (jsonPath == null || StringUtils.isBlank(jsonPath.getPath())) {
			if (isAlive()) {
				fragmentManager.addFragment(pageIndex == totalCount, -9999, StringUtils.format(context
						.getString(R.string.lost_param), "path", jsonPath == null ? "" : jsonPath.getPath()),
						jsonPath == null ? "" : jsonPath.getPath());
				Logger.error(getString(R.string.lost_param), "path", jsonPath == null ? "" : jsonPath
						.getPath());
				pageIndex++;

				if (pageIndex < totalCount) {
					loadPath(jsonPaths.get(pageIndex));
				}
			} else {
				// A dead fragment adds nothing, and pageIndex steps back one unless it is already
				// 0.
				if (pageIndex > 0) {
					pageIndex--;
				}
			}
			return;
		}

		recommendService.requestModule(jsonPath.getPath(), recommendId, new RequestCallback() {

			@Override
			public void onRequestSuccess(int serviceId, Object resultObj) {
				parseResponse(serviceId, (String) resultObj);
			}

			private void parseResponse(int serviceId, String result) {
				try {
					JSONObject root = new JSONObject(result);
					// 获取areaCode
					int areaCode = root.getInt("areaCode");
					// 判断Fragment是否已经被销毁，如果被销毁将不添加模块，未销毁添加模块
					if (isAlive()) {
						fragmentManager.addFragment(isLastFrame, areaCode, result, jsonPath.getPath());
					} else {
						if (pageIndex > 0) {
							pageIndex--;
						}
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Logger.error("non json object. response=%s", result);
				} finally {
					if (isLastFrame) {
						refreshView.refreshFooterState();
					}
					if (isFist) {
						showContentView();
						hideLoadingView();
						// 判断Fragment是否已经被销毁，如果被销毁将不加载页面
						if (!isAlive()) {
							if (pageIndex > 0) {
								pageIndex--;
							}
							return;
						}
					}
					refreshView.onFooterRefreshComplete(DateFormat
							.format("yyyy-MM-dd hh:mm:ss", Calendar.getInstance()));
				}
				// Advancing only here makes modules load strictly one at a time in jsonPaths
				// order; a reply that fails to parse is skipped but still advances the chain.
				pageIndex++;
				if (pageIndex < totalCount) {
					loadPath(jsonPaths.get(pageIndex));
				}
			}

			@Override
			public void onRequestFail(int serviceId, Response response) {
				// A failed module gets no placeholder; the footer is refreshed if it was the last,
				// and the chain moves on.
				if (isLastFrame) {
					refreshView.refreshFooterState();
				}
				pageIndex++;
				if (pageIndex < totalCount) {
					loadPath(jsonPaths.get(pageIndex));
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		// Reached from the clickable error view; it starts over as a first load.
		hideErrorView();
		showLoadingView();
		loadData(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarts the chain at the first path when paths exist but pageIndex is still 0, as
		// happens when the first module's reply came while the fragment was not alive.
		if (!CollectionUtils.isEmpty(jsonPaths) && pageIndex == 0 && !CollectionUtils.isEmpty(jsonPaths)) {
			loadPath(jsonPaths.get(pageIndex));
		}
	}

	/**
	 * 设置评论需要的视图
	 * 
	 * @param commentInputViews
	 */
	public void setCommentInputViews(AreacodeCommentFragment.CommentInputViews commentInputViews) {
		this.commentInputViews = commentInputViews;
	}

	public void setCommentViews(AreacodeCommentFragment.CommentInputViews commentInputViews) {
		setCommentInputViews(commentInputViews);
	}

	/** A column page's modules: its click parameter is the page's path. */
	public void setClickParam(String clickParam) {
		setPath(clickParam);
	}

}
