package com.zalvafen.video.sxzg.beans;

import com.zalvafen.video.sxzg.beans.staticbean.StaticClick;
import java.util.ArrayList;
import java.util.List;

/**
 * The tabs of a detail page, from a static page or by the kind of detail.
 */
public class NewLiveInteractNavigation {

	private int areaCode;

	private List<LiveInteractNewTab> tabs;

	public int getAreaCode() {
		return areaCode;
	}

	public List<LiveInteractNewTab> getTabs() {
		return tabs;
	}

	/** Tab types of the detail page. */
	public static final int TYPE_EPISODES = 100;
	public static final int TYPE_DETAILS = 101;
	public static final int TYPE_RELATED = 103;
	public static final int TYPE_VARIETY = 104;

	public NewLiveInteractNavigation() {
	}

	/** The tabs for a detail whose click parameter is clickParam: episodes for series, issues for columns. */
	public NewLiveInteractNavigation(int clickParam) {
		tabs = new ArrayList<LiveInteractNewTab>();
		if (clickParam == StaticClick.CLICK_PARAM_DETAIL_TELEPLAY) {
			tabs.add(new LiveInteractNewTab("剧集", TYPE_EPISODES));
		} else if (clickParam == StaticClick.CLICK_PARAM_DETAIL_COLUMN) {
			tabs.add(new LiveInteractNewTab("往期", TYPE_VARIETY));
		}
		tabs.add(new LiveInteractNewTab("详情", TYPE_DETAILS));
		tabs.add(new LiveInteractNewTab("相关", TYPE_RELATED));
	}

	public static class LiveInteractNewTab extends BasicLiveInteractTab {

		private ResponseInfo<? extends Object> bindData;

		private int refreshType;

		private LiveInteractTab.Status status;

		public ResponseInfo<? extends Object> getBindData() {
			return bindData;
		}

		public void setBindData(ResponseInfo<? extends Object> bindData) {
			this.bindData = bindData;
		}

		public int getRefreshType() {
			return refreshType;
		}

		public void setRefreshType(int refreshType) {
			this.refreshType = refreshType;
		}

		public LiveInteractTab.Status getStatus() {
			return status;
		}

		public void setStatus(LiveInteractTab.Status status) {
			this.status = status;
		}

		public LiveInteractNewTab() {
		}

		public LiveInteractNewTab(String name, int type) {
			setName(name);
			setType(type);
			status = LiveInteractTab.Status.PENDING;
		}
	}
}
