/*
 * Shows paged video search results for a keyword and product, with a grid of hot search words
 * above them. onCreateView wires the views, queues the first hot-word request through
 * hotWordsHandler, and calls requestVideos with the arguments given by setSearchArguments.
 * requestVideos reads keyword, product and page from a Bundle and adds the sort-order and
 * filter-popup parameters held in selectedFilters. Its callback merges the results into videoList
 * according to loadMode, then refreshAdapter and updateLoadState update the adapter and the
 * pull-to-refresh view. The page number, total count and loadMode are shared by every request
 * path, so header refresh, footer load, sort change and filter change all go through the same
 * callback.
 */
package com.zalvafen.video.sxzg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.zalvafen.http.RequestCallback;
import com.zalvafen.net.search.SearchApi;
import com.zalvafen.net.search.SearchApiImpl;
import com.zalvafen.video.sxzg.adapter.HotWordAdapter;
import com.zalvafen.video.sxzg.adapter.SearchResultAdapter2;
import com.zalvafen.video.sxzg.beans.BaseEntity;
import com.zalvafen.video.sxzg.beans.HotWordInfo;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.beans.VideoEntity;
import com.zalvafen.video.sxzg.beans.VideoEntity.VidoeInfo.VideoBean;
import com.zalvafen.video.sxzg.beans.staticbean.StaticBean;
import com.zalvafen.video.sxzg.util.CollectionUtils;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.Logger;
import com.zalvafen.video.sxzg.util.ParamUtils;
import com.zalvafen.video.sxzg.util.StringUtils;
import com.zalvafen.video.sxzg.util.ViewStateHelper;
import com.zalvafen.view.FilterPopup;
import com.zalvafen.view.MyGridView;
import com.zalvafen.view.PullToRefreshView;
import com.zalvafen.view.ToastHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;

@SuppressLint("ValidFragment")
public class SearchResultFragment_new extends Fragment implements View.OnClickListener,RadioGroup.OnCheckedChangeListener,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener,FilterPopup.FilterPopupListener{
	
	private final int stateIdle = 0;
	private final int stateLoading = 1;
	private final int stateFailed = 3;
	private String keyword = "";
	private String productId = "0";
	/**
	 * Total reported by the server for the last result; loadNextPage compares pageNo * pageSize
	 * against it to decide when paging ends.
	 */
	private int totalCount = 0;
	private int pageSize = 20;
	/**
	 * Last non-empty hot-word response, stored by the network callback and read by showHotWords
	 * when message 1 is handled.
	 */
	private BaseEntity<ArrayList<HotWordInfo>> hotWordsEntity;
	private LinkedList<HotWordInfo> hotWords = new LinkedList<HotWordInfo>();
	/**
	 * True only after the user presses the refresh button, so the success or failure toast appears
	 * only for user-started refreshes; messages 1 and 3 clear it.
	 */
	private boolean hotWordsRefreshRequested;
	private RelativeLayout titleLayout = null;
	/**
	 * Number of point items at the head of videoList, passed to the adapter through
	 * setFirstItemCount.
	 */
	private int pointCount =0;
	/**
	 * Static, so the page number is shared by every instance of this class; resetState puts it
	 * back to 1 in onDestroy.
	 */
	private static int pageNo = 1;
	
	public ListView searchResultList;	
	public PullToRefreshView pullToRefreshView;
	public MyGridView hotWordGrid;
	public Button hotKeyRefreshButton;
	public ImageView hotWordsLoadingIcon;
	/**fragment root view*/
	private LinearLayout rootView;
	private TextView searchKeyView;
	private EditText searchInput;
	private LinearLayout noDataLayout;
	private SearchResultAdapter2 resultAdapter;
	private HotWordAdapter hotWordAdapter;
	private Context activityContext;
	private Bundle searchArguments;
	private AnimationDrawable loadingAnimation;
	private Button filterButton;
	private RadioGroup titleRadioGroup;
	private RadioButton relativeRadio;
	private RadioButton hotRadio;
	private RadioButton latestRadio;
	/**
	 * Sort-order entry last added to selectedFilters by updateFilterSelection, kept so it can be
	 * removed before the next one is added.
	 */
	private StaticBean currentFilter;
	/**
	 * Handles message 0 (request hot words), 1 (show them) and 3 (request failed); created in
	 * onCreateView before the first message is sent.
	 */
	private Handler hotWordsHandler;
	private final String logTag = SearchResultFragment_new.class.getSimpleName();
	/**
	 * The adapter is built over this same list object, so the callback clears and fills it in
	 * place and then notifies the adapter.
	 */
	private List<VideoBean> videoList = new ArrayList<VideoBean>();
	private SearchApi requester = new SearchApiImpl();
	
	/**
	 * -1 for the first load, 0 for a header refresh, 1 for a footer load, 2 for a sort or filter
	 * change; handleResult and updateLoadState branch on it.
	 */
	private int loadMode = -1;
 	/**
 	 * Sent as the "LoadingWay" flag; true for footer loads so onPreRequest does not show the
 	 * header spinner.
 	 */
 	private boolean loadingMore = false;
 	public FilterPopup filterPopup = null;
	public SearchResultFragment_new(){
 		
 	}
	/**
	 * Must be called before onCreateView, which passes this Bundle straight to requestVideos; it
	 * should hold "keyword", "productId" and "pno".
	 */
	public void setSearchArguments(Bundle args){
		this.searchArguments = args;
	}
	public void setSearchInput(EditText searchInput){
		this.searchInput = searchInput;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activityContext = activity;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// Only restores from saved state when no arguments were set, since the no-argument
		// constructor leaves the field null after recreation.
		if (searchArguments == null && savedInstanceState != null) {
			searchArguments = savedInstanceState.getBundle("searchArguments");
		}
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so a recreated fragment can find its search again in onCreate.
		outState.putBundle("searchArguments", searchArguments);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.info(logTag, "--> onCreateView");
		rootView = (LinearLayout) inflater.inflate(R.layout.search_result, container , false);
		searchResultList = (ListView) rootView.findViewById(R.id.search_result_list);
		searchKeyView = (TextView) rootView.findViewById(R.id.tv_search_key);
		noDataLayout = (LinearLayout) rootView.findViewById(R.id.search_nodata);
		pullToRefreshView = (PullToRefreshView)rootView.findViewById(R.id.search_pulltorefreshview);
		pullToRefreshView.setVisibility(View.VISIBLE);
		hotWordGrid = (MyGridView) rootView.findViewById(R.id.gv_hot_leizi);
		hotKeyRefreshButton = (Button) rootView.findViewById(R.id.search_hot_key_refresh);
		titleLayout = (RelativeLayout)rootView.findViewById(R.id.llyt_title);
		filterButton = (Button) rootView.findViewById(R.id.btn_search_filter);
		titleRadioGroup = (RadioGroup) rootView.findViewById(R.id.rg_title);
		relativeRadio = (RadioButton) rootView.findViewById(R.id.btn_search_relative);
		hotRadio = (RadioButton) rootView.findViewById(R.id.btn_search_hot);
		latestRadio = (RadioButton) rootView.findViewById(R.id.btn_search_latest);
		filterButton.setOnClickListener(this);
		relativeRadio.setOnClickListener(this);
		hotRadio.setOnClickListener(this);
		latestRadio.setOnClickListener(this);
		titleRadioGroup.setOnCheckedChangeListener(this);
		hotKeyRefreshButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Set before the request so the handler knows to show a toast for the result.
				hotWordsRefreshRequested = true;
				requestHotWords();
			}
		});
		hotWordsLoadingIcon = (ImageView) rootView.findViewById(R.id.iv_search_hotwords_loading);
		// The icon's background must be an AnimationDrawable, otherwise this cast throws
		// ClassCastException.
		loadingAnimation = (AnimationDrawable) hotWordsLoadingIcon.getBackground();
		initHotWordsHandler();
		// The handler must exist before this send; the message is queued, so the request starts
		// after onCreateView returns.
		hotWordsHandler.sendEmptyMessage(0);
		/**
		 * pause image loading while the list scrolls or flings
		 */
		PauseOnScrollListener listener=new PauseOnScrollListener(ImageLoader.getInstance(), true, true);
		searchResultList.setOnScrollListener(listener);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		// searchArguments must be non-null here, because requestVideos reads its keys directly.
		requestVideos(searchArguments);
		return rootView;
	}
	/**
	 * Overwrites keyword, productId and pageNo from the given Bundle; a missing "pno" gives page
	 * 0, since Bundle.getInt defaults to 0.
	 */
	private void requestVideos(final Bundle searchArguments){
		keyword = searchArguments.getString("keyword");
		productId = searchArguments.getString("productId");
		pageNo = searchArguments.getInt("pno");
		// Must run before buildFilterParams so the sort-order entry matches the currently checked
		// radio button.
		updateFilterSelection();
		List<NameValuePair> list = buildFilterParams();
		requester.searchVideosByProduct(keyword, pageSize, pageNo, productId, list, VideoBean.getOtherAttrForMovie(), new RequestCallback() {
			@Override
			public void onRequestSuccess(int type, Object o) {
				handleResult(type,(VideoEntity) o);
			}
			@Override
			public void onPreRequest(int type) {
				// A missing "LoadingWay" reads as false, so every request except a footer load
				// shows the header spinner.
				if (!searchArguments.getBoolean("LoadingWay")) {
					pullToRefreshView.setVisibility(View.VISIBLE);
					pullToRefreshView.showHeaderRefreshing();	
				}
			}
			public void handleResult(int type, VideoEntity entity) {
				// Both indicators are completed whichever one started the request.
				pullToRefreshView.onHeaderRefreshComplete();
				pullToRefreshView.onFooterRefreshComplete();
				// When there is no entity or info, or when both the data list and the point list
				// are empty, a refresh or footer load keeps the loaded items, otherwise the no-data
				// view is shown. Because && binds tighter than ||, one
				// non-empty list is enough to take the else branch.
				if (entity == null || entity == null || entity.getInfo() == null || CollectionUtils.isEmpty(entity.getInfo().getData()) && CollectionUtils.isEmpty(entity.getInfo().getPoint())) {
					// Empty result while items are shown: an empty list goes to updateLoadState,
					// which rolls back pageNo and shows a toast. For example, a footer load of
					// page 3 that returns nothing sets pageNo back to 2, so the next footer load
					// asks for page 3 again.
					if ((loadMode == 0 || loadMode == 1) && !videoList.isEmpty() && resultAdapter != null) {
						updateLoadState(new ArrayList<VideoBean>());
					} else {
						pullToRefreshView.setVisibility(View.GONE);
						noDataLayout.setVisibility(View.VISIBLE);
						searchKeyView.setVisibility(View.GONE);
					}
				} else if (entity.getInfo() != null) {
					List<VideoBean> lists = new ArrayList<VideoBean>();
					List<VideoBean> pointList  = new ArrayList<VideoBean>();
					// Only items with content mode 1 are kept; all others are logged and dropped.
					for (VideoBean video : entity.getInfo().getData()) {
						if (1 == video.getContentMode()) {
							lists.add(video);
						}
						Logger.debug(logTag, "contentMode="+video.getContentMode());
					}
					if (!CollectionUtils.isEmpty(entity.getInfo().getPoint())) {
						for (VideoBean video : entity.getInfo().getPoint()) {
							if (1 == video.getContentMode()) {
								pointList.add(video);
							}
							Logger.debug(logTag, "contentMode="+video.getContentMode());
						}
					}
					totalCount = entity.getInfo().getTotal();
					// Modes 0 and 2 replace the list; mode 1 appends the new page, and mode -1
					// appends to the empty list of a first load.
					if (loadMode != -1) {	
						/**the loadMode equal to 0 or 2,need to clear the list data , because the listview need to show new data.*/
						switch (loadMode) {
						case 2:
							videoList.clear();
							pointCount = 0;
							break;
						case 0:
							videoList.clear();
							pointCount = 0;
							break;
						default:
							break;
						}	
					}
					// Point items are added before the regular results, and pointCount records how
					// many there are for the adapter. pointCount is reset when the list is cleared,
					// and otherwise keeps its previous value when a page has no point items.
					if (!CollectionUtils.isEmpty(pointList)) {
						videoList.addAll(pointList);
						pointCount = pointList.size();
					} 
					if(!CollectionUtils.isEmpty(lists)) {
						videoList.addAll(lists);
					}
					// Called only on a non-empty response, after videoList holds the merged items.
					refreshAdapter();
				}
			}
			@Override
			public void onRequestFail(int type, Response rsp) {
				pullToRefreshView.onHeaderRefreshComplete();
				pullToRefreshView.onFooterRefreshComplete();
				// A failed request hides the list and shows the no-data view, even when earlier
				// pages were loaded.
				pullToRefreshView.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.VISIBLE);
				searchKeyView.setVisibility(View.GONE);
				Logger.error(logTag, "Error code:"+rsp.getCode()+"\nError message:"+rsp.getMsg());
			}
			
		});
	}
	/**
	 * The first call creates the adapter over videoList; later calls update the point count and go
	 * through updateLoadState, which notifies the adapter only in modes 0, 1 and 2.
	 */
	public void refreshAdapter() {
		updateTitle();
		if(resultAdapter == null){
			resultAdapter = new SearchResultAdapter2(activityContext, videoList);
			resultAdapter.setLazyLoadImage(false);
			resultAdapter.setFirstItemCount(pointCount);
			searchResultList.setAdapter(resultAdapter);
		}else{
			resultAdapter.setFirstItemCount(pointCount);
			updateLoadState(videoList);
		}
	}
	/**
	 * Makes the keyword label visible and, in SearchActivity, builds the title from three string
	 * resources, the keyword and totalCount.
	 */
	private void updateTitle() {
		searchKeyView.setVisibility(View.VISIBLE);
		if (activityContext instanceof SearchActivity) {
			String title = "";
			String key = "";
			// Takes the keyword from the fragment's own arguments when they exist, not from the
			// Bundle of the latest request.
			if (null != searchArguments)
				key = searchArguments.getString("keyword");
			else
				key = keyword;
			// Keys longer than 20 characters are cut to 17 plus "...", so a 25-character key is
			// shown as 20 characters.
			if (!TextUtils.isEmpty(key) && key.length() > 20)
				 key = key.substring(0, 17) + "...";
			String firstStr = ViewStateHelper.getInstance().getContext().getResources().getString(R.string.search_result_title_one);
			String secondStr = ViewStateHelper.getInstance().getContext().getResources().getString(R.string.search_result_title_two);
			String thirdStr = ViewStateHelper.getInstance().getContext().getResources().getString(R.string.search_result_title_three);
			title = firstStr + "\"" + key + "\"" + secondStr + totalCount + thirdStr;
			searchKeyView.setText(title);
		}
		if(activityContext instanceof ComplexListActivity){
			// In ComplexListActivity every new result scrolls the list back to the top.
			CommonUtils.scrollToTop(searchResultList);
		}
	}
	/**
	 * results is either videoList or the empty list passed from handleResult; an empty list means
	 * the request brought nothing to show.
	 */
	public void updateLoadState(List<VideoBean> results) {
		if (loadMode != -1) {
			switch (loadMode) {
			case 0:
				if (CollectionUtils.isEmpty(results)) {
					// An empty refresh resets pageNo to 0, so the next header refresh again asks
					// for page 1.
					pageNo = 0;
					pullToRefreshView.onHeaderRefreshComplete();
					ToastHelper toastHelper = new ToastHelper(getActivity());
					toastHelper.showToast(getActivity().getResources().getString(R.string.getData_failure), 0);
				} else {
					SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
					Date currentDate = new Date(System.currentTimeMillis());
					String lastUpdatedTime = format.format(currentDate);
					// Completes the header with the current time, formatted as the last-updated
					// label.
					pullToRefreshView.onHeaderRefreshComplete(lastUpdatedTime);
				}
				resultAdapter.notifyDataSetChanged();
				break;
			case 1:
				if (CollectionUtils.isEmpty(results)) {
					// Undoes the increment made by loadNextPage, so the failed page is requested
					// again next time.
					pageNo -= 1;
					pullToRefreshView.onFooterRefreshComplete();
					ToastHelper toastHelper = new ToastHelper(getActivity());
					toastHelper.showToast(getActivity().getResources().getString(R.string.getData_failure), 0);
				} else {
					SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
					Date currentDate = new Date(System.currentTimeMillis());
					String lastUpdatedTime = format.format(currentDate);
					pullToRefreshView.onFooterRefreshComplete(lastUpdatedTime);
				}
				resultAdapter.notifyDataSetChanged();
				break;
			case 2:
				// In mode 2 an empty list means the new sort or filter matched nothing, so the
				// no-data view replaces the list.
				if (CollectionUtils.isEmpty(results)) {
					pullToRefreshView.setVisibility(View.GONE);
					noDataLayout.setVisibility(View.VISIBLE);
				}else {
					noDataLayout.setVisibility(View.GONE);
					pullToRefreshView.setVisibility(View.VISIBLE);
					/**the filter has modify, need to update the listview.*/
					resultAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;		
			}
		}
	}
	/**
	 * Starts the loading animation; a null or empty response sends no message, so only a non-empty
	 * result or a failure reaches the handler.
	 */
	private void requestHotWords() {
		loadingAnimation.start();
		requester.loadHotWords("/clt4/ppb/sxzg/khdclt5dlapp/3/index.json", new RequestCallback(){
			@Override
			public void onRequestSuccess(int type, Object o) {
				handleResult(type,(BaseEntity<ArrayList<HotWordInfo>>) o);
			}
			public void handleResult(int type, BaseEntity<ArrayList<HotWordInfo>> entity) {
				if(entity != null && !CollectionUtils.isEmpty(entity.getData())){
					hotWordsEntity = entity;
					hotWordsHandler.sendEmptyMessage(1);
				}
			}
			@Override
			public void onRequestFail(int type, Response rsp) {
				Logger.error(logTag, "code:" + rsp.getCode() +"Msg:" + rsp.getMsg());
				hotWordsHandler.sendEmptyMessage(3);
			}
		});
	}
	private void initHotWordsHandler() {
		// Created on the thread running onCreateView, so handleMessage runs on that thread's
		// looper and can touch the views.
		hotWordsHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					requestHotWords();
					break;
				case 1:
					showHotWords();
					// Toast only when the user pressed refresh, not for the automatic first load.
					if(hotWordsRefreshRequested){
						new ToastHelper(activityContext).showToast(activityContext.getResources().getString(R.string.get_hotwords_success), 0);
					}
					hotWordsRefreshRequested = false;
					break;
				case 3:
					hotWordsLoadingIcon.setVisibility(View.GONE);
					loadingAnimation.stop();
					if(hotWordsRefreshRequested){
						new ToastHelper(activityContext).showToast(activityContext.getResources().getString(R.string.get_hotwords_fail), 0);
					}
					hotWordsRefreshRequested = false;
					break;
				default:
					break;
				}
			}
		};	
	}
	/**
	 * Rebuilds hotWords from the stored response and attaches a new adapter each time, then hides
	 * the loading icon.
	 */
	private void showHotWords() {
		
		if (hotWords != null && !hotWords.isEmpty()) {
			hotWords.clear();
		}
		if(hotWordsEntity != null){
			hotWords.addAll(hotWordsEntity.getData());
		}
		if (hotWords != null && hotWords.size() > 0) {
			hotWordAdapter = null;
			// searchInput is the activity's search box, handed over through setSearchInput.
			hotWordAdapter = new HotWordAdapter(activityContext, hotWords, searchInput);
			hotWordGrid.setAdapter(hotWordAdapter);
			hotWordGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					noDataLayout.setVisibility(View.GONE);
					// Picking a hot word fills the search box; no search is started from here.
					String keyword = hotWords.get(position).getKeyword();
					searchInput.setText(keyword);
					// Puts the cursor after the inserted word.
					searchInput.setSelection(keyword.length());	
				}
			});
			hotWordAdapter.notifyDataSetChanged();
		}
		hotWordsLoadingIcon.setVisibility(View.GONE);
		loadingAnimation.stop();
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Logger.info(logTag, "--> onViewCreated");
		
		
	}
	@Override
	public void onStart() {
		super.onStart();
		Logger.info(logTag, "--> onStart");
		
	}
	@Override
	public void onResume() {
		super.onResume();
		Logger.info(logTag, "--> onResume");
	}
	/**
	 * The boolean parameter is the "LoadingWay" flag; it is distinct from the loadMode field.
	 * Paging stops when pageNo * pageSize exceeds totalCount: with 45 results, after page 3 (60 >
	 * 45) the all-loaded dialog appears and footer refresh is disabled, while after page 2 (40)
	 * page 3 is requested. With exactly 40 results, 40 > 40 is false, so page 3 is requested and
	 * comes back empty.
	 */
	public void loadNextPage(boolean loadMode) {
		if((pageNo * pageSize) > totalCount){
			new ToastHelper(activityContext).showDialog(null, getString(R.string.data_is_all_loaded), activityContext.getString(R.string.ok), null, true);
			pullToRefreshView.disableFooterRefresh();
			pullToRefreshView.onFooterRefreshComplete();
		}else {
			Bundle searchArgs = new Bundle();
			// Increment before building the Bundle, so requestVideos reads the new page number.
			pageNo++;
			searchArgs.putInt("pno", pageNo);
			searchArgs.putInt("psize", pageSize);
			searchArgs.putString("keyword", searchArguments.getString("keyword"));
			searchArgs.putString("productId",productId);
			searchArgs.putBoolean("LoadingWay", loadMode);
			requestVideos(searchArgs);
		}
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Starts at 0 so loadNextPage's check passes and the increment makes the request ask for
		// page 1.
		pageNo = 0;
		loadMode = 0;
		loadingMore = false;
		loadNextPage(loadingMore);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Mode 1 appends the next page to the list.
		loadMode = 1;
		loadingMore = true;
		loadNextPage(loadingMore);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		dismissFilter();
		// Resets the static page number along with the other search state.
		resetState();
	}
	private void resetState(){
		searchArguments = null;
		productId = "0";
		keyword = "";
		pointCount = 0;
		pageNo = 1;
		selectedFilters.clear();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search_filter:
			CommonUtils.hideSoftInput(v);
			// While the popup reports itself locked through setFilterSelected, clicks on the
			// filter button are ignored.
			if (!filterLocked) {
				// The first click creates the popup; later clicks show its window again below the
				// filter button.
				if (null == filterPopup ) {
					filterPopup = new FilterPopup(getActivity(), filterButton, "/clt4/home/clt4/qt/ssyh/index.json", this);
					filterPopup.setChannelFilter(false);
					if (null != filterPopup.getPopupWindow()) {
						filterPopup.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
							@Override
							public void onDismiss() {
							} 
						});
					}
				} else {
					if (null != filterPopup.getPopupWindow()) {
						filterPopup.getPopupWindow().showAsDropDown(filterButton);					
					}
				}
			}
			break;
		default:
			break;
		}
		
	}
	private void setArrowDown(Button filterButton2) {
		Drawable drawable= getResources().getDrawable(R.drawable.down_arrow);
		// setCompoundDrawables draws using the drawable's bounds, so they are set to its minimum
		// size first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		filterButton2.setCompoundDrawables(null, null, drawable, null);
	}
	private void setArrowWhite(Button filterButton2) {
		Drawable drawable= getResources().getDrawable(R.drawable.down_arrow_white);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		filterButton2.setCompoundDrawables(null, null, drawable, null);
	}
	//筛选框相关代码
	public ArrayList<StaticBean> selectedFilters = new ArrayList<StaticBean>();
	/**当前是否锁定*/
	private boolean filterLocked = false;
	/**
	 * Swaps the sort-order entry for the checked radio button; "relative" adds none, so no order
	 * parameter is sent.
	 */
	private void updateFilterSelection(){
		int radioButtonId = titleRadioGroup.getCheckedRadioButtonId();
		// Guards the case where onFilterResult replaced the list and the old entry is no longer in
		// it.
		if(selectedFilters.contains(currentFilter)){
			selectedFilters.remove(currentFilter);
		}
		switch (radioButtonId) {
		case R.id.btn_search_hot:
			currentFilter = new StaticBean();
			currentFilter.setTitle(activityContext.getString(R.string.filter_hot));
			currentFilter.setClickParam("&order=playcount");
			selectedFilters.add(currentFilter);
			break;
		case R.id.btn_search_latest:
			currentFilter = new StaticBean();
			currentFilter.setTitle(activityContext.getString(R.string.filter_new));
			currentFilter.setClickParam("&order=createtime");
			selectedFilters.add(currentFilter);
			break;
		default:
			break;
		}
	}
	/**
	 * Joins each non-blank click parameter with a trailing "&"; a hot sort alone gives
	 * "&order=playcount&" before parsing.
	 */
	private List<NameValuePair> buildFilterParams(){
		StringBuilder sb = new StringBuilder();
		for(StaticBean bean: selectedFilters){
			if(!StringUtils.isBlank(bean.getClickParam())){
				sb.append(bean.getClickParam());
				sb.append("&");
			}
		}
		List<NameValuePair> keys = ParamUtils.parseParams(sb.toString(), ",", new String[]{"productId","categoryname"});
		return keys;
	}

	@Override
	public void onFilterResult(Bundle filterArgs, boolean isChannelFilter, boolean reloadRequired, ArrayList<StaticBean> filterList) {
		// The popup's list replaces the current selections, including any sort-order entry.
		selectedFilters = filterList;
		// Keeps the current keyword and product, because the popup's arguments do not carry them;
		// requestVideos reads "keyword" and "productId" from these arguments.
		filterArgs.putString("keyword", keyword);
		filterArgs.putString("productId", productId);
		// Mode 2 makes the callback replace the list with the filtered results.
		loadMode = 2;
		requestVideos(filterArgs);
	}
	@Override
	public void setFilterSelected(boolean locked) {
		// Called by the popup; while true, onClick ignores the filter button.
		filterLocked = locked;
	}
	public void dismissFilter() {
		if (filterPopup != null && null != filterPopup.getPopupWindow()) {
			filterPopup.getPopupWindow().dismiss();
		}
	}
	@Override
	public void onCheckedChanged(RadioGroup groud, int checkId) {
			// Set first so the request below replaces the list instead of appending.
			loadMode = 2;
			int radioId = groud.getChildCount();  
			// Every child is cast to RadioButton; the checked one gets white text and the white
			// arrow, the others black text and the down arrow.
			for (int i = 0; i < radioId; i++) {  
				if(checkId == groud.getChildAt(i).getId()){
					((RadioButton)groud.getChildAt(i)).setTextColor(getResources().getColor(R.color.white));
					setArrowWhite((RadioButton)groud.getChildAt(i));
				}else{
					((RadioButton)groud.getChildAt(i)).setTextColor(getResources().getColor(R.color.black));
					setArrowDown((RadioButton)groud.getChildAt(i));
				}
			}  
		switch (checkId) {
		case R.id.btn_search_relative:
			// Each choice repeats the original search; the new sort order is picked up inside
			// requestVideos through updateFilterSelection.
			requestVideos(searchArguments);	
			CommonUtils.hideSoftInput(groud);
			break;
		case R.id.btn_search_hot:
			requestVideos(searchArguments);
			CommonUtils.hideSoftInput(groud);
			break;
		case R.id.btn_search_latest:
			requestVideos(searchArguments);
			CommonUtils.hideSoftInput(groud);
			break;

		default:
			break;
		}
	}
}
