/*
 * Shows filtered video search results in a pull-to-refresh grid, fetched a page at a time through
 * a SearchApi. A header pull or a click on the error view reloads from page 1 with refresh set,
 * which replaces the list. A footer pull asks for the next page only while fewer items are held
 * than the reported total. Every reply goes through renderVideos, which replaces or extends the
 * shared videoList, records total and turns the footer on or off. A failed next-page load moves
 * the page counter back, and a FilterCallback set through setFilterListener is told about clears,
 * loads and failures.
 */
package com.zalvafen.video.sxzg.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.zalvafen.http.ResponseCallback;
import com.zalvafen.net.search.SearchApi;
import com.zalvafen.net.search.SearchApiImpl;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.VideoDetailNewActivity;
import com.zalvafen.video.sxzg.ZiXunDetailActivity;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.beans.VideoEntity;
import com.zalvafen.video.sxzg.beans.VideoEntity.VidoeInfo.VideoBean;
import com.zalvafen.video.sxzg.fragment.adapter.FreeView345Adapter;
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
 * 视频列表网格视图
 */
public class FilterGridFragment extends BaseFragment implements OnHeaderRefreshListener, OnFooterRefreshListener {
    /**
     * 清除显示的过滤条件
     */
    private Button     clearFilterButton;
    /**
     * 显示的过滤条件
     */
    private TextView   filterText;
    /**
     * 刷新视图
     */
    private PullToRefreshView refreshView;
    /**
     * 视图
     */
    private GridView   gridView;
    /**
     * 适配器
     */
    private FreeView345Adapter adapter;
    /**
     * 回调函数
     */
    private FilterCallback listener;
    /**
     * 视频列表
     */
    private List<VideoBean> videoList        = new ArrayList<>();
    /**
     * 总数
     */
    private int        total            = 0;
    /**
     * 当前页
     */
    private int        page             = 1;
    /**
     * 每页数据数
     */
    private int        pageSize         = 18;
    /**
     * 查询参数
     */
    private List<NameValuePair> queryParams      = null;
    /**
     * 查询滤镜
     */
    private String[]   filterKeys       = null;
    /**
     * 搜索API
     */
    private SearchApi  dataLoader       = new SearchApiImpl();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters on the layout's root are not applied
        // from container.
        View fragment_container = inflater.inflate(R.layout.filter_grid_layout, null);
        initView(fragment_container);
        initCommonViews(fragment_container);
        // initView must run before this call, because it assigns the clearFilterButton, filterText
        // and refreshView fields passed here.
        this.setupFilterViews(clearFilterButton, filterText, refreshView);
        return fragment_container;
    }

    /**
     * 初始化视图
     * @param view 视图
     */
    private void initView(View view) {
        clearFilterButton = (Button) view.findViewById(R.id.btn_clear_filter);
        // filterText is read only when the button is clicked, so assigning it a few lines later is
        // in time; the listener is told first, then the shown filter text is emptied.
        clearFilterButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGridFilterBack();
                }
                filterText.setText("");
            }
        });

        filterText = (TextView) view.findViewById(R.id.tv_filter);
        refreshView = (PullToRefreshView) view.findViewById(R.id.pulltorefreshview);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        // Paging stays off until renderVideos enables the footer after the first page arrives.
        refreshView.disableFooter();
        // Starts a header refresh as soon as the grid is built; refreshView is already assigned
        // here, so the null check in showContent passes.
        showContent();

        /**
         * 网格视图
         */
        gridView = (GridView) view.findViewById(R.id.gv_movie_list);
        gridView.setVerticalScrollBarEnabled(false);
        // The adapter is given the same videoList instance, so changing that list and calling
        // notifyDataSetChanged is how the grid updates.
        adapter = new FreeView345Adapter(getActivity(), videoList);
        adapter.setLazyLoadImage(false);
        // Pauses image loading while the grid scrolls and while it flings.
        PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader.getInstance(), true, true);
        gridView.setOnScrollListener(listener);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                VideoBean currentEntity = videoList.get(position);
                // The category id is parsed as an int and combined with the content type; the
                // resulting clickParam later picks the target activity.
                int clickParam = FragmentRecommendHelper.mapCodeToType(Integer.parseInt(currentEntity.getCategoryId()), currentEntity.getContentType());
                // An empty product id becomes null before the free-products lookup below.
                String productId = !TextUtils.isEmpty(currentEntity.getProductId()) ? currentEntity.getProductId() : null;
                Bundle bundle = new Bundle();
                bundle.putString("auth_action", "play_video");
                bundle.putInt("clickParam", clickParam);
                bundle.putInt("clickType", 0);
                bundle.putString("contentId", currentEntity.getContentId());
                // 已订或者免费的则直接播放
                if (AppConfig.getInstance().getFreeProducts().get(productId) != null
                        || CommonUtils.checkLogin(getActivity(), bundle)) {
                    // Reached when the product has an entry in the free-products map or when
                    // checkLogin returns true; checkLogin gets the same bundle that is attached to
                    // the intent.
                    Intent i = new Intent();
                    // A clickParam of 5 opens ZiXunDetailActivity and any other value opens
                    // VideoDetailNewActivity, both with the same extras.
                    if (clickParam != 5) {
                        i.setClass(getActivity(), VideoDetailNewActivity.class);
                    } else {
                        i.setClass(getActivity(), ZiXunDetailActivity.class);
                    }
                    i.putExtras(bundle);
                    startActivity(i);
                }
            }
        });
    }

    /**
     * 设置过滤条件
     * @param text 过滤条件
     */
    public void setFilterText(String text) {
        // filterText is null until onCreateView has run, so text set earlier is dropped.
        if (null != filterText) {
            filterText.setText(text);
        }
    }

    /**
     * 展现内容
     */
    public void showContent() {
        // refreshView is null before the view exists, and the call then does nothing.
        if (refreshView != null) {
            refreshView.setVisibility(View.VISIBLE);
            refreshView.startHeaderRefresh();
        }
    }

    /**
     * 加载分类视频列表
     * @param cateId 分类ID
     * @param page 第几页
     * @param pageSize 页数据量
     * @param queryParams 查询参数
     * @param filterKeys 滤镜数组
     * @param refresh 是否刷新
     */
    public void loadVideos(String cateId, int page, int pageSize, List<NameValuePair> queryParams, String[] filterKeys, final boolean refresh) {
        // The query and filter keys are kept so that header pulls, footer pulls and error retries
        // can repeat the same search with only the page and refresh changed.
        this.queryParams = queryParams;
        this.filterKeys = filterKeys;
        if (refresh) {
            // On refresh the page field is reset, but the request below uses the page argument;
            // callers in this class pass the field, already set to 1.
            this.page = 1;
        }
        // Asks this loader to cancel request type 17 before starting the next search.
        dataLoader.cancelRequest(17);
        // The page size sent is the field (18), not the pageSize argument; refresh is captured by
        // the callback and decides whether the reply replaces or extends the list.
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
                // A null entity, or one with null info, changes nothing on screen; onDataLoaded
                // fires for any non-null entity, even an empty one.
                if (entity != null) {
                    if (listener != null) {
                        listener.onDataLoaded();
                    }
                    if (entity.getInfo() != null) {
                        // An empty page first goes through renderVideos with refresh true, which
                        // clears the old items, and then showEmpty hides the whole refresh view
                        // until resetViews shows it again.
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
                // Only a failed next-page load rolls the page back. For example, a footer pull
                // moves page from 2 to 3; if that request fails, page returns to 2, so the next
                // pull asks for page 3 again.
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
     * 渲染视频列表
     * @param data 视频对象
     * @param refresh 是否刷新
     */
    public void renderVideos(VideoEntity data, boolean refresh) {
        // Refresh replaces the held items; otherwise the new page is appended after them.
        if (refresh) {
            videoList.clear();
        }
        videoList.addAll(data.getInfo().getData());
        total = data.getInfo().getTotal();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        refreshView.setVisibility(View.VISIBLE);
        // Both complete calls are made, so whichever of the header and footer indicators was
        // running is stopped.
        refreshView.onFooterRefreshComplete();
        refreshView.onHeaderRefreshComplete();
        refreshView.enableFooter();
        // With total 40 and pages of 18: after two pages 36 items are held and the footer stays
        // on; the third page adds 4, giving 40, and the footer is turned off.
        if (total == videoList.size()) {
            refreshView.disableFooter();//完成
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
        // Clears items and total; a footer pull after this does nothing, since 0 < 0 is false,
        // until a header refresh runs.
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
        if (refreshView != null) {
            refreshView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 展现空数据
     */
    public void showEmpty() {
        // Empties the grid and hides the refresh view, so neither pull gesture is reachable until
        // resetViews or showContent makes it visible.
        videoList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        refreshView.setVisibility(View.GONE);
    }

    /**
     * 展现错误信息
     * @param response 错误对象
     */
    public void showError(Response response) {
        dismissLoading();
        String format = ViewStateHelper.getInstance().getContext().getString(R.string.error);
        // The message is the error format string filled with the response's message and code.
        String errorMessage = StringUtils.format(format, response.getMsg(), response.getCode());
        createErrorView(errorMessage).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicking the error view retries from page 1 with the stored query and refresh
                // set.
                page = 1;
                loadVideos("1", page, pageSize, queryParams, filterKeys, true);
            }
        });
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        page = 1;
        // A header pull always restarts at page 1 with category "1" and the stored query.
        loadVideos("1", page, pageSize, queryParams, filterKeys, true);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Footer pulls stop once the held count reaches total; before any reply, total is 0, so
        // nothing is requested.
        if (videoList.size() < total) {
            page++;
            loadVideos("1", page, pageSize, queryParams, filterKeys, false);
        }
    }

    /**
     * 设置滤镜监听器
     * @param listener 监听器
     */
    public void setFilterListener(FilterCallback listener) {
        this.listener = listener;
    }

    /**
     * 搜索回调
     */
    public interface FilterCallback {
        /**
         * 清除过滤条件
         */
        public void onGridFilterBack();
        /**
         * 加载数据成功
         */
        public void onDataLoaded();
        /**
         * 加载数据失败
         */
        public void onDataFailed();
    }
}
