/*
 * Supplies the pages of a ViewPager on a video detail screen, one page per tab, with the tab's
 * type choosing the content: 100 an episode grid, 101 a detail sheet, 102 and 103 related-video
 * lists, 104 a list built with VarietyAdapter, and 105 an error page with retry. A page starts as
 * a loading view: createTabView fires the request for its type and moves the tab from PENDING to
 * RUNNING. Each request callback hands its result to onTabDataLoaded, which stores it on the tab,
 * marks the tab COMPLETED (or turns it into type 105 on failure) and calls notifyDataSetChanged.
 * Because getItemPosition returns POSITION_NONE, every such call makes the pager rebuild all pages
 * through createTabView, which then inflates the real content from the stored data. The episode
 * tabs wait on detailShown, which the detail tab sets, so that seriesCount and the cover are known
 * before episodes are laid out. readArguments must run before the first pages are built, because
 * the requests read the ids it stores.
 */
package com.zalvafen.video.sxzg.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvafen.http.ResponseCallback;
import com.zalvafen.d.a.videoapi.VideoApi;
import com.zalvafen.d.a.videoapi.VideoApiImpl;
import com.zalvafen.d.purchase.PurchaseApiImpl;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.LiveInteractTab.Status;
import com.zalvafen.video.sxzg.beans.NewLiveInteractNavigation;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.beans.ResponseInfo;
import com.zalvafen.video.sxzg.beans.SeriesBean;
import com.zalvafen.video.sxzg.beans.SeriesBean.VideoBeans;
import com.zalvafen.video.sxzg.beans.VideoDetailItem;
import com.zalvafen.video.sxzg.beans.VideoEntity.VidoeInfo;
import com.zalvafen.video.sxzg.beans.VideoEntity.VidoeInfo.VideoBean;
import com.zalvafen.video.sxzg.beans.staticbean.StaticBean;
import com.zalvafen.video.sxzg.listener.OnClickTypeListener;
import com.zalvafen.video.sxzg.util.CollectionUtils;
import com.zalvafen.video.sxzg.util.Logger;
import com.zalvafen.video.sxzg.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * @Description: 详情界面tab显示的的Adapter
 */
public class VideoDetailPagerTabAdapter extends PagerAdapter implements OnClickListener {


    /**
     * Field names sent with the series request for a type 100 tab.
     */
    private static String[] sEpisodesFields = {"contentId", "productId"};
    /**
     * Field names sent with the series request for a type 104 tab; requestEpisodes is given this
     * array in that case.
     */
    private static String[] sDetailsFields = {"description", "himgM7", "categoryId", "contentId", "productId", "length"};
    /**
     * Field names requested by requestDetail for the detail tab; the detail layouts read from the
     * VideoDetailItem built from these.
     */
    private static String[] sFullDetailsFields = {"title", "description", "orgairdate", "cast", "director", "categoryName", "categoryId", "productId", "ptype",
        "ismulti", "nowseriescount", "seriescount", "releasyear", "length", "subcategoryName", "originalcountry", "host", "playCount",
        "himgM7", "imgM7","himgM6", "imgnormal", "issueNo", "cpid", "cpname", "productName", "updatetime", "averageScoreValue"};
    /**
     * Field names for requestRelated, which serves the type 103 tab.
     */
    private static String[] sRelatedFields = {"description", "imgM7", "himgM7", "productId", "categoryId", "length", "contentType"};
    /**
     * Field names for requestRelatedRefresh, which serves the type 102 tab; the contents match
     * sRelatedFields.
     */
    private static String[] sRelatedRefreshFields = {"description", "imgM7", "himgM7", "productId", "categoryId", "length", "contentType"};

    /**
     * Static, so one value is shared by every adapter instance; it is written from the detail's
     * nowseriescount only when that count is non-zero.
     */
    private static int nowSeriesCount;//节目当前系列数
    /**
     * Replaced in the constructor by the caller's list; the adapter writes status, type, refresh
     * type and bound data into these tab objects as loading progresses.
     */
    private List<NewLiveInteractNavigation.LiveInteractNewTab> tabs = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    /**
     * Holds the view createTabView last returned for each position; instantiateItem passes it back
     * as convertView, destroyItem removes it from the container and onTabDataLoaded invalidates
     * it.
     */
    private HashMap<Integer, View> viewCache = new HashMap<>();
    /**
     * Receives a VideoDetailItem built from the first related video when a type 102 tab is
     * rendered.
     */
    private DetailListener detailListener;
    /**
     * Told about each rendered episode list and, with a null list, about some detail layouts.
     */
    private EpisodesListener episodesListener;
    /**
     * Passed on to every child adapter so clicks inside a page reach the owner of this adapter.
     */
    private OnClickTypeListener pageListener;
    /**
     * Total series count taken from the loaded detail; when it equals the series response total,
     * episode lists are reversed and flagged as fully loaded.
     */
    private int seriesCount;
    /**
     * Set true when seriesCount matches the episode total and false otherwise, each time an
     * episode or special list is built.
     */
    private boolean allLoaded = false;
    /**
     * Rebuilt from scratch on every render of the episode tab, so refreshAdapter and
     * setSelectedPosition always act on the adapter of the latest build.
     */
    public EpisodeAdapter episodeAdapter = null;
    /**
     * Rebuilt on every render of the type 104 tab; refreshAdapter with request type 4 works on it.
     */
    private VarietyAdapter specialAdapter = null;
    /**
     * The into-channel button of the most recently inflated detail layout; the static-bean
     * callback toggles its visibility when the answer arrives after the layout was built.
     */
    private Button intoChannelButton;
    /**
     * Set to the detail description when a detail layout is filled.
     */
    private String categoryTitle;
    private String subtitle;
    /**
     * Image address taken from the detail's himgM7; the episode tab copies it onto every episode
     * before building its grid.
     */
    private String cover;
    /*** 获取staticBean */
    private PurchaseApiImpl staticRequester = new PurchaseApiImpl();
    /**
     * First StaticBean returned for productId, or null while none has arrived or after a failure;
     * a non-null value shows the into-channel button and drives onClick.
     */
    private StaticBean staticBean = null;

    /**
     * True when the start arguments contain the live-interactive key; the episode builds use it to
     * preselect the entry episode, and the type 100 builds clear it after use.
     */
    private boolean fromLiveInteractive = false;
    /**
     * True when the start arguments contain the play-record key; combined with indexId it selects
     * the resumed episode once.
     */
    private boolean fromPlayRecord = false;

    /**
     * Defaults to true; when false, tabs of type 100 and 104 skip their request and hide the
     * progress bar, yet the tab still moves to RUNNING, so the page stays on the loading layout.
     */
    private boolean refreshExp = false;

    /**
     * Serves the series and detail requests.
     */
    public VideoApi dataRequester = new VideoApiImpl();
    /**
     * Serves both related-video requests.
     */
    public com.zalvafen.net.video.VideoApi videoRequester = new com.zalvafen.net.video.VideoApiImpl();

    /**
     * Chooses the layout each tab uses (0, 3, 4, 5 and 6 are handled); readArguments overwrites
     * the default 6 with the bundle value, which is 0 when the key is absent.
     */
    private int clickParam = 6;
    /**
     * Content id for the detail and related requests and the episode to match when preselecting.
     */
    private String contentId = null;
    /**
     * Series id sent to getSeriesInfo; falls back to contentId.
     */
    private String parentContentId = null;
    private String productId = null;
    private String contentType = null;
    private String recommendId = null;
    /**
     * Content id of an episode to select when opened from the play record; cleared once it has
     * been applied.
     */
    private String indexId = null;
    /**
     * List type passed unchanged to getSeriesInfo.
     */
    private String listType = "1";
    /**
     * Gates the rendering of episode tabs (types 100 and 104); the detail tab sets it in its
     * clickParam 3 and 4 layouts, and a failed detail load sets it too so episodes are not held
     * back.
     */
    private boolean detailShown = false;
    /**
     * -1 means no explicit selection; otherwise applied to the episode or special adapter when it
     * lies in range.
     */
    private int selectedPosition = -1;
    /**
     * Index, within the list as displayed, of the episode matching contentId or indexId; a later
     * indexId match overwrites a contentId match.
     */
    private int currentIndex = 0;

    /**
     * In the shown code, called only while a type 102 tab is rendered, with the first related
     * video copied into a VideoDetailItem.
     */
    public interface DetailListener {
        void onDetailLoaded(VideoDetailItem detail);
    }

    /**
     * refresh is true when the full series was loaded and the list was reversed; the detail
     * layouts for clickParam 0, 5 and 6 call it with a null list.
     */
    public interface EpisodesListener {
        void onEpisodesLoaded(List<VideoBeans> episodes, int clickParam, boolean refresh);
    }

    /**
     * @param tabs VideoDetails Tab 数据
     * @param context
     * @param pageListener
     */
    public VideoDetailPagerTabAdapter(List<NewLiveInteractNavigation.LiveInteractNewTab> tabs,
        Context context, OnClickTypeListener pageListener) {
        // Both clears act on freshly initialized fields, so the caller's list is kept intact and
        // simply adopted below.
        this.viewCache.clear();
        if (!this.tabs.isEmpty()) {
            this.tabs.clear();
        }

        // The list is kept by reference, so the tab objects the caller holds see every status and
        // type change made here.
        this.tabs = tabs;
        this.inflater = (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.pageListener = pageListener;
    }

    public void setDetailListener(DetailListener listener) {
        this.detailListener = listener;
    }

    public void setEpisodesListener(EpisodesListener listener) {
        this.episodesListener = listener;
    }

    /**
     * requestType 3 addresses the episode adapter and 4 the special adapter, matching the
     * clickParam values under which each is built; either call is skipped while that adapter has
     * not been built yet.
     */
    public void refreshAdapter(int index, int requestType) {
        switch (requestType) {
            case 3:
                if (episodeAdapter != null) {
                    episodeAdapter.setDisplayMode(index);
                    // In display mode 1 the stored selectedPosition is pushed again before the
                    // refresh, so the selection survives the mode change.
                    if (index == 1) {
                        episodeAdapter.setSelectedIndex(selectedPosition);
                    }
                    episodeAdapter.notifyDataSetChanged();
                }
                break;
            case 4:
                if (specialAdapter != null) {
                    specialAdapter.setDisplayMode(index);
                    if (index == 1) {
                        specialAdapter.setSelectedPosition(selectedPosition);
                    }
                    specialAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    public String getCover() {
        return cover;
    }

    /**
     * Returns its argument unchanged, so a call can be used inline.
     */
    public String setCover(String cover) {
        this.cover = cover;
        return cover;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    /**
     * Writes the static field, so the count is seen by every instance.
     */
    public void setNowSeriesCount(int nowSeriesCount) {
        VideoDetailPagerTabAdapter.nowSeriesCount = nowSeriesCount;
    }

    public void setDetailShown(boolean isShown) {
        this.detailShown = isShown;
    }

    /**
     * The current episode adapter is updated at once; the notify then rebuilds all pages, and the
     * rebuilt episode tab applies selectedPosition again if it is below the series total.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        if (episodeAdapter != null) {
            episodeAdapter.updateSelectedIndex(position);
        }
        notifyDataSetChanged();
    }

    /**
     * Must be called before the first page is built, since the requests fired from createTabView
     * read these fields.
     */
    public void readArguments(Bundle args) {
        this.clickParam = args.getInt("clickParam");
        this.contentId = args.getString("contentId");
        // When the bundle has no parent id the series request uses the content id itself; with
        // contentId "A" and no "parentContentid" key, getSeriesInfo is asked for "A".
        this.parentContentId = args.getString("parentContentid") == null ? contentId : args.getString("parentContentid");
        this.recommendId = args.getString("recommendid");
        this.productId = args.getString("productId");
        this.contentType = args.getString("contentType");
        this.indexId = args.getString("indexid");
        // Only the presence of these keys counts; their values are not read.
        fromLiveInteractive = args.containsKey("from_live_interactive");
        fromPlayRecord = args.containsKey("play_record");
        // An absent key means true, so loading happens unless the caller passes false explicitly.
        refreshExp = args.containsKey("isRefreshExp") ? args.getBoolean("isRefreshExp") : true;
    }

    @Override
    public int getItemPosition(Object object) {
    	// Reporting every page as gone makes the pager destroy and re-instantiate all pages on
    	// each notifyDataSetChanged, which is how loaded data reaches the screen through
    	// createTabView.
    	return PagerAdapter.POSITION_NONE;
    }

    @Override
    public int getCount() {
        // A null tab list yields an empty pager.
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // 从容器中移除该位置的旧视图
        if (viewCache.get(position) != null) {
            // Needed because the cached view is handed back as convertView and may be returned
            // again; adding it while it still had a parent would fail.
            container.removeView(viewCache.get(position));
        }
        // The cache holds one view per position. A cached view for the position is reused as
        // convertView.
        View itemView = createTabView(position, viewCache.get(position));
        // Index 0 puts the new page first among the container's children.
        container.addView(itemView, 0);
        Logger.d("LivePagerTabAdapter", "instantiateItem position " + position);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view cached for the position, which is the view createTabView last returned
        // for it.
        container.removeView(viewCache.get(position));
        Logger.d("LivePagerTabAdapter", "destroyItem position " + position);
    }

    /**
     * Bundles the loading page's progress bar with this adapter; a fresh one is made on each
     * createTabView call and only used within it.
     */
    public class LoadingHolder {
        public VideoDetailPagerTabAdapter adapter;
        public ProgressBar progressBar;
    }

    // 创建pager
    public View createTabView(final int position, View convertView) {
        // A null or empty tab list, or a position past its end, returns convertView unchanged and
        // still caches it.
        if (tabs != null && tabs.size() > 0) {
            if (tabs.size() > position) {
                NewLiveInteractNavigation.LiveInteractNewTab tab = tabs.get(position);
                // 抽取Pager的类型
                int type = tab.getType();
                // 新建holder用于存储Pager上的相应的对象
                LoadingHolder holder = new LoadingHolder();
                // A PENDING tab gets the loading layout and its request; once the callback lands
                // the tab is COMPLETED and the next rebuild takes the content branch below.
                if (tab.getStatus() == Status.PENDING) {
                    // 启动数据加载 重新绑定convertView
                    convertView = inflater.inflate(R.layout.live_interact_tab_loading, null);
                    holder.adapter = this;
                    holder.progressBar = (ProgressBar) convertView.findViewById(R.id.live_interact_loading);
                    switch (type) {
                        case 100: // 剧集列表
                            // With refreshExp false no request is sent for the episode tab, and
                            // the hidden progress bar leaves an empty loading page.
                            if (refreshExp) {
                                requestEpisodes(position, type, sEpisodesFields); // 请求相应额数据类型
                                holder.progressBar.setVisibility(View.VISIBLE);
                            } else {
                                holder.progressBar.setVisibility(View.GONE);
                            }
                            break;
                        case 101: // 详细信息
                            // The detail request also starts the into-channel lookup, but only
                            // when a productId was supplied.
                            requestDetail(position, type);
                            if (productId != null) { // 如果productId不为null 则启动请求staticBean对象
                                loadIntoChannelBean();
                            }
                            break;
                        case 102: // 相关推荐
                            // Type 102 is served by requestRelatedRefresh and type 103 by
                            // requestRelated.
                            requestRelatedRefresh(position, type);
                            break;
                        case 103:// 相关推荐
                            requestRelated(position, type);
                            break;
                        case 104:
                            if (refreshExp) {
                                // Same series request as type 100, with the type 104 field list.
                                requestEpisodes(position, type, sDetailsFields); // 请求相应额数据类型
                                holder.progressBar.setVisibility(View.VISIBLE);
                            } else {
                                holder.progressBar.setVisibility(View.GONE);
                            }
                            break;
                        // An error tab needs no request while pending.
                        case 105:
                            break;
                        default:
                            if (convertView == null) {
                                convertView = inflater
                                    .inflate(R.layout.live_interact_tab_unsupport, null);
                            }
                            break;
                    }
                    // 设置tab状态为running 启动加载
                    tab.setStatus(Status.RUNNING);
                } else if (tab.getStatus() == Status.RUNNING) {
                    // While a request is in flight the cached loading view is returned as it is.
                    Logger.d("LivePagerTabAdapter", "Data request is running...");
                } else if(tab.getStatus() == Status.NONEEDREFRESHING){
                    // A tab in this state keeps whatever view is cached for it.
                    Logger.d("LivePagerTabAdapter", "No need re-request serials or album list from server...");
                } else if (convertView != null && convertView.getTag() == null || tab.getType() == 105
                	|| tab.getType() == 104 || tab.getType() == 101 || tab.getType() == 100
					|| tab.getType() == 103 || tab.getType() == 102) {
                    // Reached for any other status, in practice COMPLETED; the condition holds for
                    // every type from 100 to 105, or for a cached view without a tag, so each
                    // rebuild inflates the content again.
                    GridView episodesListview;
                    switch (type) {
                        case 100:
                            Logger.d("LivePagerTabAdapter", "get EPISODE success");
                            // Only clickParam 3 builds an episode grid; for other values the
                            // cached view is returned.
                            switch (clickParam) {
                                case 3:
                                    SeriesBean info = null;
                                    List<SeriesBean.VideoBeans> episodeList = new ArrayList<>();
                                    if (tab.getBindData() != null) {
                                        info = (SeriesBean) tab.getBindData().getInfo();
                                        // A response without info leaves the cached view in place;
                                        // the break ends the clickParam switch.
                                        if (info == null ) {
                                            break;
                                        }
                                        episodeList = info.getData();
                                        Logger.i("LivePagerTabAdapter", "-->info" + info.toString());
                                    }

                                    // Until the detail tab has been shown the episode page keeps
                                    // its cached view; when the detail tab sets detailShown it
                                    // calls notifyDataSetChanged, and that rebuild lands here with
                                    // seriesCount known.
                                    if (detailShown) {
                                        // A copy is reversed instead of the bound list, so the
                                        // data stored on the tab keeps server order for later
                                        // rebuilds.
                                        List<SeriesBean.VideoBeans> listReverse = new ArrayList<>();
                                        listReverse.addAll(episodeList);
                                        for (SeriesBean.VideoBeans videoBeans : listReverse) {
                                            // The episode objects themselves are shared with the
                                            // bound data, so the cover is written into them.
                                            videoBeans.setCover(getCover());
                                        }

                                        convertView = inflater
                                            .inflate(R.layout.episode_tv_activity, null);
                                        episodesListview = (GridView) convertView
                                            .findViewById(R.id.series_list_activity_tv);
                                        TextView mNoSeries = (TextView) convertView
                                            .findViewById(R.id.tv_no_series);
                                        int totalNum = info.getTotal();
                                        // Resetting here means the null checks below always pass
                                        // and each build gets a new adapter over the new view.
                                        episodeAdapter = null;
                                        if (listReverse != null && listReverse.size() > 0) {
                                            episodesListview.setVisibility(View.VISIBLE);
                                            mNoSeries.setVisibility(View.GONE);

                                            // Full series loaded: the list is shown reversed and
                                            // reported with refresh true. With seriesCount 20 and
                                            // total 20 the list is reversed; with total 12 it
                                            // keeps server order.
                                            if (seriesCount == totalNum) {
                                                allLoaded = true;
                                                Collections.reverse(listReverse);
                                                if (episodeAdapter == null) {
                                                	episodeAdapter = new EpisodeAdapter(listReverse,
                                                		context, pageListener);
                                                	episodeAdapter.setParentContentId(contentId);
                                                    if (contentId != null) {
                                                        // Finds contentId in the reversed list, so the index
                                                        // refers to the order shown; with five episodes, one
                                                        // at server index 1 ends up at index 3.
                                                        for (int i = 0; i < listReverse.size(); i++) {
                                                            if (contentId
                                                                .equals(listReverse.get(i).getContentId())) {
                                                                currentIndex = i;
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    // An explicit selection wins when it lies below the
                                                    // series total; the entry episode is used only
                                                    // otherwise.
                                                    if (selectedPosition > -1 && selectedPosition < totalNum) {
                                                        episodeAdapter.updateSelectedIndex(selectedPosition);
                                                    } else if (fromLiveInteractive) {
                                                        // The flag is cleared so that later rebuilds do not
                                                        // pull the selection back to the entry episode.
                                                        // contentId is kept for the detail and related requests.
                                                        fromLiveInteractive = false;
                                                        episodeAdapter.updateSelectedIndex(currentIndex);
                                                    }
                                                    
                                                    // A play-record id replaces any contentId match in
                                                    // currentIndex, but it is applied only together with
                                                    // fromPlayRecord below.
                                                    if(indexId != null){
                                                        for(int i = 0;i < listReverse.size();i++){
                                                            if(indexId.equals(listReverse.get(i).getContentId())){
                                                                currentIndex = i;
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    // Clearing indexId after applying it keeps later
                                                    // rebuilds from forcing this episode again.
                                                    if(fromPlayRecord && indexId != null){
                                                        indexId = null;
                                                        episodeAdapter.updateSelectedIndex(currentIndex);
                                                    }
                                                    
                                                    episodeAdapter.setOrderBy(true);
                                                    episodesListview.setAdapter(episodeAdapter);
                                                }
                                                // The listener receives the reversed copy, the same
                                                // order the grid shows.
                                                if (episodesListener != null) {
                                                    episodesListener.onEpisodesLoaded(listReverse,
                                                        clickParam, true);
                                                }
                                            } else {
                                                // Partial series: the list stays in server order and
                                                // is reported with refresh false.
                                                allLoaded = false;
                                                if (episodeAdapter == null) {
                                                	episodeAdapter = new EpisodeAdapter(listReverse,
                                                		context, pageListener);
                                                	episodeAdapter.setParentContentId(contentId);
                                                    if (contentId != null) {
                                                        for (int i = 0; i < listReverse.size(); i++) {
                                                            if (contentId
                                                                .equals(listReverse.get(i).getContentId())) {
                                                                currentIndex = i;
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    if (selectedPosition > -1 && selectedPosition < totalNum) {
                                                        episodeAdapter.updateSelectedIndex(selectedPosition);
                                                    } else if (fromLiveInteractive && contentId != null) {
                                                        fromLiveInteractive = false;
                                                        episodeAdapter.updateSelectedIndex(currentIndex);
                                                    }
                                                    
                                                    if(indexId != null){
                                                        for(int i = 0;i < listReverse.size();i++){
                                                            if(indexId.equals(listReverse.get(i).getContentId())){
                                                                currentIndex = i;
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    if(fromPlayRecord && indexId != null){
                                                        indexId = null;
                                                        episodeAdapter.updateSelectedIndex(currentIndex);
                                                    }
                                                    
                                                    episodeAdapter.setOrderBy(false);
                                                    episodesListview.setAdapter(episodeAdapter);
                                                }
                                                if (episodesListener != null) {
                                                    episodesListener.onEpisodesLoaded(listReverse,
                                                        clickParam, false);
                                                }
                                            }

                                        } else {
                                            // An empty list hides the grid and shows the no-series
                                            // message instead.
                                            episodesListview.setVisibility(View.GONE);
                                            mNoSeries.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    break;

                                default:
                                    break;
                            }
                            break;

                        case 101:
                            // Whatever the clickParam, the detail's counts are recorded first so
                            // episode tabs built later can compare against them.
                            Logger.d("LivePagerTabAdapter", "get details success");
                            VideoDetailItem detail = null;
                            if (tab.getBindData() != null) {
                                detail = (VideoDetailItem) tab.getBindData().getInfo();
                                if (detail != null) {
                                    // seriesCount is what the episode builds compare with the
                                    // series total to decide reversal.
                                    seriesCount = detail.getSeriescount();
                                }
                            }
                            if(detail != null 
                            		&& detail.getNowseriescount() != 0){
                            	setNowSeriesCount(detail.getNowseriescount());
                            }

                            // clickParam picks the layout: 0 a film sheet, 3 a series sheet, 4 a
                            // variety sheet, 5 and 6 an information sheet; other values keep the
                            // cached view.
                            switch (clickParam) {
                                // The film layout is inflated even without detail data; its texts
                                // are filled only when a detail exists.
                                case 0: {
                                        convertView = inflater
                                            .inflate(R.layout.framment_vd_details, null);
                                        TextView vd_score_hint = (TextView) convertView
                                            .findViewById(R.id.vd_score_hint);
                                        TextView vd_score = (TextView) convertView
                                            .findViewById(R.id.vd_score);
                                        TextView vd_name = (TextView) convertView
                                            .findViewById(R.id.vd_name);
                                        TextView vd_region = (TextView) convertView
                                            .findViewById(R.id.vd_region);
                                        TextView vd_update = (TextView) convertView
                                            .findViewById(R.id.vd_update);
                                        TextView vd_director = (TextView) convertView
                                            .findViewById(R.id.vd_director);
                                        TextView vd_starring = (TextView) convertView
                                            .findViewById(R.id.vd_starring);
                                        TextView vd_type = (TextView) convertView
                                            .findViewById(R.id.vd_type);
                                        TextView vd_releasetime = (TextView) convertView
                                            .findViewById(R.id.vd_releasetime);
                                        TextView vd_details = (TextView) convertView
                                            .findViewById(R.id.vd_details);
                                        TextView order_details_one = (TextView) convertView
                                            .findViewById(R.id.order_details_one);
                                        TextView order_details_two = (TextView) convertView
                                            .findViewById(R.id.order_details_two);

                                        intoChannelButton = (Button) convertView
                                            .findViewById(R.id.into_channel);
                                        intoChannelButton.setOnClickListener(this);
                                        // If the static bean arrived first the button shows now;
                                        // otherwise the request callback finds it through
                                        // intoChannelButton.
                                        if (staticBean != null) {
                                            intoChannelButton.setVisibility(View.VISIBLE);
                                        }

                                        vd_score_hint.setText(context.getResources().getString(
                                            R.string.details_score));

                                        if(detail != null 
                                        		&& detail.getNowseriescount() != 0){
                                        	setNowSeriesCount(detail.getNowseriescount());
                                        }

                                        if (detail != null) {
                                            vd_score.setText(" " + detail.getAverageScoreValue());
                                            vd_name.setText(detail.getTitle());
                                            vd_region.setText(context.getResources().getString(
                                                R.string.detaile_region)
                                                + (detail.getOriginalCountry()!=null?detail.getOriginalCountry():"未知"));
                                            // Lengths of at least 60 are shown as whole minutes,
                                            // shorter ones as seconds.
                                            String timeString = detail.getLength() >= 60 ? (detail.getLength() / 60) + "分钟" : detail.getLength() + "秒钟";
                                            vd_update.setText(context.getResources().getString(
                                                R.string.details_duration)
                                                + timeString);
                                            vd_director.setText(context.getResources().getString(
                                                R.string.details_director)
                                                + (detail.getDirector()!=null?detail.getDirector():"未知"));

                                            vd_starring.setText(context.getResources().getString(
                                                R.string.details_starring)
                                                + (detail.getCast() != null ? detail.getCast() : "未知"));
                                            vd_type.setText(context.getResources().getString(
                                                R.string.details_type)
                                                + detail.getCategoryName());
                                            vd_releasetime.setText(convertView.getResources()
                                                .getString(R.string.details_releasetime)
                                                + (detail.getReleasyear() != null ? detail
                                                    .getReleasyear() : "未知"));
                                            vd_details.setText(detail.getDescription());

                                            order_details_one.setText(context.getResources()
                                                .getString(R.string.order_details_one));
                                            order_details_two.setText(context.getResources()
                                                .getString(R.string.order_details_two));
                                            order_details_one.setVisibility(View.VISIBLE);
                                            order_details_two.setVisibility(View.VISIBLE);
                                            // These setters keep title, description and cover for
                                            // other parts of the screen; the cover is later copied
                                            // onto episodes.
                                            setCategoryTitle(detail.getDescription());
                                            setCover(detail.getHimgM7());
                                            setSubtitle(detail.getTitle());
                                        }

                                        // Tells the listener that no episode list goes with this
                                        // layout.
                                        if (episodesListener != null) {
                                            episodesListener.onEpisodesLoaded(null,
                                                clickParam, false);
                                        }

                                    break;
                                }
                                case 3:
                                    // Built only once: after filling the sheet, detailShown is set
                                    // so later rebuilds keep the cached sheet and the episode tab
                                    // may render.
                                    if (detail != null && !detailShown) {
                                        convertView = inflater
                                            .inflate(R.layout.framment_vd_details, null);
                                        TextView vd_score_hint = (TextView) convertView
                                            .findViewById(R.id.vd_score_hint);
                                        TextView vd_score = (TextView) convertView
                                            .findViewById(R.id.vd_score);
                                        TextView vd_name = (TextView) convertView
                                            .findViewById(R.id.vd_name);
                                        TextView vd_region = (TextView) convertView
                                            .findViewById(R.id.vd_region);
                                        TextView vd_update = (TextView) convertView
                                            .findViewById(R.id.vd_update);
                                        TextView vd_director = (TextView) convertView
                                            .findViewById(R.id.vd_director);
                                        TextView vd_starring = (TextView) convertView
                                            .findViewById(R.id.vd_starring);
                                        TextView vd_type = (TextView) convertView
                                            .findViewById(R.id.vd_type);
                                        TextView vd_releasetime = (TextView) convertView
                                            .findViewById(R.id.vd_releasetime);
                                        TextView vd_details = (TextView) convertView
                                            .findViewById(R.id.vd_details);
                                        TextView order_details_one = (TextView) convertView
                                            .findViewById(R.id.order_details_one);
                                        TextView order_details_two = (TextView) convertView
                                            .findViewById(R.id.order_details_two);

                                        intoChannelButton = (Button) convertView
                                            .findViewById(R.id.into_channel);
                                        intoChannelButton.setOnClickListener(this);
                                        if (staticBean != null) {
                                            intoChannelButton.setVisibility(View.VISIBLE);
                                        }

                                        vd_score_hint.setText(context.getResources().getString(
                                            R.string.details_score));
                                        vd_score.setText(" " + detail.getAverageScoreValue());
                                        vd_name.setText(detail.getTitle());
                                        vd_region.setText(context.getResources().getString(
                                            R.string.detaile_region)
                                            + (detail.getOriginalCountry()!=null?detail.getOriginalCountry():"未知"));
                                        // The update row shows the current episode count followed
                                        // by the episode unit.
                                        vd_update.setText(context.getResources().getString(
                                            R.string.details_update)
                                            + detail.getNowseriescount() + "集");
                                        vd_director.setText(context.getResources().getString(
                                            R.string.details_director)
                                            + (detail.getDirector()!=null?detail.getDirector():"未知"));

                                        vd_starring.setText(context.getResources().getString(
                                            R.string.details_starring)
                                            + (detail.getCast() != null ? detail.getCast() : "未知"));
                                        vd_type.setText(context.getResources().getString(
                                            R.string.details_type)
                                            + detail.getCategoryName());
                                        vd_releasetime.setText(convertView.getResources()
                                            .getString(R.string.details_releasetime)
                                            + (detail.getReleasyear() != null ? detail
                                                .getReleasyear() : "未知"));
                                        vd_details.setText(detail.getDescription());

                                        order_details_one.setText(context.getResources().getString(
                                            R.string.order_details_one));
                                        order_details_two.setText(context.getResources().getString(
                                            R.string.order_details_two));
                                        order_details_one.setVisibility(View.VISIBLE);
                                        order_details_two.setVisibility(View.VISIBLE);
                                        setCategoryTitle(detail.getDescription());
                                        setCover(detail.getHimgM7());
                                        setSubtitle(detail.getTitle());

                                        // The notify rebuilds every page, which lets the episode
                                        // tab, waiting on detailShown, render with seriesCount
                                        // already set.
                                        detailShown = true;
                                        notifyDataSetChanged();
                                    }

                                    break;
                                case 4:
                                    // Same once-only pattern as the series sheet, with the variety
                                    // layout that shows the host and an update date.
                                    if (detail != null && !detailShown) {
                                        convertView = inflater.inflate(
                                            R.layout.variety_details_item, null);
                                        TextView var_score_hint = (TextView) convertView
                                            .findViewById(R.id.var_score_hint);
                                        TextView var_score = (TextView) convertView
                                            .findViewById(R.id.var_score);
                                        TextView var_name = (TextView) convertView
                                            .findViewById(R.id.var_name);
                                        TextView var_areas = (TextView) convertView
                                            .findViewById(R.id.var_areas);
                                        TextView var_compere = (TextView) convertView
                                            .findViewById(R.id.var_compere);
                                        TextView var_type = (TextView) convertView
                                            .findViewById(R.id.var_type);
                                        TextView var_updatetime = (TextView) convertView
                                            .findViewById(R.id.var_updatetime);
                                        TextView var_details = (TextView) convertView
                                            .findViewById(R.id.var_details);
                                        TextView order_details_one = (TextView) convertView
                                            .findViewById(R.id.order_details_one);
                                        TextView order_details_two = (TextView) convertView
                                            .findViewById(R.id.order_details_two);

                                        intoChannelButton = (Button) convertView
                                            .findViewById(R.id.into_channel);
                                        intoChannelButton.setOnClickListener(this);
                                        if (staticBean != null) {
                                            intoChannelButton.setVisibility(View.VISIBLE);
                                        }

                                        var_score_hint.setText(context.getResources().getString(
                                            R.string.details_score));
                                        var_score.setText("" + detail.getAverageScoreValue());
                                        var_name.setText(detail.getTitle());
                                        var_areas.setText(context.getResources().getString(
                                            R.string.detaile_region)
                                            + (detail.getOriginalCountry()!=null?detail.getOriginalCountry():"未知"));
                                        var_compere.setText(context.getResources().getString(
                                            R.string.details_compere)
                                            + (detail.getHost() != null ? detail.getHost() : "未知"));
                                        var_type.setText(context.getResources().getString(
                                            R.string.details_type)
                                            + detail.getCategoryName());
                                        order_details_one.setText(context.getResources().getString(
                                            R.string.order_details_one));
                                        order_details_two.setText(context.getResources().getString(
                                            R.string.order_details_two));
                                        order_details_one.setVisibility(View.VISIBLE);
                                        order_details_two.setVisibility(View.VISIBLE);
                                        // The update time is read in "yyyy-MM-dd HH:mm:ss" and
                                        // shown in the localized year-month-day pattern.
                                        String beanTime = detail.getUpdatetime();
                                        SimpleDateFormat sdf = new SimpleDateFormat(
                                            "yyyy-MM-dd HH:mm:ss");
                                        try {
                                            Date date = sdf.parse(beanTime);
                                            String newsDate = new SimpleDateFormat("yyyy年MM月dd日")
                                                .format(date);
                                            var_updatetime.setText(context.getResources()
                                                .getString(R.string.details_uptatetime)
                                                + newsDate);
                                        } catch (Exception e) {
                                            // On any parse failure the update-time row keeps its
                                            // layout default.
                                            e.printStackTrace();
                                        }

                                        var_details.setText(detail.getDescription());
                                        setCategoryTitle(detail.getDescription());
                                        setSubtitle(detail.getTitle());
                                        setCover(detail.getHimgM7());

                                        // As in the series sheet, this releases the waiting
                                        // episode tabs through the rebuild.
                                        detailShown = true;
                                        notifyDataSetChanged();
                                    }
                                    break;
                                case 5:
                                case 6:
                                    // Reached on every rebuild, unlike clickParam 3 and 4; the
                                    // generic rows are reused for product name, play count,
                                    // duration, content provider and service provider.
                                    convertView = inflater.inflate(R.layout.information_vd_details,
                                        null);
                                    TextView info_score_hint = (TextView) convertView
                                        .findViewById(R.id.info_score_hint);
                                    TextView info_score = (TextView) convertView
                                        .findViewById(R.id.info_score);
                                    TextView info_tv_name = (TextView) convertView
                                        .findViewById(R.id.info_tv_name);
                                    TextView info_region = (TextView) convertView
                                        .findViewById(R.id.info_region);
                                    TextView info_update = (TextView) convertView
                                        .findViewById(R.id.info_update);
                                    TextView info_director = (TextView) convertView
                                        .findViewById(R.id.info_director);
                                    TextView info_starring = (TextView) convertView
                                        .findViewById(R.id.info_starring);
                                    TextView info_sp = (TextView) convertView
                                        .findViewById(R.id.info_sp);
                                    TextView info_details = (TextView) convertView
                                        .findViewById(R.id.info_details);
                                    TextView order_details_one = (TextView) convertView
                                        .findViewById(R.id.order_details_one);
                                    TextView order_details_two = (TextView) convertView
                                        .findViewById(R.id.order_details_two);

                                    intoChannelButton = (Button) convertView
                                        .findViewById(R.id.into_channel);
                                    intoChannelButton.setOnClickListener(this);
                                    if (staticBean != null) {
                                        intoChannelButton.setVisibility(View.VISIBLE);
                                    }

                                    if (detail != null) {
                                        info_score_hint.setText(context.getResources().getString(
                                            R.string.details_score));
                                        info_score.setText(" " + detail.getAverageScoreValue());
                                        info_tv_name.setText(detail.getTitle());
                                        info_region.setText(context.getResources().getString(
                                            R.string.details_productsuites)
                                            + detail.getProductName());
                                        info_update.setText(context.getResources().getString(
                                            R.string.details_play_count)
                                            + detail.getPlayCount() + "次");
                                        String timeString = detail.getLength() >= 60 ? (detail.getLength() / 60) + "分钟" : detail.getLength() + "秒钟";
                                        info_director.setText(context.getResources().getString(
                                            R.string.details_duration)
                                            + timeString);
                                        // A null or empty provider name shows the localized
                                        // unknown text.
                                        info_starring.setText(context.getResources().getString(
                                            R.string.details_cpname)
                                            + ((detail.getCpname() == null || detail.getCpname().length() <= 0) ?  context.getResources().getString(R.string.unknow) : detail.getCpname()));
                                        info_sp.setText(context.getResources().getString(
                                            R.string.details_spname)
                                            + ((detail.getSpname() == null || detail.getSpname().length() <= 0) ?   context.getResources().getString(R.string.unknow) : detail.getSpname()));
                                        info_details.setText(detail.getDescription());
                                        order_details_one.setText(context.getResources().getString(
                                            R.string.order_details_one));
                                        order_details_two.setText(context.getResources().getString(
                                            R.string.order_details_two));
                                        order_details_one.setVisibility(View.VISIBLE);
                                        order_details_two.setVisibility(View.VISIBLE);
                                        setCategoryTitle(detail.getDescription());
                                        setSubtitle(detail.getTitle());
                                        setCover(detail.getHimgM7());
                                    }
                                    // No episode list goes with this layout either.
                                    if (episodesListener != null) {
                                        episodesListener.onEpisodesLoaded(null, clickParam, false);
                                    }
                                    break;

                                default:
                                    break;
                            }

                            break;
                        case 102:
                            // A tab without bound info renders an empty list.
                            List<VideoBean> relatedList = new ArrayList<>();
                            if (tab.getBindData() != null) {
                                VidoeInfo info = (VidoeInfo) tab.getBindData().getInfo();
                                if (info != null) {
                                    relatedList = info.getData();
                                }
                            }
                            // The first related video is turned into a detail for the listener;
                            // only id, product id, title, description and himgM7 are copied. This
                            // runs on every rebuild of the tab.
                            if (relatedList != null && relatedList.size() > 0 && detailListener != null) {
                            	if (relatedList.get(0) != null) {
                                	VideoBean temp = relatedList.get(0);
                                	VideoDetailItem item = new VideoDetailItem();
                                	item.setContentId(temp.getContentId());
                                	item.setProductId(temp.getProductId());
                                	item.setTitle(temp.getTitle());
                                	item.setDescription(temp.getDescription());
                                	item.setHimgM7(temp.getHimgM7());
                                	detailListener.onDetailLoaded(item);
								}
                            }
                            // Layouts 0, 3 and 4 use a grid, 5 and 6 a list; other values keep the
                            // cached view.
                            switch (clickParam) {
                                case 0:
                                case 3:
                                case 4:
                                    convertView = inflater.inflate(R.layout.related_gridview_layout,
                                        null);
                                    GridView relatedGrid = (GridView) convertView
                                        .findViewById(R.id.related_list_activity_gv);
                                    // Clears any scroll listener on the grid.
                                    relatedGrid.setOnScrollListener(null);
                                    // The grid adapter is set even for an empty list; the string
                                    // argument differs from the one the type 103 tab passes.
                                    CorrelationVideoAdapter correAdpter = new CorrelationVideoAdapter(
                                        relatedList, context, pageListener, "59011000 ");
                                    correAdpter.setIndex(position);
                                    correAdpter.setClickParam(clickParam);
                                    relatedGrid.setAdapter(correAdpter);
                                    break;

                                case 5:
                                case 6:
                                    convertView = inflater.inflate(R.layout.related_detail_liveview,
                                        null);
                                    ListView relatedListView = (ListView) convertView
                                        .findViewById(R.id.related_detail_list);
                                    relatedListView.setOnScrollListener(null);
                                    // The list view gets an adapter only when there are items.
                                    if (relatedList != null && relatedList.size() > 0) {
                                        SearchResultAdapter searchAdpter = new SearchResultAdapter(
                                            context, relatedList, pageListener, "59011000 ");
                                        searchAdpter.setIndex(position);
                                        searchAdpter.setSelectedIndex(clickParam);
                                        relatedListView.setAdapter(searchAdpter);
                                    }
                                    break;

                                default:
                                    break;
                            }
                            break;
                        case 103: // 相关推荐
                            // Same shape as type 102, but no detail is sent to the listener.
                            List<VideoBean> relatefreshList = new ArrayList<>();
                            if (tab.getBindData() != null) {
                                VidoeInfo info = (VidoeInfo) tab.getBindData().getInfo();
                                if (info != null) {
                                    relatefreshList = info.getData();
                                }
                            }
                            switch (clickParam) {
                                case 0:
                                case 3:
                                case 4:
                                    convertView = inflater.inflate(R.layout.related_gridview_layout,
                                        null);
                                    GridView relatedGridRefresh = (GridView) convertView
                                        .findViewById(R.id.related_list_activity_gv);
                                    relatedGridRefresh.setOnScrollListener(null);
                                    // Here the grid adapter needs a non-empty list, while the list
                                    // layout below always gets one.
                                    if (relatefreshList != null && relatefreshList.size() > 0) {
                                        CorrelationVideoAdapter correAdpter = new CorrelationVideoAdapter(
                                                relatefreshList, context, pageListener, "59012000 ");
                                        correAdpter.setIndex(position);
                                        correAdpter.setClickParam(clickParam);
                                        relatedGridRefresh.setAdapter(correAdpter);
                                    }
                                    break;
                                case 5:
                                case 6:
                                    convertView = inflater.inflate(R.layout.related_detail_liveview,
                                        null);
                                    ListView relatedListViewRefresh = (ListView) convertView
                                        .findViewById(R.id.related_detail_list);
                                    relatedListViewRefresh.setOnScrollListener(null);
                                    SearchResultAdapter searchAdpter = new SearchResultAdapter(
                                        context, relatefreshList, pageListener, "59012000 ");
                                    searchAdpter.setIndex(position);
                                    searchAdpter.setSelectedIndex(clickParam);
                                    relatedListViewRefresh.setAdapter(searchAdpter);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 104:
                            // A variety-style episode list, gated on detailShown like type 100 but
                            // without a clickParam check.
                            List<VideoBeans> specialList = new ArrayList<>();
                            SeriesBean info = null;
                            if (tab.getBindData() != null) {
                                info = (SeriesBean) tab.getBindData().getInfo();
                                if (info == null ) {
                                    // Here the break leaves the type switch directly, so the
                                    // cached view is kept.
                                    break;
                                }
                                specialList = info.getData();
                                Logger.i("LivePagerTabAdapter", "-->info" + info.toString());
                            }

                            // A copy is reversed so the bound data keeps server order.
                            if (detailShown) {
                                List<SeriesBean.VideoBeans> listReverse = new ArrayList<>();
                                listReverse.addAll(specialList);
                                convertView = inflater
                                    .inflate(R.layout.special_detail_list, null);
                                ListView specialListview = (ListView) convertView
                                    .findViewById(R.id.related_detail_list);
                                int totalNum = info.getTotal();
                                // Forces a new VarietyAdapter on every build.
                                specialAdapter = null;
                                if (listReverse != null && listReverse.size() > 0) {
                                    // As for type 100, a full series is shown reversed and
                                    // reported with refresh true.
                                    if (seriesCount == totalNum) {
                                        allLoaded = true;
                                        Collections.reverse(listReverse);
                                        if (specialAdapter == null) {
                                            specialAdapter = new VarietyAdapter(listReverse,
                                                pageListener, context);
                                            specialAdapter.setParentContentId(contentId);
                                            if (contentId != null) {
                                                for (int i = 0; i < listReverse.size(); i++) {
                                                    if (contentId
                                                        .equals(listReverse.get(i).getContentId())) {
                                                        currentIndex = i;
                                                        break;
                                                    }
                                                }
                                            }

                                            // An explicit selection below the series total wins;
                                            // otherwise the entry episode is selected when coming
                                            // from the live-interactive screen, and this branch
                                            // does not clear that flag.
                                            if (selectedPosition > -1 && selectedPosition < totalNum) {
                                                specialAdapter.setSelectedPosition(selectedPosition);
                                            } else {
                                                if (fromLiveInteractive) {
                                                    specialAdapter.setSelectedPosition(currentIndex);
                                                }
                                                specialAdapter.setOrderBy(true);
                                            }
                                            
                                            if(indexId != null){
                                                for(int i = 0;i < listReverse.size();i++){
                                                    if(indexId.equals(listReverse.get(i).getContentId())){
                                                        currentIndex = i;
                                                        break;
                                                    }
                                                }
                                            }
                                            // Applied once, then indexId is cleared so later
                                            // rebuilds leave the selection alone.
                                            if(fromPlayRecord && indexId != null){
                                                indexId = null;
                                                specialAdapter.setSelectedPosition(currentIndex);
                                            }
                                            specialAdapter.setOrderBy(true);
                                            specialListview.setAdapter(specialAdapter);
                                        }
                                        if (episodesListener != null) {
                                            episodesListener.onEpisodesLoaded(listReverse,
                                                clickParam, true);
                                        }
                                    } else {
                                        // Partial series kept in server order and reported with
                                        // refresh false.
                                        allLoaded = false;
                                        if (specialAdapter == null) {
                                            specialAdapter = new VarietyAdapter(listReverse,
                                                pageListener, context);
                                            specialAdapter.setParentContentId(contentId);
                                            if (contentId != null) {
                                                for (int i = 0; i < listReverse.size(); i++) {
                                                    if (contentId
                                                        .equals(listReverse.get(i).getContentId())) {
                                                        currentIndex = i;
                                                        break;
                                                    }
                                                }
                                            }

                                            // Here the selection's upper bound is seriesCount
                                            // rather than the response total.
                                            if (selectedPosition > -1 && selectedPosition < seriesCount) {
                                                specialAdapter.setSelectedPosition(selectedPosition);
                                            } else if (fromLiveInteractive) {
                                                specialAdapter.setSelectedPosition(currentIndex);
                                            }
                                            
                                            if(indexId != null){
                                                for(int i = 0;i < listReverse.size();i++){
                                                    if(indexId.equals(listReverse.get(i).getContentId())){
                                                        currentIndex = i;
                                                        break;
                                                    }
                                                }
                                            }
                                            if(fromPlayRecord && indexId != null){
                                                indexId = null;
                                                specialAdapter.setSelectedPosition(currentIndex);
                                            }
                                            specialAdapter.setOrderBy(false);
                                            specialListview.setAdapter(specialAdapter);
                                        }

                                        if (episodesListener != null) {
                                            episodesListener.onEpisodesLoaded(listReverse,
                                                clickParam, false);
                                        }
                                    }

                                }

                            }

                            break;
                        case 105:
                            // Error page: shows the stored message and code, and retries the
                            // original type when tapped.
                            convertView = inflater.inflate(R.layout.live_interact_tab_refresh,
                                null);
                            TextView result = (TextView) convertView
                                .findViewById(R.id.ErrInfo);
                            ResponseInfo<? extends Object> bindData = tab
                                .getBindData();
                            if (bindData != null) {
                                // An empty message is replaced by an empty string so the template
                                // still receives two values.
                                result.setText(StringUtils.format(
                                    context.getString(R.string.error),
                                    TextUtils.isEmpty(bindData.getMsg()) ? "" : bindData.getMsg(),
                                    bindData.getCode()));
                            }

                            // refreshType holds the type that failed; a failed detail load sets
                            // detailShown once so episode tabs are not left waiting for it.
                            if (tab.getRefreshType() == 101) {
                                Logger.d("LivePagerTabAdapter", "get episode fail");
                                if (!detailShown) {
                                    detailShown = true;
                                    notifyDataSetChanged();
                                }
                            }
                            // 点击后按原类型重新请求
                            result.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // The tab is read again from the list when tapped, since the
                                    // captured tab variable belongs to the build that made this
                                    // view.
                                    NewLiveInteractNavigation.LiveInteractNewTab tab = tabs.get(position);
                                    // Back to PENDING with its original type, so the next rebuild
                                    // shows the loading layout and repeats the request.
                                    tab.setStatus(Status.PENDING);
                                    tab.setType(tab.getRefreshType());
                                    tab.setRefreshType(0);
                                    if(tab.getType() == 101){
                                        // Retrying the detail holds the episode tabs back again
                                        // until the detail is shown.
                                        detailShown = false;
                                    }
                                    notifyDataSetChanged();
                                }
                            });
                            break;
                        default:
                            break;
                    }
                    // Marks the view as built content; the else-if above checks this tag for
                    // cached views.
                    convertView.setTag(true);
                }
            }

        }
        Logger.d("LivePagerTabAdapter", "the same view :"
            + (viewCache.size() > position ? convertView == viewCache.get(position)
                : false)
            + " position :" + position + " convertView :" + convertView + " tag :"
            + (convertView == null ? "null" : convertView.getTag()));
        // Stores even a null view, replacing the previous entry so destroyItem and instantiateItem
        // always remove the latest one.
        viewCache.put(position, convertView);
        return convertView;
    }

    /**
     * 拉取跳转介绍, 对应的bean 获取跳转字段
     */
    private void loadIntoChannelBean() {
        // Cleared first, so the button does nothing during the request and a stale bean from an
        // earlier product is not used.
        staticBean = null;
        staticRequester.getStaticBeans(productId, new ResponseCallback() {

            @Override
            public void onRequestSuccess(int requestId, Object result) {
                ResponseInfo<List<StaticBean>> response = (ResponseInfo<List<StaticBean>>) result;
                // handleResponse is called only from here; it sits inside the anonymous callback.
                handleResponse(requestId, response);
            }

            public void handleResponse(int requestId,
                ResponseInfo<List<StaticBean>> response) {
                if (response != null && !CollectionUtils.isEmpty(response.getInfo())) {
                    // Only the first StaticBean of the list is kept.
                    staticBean = response.getInfo().get(0);
                    // The button may not be inflated yet; a detail layout built later reads
                    // staticBean to decide visibility itself.
                    if (intoChannelButton != null) {
                        intoChannelButton.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onRequestFail(int requestId, Response response) {
                // A failure hides the button and clears the bean so onClick does nothing.
                staticBean = null;
                if (intoChannelButton != null) {
                    intoChannelButton.setVisibility(View.GONE);
                }
            }

        });
    }

    // 标注Tab信息状态读取完毕,对应的内容
    public void onTabDataLoaded(int position, int type, int refreshType,
        ResponseInfo<? extends Object> bindData) {
        // Every request callback ends here: success passes the original type with refreshType 0,
        // failure passes 105 with the failed type as refreshType, which the error page's retry
        // later restores.
        if (tabs != null) {
            if (tabs.size() > position) {
                NewLiveInteractNavigation.LiveInteractNewTab tab = tabs.get(position);
                // A failed request may store a ResponseInfo that carries only code and message, or
                // null when the response itself was null.
                tab.setBindData(bindData);
                tab.setStatus(Status.COMPLETED);
                tab.setType(type);
                tab.setRefreshType(refreshType);
                // Triggers the full rebuild through POSITION_NONE, so createTabView renders the
                // stored data.
                notifyDataSetChanged();
                // Redraws the view cached for the position, which createTabView put there when the
                // tab went pending.
                viewCache.get(position).invalidate();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the into-channel button is handled; its click is ignored until the static bean has
        // arrived.
        switch (v.getId()) {
            case R.id.into_channel: // 跳转频道
                if (staticBean != null) {
                    Bundle bundle = new Bundle();
                    // The bean's click parameters travel in the bundle handed to
                    // dealWithClickType.
                    bundle.putString("clickParam",staticBean.getClickParam());
                    bundle.putInt("clickType",staticBean.getClickType());
                    staticBean.dealWithClickType(context,bundle);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Uses the position modulo the tab count and upper-cases the tab name.
        return tabs.get(position % tabs.size()).getName().toUpperCase();
    }

    /**
     * One request of page 1 with up to 1000 items fetches the whole series for parentContentId;
     * types 100 and 104 differ only in the field list.
     */
    private void requestEpisodes(final int position, final int type, String[] fields) {
        // 截取列表,最大范围1000
        dataRequester.getSeriesInfo(listType, 1, 1000, parentContentId,
            fields, new ResponseCallback() {

                @Override
                public void onRequestSuccess(int requestId,Object result) {
                    // Unchecked cast: the callback is trusted to deliver a series response for
                    // this request.
                    ResponseInfo<SeriesBean> response = (ResponseInfo<SeriesBean>) result;
                    handleResponse(requestId, response);
                }

                public void handleResponse(int requestId, ResponseInfo<SeriesBean> response) {
                    // A non-null response is stored as data even when it carries no info; a null
                    // one turns the tab into an error page with empty bound data.
                    if (response != null) {
                        onTabDataLoaded(position, type, 0, response);
                    } else {
                        onTabDataLoaded(position, 105, type, response);
                    }
                }

                @Override
                public void onRequestFail(int requestId,Response response) {
                    // The failure's code and message are wrapped so the error page can show them.
                    ResponseInfo<? extends Object> responseInfo = new ResponseInfo<Object>();
                    responseInfo.setCode(response.getCode());
                    responseInfo.setMsg(response.getMsg());
                    onTabDataLoaded(position, 105, type, responseInfo);
                }
            });
    }

    /**
     * Requests the full field set for contentId, passing recommendId along; the result fills the
     * detail tab and sets seriesCount.
     */
    private void requestDetail(final int position, final int type) {
        dataRequester.getVideoDetail(contentId, sFullDetailsFields, recommendId, new ResponseCallback() {

            @Override
            public void onRequestSuccess(int requestId, Object result) {
                ResponseInfo<VideoDetailItem> response = (ResponseInfo<VideoDetailItem>) result;
                handleResponse(requestId, response);
            }

            public void handleResponse(int requestId, ResponseInfo<VideoDetailItem> response) {
                // Same routing as the series request: success keeps the type, a null response
                // becomes error type 105.
                if (response != null) {
                    onTabDataLoaded(position, type, 0, response);
                } else {
                    onTabDataLoaded(position, 105, type, response);
                }
            }

            @Override
            public void onRequestFail(int requestId, Response response) {
                // Wraps code and message for the error page, as in the other requests.
                ResponseInfo<? extends Object> responseInfo = new ResponseInfo<Object>();
                responseInfo.setCode(response.getCode());
                responseInfo.setMsg(response.getMsg());
                onTabDataLoaded(position, 105, type, responseInfo);
            }
        });
    }
    
    /** 请求相关推荐(类型5) */
    private void requestRelated(final int position, final int type) {
        // Backs type 103; note the argument order differs from loadVideosDirect, with contentType
        // first.
        videoRequester.loadVideos(contentType, contentId,
            productId, 1, 6, sRelatedFields,
            5, new ResponseCallback() {

                @Override
                public void onRequestSuccess(int requestId, Object result) {
                    ResponseInfo<VidoeInfo> response = (ResponseInfo<VidoeInfo>) result;
                    handleResponse(requestId, response);
                }

                public void handleResponse(int requestId, ResponseInfo<VidoeInfo> response) {
                    // A non-null response is stored under the tab's own type.
                    if (response != null) {
                        onTabDataLoaded(position, type, 0, response);
                    } else {
                        onTabDataLoaded(position, 105, type, response);
                    }
                }

                @Override
                public void onRequestFail(int requestId, Response response) {
                    // Failure turns the tab into error type 105 with type 103 kept for retry.
                    ResponseInfo<? extends Object> responseInfo = new ResponseInfo<Object>();
                    responseInfo.setCode(response.getCode());
                    responseInfo.setMsg(response.getMsg());
                    onTabDataLoaded(position, 105, type, responseInfo);
                }
            });
    }
    
    /** 请求相关推荐(类型3) */
    private void requestRelatedRefresh(final int position, final int type) {

        // Backs type 102; contentId comes first here and contentType third.
        videoRequester.loadVideosDirect(contentId, productId , contentType,
                1, 6, sRelatedRefreshFields, 3, 
                new ResponseCallback(){

            @Override
            public void onRequestSuccess(int requestId, Object result) {
                ResponseInfo<VidoeInfo> response = (ResponseInfo<VidoeInfo>) result;
                handleResponse(requestId, response);
            }

            public void handleResponse(int requestId, ResponseInfo<VidoeInfo> response) {
                // Routing matches the other requests: non-null stores the data, null becomes error
                // type 105.
                if (response != null) {
                    onTabDataLoaded(position, type, 0, response);
                } else {
                    onTabDataLoaded(position, 105, type, response);
                }
            }

            @Override
            public void onRequestFail(int requestId, Response response) {
                // Failure wraps the code and message and keeps type 102 as the retry type.
                ResponseInfo<? extends Object> responseInfo = new ResponseInfo<Object>();
                responseInfo.setCode(response.getCode());
                responseInfo.setMsg(response.getMsg());
                onTabDataLoaded(position, 105, type, responseInfo);
            }
        });
    }
}
