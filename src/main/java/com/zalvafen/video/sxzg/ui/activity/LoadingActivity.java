/*
 * Runs the app's start screen and then its tabbed home: a splash (one image, or two shown with a
 * 3D flip), a data-use warning, a first-start guide pager, and a RadioGroup whose checked tab
 * swaps fragments inside home_container. onCreate builds the views, helpers and splash bitmaps.
 * onResume then either waits for connectivity through connectReceiver and showNetworkDialog, or
 * goes to checkNetworkState, which shows the warning and requests the user token. The splash is
 * left mostly through showMainContent on later starts or enterMainUi after the guide; both start
 * the background service, register mConnectReciver and call loadInitData, which stores server
 * lists in the database on worker threads and copies them into AppConfig maps. AppConfig's
 * initialized flag marks the startup phase: it is set in initData and cleared when the home UI
 * appears, and while it is set, outside debug mode, a pause that did not come from the settings
 * button ends the app.
 */
package com.zalvafen.video.sxzg.ui.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.zalvafen.update.UpdateChecker;
import com.zalvafen.http.RequestCallback;
import com.zalvafen.http.channel.ChannelService;
import com.zalvafen.http.channel.ChannelServiceImpl;
import com.zalvafen.d.notice.NoticeApi;
import com.zalvafen.d.notice.NoticeApiImpl;
import com.zalvafen.update2.UpdateListService;
import com.zalvafen.update2.UpdateListServiceImpl;
import com.zalvafen.http.user.UserServiceImpl;
import com.zalvafen.video.stats.StatsReporter;
import com.zalvafen.video.sxzg.BaseActivity;
import com.zalvafen.video.sxzg.InteractiveActivity;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.SearchActivity;
import com.zalvafen.video.sxzg.adapter.NewGuideAdapter;
import com.zalvafen.video.sxzg.beans.ActionReport;
import com.zalvafen.video.sxzg.beans.InitBean;
import com.zalvafen.video.sxzg.beans.LiveInteractTab;
import com.zalvafen.video.sxzg.beans.NoticeMsgBean;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.beans.ResponseInfo;
import com.zalvafen.video.sxzg.beans.Shortcut;
import com.zalvafen.video.sxzg.beans.UpdateListBean;
import com.zalvafen.video.sxzg.beans.UserBean;
import com.zalvafen.video.sxzg.beans.staticbean.ChannelFilter;
import com.zalvafen.video.sxzg.beans.staticbean.ChannelPullDownList;
import com.zalvafen.video.sxzg.beans.staticbean.DataStaticEntity;
import com.zalvafen.video.sxzg.beans.staticbean.FreeLiveChannel;
import com.zalvafen.video.sxzg.beans.staticbean.FreeProdut;
import com.zalvafen.video.sxzg.beans.staticbean.LiveChannel;
import com.zalvafen.video.sxzg.db.ChannelDao;
import com.zalvafen.video.sxzg.db.ChannelDao2;
import com.zalvafen.video.sxzg.db.ChannelFilterDao;
import com.zalvafen.video.sxzg.db.DatabaseHelper;
import com.zalvafen.video.sxzg.db.FreeLiveDao;
import com.zalvafen.video.sxzg.db.ProductDao;
import com.zalvafen.video.sxzg.db.ShortcutDao;
import com.zalvafen.video.download.Download;
import com.zalvafen.video.download.DownloadTaskManager;
import com.zalvafen.video.sxzg.notification.NotificationClickReporter;
import com.zalvafen.video.sxzg.constants.ApiConstants;
import com.zalvafen.video.sxzg.constants.Switches;
import com.zalvafen.video.sxzg.fragment.BaseFragment;
import com.zalvafen.video.sxzg.fragment.update.DialogFragment;
import com.zalvafen.video.sxzg.fragment.update.ScrollLoadFragment;
import com.zalvafen.video.sxzg.fragment.update.TopVideoFragment;
import com.zalvafen.video.sxzg.fragment.update.UserCenterFragment;
import com.zalvafen.video.sxzg.fragment.update.ViewPagerFragment;
import com.zalvafen.video.sxzg.util.ActivityStack;
import com.zalvafen.video.sxzg.util.AppConfig;
import com.zalvafen.video.sxzg.util.AppUtils;
import com.zalvafen.video.sxzg.util.BitmapLoader;
import com.zalvafen.video.sxzg.util.CollectionUtils;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.Logger;
import com.zalvafen.video.sxzg.util.NetworkUtils;
import com.zalvafen.video.sxzg.util.ShortcutHelper;
import com.zalvafen.video.sxzg.util.SplashConfig;
import com.zalvafen.video.sxzg.util.StringUtils;
import com.zalvafen.video.sxzg.util.ViewStateHelper;
import com.zalvafen.video.sxzg.dlna.DlnaPushPresenter;
import com.zalvafen.video.sxzg.reporter.ActionReporter;
import com.zalvafen.video.sxzg.reporter.ReporterLocalData;
import com.zalvafen.video.sxzg.service.TYSXService;
import com.zalvafen.view.MyImageView;
import com.zalvafen.view.Rotate3dAnimation;
import com.zalvafen.view.ToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.cybergarage.util.Debug;

/**
 * 主页面
 *
 */
public class LoadingActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        NewGuideAdapter.OnGuideClickListener {

    public static String pendingTag = null;
    private RelativeLayout homeContainer, titleLayout;
    private LinearLayout remindLayout;
    /**
     * Checking one of its buttons runs onCheckedChanged, which hides the current fragment and
     * shows or creates the one for that tab.
     */
    public RadioGroup tabGroup;
    private RadioButton liveTab;
    /**
     * Each tab's fragment is created the first time its tab is checked and afterwards only shown
     * or hidden; currentFragment is the one hidden when the next tab is checked.
     */
    private BaseFragment currentFragment, homeFragment, channelFragment, liveFragment, complexFragment, topVideoFragment,
            offlineFragment, userFragment;

    /** 首页启动逻辑 */
    private RelativeLayout splashContainer;
    private MyImageView splashImage;
    private ImageView vendorImage;
    /**
     * Decoded once from loading_bg and used whenever no complete set of cached splash images
     * exists; when it is in splashBitmaps it is recycled with them in onDestroy.
     */
    private Bitmap defaultBitmap;
    private ViewPager guidePager;
    /**
     * Holds the data-use warning; checkNetworkState shows it only while it isn't already showing.
     */
    private ToastHelper flowDialog;
    private ImageView searchButton, recordButton, activityButton;

    private Context appContext;
    /**
     * Start type sent to StatsReporter as a string: 1 by default, 5 when launched with the SMS
     * extra, and 2 or 4 once showMainContent finds a static click in AppConfig.
     */
    private int startType = 1;
    private BitmapFactory.Options bitmapOptions;
    /**
     * Splash bitmaps in display order: one for a plain splash, two for the flip animation.
     */
    private List<Bitmap> splashBitmaps = new ArrayList<Bitmap>();
    /**
     * Tab checked when the user token arrives; selectTab maps 1 to the home tab.
     */
    private int netType = 1;
    /**
     * True until the home UI replaces the splash; onKeyDown, onCreateOptionsMenu and the
     * enterMainUi guard all read it.
     */
    private boolean splashShowing = true;
    /**
     * splashCount is the number of loaded splash bitmaps and decides between the flip animation
     * (more than one) and showing content directly; splashIndex points at the bitmap on screen.
     */
    private int splashIndex, splashCount;
    /** 界面模式 */
    private int liveMode = 1;
    /**
     * One dialog shared by every showNetworkDialog call; it is reconfigured each time and removed
     * from its fragment manager before it is shown again.
     */
    private DialogFragment netWarningDialog;
    /**
     * netDialogShown lets a regained connection run checkNetworkState through showNetworkDialog
     * only once; resumedFromSettings exempts the next pause from the startup exit in onPause while
     * the user is in system settings.
     */
    private boolean netDialogShown = false, resumedFromSettings = false;
    public Download download = null;
    /**
     * Tracks whether connectReceiver is registered, so the unregister paths only run after a
     * register.
     */
    private boolean receiverRegistered = false;
    /**
     * Used by fetchNotices to load the notice dialogs.
     */
    private NoticeApi freeProductApi;
    /**
     * Used by checkUpdate to request the update list.
     */
    private UpdateListService noticeApi;
    /**
     * Issues every request in loadInitData.
     */
    private ChannelService dataApi;
    /**
     * Obtained in initData and released in onDestroy; the DAOs use it, and the load methods skip
     * all database work once it is null.
     */
    private OrmLiteSqliteOpenHelper dbHelper;
    private SplashConfig splashConfig;
    /**
     * flowWarningShown records that netWarningDialog is on screen and is cleared in onPause;
     * updateRequested is set by checkUpdate when a request goes out, so later callers in this
     * activity skip a second one.
     */
    private boolean flowWarningShown = false,updateRequested=false;
    /** The data warning was answered with "continue" on a later start. */
    private boolean flowConfirmed = false;

    /**
     * The order matters: initData creates dbHelper, splashConfig and the bitmap options that
     * createShortcut and loadSplashImages use, and initDisplay stores the screen size that the
     * splash animation later rotates around.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_layout);
        // The base context serves preferences, DAOs and strings from callbacks and worker threads.
        appContext = LoadingActivity.this.getBaseContext();
        bindViews();
        setListeners();
        initData();
        createShortcut();
        initDisplay();
        splashConfig.init();
        loadSplashImages();
        initSdk();
    }

    /**
     * Starts the DLNA presenter's search with this activity as context and no extras, and turns
     * off the cybergarage library's debug output.
     */
    private void initSdk() {
        DlnaPushPresenter.getInstance().setContextAndExtras(this, null).startSearch();
        Debug.off();
    }

    /**
     * Watches connectivity while the startup waits for a network; onPause, showMainContent and the
     * offline button unregister it.
     */
    private void registerNetworkReceiver() {
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectReceiver, mIntentFilter);
        receiverRegistered = true;
    }

    /** 绑定布局 */
    private void bindViews() {
        homeContainer = (RelativeLayout) findViewById(R.id.home_container);
        titleLayout = (RelativeLayout) findViewById(R.id.layout_title);
        remindLayout = (LinearLayout) findViewById(R.id.layout_remind);
        tabGroup = (RadioGroup) findViewById(R.id.tab);
        liveTab = (RadioButton) findViewById(R.id.tab_live);

        splashImage = (MyImageView) findViewById(R.id.load_image);
        vendorImage = (ImageView) findViewById(R.id.load_image_vendor);
        splashContainer = (RelativeLayout) findViewById(R.id.load_image_container);

        searchButton = (ImageView) findViewById(R.id.search);
        recordButton = (ImageView) findViewById(R.id.record);
        activityButton = (ImageView) findViewById(R.id.activity);

        // Created here but shown only from checkNetworkState.
        flowDialog = new ToastHelper(this);
        setSubContentView(homeContainer, titleLayout, tabGroup, remindLayout);
    }

    /** 设置监听 */
    private void setListeners() {
        tabGroup.setOnCheckedChangeListener(this);
        searchButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        activityButton.setOnClickListener(this);
    }

    /** 初始化 数据 */
    private void initData() {
        bitmapOptions = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel instead of four, halving the memory of full-screen
        // splash bitmaps at the cost of transparency.
        bitmapOptions.inPreferredConfig = android.graphics.Bitmap.Config.RGB_565;
        bitmapOptions.inPurgeable = true;
        bitmapOptions.inInputShareable = true;
        defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loading_bg, bitmapOptions);

        // 如果有SMS参数，需要报告客户端点击，并且修改应用启动类型
        if (getIntent().getBooleanExtra("SMS", false)) {
            NotificationClickReporter.reportClick();
            startType = 5;
        }

        // Starts the startup phase: while set, onResume runs the network checks and onPause ends
        // the app; showMainContent, enterMainUi and the offline button clear it.
        AppConfig.getInstance().setInitialized(true);

        // liveMode is 1 either way here; it picks the live tab's title below and its fragment in
        // onCheckedChanged.
        if (Switches.LIVE_TAB) {
            liveMode = 1;
        }
        updateTabTitle(liveMode);

        netWarningDialog = new DialogFragment();
        // Obtained here so it exists before createShortcut queries the shortcut table in onCreate.
        dbHelper = OpenHelperManager.getHelper(appContext, DatabaseHelper.class);
        splashConfig = new SplashConfig();
        dataApi = new ChannelServiceImpl();
        freeProductApi = new NoticeApiImpl();
        noticeApi = new UpdateListServiceImpl();
    }

    /**
     * Only modes 1 to 3 set a title; any other value leaves the text from the layout.
     */
    private void updateTabTitle(int liveMode) {
        switch (liveMode) {
        case 1:
            liveTab.setText(getResources().getString(R.string.menu_live));
            break;
        case 2:
            liveTab.setText(getResources().getString(R.string.menu_complex));
            break;
        case 3:
            liveTab.setText(getResources().getString(R.string.menu_topvideo));
            break;
        default:
            break;
        }
    }

    private void checkUpdate() {
        // The nested condition reduces to three cases: a first start, no recorded check, or an
        // expired one. Example: a later start whose recorded check has not expired skips the
        // request entirely.
        if (com.zalvafen.video.sxzg.util.CommonUtils.isFirstStart(appContext)
                || (!com.zalvafen.video.sxzg.util.CommonUtils.isUpdateChecked(appContext) || (com.zalvafen.video.sxzg.util.CommonUtils
                        .isUpdateChecked(appContext) && com.zalvafen.video.sxzg.util.CommonUtils.isUpdateExpired(appContext)))) {
        	// Set before the request, so showMainContent and enterMainUi skip a second call even
        	// if this one fails.
        	updateRequested=true;
            noticeApi.requestUpdateList(new RequestCallback() {

                @Override
                public void onRequestSuccess(int queryID, Object object) {
                    @SuppressWarnings("unchecked")
                    ResponseInfo<UpdateListBean> bean = (ResponseInfo<UpdateListBean>) object;
                    onSuccess(queryID, bean);
                }

                // A null response is ignored; otherwise the list goes to a new UpdateChecker with
                // the activity's normal-state flag and fragment manager.
                public void onSuccess(int queryID, ResponseInfo<UpdateListBean> object) {
                    if (null == object)
                        return;
                    UpdateChecker updateChecker = new UpdateChecker();
                    updateChecker.checkUpdate(object, isNomalState(), getSupportFragmentManager(), false);
                }

                // A failure is dropped silently and, since updateRequested stays set, is not
                // retried by this activity.
                @Override
                public void onRequestFail(int queryID, Response response) { }
            });
        }
    }

    /**
     * Asks for server notices and, when the notice flag equals 1, shows one dialog per message,
     * all under the tag getNotice, each closing only itself.
     */
    private void fetchNotices() {
        freeProductApi.getNotices(new RequestCallback() {

            @Override
            public void onRequestSuccess(int queryID, Object object) {
                @SuppressWarnings("unchecked")
                ResponseInfo<NoticeMsgBean> bean = (ResponseInfo<NoticeMsgBean>) object;
                onSuccess(queryID, bean);
            }

            public void onSuccess(int queryID, ResponseInfo<NoticeMsgBean> object) {
                // A missing response or info, or a notice flag other than 1, means there is
                // nothing to show.
                if (null == object || null == object.getInfo() || object.getInfo().getNotice() != 1) {
                    return;
                }

                for (int i = 0; i < object.getInfo().getNoticeMsg().size(); i++) {
                    final DialogFragment dialog = new DialogFragment();
                    dialog.setTitle(appContext.getString(R.string.message_os_remain)).setMessage(object.getInfo().getNoticeMsg().get(i))
                            .setButton(1, appContext.getString(R.string.ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // dismissAllowingStateLoss lets the dialog close even after
                                    // the activity state has been saved.
                                    dialog.dismissAllowingStateLoss();
                                }
                            });
                    dialog.setDialogType(3);
                    dialog.show(getSupportFragmentManager(), "getNotice");
                }

            }

            @Override
            public void onRequestFail(int queryID, Response response) { }
        });
    }

    /** 查询用户信息 */
    private void fetchUserInfo(final boolean splashShown) {
        // Loads the device user; its token is required before the home UI can open, since
        // showMainContent returns early while the stored token is blank.
        UserServiceImpl mLoginImpl = new UserServiceImpl();
        mLoginImpl.loadUser(new RequestCallback() {
            @Override
            public void onRequestSuccess(int queryID, Object object) {
                UserBean bean = (UserBean) object;
                onSuccess(queryID, bean);
            }

            public void onSuccess(int queryID, UserBean response) {
                // A non-blank token marks success: it is stored, offline mode is set and the home
                // tab is checked, which creates the home fragment through onCheckedChanged.
                if (null != response && !StringUtils.isBlank(response.getToken())) {
                    AppConfig.getInstance().setDeviceToken(response.getToken());
                    AppConfig.getInstance().setOfflineMode(true);
                    selectTab(netType);
                	
                	AppConfig.getInstance().setUser(response);
                	
                    // A login is restored in one of three ways: a uid inside the info object,
                    // which also replaces the stored user with that info; a top-level uid; or a
                    // saved third-party uid and token sent to loginThirdParty. With none of these
                    // onNoUserLogin runs.
                    if (null != response && null != response.getInfo() && !StringUtils.isBlank(response.getInfo().getUid())) {
                        com.zalvafen.video.sxzg.util.CommonUtils.setUserLoggedIn(ViewStateHelper.getInstance().getContext(), true);
                        AppConfig.getInstance().setLoggedIn(true);
                        AppConfig.getInstance().setRefreshToken(response.getInfo().getUid());
                        AppConfig.getInstance().setUser(response.getInfo());
                        
                    } else if (!StringUtils.isBlank(response.getUid())) {
                        com.zalvafen.video.sxzg.util.CommonUtils.setUserLoggedIn(ViewStateHelper.getInstance().getContext(), true);
                        AppConfig.getInstance().setLoggedIn(true);
                        AppConfig.getInstance().setRefreshToken(response.getUid());
                    } else {
                		// Both saved values must be non-empty before a third-party login is tried.
                		if (!TextUtils.isEmpty(com.zalvafen.video.sxzg.util.CommonUtils.getSavedUid(ViewStateHelper.getInstance().getContext())) && !TextUtils.isEmpty(com.zalvafen.video.sxzg.util.CommonUtils.getSavedToken(ViewStateHelper.getInstance().getContext()))) {
                			loginThirdParty(com.zalvafen.video.sxzg.util.CommonUtils.getSavedUid(ViewStateHelper.getInstance().getContext()), 
                					com.zalvafen.video.sxzg.util.CommonUtils.getSavedToken(ViewStateHelper.getInstance().getContext()));
                		} else {
                			onNoUserLogin();
                		}
                    }
                    // Without a data warning, or once it was confirmed before the token came
                    if (!com.zalvafen.video.sxzg.util.CommonUtils.isFlowWarningEnabled(appContext) || flowConfirmed) {
                        // With two splash bitmaps the flip starts half a second later, posted back
                        // to the UI thread because Timer runs its task on its own thread; with
                        // one, the content shows directly.
                        if (splashCount > 1) {
                            new Timer().schedule(new TimerTask() {

                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            playSplashAnimation();
                                        }
                                    });
                                }
                            }, 500);
                        } else {
                            showMainContent();
                        }

                    }
                } else {
                    // Without a token the start cannot go on: the dialog names the missing
                    // parameter and its value (empty for a null reply), and the left button or
                    // closing finishes the activity.
                    new ToastHelper(appContext).showDialog(getString(R.string.login_warning_title), StringUtils.format(
                            getString(R.string.lost_param), "token", response == null ? "" : response.getToken()), getString(
                            R.string.dialog_factory_close), new ToastHelper.ButtonClickListener() {
                        @Override
                        public void btnRightClickListener(View v) {
                        }
                        @Override
                        public void btnNeutralClickListener(View v) {
                        }
                        @Override
                        public void btnLeftClickListener(View v) {
                            finish();
                        }
                        @Override
                        public void btnCloseClickListener(View v) {
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onRequestFail(int queryID, Response response) {
                // A failed user request shows the server's message and code, and the only button
                // ends the app.
                String message = String
                        .format(appContext.getString(R.string.error_dialog), response.getMsg(), response.getCode());

                DialogFragment dialog = new DialogFragment();
                dialog.setTitle(getResources().getString(R.string.dialog_title_error)).setMessage(message)
                        .setButton(1, "", new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                appExit();
                            }
                        }).show(getSupportFragmentManager(), "login");
            }
        });
    }

    /**
     * 其它初始化接口
     */
    private void loadInitData() {
        // Issues six requests one after another without waiting; most success handlers move
        // database work to a new thread, replace the stored rows and then rebuild the matching
        // AppConfig map from the database.
        dataApi.loadInitConfig(new RequestCallback() {
            @Override
            public void onRequestSuccess(int queryID, Object object) {
                InitBean bean = (InitBean) object;
                onSuccess(queryID, bean);
            }

            // Saves the splash image list, splash end time, round time and phone numbers to
            // settings off the UI thread; a missing image list stores empty strings for the list
            // and end time.
            public void onSuccess(int queryID, final InitBean response) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        if (response != null && response.getInfo() != null) {
                            InitBean.Info.Image imageist = response.getInfo().getImageist();
                            com.zalvafen.video.sxzg.util.CommonUtils.setImageList(appContext,
                                    (imageist == null ? "" : imageist.toSrcListString()));
                            com.zalvafen.video.sxzg.util.CommonUtils.setSplashEndTime(appContext, (imageist == null ? "" : imageist.getEnd()));
                            // A round time of 0 from the server is stored as 300 instead; any
                            // other value is kept.
                            com.zalvafen.video.sxzg.util.CommonUtils.setRoundTime(appContext, (response.getInfo().getRoundTime() == 0L ? 300
                                    : response.getInfo().getRoundTime()));
                            com.zalvafen.video.sxzg.util.CommonUtils.setPhoneNumbers(appContext, response.getInfo().toPhoneNumString());

                            // Each non-blank splash URL is fetched now through a throwaway
                            // MyImageView, so that a later start may find it cached when
                            // loadSplashImages checks the cache directory.
                            if (imageist != null && !CollectionUtils.isEmpty(imageist.getSrcList())) {
                                for (int i = 0; i < imageist.getSrcList().size(); i++) {
                                    if (!StringUtils.isBlank(imageist.getSrcList().get(i))) {
                                        MyImageView imageview = new MyImageView(appContext);
                                        imageview.setUseAnima(false); // only fetched: no fade-in, which needs this thread to have a looper
                                        imageview.setImage(imageist.getSrcList().get(i));
                                    }
                                }
                            }
                        }
                    }
                }).start();
            };

            @Override
            public void onRequestFail(int queryID, Response response) { }
        });

        dataApi.loadFreeProduct(new RequestCallback() {
            @Override
            public void onRequestSuccess(int queryID, Object object) {
                FreeProdut bean = (FreeProdut) object;
                onSuccess(queryID, bean);
            }

            // Replaces the stored free products only when the reply has some; loadFreeProducts
            // then rebuilds AppConfig's map from the table, so an empty reply keeps the previous
            // products.
            public void onSuccess(int queryID, final FreeProdut response) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        if (null != response && !CollectionUtils.isEmpty(response.getFreeProdcuts())) {
                            ProductDao dao = new ProductDao(dbHelper);
                            // delete all stored products before inserting the new ones
                            dao.delete(dao.queryAll());
                            for (int i = 0; i < response.getFreeProdcuts().size(); i++) {
                                FreeProdut.Product product = response.getFreeProdcuts().get(i);
                                if (null != product) {
                                    // Rows without a product id are logged and not stored, since
                                    // that id is the map key in loadFreeProducts.
                                    if (!TextUtils.isEmpty(product.getProductId())) {
                                        dao.insert(product);
                                    } else
                                        Logger.debug("product.getProductId()= %s ", product.getProductId());

                                }
                            }
                        }
                        loadFreeProducts();
                    }
                }).start();
            };

            @Override
            public void onRequestFail(int queryID, Response response) {
                // A failure still rebuilds the map from the rows already stored, so earlier data
                // survives a network error; this call runs on the callback's own thread rather
                // than a new one.
                loadFreeProducts();
            }
        });

        dataApi.loadFreeLiveChannels(new RequestCallback() {
            @Override
            public void onRequestSuccess(int queryID, Object object) {
                @SuppressWarnings("unchecked")
                DataStaticEntity<List<FreeLiveChannel>> bean = (DataStaticEntity<List<FreeLiveChannel>>) object;
                onSuccess(queryID, bean);
            }

            // Same pattern for free live channels: replace the table on a non-empty reply, skip
            // rows without a live id, then reload the map.
            public void onSuccess(int queryID, final DataStaticEntity<List<FreeLiveChannel>> response) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        if (null != response && !CollectionUtils.isEmpty(response.getData())) {
                            FreeLiveDao dao = new FreeLiveDao(dbHelper);
                            // delete all stored free live channels before inserting the new ones
                            dao.delete(dao.queryAll());
                            for (int i = 0; i < response.getData().size(); i++) {
                                FreeLiveChannel freeLiveChannel = response.getData().get(i);
                                if (null != freeLiveChannel) {
                                    if (TextUtils.isEmpty(freeLiveChannel.getLiveId()))
                                        Logger.debug("freeLiveChannel.getLiveId()= %s ", freeLiveChannel.getLiveId());
                                    else
                                        dao.insert(freeLiveChannel);
                                }
                            }
                        }
                        loadFreeLiveChannels();

                    }
                }).start();

            };

            @Override
            public void onRequestFail(int queryID, Response response) {
                // A failure still reloads the map from the stored rows, on a worker thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        loadFreeLiveChannels();
                    }
                }).start();
            }
        });

        dataApi.loadLiveChannels(new RequestCallback() {
            @Override
            public void onRequestSuccess(int queryID, Object object) {
                @SuppressWarnings("unchecked")
                DataStaticEntity<List<LiveChannel>> bean = (DataStaticEntity<List<LiveChannel>>) object;
                onSuccess(queryID, bean);
            }

            // Live channels keep every non-null row, even one without a live id; the stored rows
            // are logged and then copied into AppConfig.
            public void onSuccess(int queryID, final DataStaticEntity<List<LiveChannel>> response) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        if (null != response && !CollectionUtils.isEmpty(response.getData())) {
                            ChannelDao2 dao = new ChannelDao2(dbHelper);
                            // delete all stored live channels before inserting the new ones
                            dao.delete(dao.queryAll());
                            for (int i = 0; i < response.getData().size(); i++) {
                                LiveChannel liveChannel = response.getData().get(i);
                                if (null != liveChannel)
                                    dao.insert(liveChannel);
                            }
                            Logger.info("LoadingActivity", "channles %s", dao.queryAll());
                        }
                        loadLiveChannels();
                    }
                }).start();
            };

            @Override
            public void onRequestFail(int queryID, Response response) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        loadLiveChannels();
                    }
                }).start();
            }
        });

        dataApi.loadChannelPullDowns(new RequestCallback() {
            @Override
            public void onRequestSuccess(int queryID, Object object) {
                @SuppressWarnings("unchecked")
                DataStaticEntity<List<ChannelPullDownList.ChannelPullDown>> bean = (DataStaticEntity<List<ChannelPullDownList.ChannelPullDown>>) object;
                onSuccess(queryID, bean);
            }

            // Pull-down menus are only written to the database here; no AppConfig map is
            // refreshed, and an empty or failed reply leaves the table as it was.
            public void onSuccess(int queryID, final DataStaticEntity<List<ChannelPullDownList.ChannelPullDown>> response) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        if (null != response && !CollectionUtils.isEmpty(response.getData())) {
                            ChannelDao dao = new ChannelDao(dbHelper);
                            // delete all stored pull down menus
                            dao.clear();
                            for (ChannelPullDownList.ChannelPullDown channelPullDown : response.getData()) {
                                dao.insert(channelPullDown);
                            }
                        }

                    }
                }).start();
            };

            @Override
            public void onRequestFail(int queryID, Response response) { }
        });

        dataApi.loadChannelFilters(new RequestCallback() {
            @Override
            public void onRequestSuccess(int queryID, Object object) {
                @SuppressWarnings("unchecked")
                DataStaticEntity<List<ChannelFilter.Channel>> bean = (DataStaticEntity<List<ChannelFilter.Channel>>) object;
                onSuccess(queryID, bean);
            }

            // The filter map is reloaded only after a non-empty reply has been stored, so an empty
            // reply leaves both the table and the map unchanged.
            public void onSuccess(int queryID, final DataStaticEntity<List<ChannelFilter.Channel>> response) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        if (null != response && !CollectionUtils.isEmpty(response.getData())) {
                            ChannelFilterDao dao = new ChannelFilterDao(dbHelper);
                            // delete all stored filters
                            dao.clear();
                            for (ChannelFilter.Channel filterChannel : response.getData()) {
                                dao.insert(filterChannel);
                            }
                            loadChannelFilters();
                        }
                    }
                }).start();
            };

            // On failure the map is filled from the filters already stored, on a worker thread.
            @Override
            public void onRequestFail(int queryID, Response response) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        loadChannelFilters();
                    }
                }).start();
            }
        });
    }

    /**
     * 检查网络状态
     */
    private void checkNetworkState() {
        // schedule a broadcast to report local data
        scheduleReportLog();
        // The warning shows on a first start as well as when the setting asks for it; the user
        // request below goes out in every case, without waiting for the user's answer.
        if (com.zalvafen.video.sxzg.util.CommonUtils.isFlowWarningEnabled(appContext) || com.zalvafen.video.sxzg.util.CommonUtils.isFirstStart(appContext)) {
            Logger.info("LoadingActivity", "需要流量提醒");
            // 流量提醒
            if (!flowDialog.isShowing()) {
                Logger.info("LoadingActivity", "弹出流量提醒");

                // The right button, the neutral button and closing all end the app; only the left
                // button continues.
                flowDialog.showFlowWarning(new ToastHelper.ButtonClickListener() {

                    @Override
                    public void btnRightClickListener(View v) {
                        // user exit app
                        appExit();
                    }

                    @Override
                    public void btnNeutralClickListener(View v) {
                        appExit();
                    }

                    @Override
                    public void btnLeftClickListener(View v) {
                        // user continue
                        if (com.zalvafen.video.sxzg.util.CommonUtils.isFirstStart(appContext)) {
                            // On a first start the splash gives way to the guide pager inflated
                            // from the guide_container ViewStub; reaching page index 3 enters the
                            // main UI.
                            splashContainer.setVisibility(View.GONE);
                            showContentView();
                            flowDialog.dismiss();
                            ViewStub guideContainer = (ViewStub) findViewById(R.id.guide_container);
                            if (null != guideContainer) {
                                View inflatedView = guideContainer.inflate();
                                guidePager = (ViewPager) inflatedView.findViewById(R.id.viewpager);
                                guidePager.setAdapter(new NewGuideAdapter(appContext, LoadingActivity.this));
                                guidePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                                    @Override
                                    public void onPageSelected(int arg0) {
                                        // Page index 3 is treated as the guide's end, so swiping
                                        // there enters the main UI just as the tap in onGuideClick
                                        // does.
                                        if (arg0 == 3) {
                                            enterMainUi();
                                        }
                                    }

                                    @Override
                                    public void onPageScrolled(int arg0, float arg1, int arg2) { }

                                    @Override
                                    public void onPageScrollStateChanged(int arg0) { }
                                });
                            } else {
                                // A ViewStub can be inflated only once and afterwards findViewById
                                // no longer finds it; in that case the app restarts instead: an
                                // alarm relaunches this activity in a new task one second later
                                // and the activity stack exits.
                                Intent intent = new Intent(getApplicationContext(), LoadingActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                PendingIntent restartIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent,
                                        PendingIntent.FLAG_IMMUTABLE);

                                AlarmManager mgr = (AlarmManager) getApplication().getSystemService(Context.ALARM_SERVICE);
                                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent); // 1秒钟后重启应用
                                ActivityStack.getInstance().exitApp(true);
                            }
                        } else {
                            // Later starts record the answer because the token may not have
                            // arrived yet: showMainContent then returns early, and fetchUserInfo's
                            // success handler finishes the startup once it sees flowConfirmed.
                            flowConfirmed = true;
                            if (splashCount > 1) {
                                new Timer().schedule(new TimerTask() {

                                    @Override
                                    public void run() {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                playSplashAnimation();
                                            }
                                        });
                                    }
                                }, 500);
                            } else {
                                showMainContent();
                            }
                        }
                    }

                    @Override
                    public void btnCloseClickListener(View v) {
                        appExit();
                    }
                });
            }
        }
        fetchUserInfo(false);
    }

    private void enterMainUi() {
        // The guide's last page and a tap on the one before both lead here; the second call is
        // ignored.
        if (!splashShowing) {
            return;
        }
        // Finishes a first start: loads the server data, hides the splash and guide, runs the
        // update check if none was requested, starts the service, ends the startup phase and
        // registers mConnectReciver.
        loadInitData();
        splashContainer.setVisibility(View.GONE);
        guidePager.setVisibility(View.GONE);
        splashShowing = false;

        if (!updateRequested) {
        	checkUpdate();
        }
        // Later starts skip the guide, and the data warning shows only when the setting asks for
        // it.
        com.zalvafen.video.sxzg.util.CommonUtils.setFirstStart(appContext, false);
        // 启动服务
        Intent intent = new Intent(appContext, TYSXService.class);
        startService(intent);

        // 初始化完成
        AppConfig.getInstance().setInitialized(false);
        // 注册广播
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mConnectReciver, mIntentFilter);
        mReceiverIsRegiest = true;
    }

    /**
     * Sets a one-shot alarm 30 seconds from now that broadcasts the report-log action to
     * ReporterLocalData, waking the device if needed. The PendingIntent comes from the same intent
     * and request code each time, so a later call replaces the earlier alarm rather than adding a
     * second one.
     */
    public void scheduleReportLog() {
        Intent intent = new Intent(LoadingActivity.this, ReporterLocalData.class);
        intent.setAction("com.zalvafen.video.sxzg.tysx.notify.reportlog");
        PendingIntent bcIntent = PendingIntent.getBroadcast(LoadingActivity.this, 0, intent, 0);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // 设置提示时间
        calendar.add(Calendar.SECOND, 30);

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // 启动时钟
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), bcIntent);
    }

    /** 本地更新频道ID列表 */
    private void loadFreeProducts() {
        // Clears the map first so it mirrors the table exactly; once dbHelper is null after
        // onDestroy the map is simply left empty.
        AppConfig.getInstance().getFreeProducts().clear();
        if (null != dbHelper) {
            ProductDao productDao = new ProductDao(dbHelper);
            List<FreeProdut.Product> products = productDao.queryAll();
            if (!CollectionUtils.isEmpty(products)) {
                for (FreeProdut.Product product : products) {
                    // Products are keyed by product id, so a later row with the same id replaces
                    // an earlier one.
                    if (null != product && !TextUtils.isEmpty(product.getProductId())) {
                        AppConfig.getInstance().getFreeProducts().put(product.getProductId(), product);
                    }
                }
            }
        }
    }

    /** 本地更新频道ID列表 */
    private void loadFreeLiveChannels() {
        // Rebuilt from scratch like the product map; a channel is kept only when both its live id
        // and its free-live id are non-empty.
        AppConfig.getInstance().getFreeLiveChannels().clear();
        if (null != dbHelper) {
            FreeLiveDao freeLiveDao = new FreeLiveDao(dbHelper);
            List<FreeLiveChannel> freeLiveChannels = freeLiveDao.queryAll();
            if (!CollectionUtils.isEmpty(freeLiveChannels)) {
                for (FreeLiveChannel liveChannel : freeLiveChannels) {
                    if (null != liveChannel && !TextUtils.isEmpty(liveChannel.getLiveId())
                            && !TextUtils.isEmpty(liveChannel.getFreeLiveId())) {
                        AppConfig.getInstance().getFreeLiveChannels().put(liveChannel.getLiveId(), liveChannel);
                    }
                }
            }
        }
    }

    /** 本地更新频道ID列表 */
    private void loadLiveChannels() {
        // Unlike the free maps this one is not cleared first: rows overwrite entries with the same
        // live id and entries not in the table stay.
        if (null != dbHelper) {
            ChannelDao2 liveChannelDao = new ChannelDao2(dbHelper);
            List<LiveChannel> liveChannels = liveChannelDao.queryAll();
            if (!CollectionUtils.isEmpty(liveChannels)) {
                for (LiveChannel liveChannel : liveChannels) {
                    if (null != liveChannel) {
                        AppConfig.getInstance().getLiveChannels().put(liveChannel.getLiveId(), liveChannel);
                    }
                }
            }
        }
    }

    /**
     * Adds the stored filters keyed by product id, skipping rows without one; the map is not
     * cleared first.
     */
    private void loadChannelFilters() {
        if (null != dbHelper) {
            ChannelFilterDao channelFilterDao = new ChannelFilterDao(dbHelper);
            List<ChannelFilter.Channel> filterChannels = channelFilterDao.queryAll();
            if (!CollectionUtils.isEmpty(filterChannels)) {
                for (ChannelFilter.Channel filterChannel : filterChannels) {
                    if (null != filterChannel && !TextUtils.isEmpty(filterChannel.getProductId())) {
                        AppConfig.getInstance().getChannelFilters().put(filterChannel.getProductId(), filterChannel);
                    }
                }
            }
        }
    }

    /**
     * Picks the splash bitmaps: the default image when it is forced, when no URL list is saved or
     * when there is no network; otherwise the first two URLs at most, and only if every one is
     * already cached. Example: for a|b|c with a cached and b not, a is decoded, b is requested,
     * the list is cleared and the default alone remains, so splashCount is 1; with both cached
     * splashCount is 2 and the flip runs.
     */
    private void loadSplashImages() {
        splashBitmaps.clear();
        // 如果显示默认 || 没有闪屏图 || 没有任何网络
        if (com.zalvafen.video.sxzg.util.CommonUtils.useDefaultSplash(appContext)
                || TextUtils.isEmpty(com.zalvafen.video.sxzg.util.CommonUtils.getSplashImageUrls(this)) || NetworkUtils.getNetworkType() < 0) {
            splashBitmaps.add(defaultBitmap);
        } else {
            // show loading images
            String[] splashImageUrls = com.zalvafen.video.sxzg.util.CommonUtils.getSplashImageUrls(this).split("\\|");
            if (splashImageUrls != null && splashImageUrls.length > 0) {
                // At most two URLs are used, matching the first and second image of the flip
                // animation.
                for (int i = 0; i < (splashImageUrls.length > 2 ? 2 : splashImageUrls.length); i++) {
                    // The path is the image loader's cache directory plus the hash-code file name
                    // of the URL.
                    String path = StorageUtils.getCacheDirectory(getApplicationContext()) + "/"
                            + new HashCodeFileNameGenerator().generate(splashImageUrls[i]);
                    // 判断mUrl是否在本地存在，如果存在直接取出本地图片展现
                    if (new File(path).exists()) {
                        splashBitmaps.add(BitmapFactory.decodeFile(path, bitmapOptions));
                    } else {
                        // 如果不存在从服务器拿数据
                        MyImageView imageview = new MyImageView(appContext);
                        imageview.setImage(splashImageUrls[i]);
                    }
                    // Any image still missing drops the whole set, so a partial pair never reaches
                    // the animation.
                    if (!new File(path).exists()) {
                        splashBitmaps.clear();
                        break;
                    }
                }
            }
        }
        // Guarantees at least one bitmap, so the lookup below succeeds and splashCount is never 0.
        if (splashBitmaps.isEmpty()) {
            splashBitmaps.add(defaultBitmap);
        }
        splashImage.setImageBitmap(splashBitmaps.get(splashIndex));
        // The vendor overlay comes from the loading_custom.png asset when splashConfig has one for
        // its vendor; otherwise the overlay is hidden.
        if (splashConfig.hasVendorImage(splashConfig.getVendor())) {
            vendorImage.setImageBitmap(BitmapLoader.loadAssetBitmap("loading_custom.png"));
        } else {
            vendorImage.setVisibility(View.GONE);
        }
        splashCount = splashBitmaps.size();
    }

    /**
     * Flips the splash container around the screen centre: a 0 to 90 degree turn accelerates over
     * 500 ms until the image is edge-on, the second bitmap is swapped in, and a -90 to 0 turn
     * decelerates over 500 ms back into view; at its end showMainContent takes over. The swap
     * reads index 1, so two bitmaps are needed, and both callers start this only when splashCount
     * is above 1.
     */
    public void playSplashAnimation() {
        splashIndex = 0;
        // 屏幕中心点
        final float centerX = ViewStateHelper.getInstance().getScreenWidth() / 2.0f;
        final float centerY = ViewStateHelper.getInstance().getScreenHeight() / 2.0f;
        final Rotate3dAnimation rotation = new Rotate3dAnimation(0, 90, centerX, centerY, 0F, true);
        rotation.setDuration(500);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                Rotate3dAnimation rotation2 = new Rotate3dAnimation(-90, 0, centerX, centerY, 0F, false);
                rotation2.setDuration(500);
                rotation2.setInterpolator(new DecelerateInterpolator());
                rotation2.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) { }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        splashIndex++;
                        showMainContent();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) { }
                });
                // Swapped while edge-on so the change isn't seen; the vendor overlay belongs to
                // the first image and is hidden.
                splashImage.setImageBitmap(splashBitmaps.get(splashIndex + 1));
                vendorImage.setVisibility(View.GONE);
                splashContainer.startAnimation(rotation2);
                splashIndex = 0;
            }

            @Override
            public void onAnimationRepeat(Animation animation) { }

            @Override
            public void onAnimationStart(Animation animation) { }
        });
        if (splashBitmaps.size() >= splashIndex - 1) {
            splashImage.setImageBitmap(splashBitmaps.get(splashIndex));
            splashContainer.startAnimation(rotation);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Only 1 (home) and 5 (offline) map to a tab; checking a button fires onCheckedChanged, which
     * shows that tab's fragment.
     */
    private void selectTab(int tabIndex) {
        switch (tabIndex) {
        case 1:
            tabGroup.check(R.id.tab_home);
            break;
        case 5:
            tabGroup.check(R.id.tab_offline);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onResume() {
        // A pending tab index other than -1 is applied once and then reset.
        if (AppConfig.getInstance().getTabIndex() != -1) {
            selectTab(AppConfig.getInstance().getTabIndex());
            AppConfig.getInstance().setTabIndex(-1);
        }
        // Runs only in the startup phase: without a network the receiver waits for one and the
        // network dialog shows; with one, the warning and the user request begin.
        if (AppConfig.getInstance().isInitialized()) {
            if (NetworkUtils.getNetworkType() < 0) {
                registerNetworkReceiver();
                showNetworkDialog(LoadingActivity.this.appContext);
            } else {
                checkNetworkState();
            }
        }
        super.onResume();
    }

    /**
     * Sends the app-start event with startType as a string; a failure there is only logged so the
     * start goes on, and the reporter's debug mode then follows the logger's.
     */
    private void reportAppStart() {
        try {
            StatsReporter.appStart(appContext, "", "" + startType);
        } catch (Exception e) {
            Logger.error("LoadingActivity", e, "TysxStats appStart Error !!!");
        }
        StatsReporter.setDebugMode(Logger.isDebug());
        StatsReporter.setUserId("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles every splash bitmap, defaultBitmap included when it was in the list, and
        // empties the list.
        if (splashBitmaps != null) {
            for (int i = 0; i < splashBitmaps.size(); i++) {
                Bitmap inbmp = splashBitmaps.get(i);
                if (null != inbmp && !inbmp.isRecycled()) {
                    inbmp.recycle();
                }
            }
            splashBitmaps.clear();
        }
        // 将所有请求取消
        AppConfig.getInstance().getRequestQueue().cancelAll(Integer.valueOf(20));
        AppConfig.getInstance().getRequestQueue().cancelAll(Integer.valueOf(21));
        AppConfig.getInstance().getRequestQueue().cancelAll(Integer.valueOf(22));
        AppConfig.getInstance().getRequestQueue().cancelAll(Integer.valueOf(23));
        AppConfig.getInstance().getRequestQueue().cancelAll(Integer.valueOf(24));
        AppConfig.getInstance().getRequestQueue().cancelAll(Integer.valueOf(25));
        AppConfig.getInstance().getRequestQueue().cancelAll(Integer.valueOf(26));
        AppConfig.getInstance().getRequestQueue().cancelAll(Integer.valueOf(27));
        AppConfig.getInstance().getRequestQueue().cancelAll(Integer.valueOf(28));

        // Releases the helper obtained in initData; nulling it makes the load methods skip
        // database work from worker threads that are still running.
        if(dbHelper!=null){
            OpenHelperManager.releaseHelper();
            dbHelper = null;
        }

        connectReceiver = null;
    }

    @Override
    protected void onPause() {
        // connectReceiver is unregistered whenever the activity leaves the foreground, using the
        // flag to avoid unregistering one that isn't registered.
        if (connectReceiver != null) {
            if (receiverRegistered) {
                unregisterReceiver(connectReceiver);
                receiverRegistered = false;
            }
        }
        // Leaving during the startup phase ends the app unless the user went to system settings
        // from the network dialog or debug mode is on. Example: pressing Home on the splash calls
        // appExit and finish; tapping the settings button sets resumedFromSettings, so that pause
        // passes and the flag is cleared below.
        if (AppConfig.getInstance().isInitialized() && !resumedFromSettings && !AppConfig.getInstance().isDebugMode()) {
            AppConfig.getInstance().setInitialized(false);
            appExit();
            finish();
        }
        // Both flags last one visit: the network dialog may show again, and the settings exemption
        // covers a single pause.
        flowWarningShown = false;
        resumedFromSettings = false;
        // mConnectReciver, registered by showMainContent or enterMainUi, is likewise unregistered
        // on every pause.
        if (mReceiverIsRegiest) {
            unregisterReceiver(mConnectReciver);
            mReceiverIsRegiest = false;
        }
        super.onPause();
    }

    /**
     * Hides the previous fragment, creates the chosen tab's fragment on first use or shows the
     * existing one, and commits with state loss allowed so a switch after the state was saved
     * doesn't throw; each switch is also put on the back stack.
     */
    @Override
    public void onCheckedChanged(RadioGroup arg0, int arg1) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        // 如果token为空，而且网络状态可用，先获取token
        if (AppConfig.getInstance().getDeviceToken() == null && NetworkUtils.getNetworkType() >= 0) {
            // The flag passed here does not change what fetchUserInfo does.
            fetchUserInfo(true);
        }

        switch (arg1) {
            case R.id.tab_home:
                if (homeFragment != null) {
                    transaction.show(homeFragment);
                } else {
                    homeFragment = new ScrollLoadFragment();
                    homeFragment.setTitle(getString(R.string.menu_recommended));
                    homeFragment.setUrl(ApiConstants.RECOMMEND);
                    transaction.add(R.id.home_container, homeFragment);
                }
                currentFragment = homeFragment;
                break;
            case R.id.tab_channel:
                if (channelFragment != null) {
                    transaction.show(channelFragment);
                } else {
                    channelFragment = new ViewPagerFragment();
                    channelFragment.setUrl(ApiConstants.CHANNEL);
                    channelFragment.setTitle(getResources().getString(R.string.menu_jingping));
                    transaction.add(R.id.home_container, channelFragment);
                }
                currentFragment = channelFragment;
                break;
            case R.id.tab_user:
                if (userFragment != null) {
                    transaction.show(userFragment);
                } else {
                    userFragment = new UserCenterFragment();
                    ((UserCenterFragment) userFragment).setLoadingCallback(tabVisibilityListener);
                    userFragment.setTitle(getResources().getString(R.string.menu_users));
                    transaction.add(R.id.home_container, userFragment);
                }
                // When AppConfig's splash-shown flag is set, as the record button does, the user
                // centre is refreshed with true.
                if (AppConfig.getInstance().isSplashShown()) {
                    ((UserCenterFragment) userFragment).refreshAfterLogin(true);
                }
                currentFragment = userFragment;
                break;
            case R.id.tab_live:
                // The live tab's content follows liveMode: 1 a live pager, 2 the complex scroll
                // list, 3 the top video list; this branch commits and returns itself instead of
                // reaching the common commit below.
                switch (liveMode) {
                    case 1:
                        if (liveFragment != null) {
                            transaction.show(liveFragment);
                        } else {
                            liveFragment = new ViewPagerFragment();
                            liveFragment.setUrl(ApiConstants.LIVE);
                            liveFragment.setTitle(getResources().getString(R.string.menu_live));
                            transaction.add(R.id.home_container, liveFragment);
                        }
                        currentFragment = liveFragment;
                        break;
                    case 2:
                        if (complexFragment != null) {
                            transaction.show(complexFragment);
                        } else {
                            complexFragment = new ScrollLoadFragment();
                            complexFragment.setUrl(ApiConstants.COMPLEX);
                            complexFragment.setTitle(getResources().getString(R.string.menu_complex));
                            transaction.add(R.id.home_container, complexFragment);
                        }
                        currentFragment = complexFragment;
                        break;
                    case 3:
                        if (topVideoFragment != null) {
                            transaction.show(topVideoFragment);
                        } else {
                            topVideoFragment = new TopVideoFragment();
                            topVideoFragment.setUrl(ApiConstants.TOP_VIDEO);
                            topVideoFragment.setTitle(getResources().getString(R.string.menu_topvideo));
                            transaction.add(R.id.home_container, topVideoFragment);
                        }
                        currentFragment = topVideoFragment;
                        break;
                    default:
                        break;
                }
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
                return;
            case R.id.tab_offline:
                if (offlineFragment != null) {
                    transaction.show(offlineFragment);
                } else {
                    offlineFragment = new ViewPagerFragment();
                    // The offline pager gets three tabs in the order downloading (type 100),
                    // downloaded (101) and local (102).
                    List<LiveInteractTab> tabs = new ArrayList<LiveInteractTab>();
                    LiveInteractTab local = new LiveInteractTab();
                    local.setType(102);
                    local.setName(getResources().getString(R.string.download_downloaded_local));
                    LiveInteractTab downloading = new LiveInteractTab();
                    downloading.setType(100);
                    downloading.setName(getResources().getString(R.string.download_downloading_text));
                    LiveInteractTab downloaded = new LiveInteractTab();
                    downloaded.setType(101);
                    downloaded.setName(getResources().getString(R.string.download_downloaded_text));
                    tabs.add(downloading);
                    tabs.add(downloaded);
                    tabs.add(local);
                    ((ViewPagerFragment) offlineFragment).setTabs(tabs);
                    ((ViewPagerFragment) offlineFragment).setLoadingCallback(tabVisibilityListener);
                    transaction.add(R.id.home_container, offlineFragment);
                }
                currentFragment = offlineFragment;
                break;
            default:
                break;
        }

        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: // 返回键
                // 仅在splashView消失之后才允许back操作
                if (!splashShowing) {
                    // Away from home, back returns to the home tab, first refreshing the user
                    // pager when logged in or reloading the offline tabs; on home it asks before
                    // exiting. In both cases the key is consumed.
                    if (tabGroup.getCheckedRadioButtonId() != R.id.tab_home) {
                        if (tabGroup.getCheckedRadioButtonId() == R.id.tab_user) {
                            // 如果不是登录状态，不需要刷新viewpager
                            if (AppConfig.getInstance().isLoggedIn()) {
                                ((UserCenterFragment) userFragment).refreshViewPager();
                            }
                        } else if (tabGroup.getCheckedRadioButtonId() == R.id.tab_offline) {
                            if (offlineFragment != null) {
                                ((ViewPagerFragment) offlineFragment).reloadTabsIfNeeded();
                            }
                        }
                        tabGroup.check(R.id.tab_home);
                    } else
                        showAppExitDialog();
                    return true;
                }
            // While the splash shows, the back case falls through to here and the key goes to the
            // superclass.
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens the home UI after the splash, but only when it isn't a first start and the user token
     * is stored; otherwise it returns, and fetchUserInfo or the guide finishes the startup later.
     * The service starts at once, while the rest runs half a second later on the UI thread.
     */
    private void showMainContent() {
        boolean needWarn = false;

        if (com.zalvafen.video.sxzg.util.CommonUtils.isFirstStart(appContext) || StringUtils.isBlank(AppConfig.getInstance().getDeviceToken())) {
            needWarn = true;
        }
        if (needWarn) {
            return;
        }
        showContentView();

        new Timer().schedule(new TimerTask() {

            @Override
            public void run() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        splashContainer.setVisibility(View.GONE);
                        splashShowing = false;

                        // The startup watcher is dropped only while a network is present;
                        // mConnectReciver is then registered for the same connectivity action.
                        if (null != connectReceiver) {
                            if (NetworkUtils.getNetworkType() >= 0) {
                                if (receiverRegistered) {
                                    unregisterReceiver(connectReceiver);
                                    receiverRegistered = false;
                                }
                            }

                        }
                        IntentFilter mIntentFilter = new IntentFilter();
                        mIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                        registerReceiver(mConnectReciver, mIntentFilter);
                        mReceiverIsRegiest = true;
                        // 通过启动类型，发送广播
                        if (AppConfig.getInstance().getStaticClick() != null) {
                            // 根据AppConfig中获得的值发送广播
                            startType = AppConfig.getInstance().getStaticClick().getAppStartType() == 2 ? 2 : 4;
                            Intent intent = new Intent("com.zalvafen.video.sxzg.NotificationReceive");
                            sendBroadcast(intent);
                            // 通过启动类型，更新频道列表
                            loadFreeLiveChannels();
                            loadLiveChannels();
                        }
                        reportAppStart();
                        if(!updateRequested)
                        checkUpdate();
                        fetchNotices();

                        // Ends the startup phase, so onPause no longer exits the app and onResume
                        // no longer runs the network checks.
                        AppConfig.getInstance().setInitialized(false);
                        loadInitData();
                    }
                });
            }
        }, 500);
        // 启动服务
        Intent intent = new Intent(appContext, TYSXService.class);
        startService(intent);
    }

    @Override
    public void onGuideClick(int id, View v) {
        // A tap moves the guide to the next page; a tap on the second-to-last page also shows the
        // content and enters the main UI right away.
        if (id == guidePager.getAdapter().getCount() - 2) {
            showContentView();
            guidePager.setCurrentItem((id + 1), true);
            enterMainUi();

        } else
            guidePager.setCurrentItem((id + 1), true);
    }

    /**
     * 创建应用快捷方式
     */
    private void createShortcut() {
        // 仅首次安装和更新的时候创建
        if (com.zalvafen.video.sxzg.util.CommonUtils.isFirstStart(appContext)) {
            // Shortcut state lives under id 1; a missing row or one that needs an update removes
            // and re-adds the launcher shortcut and then saves version 1. Only first starts reach
            // here, and dbHelper must already exist from initData.
            ShortcutDao dao = new ShortcutDao(dbHelper);
            Shortcut shortcut = dao.query("1");

            if (shortcut == null || (shortcut != null && shortcut.needUpdate())) {
                ShortcutHelper.removeShortcut(appContext, getClass(), getString(R.string.external_app_name));
                ShortcutHelper.addShortcut(appContext, getClass(), getString(R.string.external_app_name));
                if (shortcut == null) {
                    shortcut = new Shortcut();
                    shortcut.setId("1");
                }
                shortcut.setVersion(1);
                dao.save(shortcut);
            }
        }
    }

    /**
     * 初始化页面显示
     */
    private void initDisplay() {
        // Starts the download manager and records the screen size, which playSplashAnimation uses
        // to find the centre of its rotation.
        DownloadTaskManager.getInstance().start();
        AppConfig.getInstance().setScreenScale(AppUtils.getFontHeight());
        DisplayMetrics metric = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metric);
        ViewStateHelper.getInstance().setScreenHeight(metric.heightPixels);
        ViewStateHelper.getInstance().setScreenWidth(metric.widthPixels);
        ViewStateHelper.getInstance().setStatusBarHeight(metric.densityDpi);
        com.zalvafen.video.sxzg.util.CommonUtils.loadSettings(appContext);
        // With toast type 3 a toast names the connection: network type 0 gets the mobile text and
        // 1 the Wi-Fi text, and any other type shows nothing.
        if ("3".equalsIgnoreCase(com.zalvafen.video.sxzg.util.CommonUtils.getToastType(appContext))) {
            switch (NetworkUtils.getNetworkType()) {
                case 0:
                    new ToastHelper(appContext).showToast(appContext.getString(R.string.toast_loading_mobile), 0);
                    break;
                case 1:
                    new ToastHelper(appContext).showToast(appContext.getString(R.string.toast_loading_wifi), 0);
                    break;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No options menu while the splash is up.
        if (splashShowing) {
            return false;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onClick(View v) {
        // Search and record are logged as action reports 42 and 43 before they act.
        switch (v.getId()) {
        case R.id.search:
            ActionReport searchReport = new ActionReport(42, null);
            ActionReporter.getInstance().getReports().add(searchReport);
            startActivity(new Intent(this, SearchActivity.class));
            break;
        case R.id.record:
            ActionReport report = new ActionReport(43, null);
            ActionReporter.getInstance().getReports().add(report);
            AppConfig.getInstance().setSplashShown(true);
            // If the tab changes, onCheckedChanged creates the user fragment and already refreshes
            // it; the check below refreshes as well, which also covers a tab that was already
            // checked, where no change event fires.
            tabGroup.check(R.id.tab_user);
            if (tabGroup.getCheckedRadioButtonId() == R.id.tab_user) {
                if (AppConfig.getInstance().isSplashShown()) {
                    ((UserCenterFragment) userFragment).refreshAfterLogin(true);
                }
            }
            break;
        case R.id.activity:
            startActivity(new Intent(this, InteractiveActivity.class));
            break;

        default:
            break;
        }
    }

    /**
     * Called when no user login can be restored; it does nothing here.
     */
    protected void onNoUserLogin() {}
    
    /**
     * Lets a fragment hide or show the tab bar.
     */
    public interface OnTabBarVisibilityListener {
        void onVisibilityChanged(boolean visibility, int tabIndex);
    }

    /**
     * A true argument hides the tab group and false shows it again; the user and offline fragments
     * receive this listener.
     */
    private OnTabBarVisibilityListener tabVisibilityListener = new OnTabBarVisibilityListener() {
        @Override
        public void onVisibilityChanged(boolean isTabShown, int tabIndex) {
            if (isTabShown) {
                tabGroup.setVisibility(View.GONE);
            } else {
                tabGroup.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Registered while waiting for a network; every connectivity change re-evaluates the network
     * dialog.
     */
    private BroadcastReceiver connectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showNetworkDialog(context);
        }
    };

    /**
     * Reconfigures the shared dialog, then acts on the current network: when one is available and
     * the activity is in a normal state, the dialog is removed and checkNetworkState runs, at most
     * once because of netDialogShown; without one the dialog is shown unless flowWarningShown says
     * it already is. Example: a launch with no network shows it, and when Wi-Fi comes up the
     * receiver calls here and the startup continues.
     */
    private void showNetworkDialog(Context context) {
        netWarningDialog.setTitle(context.getString(R.string.dialog_net_remian)).setMessage(context.getString(R.string.dialog_net_error))
                .setButton(1, context.getString(R.string.dialog_net_setting), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sets resumedFromSettings so the pause caused by opening settings doesn't
                        // end the app.
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        startActivity(intent);
                        resumedFromSettings = true;
                    }
                }).setButton(2, context.getString(R.string.dialog_offline_watch), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Offline viewing skips the rest of the startup: the splash goes, the
                        // offline tab opens, the startup phase ends and the receiver is
                        // unregistered, with its flag cleared and netDialogShown set.
                        splashContainer.setVisibility(View.GONE);
                        splashShowing = false;
                        showContentView();
                        selectTab(5);
                        AppConfig.getInstance().setInitialized(false);
                        unregisterReceiver(connectReceiver);
                        AppConfig.getInstance().setGuideShown(true);
                        netDialogShown = true;
                        receiverRegistered = false;
                    }
                });

        if (NetworkUtils.getNetworkType() >= 0) {
            if (null != netWarningDialog && isNomalState() && !netDialogShown) {
                netDialogShown = true;
                netWarningDialog.dismissAllowingStateLoss();
                // The dialog is also removed from its fragment manager, which is null when the
                // dialog was never added.
                if (netWarningDialog.getFragmentManager() != null && netWarningDialog.getFragmentManager().beginTransaction() != null) {
                    netWarningDialog.getFragmentManager().beginTransaction().remove(netWarningDialog).commit();
                    flowWarningShown = false;
                }
                checkNetworkState();
            }
        } else if (null != netWarningDialog) {
            if (!flowWarningShown) {
                // if the warning isn't shown yet, show it
                if (netWarningDialog.getFragmentManager() != null && netWarningDialog.getFragmentManager().beginTransaction() != null) {
                    netWarningDialog.getFragmentManager().beginTransaction().remove(netWarningDialog).commit();
                }
                netWarningDialog.show(getSupportFragmentManager(), "isFlowWarning");
                flowWarningShown = true;
            }
        } else {
            Toast.makeText(context, "mNetReamin 为空", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 把第三方用户取出来，发送uid再登录一次
     */
    private void loginThirdParty(String uid, String token) {
        // Logs in again with the saved third-party uid and token and restores the login the same
        // three ways as fetchUserInfo; a failure is only logged.
        UserServiceImpl loginImpl = new UserServiceImpl();
        loginImpl.loginByPassword(uid, token, new RequestCallback() {
            @Override
            public void onPreRequest(int queryID) { }

            @Override
            public void onRequestSuccess(int queryID, Object object) {
                UserBean bean = (UserBean) object;
                onSuccess(queryID, bean);
            }

            public void onSuccess(int queryID, UserBean response) {
            	// The raw reply becomes the stored user first; a uid inside its info then replaces
            	// it with the info object.
            	AppConfig.getInstance().setUser(response);
            	
                // if uid is ok just restore user status
                if (null != response && null != response.getInfo() && !StringUtils.isBlank(response.getInfo().getUid())) {
                    com.zalvafen.video.sxzg.util.CommonUtils.setUserLoggedIn(ViewStateHelper.getInstance().getContext(), true);
                    AppConfig.getInstance().setLoggedIn(true);
                    AppConfig.getInstance().setRefreshToken(response.getInfo().getUid());
                    AppConfig.getInstance().setUser(response.getInfo());
                } else if (!StringUtils.isBlank(response.getUid())) {
                    com.zalvafen.video.sxzg.util.CommonUtils.setUserLoggedIn(ViewStateHelper.getInstance().getContext(), true);
                    AppConfig.getInstance().setLoggedIn(true);
                    AppConfig.getInstance().setRefreshToken(response.getUid());
                } else {
                	onNoUserLogin();
                }
            }

            @Override
            public void onRequestFail(int queryID, Response response) {
                Logger.info("LoadingActivity", "thirdPlateform uid login failed.");
            }
        });
    }
}
