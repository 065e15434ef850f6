/*
 * Supplies one ViewPager page per LiveInteractTab and builds each page from the tab's status. A
 * PENDING tab gets a loading view and starts a LiveLoadContentTask. A finished tab gets a grid, a
 * schedule list or a refresh page built from its bound data. The task reports back through
 * onTabDataLoaded, which stores the result, marks the tab COMPLETED and calls
 * notifyDataSetChanged. Because getItemPosition returns POSITION_NONE, the pager then re-creates
 * its pages through instantiateItem and getTabView, whose views are cached per position in
 * tabViews.
 */
package com.zalvafen.video.sxzg.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvafen.video.sxzg.LiveNotificationsActivity;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.asynctasks.LiveLoadContentTask;
import com.zalvafen.video.sxzg.beans.BaseEntity;
import com.zalvafen.video.sxzg.beans.InfoTitle;
import com.zalvafen.video.sxzg.beans.LiveInteractTab;
import com.zalvafen.video.sxzg.beans.LiveInteractTab.Status;
import com.zalvafen.video.sxzg.beans.ProgramEntity;
import com.zalvafen.video.sxzg.db.ProgramDao;
import com.zalvafen.video.sxzg.fragment.adapter.LiveScheduleAdapter;
import com.zalvafen.video.sxzg.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LivePagerTabAdapter extends PagerAdapter implements OnClickListener {

	private List<LiveInteractTab> tabs;
	private Context context;
	private LiveLoadContentTask loadTask;
	/**
	 * Task started for each tab position; an entry is set to null, not removed, once its result
	 * arrives.
	 */
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, LiveLoadContentTask> loadTasks;
	/**
	 * Last view built for each position, used by destroyItem to remove pages and offered back to
	 * getTabView for reuse.
	 */
	private HashMap<Integer, View> tabViews;
	/**
	 * Videos already paged in by refreshListView; its size is where the next page starts.
	 */
	private List<ProgramEntity.ProgramVideoBean.ProgramVideo> shownVideos;
	private ArrayList<ProgramEntity.ProgramVideoBean.ProgramVideo> allVideos;
	/**
	 * Half-open range [pageStart, pageEnd) of allVideos taken by the latest page.
	 */
	private int pageStart;
	private int pageEnd;
	private LinearLayout notifyBar;
	private LayoutInflater inflater;
	private boolean notifyClosed;

	public LivePagerTabAdapter(Context context, List<LiveInteractTab> tabs) {
		this.context = context;
		this.tabs = tabs;
		this.inflater = LayoutInflater.from(context);
		this.loadTasks = new HashMap<Integer, LiveLoadContentTask>();
		this.tabViews = new HashMap<Integer, View>();
		this.shownVideos = new ArrayList<ProgramEntity.ProgramVideoBean.ProgramVideo>();
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	@Override
	public int getCount() {
		return tabs == null ? 0 : tabs.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = null;
		// The cached view is offered only when tabViews holds more entries than the position; a
		// missing key still yields null.
		v = getTabView(position, tabViews.size() > position ? tabViews.get(position) : null);
		container.addView(v, 0);
		Logger.d("LivePagerTabAdapter", "instantiateItem position " + position);
		return v;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return tabs == null ? "" : tabs.get(position).getName();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Looks the view up by position in tabViews instead of using the object argument.
		container.removeView(tabViews.get(position));
		Logger.d("LivePagerTabAdapter", "destroyItem position " + position);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes notifyDataSetChanged discard and re-create pages, which is how a
		// loaded or reset tab shows its new view.
		return PagerAdapter.POSITION_NONE;
	}

	public View getTabView(final int position, View convertView) {

		// With no tabs or an out-of-range position nothing is built, and the incoming convertView
		// is cached and returned unchanged.
		if (tabs != null && tabs.size() > 0 && tabs.size() > position) {

			LiveInteractTab tab = tabs.get(position);
			int type = tab.getType();
			LoadingHolder holder = null;
			View pendingView = null;
			// The status moves to RUNNING below, so later calls keep the loading view until
			// onTabDataLoaded sets COMPLETED.
			if (tab.getStatus() == Status.PENDING) {
				pendingView = inflater.inflate(R.layout.live_interact_tab_loading, null);
				holder = new LoadingHolder();
				holder.adapter = this;
				holder.progressBar = (ProgressBar) pendingView.findViewById(R.id.live_interact_loading);

				// A new task is created for every pending tab; this field keeps only the latest,
				// while loadTasks keeps one per position.
				loadTask = new LiveLoadContentTask(context);
				switch (type) {
				case 34:
				case 35:
					loadTask.execute(position, type, this, tab.getPath());
					break;
				case 65:
					loadTask.execute(position, type, this, tab.getPath());
					break;
				case 18:
					// The task is started inside refreshListView with the first page of content
					// IDs.
					allVideos = ProgramDao.getProgramVideos(context);
					refreshListView(position, type, loadTask, tab);
					break;
				case 100:
					// This case runs the load with the tab's refreshType instead of its type.
					loadTask.execute(position, tab.getRefreshType(), this, tab.getPath());
					break;
				default:
					// Unknown types start no task, but the tab still becomes RUNNING.
					loadTask = null;
					if (pendingView == null)
						pendingView = inflater.inflate(R.layout.live_interact_tab_unsupport, null);
					break;
				}
				tab.setStatus(Status.RUNNING);
				if (loadTask != null) {
					loadTasks.put(position, loadTask);
				}
				convertView = pendingView;

			} else if (tab.getStatus() != Status.RUNNING)
				if ((convertView != null && convertView.getTag() == null) || tab.getType() == 100 || tab.getType() == 35 || tab.getType() == 18 || tab.getType() == 34) {

					// Types 100, 35, 18 and 34 are always rebuilt; type 65 is rebuilt only when an
					// untagged reused view is offered.
					switch (type) {
					case 65:
						convertView = inflater.inflate(R.layout.live_recommend_new_activity_gridview, null);
						GridView newGrid = (GridView) convertView.findViewById(R.id.recommend_new_grid);
						// Replaces allVideos with the tab's bound list, so it also overwrites a
						// list read from ProgramDao.
						allVideos = (ArrayList<ProgramEntity.ProgramVideoBean.ProgramVideo>) tab.getBindData().getInfo();
						break;
					case 34:
					case 35:
						convertView = inflater.inflate(R.layout.live_statellitetv_layout, null);
						ListView listView = (ListView) convertView.findViewById(R.id.live_list);
						// A tab with no bound data gives the schedule adapter a null list.
						ArrayList schedules = tabs.get(position).getBindData() == null ? null : (ArrayList) tab.getBindData().getInfo();
						listView.setAdapter(new LiveScheduleAdapter(context, null, schedules));
						break;
					case 100:
						convertView = inflater.inflate(R.layout.live_interact_tab_refresh, null);
						Button bt = (Button) convertView.findViewById(R.id.refresh_bt);
						TextView errCode = (TextView) convertView.findViewById(R.id.ErrInfo);
						BaseEntity<?> entity = tab.getBindData();
						if (entity != null) {
							// Shows the code, then ':' and the message if there is one, e.g. code
							// 500 with message "timeout" gives "500:timeout".
							errCode.setText(String.valueOf(entity.getCode()) + (TextUtils.isEmpty(entity.getMsg()) ? "" : ":" + entity.getMsg()));
						}
						bt.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// Puts refreshType back into type and resets to PENDING, so the
								// next getTabView loads the tab again as that type.
								LiveInteractTab refreshTab = tabs.get(position);
								refreshTab.setStatus(Status.PENDING);
								refreshTab.setType(refreshTab.getRefreshType());
								refreshTab.setRefreshType(0);
								notifyDataSetChanged();
							}
						});
						break;
					default:
						break;
					}
					// The tag marks views built here.
					convertView.setTag(true);
				}
		}

		Logger.d("LivePagerTabAdapter", "the same view :" + (tabViews.size() > position ? convertView == tabViews.get(position) : false)
				+ " position :" + position + " convertView :" + convertView + " tag :" + (convertView == null ? "null" : convertView.getTag()));
		// Whatever is returned is cached, including the loading view or null.
		tabViews.put(position, convertView);

		return convertView;
	}

	// 分页加载，每次取下一页（最多9个）节目的ID
	private void refreshListView(int position, int type, LiveLoadContentTask loadTask, LiveInteractTab tab) {
		Logger.i("LivePagerTabAdapter", "refreshListView");
		final int ONE_TIME = 9;
		// Both bounds restart at 0, so a null or empty allVideos still sends an empty ID array to
		// the task.
		pageStart = 0;
		pageEnd = 0;
		if (allVideos != null && !allVideos.isEmpty()) {
			// With 20 videos and none shown, the first call takes 0 to 9, the second 9 to 18, and
			// the third finds 18 + 9 > 20 and takes 18 to 20.
			if ((shownVideos).size() + ONE_TIME <= allVideos.size()) {
				pageStart = (shownVideos.size() > 0 ? shownVideos.size() : 0);
				pageEnd = shownVideos.size() + ONE_TIME;
				shownVideos.addAll((this.allVideos.subList(shownVideos.size() > 0 ? shownVideos.size() : 0,
						shownVideos.size() > 0 ? shownVideos.size() + ONE_TIME : shownVideos.size() + ONE_TIME)));
			} else {
				pageStart = (shownVideos.size() > 0 ? shownVideos.size() : 0);
				pageEnd = allVideos.size();
				shownVideos.addAll((this.allVideos.subList(shownVideos.size() > 0 ? shownVideos.size() : 0, this.allVideos.size())));
			}
		}
		String[] ids = new String[pageEnd - pageStart];
		for (int i = pageStart; i < pageEnd; i++) {
			// Subtracts the start of the current nine-item block so ids fills from 0; for pageEnd
			// 20 that is ((20 + 8) / 9 - 1) * 9 = 18, mapping i = 18 and 19 to slots 0 and 1.
			ids[i - ((pageEnd + ONE_TIME - 1) / ONE_TIME - 1) * ONE_TIME] = allVideos.get(i).getContentId();
		}
		loadTask.setLiveids(ids);
		loadTask.execute(position, type, this, tab.getPath());
	}

	public void onTabDataLoaded(int position, int type, int refreshType, BaseEntity<? extends Object> t) {
		// Results for positions no longer in the tab list are dropped.
		if (tabs == null || tabs.size() <= position)
			return;
		LiveInteractTab tab = tabs.get(position);
		tab.setBindData(t);
		tab.setStatus(Status.COMPLETED);
		// Type and refreshType come from the result, so the task decides which view getTabView
		// builds next.
		tab.setType(type);
		tab.setRefreshType(refreshType);
		LiveLoadContentTask loadTask = loadTasks.get(position);
		loadTasks.put(position, null);
		// COMPLETED plus the rebuild forced by POSITION_NONE makes getTabView build the content
		// view.
		notifyDataSetChanged();
		tabViews.get(position).invalidate();
	}

	/**
	 * Holds the loading page's progress bar and its owning adapter.
	 */
	public class LoadingHolder {
		public ProgressBar progressBar;
		public LivePagerTabAdapter adapter;
	}

	/**
	 * The info view opens LiveNotificationsActivity with the InfoTitle from the view's tag; the
	 * close button hides notifyBar and records notifyClosed.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_notify_info:
			Bundle bundle = new Bundle();
			Intent i = new Intent(context, LiveNotificationsActivity.class);
			// The tag must hold an InfoTitle, or the cast throws ClassCastException.
			bundle.putParcelable("ACTION_NOTIFICATION", (InfoTitle) v.getTag());
			i.putExtras(bundle);
			context.startActivity(i);
			break;
		case R.id.close_notify:
			notifyClosed = true;
			notifyBar.setVisibility(View.GONE);
			break;
		}

	}

}
