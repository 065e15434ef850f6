/*
 * Lists the user's viewing history and lets them delete selected entries or all of them.
 * refreshHistory runs on each resume and either shows a not-logged-in tip or calls requestHistory.
 * requestHistory fetches entries from offset "0" with count "20" and a fixed field list, and
 * rebuilds the adapter over the shared value list. The delete button switches the adapter into
 * edit mode and tells mListener about tab-bar visibility. Deletion goes through deleteHistory, one
 * server call per content type; each success removes matching items from value and refreshes the
 * adapter.
 */
package com.zalvafen.video.sxzg.fragment.update;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.zalvafen.http.RequestCallback;
import com.zalvafen.d.a.videoapi.VideoApi;
import com.zalvafen.d.a.videoapi.VideoApiImpl;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.adapter.HistoryAdapter;
import com.zalvafen.video.sxzg.beans.BaseEntity;
import com.zalvafen.video.sxzg.beans.HistoryBean;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.fragment.BaseFragment;
import com.zalvafen.video.sxzg.ui.activity.LoadingActivity;
import com.zalvafen.video.sxzg.util.AppConfig;
import com.zalvafen.video.sxzg.util.CollectionUtils;
import com.zalvafen.video.sxzg.util.StringUtils;
import com.zalvafen.video.sxzg.util.ViewStateHelper;
import com.zalvafen.view.PullToRefreshView;
import com.zalvafen.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryNewFragment extends BaseFragment implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private View rootView;

	/**
	 * A plain ListView despite its name; it is the only registered content view.
	 */
	private ListView pullToRefreshView;

	/**
	 * position
	 */
	private int position;

	/**
	 * 空页面的描述文字
	 */
	private String emptyTip;

	/**
	 * Adapter
	 */
	public HistoryAdapter adapter = null;

	public Button delBtn, delSeletedBtn, delAllBtn, cancelDelBtn;

	/**
	 * Backing list shared with the adapter; cleared on each request and changed by deletions, so
	 * any change must be followed by adapter.notifyDataSetChanged.
	 */
	private List<HistoryBean> value = new ArrayList<HistoryBean>();

	/**
	 * Keyed by type code "1", "2" or "3"; cleared at the start of deleteByBundle.
	 */
	private Map<String, Bundle> resultMap = new HashMap<String, Bundle>();

	/**
	 * One Bundle reused for every delete result, so every entry in resultMap refers to this same
	 * instance and holds only the latest call's values.
	 */
	private Bundle resultBundle = new Bundle();

	public boolean isEditMode = false;

	public LinearLayout delLayout;

	/**
	 * Created in requestHistory and reused by deleteHistory, so deletions rely on a request having
	 * been made first.
	 */
	private VideoApi mVApi = null;

	/**
	 * Called without a null check on every edit-mode change, so it must be set before the delete
	 * buttons are used.
	 */
	private LoadingActivity.OnTabBarVisibilityListener mListener;

	/**
	 * 状态切换监听器
	 * 
	 */
	public void setLoadingListener(LoadingActivity.OnTabBarVisibilityListener listener) {
		mListener = listener;
	}

	/**
	 * Only prepares the loading state; data is loaded from onResume through refreshHistory.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_new_history, container, false);
		initStateViews(rootView);
		initViews(rootView);

		setContentViews(new View[] { pullToRefreshView });
		ViewStateHelper.getInstance().showLoading(rootView);
		hideContent();

		return rootView;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setEmptyTip(String tip) {
		emptyTip = tip;
	}

	/**
	 * The delete button starts GONE and is shown only after a non-empty list loads.
	 */
	private void initViews(View view) {
		pullToRefreshView = (ListView) view.findViewById(R.id.listview_history);
		// 删除按钮
		delBtn = (Button) view.findViewById(R.id.btn_del_history);
		delLayout = (LinearLayout) view.findViewById(R.id.ll_del_favorite);

		// 删除按钮
		delBtn.setOnClickListener(this);
		delBtn.setVisibility(View.GONE);
		delSeletedBtn = (Button) view.findViewById(R.id.btn_del_seleted_favorite);
		delSeletedBtn.setOnClickListener(this);

		delAllBtn = (Button) view.findViewById(R.id.btn_del_all_favorite);
		delAllBtn.setOnClickListener(this);

		cancelDelBtn = (Button) view.findViewById(R.id.btn_del_cancel_favorite);
		cancelDelBtn.setOnClickListener(this);

		pullToRefreshView.setDividerHeight(0);

	}

	/**
	 * Logged out: every state view is hidden and the not-logged-in tip shown; no request is made.
	 */
	public void refreshHistory() {
		AppConfig config = AppConfig.getInstance();
		if (config.isLoggedIn()) {
			hideEmptyView();
			showLoading();
			hideErrorView();
			requestHistory();
		} else {
			hideContent();
			hideLoading();
			hideErrorView();
			delBtn.setVisibility(View.GONE);
			showEmptyTip(ViewStateHelper.getInstance().getContext().getString(R.string.user_center_not_login_nodata));
		}
	}

	@Override
	public void onResume() {
		refreshHistory();
		super.onResume();
	}

	/**
	 * Clears value before the request, so the list is empty while it is pending, and creates a new
	 * VideoApiImpl on each call.
	 */
	public void requestHistory() {
		mVApi = new VideoApiImpl();
		hideContent();
		value.clear();
		mVApi.getHistoryList("0", "20", new String[] { "length", "himgM7", "categoryId", "contenttype","indexid","productId" },
				new RequestCallback() {

					@Override
					public void onRequestSuccess(int arg0, Object arg1) {
						BaseEntity<List<HistoryBean>> history = (BaseEntity<List<HistoryBean>>) arg1;
						handleHistoryResult(arg0, history);
					}

					@Override
					public void onPreRequest(int methodId) {
						showLoading();
						hideContent();
					}

					// A null result or an empty info list shows the empty tip and stops before any
					// adapter is built.
					public void handleHistoryResult(int tag, BaseEntity<List<HistoryBean>> result) {
						hideLoading();
						hideErrorView();
						if (result == null || CollectionUtils.isEmpty(result.getInfo())) {
							showEmptyTip(StringUtils.format(ViewStateHelper.getInstance().getContext()
									.getString(R.string.empty), emptyTip));
							return;
						}
						if (result.getInfo().size() != 0) {
							showContent();
							delBtn.setVisibility(View.VISIBLE);
							value.addAll(result.getInfo());

							// A new adapter is built over value each time; if edit mode was on, it
							// is switched off so the fresh list starts in normal mode.
							adapter = new HistoryAdapter(ViewStateHelper.getInstance().getContext(), value);
							pullToRefreshView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							if (isEditMode) {
								adapter.setEditMode(0);
								isEditMode = false;
								delBtn.setVisibility(View.VISIBLE);
								delLayout.setVisibility(View.GONE);
							}

							// The position parameter hides the field of the same name; the clicked
							// row indexes straight into value.
							pullToRefreshView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
									HistoryBean bean = value.get(position);
									bean.dealWithClickType(ViewStateHelper.getInstance().getContext(), null, null);
								}
							});
							hideEmptyView();
						} else {
							showEmptyTip(StringUtils.format(ViewStateHelper.getInstance().getContext()
									.getString(R.string.empty), emptyTip));
						}

					}

					// Same error handling as the gold panel: a null result gives an unknown tip,
					// otherwise a formatted error view whose click returns to onClick.
					@Override
					public void onRequestFail(int tag, Response result) {
						hideLoading();
						hideEmptyView();
						if (result == null) {
							// show unknown error.
							showErrorTip(ViewStateHelper.getInstance().getContext().getString(R.string.unknow));
						} else {
							// show error msg.
							ViewStateHelper
									.getInstance()
									.showError(
											rootView,
											StringUtils.format(ViewStateHelper.getInstance().getContext()
													.getString(R.string.error), result.getMsg(), result.getCode()))
									.setOnClickListener(HistoryNewFragment.this);
						}

					}
				});
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
	}

	/**
	 * The default branch handles clicks from the error view, whose listener is this fragment, and
	 * retries the request.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_del_history:
			isEditMode = true;
			adapter.setEditMode(1);
			delLayout.setVisibility(View.VISIBLE);
			delBtn.setVisibility(View.GONE);
			mListener.onVisibilityChanged(isEditMode, 0);
			break;
		// Delete-all builds a bundle with ids "clearall", which makes deleteByBundle send one
		// request per type.
		case R.id.btn_del_all_favorite:
			delLayout.setVisibility(View.GONE);
			adapter.setEditMode(0);
			Bundle clearBundle = new Bundle();
			clearBundle.putString("ids", "clearall");
			deleteByBundle(clearBundle);
			isEditMode = false;
			mListener.onVisibilityChanged(isEditMode, 0);
			break;
		case R.id.btn_del_seleted_favorite:
			// Each getter returns an empty string when nothing of that kind is selected; if all
			// three are empty, a toast is shown and edit mode stays on.
			String replayId = adapter.getSelectedReplayIds();
			String liveId = adapter.getSelectedLiveIds();
			String vodId = adapter.getSelectedVodIds();
			if (vodId.equals("") && replayId.equals("") && liveId.equals("")) {
				Toast.makeText(ViewStateHelper.getInstance().getContext(), R.string.toast_no_selected,
						Toast.LENGTH_SHORT).show();
				return;
			}
			delLayout.setVisibility(View.GONE);
			delBtn.setVisibility(View.VISIBLE);
			adapter.setEditMode(0);
			// 设置button新样式
			delBtn.setBackgroundResource(R.drawable.icon_dl_delete);
			// Replay ids go as type "3", live as "2", vod as "1"; flag is true only on the last
			// call sent, so the success toast shows once. E.g. replay plus vod selected: replay is
			// sent with false, vod with true.
			if (!TextUtils.isEmpty(replayId)) {
				if (TextUtils.isEmpty(liveId) && TextUtils.isEmpty(vodId)) {
					deleteHistory(replayId, "3", true);
				} else {
					deleteHistory(replayId, "3", false);
				}

			}
			if (!TextUtils.isEmpty(liveId)) {
				if (TextUtils.isEmpty(vodId)) {
					deleteHistory(liveId, "2", true);
				} else {
					deleteHistory(liveId, "2", false);
				}
			}
			if (!TextUtils.isEmpty(vodId)) {
				deleteHistory(vodId, "1", true);
			}
			isEditMode = false;
			mListener.onVisibilityChanged(isEditMode, 0);
			break;
		case R.id.btn_del_cancel_favorite:
			adapter.setEditMode(0);
			delLayout.setVisibility(View.GONE);
			delBtn.setVisibility(View.VISIBLE);
			isEditMode = false;
			mListener.onVisibilityChanged(isEditMode, 0);
			break;
		default:
			hideErrorView();
			showLoading();
			requestHistory();
			break;
		}
	}

	/**
	 * Does nothing unless an adapter exists and edit mode is on.
	 */
	public void exitEditMode() {
		if (adapter != null && isEditMode) {
			adapter.setEditMode(0);
			delLayout.setVisibility(View.GONE);
			delBtn.setVisibility(View.VISIBLE);
			isEditMode = false;
			mListener.onVisibilityChanged(isEditMode, 0);
		}
	}

	/**
	 * The clearall case sends an empty id for types "3", "2" and "1", with flag true only on the
	 * last. Otherwise live_ids go as "3", tvoy_ids as "2" and vod_ids as "1". Always returns null.
	 */
	private String deleteByBundle(Bundle bundle) {
		resultMap.clear();
		String idStr = null;
		String liveIdStr = null;
		String replaysIdStr = null;
		String tvodIdStr = null;
		if (bundle != null) {
			idStr = bundle.getString("ids");
			liveIdStr = bundle.getString("live_ids");
			replaysIdStr = bundle.getString("tvoy_ids");
			tvodIdStr = bundle.getString("vod_ids");
		}
		if (!TextUtils.isEmpty(idStr) && "clearall".equals(idStr)) {
			deleteHistory("", "3", false);
			deleteHistory("", "2", false);
			deleteHistory("", "1", true);
		} else {

			if (!TextUtils.isEmpty(liveIdStr)) {
				if (TextUtils.isEmpty(replaysIdStr) && TextUtils.isEmpty(tvodIdStr)) {
					deleteHistory(liveIdStr, "3", true);
				} else {
					deleteHistory(liveIdStr, "3", false);
				}

			}
			if (!TextUtils.isEmpty(replaysIdStr)) {
				if (TextUtils.isEmpty(tvodIdStr)) {
					deleteHistory(replaysIdStr, "2", true);
				} else {
					deleteHistory(replaysIdStr, "2", false);
				}
			}
			if (!TextUtils.isEmpty(tvodIdStr)) {
				deleteHistory(tvodIdStr, "1", true);
			}

		}
		return null;
	}

	/**
	 * Sends id and type through mVApi.checkStatus; flag decides whether a success toast is shown.
	 */
	private void deleteHistory(final String id, final String type, final boolean flag) {
		mVApi.checkStatus(id, type, new RequestCallback() {
			@Override
			public void onRequestSuccess(int i, Object o) {
				handleDeleteResponse(i, (Response) o);

			}

			public void handleDeleteResponse(int tag, Response result) {
				hideErrorView();
				hideLoading();
				// A null result only hides loading and error views; the list is left unchanged.
				if (result != null) {
					if (result.getCode() == 0) {
						resultBundle.clear();
						resultBundle.putInt("code", result.getCode());
						resultBundle.putString("msg", result.getMsg());
						resultBundle.putString("deled_ids", id);
						resultMap.put(type, resultBundle);
						// Iterates backwards so removals do not shift unvisited indices; an item
						// is removed when its content id appears anywhere in the id string.
						for (int i = value.size() - 1; i >= 0; i--) {
							if (id.contains(value.get(i).getContentId())) {
								value.remove(i);
							}
						}
						// An empty id comes from clear-all and empties the whole list.
						if (TextUtils.isEmpty(id)) {
							value.clear();
						}
						if (resultMap.size() >= 1) {
							adapter.notifyDataSetChanged();
							if (value.size() == 0) {
								hideContent();
								showEmptyTip(StringUtils.format(ViewStateHelper.getInstance().getContext()
										.getString(R.string.empty), emptyTip));
							}
						}
						if (flag) {
							ToastHelper helper = new ToastHelper(ViewStateHelper.getInstance().getContext());
							helper.showToast(
									ViewStateHelper.getInstance().getContext()
											.getString(R.string.toast_clear_history_success), Toast.LENGTH_SHORT);
						}
					} else {
						// A non-zero code other than 926 shows an error dialog with the server
						// message; either way the delete button is shown again.
						if (926 != result.getCode()) {
							ToastHelper helper = new ToastHelper(ViewStateHelper.getInstance().getContext());
							helper.showDialog(
									ViewStateHelper.getInstance().getContext()
											.getString(R.string.dialog_title_error), result.getMsg(),
									ViewStateHelper.getInstance().getContext().getString(R.string.ok), null);

						}
						delBtn.setVisibility(View.VISIBLE);
					}
				}

			}

			// A non-null failure records its code and message under this type, refreshes the
			// adapter and shows an error view whose click retries the request.
			@Override
			public void onRequestFail(int tag, Response result) {
				hideLoading();
				if (result == null)
					showErrorTip(ViewStateHelper.getInstance().getContext().getString(R.string.unknow));
				else {
					resultBundle.clear();
					resultBundle.putInt("code", result.getCode());
					resultBundle.putString("msg", result.getMsg());
					resultMap.put(type, resultBundle);
					if (resultMap.size() >= 1) {
						adapter.notifyDataSetChanged();
					}

					ViewStateHelper
							.getInstance()
							.showError(rootView, StringUtils.format(ViewStateHelper.getInstance().getContext()
									.getString(R.string.error), result.getMsg(), result.getCode()))
							.setOnClickListener(HistoryNewFragment.this);
				}

			}

		});
	}
}
