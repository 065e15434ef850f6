/*
 * Runs an information home screen whose content comes from a chain of asynchronous tasks started
 * through Handler messages. onCreate finds views, builds the handler, binds buttons and sends
 * message 4, which runs InfoPageTask on the intent's path. handleInfoPage then takes the first
 * JsonPath and sends message 2 for InfoTitleListTask, and showTitleTabs builds the tabs and opens
 * the first one. A tab with click type 1 shows a paged video list (message 1, InfoListTask,
 * appendVideos); any other type shows a pager of static pages (message 3, InfoStaticTask,
 * showInfoPages). Tab switches and refresh reset the page number and lists before loading again.
 */
package com.zalvafen.video.sxzg;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.video.sxzg.adapter.InfoFragmentAdapter;
import com.zalvafen.video.sxzg.adapter.SearchResultAdapter;
import com.zalvafen.video.sxzg.asynctasks.InfoListTask;
import com.zalvafen.video.sxzg.asynctasks.InfoPageTask;
import com.zalvafen.video.sxzg.asynctasks.InfoStaticTask;
import com.zalvafen.video.sxzg.asynctasks.InfoTitleListTask;
import com.zalvafen.video.sxzg.beans.InfoEntity;
import com.zalvafen.video.sxzg.beans.InfoPage;
import com.zalvafen.video.sxzg.beans.InfoTitle;
import com.zalvafen.video.sxzg.beans.TitleItemBeans;
import com.zalvafen.video.sxzg.beans.VideoEntity.VidoeInfo.VideoBean;
import com.zalvafen.video.sxzg.beans.staticbean.JsonPath;
import com.zalvafen.video.sxzg.fragment.FragmentRecommendHelper;
import com.zalvafen.video.sxzg.util.AppConfig;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.Logger;
import com.zalvafen.view.MyHorizontalScrollView;
import com.zalvafen.view.MyHorizontalScrollView.OnTabClickListener;
import com.zalvafen.view.ToastHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 
 * 资讯首页
 * 
 */
public class InfoHomeActivity extends BaseActivity implements ViewPager.OnPageChangeListener,View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    public static boolean isActive = false;
    private TextView backButton;
    private TextView titleView;
    private ImageButton refreshButton;

    private LinearLayout contentLayout;
    private ListView listView;
    private ViewPager viewPager;
    private TextView pageIndicatorText;
    private SearchResultAdapter videoAdapter;
    private InfoFragmentAdapter infoAdapter;

    private Handler handler;

    /**
     * Current tab definitions; once non-empty, they enable clickParam on list requests and allow
     * refresh.
     */
    private List<InfoTitle> titles = new ArrayList<InfoTitle>();
    private List<InfoEntity> infoEntities = new ArrayList<InfoEntity>();
    /**
     * Grows as list pages arrive through appendVideos, and is cleared on refresh or a tab change;
     * row positions index into it.
     */
    private List<VideoBean> videoBeans = new ArrayList<VideoBean>();

    /**
     * Taken from the "path" extra, or from the "clickParam" extra when "path" is empty or missing;
     * passed to InfoPageTask.
     */
    private String path;
    /**
     * One-based page number sent as "pno"; reset to 1 on a tab change or refresh, and raised by
     * one each time the list is scrolled to its last row.
     */
    private int pageNumber = 1;
    private boolean loadable = true;

    private View currentView = null;

    /**
     * -1 means the total is unknown, which turns off the end-of-list check in message 1.
     */
    private int totalCount = -1;
    /**
     * Set from the first JsonPath of the InfoPage and consumed by message 2.
     */
    private String titleListPath = null;

    private InfoPage infoPage = null;
    private RelativeLayout navLayout = null;

    private String staticPath = null;

    private ArrayList<TitleItemBeans> tabItems = new ArrayList<TitleItemBeans>();
    private List<OnTabClickListener> tabHolders = new ArrayList<OnTabClickListener>();
    private MyHorizontalScrollView tabScrollView;
    /**
     * 1 means the current tab is a paged list, and refresh uses it to choose between list and
     * static reload; it starts at -1.
     */
    private int clickType = -1;
    private String clickParam;
    /**
     * Inflated only when a list tab is clicked, and removed from the list once the loaded count
     * equals totalCount.
     */
    private View footerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_home_regular_layout);
        findViews();
        initHandler();
        bindListeners();
        loadInitialData();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 标签
     * 
     * @param titles
     */
    private void showTitles(List<InfoTitle> titles) {
        // Turns each InfoTitle into a TitleItemBeans that carries its name, click type and click
        // parameter, with sortId set to its index; only the first gets type 2, the rest get 0. Any
        // exception is printed and swallowed, which leaves the earlier tabs in place.
        try {
            if (titles != null && titles.size() > 0) {
                String title;
                String clickParam;
                int clickType;

                List<TitleItemBeans> tilts = new ArrayList<TitleItemBeans>();
                for (int i = 0; i < titles.size(); i++) {

                    InfoTitle tits = titles.get(i);
                    TitleItemBeans tabItem = new TitleItemBeans();
                    title = tits.getTitle();
                    tabItem.setName(title);
                    clickType = tits.getClickType();
                    tabItem.setClickType(clickType);
                    clickParam = tits.getClickParam();
                    tabItem.setClickParam(clickParam);
                    tabItem.setSortId(i);
                    if (i == 0) {
                        tabItem.setType(2);
                    } else {
                        tabItem.setType(0);
                    }
                    tilts.add(tabItem);
                }
                // Clears and refills the same tabItems list object instead of replacing it.
                tabItems.clear();
                tabItems.addAll(tilts);
                // Listeners are built before the items and listeners are handed to the scroll
                // view, one per tab in the same order.
                createTabHolders();
                tabScrollView.setItems(tabItems);
                tabScrollView.setItemClickListener(tabHolders);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Appends one TabClickListener per tab item to tabHolders and returns that shared list; each
     * listener finds its tab from the clicked view's id.
     */
    public List<OnTabClickListener> createTabHolders() {
        for (int i = 0; i < tabItems.size(); i++) {
            TabClickListener holder = new TabClickListener();
            tabHolders.add(holder);

        }
        return tabHolders;

    }

    private void findViews() {
        backButton = (TextView) findViewById(R.id.title_back_btn);
        titleView = (TextView) findViewById(R.id.ty_title_tv);
        refreshButton = (ImageButton) findViewById(R.id.btn_refresh);
        contentLayout = (LinearLayout) findViewById(R.id.layout_info_home_content);
        navLayout = (RelativeLayout) findViewById(R.id.info_nav);
        tabScrollView = (MyHorizontalScrollView) findViewById(R.id.myHorizontalScrollView1);
    }

    /**
     * Needs findViews and initHandler to have run, since it uses tabScrollView and handler. The
     * title is replaced only when the "title" extra is non-empty.
     */
    private void loadInitialData() {
        tabScrollView.setBackground(R.drawable.transparent);
        tabScrollView.setTextColor(0xff666666);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            titleView.setText(getIntent().getStringExtra("title"));
        }

        if (!TextUtils.isEmpty(getIntent().getStringExtra("path"))) {
            path = getIntent().getStringExtra("path");
        } else {
            path = getIntent().getStringExtra("clickParam");
        }
        handler.sendEmptyMessage(4);
    }

    private void bindListeners() {
        refreshButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * Message codes: 4 loads page paths, 2 loads the title list, 3 loads static pages, 1 loads the
     * next list page. The handler is created in onCreate, so messages run on the main thread.
     */
    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                Bundle params = null;
                switch (msg.what) {
                    case 4:
                        // Each task also receives the intent's "recommendid" extra.
                        new InfoPageTask(InfoHomeActivity.this).execute(path, getIntent()
                                .getStringExtra("recommendid"));
                        break;
                    case 2:
                        new InfoTitleListTask(InfoHomeActivity.this).execute(titleListPath,
                                getIntent().getStringExtra("recommendid"));
                        break;
                    case 3:
                        params = new Bundle();
                        params.putString("path", staticPath);
                        params.putString("recommendid", getIntent().getStringExtra("recommendid"));
                        new InfoStaticTask(InfoHomeActivity.this).execute(params);

                        break;
                    case 1:
                    {
                        // Example: with totalCount 25 and 30 videos loaded, a toast is shown and
                        // no request goes out. While totalCount is -1 the check is skipped, so the
                        // first page is always requested.
                        if (videoBeans.size() >= totalCount
                                && totalCount != -1) {
                            new ToastHelper(InfoHomeActivity.this).show("没有更多资讯", 0);
                            return;
                        }
                        params = new Bundle();
                        // Asks for 10 items on page pageNumber.
                        params.putInt("psize", 10);
                        params.putInt("pno", pageNumber);
                        // clickParam is sent only once titles have loaded; before that the request
                        // carries no category.
                        if(null != titles && titles.size() > 0){
                            params.putString("clickParam", clickParam);
                        }
                        new InfoListTask(InfoHomeActivity.this).execute(params);
                    }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The footer row has no video.
    if (position >= videoBeans.size()) {
        return;
    }
    // Parses the row's category id as an integer and maps it, with the content type, to a play
    // type; play types other than 0, 3, 4, 5 and 6 do nothing. Each branch opens
    // VideoDetailNewActivity only when the product id is in the free-products map or the user is
    // authorized, and otherwise the click is ignored.
    int playType = FragmentRecommendHelper.mapCodeToType(Integer.parseInt(videoBeans.get(position).getCategoryId()), videoBeans.get(position).getContentType());

        switch (parent.getId()) {

            case R.id.info_list:
            {
                switch (playType) {
                    case 0: {
                        if (AppConfig.getInstance().getFreeProducts().get(videoBeans.get(position).getProductId()) != null || CommonUtils.isAuthorized(InfoHomeActivity.this)) {
                            Intent intent = new Intent(InfoHomeActivity.this, VideoDetailNewActivity.class);
                            intent.putExtra("contentId", videoBeans.get(position).getContentId());
                            // In this branch playType is 0, so the extra is 0.
                            intent.putExtra("clickParam", playType == 0 ? 0 : playType);
                            Bundle bundle = new Bundle();
                            bundle.putString("auth_action", "play_video");
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                    break;
                    case 3:
                    case 4:
                        if (AppConfig.getInstance().getFreeProducts().get(videoBeans.get(position).getProductId()) != null || CommonUtils.isAuthorized(InfoHomeActivity.this)) {
                            Intent intent = new Intent(InfoHomeActivity.this, VideoDetailNewActivity.class);
                            intent.putExtra("contentId", videoBeans.get(position).getContentId());
                            intent.putExtra("clickParam", playType);
                            Bundle bundle = new Bundle();
                            bundle.putString("auth_action", "play_video");
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                        break;
                    case 5: {
                        if (AppConfig.getInstance().getFreeProducts().get(videoBeans.get(position).getProductId()) != null || CommonUtils.isAuthorized(InfoHomeActivity.this)) {
                            Intent intent = new Intent(InfoHomeActivity.this, VideoDetailNewActivity.class);
                            intent.putExtra("contentId", videoBeans.get(position).getContentId());
                            // Type 5 opens the detail screen without a clickParam extra.
                            Bundle bundle = new Bundle();
                            bundle.putString("auth_action", "play_video");
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                    break;
                    case 6:{
                        if (AppConfig.getInstance().getFreeProducts().get(videoBeans.get(position).getProductId()) != null || CommonUtils.isAuthorized(InfoHomeActivity.this)) {
                            Intent intent = new Intent(InfoHomeActivity.this, VideoDetailNewActivity.class);
                            intent.putExtra("contentId", videoBeans.get(position).getContentId());
                            intent.putExtra("clickParam", playType);
                            Bundle bundle = new Bundle();
                            bundle.putString("auth_action", "play_video");
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                    break;
                }
            }
            break;

        }
    }

    public boolean isLoadable() {
        return loadable;
    }

    /**
     * Stores totalCount even when the page is empty, then appends the videos. The footer is
     * removed only when the size equals totalCount exactly; for example, with a total of 25 it
     * goes once the third page brings the count to 25. The adapter is built on the first non-empty
     * page after a reset and only notified after that.
     */
    public void appendVideos(List<VideoBean> videos, int totalCount) {
        this.totalCount = totalCount;
        if (videos != null && videos.size() > 0) {

            if (this.videoBeans != null) {
                this.videoBeans.addAll(videos);

            }
            if (this.videoBeans == null || (this.videoBeans != null && this.videoBeans.size() == totalCount)) {
                listView.removeFooterView(footerView);
            }
            if (videoAdapter == null) {
                videoAdapter = new SearchResultAdapter(getBaseContext(), videoBeans);
                listView.setAdapter(videoAdapter);
            } else {
                videoAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A null or empty list leaves the current content alone. Otherwise the old adapter's fragments
     * are cleared, a fresh pager layout replaces the content area, and the new adapter is
     * attached.
     */
    public void showInfoPages(List<InfoEntity> infoEntities) {
        if (infoEntities != null && infoEntities.size() > 0) {

            if (infoAdapter != null) {
                infoAdapter.clearFragments();
            }

            this.infoEntities = infoEntities;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
            LayoutInflater inflater = LayoutInflater.from(getBaseContext());
            infoAdapter = new InfoFragmentAdapter(getSupportFragmentManager(), this.infoEntities);

            contentLayout.removeAllViews();

            currentView = inflater.inflate(R.layout.info_static_layout, null);
            viewPager = (ViewPager) currentView.findViewById(R.id.info_view_pager);
            pageIndicatorText = (TextView) currentView.findViewById(R.id.info_page);

            contentLayout.addView(currentView, lp);
            viewPager.setOnPageChangeListener(this);
            viewPager.setAdapter(infoAdapter);

            // For example, four pages opened at index 0 show "1/4".
            pageIndicatorText.setText(new StringBuilder().append((viewPager.getCurrentItem() + 1))
                    .append("/").append(this.infoEntities.size()).toString());
        }
    }

    /**
     * hasTitle only sets whether the nav bar shows. Non-empty titles are stored and turned into
     * tabs, and the first tab is highlighted and its content loaded: a list through message 1 for
     * click type 1, otherwise static pages through message 3.
     */
    public void showTitleTabs(List<InfoTitle> infoTitles, boolean hasTitle) {
        if (!hasTitle) {
            navLayout.setVisibility(View.GONE);
        } else {
            navLayout.setVisibility(View.VISIBLE);
        }
        if (infoTitles != null && infoTitles.size() > 0) {
            titles = infoTitles;
            showTitles(titles);
            if(titles != null && titles.size() > 0){

                // Reads the first tab child, so showTitles must already have filled the tab
                // layout.
                TextView tb = (TextView)tabScrollView.getTabLayout().getChildAt(0);
                tb.setSelected(true);
                tb.setTextColor(0xffffffff);
                contentLayout.removeAllViews();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
                LayoutInflater inflater = LayoutInflater.from(getBaseContext());

                pageNumber = 1;
                videoBeans.clear();
                infoEntities.clear();
                // A null adapter makes appendVideos build a new one bound to the new list view.
                videoAdapter = null;

                if (1 == titles.get(0).getClickType()) {
                    currentView = inflater.inflate(R.layout.info_listview_layout, null);
                    listView = (ListView) currentView.findViewById(R.id.info_list);
                    listView
                            .setOnItemClickListener(this);
                    listView.setOnScrollListener(this);

                    contentLayout.addView(currentView, params);
                    clickParam = titles.get(0).getClickParam();
                    clickType = titles.get(0).getClickType();
                    handler.sendEmptyMessage(1);

                } else {

                    staticPath = titles.get(0).getClickParam();
                    handler.sendEmptyMessage(3);
                }


            }
        }
    }

    /**
     * Only the first data entry is used, cast to JsonPath. A null or empty InfoPage stops the
     * chain here and no titles are requested.
     */
    public void handleInfoPage(InfoPage paths) {
        if (paths != null && paths.getData() != null && paths.getData().size() > 0) {
            infoPage = paths;

            JsonPath jsonPath = (JsonPath) paths.getData().get(0);
            titleListPath = jsonPath.getPath();

            handler.sendEmptyMessage(2);

        }
    }


    @Override
    public void onClick(View v) {
        Logger.log("memory", "total:"+Runtime.getRuntime().totalMemory() + "freeMomory:" + Runtime.getRuntime().freeMemory());
        switch (v.getId()) {
            case R.id.btn_refresh:
                // Refresh does nothing until titles have loaded; list tabs restart from page 1,
                // and other tabs reload their static pages.
                if(null != titles && titles.size() > 0){

                    if (1 == clickType) {
                        pageNumber = 1;
                        videoBeans.clear();
                        if (videoAdapter != null) {
                            videoAdapter.notifyDataSetChanged();
                        }
                        handler.sendEmptyMessage(1);
                    } else {
                        infoEntities.clear();
                        if (infoAdapter != null) {
                            infoAdapter.notifyDataSetChanged();
                        }
                        handler.sendEmptyMessage(3);
                    }
                }
                break;

            case R.id.title_back_btn:
                // Asks for a garbage collection and logs memory figures before closing.
                System.gc();
                Logger.log("memory", "InfoHomeActivity total:"+Runtime.getRuntime().totalMemory() + " freeMomory:" + Runtime.getRuntime().freeMemory());
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // State 0 is the idle scroll state. When the last row, footer included, is visible, the
        // next page is requested, and message 1 declines it once all items are loaded. Example: 10
        // videos plus a footer give a count of 11; last visible position 10 triggers pno 2.
        if (scrollState == 0 && view.getLastVisiblePosition() == view.getCount() - 1) {
            pageNumber = pageNumber + 1;
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Shows the selected page as one-based position over total, such as "2/5".
        pageIndicatorText.setText(new StringBuilder().append((position + 1)).append("/").append(this.infoEntities.size()).toString());
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {

    }

    /**
     * One listener per tab; the clicked view's id is used as the index into both the tab layout's
     * children and tabItems.
     */
    class TabClickListener implements OnTabClickListener {

        @Override
        public void onTabClick(View v) {
            int index = v.getId();

            int tabCount = InfoHomeActivity.this.tabScrollView.getTabLayout().getChildCount();
            // Highlights only the clicked tab with white text and resets every other tab to grey.
            for (int i = 0; i < tabCount; i++) {
                TextView tb = (TextView)InfoHomeActivity.this.tabScrollView.getTabLayout().getChildAt(i);
                if (i == index) {
                    tb.setSelected(true);
                    tb.setTextColor(0xffffffff);
                } else {
                    tb.setSelected(false);
                    tb.setTextColor(0xff666666);
                }

            }
            TitleItemBeans item = tabItems.get(index);
            if(null != titles && titles.size() > 0){
                contentLayout.removeAllViews();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
                LayoutInflater inflater = LayoutInflater.from(getBaseContext());
                pageNumber = 1;
                // totalCount returns to -1 so the old tab's total cannot block loading the new
                // one.
                totalCount = -1;
                videoBeans.clear();
                infoEntities.clear();
                videoAdapter = null;
                if (1 == item.getClickType()) {
                    currentView = inflater.inflate(R.layout.info_listview_layout, null);
                    listView = (ListView) currentView.findViewById(R.id.info_list);
                    // The footer shows the current time as yyyy/MM/dd HH:mm. It is added before
                    // any adapter is set, which older ListView versions require.
                    footerView = LayoutInflater.from(InfoHomeActivity.this).inflate(R.layout.refresh_footer, null);
                    ((TextView)footerView.findViewById(R.id.pull_to_load_updated_at)).setText(new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(System.currentTimeMillis())));
                    listView.addFooterView(footerView);
                    listView.setOnItemClickListener(InfoHomeActivity.this);
                    listView.setOnScrollListener(InfoHomeActivity.this);
                    contentLayout.addView(currentView, params);
                    clickType = item.getClickType();
                    clickParam = item.getClickParam();
                    handler.sendEmptyMessage(1);

                } else {
                    clickType = item.getClickType();
                    // The pager layout is shown now, but its adapter is attached only when
                    // showInfoPages receives data.
                    currentView = inflater.inflate(R.layout.info_static_layout, null);
                    viewPager = (ViewPager) currentView.findViewById(R.id.info_view_pager);
                    pageIndicatorText = (TextView) currentView.findViewById(R.id.info_page);
                    contentLayout.addView(currentView, params);
                    viewPager.setOnPageChangeListener(InfoHomeActivity.this);
                    staticPath = item.getClickParam();
                    handler.sendEmptyMessage(3);

                }

            }
        }

    }
}
