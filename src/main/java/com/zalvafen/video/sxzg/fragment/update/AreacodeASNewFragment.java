/*
 * Shows an auto-scrolling banner of RecommendData covers in a ViewPager that loops by padding its
 * page count and jumping between matching pages when scrolling settles. setDataEntity supplies the
 * items before onCreateView, which sizes the banner from the screen width and builds one page per
 * item. A one-thread ScheduledExecutorService runs scrollTask every 8 seconds, which posts to
 * scrollHandler so that the page change happens on the handler's thread. Touches on a page stop
 * and restart that scheduler. currentPosition is shared by the handler's increment and
 * onPageSelected.
 */
package com.zalvafen.video.sxzg.fragment.update;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.beans.staticbean.DataStaticEntity;
import com.zalvafen.video.sxzg.fragment.BaseFragment;
import com.zalvafen.video.sxzg.util.CollectionUtils;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.view.MyImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AreacodeASNewFragment extends BaseFragment {

	protected static String TAG = AreacodeASNewFragment.class.getSimpleName();
	private ViewPager viewPager; //广告栏
	/**
	 * Last selected page; onPageSelected keeps it in step with swipes so the timer advances from
	 * the page actually shown.
	 */
	private int currentPosition = 0;
    private List<RelativeLayout> pageViews;
    private LoopPagerAdapter pagerAdapter;
    private DataStaticEntity<List<RecommendData>> dataEntity;
    /**
     * Stays null until initViewPager runs; start and stop use isShutdown to tell whether a timer
     * is running.
     */
    private ScheduledExecutorService scheduler = null;
	
    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            currentPosition++;
            viewPager.setCurrentItem(currentPosition);
        }
    };
    
    /**
     * Runs on the executor thread and only sends message 0, leaving the page change to
     * scrollHandler.
     */
    Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            scrollHandler.sendEmptyMessage(0);
        }

    };
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Shuts the timer down so no further messages are sent after the fragment is destroyed.
        stopAutoScroll();
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View convertView = inflater.inflate(R.layout.fragment_advertisement_viewpager, container,false);
		RelativeLayout rlkv_layout = (RelativeLayout) convertView.findViewById(R.id.rlkv_layout);
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Without at least one item the banner is neither sized nor filled, and the view is
		// returned empty.
		if (dataEntity != null && !CollectionUtils.isEmpty(dataEntity.getData())) {
			int rlkv_layout_width = metrics.widthPixels;
			// Default aspect is 70/480 in integer math: a 1080-pixel width gives 1080*70/480 =
			// 157.
			int rlkv_layout_height = rlkv_layout_width*70/480;
			if (dataEntity.getData().get(0).getHeight() != 0 && dataEntity.getData().get(0).getWidth() != 0) {
				// When the first item gives both dimensions, its ratio wins: width 1080, item
				// 720x300 gives 1080*300/720 = 450.
				rlkv_layout_height = rlkv_layout_width* dataEntity.getData().get(0).getHeight()/ dataEntity.getData().get(0).getWidth();
			} 
			LinearLayout.LayoutParams rlkvLayoutParams = (LinearLayout.LayoutParams) rlkv_layout.getLayoutParams();
			rlkvLayoutParams.height = rlkv_layout_height;
			rlkv_layout.setLayoutParams(rlkvLayoutParams);
			initViewPager(convertView,inflater);
		}
		return convertView;
	}

	public void setDataEntity(
			DataStaticEntity<List<RecommendData>> dataEntity) {
		this.dataEntity = dataEntity;
	}
    
	@Override
	public void onResume() {
		super.onResume();
		// Restarts only a timer that was shut down, for example by a touch; null means no pages
		// were built.
		if (scheduler != null && scheduler.isShutdown()){
			startAutoScroll();
		}
	}
	
	private void startAutoScroll() {
        // The isShutdown check keeps repeated touch releases from starting a second timer;
        // scheduler must already be non-null here.
        if (scheduler.isShutdown()){
            scheduler = Executors.newScheduledThreadPool(1);
            scheduler.scheduleAtFixedRate(scrollTask, 8000, 8000, TimeUnit.MILLISECONDS);
        }
    }
	
	private void stopAutoScroll() {
		if (scheduler != null && !scheduler.isShutdown())
			scheduler.shutdownNow();
	}
	
	
	/**
	 * ViewPager
	 */
	private void initViewPager(View convertView, final LayoutInflater inflater) {
		viewPager = (ViewPager) convertView.findViewById(R.id.vpkvmanger);
		// With exactly two items the list is padded: the two add calls turn [A,B] into [B,A,B,A].
		if (dataEntity.getData().size() == 2) {
			dataEntity.getData().add(2, dataEntity.getData().get(0));
			dataEntity.getData().add(0, dataEntity.getData().get(1));
		}
		pageViews = new ArrayList<RelativeLayout>();
		viewPager.setTag(dataEntity.getData());
		for (int i = 0; i < dataEntity.getData().size(); i++) {
			RelativeLayout item = (RelativeLayout) inflater.inflate(R.layout.fragment_kv_item, null);
			MyImageView fragment_kv_image = (MyImageView) item.findViewById(R.id.fragment_kv_image);
			if (dataEntity.getData().get(i) != null) {
				fragment_kv_image.setImage(dataEntity.getData().get(i).getCover().toString());
				// One exposure is recorded per page built, including any padded copies.
				CommonUtils.recordExposure(dataEntity.getData().get(i));
				final int position = i;
				item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dataEntity.getData().get(position).dealWithClickType(getActivity(),null,getFragmentManager());
					}
				});

				item.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						try {
							if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
								startAutoScroll();
							} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
								// On touch down, any pending scroll message is dropped and the
								// timer is shut down, so the page does not move under the finger.
								if (scrollHandler.hasMessages(0)) {
									scrollHandler.removeMessages(0);
								}
								stopAutoScroll();
							}
						} catch (Exception e) {
						} 
						// Returning false leaves the event unconsumed so the click listener still
						// fires.
						return false;
					}
				});

			}
			pageViews.add(item);
		}
		// 设置适配器
		pagerAdapter = new LoopPagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new PageChangeListener());
		// Any earlier timer is shut down before a new one is created, so rebuilding the view does
		// not leave two timers running.
		stopAutoScroll();
		scheduler = Executors.newScheduledThreadPool(1);
        scheduler.scheduleAtFixedRate(scrollTask, 8000, 8000, TimeUnit.MILLISECONDS);
	}

	/**
	 * 滚动时监听变化
	 */
	private class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
			// 滚动停止时，首尾页跳转以实现循环
			if (arg0 == 0) {
				int currpos = viewPager.getCurrentItem();
				// With 3 pages the count is 5 and endpos is 3; settling on 0 jumps to 3 and
				// settling on 4 jumps to 1, and each pair shows the same view.
				int endpos = viewPager.getAdapter().getCount() - 2;
				if (currpos == 0) {
					viewPager.setCurrentItem(endpos, false);
				} else if (currpos > endpos) {
					viewPager.setCurrentItem(1, false);
				}
				int index = viewPager.getCurrentItem(); 
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Keeps currentPosition on the visible page for the next timer tick.
		 */
		@Override
		public void onPageSelected(int pos) {
			// 要展示给用户的广告条目位置
			currentPosition = pos;
			if (pos > pageViews.size()) {
			}
		}
	}

	/**
	 * 滚动适配器
	 * 
	 */
	private class LoopPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// 多于一页时首尾各多出一页用于循环
			if (pageViews != null){
				// A single page gets no padding; otherwise two extra positions allow the
				// wrap-around jumps.
				if (pageViews.size() == 1) {
					return pageViews.size();
				} else {
					return pageViews.size() + 2;
				}
			} else {
				return 0;
			}
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Position 0 is mapped to size so that position % size gives page 0, the same mapping
			// as instantiateItem.
			position = position == 0 ? pageViews.size() : position;
			container.removeView(pageViews.get(position % pageViews.size()));
			RelativeLayout rl = pageViews.get(position%pageViews.size());
			if (rl.getParent() == null) {
				 ((MyImageView) rl.findViewById(R.id.fragment_kv_image)) .refreshImage();
				container.addView(pageViews.get(position % pageViews.size()));
			}
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// With 3 pages, positions 0 to 4 map to views 0, 1, 2, 0 and 1, so views are reused
			// and each must be removed from the container before it is added again.
			position = position == 0 ? pageViews.size() : position;
			if (container.getChildCount() <= pageViews.size()) {
				 if ( container.getChildCount()!=0) {
					 container.removeView(pageViews.get(position % pageViews.size()));
				}
				 ((MyImageView) pageViews.get(position%pageViews.size()).findViewById(R.id.fragment_kv_image)) .refreshImage();
				container.addView(pageViews.get(position % pageViews.size()));
			}
			// The view itself is the key object, matching the identity check in isViewFromObject.
			return pageViews.get(position % pageViews.size());
		}

	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
