/*
 * Shows an auto-rotating banner carousel. The list constructor sizes the banner from the first
 * item's aspect ratio and builds one page view per item. A ViewPager adapter reports two extra
 * pages and maps positions onto the views modulo their count. The page listener jumps from an edge
 * page to its twin inside the range without animation, so swiping appears endless. A single-thread
 * scheduler fires every 8 seconds and posts to a main-thread handler that advances
 * currentPosition. Touching down stops the scheduler, lifting or cancelling restarts it, and
 * detaching from the window stops it.
 */
package com.zalvafen.video.sxzg.fragment.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.util.CollectionUtils;
import com.zalvafen.video.sxzg.util.ViewStateHelper;
import com.zalvafen.view.MyImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MyASView extends RelativeLayout {
	private List<RecommendData> data;
	private List<RelativeLayout> layoutList;
	private Context context;
	
	private ViewPager viewPager;
	private MyASView.ViewPagerAdapter2 adapter;
	private LayoutInflater inflater;
	private int currentPosition = 0;
	private ScheduledExecutorService scheduler = null;

	public MyASView(Context context) {
		super(context);
		this.context = context;		
	}
	
	public MyASView(Context context,List<RecommendData> data) {
		super(context);
		this.context = context;	
		this.data = data;
		initView();
	}
	
	private void initView(){
		View layout = LayoutInflater.from(context).inflate(R.layout.fragment_advertisement_viewpager, null);
		addView(layout);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		RelativeLayout vpLayout = (RelativeLayout) layout
				.findViewById(R.id.rlkv_layout);

		// The height falls back to a 480:70 ratio when the first item lacks a size; for example, a
		// 1080 px screen gives 1080*70/480 = 157. A 720x100 item gives 1080*100/720 = 150 instead.
		if (!CollectionUtils.isEmpty(data)) {
			int screenWidth = ViewStateHelper.getInstance().getScreenWidth();
			int height = 0;
			// 没有宽高信息时按480*70的比例
			if (data.get(0).getHeight() == 0 || data.get(0).getWidth() == 0) {
				height = screenWidth * 70 / 480;
			}else{
				height = screenWidth * data.get(0).getHeight() / data.get(0).getWidth();
			}
			// This cast requires the banner container's parent in the layout to be a LinearLayout.
			LinearLayout.LayoutParams vpLayoutParmas = (LinearLayout.LayoutParams) vpLayout
					.getLayoutParams();
			vpLayoutParmas.height = height;
			vpLayout.setLayoutParams(vpLayoutParmas);
			
			initViewPager(layout, inflater);
		}
	}
	
	private void initViewPager(View layout, LayoutInflater inflater) {
		// 以下实现循环播放KV效果
		viewPager = (ViewPager) layout.findViewById(R.id.vpkvmanger);
		// Pads [A,B] to [A,B,A] and then to [B,A,B,A], changing the list passed to the
		// constructor. With four views each wrap page has a distinct twin.
		if (data.size() == 2) {
			// 只有两张时前后各补一张重复图片
			data.add(2, data.get(0));
			data.add(0, data.get(1));
		}
		layoutList = new ArrayList<RelativeLayout>();
		viewPager.setTag(data);
		for (int i = 0; i < data.size(); i++) {
			RelativeLayout view = (RelativeLayout) inflater.inflate(
					R.layout.fragment_kv_item, null);
			final MyImageView kvimg = (MyImageView) view
					.findViewById(R.id.fragment_kv_image);		
			// A null entry still gets a page view, but without an image or listeners, so
			// layoutList keeps the same indexes as data.
			if (data.get(i) != null) {
				kvimg.setImage(data.get(i).getCover().toString());
				final int position = i;
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						data.get(position).dealWithClickType(context, null, null);
					}
				});
				// Returning false lets the click listener still fire after the touch pauses and
				// resumes rotation.
				view.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						try{
							if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){//开启广告定时自动轮播
								startAutoScroll();
							}else if(event.getAction() == MotionEvent.ACTION_DOWN){
								// Drops a tick that is already queued so the page does not advance
								// right after a finger goes down.
								if(handler.hasMessages(0)){
									handler.removeMessages(0);
								}
								stopAutoScroll();
							}
						}catch(Exception e){}
						
						return false;
					}
				});
			}
			layoutList.add(view);
		}
		adapter = new ViewPagerAdapter2();
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new PageChangeListener());
		scheduler = Executors.newScheduledThreadPool(1);
		scheduler.scheduleAtFixedRate(autoScrollTask, 8, 8, TimeUnit.SECONDS);
		if(scheduler.isShutdown()){
			startAutoScroll();
		}
	}
	
	/**
	 * Creates a scheduler only after a shutdown, so repeated lift events never stack two timers.
	 */
	private void startAutoScroll(){
		if(scheduler.isShutdown()){
			scheduler = Executors.newScheduledThreadPool(1);
			scheduler.scheduleAtFixedRate(autoScrollTask, 8, 8, TimeUnit.SECONDS);
		}
	}
	
	private void stopAutoScroll(){
		if(scheduler != null && !scheduler.isShutdown()){
			scheduler.shutdownNow();
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopAutoScroll();
	}
	
	/**
	 * Created on the thread that builds the view, so setCurrentItem runs on that looper even
	 * though the timer fires on a pool thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			currentPosition++;
			viewPager.setCurrentItem(currentPosition);
		};

	};
	
	Runnable autoScrollTask = new Runnable() {
		@Override
		public void run() {
			handler.sendEmptyMessage(0);
		}
	};
	
	private class ViewPagerAdapter2 extends PagerAdapter{
		@Override
		public int getCount() {
			// A single view gets one page and no wrap pages. With n views there are n+2 pages; for
			// example, 3 views give pages 0 to 4.
			if (layoutList != null) {
				if (layoutList.size() == 1) {
					return layoutList.size();
				}
				return layoutList.size() + 2;
			}
			return 0;
		}
	
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;// 判断是否由对象生成界面
		}
	
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Page 0 is treated as page n, so with 3 views page 0 and page 3 both map to view 0.
			// After removal the view is refreshed and added back, because another page position
			// may still map to it.
			if (position == 0)
				position = layoutList.size();
			container.removeView(layoutList.get(position
					% layoutList.size()));
			if (layoutList.get(position % layoutList.size())
					.getParent() == null) {
				((MyImageView) layoutList.get(
						position % layoutList.size()).findViewById(
						R.id.fragment_kv_image)).refreshImage();
				container.addView(layoutList.get(position
						% layoutList.size()));
			}
		}
	
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			if (position == 0)
				position = layoutList.size();
			// The same view can back two pages. It is detached before being re-added, and it is
			// added only while the container holds no more than n children.
			if (container.getChildCount() <= layoutList.size()) {
				if (container.getChildCount() != 0) {
					container.removeView(layoutList.get(position
							% layoutList.size()));
				}
				((MyImageView) layoutList.get(
						position % layoutList.size()).findViewById(
						R.id.fragment_kv_image)).refreshImage();
				container.addView(layoutList.get(position
						% layoutList.size()));
			}
			return layoutList.get(position % layoutList.size());
		}
	}
	
	private class PageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
			// When scrolling settles, page 0 jumps to page n and page n+1 jumps to page 1. With 3
			// views, 0 goes to 3 and 4 goes to 1, each pair showing the same view.
			if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
				int ci = viewPager.getCurrentItem();
				int count = viewPager.getAdapter().getCount() - 2;
				if (ci == 0) {
					viewPager.setCurrentItem(count, false);
				} else if (ci > count) {
					viewPager.setCurrentItem(1,
							false);
				}
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		
			
		}

		@Override
		public void onPageSelected(int arg0) {
			// Keeps the handler's next tick advancing from the page the user actually left
			// showing.
			currentPosition = arg0;
			if(arg0 > layoutList.size()){
			}
		}
		
	}
}
