/*
 * Builds one ViewPager page per LiveInteractTab, loading list content for types 3 and 4 and
 * showing a retry page for type 100. A PENDING tab shows a loading view and starts a
 * GetZiXunViewPagerTask. onTabLoaded then stores the result, marks the tab COMPLETED and calls
 * notifyDataSetChanged. Because getItemPosition returns POSITION_NONE, that call rebuilds the
 * pages, and getTabView fills a list from the bound video data. Views are cached per index in
 * viewCache, reused by instantiateItem and removed by destroyItem.
 */
package com.zalvafen.video.sxzg.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvafen.moviebook.bean.WorksBean;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.asynctasks.GetZiXunViewPagerTask;
import com.zalvafen.video.sxzg.beans.BaseEntity;
import com.zalvafen.video.sxzg.beans.FavoriteEntity;
import com.zalvafen.video.sxzg.beans.HistoryBean;
import com.zalvafen.video.sxzg.beans.LiveInteractTab;
import com.zalvafen.video.sxzg.beans.LiveInteractTab.Status;
import com.zalvafen.video.sxzg.beans.OrderBean;
import com.zalvafen.video.sxzg.beans.VideoEntity;
import com.zalvafen.view.MyListView;
import com.zalvafen.view.PullToRefreshView;
import com.zalvafen.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZiXunViewPagerAdapter extends PagerAdapter  {
	
	/**
	 * Tabs shown as pages, indexed by pager position; the constructor keeps the caller's list by
	 * reference.
	 */
	private List<LiveInteractTab> tabs = new ArrayList<LiveInteractTab>();

	private LayoutInflater inflater;

	private GetZiXunViewPagerTask loadTask;
	/**
	 * Task created for each tab index; onTabLoaded sets the entry to null once that tab's result
	 * is stored.
	 */
	private HashMap<Integer, GetZiXunViewPagerTask> loadTasks = new HashMap<Integer, GetZiXunViewPagerTask>();

	/**
	 * Last view built for each page index, handed back to getTabView and removed by destroyItem.
	 */
	private HashMap<Integer, View> viewCache = new HashMap<Integer, View>();

	private Context context;

	private String path;
	private PullToRefreshView refreshView;
	private boolean footerShown = false;
	/**
	 * Checked in onTabLoaded; only a value other than 1 lets a failed type 1 load show a toast
	 * instead of replacing the tab's data.
	 */
	private int pageNo = 1;

	/**
	 * Given to every GetZiXunViewPagerTask this adapter creates.
	 */
	public Bundle extras = null;
	public List<HistoryBean> historyList = null;
	public List<FavoriteEntity.FavoriteInfo.FavoriteBean> favoriteList = null;
	ProgressBar progressBar = null;

	public ListView listView = null;
	public LinearLayout bottomBar = null;
	public Button firstButton = null;
	public	Button secondButton = null;
	public Button thirdButton = null;
	public FavoriteAdapter favoriteAdapter = null;
	public TextView titleView = null;
	public Button retryButton = null;
	public boolean loading = false;
	public boolean refreshing = false;
	public HistoryAdapter tabHolder = null;
	public LinearLayout emptyLayout = null;
	public TextView emptyText = null;
	public Button emptyButton = null;
	public TextView countText = null;
	public ListView secondList = null;

	public OrderByMonthAdapter worksAdapter = null;
	List<OrderBean> orderList = null;
	public ListView worksList = null;
	public TextView worksText = null;
	public ViewPager viewPager = null;
	List<WorksBean> worksBeans = null;


	/**
	 * Keeps the extras for later tasks and gets a LayoutInflater from the context's system
	 * services.
	 */
	public ZiXunViewPagerAdapter(Context context, List<LiveInteractTab> tabs, Bundle extras) {
		for (int i = 0; i < loadTasks.size(); i++) {
			loadTasks.get(i).cancel(true);
		}
		this.extras = extras;
		viewCache.clear();
		this.tabs = tabs;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}

	/**
	 * Returns the page for a tab by status. PENDING inflates a loading view and starts a task for
	 * types 3 and 4; any other type gets the loading view and a task that is recorded but not
	 * executed. RUNNING gives a new loading view tagged with a holder. Any other status builds the
	 * content view for type 3, 4 or 100. For other types it returns convertView unchanged and
	 * writes nothing to viewCache.
	 */
	private View getTabView(final int index, View convertView) {
		if (tabs != null && tabs.size() > 0 && tabs.size() > index) {
			LiveInteractTab tab = tabs.get(index);
			int type = tab.getType();
			ZiXunViewHolder tabHolder = new ZiXunViewHolder();
			if (tab.getStatus() == Status.PENDING) {
				convertView = inflater.inflate(R.layout.live_interact_tab_loading, null);
				tabHolder.adapter = this;
				tabHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.live_interact_loading);
				loadTask = new GetZiXunViewPagerTask(context, extras);
				switch (type) {
				case 3:
					// The holder carries this adapter and the loading view's progress bar to the
					// task.
					loadTask.execute(index, type, tabHolder);
					break;
				case 4:
					loadTask.execute(index, type, tabHolder);
				default:
					break;
				}
				// RUNNING keeps a rebuild during loading from starting another task.
				tab.setStatus(Status.RUNNING);

				loadTasks.put(index, loadTask);
				viewCache.put(index, convertView);

			} else if (tab.getStatus() == Status.RUNNING) {
				convertView = inflater.inflate(R.layout.live_interact_tab_loading, null);

				ZiXunViewHolder holder = new ZiXunViewHolder();
				holder.adapter = this;
				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.live_interact_loading);
				convertView.setTag(holder);
				viewCache.put(index, convertView);
			} else {
				switch (type) {
				case 3:
					BaseEntity<? extends Object> data = tab.getBindData();
					// The bound info is cast to VideoEntity.VidoeInfo, and its data list feeds a
					// SearchResultAdapter3.
					List<VideoEntity.VidoeInfo.VideoBean> videoDataList = ((VideoEntity.VidoeInfo) data.getInfo()).getData();
					convertView = LayoutInflater.from(context).inflate(R.layout.zx_recommend_fragment_list, null,
							false);
					SearchResultAdapter3 zixunAdapter = new SearchResultAdapter3(context, videoDataList);
					MyListView listView = (MyListView) convertView.findViewById(R.id.listview_zixun);
					listView.setAdapter(zixunAdapter);
					zixunAdapter.notifyDataSetChanged();
					viewCache.put(index, convertView);
					break;
				// Type 4 builds the same list layout and adapter as type 3.
				case 4:
					convertView = LayoutInflater.from(context).inflate(R.layout.zx_recommend_fragment_list, null,
							false);

					BaseEntity<? extends Object> data4 = tab.getBindData();
					List<VideoEntity.VidoeInfo.VideoBean> videoDataList4 = ((VideoEntity.VidoeInfo) data4.getInfo()).getData();

					SearchResultAdapter3 pictureAdapter = new SearchResultAdapter3(context, videoDataList4);
					MyListView listView4 = (MyListView) convertView.findViewById(R.id.listview_zixun);
					listView4.setAdapter(pictureAdapter);

					viewCache.put(index, convertView);
					break;
				case 100:
					convertView = inflater.inflate(R.layout.live_interact_tab_refresh, null);
					Button button = (Button) convertView.findViewById(R.id.refresh_bt);
					TextView infoText = (TextView) convertView.findViewById(R.id.ErrInfo);
					// The error text is the code, followed by :msg when a message exists.
					BaseEntity Data = tab.getBindData();
					if (Data != null) {
						infoText.setText(Data.getCode()
								+ (TextUtils.isEmpty(Data.getMsg()) ? "" : (":" + Data.getMsg())));
					}
					// Retry restores the type saved in refreshType, resets refreshType to 0 and
					// sets PENDING, so the next rebuild loads again.
					button.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							LiveInteractTab tab = tabs.get(index);
							tab.setStatus(Status.PENDING);
							tab.setType(tab.getRefreshType());
							tab.setRefreshType(0);
							notifyDataSetChanged();
						}
					});
					viewCache.put(index, convertView);
					break;
				}

			}
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return tabs != null ? tabs.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The modulo keeps any position inside the tab list, e.g. position 5 with 3 tabs gives tab
		// 2; toUpperCase uses the default locale.
		return tabs.get(position % tabs.size()).getName().toUpperCase();
	}

	/**
	 * For a type 1 tab past page 1 with refreshValue 100, only a failure toast is shown and the
	 * footer refresh ends, leaving the tab's data as it was; nothing happens if refreshView is
	 * null. Otherwise the result, COMPLETED status, type and refresh type are stored, the task
	 * entry is cleared, the pages are rebuilt and the cached view for the index is invalidated.
	 */
	public void onTabLoaded(int index, int type, int refreshValue, BaseEntity<? extends Object> result) {

		if (tabs != null && tabs.size() > index) {
			LiveInteractTab tab = tabs.get(index);
			if (tab.getType() == 1 && pageNo != 1 && refreshValue == 100) {

				if (refreshView != null) {
					ToastHelper toastHelper = new ToastHelper(context);
					toastHelper.show(context.getResources().getString(R.string.getData_failure),
							0);
					refreshView.onFooterRefreshComplete();
				}
			} else {
				tab.setBindData(result);
				tab.setStatus(Status.COMPLETED);
				tab.setType(type);
				tab.setRefreshType(refreshValue);
				GetZiXunViewPagerTask task = loadTasks.get(index);
				loadTasks.put(index, null);
				notifyDataSetChanged();
				viewCache.get(index).invalidate();
				// For types 3 and 4, footerShown is set once, and only when a path is set.
				if (type == 4 || type == 3) {
					if (path != null && !footerShown) {
						footerShown = true;
					}
				}
			}
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The map's size is used as a bound, so a cached view is looked up only when position is
		// below the number of cached entries.
		View view = getTabView(position, viewCache.size() > position ? viewCache.get(position) : null);
		// A view still attached to a parent is detached first, because ViewGroup.addView throws
		// IllegalStateException for a child that already has a parent. Such a view is appended at
		// the end, while an unattached view goes at index 0.
		ViewParent viewParent = view.getParent();
		if (viewParent != null) {
			if (viewParent instanceof ViewGroup) {
				ViewGroup parent = (ViewGroup) viewParent;
				parent.removeView(view);
				container.addView(view);
			}
		} else {
			container.addView(view, 0);
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the cached view for this position, which is the view instantiateItem added.
		container.removeView(viewCache.get(position));
	}

	@Override
	public int getItemPosition(Object object) {
		// Marks every page as changed, so each notifyDataSetChanged rebuilds the pages and status
		// changes appear.
		return POSITION_NONE;
	}

	public class ZiXunViewHolder{
		public ZiXunViewPagerAdapter adapter;
		public ProgressBar progressBar;
	}
}
