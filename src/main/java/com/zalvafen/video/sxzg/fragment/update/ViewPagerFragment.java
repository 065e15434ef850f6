/*
 * Hosts a tab indicator over a ViewPager whose pages come from a PageTabFragmentAdapter.
 * onCreateView picks the tab source in order: navigation tabs, then the list given through
 * setTabs, otherwise a network load by path that switches between loading, content, empty and
 * error states. For a preset list, the second tab's type chooses a page listener that reports
 * visibility through loadingCallback according to whether the selected page's fragment is editing.
 * Callers can ask for the second tab at once with selectSecondTab or on the next resume with
 * setSwitchOnResume.
 */
package com.zalvafen.video.sxzg.fragment.update;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.google.gson.reflect.TypeToken;
import com.zalvafen.http.ApiRequest;
import com.zalvafen.http.HttpRequestBuilder;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.BasicLiveInteractTab;
import com.zalvafen.video.sxzg.beans.LiveInteractTab;
import com.zalvafen.video.sxzg.beans.NewLiveInteractNavigation;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.beans.staticbean.TabStaticEntity;
import com.zalvafen.video.sxzg.fragment.BaseFragment;
import com.zalvafen.video.sxzg.fragment.adapter.PageTabFragmentAdapter;
import com.zalvafen.video.sxzg.ui.activity.LoadingActivity;
import com.zalvafen.video.sxzg.util.AppConfig;
import com.zalvafen.video.sxzg.util.CollectionUtils;
import com.zalvafen.video.sxzg.util.Logger;
import com.zalvafen.video.sxzg.util.StringUtils;
import com.zalvafen.video.sxzg.util.ViewStateHelper;
import com.zalvafen.view.FixedSpeedScroller;
import com.zalvafen.view.TabPageIndicator;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 显示标签页的ViewPager框架，用于用户中心的收藏/历史等页面
 *
 */
public class ViewPagerFragment extends BaseFragment implements View.OnClickListener
{
    /**
     * Sent as the "path" parameter of the tab request in loadTabs, so it must be set before the
     * view is created when no tabs are given.
     */
    private String path;
    private View rootView;
    /**
     * Inserted into the R.string.empty text when there are no tabs.
     */
    private String emptyHint;
    private TabPageIndicator indicator;
    private NewLiveInteractNavigation navigation;
    private ViewPager viewPager;
    private PageTabFragmentAdapter adapter;
    /**
     * Replaced on each loadTabs call, including retries from the error view.
     */
    private ApiRequest<TabStaticEntity<List<BasicLiveInteractTab>>> dataLoader;
    
    /**
     * Only replaced by setTabs with a non-empty list.
     */
    private List<LiveInteractTab> tabs;
    
    /**
     * Set by the parent and consumed once: onResume clears it before selecting the second tab.
     */
    private boolean switchOnResume;
    
    private LoadingActivity.OnTabBarVisibilityListener loadingCallback;
    
    @Override
    public void onAttach(Activity activity)
    {
    	super.onAttach(activity);
    	Logger.debug("ViewPagerFragment","onAttach");
    }
    
    @Override
	public void onResume() {
		if (switchOnResume) {
			switchOnResume = false;
			selectSecondTab();
		}
		super.onResume();
	}
    
    /**
     * Index 1 is the second tab; both null checks let this be called before onCreateView has
     * created the views, in which case it does nothing. The indicator and pager are both set so
     * they stay in step.
     */
    public void selectSecondTab(){
    	if(indicator != null){
    		indicator.setCurrentItem(1);
    	}
    	if(viewPager != null){
    		viewPager.setCurrentItem(1);
    	}
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	Logger.debug("ViewPagerFragment","onAttach");
    }
    @Override
    public void setPath(String path)
    {
        this.path = path;
    }

    @Override
    public void setEmptyHint(String emptyHint)
    {
        this.emptyHint = emptyHint;
    }

	public void setSwitchOnResume(boolean switchOnResume) {
		this.switchOnResume = switchOnResume;
	}
	
	public void setLoadingCallback(LoadingActivity.OnTabBarVisibilityListener callback) {
		this.loadingCallback = callback;
	}

	/**
	 * Each non-empty list gets a new adapter on the child fragment manager; an empty or null list
	 * hides the content and shows the empty message instead.
	 */
	public void showTabs(List<? extends BasicLiveInteractTab> tabList)
    {
        if (CollectionUtils.isEmpty(tabList))
        {
            ViewStateHelper.getInstance().hideError(rootView);
            hideContent();
            ViewStateHelper.getInstance().showEmpty(rootView, StringUtils.format(ViewStateHelper.getInstance().getContext().getString(R.string.empty), emptyHint));
        } else
        {
            adapter = new PageTabFragmentAdapter(getChildFragmentManager(), tabList);
            viewPager.setAdapter(adapter);
            indicator.setViewPager(viewPager);
            showContent();
            ViewStateHelper.getInstance().hideError(rootView);
        }
    }
	
    public void setTabs(List<LiveInteractTab> tabList)
    {
       // A null or empty list is ignored and the previous tabs are kept.
       if(tabList != null && tabList.size() > 0){
    	   tabs = tabList;
       }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
    	
    	Logger.debug("ViewPagerFragment","onCreateView");
        rootView = inflater.inflate(R.layout.fragment_viewpager_layout, container, false);
        indicator = (TabPageIndicator) rootView.findViewById(R.id.indicator);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        initIndicator(indicator, viewPager);
        initBaseViews(rootView);
        // 通过反射替换ViewPager的Scroller以固定滑动时长
        try {
            Field mScroller; 
			
				// If the field lookup or assignment throws, the trace is printed and the pager
				// keeps its default scroller; getActivity() is non-null here because the view is
				// being created for an attached fragment.
				mScroller = ViewPager.class.getDeclaredField("mScroller");
				mScroller.setAccessible(true); 
				FixedSpeedScroller scroller = new FixedSpeedScroller(this.getActivity().getBaseContext(),new DecelerateInterpolator());
				scroller.setScrollDuration(200);
				mScroller.set(viewPager, scroller);
			} catch (Exception e) {
				
				e.printStackTrace();
			}
             
        // 判断是显示数据还是加载数据
        if (navigation != null && !CollectionUtils.isEmpty(navigation.getTabs()))
        {
            // Navigation tabs take priority over the preset list; only when neither has entries
            // does the last branch fetch them from the server.
            showTabs(navigation.getTabs());
        } else if(tabs != null && tabs.size() > 0){
        	adapter = new PageTabFragmentAdapter(getChildFragmentManager(), tabs);
        	viewPager.setAdapter(adapter);
        	indicator.setViewPager(viewPager);
        	// The checks below read tabs.get(1), so they apply only when there are at least two tabs.
        	// Types 82 and 83 select the favourites/history listener, and types 100 to 102 select
        	// the download listener.
        	if(tabs.size() > 1 && (tabs.get(1).getType() == 82 || tabs.get(1).getType() == 83)) {
        		// Example: the list from UserCenterFragment has type 83 second, so this listener
        		// is the one set.
        		setUserTabPageListener();
        		// The adapter gets the same callback; if setLoadingCallback was not called before
        		// the view was created, null is passed.
        		adapter.setLoadingListener(loadingCallback);
        	}
        	if (tabs.size() > 1 && (tabs.get(1).getType() == 100 || tabs.get(1).getType() == 101 || tabs.get(1).getType() == 102)) {
        		setGoldZonePageListener();
        		adapter.setLoadingListener(loadingCallback);
        	}
        } else
        {
            // The loading view stays up and content hidden until one of loadTabs' callbacks
            // replaces them.
            ViewStateHelper.getInstance().showLoading(rootView);
            hideContent();
            loadTabs();         
        }

        return rootView;
    }
    
    public void reloadTabsIfNeeded(){
    	// Refreshing needs both fragments present; each is refreshed only while in edit mode, then
    	// visibility false is reported. Whenever an adapter exists, downloads are paused and false
    	// is reported again, so loadingCallback must be non-null by then.
    	if (adapter != null && adapter.favoriteFragment != null && adapter.historyFragment != null ) {
    		if(adapter.historyFragment.isEditMode){
				adapter.refreshHistory();
			}
			if(adapter.favoriteFragment.isEditMode){
				adapter.refreshFavorite();
			}
			
			loadingCallback.onVisibilityChanged(false, 0);
		}
		if (adapter != null ) {
			adapter.pauseDownloads();
			
			loadingCallback.onVisibilityChanged(false, 0);
		}
    }
    
	/**
	 * Page 0 follows the favourites fragment and page 1 the history fragment: true is reported
	 * only while that fragment is in edit mode. If it is not created yet nothing is reported; any
	 * other page reports false. Example: moving to page 1 while history is editing calls
	 * onVisibilityChanged(true, 0).
	 */
	public void setUserTabPageListener() {
		// 页面切换监听
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			/**
			 * 页面切换的事件
			 */
			@Override
			public void onPageSelected(int arg0) {
				if (arg0 == 0) {
					if (adapter.favoriteFragment != null) {
						if (!adapter.favoriteFragment.isEditMode) {
							loadingCallback.onVisibilityChanged(false, 0);
						} else {
							loadingCallback.onVisibilityChanged(true, 0);
						}
					}

				} else if (1 == arg0) {
					
					if (adapter.historyFragment != null) {
						if (!adapter.historyFragment.isEditMode) {
							loadingCallback.onVisibilityChanged(false, 0);
						} else {
							loadingCallback.onVisibilityChanged(true, 0);
						}
					}

				} else {
					loadingCallback.onVisibilityChanged(false, 0);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

		});
	}

	/**
	 * Same rule as setUserTabPageListener, with the downloading fragment on page 0, the downloaded
	 * fragment on page 1, and their editing flags in place of isEditMode.
	 */
	public void setGoldZonePageListener() {
		// 页面切换监听
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			/**
			 * 页面切换的事件
			 */
			@Override
			public void onPageSelected(int arg0) {
				if (arg0 == 0) {
					if (adapter.downloadingFragment != null) {
						if (!adapter.downloadingFragment.editing) {
							loadingCallback.onVisibilityChanged(false, 0);
						} else {
							loadingCallback.onVisibilityChanged(true, 0);
						}
					}

				} else if (1 == arg0) {
					
					if (adapter.downloadedFragment != null) {
						if (!adapter.downloadedFragment.editing) {
							loadingCallback.onVisibilityChanged(false, 0);
						} else {
							loadingCallback.onVisibilityChanged(true, 0);
						}
					}

				} else {
					loadingCallback.onVisibilityChanged(false, 0);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

		});
	
	}
    @Override
    public void onDestroy()
    {
		super.onDestroy();
		Logger.debug("ViewPagerFragment","onDestroy");
	}
    
    @Override
    public void onDestroyView()
    {
		super.onDestroyView();
		Logger.debug("ViewPagerFragment","onDestroyView");
	}
    
    @Override
    public void onDetach()
    {
		super.onDetach();
		Logger.debug("ViewPagerFragment","onDetach");
	}
    
    Runnable slideAnimation = new Runnable(){

		@Override
		public void run() {
			TranslateAnimation transAnim = new TranslateAnimation(0, 0, 0, 100);// 每个这种Animation实现其中一个动画效果
			transAnim.setDuration(200);// 设置动画时长
			transAnim.startNow();
		}
	};
	
	Runnable fadeAnimation = new Runnable(){

		@Override
		public void run() {
			AlphaAnimation alphaAnim = new AlphaAnimation(0, 1);
			alphaAnim.setDuration(1000);
			alphaAnim.startNow();
		}
	};
    
    /**
     * Builds the request, adds the path parameter, builds the URL with
     * HttpRequestBuilder.getOmsPath and queues it on the shared request queue; both callbacks
     * first hide the loading view.
     */
    private void loadTabs()
    {
        dataLoader = new ApiRequest<TabStaticEntity<List<BasicLiveInteractTab>>>(new ApiRequest.ResponseListener<TabStaticEntity<List<BasicLiveInteractTab>>>()
        {
            @Override
            public void onSuccess(TabStaticEntity<List<BasicLiveInteractTab>> res)
            {
                hideLoading();
                // A null result or one with no tabs shows the empty message; otherwise the content
                // is shown and showTabs builds the adapter.
                if (res == null || CollectionUtils.isEmpty(res.getTabs()))
                {
                    showEmptyMessage(StringUtils.format(ViewStateHelper.getInstance().getContext().getString(R.string.empty), emptyHint));
                } else
                {
                	
                    showContent();
                    showTabs(res.getTabs());
                }
            }

            @Override
            public void onFailure(Response res)
            {
                hideLoading();
                // The error view's click listener is this fragment, so a tap goes to onClick and
                // retries.
                ViewStateHelper.getInstance().showError(rootView, StringUtils.format(ViewStateHelper.getInstance().getContext().getString(R.string.error), res.getMsg(), res.getCode())).setOnClickListener(ViewPagerFragment.this);
                hideContent();
            }
        });

        Map<String, String> params = new HashMap<String, String>();
        params.put("path", path);
        // The anonymous TypeToken subclass keeps the full generic type for Gson to parse the
        // response into.
        AppConfig.getInstance().getRequestQueue().add(dataLoader.createRequest(HttpRequestBuilder.getInstance().getOmsPath(params), new TypeToken<TabStaticEntity<List<BasicLiveInteractTab>>>()
        {
        }));
    }

    @Override
    public void onClick(View v)
    {
		// Only the error view registers this listener here; a tap hides the error and sends the
		// request again.
		ViewStateHelper.getInstance().hideError(rootView);
		loadTabs();
    }
}
