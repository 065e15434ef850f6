/*
 * Hosts a video player fragment above a tabbed pager of detail and episode pages, and takes every
 * play request through an order/authorization flow before anything plays. The incoming intent
 * extras become the cached parameter bundle args; onCreate binds views, starts an orientation
 * sensor listener, adds the player fragment and builds the tabs. The episode list reported by a
 * tab page arrives in onSeriesLoaded, which fills args and calls requestPlayInfo. That runs
 * OrderPayFlow, then fetches play info, then the stored history time, and startPlayback either
 * shows a pre-roll ad, hands off to PushAndRecomendActivity, or resumes the player. Episode, menu
 * and orientation state (currentEpisode, playingIndex, menuState, isLandscape, authBean) is shared
 * across these callbacks, and args is replaced whenever a new play request is accepted.
 */
package com.zalvafen.video.sxzg;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.mediaplayer.MediaPlayCallback;
import com.zalvafen.mediaplayer.popup.MediaPlayerController;
import com.zalvafen.mediaplayer.state.VideoPlayerState;
import com.zalvafen.http.RequestCallback;
import com.zalvafen.http.favorite.FavoriteApi;
import com.zalvafen.http.favorite.FavoriteApiImpl;
import com.zalvafen.http.interactive.InteractiveApi;
import com.zalvafen.http.interactive.InteractiveApiImpl;
import com.zalvafen.network.request.OrderPayFlow;
import com.zalvafen.d.a.videoapi.VideoApi;
import com.zalvafen.d.a.videoapi.VideoApiImpl;
import com.zalvafen.d.a.videourl.VideoUrlService;
import com.zalvafen.d.a.videourl.VideoUrlServiceImpl;
import com.zalvafen.video.sxzg.adapter.EpisodeAdapter;
import com.zalvafen.video.sxzg.adapter.VarietyAdapter;
import com.zalvafen.video.sxzg.adapter.VideoDetailPagerTabAdapter;
import com.zalvafen.video.sxzg.beans.ActionReport;
import com.zalvafen.video.sxzg.beans.AdInfo;
import com.zalvafen.video.sxzg.beans.AuthBean;
import com.zalvafen.video.sxzg.beans.HistoryTimeEntity;
import com.zalvafen.video.sxzg.beans.LiveInteractTab;
import com.zalvafen.video.sxzg.beans.NewLiveInteractNavigation;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.beans.ResponseInfo;
import com.zalvafen.video.sxzg.beans.SeriesBean;
import com.zalvafen.video.sxzg.beans.VideoDetailItem;
import com.zalvafen.video.sxzg.beans.VideoPlayInfo;
import com.zalvafen.video.sxzg.beans.VideoUrlInfo;
import com.zalvafen.video.sxzg.beans.staticbean.StaticClick;
import com.zalvafen.video.sxzg.constants.ApiConstants;
import com.zalvafen.video.sxzg.config.ScreenRatio;
import com.zalvafen.video.sxzg.dlna.DlnaPushPresenter;
import com.zalvafen.video.download.Download;
import com.zalvafen.video.download.DownloadTaskManager;
import com.zalvafen.video.sxzg.fragment.VideoPlayerFragment;
import com.zalvafen.video.sxzg.fragment.update.ErrorDialogHelper;
import com.zalvafen.video.sxzg.listener.OnClickTypeListener;
import com.zalvafen.video.sxzg.reporter.ActionReporter;
import com.zalvafen.video.sxzg.util.AppConfig;
import com.zalvafen.video.sxzg.util.CollectionUtils;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.Logger;
import com.zalvafen.video.sxzg.util.ShareHelper;
import com.zalvafen.video.sxzg.util.ViewStateHelper;
import com.zalvafen.view.AdVideoView;
import com.zalvafen.view.AlwaysMarqueeTextView;
import com.zalvafen.view.FixedSpeedScroller;
import com.zalvafen.view.LoadingDialog;
import com.zalvafen.view.ProductSelectDialog;
import com.zalvafen.view.ResolutionMenu;
import com.zalvafen.view.TabPageIndicator;
import com.zalvafen.view.ToastHelper;
import com.zalvafen.view.ad.AdCallback;
import com.zalvafen.view.ad.AdPlayCallback;
import com.zalvafen.view.menu.ResolutionSelectListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 视频播放器页（按类型）
 *
 */
public class VideoDetailNewActivity extends BaseActivity implements View.OnClickListener,
    RadioGroup.OnCheckedChangeListener, MediaPlayCallback, VideoDetailPagerTabAdapter.DetailListener,
    VideoDetailPagerTabAdapter.EpisodesListener, OnClickTypeListener, AdCallback, AdPlayCallback {

    // ------------- 悬浮菜单----------------
    private RadioGroup bottomRadioGroup; // 底部菜单按钮

    /**
     * Bottom action bar holding the radio menu; shown while menuState is 1 and hidden when the
     * download panel is open or the screen goes landscape.
     */
    private LinearLayout bottomLayout;

    /**
     * Container the player fragment tagged "A" is added to; releasePlayFragment empties it but
     * keeps its last height.
     */
    private RelativeLayout playerLayout;
    /**
     * Panel shown in place of the bottom bar while the download/definition menu is active
     * (menuState 2).
     */
    private RelativeLayout setMenuLayout; // 设置菜单
    /**
     * Shows the resolution last picked in the definition menu; startDownload uses this text as the
     * key into the available qualities, so an empty text means no download.
     */
    private TextView definitionText; // 清晰度
    private Button closeDefinitionButton; // 关闭选择页面

    // -----------订购选择弹窗----------
    private PopupWindow authPopup;

    /**
     * 更多选择
     */
    private TextView moreChooseText;

    // ----------- 广告 -----------
    private AdVideoView adView;
    /**
     * Pre-roll ad view from showAdView; onAdFinished sets it to null, and rotation handling uses
     * that null to size the pause ad instead of the pre-roll ad.
     */
    private View adViewMain;
    /**
     * Pause ad view taken from the ad view when playback pauses; re-added to the ad container
     * after rotation.
     */
    private View adViewBackup;

    // --------- 其余 ------------
    private RelativeLayout adContainer;
    private ProgressBar loadingBar;
    /**
     * Arrow icon next to the resolution label, switched between the open and closed drawables as
     * the definition popup shows and dismisses.
     */
    private ImageView foldIcon;
    private AlwaysMarqueeTextView priceText;
    private RelativeLayout showLayout;
    /**
     * Resolution menu, built lazily on the first click on the definition row and reused
     * afterwards.
     */
    private ResolutionMenu definitionMenu;
    /**
     * Submit button of the score popup; disabled while a score post is in flight and re-enabled
     * only when the post fails.
     */
    private Button submitScoreButton;
    /**
     * Player fragment created by initPlayer; startPlayback, the order-flow callbacks, the media
     * callbacks and dispatchKeyEvent call it directly, so it must exist before any of them run.
     */
    VideoPlayerFragment playerFragment;
    /**
     * Same object as this, set in onCreate and used wherever the inner callbacks need a Context.
     */
    Context context;
    /**
     * Set to this activity and handed to the pager adapter, so tab pages report their clicks back
     * through onClickType.
     */
    private OnClickTypeListener pagerHost;

    /**
     * Refresh panel that setupTabs hides whenever tabs are set up.
     */
    private RelativeLayout refreshLayout;
    // 分集数据只加载一次
    private boolean needLoadSeries = true;

    /**
     * Pager size overrides; while they are zero or negative, setupTabs sizes the pager to the full
     * screen instead.
     */
    private int viewWidth, viewHeight;

    /**
     * Gates the orientation sensor, routes volume keys to the player and is ANDed into the
     * window-focus flag passed to resumePlayback.
     */
    private boolean orientationEnabled = true;
    /**
     * Set from the configuration at start-up and on each configuration change; chooses the ad
     * sizes and the order-button margins.
     */
    private boolean isLandscape; // 是否横屏
    /**
     * Configuration orientation constant last applied by the sensor watcher; a new reading only
     * triggers a request when it differs from this (or flips landscape direction).
     */
    private int orientation;

    /**
     * Screen size captured once in bindViews from ViewStateHelper; updatePlayerLayout derives the
     * order button margins from these two values.
     */
    private int screenWidth;
    private int screenHeight;

    public boolean playing = false;


    /**
     * When true and the window regains focus while orientation is enabled, resumePlayback rebuilds
     * the player from args and clears the flag.
     */
    private boolean needReload = false;// 是否重新加载

    /**
     * 传入播放器的参数包
     */
    private Bundle args = new Bundle();

    /**
     * activePopup holds whichever popup was opened last (definition, order, share or score), so
     * clicks, the back key and the reset paths can dismiss it in one place.
     */
    private PopupWindow definitionPopup, activePopup;

    /**
     * Episode list built by onSeriesLoaded; the player's episode-select callback searches it by
     * content id and forwards it to the player under "episodes".
     */
    public List<VideoDetailItem> videoItems;// 分集列表
    /**
     * Products of the last auth result; the first entry's name and fee fill the price banner.
     */
    private List<AuthBean.Product> products; // 产品信息
    /**
     * Index of the selected episode, -1 when none; pushed to the pager adapter as the highlighted
     * position whenever the menu returns to normal.
     */
    private int currentEpisode = -1;// 当前点击分集选项
    /**
     * Whether episodes are offered; forwarded to the player under the key "episodevisiable".
     */
    private boolean episodeVisible;

    /**
     * Tab definitions; loadTabs rebuilds them from the click type only while this is null or
     * empty, and clearTabs empties it to force that rebuild.
     */
    private List<NewLiveInteractNavigation.LiveInteractNewTab> tabs = null;

    /**
     * Index of the episode picked from within the player, -1 when the picked content id matched no
     * episode; startDownload highlights this position.
     */
    private int playingIndex = -1;

    /**
     * Placeholder item; loadPlayerBundle uses it to map clickParam to the content type string sent
     * to the player.
     */
    private VideoDetailItem currentItem = new VideoDetailItem();// 当前选中视频
    /**
     * Score sent to the server, twice the star rating, so 0 to 10 for a five-star bar.
     */
    private int userScore = 0;
    /**
     * While false, the submit handler reads the score back from the displayed text instead of
     * trusting userScore.
     */
    private boolean ratingTouched = false;
    /**
     * 1 is the normal menu; 2 is set when the download panel opens or a resolution is chosen. It
     * is passed to the pager adapter and to OrderPayFlow.startOrder.
     */
    public int menuState = 1;
    /**
     * Episode ordering flag copied from the series callback and forwarded to the player under
     * "orderBy".
     */
    private boolean orderBy = true;
    private ViewPager viewPager;

    /**
     * Null until setupTabs first runs with tabs; clearTabs sets it back to null so the next
     * setupTabs creates a fresh adapter instead of refreshing the old one.
     */
    private VideoDetailPagerTabAdapter pagerAdapter;

    // -------------get video url api-----------
    String contentId;
    /**
     * readArguments overwrites this and the other request ids from every bundle passed to
     * requestPlayInfo, so they always describe the most recent request.
     */
    private String recommendId;
    private String productId;
    String parentContentId;
    private String indexId;
    /**
     * Content source type sent with URL and favourite requests; checkHistoryAndPlay only looks up
     * a resume position when it equals "1".
     */
    String sourceType = "1";
    /**
     * Click type of the current content; the value 3 or 4 lets an episode switch proceed even
     * without a network connection.
     */
    private int clickParam = 6;

    /**
     * Static, so it is shared by every instance of this activity; onDestroy sets it back to true.
     * Its value is forwarded to the player and pager in bundles.
     */
    private static boolean isRefreshExp = true;
    /**
     * Loading dialog; null whenever no dialog is showing, because dismissLoadingDialog clears it
     * after dismissing.
     */
    private LoadingDialog loadingDialog = null;

    // 第一次进入播放器的标识
    private boolean firstArgs = true;

    /**
     * Recommendation list read from the intent extra "series_list" when the series callback
     * reports type 0 or 6.
     */
    private List<RecommendData> recommendList = null;
    /**
     * Last sensor angle; a valid reading that follows ORIENTATION_UNKNOWN is only stored, so one
     * stray value cannot rotate the screen.
     */
    private int lastSensorAngle;
    /**
     * Sensor listener enabled in initOrientation and disabled in onDestroy.
     */
    private OrientationWatcher orientationWatcher;
    /**
     * ActivityInfo orientation last requested, used to detect a flip between landscape and reverse
     * landscape that leaves the configuration orientation unchanged.
     */
    private int lastRequestedOrientation;

    /**
     * Main-thread handler (the no-argument constructor binds to the creating thread's looper).
     * Message 1 moves the pager to the page in arg1; message 3 closes the score popup and is
     * posted three seconds after a successful score submit, and the close button removes it again.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message m) {
            switch (m.what) {
                case 1:
                    viewPager.setCurrentItem(m.arg1);
                    break;
                case 3:
                    dismissPopup(scorePopup);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Error dialog helper, created on first use by showUpdateDialog.
     */
    private ErrorDialogHelper updateDialog = null;

    /**
     * True once the order flow completes; a new play request or a flow failure sets it back to
     * false, and rotating to portrait re-shows the price banner only while it is false.
     */
    boolean authSucceeded = false;

    /**
     * Order/authorization flow; every lifecycle callback passes it the current isNomalState value
     * before any flow can show UI.
     */
    private OrderPayFlow authApi = new OrderPayFlow();
    /**
     * Serves play info (two endpoints, one a fallback for the other), resume positions and
     * favourites-related history.
     */
    VideoApi historyApi = new VideoApiImpl();
    /**
     * Resolves download URLs when the order flow finishes with action 2.
     */
    VideoUrlService videoUrlApi = new VideoUrlServiceImpl();

    /**
     * Time of the last accepted back key event; dispatchKeyEvent drops back events arriving within
     * 2000 ms of it.
     */
    private long lastBackClickTime = 0L;
    /**
     * Last auth result that needs an order; the re-auth button orders its first product and the
     * product dialog lists all of them.
     */
    AuthBean authBean = null;
    /**
     * Product selection dialog, built once with the auth result current at its first use and
     * reused afterwards.
     */
    private ProductSelectDialog orderDialog = null;
    ToastHelper toast = null;

    /**
     * The title feature must be requested before setContentView, as the window rejects feature
     * requests once content is set. The intent extras replace the empty args bundle; bindViews
     * reads them again directly, so the activity must be started with extras. initPlayer runs
     * while firstArgs is still true, so the fragment starts with null arguments and waits for the
     * first play request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // 去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.video_detail_activity_new);
        toast = new ToastHelper(this);
        // 为fragment 赋值
        pagerHost = this;
        authApi.setNormalState(isNomalState());
        // read incoming arguments
        args = getIntent().getExtras();
        bindViews();
        initOrientation();
        initPlayer(args);
        loadTabs(args);
    }

    private void bindViews() {
        priceText = (AlwaysMarqueeTextView) findViewById(R.id.tv_price);
        moreChooseText = (TextView) findViewById(R.id.tv_more_choose);
        bottomRadioGroup = (RadioGroup) findViewById(R.id.fragment_radioGroup_bottom);
        bottomLayout = (LinearLayout) findViewById(R.id.fragment_ll_bottom);
        reAuthText = (TextView) findViewById(R.id.video_detail_player_btn_reAuth);
        playerLayout = (RelativeLayout) findViewById(R.id.video_detail_player_layout);
        refreshButton = (Button) findViewById(R.id.refresh_bt);
        refreshLayout = (RelativeLayout) findViewById(R.id.live_interact_refresh_layout);
        viewPager = (ViewPager) findViewById(R.id.live_interact_tab_viewflow);
        // Keeps up to four pages on each side of the current one alive, so tab pages keep their
        // loaded data while the user swipes.
        viewPager.setOffscreenPageLimit(4);
        showLayout = (RelativeLayout) findViewById(R.id.live_interact_showview);
        loadingBar = (ProgressBar) findViewById(R.id.live_interact_loading);
        adContainer = (RelativeLayout) findViewById(R.id.rl_ad);
        foldIcon = (ImageView) findViewById(R.id.fold);
        definitionText = (TextView) findViewById(R.id.selectdefinition);
        closeDefinitionButton = (Button) findViewById(R.id.btn_close_definiton);
        definitionLayout = (LinearLayout) findViewById(R.id.linearLayout_selectdefinition);
        setMenuLayout = (RelativeLayout) findViewById(R.id.setmenu);
        // The download/definition panel starts hidden; showDownloadPanel reveals it.
        setMenuLayout.setVisibility(View.GONE);
        closeDefinitionButton.setOnClickListener(this);
        definitionLayout.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        moreChooseText.setOnClickListener(this);
        reAuthText.setOnClickListener(this);
        bottomRadioGroup.setOnCheckedChangeListener(this);
        // 记录屏幕宽高
        screenHeight = ViewStateHelper.getInstance().getScreenHeight();
        screenWidth = ViewStateHelper.getInstance().getScreenWidth();
        // 调整订购按钮的位置
        updatePlayerLayout();
        reAuthText.setVisibility(View.VISIBLE);

        // When no parent id was passed, the content's own id serves as the parent, e.g. extras
        // with only contentId "X" make parentContentId "X".
        if (TextUtils.isEmpty(getIntent().getExtras().getString("parentContentid"))) {
            parentContentId = getIntent().getExtras().getString("contentId");
        } else {
            parentContentId = getIntent().getExtras().getString("parentContentid");
        }
        CommonUtils.setPageType(context, 2);
    }

    /**
     * Runs once per needLoadSeries arming (at creation, or after onClickType resets a 3/4 series);
     * later episode reports are ignored. Type 0 or 6 builds a flat list from the intent
     * recommendations, 3 or 4 builds a numbered episode list, and any other type just hides
     * episodes. Every accepted call ends in requestPlayInfo with the updated args.
     */
    public void onSeriesLoaded(List<SeriesBean.VideoBeans> series, int seriesCount, boolean downloadState) {
        // 分集数据只在第一次回调时处理
        if (needLoadSeries) {
            needLoadSeries = false;
            switch (seriesCount) {
                case 0:
                case 6:
                    videoItems = new ArrayList<VideoDetailItem>();
                    // Without "series_id" in the intent the list stays empty and the content id
                    // already in args is played.
                    boolean hasId = getIntent().hasExtra("series_id");

                    if (hasId) {
                        recommendList = getIntent().getParcelableArrayListExtra("series_list");
                        for (int i = 0; i < recommendList.size(); i++) {
                            VideoDetailItem item = new VideoDetailItem();
                            item.setContentId(recommendList.get(i).getContentId());
                            item.setProductId(recommendList.get(i).getProductId());
                            item.setTitle(recommendList.get(i).getTitle());
                            videoItems.add(item);
                        }
                        // series_id is used directly as a list index (default 1), e.g. series_id 2
                        // with five recommendations selects the third item's content id.
                        args.putInt("indexid", getIntent().getIntExtra("series_id", 1));
                        contentId = videoItems.get(getIntent().getIntExtra("series_id", 1)).getContentId();
                        args.putString("contentId", contentId);
                    }
                    episodeVisible = false;
                    args.putBoolean("episodevisiable", episodeVisible);
                    args.putString("parentContentid", parentContentId);

                    break;
                case 3:
                case 4:
                    // For an episodic series the ordering flag comes from the third callback
                    // argument.
                    orderBy = downloadState;
                    videoItems = new ArrayList<VideoDetailItem>();
                    for (int i = 0; i < series.size(); i++) {
                        SeriesBean.VideoBeans bean = series.get(i);
                        VideoDetailItem item = new VideoDetailItem();
                        item.setContentId(bean.getContentId());
                        // Every item records the total episode count, e.g. 20 for a 20-episode
                        // list.
                        item.setSeriescount(series.size());
                        item.setProductId(bean.getProductId());
                        item.setTitle(bean.getTitle());
                        item.setShowNum(String.valueOf(bean.getSeriesId()));
                        videoItems.add(item);
                    }
                    String pid = parentContentId;
                    episodeVisible = true;
                    // This local shadows the field and defaults to the first episode;
                    // readArguments inside requestPlayInfo later copies the bundle value into the
                    // field.
                    String contentId = series.get(0).getContentId();
                    // The first episode is highlighted by default unless an episode was already
                    // chosen.
                    if (currentEpisode == -1) {
                        currentEpisode = 0;
                    }
                    // When opened from the interactive page, the intent's content id wins over the
                    // first episode.
                    if (getIntent().hasExtra("from_live_interactive")) {
                        contentId = getIntent().getExtras().getString("contentId");
                        this.contentId = contentId;
                    }
                    args.putBoolean("orderBy", orderBy);
                    args.putBoolean("episodevisiable", episodeVisible);
                    args.putString("contentId", contentId);
                    args.putString("parentContentid", pid);
                    args.putParcelableArrayList("episodes", (ArrayList<? extends Parcelable>) videoItems);
                    break;
                default:
                    episodeVisible = false;
                    args.putBoolean("episodevisiable", episodeVisible);
                    break;
            }
            requestPlayInfo(args);
        }
    }

    /**
     * Records the starting orientation in both the Configuration and ActivityInfo forms that the
     * sensor watcher compares against; any other configuration value leaves the defaults.
     */
    private void initOrientation() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
            orientation = Configuration.ORIENTATION_LANDSCAPE;
            lastRequestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            isLandscape = false;
            orientation = Configuration.ORIENTATION_PORTRAIT;
            lastRequestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        orientationWatcher = new OrientationWatcher(this, SensorManager.SENSOR_DELAY_NORMAL);
        // 若支持，则启动设备方向监听
        if (orientationWatcher.canDetectOrientation()) {
            orientationWatcher.enable();
        }
    }

    /**
     * Adds the player only when no fragment tagged "A" exists, so repeated calls (e.g. from
     * resumePlayback) never stack two players. The listeners installed here feed episode switches,
     * replays and popup choices back into requestPlayInfo and replace args with the new bundle.
     */
    private void initPlayer(Bundle args) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (null == fragmentManager.findFragmentByTag("A")) {
            playerFragment = VideoPlayerFragment.newInstance();
            playerFragment.setPlaybackListener(this);
            // The first player starts without arguments; later creations receive the cached args.
            if (firstArgs) {
                playerFragment.setArguments(null);
                firstArgs = false;
            } else {
                playerFragment.setArguments(args);
            }
            // The player takes 0.38 of the screen height in portrait, the same factor the ad
            // sizing code uses.
            playerFragment.setScale(0.38f);
            playerFragment.setPlayerMode(false);// 强制设置为纵屏
            playerFragment.setSecPopModel(true);
            fragmentTransaction.add(R.id.video_detail_player_layout, playerFragment, "A");
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // commitAllowingStateLoss avoids the exception a plain commit throws after the
            // activity state has been saved.
            fragmentTransaction.commitAllowingStateLoss();
            // 设置分集选择监听器
            playerFragment.setEpisodeSelectListener(new VideoPlayerFragment.EpisodeSelectListener() {

                @Override
                public boolean onEpisodeSelected(String contentId) {
                    isRefreshExp = false;
                    // 在播放过程中的分集运营点击
                    playingIndex = -1;
                    // 通过contentId判断出点击的是哪一集
                    if (!videoItems.isEmpty() && episodeVisible) {
                        if (!TextUtils.isEmpty(contentId)) {
                            for (int i = 0; i < videoItems.size(); i++) {
                                if (contentId.equalsIgnoreCase(videoItems.get(i).getContentId())) {
                                    playingIndex = currentEpisode = i;
                                    break;
                                }
                            }
                            if (playingIndex >= 0 && playingIndex < videoItems.size()
                                    && (CommonUtils.isNetworkAvailable(context) || clickParam == 4 || clickParam == 3)) {
                                isRefreshExp = false;
                                episodeVisible = true;
                                Bundle args = new Bundle();
                                args.putString("contentId", videoItems.get(playingIndex).getContentId());
                                args.putString("productId", videoItems.get(playingIndex).getProductId());
                                args.putString("title", videoItems.get(playingIndex).getTitle());
                                args.putString("description", videoItems.get(playingIndex).getDescription());
                                // Prefers the item's imgM7 cover and falls back to himgM7 when it
                                // is empty.
                                args.putString("cover", TextUtils.isEmpty(videoItems.get(playingIndex).getImgM7()) ? videoItems.get(playingIndex)
                                        .getHimgM7() : videoItems.get(playingIndex).getImgM7());
                                args.putInt("clickParam", VideoDetailNewActivity.this.args.getInt("clickParam"));
                                args.putBoolean("isRefreshExp", isRefreshExp);
                                args.putBoolean("episodevisiable", episodeVisible);
                                args.putBoolean("orderBy", orderBy);
                                args.putParcelableArrayList("episodes", (ArrayList<? extends Parcelable>) videoItems);

                                // 重新请求之前清除确认状态
                                authApi.setConfirmShown(false);
                                // requestPlayInfo reads the new bundle before the cache is
                                // replaced, and loadTabs then passes it to the existing tabs (they
                                // are rebuilt only when empty).
                                requestPlayInfo(args);
                                VideoDetailNewActivity.this.args.clear();
                                VideoDetailNewActivity.this.args.putAll(args);
                                loadTabs(args);
                            }
                        }
                    }
                    return false;
                }

            });
            playerFragment.setPlayRequestListener(new VideoPlayerFragment.PlayRequestListener() {

                @Override
                public boolean onPlayRequest(Bundle bundle) {
                    authSucceeded = false;
                    menuState = 1;
                    setMenuLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    // 重置分集图标
                    if (currentEpisode != -1 && pagerAdapter != null) {
                        pagerAdapter.setSelectedPosition(currentEpisode);
                        pagerAdapter.refreshAdapter(menuState, clickParam);
                    }
                    // 换集或者重新播放
                    if (null != bundle && CommonUtils.isNetworkAvailable(context)) {
                        requestPlayInfo(bundle);
                        // clearTabs drops both the tab list and the adapter, so loadTabs builds
                        // new tabs for the new content.
                        clearTabs();
                        loadTabs(bundle);
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                        // 更新缓存包
                        VideoDetailNewActivity.this.args.clear();
                        VideoDetailNewActivity.this.args.putAll(bundle);
                    }
                    return false;
                }
            });
            playerFragment.setPopupBundleListener(new VideoPlayerFragment.PopupBundleListener() {

                @Override
                public boolean onPopupBundle(Bundle bundle) {
                    if (null != bundle && CommonUtils.isNetworkAvailable(context)) {
                        menuState = 1;
                        // 记录上次点击播放的分集
                        currentEpisode = playingIndex = bundle.getInt("nextEpisode");
                        bundle.putInt("clickParam", VideoDetailNewActivity.this.args.getInt("clickParam"));
                        requestPlayInfo(bundle);
                        // 更新缓存包
                        VideoDetailNewActivity.this.args.clear();
                        VideoDetailNewActivity.this.args.putAll(bundle);
                        loadTabs(bundle);
                    }
                    return false;
                }
            });
        }
    }

    // 是否允许显示Loading的标志
    private boolean stateFlag = false;

    /**
     * Gate for showLoading: the download URL request sets it just before showing the dialog and
     * clears it on success or failure.
     */
    public boolean getStateFlag() {
        return stateFlag;
    }

    public void setStateFlag(boolean stateFlag) {
        this.stateFlag = stateFlag;
    }

    /**
     * 展示Loading Dialog
     *
     * @param c
     *            Context
     * @param message
     *            String
     */
    private void showLoading(Context c, String message) {
        if (isNomalState() && getStateFlag()) {
            loadingDialog = LoadingDialog.create(c, "", message);
            loadingDialog.setCancelable(true);
            loadingDialog.show();
        }
    }

    final void dismissLoadingDialog() {
        // The reference is cleared only after dismissing a showing dialog, so the next showLoading
        // always starts from a new instance.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 释放加载Loading
     */
    final void releaseLoading() {
        // 隐藏Loading
        dismissLoadingDialog();
    }

    /**
     * 从参数包中提取参数。
     *
     * @param m
     *            Bundle
     */
    private void readArguments(Bundle m) {
        // Bundle.getString returns null and getInt returns 0 for absent keys, so a bundle without
        // "clickParam" sets clickParam to 0 and one without "contentId" clears contentId.
        productId = m.getString("productId");
        indexId = m.getString("indexid");
        clickParam = m.getInt("clickParam");
        contentId = m.getString("contentId");
        recommendId = m.getString("recommendid");
        // 没有传parentContentid时保留原值
        if (!TextUtils.isEmpty(m.getString("parentContentid"))) {
            parentContentId = m.getString("parentContentid");
        }
    }

    /**
     * Copies the caller's bundle so the play info keys added later land in a separate bundle, then
     * loads the ids into fields before startOrder reads them. The flow reports back through four
     * callbacks: an auth result that locks playback and shows the offer, completion that continues
     * to play info or download, and failure that shows a message.
     */
    public void requestPlayInfo(final Bundle m) {
        final Bundle args = new Bundle();
        args.putAll(m);
        // 读取必要参数
        readArguments(m);

        authApi.startOrder(menuState, this, contentId, recommendId, productId, new OrderPayFlow.FlowListener() {

            @Override
            public void onAuthSuccess(AuthBean bean) {
                if (bean != null) {
                    authBean = bean;
                    // 播放器关闭弹出用的PopupWindow
                    playerFragment.setPopupDisabled(true);
                    playerFragment.dismissAllPopupWindows();
                    playerFragment.letMediaPlayDo(VideoPlayerFragment.PlaybackAction.RESET);
                    playerFragment.setOrientationChangeEnabled(false);
                    playerFragment.setPlayEnabled(false);
                    playerFragment.setCenterPlayVisible(false);
                    showAuthInfo(bean);
                }
            }

            @Override
            public void onFlowComplete(int flowCode, int action, String msg) {
                authSucceeded = true;
                playerFragment.setPopupDisabled(false);
                playerFragment.setOrientationChangeEnabled(true);
                if (flowCode != 1) {
                    ToastHelper helper = new ToastHelper(VideoDetailNewActivity.this.context);
                    helper.show(getResources().getString(R.string.dialog_order_success), Toast.LENGTH_LONG);
                }
                switch (action) {
                    case 1:
                        // The alternative endpoint is used for push requests when either the
                        // message is six characters long with push_type 1, or the bundle has no
                        // "isPushMobileUrl" key; all other cases use the regular endpoint
                        // directly.
                        if ("push".equals(m.getString("auth_action"))
                                && ((msg.length() == 6 && 1 == m.getInt("push_type")) || !m.containsKey("isPushMobileUrl"))) {
                            requestVideoPlayInfo();
                        } else {
                            requestVideoPlayInfoFallback();
                        }
                        break;
                    case 2:
                        // 下载流程
                        videoUrlApi.getVideoUrl(contentId, sourceType, new RequestCallback() {

                            @Override
                            public void onRequestSuccess(int requestFlag, Object response) {
                                handleSuccess(requestFlag, (ResponseInfo<VideoUrlInfo>) response);

                            }

                            @Override
                            public void onPreRequest(int flag) {
                                // 显示Loading
                                setStateFlag(true);
                                showLoading(context, ViewStateHelper.getInstance().getContext().getResources()
                                        .getString(R.string.download_loading));
                            }

                            public void handleSuccess(int flag, ResponseInfo<VideoUrlInfo> response) {
                                setStateFlag(false);
                                releaseLoading();
                                if (response != null) {
                                    VideoUrlInfo urlInfo = response.getInfo();
                                    if (urlInfo != null) {
                                        startDownload(urlInfo);
                                    }
                                }
                            }

                            @Override
                            public void onRequestFail(int requestFlag, Response response) {
                                setStateFlag(false);
                                releaseLoading();
                                // A code of 917 shows the server message and opens the login
                                // screen; any other failure goes to the error dialog.
                                if (917 == response.getCode()) {
                                    Toast.makeText(context, response.getMsg().toString(), Toast.LENGTH_SHORT).show();
                                    startActivity(new Intent(VideoDetailNewActivity.this, LoginAndRegisterActivity.class));
                                } else {
                                    showUpdateDialog(response);
                                }
                            }
                        });

                        break;
                    default:
                        break;
                }
                reAuthText.setVisibility(View.GONE);
            }

            // Requests play info from the alternative endpoint; an empty response or a response
            // without info retries once with the regular endpoint.
            private void requestVideoPlayInfo() {
                historyApi.getVideoPlayInfoAlt(contentId, new RequestCallback() {

                    @Override
                    public void onRequestSuccess(int requestFlag, Object response) {
                        handleSuccess(requestFlag, (ResponseInfo<VideoPlayInfo>) response);

                    }

                    @Override
                    public void onPreRequest(int flag) {

                    }

                    public void handleSuccess(int flag, ResponseInfo<VideoPlayInfo> response) {
                        if (response != null) {
                            VideoPlayInfo playInfo = response.getInfo();
                            if (playInfo != null) {
                                applyPlayInfo(playInfo);
                            } else {
                                // 没有播放信息时改用普通接口
                                requestVideoPlayInfoFallback();
                            }
                        } else {
                            // 没有播放信息时改用普通接口
                            requestVideoPlayInfoFallback();
                        }
                    }

                    @Override
                    public void onRequestFail(int requestFlag, Response response) {
                        if (917 == response.getCode()) {
                            toast.show(response.getMsg().toString(), Toast.LENGTH_SHORT);
                            startActivity(new Intent(VideoDetailNewActivity.this, LoginAndRegisterActivity.class));
                        } else {
                            showUpdateDialog(response);
                        }
                    }
                });
            }

            // Regular play info request; a response without info is dropped silently, with no
            // message to the user.
            private void requestVideoPlayInfoFallback() {
                historyApi.getVideoPlayInfo(contentId, new RequestCallback() {

                    @Override
                    public void onRequestSuccess(int requestFlag, Object response) {
                        handleSuccess(requestFlag, (ResponseInfo<VideoPlayInfo>) response);

                    }

                    @Override
                    public void onPreRequest(int flag) {

                    }

                    public void handleSuccess(int flag, ResponseInfo<VideoPlayInfo> response) {
                        if (response != null) {
                            VideoPlayInfo playInfo = response.getInfo();
                            if (playInfo != null) {
                                applyPlayInfo(playInfo);
                            }
                        }
                    }

                    @Override
                    public void onRequestFail(int requestFlag, Response response) {
                        if (917 == response.getCode()) {
                            toast.show(response.getMsg().toString(), Toast.LENGTH_SHORT);
                            startActivity(new Intent(VideoDetailNewActivity.this, LoginAndRegisterActivity.class));
                        } else {
                            showUpdateDialog(response);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Response response) {
                dismissLoadingDialog();

                authSucceeded = false;
                if (917 == response.getCode()) {
                    toast.show(response.getMsg().toString(), Toast.LENGTH_SHORT);
                    startActivity(new Intent(VideoDetailNewActivity.this, LoginAndRegisterActivity.class));
                } else if (response.getMsg() == null) {
                    // A pay answer may carry only its code (Alipay's unpaid 4000, WeChat's -2), which is then shown.
                    toast.show(String.valueOf(response.getCode()), Toast.LENGTH_SHORT);
                } else {
                    showUpdateDialog(response);
                }
            }

            // Play-limited content only shows its limit description. Otherwise the videos,
            // aspects, head/tail times, title, tags and ads go into the request's copy of args,
            // with the length taken from the first video, and the resume position is fetched
            // before playback.
            private void applyPlayInfo(VideoPlayInfo playInfo) {
                if (!playInfo.isPlayLimit()) {
                    if (playInfo.getVideos() != null && playInfo.getVideos().length > 0) {
                        // 普通播放
                        args.putParcelableArray("VideoPlayArray", playInfo.getVideos());
                        args.putParcelableArray("VideoPlotAspectArray", playInfo.getPlotAspects());
                        args.putInt("headTime", playInfo.getHeadTime());
                        args.putInt("tailTime", playInfo.getTailTime());
                        args.putString("title", playInfo.getTitle());
                        args.putInt("length", playInfo.getVideos()[0].getLength());
                        args.putString("tags", playInfo.getTags());

                        args.putParcelableArray("adInfo", playInfo.getAd());

                        // 拉取历史播放时间后播放
                        checkHistoryAndPlay(sourceType, contentId, parentContentId, m.getInt("indexid"), args);
                    } else {
                        // 缺少播放信息
                        toast.show(ViewStateHelper.getInstance().getContext().getString(R.string.miss_video_play_info),
                                Toast.LENGTH_SHORT);
                    }
                } else {
                    toast.show(playInfo.getPlayLimitDesc(), Toast.LENGTH_SHORT);

                }
            }
        });

    }

    /**
     * 展示订购信息
     *
     * @param bean
     */
    public void showAuthInfo(AuthBean bean) {
        // Expects a non-null product list; the "more" link appears only when there are two or more
        // products, and the banner always describes the first product.
        if (null != bean) {
            products = bean.getProducts();
            if (!products.isEmpty()) {
                AuthBean.Product product = products.get(0);
                if (null != product) {
                    if (1 == products.size()) {
                        moreChooseText.setVisibility(View.GONE);
                    } else {
                        moreChooseText.setVisibility(View.VISIBLE);
                    }
                    reAuthText.setText(getString(R.string.order_sure_order_watch));
                    reAuthText.setVisibility(View.VISIBLE);
                    priceText.setVisibility(View.VISIBLE);
                    // The fee is divided by 100 before being appended between the product name and
                    // the per-month suffix.
                    priceText.setText(getString(R.string.order_need_order) + product.getProductName() + product.getFee()
                            / 100 + ViewStateHelper.getInstance().getContext().getString(R.string.per_month));
                }
            }
        }
    }

    /**
     * 展示计费列表
     */
    private void showOrderDialog() {
        // The dialog keeps the auth result it was built with; only the selection listener is
        // replaced on each call.
        if (null == orderDialog) {
            orderDialog = new ProductSelectDialog(context, authBean);
        }
        orderDialog.setOnProductSelectedListener(new ProductSelectDialog.OnProductSelectedListener() {
            @Override
            public void onProductSelected(AuthBean.Product selectedProduct) {
                // 关闭菜单
                dismissPopup(activePopup);
                // Products needing a second confirmation go through showSecondOrder; others are
                // ordered straight away.
                if (selectedProduct.isSecondConfirm()) {
                    authApi.showSecondOrder(authBean, selectedProduct);
                } else {
                    authApi.orderProduct(selectedProduct);
                }
            }
        });
        // The returned popup becomes activePopup so later clicks and the back key can dismiss it.
        authPopup = orderDialog.show();
        activePopup = authPopup;
    }

    /**
     * Only source type "1" fetches a resume position; for other types no request is sent and
     * playback is not started from here. The re-auth button is hidden in every case.
     */
    public void checkHistoryAndPlay(String topicType, String contentId, String topicId, int positionId,
                                    final Bundle args) {

        // 类型为"1"时拉取历史播放时间后播放
        if ("1".equals(topicType)) {
            try {
                historyApi.getHistoryTimes(topicType, contentId, topicId, positionId, new RequestCallback() {

                    @Override
                    public void onRequestSuccess(int requestFlag, Object response) {
                        handleSuccess(requestFlag, (ResponseInfo<ArrayList<HistoryTimeEntity.HistoryTimeInfo>>) response);

                    }

                    @Override
                    public void onPreRequest(int flag) {

                    }

                    // A null response stops here without starting playback; an empty history list
                    // plays from the start (playTime 0).
                    public void handleSuccess(int flag, ResponseInfo<ArrayList<HistoryTimeEntity.HistoryTimeInfo>> response) {
                        if (response != null) {
                            ArrayList<HistoryTimeEntity.HistoryTimeInfo> historyList = response.getInfo();
                            int playTime = 0;
                            if (historyList != null && historyList.size() > 0) {
                                // 有播放时间记录
                                playTime = historyList.get(0).getPlayedtime() * 1000;
                            }
                            args.putInt("playTime", playTime);
                            startPlayback(args);
                        }
                    }

                    @Override
                    public void onRequestFail(int requestFlag, Response response) {
                        if (917 == response.getCode()) {
                            toast.show(response.getMsg().toString(), Toast.LENGTH_SHORT);
                            startActivity(new Intent(VideoDetailNewActivity.this, LoginAndRegisterActivity.class));
                        } else {
                            // Any non-917 failure still starts playback, just without a resume
                            // position.
                            if (isNomalState()) {
                                Logger.debug(VideoDetailNewActivity.class.getSimpleName(), "response = " + response);
                            }
                            startPlayback(args);
                        }
                    }
                });
            } catch (Exception e) {
                // 忽略请求异常
            }
        }
        reAuthText.setVisibility(View.GONE);
    }

    /**
     * Stops the current media, then caches the bundle so an ad ending later can resume from it. A
     * non-empty ad array shows the first ad and defers playback to onAdFinished; otherwise a push
     * request opens PushAndRecomendActivity, and everything else goes straight to the player.
     */
    public void startPlayback(final Bundle args) {
        playerFragment.dismissAllPopupWindows();
        playerFragment.letMediaPlayDo(VideoPlayerFragment.PlaybackAction.STOP);
        // 将参数集合存在成员变量中，用于从广告页面返回播放器时的播放
        this.args.clear();
        this.args = args;
        if (args.getParcelableArray("adInfo") != null && args.getParcelableArray("adInfo").length > 0) {
            AdInfo adInfo = (AdInfo) args.getParcelableArray("adInfo")[0];
            showAdView(adInfo);
        } else if ("push".equals(args.getString("auth_action"))) {
            Intent i = new Intent(this, PushAndRecomendActivity.class);
            i.putExtra("video_infos", args);
            // The push screen reads the current ids from these static fields as well as from the
            // intent extras.
            ApiConstants.currentContentId = contentId;
            ApiConstants.currentProductId = productId;
            i.putExtra("contentId", contentId);
            i.putExtra("productId", productId);
            startActivity(i);

        } else {
            loadPlayerBundle(args);
        }
    }

    /**
     * 显示前置广告
     *
     * @param ad
     *            广告详情
     */
    private void showAdView(AdInfo ad) {
        // The ad width is derived from its height to keep the ratio named by ScreenRatio, i.e.
        // width = ratio width × height / ratio height; for an 800:480 ratio and a 729-pixel height
        // that gives 1215. Portrait uses 0.38 of the screen height, the same share as the player.
        adView = new AdVideoView(context, ad, this, this, contentId);
        adViewMain = adView.getAdView();
        if (isLandscape) {
            // 横屏时显示样式
            int height = ViewStateHelper.getInstance().getScreenHeight();
            adView.setAdSize(ScreenRatio.of("800X480").getWidth() * height / ScreenRatio.of("800X480").getHeight(), height);
        } else {
            // 竖屏时按播放器高度显示
            int height = (int) (0.38f * ViewStateHelper.getInstance().getScreenHeight());
            adView.setAdSize(ScreenRatio.of("800X480").getWidth() * height / ScreenRatio.of("800X480").getHeight(), height);
        }
        reAuthText.setVisibility(View.GONE);
        adContainer.addView(adViewMain);
        adContainer.setVisibility(View.VISIBLE);

        /** 上报广告展示 */
        ActionReport ar = new ActionReport(79, contentId);
        ActionReporter.getInstance().getReportQueue().add(ar);
    }

    /**
     * Hides the order banner, adds the episode flag, parent id, click type and content type the
     * player needs, then resumes it; the pager highlight is restored when an episode is selected.
     */
    public void loadPlayerBundle(Bundle args) {
        if (null != args) {
            // 隐藏订购按钮与资费提示
            reAuthText.setVisibility(View.GONE);
            moreChooseText.setVisibility(View.GONE);
            priceText.setVisibility(View.GONE);
            if (playerFragment != null) {
                // 传入分集是否可见等参数
                args.putBoolean("episodevisiable", episodeVisible);
                args.putString("parentContentid", parentContentId);
                args.putInt("clickParam", clickParam);
                args.putString("contenttype", currentItem.getContentType(clickParam));
                playerFragment.resumePlay(args);
            }
            if (currentEpisode != -1 && pagerAdapter != null) {
                pagerAdapter.setSelectedPosition(currentEpisode);
                pagerAdapter.refreshAdapter(menuState, clickParam);
            }
        }
    }

    /**
     * The order button; its position follows the orientation through updatePlayerLayout and it is
     * hidden once playback or an ad starts.
     */
    private Button refreshButton;
    TextView reAuthText;
    private LinearLayout definitionLayout;

    /**
     * 调整订购按钮位置
     */
    private void updatePlayerLayout() {
        // Portrait places the button at 40% of the screen width and 11% of its height, e.g.
        // 1080×1920 gives margins of 432 and 211; landscape uses 45% of each dimension with the
        // roles swapped.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (isLandscape) {
            params.setMargins((int) (screenHeight * 0.45), (int) (screenWidth * 0.45), 0, 0);
        } else {
            params.setMargins((int) (screenWidth * 0.4), (int) (screenHeight * 0.11), 0, 0);
        }
        reAuthText.setLayoutParams(params);
    }

    /**
     * 加载ViewPager
     */
    private void loadTabs(Bundle args) {
        // A null bundle leaves the tabs untouched. Tabs are rebuilt only when the list is empty;
        // otherwise the existing tabs receive the new bundle through setupTabs.
        if (null != args) {
            // 当Tab为空的时候才进行初始化
            if (CollectionUtils.isEmpty(tabs)) {
                int param;
                if (args.containsKey("clickParam")) {
                    // "clickParam" comes as an int or a String; a non-numeric value falls back to the
                    // current field value. The parsed value is stored back as an int.
                    try {
                        // This local shadows the field, so inside the catch the name refers to the
                        // field again: a value of "3" gives 3, while "abc" keeps the current click
                        // type.
                        String clickParam = String.valueOf(args.get("clickParam"));
                        param = Integer.parseInt(clickParam);
                    } catch (NumberFormatException e) {
                        param = clickParam;
                        e.printStackTrace();
                    }
                } else {
                    // An absent key builds the tabs for click type 0.
                    param = 0;
                }
                args.putInt("clickParam", param);
                tabs = new NewLiveInteractNavigation(param).getTabs();
            }
            setupTabs(tabs, args);
        }
    }

    /**
     * Shows the tab area, speeds up page swipes, then either refreshes the existing adapter with
     * the new bundle or creates one; the final notifyDataSetChanged needs an adapter, so the first
     * call must receive tabs.
     */
    @SuppressWarnings("unchecked")
    private void setupTabs(List<NewLiveInteractNavigation.LiveInteractNewTab> tabs, Bundle args) {
        loadingBar.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
        showLayout.setVisibility(View.VISIBLE);
        try {
            Field mScroller = null;
            // Replaces the pager's private mScroller by reflection with a 200 ms scroller; if the
            // field cannot be found or set, the exception is only printed and the default scroll
            // speed stays.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller s = new FixedSpeedScroller(this, new DecelerateInterpolator());
            s.setScrollDuration(200);// 更改滑动速度
            mScroller.set(viewPager, s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!tabs.isEmpty() && args != null) {
            if (pagerAdapter != null) {
                pagerAdapter.setDetailShown(false);
                pagerAdapter.readArguments(args);
                // Existing tabs are marked as not needing a refresh while the adapter rereads the
                // arguments.
                for (NewLiveInteractNavigation.LiveInteractNewTab tab : tabs) {
                    tab.setStatus(LiveInteractTab.Status.NONEEDREFRESHING);
                }
                pagerAdapter.notifyDataSetChanged();
            } else {
                pagerAdapter = new VideoDetailPagerTabAdapter(tabs, this, pagerHost);
                pagerAdapter.readArguments(args);
                pagerAdapter.setDetailListener(this);
                pagerAdapter.setEpisodesListener(this);
                viewPager.setAdapter(pagerAdapter);
            }
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        // Falls back to the full screen size while no explicit pager size is set.
        layoutParams.width = viewWidth > 0 ? viewWidth : ViewStateHelper.getInstance().getScreenWidth();
        layoutParams.height = viewHeight > 0 ? viewHeight : ViewStateHelper.getInstance().getScreenHeight();
        viewPager.setLayoutParams(layoutParams);
        tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        tabIndicator.setViewPager(viewPager);
        // The indicator always jumps back to the first tab when tabs are set up.
        tabIndicator.setCurrentItem(0);
        tabIndicator.refresh();

        pagerAdapter.notifyDataSetChanged();
        tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
            	Logger.debug(VideoDetailNewActivity.class.getSimpleName(), "onPageSelected  called");
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            	Logger.debug(VideoDetailNewActivity.class.getSimpleName(), "onPageScrolled  called");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Any change in scroll state returns the menu to normal, clears the confirmation
                // flag and closes the active popup.
                resetPlayerState();
                Logger.debug(VideoDetailNewActivity.class.getSimpleName(), "onPageScrollStateChanged  called");
            }
        });
    }

    /**
     * onRestart, onPause, onStop, onResume and onStart each pass the current isNomalState value to
     * the order flow, keeping it in step with the lifecycle.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        authApi.setNormalState(isNomalState());
    }

    @Override
    protected void onPause() {
        super.onPause();
        authApi.setNormalState(isNomalState());
    }

    @Override
    protected void onStop() {
        super.onStop();
        authApi.setNormalState(isNomalState());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the app-wide static click record each time the screen resumes.
        AppConfig.getInstance().setStaticClick((StaticClick) null);
        authApi.setNormalState(isNomalState());
    }

    @Override
    protected void onStart() {
        super.onStart();
        authApi.setNormalState(isNomalState());
    }

    /**
     * Null-safe dismiss used for every popup; a popup that is not showing is left alone.
     */
    private void dismissPopup(PopupWindow pop) {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
    }

    /**
     * Removes the player, stops the orientation sensor and resets the static selections in
     * EpisodeAdapter, VarietyAdapter and isRefreshExp, which would otherwise carry over to the
     * next instance.
     */
    @Override
    protected void onDestroy() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.remove(playerFragment);
        fragmentTransaction.commitAllowingStateLoss();
        super.onDestroy();
        orientationWatcher.disable();
        EpisodeAdapter.selectedIndex = 0;
        VarietyAdapter.selectedPosition = 0;
        if (pagerAdapter != null) {
            pagerAdapter.setNowSeriesCount(0);
        }
        // 关闭弹窗
        dismissPopup(activePopup);
        resetState();
        authApi.setNormalState(isNomalState());
        // 关闭分享弹窗
        if (shareDialog != null) {
            shareDialog.dismissPopupIfShowing(shareDialog);
        }
        // 恢复状态
        isRefreshExp = true;
        playingIndex = -1;
        currentEpisode = -1;
        dismissLoadingDialog();
    }

    /**
     * 释放播放窗口资源
     */
    @Override
    public void releasePlayFragment() {
        // Records the container's height before emptying it and sets it as the minimum height, so
        // the layout below does not jump up once the player views are removed.
        if (playerFragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(playerFragment);
            int height = ((RelativeLayout) findViewById(R.id.video_detail_player_layout)).getHeight();

            ((RelativeLayout) findViewById(R.id.video_detail_player_layout)).removeAllViews();
            ((RelativeLayout) findViewById(R.id.video_detail_player_layout)).setMinimumHeight(height);
            fragmentTransaction.commitAllowingStateLoss();

            super.releasePlayFragment();
        }
    }

    /**
     * Every click first closes the active popup. The definition row builds the resolution menu on
     * its first use and toggles its popup afterwards; the re-auth button orders the first product
     * or restarts the request; the close button returns to the normal menu.
     */
    @Override
    public void onClick(View v) {
        dismissPopup(activePopup);
        switch (v.getId()) {
            case R.id.linearLayout_selectdefinition:
                if (null == definitionMenu) {
                    // 只有在第一次唤出菜单项目时才加载
                    definitionMenu = new ResolutionMenu(this, getWindow().getDecorView());
                    setupDefinitionMenu();
                    definitionPopup = definitionMenu.createPopup();
                    definitionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                        @Override
                        public void onDismiss() {
                            if (null != foldIcon) {
                                foldIcon.setBackgroundResource(R.drawable.icon22);
                            }
                        }
                    });
                    // On the first click the popup is created and the icon switches to its open
                    // state straight away.
                    foldIcon.setBackgroundResource(R.drawable.icon33);
                } else {
                    if (null != definitionPopup) {
                        if (definitionPopup.isShowing()) {
                            definitionPopup.dismiss();
                            foldIcon.setBackgroundResource(R.drawable.icon22);
                        } else {
                            definitionPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.RIGHT,
                                    20, CommonUtils.dipToPx(this, 40.0F));
                            foldIcon.setBackgroundResource(R.drawable.icon33);
                        }
                    }
                }
                activePopup = definitionPopup;
                break;
            case R.id.video_detail_player_btn_reAuth:
                // 已有鉴权结果时直接订购第一个产品
                if (null != authBean && null != authBean.getProducts() && !authBean.getProducts().isEmpty()) {
                    AuthBean.Product product = authBean.getProducts().get(0);
                    if (product.isSecondConfirm()) {
                        authApi.showSecondOrder(authBean, product);
                    } else {
                        authApi.orderProduct(product);
                    }
                } else {
                    requestPlayInfo(args);
                }
                break;
            case R.id.tv_more_choose:
                // 多模式选择
                showOrderDialog();
                break;
            case R.id.btn_close_definiton:
                menuState = 1;
                setMenuLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                if (currentEpisode != -1 && pagerAdapter != null) {
                    pagerAdapter.setSelectedPosition(currentEpisode);
                    pagerAdapter.refreshAdapter(menuState, clickParam);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 分辨率选项对话框
     */
    private void setupDefinitionMenu() {
        // A chosen resolution switches to the download menu state and becomes the quality key used
        // by startDownload. For click types 6 and 0 the order flow runs again with the
        // confirmation flag set; for 3 and 4 only the flag is set.
        if (null != definitionMenu) {
            definitionMenu.setResolutionSelectListener(new ResolutionSelectListener() {

                @Override
                public void onResolutionSelected(String resolution) {
                    menuState = 2;
                    definitionText.setText(resolution);
                    dismissPopup(definitionPopup);
                    // 切换清晰度，加载所选的视频详情
                    switch (args.getInt("clickParam")) {
                        case 6:
                        case 0:
                            authApi.setConfirmShown(true);
                            requestPlayInfo(args);
                            break;
                        case 3:
                        case 4:
                            authApi.setConfirmShown(true);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rbtn_menu_favour:
                dismissPopup(activePopup);
                if (AppConfig.getInstance().isLoggedIn()) {
                    addToFavourite();
                } else {
                    startActivity(new Intent(this, LoginAndRegisterActivity.class));
                }
                ActionReport ar = new ActionReport(56, null);
                ActionReporter.getInstance().getReportQueue().add(ar);
                break;
            case R.id.rbtn_menu_share:
                if (shareDialog != null && shareDialog.popupWindow != null && shareDialog.isPopupShowing()) {
                    shareDialog.dismissPopup();
                } else {
                    showShareDialog();
                }
                ar = new ActionReport(57, null);
                ActionReporter.getInstance().getReportQueue().add(ar);
                // Points the active popup at the share popup, so the next click or back key can
                // close it.
                activePopup = shareDialog.popupWindow;
                break;
            case R.id.rbtn_menu_download:
                showDownloadPanel();
                ar = new ActionReport(58, null);
                ActionReporter.getInstance().getReportQueue().add(ar);
                break;
            case R.id.rbtn_menu_score:
                dismissPopup(activePopup);
                if (AppConfig.getInstance().isLoggedIn()) {
                    showScorePopup();
                } else {
                    startActivity(new Intent(this, LoginAndRegisterActivity.class));
                }
                ar = new ActionReport(65, null);
                ActionReporter.getInstance().getReportQueue().add(ar);
                // Set even when the login screen was opened instead, in which case it holds
                // whatever score popup existed before.
                activePopup = scorePopup;
                break;

            default:
                break;
        }
        ((RadioButton) findViewById(checkedId)).setChecked(false);
    }

    /**
     * 菜单切换内容以便下载单集
     *
     */
    private void showDownloadPanel() {
        // Needs an existing pager adapter; the adapter is refreshed in menu state 2 so the episode
        // pages show download choices.
        bottomLayout.setVisibility(View.GONE);
        setMenuLayout.setVisibility(View.VISIBLE);
        // 切换成下载状态再显示分集下载
        menuState = 2;
        pagerAdapter.refreshAdapter(menuState, clickParam);
    }

    private FavoriteApi favouriteApi = new FavoriteApiImpl();

    /**
     * 收藏所播放视频
     */
    private void addToFavourite() {
        // Favourites the parent content, sending the player's end time as a string; a null success
        // response shows no toast.
        favouriteApi.addFavorite(sourceType, parentContentId, null,
                String.valueOf(VideoPlayerState.getInstance().getEndTime()), new RequestCallback() {

                    @Override
                    public void onRequestSuccess(int requestFlag, Object response) {
                        handleSuccess(requestFlag, (Response) response);
                    }

                    public void handleSuccess(int flag, Response response) {
                        if (null != response) {
                            toast.show(context.getString(R.string.success_add_2_favorite), Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onRequestFail(int requestFlag, Response response) {
                        if (null != response) {
                            toast.show(response.getMsg(), Toast.LENGTH_SHORT);
                        } else {
                            toast.show(context.getString(R.string.failure_add_2_favorite), Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    private PopupWindow scorePopup = null;
    private InteractiveApi scoreApi = new InteractiveApiImpl();

    /**
     * 评分弹窗。
     * */
    private void showScorePopup() {
        // The popup covers the full screen size and is not focusable, so back keys still reach the
        // activity. In landscape it is centred vertically using the screen width as height, e.g.
        // width 1080 and a 400-pixel view give an offset of 340; portrait places it 50 dp above
        // the bottom.
        int resource = R.layout.video_score;
        View scoreView = LayoutInflater.from(this).inflate(resource, null);
        scorePopup = new PopupWindow(scoreView, ViewStateHelper.getInstance().getScreenWidth(), ViewStateHelper
                .getInstance().getScreenHeight(), false);
        scorePopup.setOutsideTouchable(false);
        // 由于横屏坐标与竖屏不同，所以窗口位置显示不同
        int offsetX = 0, offsetY = 0;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            scorePopup.setFocusable(false);
            offsetY = (ViewStateHelper.getInstance().getScreenWidth() - CommonUtils.measureViewHeight(scoreView)) / 2;
            scorePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, offsetX, offsetY);
        } else {
            scorePopup.setFocusable(false);
            offsetY = CommonUtils.dipToPx(VideoDetailNewActivity.this, 50.0F);
            scorePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, offsetX, offsetY);
        }
        scorePopup.update();

        final RatingBar ratingBar = (RatingBar) scoreView.findViewById(R.id.rtb_score);
        final TextView scoreText = (TextView) scoreView.findViewById(R.id.tv_score_value);
        final TextView commentText = (TextView) scoreView.findViewById(R.id.tv_comment);
        submitScoreButton = (Button) scoreView.findViewById(R.id.btn_score_submit);
        Button closeScoreButton = (Button) scoreView.findViewById(R.id.btn_score_close);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar rbtn, float rating, boolean fromUser) {
                // 评分为星数的两倍
                userScore = (int) (rbtn.getRating() * 2);
                scoreText.setText(String.valueOf(userScore));
                if (userScore < 3) {
                    commentText.setText(getResources().getString(R.string.score_comment_level_one));
                } else if (userScore < 5) {
                    commentText.setText(getResources().getString(R.string.score_comment_level_two));
                } else if (userScore < 7) {
                    commentText.setText(getResources().getString(R.string.score_comment_level_three));
                } else if (userScore < 9) {
                    commentText.setText(getResources().getString(R.string.score_comment_level_four));
                } else {
                    commentText.setText(getResources().getString(R.string.score_comment_level_five));
                }
            }
        });

        ratingBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the bar adds one step to the rating, which also runs the change listener
                // above.
                ratingBar.setRating(ratingBar.getRating() + ratingBar.getStepSize());
            }
        });
        // 提交评分
        submitScoreButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!ratingTouched) {
                    // 提交当前显示的分值
                    userScore = Integer.valueOf(scoreText.getText().toString());
                }
                // Disabled until the server answers, so a score is not posted twice by repeated
                // taps.
                submitScoreButton.setEnabled(false);
                scoreApi.postComment(contentId, new StringBuilder(String.valueOf(userScore)).toString(),
                        new RequestCallback() {
                            @Override
                            public void onRequestSuccess(int requestFlag, Object response) {
                                handleSuccess(requestFlag, (Response) response);

                            }

                            public void handleSuccess(int flag, Response response) {
                                toast.show(ViewStateHelper.getInstance().getContext().getString(R.string.score_submit_success),
                                        Toast.LENGTH_SHORT);
                                // 3秒后关闭
                                handler.sendEmptyMessageDelayed(3, 3000L);
                            }

                            @Override
                            public void onRequestFail(int requestFlag, Response response) {
                                /*** 如果提交评分没有登录，则需要登录 */
                                if (917 == response.getCode()) {
                                    toast.show(response.getMsg().toString(), Toast.LENGTH_SHORT);
                                    startActivity(new Intent(VideoDetailNewActivity.this, LoginAndRegisterActivity.class));
                                } else {
                                    showUpdateDialog(response);
                                }
                                submitScoreButton.setEnabled(true);
                            }
                        });
            }
        });

        // 关闭事件
        closeScoreButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopup(scorePopup);
                handler.removeMessages(3);
            }
        });
    }

    private ShareHelper shareDialog = null;

    /**
     * 触发分享弹框
     * */
    private void showShareDialog() {
        // Reuses an existing share helper; resetState sets it back to null, so a new one is
        // obtained after content changes.
        shareDialog = shareDialog == null ? ShareHelper.getInstance(this) : shareDialog;

        String title = args.getString("title");
        // An empty description or cover falls back to the pager adapter's category title and
        // cover, so the adapter must exist in that case.
        String desc = TextUtils.isEmpty(args.getString("description"))? pagerAdapter.getCategoryTitle():args.getString("description");
        String imgUrl = TextUtils.isEmpty(args.getString("cover"))? pagerAdapter.getCover():args.getString("cover");
        String contentTag = contentId;
        String contentType = "1";
        // The share helper receives title, description, image, content id and the type "1", in
        // this order.
        String[] shares = {title,desc,imgUrl,contentTag,contentType };
        shareDialog.showShareDialog(shares);
    }

    private TabPageIndicator tabIndicator;

    /**
     * Looks up the quality chosen in the definition menu among the URL's resolutions; with no
     * chosen resolution or no match, a toast explains that none is available. Otherwise a video
     * download is queued and the playing episode is highlighted again.
     */
    private void startDownload(VideoUrlInfo urlInfo) {
        Download download = new Download();
        Map<String, VideoUrlInfo.Quality> qualities = urlInfo.getResolutions();
        VideoUrlInfo.Quality quality = null;
        if (!TextUtils.isEmpty(definitionText.getText())) {
            quality = qualities.get(definitionText.getText().toString());
        }
        if (null == quality) {
            ToastHelper helper = new ToastHelper(this);
            helper.show(getResources().getString(R.string.no_resolution), Toast.LENGTH_LONG);
        } else {
            download.setQuality(quality);
            download.setContentId(contentId);
            download.setTitle(urlInfo.getTitle());
            download.setThumbnail(args.getString("cover"));
            download.setType(Download.DownloadType.VIDEO);
            DownloadTaskManager.getInstance().startDownload(getSupportFragmentManager(), download, false,
                    isNomalState(), true);
            if (pagerAdapter != null) {
                pagerAdapter.setSelectedPosition(playingIndex);
                pagerAdapter.refreshAdapter(menuState, clickParam);
            }
        }

    }

    /**
     * Forwards the detail item loaded by the pager to the player, wrapped under the key "related".
     */
    @Override
    public void onDetailLoaded(VideoDetailItem detailItem) {
        Bundle relatedBundle = new Bundle();
        relatedBundle.putParcelable("related", detailItem);
        if (null != playerFragment) {
            playerFragment.setRelatedItem(relatedBundle);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	Logger.debug("VideoDetailNewActivity", "--> onKeyDown ");
        // Back is always consumed here, closing the active popup if one is showing; other keys go
        // to the default handling.
        boolean consumed = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	Logger.debug("VideoDetailNewActivity", "--> onKeyDown    KEYCODE_BACK");
            if (activePopup != null && activePopup.isShowing()) {
                activePopup.dismiss();
            }
            consumed = true;
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    /**
     * Error dialogs appear only while the activity is in its normal state; failures at other times
     * are dropped.
     */
    private void showUpdateDialog(Response response) {
        if (updateDialog == null) {
            updateDialog = new ErrorDialogHelper(context);
        }
        if (isNomalState()) {
            updateDialog.showErrorDialog(getSupportFragmentManager(), response);
        }
    }

    /**
     * 播放暂停时显示暂停广告
     */
    @Override
    public void onMediaPause() {
    	// Swaps the pre-roll ad for the pause ad, sized per orientation, and queues report 80;
    	// nothing happens when no ad view has been created for this content.
    	Logger.debug("VideoDetailNewActivity", "onMediaPause");
        playerFragment.dismissAllPopupWindows();
        if (adView != null) {
            adViewBackup = adView.getPauseAdView();
            if (isLandscape) {
                // 横屏时显示样式
                float adHeight = ViewStateHelper.getInstance().getScreenWidth() * ScreenRatio.of("480X275").getHeight()
                        / ScreenRatio.of("480X275").getWidth();
                adView.setPauseAdSize((int) (ScreenRatio.of("390X275").getWidth() * adHeight
                        / ScreenRatio.of("390X275").getHeight()), (int) adHeight);
            } else {
                // 竖屏时按播放器高度显示
                int height = (int) (0.38f * ViewStateHelper.getInstance().getScreenHeight());
                adView.setPauseAdSize(ScreenRatio.of("800X480").getWidth() * height / ScreenRatio.of("800X480").getHeight(),
                        height);
            }
            adContainer.removeAllViews();
            if (adViewBackup != null) {
                adContainer.addView(adViewBackup);
                adContainer.setVisibility(View.VISIBLE);
            }
            /** 上报暂停广告展示 */
            ActionReport ar = new ActionReport(80, contentId);
            ActionReporter.getInstance().getReportQueue().add(ar);
        }
    }

    @Override
    public void onMediaPlay() {
    	Logger.debug("VideoDetailNewActivity", "onMediaPlay");
        // Resuming playback hides any pause ad.
        adContainer.setVisibility(View.GONE);
    }

    @Override
    public void onAdFinished() {
        adContainer.removeAllViews();
        adContainer.setVisibility(View.GONE);
        // Clearing the pre-roll reference tells rotation handling to size the pause ad from now
        // on.
        adViewMain = null;
        // Playback continues from the bundle cached by startPlayback.
        loadPlayerBundle(args);// 加载存好的播放参数
    }

    @Override
    public void onAdClosed() {
        // Closing an ad only hides it; unlike onAdFinished, it does not start playback.
        adContainer.removeAllViews();
        adContainer.setVisibility(View.GONE);

    }

    @Override
    public void onClickType(Bundle bundle) {
        resetState();
        args.putAll(bundle);
        int clickParam = bundle.getInt("clickParam");

        // 重置界面
        switch (clickParam) {
            case 6:
            case 0:
                episodeVisible = false;
                needLoadSeries = false;
                clearTabs();
                resetPlayerState();
                loadTabs(bundle);
                break;
            case 3:
            case 4:
                if (bundle.containsKey("refreshData") && bundle.getBoolean("refreshData")) {
                    // Within the same series the tabs stay and only the playing index and
                    // confirmation flag are reset.
                    isRefreshExp = false;
                    // 重置播放点击
                    playingIndex = -1;
                    authApi.setConfirmShown(false);
                } else {
                    authApi.setConfirmShown(true);
                    isRefreshExp = true;
                    clearTabs();
                    resetPlayerState();
                    // Re-arms onSeriesLoaded so the new series' episode list is processed.
                    needLoadSeries = true;
                }
                bundle.putBoolean("isRefreshExp", isRefreshExp);
                loadTabs(bundle);
                episodeVisible = true;
                // Both branches request play info; the normal menu also records "indexid" as the
                // highlighted episode, e.g. indexid 4 highlights the fifth episode.
                switch (menuState) {
                    case 1:
                        // 记录上次点击播放的分集
                        currentEpisode = bundle.getInt("indexid");
                        requestPlayInfo(bundle);
                        return;
                    default:
                        requestPlayInfo(bundle);
                        return;
                }
            default:
                break;
        }
        requestPlayInfo(bundle);
    }

    /**
     * Expects a non-null tab list; nulling both fields makes loadTabs rebuild the tabs and
     * setupTabs create a new adapter.
     */
    private void clearTabs() {
        tabs.clear();
        tabs = null;
        pagerAdapter = null;
    }

    /**
     * Returns to the normal bottom menu, clears the confirmation flag and closes the active popup.
     */
    private void resetPlayerState() {
        menuState = 1;
        authApi.setConfirmShown(false);
        dismissPopup(activePopup);
        // 显示底部菜单栏
        bottomLayout.setVisibility(View.VISIBLE);
        setMenuLayout.setVisibility(View.GONE);
    }

    /**
     * Drops the current ids, the share helper and the cached bundle so nothing from the previous
     * content leaks into the next request.
     */
    private void resetState() {
        dismissPopup(activePopup);
        activePopup = null;
        contentId = null;
        productId = null;
        indexId = null;
        shareDialog = null;
        args.clear();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The non-short-circuit & evaluates both flags; with orientation disabled the player
        // always sees the window as unfocused.
        resumePlayback(orientationEnabled & hasFocus);
    }

    private void resumePlayback(boolean hasFocus) {
        // A pending reload recreates the player from args with the content id as parent; otherwise
        // the focus change is passed on to the player.
        if (hasFocus && needReload) {
            args.putString("parentContentid", contentId);
            initPlayer(args);
            needReload = false;
        } else {
            if (playerFragment != null) {
                playerFragment.onWindowFocusChanged2(hasFocus);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 移除popupWindow控件
        dismissPopup(activePopup);
        // Fetches the shared share helper just to close its popup, replacing the reference held by
        // this activity.
        shareDialog = ShareHelper.getInstance(this);
        if (null != shareDialog) {
            shareDialog.dismissPopup();
        }
        if (playerFragment != null) {
            if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation) {
                // 横屏切换
                if (!playerLayout.isShown()) {
                    playerLayout.setVisibility(View.VISIBLE);
                }
                bottomLayout.setVisibility(View.GONE);
                setMenuLayout.setVisibility(View.GONE);
                findViewById(R.id.video_detail_content).setVisibility(View.GONE);
                isLandscape = true;
                if (playerFragment != null) {
                    playerFragment.setPlayerMode(isLandscape);
                    playerFragment.initmMediaController();
                }
                updatePlayerLayout();
                setFullscreen(true);
                priceText.setVisibility(View.GONE);
                moreChooseText.setVisibility(View.GONE);
                if (adView != null) {
                    // With the pre-roll already finished, the pause ad is re-added at the
                    // landscape size; otherwise the pre-roll ad is resized to the full screen
                    // width as height.
                    if (adViewMain == null) {
                        float adHeight = ViewStateHelper.getInstance().getScreenWidth()
                                * ScreenRatio.of("480X275").getHeight() / ScreenRatio.of("480X275").getWidth();
                        adView.setPauseAdSize((int) (ScreenRatio.of("390X275").getWidth() * adHeight
                                / ScreenRatio.of("390X275").getHeight()), (int) adHeight);
                        adContainer.removeAllViews();
                        if (adViewBackup != null) {
                            adContainer.addView(adViewBackup, (int) (ScreenRatio.of("390X275").getWidth() * adHeight
                                    / ScreenRatio.of("390X275").getHeight()), (int) adHeight);
                        }
                    } else {
                        int height = ViewStateHelper.getInstance().getScreenWidth();
                        adView.setAdSize(ScreenRatio.of("800X480").getWidth() * height
                                / ScreenRatio.of("800X480").getHeight(), height);
                        adContainer.removeAllViews();
                        if (adViewMain != null) {
                            adContainer.addView(adViewMain);
                        }
                    }
                }
            } else if (Configuration.ORIENTATION_PORTRAIT == newConfig.orientation) {
                // 竖屏切换
                isLandscape = false;
                // 还原播放器信息
                if (playerFragment != null) {
                    playerFragment.setPlayerMode(isLandscape);
                    playerFragment.initmPopupWindow();
                }
                updatePlayerLayout();
                findViewById(R.id.video_detail_content).setVisibility(View.VISIBLE);
                setFullscreen(false);
                // 重新显示价格和资费提示
                if (authBean != null && authBean.getProducts() != null && !authSucceeded) {
                    showAuthInfo(authBean);
                }
                bottomLayout.setVisibility(View.VISIBLE);
                DlnaPushPresenter.getInstance().dismissPicker();
                if (adView != null) {
                    if (adViewMain == null) {
                        // Portrait pause ad height is 0.38 of the screen height scaled by the
                        // 480X275 ratio, matching the portrait player area.
                        float adHeight = ViewStateHelper.getInstance().getScreenHeight() * 0.38F
                                * ScreenRatio.of("480X275").getHeight() / ScreenRatio.of("480X275").getWidth();
                        adView.setPauseAdSize((int) (ScreenRatio.of("390X275").getWidth() * adHeight
                                / ScreenRatio.of("390X275").getHeight()), (int) adHeight);
                        adContainer.removeAllViews();
                        if (adViewBackup != null) {
                            adContainer.addView(adViewBackup);
                        }
                    } else {
                        int height = (int) (ViewStateHelper.getInstance().getScreenHeight() * 0.38F);
                        adView.setAdSize(ScreenRatio.of("800X480").getWidth() * height
                                / ScreenRatio.of("800X480").getHeight(), height);
                        adContainer.removeAllViews();
                        if (adViewMain != null) {
                            adContainer.addView(adViewMain);
                        }
                    }
                }

            }
        }
    }

    /**
     * 设置全屏
     *
     * @param isFullscreen
     */
    private void setFullscreen(boolean isFullscreen) {
        // Sets one window flag and clears the opposite one, so only one of fullscreen and
        // forced-non-fullscreen is ever active, then requests a new layout.
        if (isFullscreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        getWindow().getDecorView().requestLayout();
    }

    /**
     * Returns true for every key it handles itself. Back events within 2000 ms of the last
     * accepted one are dropped, so a key-down at 0 ms followed by its key-up at 100 ms only counts
     * once. Volume keys go to the player as message 100 with argument 101 or 102 while orientation
     * is enabled; back leaves landscape first, then closes the active popup, then finishes; menu
     * toggles the player controls.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = true;
        Logger.debug("VideoDetailNewActivity", "dispatchKeyEvent  +++clickTime:" + (System.currentTimeMillis() - lastBackClickTime));
        // 两秒内的重复返回键忽略
        if(KeyEvent.KEYCODE_BACK == event.getKeyCode()){
        	if(System.currentTimeMillis() - lastBackClickTime <= 2000)
                return result;
        	else
        		lastBackClickTime = System.currentTimeMillis();
        }
        
        if (KeyEvent.KEYCODE_VOLUME_DOWN == event.getKeyCode() && KeyEvent.ACTION_UP != event.getAction()) {
            if (orientationEnabled) {
                playerFragment.sendMessageWithArg(100, 101);
            } else {
                result = super.dispatchKeyEvent(event);
            }
        } else if (KeyEvent.KEYCODE_VOLUME_UP == event.getKeyCode() && KeyEvent.ACTION_UP != event.getAction()) {
            if (orientationEnabled) {
                playerFragment.sendMessageWithArg(100, 102);
            } else {
                result = super.dispatchKeyEvent(event);
            }
        } else if (KeyEvent.KEYCODE_BACK == event.getKeyCode() && KeyEvent.ACTION_UP != event.getAction()) {
            // While the player state reports isMuted as true, back shows the screen-locked toast
            // and nothing else happens.
            if (VideoPlayerState.getInstance().isMuted()) {
                MediaPlayerController.showScreenLockedToast(this);
            } else if (isLandscape) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (activePopup != null && activePopup.isShowing()) {
                    activePopup.dismiss();
                } else {
                    finish();
                }
            }
            else {
                finish();
            }
        } else if (KeyEvent.KEYCODE_MENU == event.getKeyCode() && KeyEvent.ACTION_UP != event.getAction()) {
            playerFragment.onPlayerTapped();
        } else {
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }

    /**
     * Passes the pager's episode report straight to onSeriesLoaded, where the name status is used
     * as the series type.
     */
    @Override
    public void onEpisodesLoaded(final List<SeriesBean.VideoBeans> series, final int nameStatus, boolean isorderBy) {
        onSeriesLoaded(series, nameStatus, isorderBy);
    }

    /**
     * Maps sensor angles to orientation requests. Angles above 345 or up to 15 ask for portrait,
     * 166–195 reverse portrait, 256–285 landscape and 76–105 reverse landscape; angles in between
     * keep the current orientation. For example 270 while in portrait requests landscape, and 90
     * while in landscape requests reverse landscape even though the configuration orientation does
     * not change.
     */
    class OrientationWatcher extends OrientationEventListener {

        public OrientationWatcher(Context context, int rate) {
            super(context, rate);
        }

        @Override
        public void onOrientationChanged(int angle) {
            int savedOrientation = Configuration.ORIENTATION_PORTRAIT;
            if (orientationEnabled) {
                int currentOrientation = orientation;
                int savedRequestedOrientation = lastRequestedOrientation;
                // An unknown reading only resets the stored angle, so the next valid reading is
                // recorded without acting on it.
                if (angle == OrientationEventListener.ORIENTATION_UNKNOWN) {
                    lastSensorAngle = angle;
                } else if (lastSensorAngle == ORIENTATION_UNKNOWN) {
                    // 第一次取得有效角度时只记录
                    lastSensorAngle = angle;
                } else {
                    lastSensorAngle = angle;
                    if (angle <= 345 && angle > 15) {
                        if (angle <= 195 && angle > 165) {
                            savedRequestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                        } else if (angle > 255 && angle <= 285) {
                            savedRequestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                            savedOrientation = Configuration.ORIENTATION_LANDSCAPE;
                        } else if (angle <= 105 && angle > 75) {
                            savedRequestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                            savedOrientation = Configuration.ORIENTATION_LANDSCAPE;
                        } else {
                            savedOrientation = currentOrientation;
                        }
                    } else {
                        savedRequestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    }
                    if (savedOrientation != orientation
                            || (VideoDetailNewActivity.this.lastRequestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && savedRequestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)
                            || (lastRequestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE && savedRequestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)) {
                        // The new orientation is recorded even when the lock toast is shown
                        // instead of rotating, so further readings in the same band do not repeat
                        // the toast.
                        orientation = savedOrientation;
                        lastRequestedOrientation = savedRequestedOrientation;
                        // 检测屏幕是否被锁定
                        if (!VideoPlayerState.getInstance().isMuted()) {
                            setRequestedOrientation(savedRequestedOrientation);
                        } else {
                            MediaPlayerController.showScreenLockedToast(VideoDetailNewActivity.this);
                        }
                    }
                }
            }
        }
    }
}
