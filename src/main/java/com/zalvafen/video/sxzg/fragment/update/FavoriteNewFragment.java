/*
 * Shows the logged-in user's favorites in a list and lets them delete selected or all entries. On
 * each resume, refresh either shows a not-logged-in message or, when requestMode equals
 * FAVOR_MODE_STORE, sends the favorite list and subscribed list requests back to back. The
 * favorite list's content ids then drive a live schedule request whose times and titles are merged
 * into those entries. Three completion flags shared by the callbacks decide when updateList
 * rebuilds displayFavorites from contentFavorites plus liveFavorites, when showEmptyIfDone shows
 * the no-collection message, and when showError shows the error view. Edit mode switches the
 * adapter's mode and the delete bar and reports the change to loadingCallback; deleteFavorites
 * sends comma-joined ids and trims the shown list on success.
 */
package com.zalvafen.video.sxzg.fragment.update;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.zalvafen.http.RequestCallback;
import com.zalvafen.http.favorite.FavoriteApi;
import com.zalvafen.http.favorite.FavoriteApiImpl;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.adapter.FavoriteAdapter;
import com.zalvafen.video.sxzg.beans.BaseEntity;
import com.zalvafen.video.sxzg.beans.FavoriteEntity;
import com.zalvafen.video.sxzg.beans.LiveScheduleInfo;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.fragment.BaseFragment;
import com.zalvafen.video.sxzg.ui.activity.LoadingActivity;
import com.zalvafen.video.sxzg.util.AppConfig;
import com.zalvafen.video.sxzg.util.CollectionUtils;
import com.zalvafen.video.sxzg.util.StringUtils;
import com.zalvafen.video.sxzg.util.ViewStateHelper;
import com.zalvafen.view.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click listener for the four edit buttons and for the error views, and as the
 * list's item listener.
 */
public class FavoriteNewFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Told true when edit mode starts and false when it ends; it must be set before the edit,
	 * cancel or successful delete paths run, since they call it without a null check.
	 */
	private LoadingActivity.OnTabBarVisibilityListener loadingCallback;

	public void setLoadingCallback(LoadingActivity.OnTabBarVisibilityListener loadingCallback) {
		this.loadingCallback = loadingCallback;
	}

	private View rootView;
	/* 按钮 */
	private LinearLayout deleteBar;
	private Button editButton, deleteAllButton, cancelEditButton;
	private Button deleteSelectedButton;

	/* 显示类型 */
	private int requestMode;

	private ListView favoriteListView;

	/* 节目列表 */
	private List<FavoriteEntity.FavoriteInfo.FavoriteBean> displayFavorites = new ArrayList<FavoriteEntity.FavoriteInfo.FavoriteBean>();
	/**
	 * Filled by replacing the reference with the favorite list response, then enriched in place
	 * with schedule data; liveFavorites below is filled by the subscribed list request.
	 */
	private List<FavoriteEntity.FavoriteInfo.FavoriteBean> contentFavorites = new ArrayList<FavoriteEntity.FavoriteInfo.FavoriteBean>();
	// /视频收藏列表
	private List<FavoriteEntity.FavoriteInfo.FavoriteBean> liveFavorites = new ArrayList<FavoriteEntity.FavoriteInfo.FavoriteBean>();
	/* contentId */
	private String[] contentIds;
	// 直播列表
	private ArrayList<LiveScheduleInfo> liveSchedules = new ArrayList<LiveScheduleInfo>();

	/* 请求类型 */
	private static final int FAVOR_MODE_STORE = 82;
	public LinearLayout pullToRefreshLayout;

	/* 首发与回看是否请求完毕 */
	private boolean contentLoaded = false;
	/**
	 * Together with contentLoaded and liveLoaded, these flags are written by the three request
	 * callbacks: showEmptyIfDone acts only when all three are true, showError only when all three
	 * are false, and updateList may reset all three to false once a list has been shown.
	 */
	private boolean favoritesLoaded = false;
	private boolean liveLoaded = false;

	/* 适配器 */
	public FavoriteAdapter adapter = null;
	/* 记录是否在编辑模式 */
	public boolean isEditMode = false;
	private FavoriteApi favoriteApi = null;

	/**
	 * 设置相应的类型
	 *
	 * @param requestMode 设置的请求方式
	 */
	public void setRequestMode(int requestMode) {
		// Only FAVOR_MODE_STORE makes loadFavorites send requests; any other value makes it do
		// nothing.
		this.requestMode = requestMode;
	}

	private String pageTitle;

	public void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_new_favorite, container, false);
		super.initStateViews(rootView);
		initViews(rootView);

		setContentViews(new View[]{pullToRefreshLayout});
		ViewStateHelper.getInstance().showLoading(rootView);
		hideEmptyView();
		return rootView;
	}


	/**
	 * The edit button starts hidden and is shown by updateList once there is data.
	 */
	private void initViews(View rootView) {
		pullToRefreshLayout = (LinearLayout) rootView.findViewById(R.id.pull_toRefresh);
		favoriteListView = (ListView) rootView.findViewById(R.id.listview_favorite);

		deleteBar = (LinearLayout) rootView.findViewById(R.id.ll_del_favorite);
		editButton = (Button) rootView.findViewById(R.id.btn_del_favorite);
		editButton.setVisibility(View.GONE);
		editButton.setOnClickListener(this);
		deleteSelectedButton = (Button) rootView.findViewById(R.id.btn_del_seleted_favorite);
		deleteSelectedButton.setOnClickListener(this);
		deleteAllButton = (Button) rootView.findViewById(R.id.btn_del_all_favorite);
		deleteAllButton.setOnClickListener(this);
		cancelEditButton = (Button) rootView.findViewById(R.id.btn_del_cancel_favorite);
		cancelEditButton.setOnClickListener(this);
		favoriteListView.setOnItemClickListener(this);
		favoriteListView.setDividerHeight(0);
		favoriteApi = new FavoriteApiImpl();
	}


	/**
	 * 刷新当前页面
	 */
	public void refresh() {
		// Login is checked on every refresh, so signing out between resumes switches to the
		// not-logged-in message and hides the edit button.
		if (AppConfig.getInstance().isLoggedIn()) {
			showLoading();
			showContent();
			hideError();
			loadFavorites();
		} else {
			hideEmptyView();
			hideLoading();
			hideError();
			showMessage(ViewStateHelper.getInstance().getContext().getString(R.string.user_center_not_login_nodata));
			editButton.setVisibility(View.GONE);
		}

	}

	@Override
	public void onResume() {
		// Data is reloaded on every resume, before the base class handles the event.
		refresh();
		super.onResume();
	}

	/**
	 * 请求数据
	 */
	private void loadFavorites() {
		switch (requestMode) {
		/* 请求收藏列表 */
		case FAVOR_MODE_STORE:
			// The lists are emptied first so entries from a previous load are not merged with the
			// new responses.
			editButton.setVisibility(View.GONE);
			displayFavorites.clear();
			contentFavorites.clear();
			liveFavorites.clear();

			// This request and the subscribed one below are sent without waiting for each other,
			// so their callbacks may arrive in either order; the three flags reconcile them.
			favoriteApi.getFavoriteList(new RequestCallback() {

				@Override
				public void onRequestSuccess(int requestType, Object data) {
					onFavoritesLoaded(requestType, (BaseEntity<FavoriteEntity.FavoriteInfo>) data);
				}


				public void onFavoritesLoaded(int requestType, BaseEntity<FavoriteEntity.FavoriteInfo> result) {
					hideError();
					// Set before the result is inspected, so a null or empty response still counts
					// as finished for showEmptyIfDone.
					contentLoaded = true;
					if (result != null && result.getInfo() != null) {
						contentFavorites = result.getInfo().getData();// 增加直播回看收藏
						// 获取直播
						if (!CollectionUtils.isEmpty(contentFavorites)) {
							// 处理请求直播
							contentIds = new String[contentFavorites.size()];
							// Collects each favorite's content id in list order to ask for the
							// matching live schedules.
							for (int i = 0; i < contentFavorites.size(); i++) {
								contentIds[i] = contentFavorites.get(i)
										.getContentId();
							}
							favoriteApi.getLiveSchedule(contentIds, new RequestCallback() {

								@Override
								public void onRequestSuccess(int requestType, Object data) {
									onLiveLoaded(requestType, (BaseEntity<ArrayList<LiveScheduleInfo>>) data);
								}


								// Sets liveLoaded first so updateList sees the schedule stage as
								// done even when no schedules come back.
								public void onLiveLoaded(int requestType, BaseEntity<ArrayList<LiveScheduleInfo>> result) {
									liveLoaded = true;
									liveSchedules = result.getInfo();
									if (!CollectionUtils
											.isEmpty(liveSchedules)) {
										// Each favorite is compared with every schedule; on a
										// content id match it receives the schedule's start and
										// end times, the schedule title stored as its category id,
										// and the live flag. Favorites without a match stay
										// unchanged.
										for (int i = 0; i < contentFavorites
												.size(); i++) {
											FavoriteEntity.FavoriteInfo.FavoriteBean live = contentFavorites
													.get(i);
											for (LiveScheduleInfo liveInfo : liveSchedules) {
												if (live.getContentId().equals(
														liveInfo.getContentId())) {
													live.setStartTime(liveInfo
															.getStartTime());
													live.setEndTime(liveInfo
															.getEndTime());
													live.setCategoryId(liveInfo
															.getTitle());
													live.setLiveType(true);
												}
											}
											contentFavorites.set(i, live);
										}
										// updateList clears displayFavorites and re-adds both
										// source lists, so this addAll leaves no duplicates.
										displayFavorites.addAll(contentFavorites);
										// 刷新列表，
										updateList();
									} else {
										// With no schedules the favorites are still shown
										// unchanged, since updateList re-adds contentFavorites.
										updateList();
									}
								}

								@Override
								public void onRequestFail(int requestType, Response e) {
									// Clearing the flag lets showError show the error only if the
									// other two flags are also false.
									liveLoaded = false;
									showError(e);
								}

							});
						} else {
							// With no favorites there is no schedule request to wait for, so both
							// flags are set here.
							liveLoaded = true;
							contentLoaded = true;
							showEmptyIfDone();
						}
					} else {
						liveLoaded = true;
						showEmptyIfDone();
					}
				}

				@Override
				public void onRequestFail(int requestType, Response e) {
					contentLoaded = false;
					liveLoaded = false;
					// A null error shows the generic message right away, skipping the
					// all-flags-false check in showError.
					if (e == null) {
						hideLoading();
						hideEmptyView();
						showErrorMessage(ViewStateHelper.getInstance().getContext().getString(R.string.unknow));
					} else {
						showError(e);
					}
				}
			});

			// /视频收藏请求
			favoriteApi.getSubscribedList(new RequestCallback() {

				@Override
				public void onRequestSuccess(int requestType, Object data) {
					onSubscribedLoaded(requestType, (BaseEntity<FavoriteEntity.FavoriteInfo>) data);
				}


				public void onSubscribedLoaded(int requestType, BaseEntity<FavoriteEntity.FavoriteInfo> result) {
					favoritesLoaded = true;
					if (result != null && result.getInfo() != null) {
						// Appends rather than replaces, relying on the clear in loadFavorites.
						liveFavorites.addAll(result.getInfo().getData());
						if (!CollectionUtils.isEmpty(liveFavorites)) {
							// 刷新列表
							displayFavorites.addAll(liveFavorites);
							updateList();
						} else {
							// The empty message appears only if the favorite and schedule stages
							// have also finished with nothing to show.
							showEmptyIfDone();
						}
					} else {
						showEmptyIfDone();
					}
				}

				@Override
				public void onRequestFail(int requestType, Response e) {
					favoritesLoaded = false;
					showError(e);
				}
			});

			break;
		default:
			break;
		}
	}


	/**
	 * Trace: if the subscribed list arrived first with items, updateList already reset the flags,
	 * so a later empty favorite list leaves favoritesLoaded false here and the shown list stays.
	 */
	private void showEmptyIfDone() {
		if (contentLoaded && favoritesLoaded && liveLoaded) {
			hideLoading();
			hideContent();
			editButton.setVisibility(View.GONE);
			showMessage(ViewStateHelper.getInstance().getContext().getString(R.string.user_center_no_collect) + "\n"
					+ ViewStateHelper.getInstance().getContext().getString(R.string.user_center_collect_prompt));
		}
	}

	private void showError(Response result) {
		// Acts only when all three flags are false, so a failure while another request's
		// completion is still recorded does not replace the view.
		if (!liveLoaded && !contentLoaded && !favoritesLoaded) {
			hideLoading();
			hideEmptyView();

			if (result == null) {
				showErrorMessage(ViewStateHelper.getInstance().getContext().getString(R.string.unknow));
			} else {
				// A click on this error view reaches onClick, whose default branch hides the error
				// and reloads.
				ViewStateHelper.getInstance().showError(rootView, StringUtils.format(ViewStateHelper.getInstance().getContext().getString(R.string.error), result.getMsg(), result.getCode())).setOnClickListener(this);
			}
		}
	}

	/**
	 * 刷新列表显示
	 */
	private void updateList() {
		if (liveLoaded || contentLoaded || favoritesLoaded) {
			displayFavorites.clear();
			// Flags in the order live, content, favorites: subscribed first gives false, false,
			// true; favorites and schedules after a reset give true, true, false; all done
			// together gives true, true, true. Each case switches to the content view and resets
			// all flags, so the next response is judged afresh. Other mixes, such as only
			// contentLoaded true, still rebuild the list but keep the flags.
			if (!liveLoaded //直播
					&& !contentLoaded //首发回看
					&& favoritesLoaded //视频
					||
					liveLoaded //直播
							&& contentLoaded //首发回看
							&& !favoritesLoaded //视频
					||
					liveLoaded //直播
							&& contentLoaded //首发回看
							&& favoritesLoaded //视频
					) {

				showLoading();
				hideLoading();
				showContent();
				liveLoaded = false;
				contentLoaded = false;
				favoritesLoaded = false;
			}

			// Rebuilt from the two source lists every time: entries from the favorite list first,
			// subscribed entries after.
			displayFavorites.addAll(contentFavorites);
			displayFavorites.addAll(liveFavorites);

			// The adapter is created once over displayFavorites and later only notified, so
			// displayFavorites must stay the same list object.
			if (adapter == null) {
				adapter = new FavoriteAdapter(ViewStateHelper.getInstance()
						.getContext(), displayFavorites);
				favoriteListView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			editButton.setVisibility(View.VISIBLE);
			if (isEditMode) {
				adapter.setEditMode(0);
				isEditMode = false;
				deleteBar.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// position indexes displayFavorites directly, the adapter's backing list.
		if (displayFavorites == null || displayFavorites.size() == 0) {
			return;
		}
		FavoriteEntity.FavoriteInfo.FavoriteBean favor = displayFavorites.get(position);
		favor.dealWithClickType(ViewStateHelper.getInstance().getContext(), null, null);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// / 进入编辑模式后，选择需要删除的项目
			case R.id.btn_del_seleted_favorite: {
				// Selected ids are split into two comma lists, live for matches in liveFavorites
				// and favorite for matches in contentFavorites, then joined live first. Example: A
				// selected from liveFavorites with B and C from contentFavorites gives live A and
				// favorite B,C, sent as A,B,C. An id found in both lists is added once per match.
				StringBuffer live = new StringBuffer();

				StringBuffer favorite = new StringBuffer();

				for (int i = 0; i < displayFavorites.size(); i++) {
					if (displayFavorites.get(i).isSelected) {
						for (int j = 0; j < liveFavorites.size(); j++) {
							if (displayFavorites.get(i).getContentId()
									.equals(liveFavorites.get(j).getContentId())) {
								if (live.length() == 0) {
									live.append(displayFavorites.get(i)
											.getContentId());
								} else {
									live.append(",").append(displayFavorites.get(i).getContentId());
								}
							}

						}
						for (int j = 0; j < contentFavorites.size(); j++) {
							if (displayFavorites.get(i).getContentId()
									.equals(contentFavorites.get(j).getContentId())) {
								if (favorite.length() == 0) {
									favorite.append(displayFavorites.get(i)
											.getContentId());
								} else {
									favorite.append(",").append(displayFavorites.get(i).getContentId());
								}
							}
						}

					}
				}

				if (favorite.length() > 0) {

					if (live.length() > 0) {
						live.append(",").append(favorite);
					} else {
						live.append(favorite);
					}
				}

				if (live.length() > 0) {
					deleteFavorites(live.toString());
				} else {
					// With nothing selected a toast appears and no request is sent.
					Toast.makeText(ViewStateHelper.getInstance().getContext(),
							R.string.toast_no_selected, Toast.LENGTH_SHORT)
							.show();
				}
				break;
			}
			// /删除全部的收藏列表
			case R.id.btn_del_all_favorite: {

				// Same id collection as the selected branch but over every displayed entry; with
				// nothing displayed no request is sent and no message shown.
				StringBuffer live = new StringBuffer();

				StringBuffer favorite = new StringBuffer();

				for (int i = 0; i < displayFavorites.size(); i++) {

					for (int j = 0; j < liveFavorites.size(); j++) {
						if (displayFavorites.get(i).getContentId()
								.equals(liveFavorites.get(j).getContentId())) {
							if (live.length() == 0) {
								live.append(displayFavorites.get(i)
										.getContentId());
							} else {
								live.append(",").append(displayFavorites.get(i).getContentId());
							}
						}

					}
					for (int j = 0; j < contentFavorites.size(); j++) {
						if (displayFavorites.get(i).getContentId()
								.equals(contentFavorites.get(j).getContentId())) {
							if (favorite.length() == 0) {
								favorite.append(displayFavorites.get(i)
										.getContentId());
							} else {
								favorite.append(",").append(displayFavorites.get(i).getContentId());
							}
						}
					}

				}

				if (favorite.length() > 0) {

					if (live.length() > 0) {
						live.append(",").append(favorite);
					} else {
						live.append(favorite);
					}
				}

				if (live.length() > 0) {
					deleteFavorites(live.toString());
				}
				break;

			}
			// /取消编辑状态，且将状态保存
			case R.id.btn_del_cancel_favorite: {
				// Adapter mode 0 is used wherever edit mode ends and 1 where it starts; cancelling
				// sends no request.
				adapter.setEditMode(0);
				deleteBar.setVisibility(View.GONE);
				editButton.setVisibility(View.VISIBLE);
				isEditMode = false;
				loadingCallback.onVisibilityChanged(isEditMode, 0);
				break;

			}
			// /进入删除编辑状态
			case R.id.btn_del_favorite: {
				isEditMode = true;
				adapter.setEditMode(1);
				deleteBar.setVisibility(View.VISIBLE);
				editButton.setVisibility(View.GONE);
				loadingCallback.onVisibilityChanged(isEditMode, 0);

				break;
			}

			// Any other view using this listener, such as the error views registered in showError
			// and in the delete failure callback, retries the full load.
			default:
				hideError();
				showContent();
				loadFavorites();
				break;
		}
	}


	/**
	 * 删除收藏
	 */
	private String deleteFavorites(final String contentId) {
		// contentId holds one or more ids joined by commas, as built in onClick; the shown list
		// changes only after the server answers.
		favoriteApi.removeFavorite(contentId, new RequestCallback() {
			@Override
			public void onRequestSuccess(int requestType, Object result) {
				onDeleteResult(requestType, (Response) result);
			}

			@Override
			public void onPreRequest(int requestType) {

			}

			public void onDeleteResult(int requestType, Response result) {
				// On code 0, items are removed walking backwards so removals do not shift indices
				// not yet checked, and an item goes when its content id occurs in the joined
				// string. Only displayFavorites is trimmed; contentFavorites and liveFavorites
				// keep their entries until loadFavorites clears them.
				if (result.getCode() == 0) {
					String item = contentId;
					for (int i = displayFavorites.size() - 1; i >= 0; i--) {
						if (item.contains(displayFavorites.get(i)
								.getContentId())) {
							displayFavorites.remove(i);
						}
					}
					adapter.notifyDataSetChanged();
					// An emptied list ends edit mode, hides the edit button and shows the
					// no-collection message; otherwise edit mode ends with the edit button back.
					if (adapter.getCount() == 0) {
						adapter.setEditMode(0);
						editButton.setVisibility(View.GONE);
						isEditMode = false;
						loadingCallback.onVisibilityChanged(isEditMode, 0);
						deleteBar.setVisibility(View.GONE);
						showMessage(ViewStateHelper.getInstance().getContext().getString(R.string.user_center_no_collect) + "\n"
								+ ViewStateHelper.getInstance().getContext().getString(R.string.user_center_collect_prompt));
					} else {
						adapter.setEditMode(0);
						deleteBar.setVisibility(View.GONE);
						editButton.setVisibility(View.VISIBLE);
						isEditMode = false;
						loadingCallback.onVisibilityChanged(isEditMode, 0);
					}
					new ToastHelper(ViewStateHelper.getInstance().getContext()).showToast(ViewStateHelper.getInstance()
							.getContext().getString(R.string.toast_clear_history_success), Toast.LENGTH_SHORT);
					// Returning here keeps the edit button hidden when the list became empty,
					// since the line after the branches would show it.
					return;
				} else if (926 == result.getCode()) {
				} else {
					// Any code other than 0 and 926 shows the server message in a dialog; 926
					// shows nothing, and both continue to show the edit button again.
					ToastHelper toast = new ToastHelper(ViewStateHelper
							.getInstance().getContext());
					toast.showDialog(ViewStateHelper.getInstance()
									.getContext().getString(R.string.dialog_title_error),
							result.getMsg(), ViewStateHelper.getInstance().getContext()
									.getString(R.string.ok), null);
				}
				editButton.setVisibility(View.VISIBLE);
			}

			@Override
			public void onRequestFail(int requestType, Response e) {
				// A request failure leaves the list and edit mode as they were; the error view
				// retries a full load when clicked.
				hideLoading();
				if (e == null) {
					showErrorMessage(ViewStateHelper.getInstance().getContext().getString(R.string.unknow));

				} else {
					hideEmptyView();
					ViewStateHelper.getInstance().showError(
							rootView,
							StringUtils.format(ViewStateHelper.getInstance().getContext().getString(R.string.error), e.getMsg(), e.getCode()))
							.setOnClickListener(FavoriteNewFragment.this);
				}
			}
		});
		return null;
	}

	public void exitEditMode() {
		// Does nothing before the adapter exists or outside edit mode, so callers need not check
		// either.
		if (adapter != null && isEditMode) {
			adapter.setEditMode(0);
			deleteBar.setVisibility(View.GONE);
			editButton.setVisibility(View.VISIBLE);
			isEditMode = false;
			loadingCallback.onVisibilityChanged(isEditMode, 0);
		}
	}
}
