/*
 * Pages through live-channel tabs, and the view each tab shows depends on that tab's status. A
 * PENDING tab shows a loading view and, for types 0–2, requests its schedule through VideoApi. The
 * callback goes to onTabLoaded, which stores the result, marks the tab COMPLETED, sets its type (3
 * on failure) and calls notifyDataSetChanged. Because getItemPosition returns POSITION_NONE, every
 * page is then rebuilt through getTabView, which shows the schedule list for types 0–2 or a retry
 * view for type 3. The retry view sets the tab back to PENDING with its original type.
 */
package com.zalvafen.video.sxzg.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.zalvafen.http.RequestCallback;
import com.zalvafen.d.a.videoapi.VideoApi;
import com.zalvafen.d.a.videoapi.VideoApiImpl;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.asynctasks.LiveInteractLoadScheduleTask;
import com.zalvafen.video.sxzg.beans.BaseEntity;
import com.zalvafen.video.sxzg.beans.LiveInteractTab;
import com.zalvafen.video.sxzg.beans.LiveScheduleInfo;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.db.DatabaseHelper;
import com.zalvafen.video.sxzg.db.ReminderDao;
import com.zalvafen.video.sxzg.listener.BundleListener;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.Logger;
import com.zalvafen.video.sxzg.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class LiveInteractScheduleTabAdapter extends PagerAdapter implements OnClickListener{

	private List<LiveInteractTab> tabs = new ArrayList<LiveInteractTab>();//直播频道导航栏详情数据
	
	private LiveInteractLoadScheduleTask loadTask;
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, LiveInteractLoadScheduleTask> loadTasks = new HashMap<Integer, LiveInteractLoadScheduleTask>();
	/**
	 * This holds the last view built for each position, handed back to getTabView for reuse and
	 * removed in destroyItem.
	 */
	private HashMap<Integer, View> tabViews = new HashMap<Integer, View>();
	private BundleListener scheduleListener;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * This is the index of the item playing now, set by tagSchedules. It is reset to -1 once the
	 * list has been scrolled to it.
	 */
	private int liveIndex=-1;
	private int liveTypeIndex=-1;
	private ReminderDao reminderDao;
	private Bundle arguments;
	private String filterText;
	
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager destroy and re-create every page on notifyDataSetChanged,
		// which is how a loaded tab swaps its loading view for content.
		return POSITION_NONE;
	}

	@Override
	public CharSequence getPageTitle(int position ){
		// The modulo keeps the index inside the list; the pager asks for no titles when getCount
		// is 0.
		return tabs.get(position%tabs.size()).getName().toUpperCase();
	}
	
	public LiveInteractScheduleTabAdapter(){
		
	}
	
	public LiveInteractScheduleTabAdapter(List<LiveInteractTab> tabs,Context context,Bundle arguments,BundleListener scheduleListener) {
		tabViews.clear();
		this.tabs = tabs;
		
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.arguments = arguments;
		this.scheduleListener = scheduleListener;
	}

	@Override
	public int getCount() {
		return tabs == null ? 0:tabs.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Positions are stored from 0 upward, so a map size greater than position means a view was
		// stored for it.
		View v = getTabView(position, tabViews.size()>position ? tabViews.get(position): null);
		try
		{
			// Adding a view that still has a parent throws, and the exception is swallowed here,
			// so a reused view is simply returned.
			container.addView(v, 0);
			Logger.debug("LivePagerTabAdapter", "instantiateItem position " + position);
		}catch(Exception e){}
		return v;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position,
			Object object) {
		container.removeView(tabViews.get(position));
		Logger.debug("LivePagerTabAdapter", "destroyItem position " + position);
	}

	public View getTabView(final int position, View convertView) {
		// An empty list or an out-of-range position skips all building, so the passed view is
		// stored and returned as is.
		if (tabs != null && tabs.size() > 0 && tabs.size() > position) {

		LiveInteractTab tab = tabs.get(position);
		final int type = tab.getType();
		
		LoadingHolder loadingHolder = new LoadingHolder();
		
		if (tab.getStatus() == LiveInteractTab.Status.PENDING) {
			convertView = inflater.inflate(R.layout.live_interact_tab_loading, null);
			loadingHolder.adapter = this;
			ProgressBar pb = (ProgressBar)convertView.findViewById(R.id.live_interact_loading);
			loadingHolder.progressBar = pb;
			
			loadTask = new LiveInteractLoadScheduleTask(context);
			boolean flag = true;
			switch(type){
			  
			  case 0:
			  case 1:
			  case 2:  
				flag=true;
				VideoApi api = new VideoApiImpl();
				
				// The tab's path must be numeric text, or parseInt throws.
				String path = CommonUtils.getPath(Integer.parseInt(tab.getPath()), false);
				
				api.getLiveSchedule(
						tab.getLiveId(), 
						path, 
						null, 
						new RequestCallback() {
							
							@Override
							public void onRequestSuccess(int id, Object entity) {
								handleSchedule(id, (BaseEntity<ArrayList<LiveScheduleInfo>>)entity);
							}
							
							@Override
							public void onRequestFail(int id, Response response) {
								BaseEntity<ArrayList<LiveScheduleInfo>> entity = new BaseEntity<ArrayList<LiveScheduleInfo>>();
								entity.setCode(response.getCode());
								entity.setMsg(response.getMsg());
								// On failure the tab becomes type 3 (the retry view), and
								// refreshType keeps the original type so the retry can restore it.
								onTabLoaded(position,3,type,entity);
							}
							
							public void handleSchedule(int id, BaseEntity<ArrayList<LiveScheduleInfo>> entity) {
								if (entity == null) {
									onTabLoaded(position,3,type,entity);
								}
								else {
									// On success the type is kept and refreshType is set to 0. A
									// null entity is handled like a failure.
									onTabLoaded(position,type, 0,entity);
								}
							}
						}
						);
			  	break;
			  	
			  default:
				  flag=false;
				  break;
			 }
			 
			 if(!flag)
			 {
				loadTask = null;
				if(convertView == null)
				{
					convertView = inflater.inflate(R.layout.live_interact_tab_unsupport, null);
				}
			 }
			// Every pending tab, of any type, is marked RUNNING so later passes keep its loading
			// view until onTabLoaded runs.
			tab.setStatus(LiveInteractTab.Status.RUNNING);
			if (loadTask != null) {
				loadTasks.put(position, loadTask);
			}
		} else if(tab.getStatus() == LiveInteractTab.Status.RUNNING || ((convertView == null || convertView.getTag() != null) && tab.getType() != 3 && tab.getType() != 0 && tab.getType() != 1 && tab.getType() != 2))
		{
		} else {
			ScheduleAdapter adapter;
			switch(type){
			  case 0:
			  case 1:
			  case 2:
				  
				// The list is rebuilt only when there is no view or the view lacks schedule_list,
				// so a completed list view is reused as it is.
				if(convertView == null || (convertView != null && ((ListView)convertView.findViewById(R.id.schedule_list)) == null))
				{
					convertView = (View)inflater.inflate(R.layout.live_detail_schedule_fragment, null);
					ListView schedule_list = (ListView)convertView.findViewById(R.id.schedule_list);
					ArrayList<LiveScheduleInfo> scheduleInfo = (ArrayList<LiveScheduleInfo>) tab.getBindData().getInfo();
					
					// The DAO must exist before tagSchedules runs, because tagSchedules checks
					// every item for a reminder.
					reminderDao = new ReminderDao(OpenHelperManager.getHelper(context,DatabaseHelper.class));
					
					this.tagSchedules(scheduleInfo);
					
					adapter = new ScheduleAdapter(context, scheduleInfo,reminderDao,scheduleListener);
					adapter.setDefaultLiveName(filterText);
					
					if(this.liveTypeIndex  != -1){
						adapter.setSelectedPosition(liveTypeIndex);
					}
					schedule_list.setAdapter(adapter);
					// When the live item is beyond index 4, the list scrolls so it shows fourth
					// from the top. For example, liveIndex 7 selects row 4. The index is then
					// cleared so later rebuilds do not scroll again.
					if(liveIndex >4){
						schedule_list.setSelection(liveIndex -3);
						liveIndex = -1;
					}
					
				}
				break;
			  case 3:
				  convertView = inflater.inflate(R.layout.live_interact_tab_refresh, null);
				  TextView errView = (TextView)convertView.findViewById(R.id.ErrInfo);
				  BaseEntity bindData = tab.getBindData();
				  if(bindData != null)
				  {
					  // The error text is built from the tab's message (empty when it has none)
					  // and its response code.
					  errView.setText(
							  StringUtils.format(
									  context.getString(R.string.error),
									  TextUtils.isEmpty(bindData.getMsg()) ? "" : bindData.getMsg(),
									  bindData.getCode()));
				  }
				  errView.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
							LiveInteractTab tab = tabs.get(position);
							
							// A retry marks the tab PENDING with the type restored from
							// refreshType, so the rebuild sends a new request.
							tab.setStatus(LiveInteractTab.Status.PENDING);
							tab.setType(tab.getRefreshType());
							tab.setRefreshType(0);
							
							notifyDataSetChanged();
					}
				  });
				  break;
			  default:
				  break;
			}
			
			// The tag marks the view as built; the RUNNING-branch check above reads it.
			convertView.setTag(true);
		}
		}

		Logger.debug("LivePagerTabAdapter", "the same view :" + (tabViews.size()>position ? (convertView == tabViews.get(position)) : false) + " position :" + position + " convertView :" + convertView + " tag :" + (convertView == null ? "null" : convertView.getTag()));
		tabViews.put(position, convertView);
		
		return convertView;
	}
	
	public void onTabLoaded(int position, int type, int refreshType, BaseEntity<? extends Object> entity){
		if (tabs == null || tabs.size() <= position) {
			// 如果没有数据，或者当前position位置不到的，直接返回
			return;
		}
		
		LiveInteractTab tab = tabs.get(position);
		tab.setBindData(entity);
		tab.setStatus(LiveInteractTab.Status.COMPLETED);
		tab.setType(type);
		tab.setRefreshType(refreshType);
		
		LiveInteractLoadScheduleTask task = loadTasks.get(position);
		// The entry for this position is kept but its value is set to null.
		loadTasks.put(position, null);
		
		this.notifyDataSetChanged();
		
		// This relies on getTabView having stored a view for this position before the request
		// finished.
		tabViews.get(position).invalidate();
		
	}

	public class LoadingHolder
	{
		public ProgressBar progressBar;
		public LiveInteractScheduleTabAdapter adapter;
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}
	
	public void tagSchedules(ArrayList<LiveScheduleInfo> schedules){
		if(schedules != null){
			
			// Either key may be missing; a missing key, or a value that fails to parse, leaves the
			// matching date null.
			String startTime = arguments.containsKey("startTime") ? arguments.getString("startTime") : null ;
			String endTime = arguments.containsKey("endTime") ? arguments.getString("endTime") : null;

			
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = null;
			Date end = null;

			
			try {
				if(!TextUtils.isEmpty(startTime)){
					date = format.parse(startTime);
				}
				
				if(!TextUtils.isEmpty(endTime)){
					end = format.parse(endTime);
				}
				
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			
			Boolean flag = true;
			Boolean showCurrent = true;
			
			boolean isFirstLive = false;
			// This ends as the index of the last item with live type 1, or -1 when there is none.
			liveTypeIndex = -1;
			for(int i=0;i<schedules.size();i++){
				LiveScheduleInfo info = schedules.get(i);
				info.getIsrecord();
				info.getState();
				info.getIsedit();
				
				String time = info.getStartTime();
				String endt = info.getEndTime();
				
				try {
					String contentId = info.getContentId();
					// The reminder flag is set before the null-time check, so items without times
					// can still get it.
					if(reminderDao.hasReminder(info.getpId(),contentId)){
						info.setRemindFlag("live_remind");
					}
					if(time == null || endt == null){
						continue;
					}
					date = format.parse(time);
					end = format.parse(endt);
					
					if(schedules.get(i).getLiveType() == 1 ){
						liveTypeIndex =  i;
					}
					
					String tvD = CommonUtils.getDuration(time, endt);
					info.tvDuration = tvD;
					
					if(!TextUtils.isEmpty(time) && !TextUtils.isEmpty(endt)){
						// Once one item is live, every later timed item is tagged forcast. With
						// now at 10:00 and items at 8–9, 9:30–10:30 and 11–12, the tags are
						// backSee, live (selected, liveIndex 1) and forcast. An item starting
						// exactly at the current instant, with its end still ahead, matches no
						// branch and keeps its previous tag.
						if(isFirstLive){//此直播已有一个已经播放或者正在播放
							info.setProductTag("forcast");
						}else if(date.before(CommonUtils.getCurrentDate()) && end.after(CommonUtils.getCurrentDate())){//当前正在播放
							if(flag){//第一个设置selected
								info.setSelected("selectedchannel");
								flag = false;
							}
							isFirstLive = true;
							liveIndex = i;
							info.setProductTag("live");
						}else if(date.after(CommonUtils.getCurrentDate())){//当前时间之后
							info.setProductTag("forcast");
						}else if(end.before(CommonUtils.getCurrentDate())){//当前时间之前
							info.setProductTag("backSee");
						}
					}else{
						if(isFirstLive){
							info.setProductTag("forcast");
						}else if(end.before(CommonUtils.getCurrentDate())){
							info.setProductTag("backSee");
						}else{
							info.setProductTag("forcast");
						}
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}

		}
	}

	public void setFilterText(String text) {
		// The text reaches ScheduleAdapter only when a schedule list is next built in getTabView.
		this.filterText = text;
	}
	

}
