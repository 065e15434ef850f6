/*
 * Builds one ViewPager page per LiveInteractTab and moves each tab through a status cycle. A
 * PENDING tab gets a loading view and starts a LoadTabContentTask, then becomes RUNNING. After
 * onTabLoaded stores the result and marks the tab COMPLETED, getTabView builds the list, grid or
 * retry view for the tab's type. Every page view is kept in viewCache by index and passed back to
 * getTabView as the view to reuse. Because getItemPosition returns POSITION_NONE, each
 * notifyDataSetChanged makes the pager rebuild its pages, which is how status changes,
 * pull-to-refresh and the retry button reach the screen.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvafen.video.sxzg.LiveNotificationsActivity;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.asynctasks.LoadTabContentTask;
import com.zalvafen.video.sxzg.beans.BaseEntity;
import com.zalvafen.video.sxzg.beans.InfoTitle;
import com.zalvafen.video.sxzg.beans.LiveInteractTab;
import com.zalvafen.video.sxzg.beans.LiveInteractTab.Status;
import com.zalvafen.video.sxzg.beans.LiveScheduleInfo;
import com.zalvafen.video.sxzg.beans.ProgramEntity;
import com.zalvafen.video.sxzg.beans.RecommendArea;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.db.ProgramDao;
import com.zalvafen.video.sxzg.fragment.adapter.LiveScheduleAdapter;
import com.zalvafen.video.sxzg.util.Logger;
import com.zalvafen.video.sxzg.view.adp.GridAdapter;
import com.zalvafen.video.sxzg.view.adp.RecommendAdapter;
import com.zalvafen.video.sxzg.view.adp.ThreeRecommendAdapter;
import com.zalvafen.view.MyListView;
import com.zalvafen.view.PullToRefreshView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

public class PagerTabAdapter extends PagerAdapter implements View.OnClickListener{
	
	/**
	 * Tabs shown as pages, indexed by pager position; the constructor keeps the caller's list by
	 * reference, so status changes made here are seen by its owner too.
	 */
	private List<LiveInteractTab> tabs = new ArrayList<LiveInteractTab>();
	
	private LayoutInflater inflater;
	
	private LoadTabContentTask loadTask;
	/**
	 * Content task started for each tab index; onTabLoaded keeps the key but sets its value to
	 * null once the result is stored.
	 */
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, LoadTabContentTask> loadTasks = new HashMap<Integer, LoadTabContentTask>();

	/**
	 * Last view built for each page index; getTabView reuses it as convertView, and destroyItem
	 * removes this cached view rather than the object the pager passes in.
	 */
	private HashMap<Integer, View> viewCache = new HashMap<Integer, View>();
	
	private boolean initialized = false;
	
	private Context context;
	private LinearLayout notifyLayout;
	
	/**
	 * All program videos read from ProgramDao for a type 18 tab; refreshListView pages through
	 * this list.
	 */
	private ArrayList<ProgramEntity.ProgramVideoBean.ProgramVideo> programVideos = new ArrayList<ProgramEntity.ProgramVideoBean.ProgramVideo>();
	private ArrayList<String> videoTitles = new ArrayList<String>();
	/**
	 * Videos already paged out to a content task, in order; its size is the offset where the next
	 * page of nine starts.
	 */
	private List<ProgramEntity.ProgramVideoBean.ProgramVideo> loadedVideos = new ArrayList<ProgramEntity.ProgramVideoBean.ProgramVideo>();
	/**
	 * Half-open range [pageStart, pageEnd) of programVideos covered by the most recent page.
	 */
	private int pageStart = 0;
	private int pageEnd = 0;
	
	private ArrayList<LiveScheduleInfo> scheduleList = new ArrayList<LiveScheduleInfo>();
	
	private Timer refreshTimer = null;
	
	private int pendingCount = 0;
	
	private ArrayList<InfoTitle> notifyInfos = null;
	private boolean notifyClosed = false;
	
	private int lastType = -1;
	
	List<RecommendData> recommendList = new ArrayList<RecommendData>();
	
	/**
	 * Gets a LayoutInflater from the context's system services, used for every page view built
	 * later.
	 */
	public PagerTabAdapter(List<LiveInteractTab> tabs, Context context){
		for(int i = 0; i < loadTasks.size(); i++){
			loadTasks.get(i).cancel(true);
		}
		viewCache.clear();
		this.tabs = tabs;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}

	/**
	 * POSITION_NONE marks every page as changed, so each notifyDataSetChanged destroys and
	 * re-instantiates the live pages through getTabView; without it a tab going from loading to
	 * loaded would keep its old view.
	 */
	@Override
	public int getItemPosition(Object object)
	{ 
		return POSITION_NONE;
	}
	
	@Override
	public int getCount() {
		return tabs == null ? 0 : tabs.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Builds or refreshes the page from the cached view for this position and inserts it at child
	 * index 0; the returned view is the key isViewFromObject compares against.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = getTabView(position, viewCache.get(position));

		container.addView(view, 0);
		Logger.debug("PagerTabAdapter", "instantiateItem position " + position);
		return view;
	}

	/**
	 * With POSITION_NONE this runs for each live page on every data change, before instantiateItem
	 * builds it again.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(viewCache.get(position));
		Logger.debug("PagerTabAdapter", "destroyItem position " + position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return tabs == null ? "" : tabs.get(position).getName();
	}

	/**
	 * Chooses the page by tab status: PENDING inflates a loading view and starts the type's load,
	 * RUNNING shows a new loading view, and any other status builds the type's content view when
	 * the type is non-zero or convertView exists without the built tag. Otherwise, and for an
	 * index outside the tab list, convertView is returned as given. Whatever is returned is stored
	 * in viewCache for the index.
	 */
	public View getTabView(int index, View convertView){
		if(tabs != null && tabs.size() > 0 && tabs.size() > index){
			LiveInteractTab tab = tabs.get(index);
			int type = tab.getType();
			TabViewHolder tabHolder = new TabViewHolder();
			if(tab.getStatus() == Status.PENDING){
				convertView = inflater.inflate(R.layout.live_interact_tab_loading, null);
				tabHolder.adapter = this;
				tabHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.live_interact_loading);
				loadTask = new LoadTabContentTask(context);
				switch (type) {
				// Type 18 first reads the stored program videos; refreshListView then attaches the
				// next page of their ids to the task and starts it.
				case 18 :
					this.programVideos = ProgramDao.getAll(context);
					refreshListView(index, type, loadTask, tab);
					break;
				// These types load straight from the tab's path with no extra setup before
				// execute.
				case 33:
				case 34:
				case 39:
				case 44:
				case 65:
					loadTask.execute(index, type, this, tab.getPath());
					break;
				case 100:
					loadTask.execute(index, tab.getRefreshType(), this, tab.getPath());
				default:
					loadTask = null;
					if(convertView == null)
						convertView = inflater.inflate(R.layout.live_interact_tab_unsupport, null);
					break;
				}
				// Marking RUNNING here means a rebuild while the task is in flight shows the
				// loading view instead of starting a second task.
				tab.setStatus(Status.RUNNING);
				// Only tasks left non-null by the switch are recorded, keyed by tab index.
				if(loadTask != null)
					loadTasks.put(index, loadTask);
			} else if(tab.getStatus() == Status.RUNNING){
				convertView = inflater.inflate(R.layout.live_interact_tab_loading, null);
			}else if((convertView != null && convertView.getTag() == null) || tab.getType() != 0){
				switch (type) {
				case 39 : 
					convertView = inflater.inflate(R.layout.easysee_view_2, null);
					MyListView listView = (MyListView)convertView.findViewById(R.id.easysee_view_2_lv);
					List<RecommendData> list = new ArrayList<RecommendData>();
					RecommendArea data = null;
					// The bound info is cast to RecommendArea; with no bound data or info the list
					// stays empty and no adapter is set.
					if(tab.getBindData() != null)
						data = (RecommendArea) tab.getBindData().getInfo();
					if(data != null){
						data.setAreaName(tab.getName());
						list = data.getData();
					}
					// The header label joins area label and tab name with a dash, e.g. label "A"
					// and name "B" give "A-B", while an empty label gives just "B".
					if(list != null && list.size() > 0)
						listView.setAdapter(new ThreeRecommendAdapter(context, list, tab.getAreaLable() + (TextUtils.isEmpty(tab.getAreaLable()) ? "" : "-") + tab.getName(), 10039));
					break;
				case 44 :
					convertView = inflater.inflate(R.layout.channel_new_activity_gridview, null);
					GridView gridView = (GridView)convertView.findViewById(R.id.channel_new_right);
					RecommendArea recommend = null;
					if(tabs.get(index).getBindData() != null){
						recommend = (RecommendArea) tab.getBindData().getInfo();
					}
					if(recommend != null && recommend.getData() != null ){
						List<RecommendData> lists = recommend.getData();
						gridView.setAdapter(new GridAdapter(context,lists));
					}
					break;
				case 65 :
					// If the passed view is already this type's pull-to-refresh layout, only its
					// grid adapter is notified, keeping scroll position and listeners instead of
					// inflating again.
					if(convertView != null && convertView.findViewById(R.id.pull_to_refreshview) != null){
						GridView gv = (GridView)convertView.findViewById(R.id.recommend_new_grid);
						if(gv.getAdapter() != null)
							((RecommendAdapter)(gv.getAdapter())).notifyDataSetChanged();
						break;
					}
					convertView = inflater.inflate(R.layout.live_recommend_new_activity_gridview, null);
					final PullToRefreshView recommendRefreshView = (PullToRefreshView)convertView.findViewById(R.id.pull_to_refreshview);
					recommendRefreshView.init();
					// A pull waits 2000 ms, stamps the refresh time, then sets the tab back to
					// PENDING; the following notifyDataSetChanged rebuilds the page, which starts
					// a new load.
					recommendRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

						@Override
						public void onHeaderRefresh(final PullToRefreshView view) {
							view.postDelayed(new Runnable() {
								
								@Override
								public void run() {
									view.onHeaderRefreshComplete(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA).format(new Date()));
									tab.setStatus(LiveInteractTab.Status.PENDING);
									notifyDataSetChanged();
								}
							}, 2000);
						}
					});
					GridView recommendGridView = (GridView)convertView.findViewById(R.id.recommend_new_grid);
					if(tab.getBindData() != null){
						RecommendArea info = (RecommendArea) tab.getBindData().getInfo();
						if(info != null){
							RecommendAdapter adapter = new RecommendAdapter(context, info.getData());
							adapter.setIndex(index);
							recommendGridView.setOnScrollListener(null);
							recommendGridView.setAdapter(adapter);
							// The click position indexes back into info.getData(), read again when
							// the item is tapped.
							recommendGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
									((RecommendData) info.getData().get(position)).dealWithClickType(context, null);
								}
							});
						}
					}
					break;
				case 34 :
					// Same reuse check as type 65, here notifying the schedule list's adapter.
					if(convertView != null && convertView.findViewById(R.id.pull_to_refreshview) != null){
						ListView lv = (ListView)convertView.findViewById(R.id.live_list);
						((LiveScheduleAdapter)(lv.getAdapter())).notifyDataSetChanged();
						break;
					}
					convertView = inflater.inflate(R.layout.live_statellitetv_layout, null);
					final PullToRefreshView satelliteRefreshView = ((PullToRefreshView)convertView.findViewById(R.id.pull_to_refreshview));
					satelliteRefreshView.init();
					// Same delayed refresh-to-PENDING cycle as type 65.
					satelliteRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

						@Override
						public void onHeaderRefresh(final PullToRefreshView view) {
							view.postDelayed(new Runnable() {
								
								@Override
								public void run() {
									view.onHeaderRefreshComplete(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA).format(new Date()));
									tab.setStatus(LiveInteractTab.Status.PENDING);
									notifyDataSetChanged();
								}
							}, 2000);
						}
					});
					ListView listView2 = (ListView)convertView.findViewById(R.id.live_list);
					// This local shadows the scheduleList field and stays null when the tab has no
					// bound data.
					ArrayList scheduleList = null;
					if(tabs.get(index).getBindData() != null){
						scheduleList =(ArrayList) tab.getBindData().getInfo();
					}
					LiveScheduleAdapter adapter = new LiveScheduleAdapter(context, null, scheduleList);
					adapter.setIndex(index);
					listView2.setOnScrollListener(null);
					listView2.setAdapter(adapter);
					break;
				case 100:
					// Type 100 is the error page: it shows the code, or code:msg when a message
					// exists, e.g. code 500 with msg "busy" gives "500:busy".
					convertView = inflater.inflate(R.layout.live_interact_tab_refresh, null);
					Button button = (Button) convertView.findViewById(R.id.refresh_bt);
					TextView infoText = (TextView) convertView.findViewById(R.id.ErrInfo);
					BaseEntity bindData = tab.getBindData();
					if(bindData != null){
						infoText.setText(bindData.getCode() + (TextUtils.isEmpty(bindData.getMsg()) ? "" : (":" + bindData.getMsg())));
					}
					// Retry restores the type saved in refreshType, resets refreshType to 0 and
					// sets PENDING, so the rebuild starts that type's load again.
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
					break;
				}
				// Tag true marks a fully built content view; the branch check above treats a
				// passed view without this tag as still needing to be built.
				convertView.setTag(true);
			}
		}
		Logger.debug("PagerTabAdapter", "the same view :" + (viewCache.size() > index ? convertView == viewCache.get(index) : false) + " position :" + index +  " convertView :" + convertView + " tag :" + (convertView == null ? "null" : convertView.getTag()));
		// Every outcome is cached, loading views included, so the next instantiateItem and
		// destroyItem act on this view.
		viewCache.put(index, convertView);
		return convertView;
	} 
	
	/**
	 * Stores a finished load on the tab and marks it COMPLETED. Type and refresh type are replaced
	 * by the values given, so a result delivered with type 100 turns the page into the retry view,
	 * whose button later restores refreshType. notifyDataSetChanged then rebuilds the pages, and
	 * the cached view for the index is invalidated. An index beyond the tab list is ignored.
	 */
	public void onTabLoaded(int index, int type, int refreValue, BaseEntity<? extends Object> result){
		if(this.tabs != null && this.tabs.size() > index){
			LiveInteractTab tab = tabs.get(index);
			tab.setBindData(result);
			tab.setStatus(Status.COMPLETED);
			tab.setType(type);
			tab.setRefreshType(refreValue);
			LoadTabContentTask task = loadTasks.get(index);
			loadTasks.put(index, null);
			notifyDataSetChanged();
			viewCache.get(index).invalidate();
		}
	}

	/**
	 * Moves the next page of up to nine videos from programVideos into loadedVideos, collects
	 * their content ids and starts the task with them. With 20 videos, successive calls cover 0-9,
	 * 9-18, then 18-20 because 18+9 exceeds 20, and after that an empty range 20-20. A null or
	 * empty programVideos gives an empty id array.
	 */
	private void refreshListView(final int index, final int type, final LoadTabContentTask task, 
			final LiveInteractTab tab) {
		Logger.info("PagerTabAdapter", "refreshListView");
		pageStart = 0;
		pageEnd = 0;
		if (programVideos != null && !programVideos.isEmpty()) {
			// Fewer stored videos than were already paged out means the list changed, so paging
			// restarts from 0.
			if (loadedVideos.size() > programVideos.size()) {
				loadedVideos.clear();
			}
			if (loadedVideos.size()+9<=programVideos.size()) {
				pageStart = loadedVideos.size()<=0?0:loadedVideos.size();
				pageEnd = loadedVideos.size()+9;
				loadedVideos.addAll(programVideos.subList(loadedVideos.size()<=0?0:loadedVideos.size(), loadedVideos.size()<=0?loadedVideos.size()+9:loadedVideos.size()+9));
			}else{
				pageStart = loadedVideos.size()<=0?0:loadedVideos.size();
				pageEnd = programVideos.size();
				loadedVideos.addAll(programVideos.subList(loadedVideos.size()<=0?0:loadedVideos.size(), programVideos.size()));
			}
		}
		// Array length is the page size, from 0 to 9.
		String[] idarr = new String[pageEnd-pageStart];
		// position inside the current page of nine
		for (int i = pageStart; i < pageEnd; i++) {
			// The index inside the page is i minus the page's first offset. For pageStart=9,
			// i=9 maps to slot 0.
			idarr[i - pageStart] = programVideos.get(i)
					.getContentId();
		}
		// Ids are set before execute so the task has them when it starts.
		task.setLiveids(idarr);
		task.execute(index, type, this, tab.getPath());
	}

	/**
	 * Tapping the info text opens LiveNotificationsActivity with the InfoTitle held in the view's
	 * tag as the ACTION_NOTIFICATION extra; the close button hides the notification bar and
	 * records that it was closed.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_notify_info:
			Bundle bundle = new Bundle();
			Intent intent = new Intent(context, LiveNotificationsActivity.class);
			bundle.putParcelable("ACTION_NOTIFICATION", (InfoTitle) view.getTag());
			intent.putExtras(bundle);
			context.startActivity(intent);
			break;
		case R.id.close_notify:
			notifyClosed = true;
			notifyLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Pairs a loading view's progress bar with the adapter that created it.
	 */
	public class TabViewHolder{
		public PagerTabAdapter adapter;
		public ProgressBar progressBar;
	}
}
