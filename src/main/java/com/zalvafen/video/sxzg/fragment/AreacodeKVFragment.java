/*
 * Shows recommended items as a swipeable banner. Each page has a status tag, there is one
 * indicator dot per item and a title bar above, and the banner moves on by itself every five
 * seconds. The list comes in through setRecommendList before the view is created. onCreateView
 * sizes the banner from the screen width, then setupViews builds the dots, pages, click and touch
 * handlers, adapter and timer. With n > 1 pages the adapter adds positions 0 and n+1, which reuse
 * the views shown at n and 1. The page listener jumps back into 1..n from those positions, so
 * swiping never reaches an end. A scheduler thread posts to a Handler that advances the pager;
 * pressing a page stops the timer and lifting the finger starts it again.
 */
package com.zalvafen.video.sxzg.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.view.MyImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AreacodeKVFragment extends BaseFragment {
    protected static String TAG = AreacodeKVFragment.class.getSimpleName();

    // 装点点的ImageView数组
    private ArrayList<View> dotViews;
    // 滑动ViewPager
    private ViewPager viewPager;
    // 图片标题显示栏
    private TextView titleView;

    // 页卡视图集合
    private List<RelativeLayout> pageViews;
    // 上一个点的位置
    private int lastPosition = 0;
    // 当前页卡的位置
    private int currentPosition = 0;
    /**
     * Stored by reference from setRecommendList; setupViews grows it in place when it holds
     * exactly two entries, so the caller's list changes too.
     */
    private List<RecommendData> recommendList;// 幻灯片数据源

    // 对应同类型的视频列表
    private List<RecommendData> seriesList;

    // 定时更换显示图片任务
    private ScheduledExecutorService scheduler = null;
    // 更新ViewPager视图的Handler
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // currentPosition is shared with onPageSelected, which resets it to the page actually
            // shown, so after a wrap jump the next tick counts on from 1 or n instead of running
            // past the adapter.
            currentPosition++;
            // Smooth scroll; when the pager settles on n+1, the page listener jumps back to 1.
            viewPager.setCurrentItem(currentPosition);
        }

    };
    // 自动切换视图的任务
    Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            // Runs on the scheduler's worker thread, so it only posts message 0; the Handler,
            // bound to the looper of the thread that created the fragment, does the pager change.
            handler.sendEmptyMessage(0);
        }
    };

    private KVPagerAdapter pagerAdapter;// ViewPager的适配器

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Shuts the timer thread down so it stops posting to the Handler once the fragment is
        // gone.
        stopAutoScroll();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recomement_live_viewpager, container, false);
        RelativeLayout rlkvviewpager = (RelativeLayout) view.findViewById(R.id.rlkv_layout);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        if (recommendList != null) {
            // Default aspect 290:480 with integer division, e.g. a 1080-pixel-wide screen gives
            // 1080*290/480 = 652 pixels.
            int imageHeight = 290 * dm.widthPixels / 480;
            if (recommendList.size() > 0) {
                // Both sides must be non-zero so the division cannot divide by zero; e.g. screen
                // width 1080 and a first item 800 wide and 400 high give 1080*400/800 = 540.
                if (recommendList.get(0).getHeight() != 0 && recommendList.get(0).getWidth() != 0) {
                    imageHeight = dm.widthPixels * recommendList.get(0).getHeight()
                            / recommendList.get(0).getWidth();
                }
            }

            // The cast requires the banner's parent in the layout to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlkvviewpager
                    .getLayoutParams();
            params.height = imageHeight;
            rlkvviewpager.setLayoutParams(params);

            // Without a list no views are wired and the scheduler stays null, which onResume
            // checks for.
            setupViews(view, inflater);
        }

        return view;
    }

    public void setRecommendList(List<RecommendData> recommendList) {
        this.recommendList = recommendList;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a timer that was shut down (by a press on a page) is recreated; with no list the
        // scheduler is null and nothing happens.
        if (scheduler != null && scheduler.isShutdown()) {
            startAutoScroll();
        }
    }

    private void setupViews(View viewRoot, LayoutInflater inflater) {
        // Starts empty and is filled on the first click from the already padded list.
        seriesList = new ArrayList<RecommendData>();
        viewPager = (ViewPager) viewRoot.findViewById(R.id.vpkvmanger);
        titleView = (TextView) viewRoot.findViewById(R.id.tvkvtitle);

        LinearLayout dotLayout = (LinearLayout) viewRoot.findViewById(R.id.lldot);
        // 装点点的容器
        dotViews = new ArrayList<View>();

        // 绑定数据源,添加点点的图片View
        for (int i = 0; i < recommendList.size(); i++) {
            // 装点点的ImageVIew数组
            ImageView dotView = new ImageView(getActivity());
            // Dots are 10x10 pixels with 3 pixels each side; they are made before the two-item
            // padding below, so dotViews keeps the original item count.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(10, 10);
            lp.setMargins(3, 0, 3, 0);

            if (i == 0) {// 默认选中第一张图片
                dotView.setBackgroundResource(R.drawable.icon_yuan_selected);
            } else {
                dotView.setBackgroundResource(R.drawable.icon_yuan);
            }

            dotLayout.addView(dotView, lp);
            dotViews.add(dotView);
        }
        if (dotViews != null && dotViews.size() > 0) {
            dotViews.get(0).setBackgroundResource(R.drawable.icon_yuan_selected);
        }

        // Two items [A, B] become [B, A, B, A]: A is copied to the end, then the new item 1, B, is
        // inserted at the front, giving four pages that the two-dot mapping in PageChangeListener
        // folds back onto two dots.
        if(recommendList.size()==2){
            recommendList.add(2, recommendList.get(0));
            recommendList.add(0, recommendList.get(1));
        }

        // A single item hides the bottom bar; the adapter then reports one page, so there is
        // nothing to swipe.
        if (recommendList.size() == 1) {
            viewRoot.findViewById(R.id.rlkvbotton).setVisibility(View.GONE);
        }
        pageViews = new ArrayList<RelativeLayout>();

        // 将ViewPager上的View加入到View的链表
        viewPager.setTag(recommendList);
        // One page per entry of the possibly padded list; a null entry gets a page with its tag
        // hidden and clears the title.
        for (int i = 0; i < recommendList.size(); i++) {
            RelativeLayout relativeLayout = (RelativeLayout) inflater
                    .inflate(R.layout.fragment_kv_item, null);
            TextView tvtag = (TextView) relativeLayout.findViewById(R.id.fragment_kv_tag);
            MyImageView ivimage = (MyImageView) relativeLayout.findViewById(R.id.fragment_kv_image);

            if (recommendList.get(i) != null) {
                // 标题为空时显示第一个有效数据的标题
                if (titleView.getText().equals("")) {
                    // The title starts as the first non-null item's title until onPageSelected
                    // replaces it.
                    titleView.setText(recommendList.get(i).getTitle());
                }

                String sub = recommendList.get(i).getSubscript();
                // Without a subscript the tag comes from the live status of the start and end
                // times: 1, 0 and 2 each show their own label, 5 hides the tag, and any other
                // value leaves the tag as the layout defines it.
                if (sub == null || "".equals(sub)) {
                    int t = CommonUtils.getLiveStatus(recommendList.get(i)
                            .getStartTime(), recommendList.get(i).getEndTime());
                    if(t==1){
                        tvtag.setText("直播");
                        tvtag.setVisibility(View.VISIBLE);
                    } else if(t==0){
                        tvtag.setText("回看");
                        tvtag.setVisibility(View.VISIBLE);
                    }else if(t==2){
                        tvtag.setText("预告");
                        tvtag.setVisibility(View.VISIBLE);
                    }else if(t==5){
                        tvtag.setVisibility(View.GONE);
                    }
                }else{
                    tvtag.setText(recommendList.get(i).getSubscript());
                    tvtag.setVisibility(View.VISIBLE);
                }

                ivimage
                        .setImage(recommendList.get(i).getCover().toString());
                CommonUtils.handleRecommendData(recommendList.get(i));

                // Only a banner with more than one page gets click and touch handling.
                if (recommendList.size() != 1) {
                    relativeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            boolean isSeries = false;
                            // The pager position is later reused as an index into seriesList or
                            // recommendList.
                            int id = viewPager.getCurrentItem();
                            // 在这里判断是否为同类型系列视频,若不是，直接调用Item包含信息告知父类 获取对应类名的实例
                            if (seriesList.size() == 0) {
                                // Computed once and reused by later clicks while it stays
                                // non-empty.
                                seriesList = CommonUtils
                                        .getSeriesList(recommendList);
                            }
                            // Position n shows the same view as item 0, so it is mapped to 0.
                            if (viewPager.getCurrentItem() == recommendList.size()) {
                                id = 0;
                            }
                            // If several series entries share the content id the last match wins,
                            // and id becomes an index into seriesList instead of recommendList.
                            if (seriesList.size() != 0) {
                                for (int i = 0; i < seriesList.size(); i++) {
                                    if (viewPager.getCurrentItem() == recommendList.size()) {
                                        if (seriesList.get(i).getContentId().equals(recommendList.get(0).getContentId())) {
                                            isSeries = true;
                                            id = i;
                                        }
                                    } else {
                                        if (seriesList.get(i).getContentId()
                                                .equals(recommendList.get(viewPager.getCurrentItem()).getContentId())) {
                                            isSeries = true;
                                            id = i;
                                        }
                                    }
                                }
                            }
                            if (isSeries) {
                                // The series bundle is passed only when series play is enabled,
                                // the hosting activity was started with clickType 4 and the
                                // matched entry is not TV; otherwise the entry is opened with null
                                // data.
                                if (CommonUtils.isSeriesPlayEnabled(getActivity())
                                        && getActivity().getIntent()
                                        .getIntExtra("clickType",
                                                0) == 4
                                        && !seriesList.get(id).isTV()) {
                                    Bundle data = new Bundle();
                                    data.putInt("series_id", id);
                                    // This cast throws ClassCastException unless getSeriesList
                                    // returned an ArrayList.
                                    data.putParcelableArrayList("series_list",
                                            (ArrayList<? extends Parcelable>) seriesList);
                                    // 获取对应的数据，将Activity和数据丢给用户 去处理
                                    seriesList.get(id).dealWithClickType(getActivity(),
                                            data);
                                } else {
                                    // 获取对应的数据，将Activity和数据丢给用户 去处理
                                    seriesList.get(id).dealWithClickType(getActivity(), null);

                                }
                            } else {
                                // 获取对应的数据，将Activity和数据丢给用户 去处理
                                recommendList.get(id).dealWithClickType(getActivity(), null);
                            }
                        }
                    });
                    relativeLayout.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            try {
                                // A press removes any queued advance and stops the timer so the
                                // banner stays still under the finger; lifting or a cancel starts
                                // a fresh timer whose first tick comes five seconds later.
                                if (event.getAction() == MotionEvent.ACTION_CANCEL
                                        || event.getAction() == MotionEvent.ACTION_UP) {
                                    startAutoScroll();
                                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                    if (handler.hasMessages(0)) {
                                        handler.removeMessages(0);
                                    }
                                    stopAutoScroll();
                                }
                            } catch (Exception e) {
                            }
                            // Returning false leaves the event unconsumed, so the click listener
                            // and the pager's own swipe handling still run.
                            return false;
                        }
                    });
                }
            } else {
                tvtag.setVisibility(View.GONE);
                titleView.setText("");
            }
            pageViews.add(relativeLayout);
        }

        // 设置适配器
        pagerAdapter = new KVPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // 设置监听，主要是设置小点显示的状态
        viewPager.setOnPageChangeListener(new PageChangeListener());

        // Shuts down any earlier timer first, so rebuilding the view never leaves two timers
        // advancing the pager.
        stopAutoScroll();
        scheduler = Executors.newScheduledThreadPool(1);
        // First advance after 5 s, then every 5 s at a fixed rate.
        scheduler.scheduleAtFixedRate(autoScrollTask, 5000, 5000, TimeUnit.MILLISECONDS);
    }

    private void startAutoScroll() {
        // Acts only after stopAutoScroll, so repeated lift events never stack timers; scheduler
        // must already exist, which setupViews ensures before any touch listener is attached.
        if (scheduler.isShutdown()) {
            scheduler = Executors.newScheduledThreadPool(1);
            scheduler.scheduleAtFixedRate(autoScrollTask, 5000, 5000, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * 停止自动滚动
     */
    private void stopAutoScroll() {
        if (scheduler != null && !scheduler.isShutdown()) {
            // shutdownNow cancels the periodic task; isShutdown then returns true, which is how
            // startAutoScroll and onResume know to recreate it.
            scheduler.shutdownNow();
        }
    }

    /**
     * Keeps the pager inside the real positions 1..n and keeps the title and dots matched to the
     * page on screen.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

            // Wrapping waits for the scroll to settle, so the jump comes after the edge page has
            // finished animating.
            if (arg0 == ViewPager.SCROLL_STATE_IDLE) {

                int curPosition = viewPager.getCurrentItem();
                // Shadows the field and equals n, the last real position; e.g. n = 4 gives count
                // 6, so landing on 0 jumps to 4 and landing on 5 jumps to 1, both without
                // animation because the same view is shown.
                int lastPosition = viewPager.getAdapter().getCount() - 2;

                if (curPosition == 0) {
                    viewPager.setCurrentItem(lastPosition, false);
                } else if (curPosition > lastPosition) {
                    viewPager.setCurrentItem(1, false);
                }


                int newPosition = viewPager.getCurrentItem();
                // With two dots over four padded pages, positions 2 and 3 map to dot 0, 1 stays
                // dot 1, and 4 gives 4 % 4 = 0.
                if (dotViews.size() == 2) {
                    if (newPosition == 2) {
                        newPosition = 0;
                    }
                    if (newPosition == 3) {
                        newPosition = 0;
                    }
                }
                // Only selects a dot; clearing the previous one is left to onPageSelected.
                dotViews.get(newPosition % pageViews.size()).setBackgroundResource(R.drawable.icon_yuan_selected);
            }
        }

        @Override
        public void onPageScrolled(int positon, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the Handler's counter on the page actually shown.
            currentPosition = position;
            // Position n+1 shows the same view as 1, so it is treated as 1.
            if (position > pageViews.size()) {
                position = 1;
            }
            // position % n matches the view the adapter placed here; e.g. n = 4 and position 4 use
            // item 0.
            RecommendData _data = recommendList.get(position % pageViews.size());
            if (_data != null) {
                // 设置当前标题
                titleView.setText(_data.getTitle());
            } else {
                titleView.setText("");
            }

            if (dotViews.size() == 2) {
                if (position == 2){
                    position = 0;
                }
                if (position == 3){
                    position = 0;
                }
            }
            // lastPosition here is the field, the previously selected position before the modulo,
            // so the old dot is cleared unless it is the same one.
            dotViews.get(position % pageViews.size()).setBackgroundResource(R.drawable.icon_yuan_selected);
            if (position != lastPosition) {
                dotViews.get(lastPosition % pageViews.size()).setBackgroundResource(R.drawable.icon_yuan);
            }
            lastPosition = position;
        }

    }

    /**
     * Reports n+2 positions for n > 1 pages and one for a single page, and serves position p with
     * pageViews.get(p % n), so every view can back two positions.
     */
    private class KVPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews != null ? (pageViews.size() == 1 ? pageViews.size() : pageViews
                    .size() + 2) : 0;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Positions 0 and n give the same index; the view is detached, and because another
            // position may still show it, it is put back with its image refreshed, so a shared
            // page never goes blank.
            if (position == 0) {
                position = pageViews.size();
            }
            container.removeView(pageViews
                    .get(position % pageViews.size()));
            if (pageViews.get(position % pageViews.size()).getParent() == null) {
                ((MyImageView) pageViews.get(position % pageViews.size())
                        .findViewById(R.id.fragment_kv_image)).refreshImage();
                container.addView(pageViews.get(position % pageViews.size()));
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (position == 0) {
                position = pageViews.size();
            }

            // addView throws for a child that already has a parent, so the view is removed first
            // when the container has children; once it holds more than n children the existing
            // view is returned as is.
            if (container.getChildCount() <= pageViews.size()) {
                if (container.getChildCount() != 0) {
                    container.removeView(pageViews.get(position % pageViews.size()));
                }
                ((MyImageView) pageViews.get(position % pageViews.size())
                        .findViewById(R.id.fragment_kv_image)).refreshImage();
                container.addView(pageViews.get(position % pageViews.size()));

            }
            return pageViews.get(position % pageViews.size());
        }

    }

    @Override
    public void onPause() {
        // Auto-scroll keeps running while paused; only a press on a page or onDestroy stops it.
        super.onPause();
    }

}
