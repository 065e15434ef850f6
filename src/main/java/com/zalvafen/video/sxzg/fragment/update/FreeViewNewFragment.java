/*
 * Shows one recommendation label's items in a grid, using data given through setLabelData or
 * fetched by path. refreshContent prefers cached labelData; otherwise loadData queues a Gson-typed
 * request. A successful request caches the result and calls showData, and a failed one shows an
 * error view that retries through onClick. showData fills the grid from only the first child
 * group, while onItemClick resolves clicks against all groups joined in order.
 */
package com.zalvafen.video.sxzg.fragment.update;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.zalvafen.http.ApiRequest;
import com.zalvafen.http.HttpRequestBuilder;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.fragment.FragmentRecommendHelper;
import com.zalvafen.video.sxzg.adapter.FreeViewAdapter;
import com.zalvafen.video.sxzg.beans.RecommendChildren;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.beans.staticbean.LableDataChildrenStaticEntity;
import com.zalvafen.video.sxzg.fragment.BaseFragment;
import com.zalvafen.video.sxzg.util.AppConfig;
import com.zalvafen.video.sxzg.util.CollectionUtils;
import com.zalvafen.video.sxzg.util.StringUtils;
import com.zalvafen.video.sxzg.util.ViewStateHelper;
import com.zalvafen.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FreeViewNewFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	protected static String TAG = "FreeViewNewFragment";

	private View rootView;

	private ApiRequest<LableDataChildrenStaticEntity<RecommendData, RecommendData, RecommendData, List<RecommendData>, List<RecommendData>, List<RecommendChildren>>> dataLoader;

	/**
	 * Cached result; once set, refreshContent shows it instead of requesting again, including
	 * after an error click.
	 */
	private LableDataChildrenStaticEntity<RecommendData, RecommendData, RecommendData, List<RecommendData>, List<RecommendData>, List<RecommendChildren>> labelData;

	private MyGridView myGridView;

	private GridView gridView;

	private List<RecommendData> recommendList = new ArrayList<RecommendData>();


	/**
	 * The value is stored here and passed to the base class; showData reads it back through
	 * isLazyLoad.
	 */
	public void setLazyLoadImage(boolean lazyLoadImage) {
		this.lazyLoadImage = lazyLoadImage;
		super.setLazyLoadImage(lazyLoadImage);
	}

	private boolean lazyLoadImage = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View freeview_model_viewstub = inflater.inflate(R.layout.freeview_model_viewstub, null);
		rootView = freeview_model_viewstub;
		gridView = (GridView) rootView.findViewById(R.id.freeview_grid);

		initStateViews(freeview_model_viewstub);
		setContentViews(new View[]{gridView});
		// Runs on every view creation, so a recreated view reuses cached labelData without a new
		// request.
		refreshContent();

		return freeview_model_viewstub;
	}

	/**
	 * 数据加载
	 */
	private void loadData() {
		hideEmptyView();
		showContent();
		dataLoader = new ApiRequest<LableDataChildrenStaticEntity<RecommendData, RecommendData, RecommendData, List<RecommendData>, List<RecommendData>, List<RecommendChildren>>>(
				new ApiRequest.ResponseListener<LableDataChildrenStaticEntity<RecommendData, RecommendData, RecommendData, List<RecommendData>, List<RecommendData>, List<RecommendChildren>>>() {


					@Override
					public void onSuccess(LableDataChildrenStaticEntity<RecommendData, RecommendData, RecommendData, List<RecommendData>, List<RecommendData>, List<RecommendChildren>> result) {

						hideLoading();
						// A non-null result is cached before display, so later refreshes and
						// clicks reuse it.
						if (result != null) {
							labelData = result;
							hideContent();
							showData(result);
						} else {

							// A null body is treated as empty data rather than as an error.
							hideEmptyView();
							hideError();
							hideLoading();
							showEmptyView();
						}
					}

					@Override
					public void onFailure(Response result) {
						hideLoading();
						hideEmptyView();
						showLoading();
						ViewStateHelper.getInstance().showError(rootView,
								StringUtils.format(ViewStateHelper.getInstance().getContext().getString(R.string.error),
										result.getMsg(), result.getCode())).setOnClickListener(FreeViewNewFragment.this);
					}

				});

		// The label path is the only parameter and is passed to getOmsPath to build the request
		// address.
		Map<String, String> param = new HashMap<String, String>();
		param.put("path", getPath());
		// An anonymous TypeToken subclass keeps the full generic type at runtime so Gson can parse
		// the nested lists.
		TypeToken<LableDataChildrenStaticEntity<RecommendData, RecommendData, RecommendData, List<RecommendData>, List<RecommendData>, List<RecommendChildren>>>
				stringParserType
				= new TypeToken<LableDataChildrenStaticEntity<RecommendData, RecommendData, RecommendData, List<RecommendData>, List<RecommendData>, List<RecommendChildren>>>() {

		};
		AppConfig.getInstance().getRequestQueue()
				.add(
						dataLoader.createRequest(HttpRequestBuilder.getInstance().getOmsPath(param), stringParserType));

	}

	// 空界面
	private void showEmptyView() {
		View emptyView;
		emptyView = ViewStateHelper.getInstance().createEmptyView(
				StringUtils.format(ViewStateHelper.getInstance().getContext().getString(R.string.empty), getTitle()));
		RelativeLayout.LayoutParams emptyParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		emptyParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		((ViewGroup) gridView.getParent()).addView(emptyView, emptyParams);
		// The empty view is added centered in the grid's parent and registered as the grid's empty
		// view, so it shows only while the adapter has no items.
		gridView.setEmptyView(emptyView);
	}

	/**
	 * 重新初始化页面
	 */
	private void refreshContent() {
		// Cached data comes first; with no cache a non-null path triggers a request, and with
		// neither nothing is shown.
		if (labelData != null) {
			showData(labelData);
		} else if (getPath() != null) {
			loadData();
		} else if (getPath() == null && labelData != null) {
			showData(labelData);
		}
	}


	public void showData(LableDataChildrenStaticEntity<RecommendData, RecommendData, RecommendData, List<RecommendData>, List<RecommendData>, List<RecommendChildren>> labelData) {
		if (labelData != null) {
			List<RecommendChildren> groups = labelData.getChildren();
			if (labelData.getLabel() != null) {
				FragmentRecommendHelper.bindEntityTitle(rootView, labelData);
			}
			recommendList.clear();
			// 获取子元素内的data数集合
			if (!CollectionUtils.isEmpty(groups)) {
				if (groups.get(0) != null) {
					if (groups.get(0).getData() != null) {
						if (groups.get(0).getData().size() > 0) {
							// Only the first child group's data fills the grid; earlier
							// items are cleared before it is added.
							recommendList.addAll(groups.get(0).getData());
						}
					}
				}
			}

			// A new adapter is built on each call over the just-refilled recommendList, together
			// with the label's own data and area code.
			FreeViewAdapter adapter = new FreeViewAdapter(getActivity(), recommendList, labelData.getData(),
					labelData.getAreaCode());

			adapter.setIndex(getIndex());
			adapter.setLazyLoadImage(isLazyLoad());
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(this);
			// The secondary grid is hidden whenever data is shown.
			myGridView = (MyGridView) rootView.findViewById(R.id.fragment_freeview_mygridview);
			myGridView.setVisibility(View.GONE);
			hideContent();

		}
	}

	public void setLabelData(LableDataChildrenStaticEntity<RecommendData, RecommendData, RecommendData, List<RecommendData>, List<RecommendData>, List<RecommendChildren>> labelData) {
		this.labelData = labelData;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		List<RecommendData> lists = new ArrayList<RecommendData>();
		// Position 0 is ignored; position p opens element p-1 of all child groups' data joined in
		// order. Example: with groups of sizes 2 and 3, position 4 gives index 3, the second item
		// of the second group.
		if (position > 0) {
			if (labelData != null) {
				List<RecommendChildren> groups = labelData.getChildren();
				if (!CollectionUtils.isEmpty(groups)) {
					for (int i = 0; i < groups.size(); i++) {
						if (groups.get(i) != null) {
							lists.addAll(groups.get(i).getData());
						}
					}

				}
				lists.get(position - 1).dealWithClickType(getActivity(), null);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Serves as the error view's listener: clears the error and retries, which requests again
		// only while labelData is still null.
		hideError();
		refreshContent();
	}
}
