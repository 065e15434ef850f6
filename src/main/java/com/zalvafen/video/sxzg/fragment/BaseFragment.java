package com.zalvafen.video.sxzg.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.zalvafen.video.sxzg.util.ViewStateHelper;
import com.zalvafen.view.PullToRefreshView;

/**
 * Base of the app's pages and home modules: keeps what the host sets (request path, title, index)
 * and shows the loading, empty and error states inside the page's root view, through
 * {@link ViewStateHelper}. Several members stand under two names; the second one calls the first.
 */
public class BaseFragment extends Fragment {

	private String path;
	private String title;
	private String emptyHint;
	private int index;
	private boolean lazyLoad;

	private View rootView;
	private View[] contentViews;
	private PullToRefreshView refreshView;
	private AbsListView listView;

	/* ---------------- set by the host ---------------- */

	/** The static page path (OMS path) this page requests. */
	public void setPath(String path) {
		this.path = path;
	}

	public void setUrl(String url) {
		setPath(url);
	}

	public String getPath() {
		return path;
	}

	public String getRequestPath() {
		return getPath();
	}

	/** The page's title; it also names what is missing when the page is empty. */
	public void setTitle(String title) {
		this.title = title;
		setEmptyHint(title);
	}

	public String getTitle() {
		return title;
	}

	public String getPageTitle() {
		return getTitle();
	}

	public void setEmptyHint(String emptyHint) {
		this.emptyHint = emptyHint;
	}

	public String getEmptyMessage() {
		return emptyHint;
	}

	/** The position of this page among its tabs, or of this module on the home feed. */
	public void setPosition(int position) {
		this.index = position;
	}

	public void setFragmentIndex(int fragmentIndex) {
		setPosition(fragmentIndex);
	}

	public int getIndex() {
		return index;
	}

	public int getPageIndex() {
		return getIndex();
	}

	public void setLazyLoadImage(boolean lazyLoad) {
		this.lazyLoad = lazyLoad;
	}

	public boolean isLazyLoad() {
		return lazyLoad;
	}

	public boolean isLazyLoadImage() {
		return isLazyLoad();
	}

	/** Whether the page is still attached, so a late answer may change it. */
	public boolean isAlive() {
		return isAdded() && !isRemoving() && !isDetached();
	}

	/** Whether dialogs may be shown now (a download started here may ask before using mobile data). */
	public boolean getDownloadExtra() {
		return isResumed();
	}

	/* ---------------- views ---------------- */

	/** The view that holds this page's loading, empty and error stubs. */
	protected void initStateViews(View rootView) {
		this.rootView = rootView;
	}

	protected void initRootView(View rootView) {
		initStateViews(rootView);
	}

	protected void initBaseViews(View rootView) {
		initStateViews(rootView);
	}

	protected void initCommonViews(View rootView) {
		initStateViews(rootView);
	}

	/** For pages that called {@link #initRootView(View)} first. */
	protected void initBaseViews() {
		initStateViews(rootView);
	}

	/** The views shown with the content and hidden while loading, empty or failed. */
	protected void setContentViews(View... contentViews) {
		this.contentViews = contentViews;
	}

	/** The tab strip and its pager are the content of a tab page. */
	protected void initIndicator(View indicator, View viewPager) {
		setContentViews(indicator, viewPager);
	}

	/** The filter bar (its clear button and text) and the results are the content of a filter page. */
	protected void setupFilterViews(View clearButton, View filterText, View results) {
		setContentViews(clearButton, filterText, results);
	}

	protected void initRefreshView(PullToRefreshView refreshView, AbsListView listView) {
		this.refreshView = refreshView;
		this.listView = listView;
	}

	/** Takes away the loading view and the empty view that an earlier answer put beside the list, and shows the list. */
	protected void resetListState() {
		hideLoading();
		if (listView != null) {
			View empty = listView.getEmptyView();
			if (empty != null && empty.getParent() instanceof ViewGroup) {
				((ViewGroup) empty.getParent()).removeView(empty);
			}
			listView.setEmptyView(null);
			listView.setVisibility(View.VISIBLE);
		}
		if (refreshView != null) {
			refreshView.setVisibility(View.VISIBLE);
		}
	}

	/* ---------------- states ---------------- */

	public void showLoading() {
		ViewStateHelper.getInstance().showLoading(rootView);
	}

	public void showLoadingView() {
		showLoading();
	}

	public void hideLoading() {
		ViewStateHelper.getInstance().hideLoading(rootView);
	}

	public void hideLoadingView() {
		hideLoading();
	}

	public void dismissLoading() {
		hideLoading();
	}

	public void showContent() {
		setContentVisibility(View.VISIBLE);
	}

	public void showContentView() {
		showContent();
	}

	public void hideContent() {
		setContentVisibility(View.GONE);
	}

	private void setContentVisibility(int visibility) {
		if (contentViews != null) {
			for (View v : contentViews) {
				if (v != null) {
					v.setVisibility(visibility);
				}
			}
		}
	}

	public View showEmptyView(String message) {
		return ViewStateHelper.getInstance().showEmpty(rootView, message);
	}

	public View showEmptyMessage(String message) {
		return showEmptyView(message);
	}

	public View showEmptyTip(String message) {
		return showEmptyView(message);
	}

	public View showMessage(String message) {
		return showEmptyView(message);
	}

	public void hideEmptyView() {
		ViewStateHelper.getInstance().hideEmpty(rootView);
	}

	public void hideEmpty() {
		hideEmptyView();
	}

	public View showErrorView(String message) {
		return ViewStateHelper.getInstance().showError(rootView, message);
	}

	public View showErrorMessage(String message) {
		return showErrorView(message);
	}

	public View showErrorTip(String message) {
		return showErrorView(message);
	}

	public View createErrorView(String message) {
		return showErrorView(message);
	}

	public void hideErrorView() {
		ViewStateHelper.getInstance().hideError(rootView);
	}

	public void hideError() {
		hideErrorView();
	}
}
