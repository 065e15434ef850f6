/*
 * Loads the recommend JSON through RecommendService and shows it in a sticky-header list.
 * onCreateView sets up the fields, puts the page into its loading state, prepares the list and
 * starts loadData. A successful response has its "data" array wrapped in a new RecommendAdapter.
 * An empty or unparsable response shows the empty view, and a failed request shows an error view
 * whose click calls onClick. The presenter is built on the child fragment manager, and its
 * fragments are removed in onDestroyView.
 */
package com.zalvafen.video.sxzg.recommend.listview;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zalvafen.http.ApiRequest;
import com.zalvafen.d.recommend.RecommendService;
import com.zalvafen.d.recommend.RecommendServiceImpl;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.beans.staticbean.JsonPath;
import com.zalvafen.video.sxzg.fragment.AreacodeFragmentManager;
import com.zalvafen.video.sxzg.fragment.BaseFragment;
import com.zalvafen.video.sxzg.util.StringUtils;
import com.zalvafen.video.sxzg.util.ViewStateHelper;
import com.zalvafen.view.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 吸顶悬浮 listview+header 样式
 * 
 */
public class UnderLineListViewScrollFragment extends BaseFragment implements
		View.OnClickListener,
		AdapterView.OnItemClickListener,
		StickyListHeadersListView.OnHeaderClickListener,
		StickyListHeadersListView.OnStickyHeaderChangedListener,
		StickyListHeadersListView.OnStickyHeaderOffsetChangedListener {
	
	private AreacodeFragmentManager presenter;
	private int offset = 0;
    private int itemCount = 0;
    private Context context;
    private List<JsonPath> paths = new ArrayList<JsonPath>();
    private RecommendService requester = new RecommendServiceImpl();
	private RecommendAdapter adapter;
	private StickyListHeadersListView listView;
	private String url;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home_layout, container, false);
		context = ViewStateHelper.getInstance().getContext();
		presenter = new AreacodeFragmentManager(getChildFragmentManager());
		initView(view);
		initFields();
		showLoadingState();
		// initListView must run before loadData, since the response callbacks set the adapter on
		// listView.
		initListView(view);
		loadData(true);
		return view;
	}

	private void initListView(View view) {
		listView = (StickyListHeadersListView)view.findViewById(R.id.StickyList);
		listView.setOnItemClickListener(this);
		listView.setOnHeaderClickListener(this);

		listView.setOnStickyHeaderChangedListener(this);
		listView.setOnStickyHeaderOffsetChangedListener(this);
		
		// add custom view to the header
		listView.addHeaderView(getActivity().getLayoutInflater().inflate(R.layout.list_header, null));
		listView.addFooterView(getActivity().getLayoutInflater().inflate(R.layout.recommend_listview__footer, null));

		// The list is drawn under the pinned header, and headers stay pinned at the top while
		// scrolling.
		listView.setDrawingListUnderStickyHeader(true);
		listView.setAreHeadersSticky(true);
	}


	private void loadData(boolean refresh) {
		requester.cancelRequest(11);
		// The counters are reset on each load; itemCount is set to the number of rows only after a
		// successful parse.
		this.itemCount = 0;
		this.offset = 0;
		requester.submitRecommend(getCategoryId(), url, new ApiRequest.ResponseListener2() {

			@Override
			public void onSuccess(String data) {
				if (!TextUtils.isEmpty(data)) {
					try {
						org.json.JSONObject root = new org.json.JSONObject(data);
						// A missing or non-array "data" key throws here and ends in the same empty
						// view as an empty body; the query key in the message is replaced by ""
						// when blank.
						org.json.JSONArray jsonArray = root.getJSONArray("data");

						itemCount = jsonArray.length();
						showData(jsonArray);
					} catch (org.json.JSONException e) {
						showEmptyView(StringUtils.format(context.getString(R.string.empty), TextUtils.isEmpty(getQueryKey()) ? "" : getQueryKey()));
					}
				} else {
					showEmptyView(StringUtils.format(context.getString(R.string.empty), TextUtils.isEmpty(getQueryKey()) ? "" : getQueryKey()));
				}
			}

			@Override
			public void onFailure(Response errorResponse) {
				// Within this class loadData is only called with refresh true, so the error-view
				// branch is the one taken; with refresh false the current list would stay and only
				// a toast is shown.
				if (!refresh) {
					new ToastHelper(context).show(context.getString(R.string.err_msg), 0);
				} else {
					clearAdapter();
					showLoadingState();
					if (errorResponse == null) {
						showErrorView(context.getString(R.string.unknow));
					} else {
						// Only an error that came with a response gets the click listener, so the
						// unknown-error view has no click handling here.
						showErrorView(StringUtils.format(context.getString(R.string.error), errorResponse.getMsg(), errorResponse.getCode())).setOnClickListener(UnderLineListViewScrollFragment.this);
					}
				}
			}
		});
	}

	/**
	 * 显示数据
	 * @param data
	 */
	protected void showData(JSONArray data) {
		// The adapter keeps the array it was built with, so each load builds a new one.
		adapter = new RecommendAdapter(getActivity(), data);
		listView.setAdapter(adapter);
		
	}
	
	@Override
	public void onClick(View v) {
		clearList();
		initFields();
	}

	/**
	 * 点击条目
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

	@Override
	public void onStickyHeaderChanged(StickyListHeadersListView l, View header,
			int itemPosition, long headerId) {
		
	}

	@Override
	public void onStickyHeaderOffsetChanged(StickyListHeadersListView l, View header,
			int offset) {
		
	}

	@Override
	public void onHeaderClick(StickyListHeadersListView l, View header,
			int itemPosition, long headerId, boolean currentlySticky) {
		
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		// This runs before super.onDestroyView, so the presenter's fragments are removed while
		// this view still exists.
		presenter.removeAllFragments();
		super.onDestroyView();
	}	
}
