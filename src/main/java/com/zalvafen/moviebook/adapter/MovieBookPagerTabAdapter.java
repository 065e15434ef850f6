/*
 * Backs a ViewPager whose pages are the tabs in mTitles, each a LiveInteractTab that moves from
 * PENDING to RUNNING to COMPLETED. For a pending tab, drawView shows a loading page and starts a
 * MovieBooklLoadContentTask that is handed this adapter; setTab takes a finished result, binds it
 * to the tab, marks the tab completed and forces a redraw. drawView then builds the details page,
 * the related list, or an error page with a retry button. Because getItemPosition returns
 * POSITION_NONE, every page is rebuilt on each notifyDataSetChanged, and built views are cached in
 * mViews by position. mState chooses whether details are read as WorksBean (1) or MovieBookBean
 * (2), and details results also go to OnGetDownMovieBookBean.
 */
package com.zalvafen.moviebook.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvafen.moviebook.asyntasks.MovieBooklLoadContentTask;
import com.zalvafen.moviebook.bean.MovieBookBean;
import com.zalvafen.moviebook.bean.MovieBookInfo;
import com.zalvafen.moviebook.bean.WorksBean;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.BaseEntity;
import com.zalvafen.video.sxzg.beans.LiveInteractTab;
import com.zalvafen.video.sxzg.beans.SeriesBean;
import com.zalvafen.video.sxzg.listener.OnClickTypeListener;
import com.zalvafen.video.sxzg.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MovieBookPagerTabAdapter extends PagerAdapter implements View.OnClickListener {

    private static final String TAG = "LivePagerTabAdapter";
    /**
     * Written as a tab's refresh type when its retry button is pressed, so the tab no longer
     * carries the type it failed on.
     */
    public static final int NONE_REFRESH_TYPE = 0;
    private OnGetDownMovieBookBean mOnGetDownMovieBookBean;
    /**
     * mTid, mTempId, mWid and mState are copied onto each new load task just before it runs, so
     * they must be set before a pending page is drawn.
     */
    private String mTempId;
    private String mWid;
    private String mTid;
    private int mSeries;
    /**
     * 1 reads details data as WorksBean and 2 as MovieBookBean; any other value reads neither, so
     * no details page is built and setTab calls no listener.
     */
    private int mState = 0;
    private static final List<SeriesBean.VideoBeans> seriesBean = null;

    public void setmOnGetDownMovieBookBean(OnGetDownMovieBookBean mOnGetDownMovieBookBean) {
        this.mOnGetDownMovieBookBean = mOnGetDownMovieBookBean;
    }

    public void setmTempId(String mTempId) {
        this.mTempId = mTempId;
    }

    public void setTid(String mTid) {
        this.mTid = mTid;
    }

    private String cover;

    public String getCover() {
        return cover;
    }

    public String setCover(String cover) {
        this.cover = cover;
        return cover;
    }

    private int nextEsip = -1;

    public boolean isWhether_reverse() {
        return whether_reverse;
    }

    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    private String contentid;
    /**
     * Static, so one value is shared by all instances: whichever adapter last calls the instance
     * setter decides what the static getter returns everywhere.
     */
    private static int nowseriescount;
    private boolean whether_reverse = false;

    public MovieBookPagerTabAdapter() {
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public static int getNowseriescount() {
        return nowseriescount;
    }

    public void setNowseriescount(int nowseriescount) {
        MovieBookPagerTabAdapter.nowseriescount = nowseriescount;
    }

    public void setmWid(String mWid) {
        this.mWid = mWid;
    }

    /**
     * Stores the value and redraws at once; with POSITION_NONE that rebuilds every page.
     */
    public void setHanndler(int hanndler) {
        this.nextEsip = hanndler;
        this.notifyDataSetChanged();
    }

    private Handler handler;

    /**
     * 直播所需数据保存
     */
    private List<LiveInteractTab> mTitles = new ArrayList<LiveInteractTab>();

    /**
     * 记录正在运行的任务
     */
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, MovieBooklLoadContentTask> allTasks = new HashMap<Integer, MovieBooklLoadContentTask>();
    /**
     * The view last returned by drawView for each position. drawView writes it, instantiateItem
     * passes it back in as convertView, destroyItem detaches it without removing it from the map,
     * and setTab invalidates it.
     */
    private HashMap<Integer, View> mViews = new HashMap<Integer, View>();
    private OnClickTypeListener onClickTypeListener;
    private LayoutInflater mInflater;
    private MovieBooklLoadContentTask mLoadContentTask;
    private Context context;
    private boolean mRefreshView = false;

    /**
     * Set once the details page has been built, or once a details load has failed. While it is
     * true, later redraws keep the cached details view instead of inflating it again; only the
     * retry button for a details tab clears it.
     */
    private boolean mgetdata = false;
    private int index = 0;

    /**
     * 重新获取allviews 的内容
     */
    public void clearCacheViews() {
        // Clearing each cached view's tag makes the unbuilt-view test in drawView true again, so
        // the redraw below rebuilds those pages for completed tabs.
        if (mViews != null) {
            if (mViews.size() > 0) {
                for (int i = 0; i < mViews.size(); i++) {
                    View v = mViews.get(i);
                    v.setTag(null);
                }
            }
        }

        notifyDataSetChanged();
        Logger.d(TAG, "clear views cache");
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and re-instantiate every page on each
        // notifyDataSetChanged, which is how a tab's new status reaches the screen.
        return POSITION_NONE;
    }

    /** Redraws the pages after the current pass, as instantiateItem must not re-enter it. */
    private void postNotifyDataSetChanged() {
        // A Handler created with no arguments binds to the calling thread's looper, so this has to
        // be called on a thread that has one, as the UI thread does.
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    public MovieBookPagerTabAdapter(List<LiveInteractTab> mTitles, Context context, OnClickTypeListener onClickTypeListener, int mState) {
        this.mViews.clear();
        if (!(this.mTitles == null || this.mTitles.isEmpty())) {
            this.mTitles.clear();
        }
        // The caller's list is kept, not copied, so later changes to it show after
        // notifyDataSetChanged; getCount treats a null list as having no pages.
        this.mTitles = mTitles;
        // The inflater comes from the given context, so the context must not be null.
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.onClickTypeListener = onClickTypeListener;
        this.mState = mState;
    }

    @Override
    public int getCount() {

        return mTitles == null ? 0 : mTitles.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page's key object is the view itself, because instantiateItem returns the view it
        // adds.
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // drawView may hand back this same cached instance, and a view can have only one parent,
        // so it is detached before being added again.
        if (mViews.get(position) != null) {
            container.removeView(mViews.get(position));
        }

        // The cached view is passed only when the map holds more entries than the position; for
        // example, with pages 0 and 1 cached, position 2 is passed null and built fresh.
        View item = drawView(position, mViews.size() > position ? mViews.get(position) : null);
        container.addView(item, 0);
        Logger.d(TAG, "instantiateItem position " + position);
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; it stays in mViews so that a later instantiateItem can reuse it.
        container.removeView(mViews.get(position));
        Logger.d(TAG, "destroyItem position " + position);
    }

    /**
     * 每个Tab对应的View<br>
     * 状态分为：<br>
     * 1、如果没有内容，请求内容（diff：发请求）；<br>
     * 2、有内容但没有View，再次绘制View;<br>
     * 3、有内容也有View，直接返回后者
     *
     * @param position
     * @param convertView
     * @return
     */
    public View drawView(final int position, View convertView) {

        // A position outside mTitles skips every branch, so convertView is returned and cached
        // unchanged.
        if (mTitles != null && mTitles.size() > 0 && mTitles.size() > position) {
            final LiveInteractTab tab = mTitles.get(position);
            final int taskType = tab.getType();
            ViewHolder mViewHoidler = new ViewHolder();
            // A pending tab always gets the loading layout and is marked RUNNING, whatever its
            // type, so later redraws show the same view and never start a second task. DETAILS and
            // RELATIVE tabs also start a task that is given the position, the type, this adapter
            // and the tab's path.
            if (tab.getStatus() == LiveInteractTab.Status.PENDING) {
                // 需要初始化/获取内容
                View loadingview = mInflater.inflate(R.layout.live_interact_tab_loading, null);
                mViewHoidler.mAdapter = this;
                mViewHoidler.mProgressBar = (ProgressBar) loadingview.findViewById(R.id.live_interact_loading);
                convertView = loadingview;
                // Each draw of a pending tab creates a new task, and the setters must run before
                // execute.
                mLoadContentTask = new MovieBooklLoadContentTask(context);
                mLoadContentTask.setTid(mTid);
                mLoadContentTask.setmTempId(mTempId);
                mLoadContentTask.setmState(mState);
                mLoadContentTask.setmWid(mWid);
                switch (taskType) {
                    case MyVideoDetailInteractType.DETAILS:
                        mLoadContentTask.execute(position, taskType, this, tab.getPath());
                        break;
                    case MyVideoDetailInteractType.RELATIVE:
                        // 获取相关推荐
                        mLoadContentTask.execute(position, taskType, this, tab.getPath());
                        break;
                    default:
                        mLoadContentTask = null;
                        convertView = loadingview;
                        if (convertView == null) {
                            convertView = mInflater.inflate(R.layout.live_interact_tab_unsupport, null);
                        }
                        break;
                }
                tab.setStatus(LiveInteractTab.Status.RUNNING);
                if (mLoadContentTask != null) {
                    // Keyed by position, so the task for a later load at the same position
                    // replaces this one in the map.
                    allTasks.put(position, mLoadContentTask);
                }
            } else if ((tab.getStatus() != LiveInteractTab.Status.RUNNING)
                    && (convertView != null && convertView.getTag() == null || tab.getType() == MyVideoDetailInteractType.REFRESH || tab.getType() == MyVideoDetailInteractType.DETAILS || tab.getType() == MyVideoDetailInteractType.RELATIVE)) {
                // 如果状态完成，但是没有view或者列表刷新，
                switch (taskType) {
                    // Reached for a tab that is neither PENDING nor RUNNING when its view is
                    // unbuilt or its type is REFRESH, DETAILS or RELATIVE. Those three types
                    // therefore rebuild their page on every redraw, except that details are
                    // guarded by mgetdata.
                    case MyVideoDetailInteractType.DETAILS:
                        Logger.d(TAG, "get details success");
                        BaseEntity mBaseEntity = tab.getBindData();
                        MovieBookBean bean = null;
                        WorksBean worksBean = null;
                        if (mBaseEntity != null) {
                            // With a null entity, or a state other than 1 or 2, both beans stay
                            // null and the check below leaves without drawing.
                            switch (mState) {
                                case 1:
                                    worksBean = (WorksBean) tab.getBindData().getInfo();
                                    break;
                                case 2:
                                    bean = (MovieBookBean) tab.getBindData().getInfo();
                                    break;
                            }
                        }
                        if (bean == null && worksBean == null) {
                            break;
                        }
                        // Inflates only on the first completed draw. Later redraws receive the
                        // view cached from this build and keep it unchanged.
                        if (!mgetdata) {
                            convertView = mInflater.inflate(R.layout.framment_vd_details, null);
                            TextView vd_name = (TextView) convertView.findViewById(R.id.vd_name);
                            TextView vd_details = (TextView) convertView.findViewById(R.id.vd_details);
                            TextView download_instruction = (TextView) convertView.findViewById(R.id.download_instruction);
                            LinearLayout linelayout_region = (LinearLayout) convertView.findViewById(R.id.linelayout_region);
                            LinearLayout linearLayout_director = (LinearLayout) convertView.findViewById(R.id.linearLayout_director);
                            LinearLayout linearLayout_type = (LinearLayout) convertView.findViewById(R.id.linearLayout_type);

                            linearLayout_type.setVisibility(View.GONE);
                            linearLayout_director.setVisibility(View.GONE);
                            linelayout_region.setVisibility(View.GONE);
                            download_instruction.setVisibility(View.GONE);
                            // A null MovieBookBean means state 1, so the title, body and cover
                            // come from the WorksBean's order name, order title and imgM7.
                            String title = bean == null ? worksBean.getWork_order_name() : bean.getTitle();
                            // Six leading spaces are prefixed to the body text, indenting its
                            // first line.
                            String vd_details_content =
                                    bean == null ? "      " + worksBean.getWork_order_title() :
                                            "      " + bean.getDescription();
                            // 海报图路径
                            String postPath = bean == null ? worksBean.getImgM7() : bean.getImgM7();
                            vd_name.setText(title);
                            // The body is held to five lines and cut with an ellipsis at the end.
                            vd_details.setLines(5);
                            vd_details.setTextColor(context.getResources().getColor(R.color.grey));
                            vd_details.setEllipsize(TextUtils.TruncateAt.END);
                            vd_details.setText(vd_details_content);
                            // Saved so that callers can read the description and cover through
                            // getDescription and getCover.
                            setDescription(vd_details_content);
                            setCover(postPath);
                            mgetdata = true;
                            // Redraws every page once the description and cover are set; mgetdata
                            // is already true, so this branch does not run again. Posted, as this
                            // runs inside instantiateItem, so the redraw comes after the page is added.
                            postNotifyDataSetChanged();
                        }
                        break;
                    case MyVideoDetailInteractType.RELATIVE:
                        // Starts as an empty list; getData may still return null, which the size
                        // check below allows for. With no beans, the ListView is left without an
                        // adapter and shows nothing.
                        List<MovieBookBean> beans = new ArrayList<MovieBookBean>();
                        if (tab.getBindData() != null) {
                            MovieBookInfo mMovieBookInfo = (MovieBookInfo) tab.getBindData().getInfo();
                            if (mMovieBookInfo != null) {
                                beans = mMovieBookInfo.getData();
                            }
                        }
                        convertView = mInflater.inflate(R.layout.related_detail_liveview, null);

                        ListView mListView = (ListView) convertView.findViewById(R.id.related_detail_list);
                        mListView.setOnScrollListener(null);
                        if (beans != null && beans.size() > 0) {
                            MovieBookRelatedAdapter mAdapter = new MovieBookRelatedAdapter(context, beans, onClickTypeListener);
                            mAdapter.setIndex(position);
                            mListView.setAdapter(mAdapter);
                        }

                        break;
                    // Error page: shows the code and, when there is a message, a colon and the
                    // message. For example, code 500 with message timeout shows 500:timeout, and
                    // with no message just 500.
                    case MyVideoDetailInteractType.REFRESH:
                        convertView = mInflater.inflate(R.layout.live_interact_tab_refresh, null);
                        Button bt_refresh = (Button) convertView.findViewById(R.id.refresh_bt);
                        TextView ErrInfo = (TextView) convertView.findViewById(R.id.ErrInfo);
                        // 当前显示的是错误信息~
                        BaseEntity be = tab.getBindData();
                        if (be != null) {
                            ErrInfo.setText(String.valueOf(be.getCode()) + (TextUtils.isEmpty(be.getMsg()) ? "" : ":" + be.getMsg()));
                        }
                        // A failed details load sets the same flag that a built details page sets
                        // and posts one redraw of all pages, once per failure.
                        if (tab.getRefreshType() == MyVideoDetailInteractType.DETAILS) {
                            Logger.d(TAG, "get episode fail");
                            if (!mgetdata) {
                                mgetdata = true;
                                postNotifyDataSetChanged();
                            }
                        }

                        // Retry turns the tab back to PENDING under the type it failed on and
                        // clears its refresh type, so the next drawView starts a new load.
                        bt_refresh.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                LiveInteractTab tab = mTitles.get(position);
                                tab.setStatus(LiveInteractTab.Status.PENDING);
                                tab.setType(tab.getRefreshType());
                                tab.setRefreshType(NONE_REFRESH_TYPE);
                                // the type now holds the former refresh type
                                if (tab.getType() == MyVideoDetailInteractType.DETAILS) {
                                    // Clearing the flag lets the details page be built again when
                                    // the new result arrives.
                                    mgetdata = false;
                                }

                                notifyDataSetChanged();
                            }
                        });
                        break;
                }

                // Marks the page as built, so the unbuilt-view test fails on the next redraw;
                // REFRESH, DETAILS and RELATIVE pages still pass the type test.
                convertView.setTag(Boolean.valueOf(true));
            }
        }
        Logger.d(TAG, "the same view :"
                + (mViews.size() > position ? convertView == mViews.get(position) : false) + " position :" + position
                + " convertView :" + convertView + " tag :" + (convertView == null ? "null" : convertView.getTag()));
        // Every returned view is cached here, the loading page included, and setTab later
        // invalidates it.
        mViews.put(position, convertView);
        return convertView;
    }

    /**
     * 请求的相关返回值绑定到tab上，同时调整状态
     *
     * @param position    待绑定的tab在列表中的位置
     * @param type        tab的类型
     * @param refreshType tab需要刷新的类型
     * @param publicData  请求返回结果的baseEntity（具体状态在这里封装）
     */
    public void setTab(int position, int type, int refreshType, BaseEntity<? extends Object> publicData) {
        // Ignored when the position is past the end of the list; publicData must not be null, as
        // getData is called on it.
        if (mTitles != null && mTitles.size() > position) {
            LiveInteractTab tab = mTitles.get(position);
            tab.setBindData(publicData);
            @SuppressWarnings("unused")
            Object mObject = publicData.getData();
            tab.setStatus(LiveInteractTab.Status.COMPLETED);
            // The stored type can differ from the one requested: drawView shows an error page for
            // a tab whose type is REFRESH and keeps the failed type in the refresh type.
            tab.setType(type);
            tab.setRefreshType(refreshType);
            MovieBooklLoadContentTask task = allTasks.get(position);
            // The finished task is dropped by storing null, so the key stays in the map.
            allTasks.put(position, null);
            notifyDataSetChanged();
            // This relies on drawView having cached a view for this position, which it does when
            // it shows the loading page.
            mViews.get(position).invalidate();
            // Only a details result reaches the listener. It gets the bean that matches mState and
            // null for the other argument: state 1 passes (null, worksBean), and state 2 passes
            // (bean, null).
            if (type == MyVideoDetailInteractType.DETAILS && mOnGetDownMovieBookBean != null) {

                BaseEntity mBaseEntity = tab.getBindData();
                if (mBaseEntity != null) {
                    switch (mState) {
                        case 1:
                            WorksBean worksBean = (WorksBean) tab.getBindData().getInfo();
                            mOnGetDownMovieBookBean.onCompleted(null, worksBean);
                            break;
                        case 2:
                            MovieBookBean mMovieBookBean = (MovieBookBean) tab.getBindData().getInfo();
                            mOnGetDownMovieBookBean.onCompleted(mMovieBookBean, null);
                            break;
                    }
                }
            }
        }
    }

    /**
     * LoadTask对应
     */
    public class MyVideoDetailInteractType {

        /**
         * 相关推荐列表
         */
        public static final int RELATIVE = 102;

        /**
         * 错误刷新
         */
        public static final int REFRESH = 105;

        /**
         * 电影详情
         */
        public static final int DETAILS = 101;
    }

    public class ViewHolder {
        public ProgressBar mProgressBar;
        public MovieBookPagerTabAdapter mAdapter;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Upper-cased tab name; the position wraps around the tab count, so for example position 4
        // with 3 tabs shows tab 1's name.
        return mTitles.get(position % mTitles.size()).getName().toUpperCase();
    }

    /**
     * Receives a loaded details result; the argument that the current mState does not use is null.
     */
    public interface OnGetDownMovieBookBean {
        public void onCompleted(MovieBookBean mMovieBookBean, WorksBean worksBean);
    }

}
