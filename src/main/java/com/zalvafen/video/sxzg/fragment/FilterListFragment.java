/*
 * Shows filtered video search results in a pull-to-refresh list, fetched a page at a time through
 * a SearchApi. Header pulls and error-view clicks reload page 1 and replace the list. Footer pulls
 * request the next page while fewer items are held than the reported total. Replies pass through
 * renderVideos, which updates the shared videoList, records total and turns paging on or off, and
 * a failed next-page load rolls the page counter back. A FilterListCallback set through
 * setFilterListener hears about filter clears, successful loads and failures.
 */
package com.zalvafen.video.sxzg.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.zalvafen.http.ResponseCallback;
import com.zalvafen.net.search.SearchApi;
import com.zalvafen.net.search.SearchApiImpl;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.VideoDetailNewActivity;
import com.zalvafen.video.sxzg.adapter.SearchResultAdapter;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.beans.VideoEntity;
import com.zalvafen.video.sxzg.beans.VideoEntity.VidoeInfo.VideoBean;
import com.zalvafen.video.sxzg.util.AppConfig;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.StringUtils;
import com.zalvafen.video.sxzg.util.ViewStateHelper;
import com.zalvafen.view.PullToRefreshView;
import com.zalvafen.view.PullToRefreshView.OnFooterRefreshListener;
import com.zalvafen.view.PullToRefreshView.OnHeaderRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * listfragment child filtered search result list fragment
 *
 */
public class FilterListFragment extends BaseFragment implements OnHeaderRefreshListener, OnFooterRefreshListener {
    /**
     * tag
     */
    protected static String     TAG           = "FilterListFragment";
    /**
     * 清理过滤条件
     */
    private Button              clearFilterButton;
    /**
     * 过滤条件
     */
    public TextView             filterText;
    /**
     * 刷新视图
     */
    private PullToRefreshView   refreshView;
    /**
     * ListView
     */
    public ListView             listView;
    /**
     * 搜索结果适配器
     */
    private SearchResultAdapter adapter;
    /**
     * 过滤列表回调
     */
    private FilterListCallback  listener;
    /**
     * 视频列表
     */
    private List<VideoBean>       videoList     = new ArrayList<>();
    /**
     * 当前页
     */
    private int                 page          = 1;
    /**
     * 总数
     */
    private int                 total         = 0;
    /**
     * 每页数量
     */
    private int                 pageSize      = 20;
    /**
     * 查询参数
     */
    private List<NameValuePair> queryParams   = null;
    /**
     * 查询过滤器
     */
    private String[]            filterKeys    = null;
    /**
     * 数据载入器
     */
    private SearchApi           dataLoader    = new SearchApiImpl();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The null parent means layout parameters on the layout's root are not taken from
        // container.
        View fragment_container = inflater.inflate(R.layout.filter_list_layout, null);
        initCommonViews(fragment_container);
        // initView must run before setupFilterViews, since it assigns clearFilterButton,
        // filterText and listView, which are handed over there.
        initView(fragment_container);
        this.setupFilterViews(clearFilterButton, filterText, listView);
        return fragment_container;
    }

    /**
     * 展现内容
     */
    public void showContent() {
        // Starts a header refresh, which is how a first load is begun from outside; nothing
        // happens before the view exists.
        if (refreshView != null) {
            refreshView.setVisibility(View.VISIBLE);
            refreshView.startHeaderRefresh();
        }
    }

    /**
     * 初始化试图
     * @param view
     */
    private void initView(View view) {
        clearFilterButton = (Button) view.findViewById(R.id.btn_clear_filter);
        // filterText is assigned after this registration but is read only on click; the listener
        // is notified before the text is cleared.
        clearFilterButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //捕获点击事件，v当前视图
                if (listener != null) {
                    listener.onListFilterBack();
                }
                filterText.setText("");
            }
        });

        filterText = (TextView) view.findViewById(R.id.tv_filter);
        refreshView = (PullToRefreshView) view.findViewById(R.id.pulltorefreshview);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        // Paging stays off until renderVideos enables it once a page has arrived.
        refreshView.disableFooter();

        listView = (ListView) view.findViewById(R.id.search_result_list);
        // The adapter works on this same videoList, so the list only changes on screen after
        // notifyDataSetChanged.
        adapter = new SearchResultAdapter(getActivity(), videoList);
        adapter.setLazyLoadImage(false);
        // Image loading pauses while the list scrolls or flings.
        PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader.getInstance(), true, true);
        listView.setOnScrollListener(listener);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> view, View v, int position, long id) {
                // The position is checked against the list size, so a click that lands after
                // showEmpty or resetData emptied the list does nothing.
                if (videoList.size() > position) {
                    VideoBean currentEntity = videoList.get(position);
                    // A null category id is parsed as "0" before being mapped with the content
                    // type to clickParam.
                    int clickParam = FragmentRecommendHelper.mapCodeToType(Integer.parseInt(currentEntity.getCategoryId() == null ? "0" : currentEntity.getCategoryId()), currentEntity.getContentType());
                    Intent i = new Intent();
                    //已订或者免费的则直接播放
                    String productId = currentEntity.getProductId();
                    // A blank product id skips the free-products lookup; in that case, or when the
                    // product is not free, needLogin decides whether to open the detail page.
                    if ((!StringUtils.isBlank(productId) && AppConfig.getInstance().getFreeProducts().get(productId) != null) || CommonUtils.needLogin(getActivity())) {
                        // Every click that passes opens VideoDetailNewActivity, whatever
                        // clickParam is; contentId and clickParam go on the intent as extras.
                        i.setClass(getActivity(), VideoDetailNewActivity.class);
                        i.putExtra("contentId", currentEntity.getContentId());
                        i.putExtra("clickParam", clickParam);
                        getActivity().startActivity(i);
                    }
                }
            }
        });
    }

    /**
     * 设置过滤文字展现的文字
     * @param text 文字
     */
    public void setFilterText(String text) {
        // filterText is null before onCreateView, and the text is then dropped.
        if (null != filterText) {
            filterText.setText(text);
        }
    }

    /**
     * 载入视频列表
     * @param cateId 类别ID
     * @param page 第几页
     * @param pageSize 每页数量
     * @param queryParams 查询参数
     * @param filterKeys 查询滤字器
     * @param refresh 是否刷新
     */
    public void loadVideos(String cateId, int page, int pageSize, List<NameValuePair> queryParams, String[] filterKeys,
                           final boolean refresh) {
        // The query and filter keys are stored so that later pulls and retries can repeat them
        // with only the page and refresh flag changed.
        this.queryParams = queryParams;
        this.filterKeys = filterKeys;
        if (refresh) {
            // Refresh resets the page field, while the request itself uses the page argument;
            // callers in this class pass the field, already at 1.
            this.page = 1;
        }
        // The loader is asked to cancel request type 17 before the next search starts.
        dataLoader.cancelRequest(17);
        // The request uses the field pageSize (20), not the argument; refresh is captured for the
        // reply.
        dataLoader.searchVideos(cateId, page, this.pageSize, queryParams,filterKeys, refresh, new ResponseCallback() {
            @Override
            public void onAfterRequest(int requestType, Object result) {
                handleAfterRequest(requestType, (VideoEntity) result);
            }
            @Override
            public void onRequestSuccess(int requestType, Object result) {
                handleSuccess(requestType, (VideoEntity) result);
            }
            public void handleSuccess(int code, VideoEntity entity) {
                // A null entity or null info leaves the list as it was; onDataLoaded fires for any
                // non-null entity, including an empty one.
                if (entity != null) {
                    if (listener != null) {
                        listener.onDataLoaded();
                    }
                    if (entity.getInfo() != null) {
                        // An empty result first clears the list through renderVideos with refresh
                        // true, then showEmpty hides the refresh view until resetViews is called.
                        if (entity.getInfo().getData() == null || entity.getInfo().getData().size() == 0) {
                            showMessage(ViewStateHelper.getInstance().getContext().getString(R.string.data_is_no_loaded_try_other));
                            //数据为空时不展示列表，显示缺省页
                            renderVideos(entity, true);
                            showEmpty();
                        } else {
                            renderVideos(entity, refresh);
                        }
                    }
                }
            }
            @Override
            public void onPreRequest(int requestType) {
            }
            @Override
            public void onRequestCancel(int requestType) {
            }
            @Override
            public void onRequestFail(int requestType, Response error) {
                if (listener != null) {
                    listener.onDataFailed();
                }
                // Only next-page failures undo the increment from onFooterRefresh. For example,
                // page goes from 1 to 2 on a pull, fails, returns to 1, and the next pull asks for
                // page 2 again.
                if (!refresh) {
                    decrementPage();
                }
                showError(error);
            }
            public void handleAfterRequest(int responseType, VideoEntity response) {
            }
        });
    }

    /**
     * 渲染视频
     * @param data VideoEntity
     * @param refresh 刷新
     */
    public void renderVideos(VideoEntity data, boolean refresh) {
        // With refresh set the page replaces the held items; without it the page is appended.
        if (refresh) {
            videoList.clear();
        }
        videoList.addAll(data.getInfo().getData());
        total = data.getInfo().getTotal();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        refreshView.setVisibility(View.VISIBLE);
        // Both indicators are completed, so whichever of the header and footer refreshes started
        // the load is ended.
        refreshView.onHeaderRefreshComplete();
        refreshView.onFooterRefreshComplete();
        refreshView.enableFooter();
        // With total 45 and pages of 20, the counts go 20, 40, 45; only after the third page does
        // the footer switch off.
        if (total == videoList.size()) {
            refreshView.disableFooter();
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The footer loads more only while the held count is below total, which is 0 until the
        // first reply.
        if (videoList.size() < total) {
            page++;
            loadVideos("1", page, pageSize, queryParams, filterKeys, false);
        }
    }

    /**
     * 页码减一
     */
    public void decrementPage() {
        page--;
    }

    /**
     * 清空已加载的数据，下次从第一页加载
     */
    public void resetData() {
        // Clears items and total, so footer pulls do nothing until a header refresh fetches page 1
        // again.
        page = 1;
        total = 0;
        videoList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 重新显示被空数据隐藏的列表
     */
    public void resetViews() {
        // Undoes the hiding done by showEmpty.
        if (refreshView != null) {
            refreshView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * empty data set, dismiss loading view and show empty view.
     */
    public void showEmpty() {
        // Clears the list and hides the refresh view, so the pull gestures are unreachable until
        // the view is shown again.
        videoList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        refreshView.setVisibility(View.GONE);
    }

    /**
     * 加载错误
     * @param response Response对象
     */
    public void showError(Response response) {
        dismissLoading();
        String format = ViewStateHelper.getInstance().getContext().getString(R.string.error);
        // The error format string is filled with the response's message and code; clicking the
        // error view reloads page 1.
        String errorMessage = StringUtils.format(format, response.getMsg(), response.getCode());
        createErrorView(errorMessage).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                loadVideos("1", page, pageSize, queryParams, filterKeys, true);
            }
        });
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A header pull always restarts at page 1 with category "1" and the stored query and
        // filter keys.
        page = 1;
        loadVideos("1", page, pageSize, queryParams, filterKeys, true);
    }

    /**
     * 设置过滤列表监听器
     * @param listener FilterListCallback
     */
    public void setFilterListener(FilterListCallback listener) {
        this.listener = listener;
    }

    /**
     * FilterListCallback interface.<br/>
     * do something when list data load successfuly/failed or filter data is cleared
     */
    public interface FilterListCallback {
        /**
         * 调用条件被清理
         */
        public void onListFilterBack();

        /**
         * 调用数据被加载
         */
        public void onDataLoaded();

        /**
         * 调用数据加载失败
         */
        public void onDataFailed();
    }
}
