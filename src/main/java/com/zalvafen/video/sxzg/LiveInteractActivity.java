/*
 * Plays a live or replayed programme in a player fragment at the top of the screen, with
 * interaction tabs, a programme schedule and a channel switcher in a bottom menu below it.
 * onCreate reads the launch extras into liveId, asks the server for the programme's interaction
 * list to build the tabs, and on a fresh start runs the order check (requestVideoAuth, then
 * startLive or startPreview). That check ends in a play-info request and playVideo, which shows a
 * pre-roll ad first when one is supplied and otherwise calls startPlay. intentExtras, videoBundle
 * and liveId are shared by these steps and rewritten as programmes change. A sensor listener and
 * onConfigurationChanged switch between the portrait layout and full-screen landscape, resizing
 * any ad on the way.
 */
package com.zalvafen.video.sxzg;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvafen.http.RequestCallback;
import com.zalvafen.network.request.OrderPayFlow;
import com.zalvafen.d.a.videoapi.VideoApi;
import com.zalvafen.d.a.videoapi.VideoApiImpl;
import com.zalvafen.http.favorite.FavoriteApiImpl;
import com.zalvafen.http.interactive.InteractiveApiImpl;
import com.zalvafen.mediaplayer.MediaPlayCallback;
import com.zalvafen.mediaplayer.popup.MediaPlayerController;
import com.zalvafen.mediaplayer.state.VideoPlayerState;
import com.zalvafen.video.sxzg.adapter.AsyncAdapter;
import com.zalvafen.video.sxzg.beans.Aclist;
import com.zalvafen.video.sxzg.beans.ActionReport;
import com.zalvafen.video.sxzg.beans.AdInfo;
import com.zalvafen.video.sxzg.beans.AuthBean;
import com.zalvafen.video.sxzg.beans.CommentNew;
import com.zalvafen.video.sxzg.beans.LiveInteractTab;
import com.zalvafen.video.sxzg.beans.LiveScheduleInfo;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.beans.ResponseInfo;
import com.zalvafen.video.sxzg.beans.VideoPlayInfo;
import com.zalvafen.video.sxzg.beans.staticbean.FreeLiveChannel;
import com.zalvafen.video.sxzg.beans.staticbean.LiveChannel;
import com.zalvafen.video.sxzg.beans.staticbean.StaticClick;
import com.zalvafen.video.sxzg.beans.staticbean.StaticLiveBean;
import com.zalvafen.video.sxzg.constants.VideoSize;
import com.zalvafen.video.sxzg.fragment.LiveDetailScheduleFrament;
import com.zalvafen.video.sxzg.fragment.LiveSwitchChannelFrament;
import com.zalvafen.video.sxzg.fragment.VideoPlayerFragment;
import com.zalvafen.video.sxzg.fragment.update.ErrorDialogHelper;
import com.zalvafen.video.sxzg.listener.BundleListener;
import com.zalvafen.video.sxzg.listener.OnClickTypeListener;
import com.zalvafen.video.sxzg.reporter.ActionReporter;
import com.zalvafen.video.sxzg.util.AppConfig;
import com.zalvafen.video.sxzg.util.CollectionUtils;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.DateUtils;
import com.zalvafen.video.sxzg.util.Logger;
import com.zalvafen.video.sxzg.util.ShareHelper;
import com.zalvafen.video.sxzg.util.ViewStateHelper;
import com.zalvafen.video.stats.StatsReporter;
import com.zalvafen.view.AdVideoView;
import com.zalvafen.view.AlwaysMarqueeTextView;
import com.zalvafen.view.ProductSelectDialog;
import com.zalvafen.view.TabPageIndicator;
import com.zalvafen.view.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener for clicks, bottom-menu changes, player pause and play events,
 * and ad events, so all of these arrive as methods on this class.
 */
public class LiveInteractActivity extends BaseActivity implements View.OnClickListener,
                                                                  RadioGroup.OnCheckedChangeListener, MediaPlayCallback, AdVideoView.AdCallback, AdVideoView.AdPlayCallback {
    protected String logTag = "LiveInteractActivity";
    /** 直播节目ID，活动id，抽奖活动id */
    private String liveId, activityId, lotteryId, messageId, lotteryName, messageName, activityName, liveTitle;
    /** Intent中传入的免费直播id */
    private String intentFreeLiveId;
    /** fragment数据 */
    private Bundle videoBundle;
    /** fragment列表 */
    private LiveDetailScheduleFrament scheduleFragment;
    /**
     * Created on the first selection of the switch-channel menu item; after that it is only shown
     * or hidden.
     */
    private LiveSwitchChannelFrament switchChannelFragment;
    /** 自定义选项卡数据列表 */
    private ArrayList<LiveInteractTab> tabs = new ArrayList<LiveInteractTab>();
    /**
     * Bottom menu with the interaction, schedule, channel, favourite and share items;
     * onCheckedChanged reacts to every change.
     */
    private RadioGroup menuGroup;
    /**
     * Last content item that was checked. The favourite and share items re-check it, so they act
     * as one-shot actions rather than staying selected.
     */
    private int checkedMenuId = R.id.rbtn_menu_interact;
    /**
     * Rebuilt by createInteractContentFragment each time the tab list changes; addComment writes
     * straight into its comment list.
     */
    public AsyncAdapter adapter;
    public ViewPager viewPager;
    /**
     * contentLayout hosts the schedule and channel fragments, commentLayout hosts the tab pager,
     * playerLayout hosts the video fragment, and adLayout carries the pre-roll or pause ad on top.
     * onCheckedChanged keeps exactly one of the first two visible.
     */
    private RelativeLayout contentLayout, commentLayout, playerLayout, adLayout;
    /**
     * autoRotateEnabled is assigned only here, so every check on it in this class passes.
     * isLandscape follows the current configuration and drives the player mode and ad sizes.
     */
    private boolean isLandscape, autoRotateEnabled = true;
    /**
     * Coarse orientation: 1 for portrait and 2 for landscape. targetOrientation holds the exact
     * ActivityInfo constant last requested, so the two landscape sides can still be told apart.
     */
    private int currentOrientation;
    private AlwaysMarqueeTextView priceText;
    private TextView moreChooseText;
    private TextView reAuthButton;
    private ShareHelper shareHelper;
    /**
     * Popup returned by the product dialog, kept so a rotation can dismiss it.
     */
    private PopupWindow popupWindow = null;
    private ProductSelectDialog productDialog = null;
    /**
     * Toggled by the share item, so a second tap closes the share popup instead of opening it
     * again.
     */
    private Boolean shareShown = false;
    /**
     * Set to this in initContext; network callbacks use it to build toasts and dialogs.
     */
    private Context context;
    /**
     * Products the user must order before playback can go on. It is set by showAuthProducts and
     * read by the re-auth button and by the portrait layout to decide whether the price line
     * returns.
     */
    private AuthBean authBean;
    /**
     * Created lazily by startPreview or startLive. Every lifecycle callback pushes the current
     * isNomalState() value into it.
     */
    private OrderPayFlow orderPresenter;
    /**
     * Shared by startLive and loadPlayInfo for play-info requests; created on first use.
     */
    private VideoApi interactLoader;
    private InteractiveApiImpl scheduleLoader;
    private FavoriteApiImpl favourLoader;
    /**
     * authPending is set when the order prompt appears, so the next focus gain (caused by that
     * prompt closing) is swallowed once. needVideoInit defers creation of the player fragment to
     * the first focus gain after the activity is recreated from saved state.
     */
    private boolean focusHandled = false, authPending = false, needVideoInit = false;
    /**
     * Index in tabs of the comment tab (type 1), or -1 when none has been added yet.
     */
    public int interactTabIndex = -1;

    /**
     * lastDegrees is the previous sensor reading. A reading is acted on only when the one before
     * it was a known angle.
     */
    private int lastDegrees, targetOrientation;

    /**
     * Working copy of the launch extras. playVideo and startPlay replace it, and it also carries
     * the flags refreshSchedule and refreshInteract, a filled-in title and the saved playTime.
     */
    private Bundle intentExtras;
    private OrientationListener orientationListener;
    /**
     * Tag used to find an already attached player fragment, so createVideoFragment never adds a
     * second one.
     */
    private static final String TAG_FRAGMENT_VIDEO = "B";
    private VideoPlayerFragment videoFragment;

    /**
     * Only the first player fragment this activity creates gets null arguments; later ones get the
     * bundle passed in.
     */
    private boolean firstVideoArgs = true;
    /**
     * Ad controller for the current pre-roll. Its view is adViewContent, which is cleared when the
     * ad completes.
     */
    private AdVideoView adView;
    private View adViewContent;
    /**
     * Pause-ad view built in onMediaPause. It is re-added to adLayout on rotation while no
     * pre-roll view is present.
     */
    private View adViewCached;

    /**
     * Time of the last back key that was let through, used for the two-second back-key debounce in
     * dispatchKeyEvent.
     */
    private long lastBackTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.live_interact_layout);

        /** 获取Intent中的传值 */
        intentExtras = getIntent().getExtras();
        // Views must be bound first, because initContext lays out the re-auth button. While that
        // first layout runs, isLandscape is still false, so portrait margins are used until a
        // rotation lays the button out again.
        initViews();
        initContext();

        /** 根据传值确定直播节目ID */
        parseIntentExtras();

        // Seeds the orientation state from the current configuration and starts the sensor
        // listener.
        initOrientation();

        initListeners();

        /** 获取互动数据 */
        loadInteractData();

        // A null state means a fresh launch: run the order check and create the player now. After
        // recreation, the player is built later in doVideoFragmentFocusChanged.
        if (savedInstanceState == null) {
            Logger.debug(logTag, "savedInstanceState is null");
            /** 按直播ID获取Video数据，创建视频播放器 */
            requestVideoAuth();
            /** 重置订购类为正常状态 */
            if (orderPresenter != null) {
                orderPresenter.setNormalState(isNomalState());
            }
            /** 设置播放器模式并启动 */
            createVideoFragment(intentExtras);
        } else {
            Logger.debug(logTag, "savedInstanceState is not null");
            // The order check is not re-run after recreation; only the player fragment is rebuilt,
            // at the next window focus gain.
            needVideoInit = true;
        }
    }

    /** 显示需要订购的产品信息 */
    public void showAuthProducts(Bundle bundle) {

        // The bundle must carry an AuthBean under AuthProductList. Playback is stopped before the
        // prompt is shown, and authPending makes the next focus gain be ignored. With an empty
        // product list, playback is still stopped but no prompt appears.
        if (bundle != null) {
            authBean = (AuthBean) bundle.getParcelable("AuthProductList");
            if (authBean != null) {
                authPending = true;

                videoFragment.letMediaPlayDo(VideoPlayerFragment.PlaybackAction.STOP);
                StringBuilder builder = null;
                if (!CollectionUtils.isEmpty(authBean.getProducts())) {
                    // With exactly one product, the order button and the price line show that
                    // product's name and its fee divided by 100 with a per-month unit, and the
                    // more-choices link stays hidden.
                    if (1 == authBean.getProducts().size()) {
                        reAuthButton.setText(context.getString(R.string.order_sure_order_watch));
                        reAuthButton.setVisibility(View.VISIBLE);
                        priceText.setVisibility(View.VISIBLE);
                        moreChooseText.setVisibility(View.GONE);
                        builder = new StringBuilder(context.getString(R.string.order_need_order));
                        builder.append(authBean.getProducts().get(0).getProductName()).append(
                            authBean.getProducts().get(0).getFee() / 100).append("元/月");
                        priceText.setText(builder.toString());
                    } else if (authBean.getProducts().size() > 1) {
                        reAuthButton.setText(context.getString(R.string.order_sure_order_watch));
                        reAuthButton.setVisibility(View.VISIBLE);
                        priceText.setVisibility(View.VISIBLE);
                        builder = new StringBuilder(context.getString(R.string.order_need_order));
                        builder.append(authBean.getProducts().get(0).getProductName()).append(
                            authBean.getProducts().get(0).getFee() / 100).append("元/月");
                        priceText.setText(builder.toString());
                        moreChooseText.setVisibility(View.VISIBLE);
                        moreChooseText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showProductDialog();
                            }
                        });
                    }
                }
            }
        }
    }

    /** 获取活动Id、抽奖活动id、title，并获取直播智能播报、抽奖列表和活动规则 */
    public void loadInteractData() {

        // Reused on later calls, for example when the interaction item is re-selected with the
        // refreshInteract flag.
        if (scheduleLoader == null) {
            scheduleLoader = new InteractiveApiImpl();
        }
        // Fetches the schedule entry for liveId and the startTime extra, so intentExtras must be
        // non-null here. The success path packs the reply under the keys that setLiveInteractData
        // and fillDefaultTabs read, with the raw interaction JSON under alrist.
        scheduleLoader.getScheduleByDate(liveId, intentExtras.getString("startTime"), new RequestCallback() {
            @Override
            public void onRequestSuccess(int code, Object data) {
                handleSuccess(code, (ResponseInfo<LiveScheduleInfo>) data);
            }

            public void handleSuccess(int responseCode, ResponseInfo<LiveScheduleInfo> response) {
                // A missing reply or missing info only shows a server-error toast; the tab pager
                // is then not rebuilt.
                if (response != null && response.getInfo() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("liveid", liveId);
                    bundle.putString("messageId", response.getInfo().getLmessageid());
                    bundle.putString("messageName", response.getInfo().getMessagename());
                    bundle.putString("lotteryId", response.getInfo().getLotteryid());
                    bundle.putString("lotteryName", response.getInfo().getLotteryname());
                    bundle.putString("activityId", response.getInfo().getActivityid());
                    bundle.putString("activityName", response.getInfo().getActivityname());
                    bundle.putString("title", response.getInfo().getTitle());
                    bundle.putString("alrist", response.getInfo().getAclist());
                    // isTabEmpty is passed as false, so a reply with an empty list falls back to
                    // default tabs instead of requesting again, which would repeat without end.
                    setLiveInteractData(bundle, false);

                } else {
                    // 弹出错误提示
                    new ToastHelper(context).show(getResources().getString(R.string.server_return_error), Toast.LENGTH_LONG);
                }

            }

            @Override
            public void onRequestFail(int code, Response response) {
                // On failure the pager is still built from whatever tabs holds, possibly nothing,
                // so the page is not left without an adapter.
                createInteractContentFragment();
                Logger.error("无法获取活动id等信息  MSG:= %s", response != null ? response.getMsg() : null);
            }
        });
    }

    private void showProductDialog() {

        // Built once with the authBean current at that moment and reused afterwards; only the
        // selection listener is replaced on each call.
        if (productDialog == null) {
            productDialog = new ProductSelectDialog(context, authBean);
        }
        productDialog.setOnProductSelectedListener(new ProductSelectDialog.OnProductSelectedListener() {
            @Override
            public void onProductSelected(AuthBean.Product product) {
                // Products that need a second confirmation go through the confirmation order;
                // others are ordered at once.
                if (product.isSecondConfirm()) {
                    orderPresenter.showSecondOrder(authBean, product);
                } else {
                    orderPresenter.orderProduct(product);
                }
            }
        });
        // Kept so onConfigurationChanged can dismiss it on rotation.
        popupWindow = productDialog.show();
    }

    /** 隐藏订购提示，并用新的参数继续播放 */
    public void startPlay(Intent intent) {
        // Hides all order prompts. A null intent does only this, which is how the
        // missing-play-info paths end.
        reAuthButton.setVisibility(View.GONE);
        moreChooseText.setVisibility(View.GONE);
        priceText.setVisibility(View.GONE);

        if (intent != null) {
            // The player resumes with the new extras before they become intentExtras and liveId is
            // parsed again from them.
            if (videoFragment != null) {
                videoFragment.resumePlay(intent.getExtras());
            }

            intentExtras = intent.getExtras();
            parseIntentExtras();
            // refreshSchedule asks the menu item currently shown to reload its content.
            if (intentExtras.containsKey("refreshSchedule")) {
                refreshMenuContent();
            }
        }
    }

    private void refreshMenuContent() {
        // Only the visible fragment is refreshed. The schedule branch clears the flag, so
        // re-selecting the schedule item later does not build it again.
        if (menuGroup.getCheckedRadioButtonId() == R.id.rbtn_menu_schedule) {
            if (scheduleFragment != null) {
                scheduleFragment.refresh();
                intentExtras.remove("refreshSchedule");
            }
        } else if (menuGroup.getCheckedRadioButtonId() == R.id.rbtn_menu_switch_channel) {
            if (switchChannelFragment != null) {
                switchChannelFragment.refresh(intentExtras);
            }
        }
    }

    /** 按直播ID获取Video数据，创建视频播放器 */
    private void requestVideoAuth() {
        // Launches from the schedule, the programme list and the home feed carry no StaticLiveBean:
        // their liveType, or else their ptype ("2" replay), tells replay from live.
        Parcelable click = intentExtras.getParcelable("static_click");
        // Decides between the replay path (startLive, which pays for a time range) and the live
        // path (startPreview).
        int liveType;
        if (click instanceof StaticLiveBean) {
            liveType = ((StaticLiveBean) click).getLiveType();
        } else if (intentExtras.containsKey("liveType")) {
            liveType = intentExtras.getInt("liveType");
        } else {
            liveType = "2".equals(intentExtras.getString("ptype")) ? StaticLiveBean.LIVE_TYPE_RECORD
                : StaticLiveBean.LIVE_TYPE_LIVING;
        }
        if (videoBundle == null) {
            videoBundle = new Bundle();
        }
        // videoBundle is reused across programmes, so it is cleared before the new extras are
        // copied in; otherwise keys from the previous programme would leak into the order and play
        // calls.
        videoBundle.clear();
        videoBundle.putAll(intentExtras);

        String freeLiveId = null;
        // An explicit non-null freeliveId extra wins. Otherwise the free channel map in AppConfig
        // is looked up by liveId, which can leave the value null.
        if (intentExtras.containsKey("freeliveId") && videoBundle.getString("freeliveId") != null) {
            freeLiveId = intentExtras.getString("freeliveId");
        } else {
            if (AppConfig.getInstance().getFreeLiveChannels().containsKey(liveId)) {
                FreeLiveChannel channel = (FreeLiveChannel) AppConfig.getInstance().getFreeLiveChannels().get(liveId);
                if (channel != null) {
                    freeLiveId = channel.getFreeLiveId();
                }
            }
        }

        // intentFreeLiveId, read by parseIntentExtras, overrides the value found above whenever it
        // is non-empty.
        videoBundle.putString("freeliveId", !TextUtils.isEmpty(intentFreeLiveId) ? intentFreeLiveId : freeLiveId);

        Logger.debug(logTag, "KEY_FREE_LIVEID" + videoBundle.getString("freeliveId"));

        if (liveType == StaticLiveBean.LIVE_TYPE_RECORD) {
            startLive(videoBundle);
        } else {
            startPreview(videoBundle);
        }

        // The order button stays visible until startPlay, showAd or onAdDismissed hides it, so the
        // user can retry while the order flow runs.
        reAuthButton.setVisibility(View.VISIBLE);

    }

    /** 视频预览 */
    public void startPreview(final Bundle bundle) {

        if (orderPresenter == null) {
            orderPresenter = new OrderPayFlow();
        }
        // liveId takes precedence; the bundle's contentId is used only when liveId is empty.
        String contentId = TextUtils.isEmpty(liveId) ? bundle.getString("contentId") : liveId;
        String freelId = bundle.getString("freeliveId");

        String recommendId = bundle.getString("recommendid");
        String productId = bundle.getString("productId");
        // The listener gets three outcomes: success with a play key, which loads the play info;
        // failure, which goes to handleErrorResponse; and an order requirement, which shows the
        // product prompt.
        orderPresenter.startPreviewOrder(this, contentId, freelId, recommendId, productId, new OrderPayFlow.OrderListener() {
            @Override
            public void onSuccess(int resultCode, String playKey) {
                if (playKey != null) {
                    loadPlayInfo(playKey);
                }

                // Any result code other than 1 shows the order-success toast, whether or not a
                // play key came with it.
                if (resultCode != 1) {
                    new ToastHelper(context).show(getResources().getString(R.string.dialog_order_success), Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(Response response) {
                if (response != null) {
                    handleErrorResponse(response);
                }
            }

            @Override
            public void onAuthSuccess(AuthBean authBeanTemp) {
                // The AuthBean is wrapped in a bundle under AuthProductList because
                // showAuthProducts reads it from a bundle.
                if (authBeanTemp != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("AuthProductList", authBeanTemp);
                    showAuthProducts(bundle);
                }
            }
        });
    }

    /** 观看直播 */
    public void startLive(final Bundle bundle) {

        if (orderPresenter == null) {
            orderPresenter = new OrderPayFlow();
        }
        String contentId = TextUtils.isEmpty(liveId) ? bundle.getString("contentId") : liveId;
        String recommendId = bundle.getString("recommendid");
        String productId = bundle.getString("productId");
        // Start and end times are converted from the yyyy-MM-dd HH:mm:ss form in the bundle to the
        // compact yyyyMMddHHmmss form before being sent.
        orderPresenter.startPayment(this, contentId, recommendId,
            DateUtils.formatDate(bundle.getString("startTime"), "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss"),
            DateUtils.formatDate(bundle.getString("endTime"), "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss"), productId,
            new OrderPayFlow.PayListener() {

            @Override
            public void onPayed(int resultCode, String playType, String realPlayType, String needFileAuth) {
                // As in startPreview, a result code other than 1 shows the order-success toast
                // before the play info is fetched.
                if (resultCode != 1) {
                    new ToastHelper(context).show(getResources().getString(R.string.dialog_order_success), Toast.LENGTH_LONG);
                }

                if (interactLoader == null) {
                    interactLoader = new VideoApiImpl();
                }

                // Play info is requested with the play type, real play type and file-auth flag
                // returned by the payment step.
                interactLoader.getVideoPlayInfoWithParams(playType, realPlayType, needFileAuth, new RequestCallback() {

                    @Override
                    public void onPreRequest(int code) {

                    }

                    @Override
                    public void onRequestSuccess(int code, Object resObj) {
                        handleSuccess(code, (ResponseInfo<VideoPlayInfo>) resObj);
                    }

                    public void handleSuccess(int responseCode, ResponseInfo<VideoPlayInfo> response) {
                        // When the play limit is reached, only the server's limit description is
                        // shown and nothing plays.
                        if (!response.getInfo().isPlayLimit()) {// 如果播放次数没有超限
                            // The play fields are written into the same bundle that was passed in
                            // (videoBundle or the picked programme's bundle), which then becomes
                            // the extras of the intent handed to playVideo.
                            if (response.getInfo().getVideos() != null && response.getInfo().getVideos().length > 0) {
                                bundle.putParcelableArray("VideoPlayArray", response.getInfo().getVideos());
                                bundle.putParcelableArray("VideoPlotAspectArray", response.getInfo().getPlotAspects());
                                bundle.putParcelableArray("adInfo", response.getInfo().getAd());
                                bundle.putInt("headTime", response.getInfo().getHeadTime());
                                bundle.putInt("tailTime", response.getInfo().getTailTime());
                                bundle.putString("title", response.getInfo().getTitle());

                                // A non-empty video array can still hold a null first entry, so
                                // length is only written when that entry exists.
                                if (response.getInfo().getVideos()[0] != null) {
                                    // The length is taken from the first video only and only when
                                    // it is non-null.
                                    bundle.putInt("length", response.getInfo().getVideos()[0].getLength());
                                }
                                bundle.putString("tags", response.getInfo().getTags());
                                bundle.putString("ptype", bundle.getString("ptype"));
                                Intent intent = new Intent();
                                intent.putExtras(bundle);
                                playVideo(intent);
                            } else {
                                new ToastHelper(context).show(getResources().getString(R.string.miss_video_play_info), Toast.LENGTH_LONG);
                                // With no videos, a toast is shown and startPlay(null) just hides
                                // the order prompts.
                                startPlay((Intent) null);
                            }
                        } else {
                            new ToastHelper(context).show(response.getInfo().getPlayLimitDesc(), Toast.LENGTH_LONG);
                        }

                    }

                    @Override
                    public void onRequestFail(int code, Response response) {
                        if (response != null) {
                            handleErrorResponse(response);
                        }

                    }
                });
            }

            @Override
            public void onFailure(Response response) {
                if (response != null) {
                    handleErrorResponse(response);
                }

            }

            @Override
            public void onAuthSuccess(AuthBean authBeanTemp) {
                if (authBeanTemp != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("AuthProductList", authBeanTemp);
                    showAuthProducts(bundle);
                }
            }
        });
    }

    public void handleErrorResponse(final Response response) {

        // Codes 917 and 998 show the server message and open the login screen.
        if (response.getCode() == 917 || response.getCode() == 998) {
            new ToastHelper(context).show(response.getMsg(), Toast.LENGTH_LONG);
            startActivity(new Intent(getBaseContext(), LoginAndRegisterActivity.class));
        } else {
            // Any other error opens the error dialog only while isNomalState() is true, so a
            // dialog is not shown from a state where the fragment manager may not accept it.
            if (isNomalState()) {
                new ErrorDialogHelper(context).showErrorDialog(getSupportFragmentManager(), response);
            }
        }
    }

    /** 根据播放key直接拿到播放信息（用于视频预览、购买套餐后） */
    public void loadPlayInfo(String playType) {

        if (interactLoader == null) {
            interactLoader = new VideoApiImpl();
        }
        // The play key from the preview order is sent to fetch the play info directly. The success
        // handling mirrors startLive's but writes into videoBundle and takes ptype from
        // intentExtras.
        interactLoader.getVideoPlayInfoByKey(playType, new RequestCallback() {

            @Override
            public void onPreRequest(int code) {

            }

            @Override
            public void onRequestSuccess(int code, Object resObj) {
                handleSuccess(code, (ResponseInfo<VideoPlayInfo>) resObj);
            }

            public void handleSuccess(int responseCode, ResponseInfo<VideoPlayInfo> response) {
                if (!response.getInfo().isPlayLimit()) {// 如果播放次数没有超限
                    if (response.getInfo().getVideos() != null && response.getInfo().getVideos().length > 0) {

                        // videoBundle still holds the extras copied in by requestVideoAuth or
                        // bundleListener, so the play fields are added to them rather than
                        // replacing them.
                        videoBundle.putParcelableArray("VideoPlayArray", response.getInfo().getVideos());
                        videoBundle.putParcelableArray("VideoPlotAspectArray", response.getInfo().getPlotAspects());
                        videoBundle.putParcelableArray("adInfo", response.getInfo().getAd());
                        videoBundle.putInt("headTime", response.getInfo().getHeadTime());
                        videoBundle.putInt("tailTime", response.getInfo().getTailTime());
                        videoBundle.putString("title", response.getInfo().getTitle());

                        if (response.getInfo().getVideos()[0] != null) {
                            videoBundle.putInt("length", response.getInfo().getVideos()[0].getLength());
                        }
                        videoBundle.putString("tags", response.getInfo().getTags());
                        videoBundle.putString("ptype", intentExtras.getString("ptype"));
                        Intent intent = new Intent();
                        intent.putExtras(videoBundle);
                        playVideo(intent);
                    } else {
                        new ToastHelper(context).show(getResources().getString(R.string.miss_video_play_info), Toast.LENGTH_LONG);
                        startPlay((Intent) null);
                    }
                } else {
                    new ToastHelper(context).show(response.getInfo().getPlayLimitDesc(), Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onRequestFail(int code, Response response) {
                if (response != null) {
                    handleErrorResponse(response);
                }

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (orderPresenter != null) {
            orderPresenter.setNormalState(isNomalState());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the click object held in AppConfig once this screen is back in front.
        AppConfig.getInstance().setStaticClick((StaticClick) null);
        if (orderPresenter != null) {
            orderPresenter.setNormalState(isNomalState());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (orderPresenter != null) {
            orderPresenter.setNormalState(isNomalState());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (orderPresenter != null) {
            orderPresenter.setNormalState(isNomalState());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (orderPresenter != null) {
            orderPresenter.setNormalState(isNomalState());
        }
    }

    @Override
    protected void onDestroy() {
        // The player fragment is removed before super.onDestroy. State loss is allowed because
        // instance state may already have been saved by this point.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.remove(videoFragment);
        ft.commitAllowingStateLoss();
        super.onDestroy();
        // Stops sensor callbacks, which would otherwise keep requesting orientations for a
        // finished activity.
        orientationListener.disable();

        // A share popup still open would outlive the activity's window, so it is dismissed here.
        if (shareHelper != null) {
            shareHelper.dismissPopupIfShowing(shareHelper);
        }
        if (orderPresenter != null) {
            orderPresenter.setNormalState(isNomalState());
        }
    }

    @Override
    public void releasePlayFragment() {

        // Removes the player and empties its container, but keeps the container's current height
        // as its minimum so the content below does not jump up.
        if (videoFragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(videoFragment);

            int minimumHeight = ((RelativeLayout) findViewById(R.id.live_interact_player_layout)).getHeight();
            ((RelativeLayout) findViewById(R.id.live_interact_player_layout)).removeAllViews();
            ((RelativeLayout) findViewById(R.id.live_interact_player_layout)).setMinimumHeight(minimumHeight);
            ft.commitAllowingStateLoss();
            super.releasePlayFragment();
        }

    }

    private void initViews() {
        adLayout = (RelativeLayout) findViewById(R.id.rl_ad);
        priceText = (AlwaysMarqueeTextView) findViewById(R.id.tv_price);
        moreChooseText = (TextView) findViewById(R.id.tv_more_choose);

        contentLayout = (RelativeLayout) findViewById(R.id.live_interact_content);
        commentLayout = (RelativeLayout) findViewById(R.id.live_interact_comment);
        playerLayout = (RelativeLayout) findViewById(R.id.live_interact_player_layout);

        reAuthButton = (TextView) this.findViewById(R.id.video_detail_player_btn_reAuth);
        menuGroup = (RadioGroup) this.findViewById(R.id.rg_live_menu);
        // The activity itself handles menu changes in onCheckedChanged.
        menuGroup.setOnCheckedChangeListener(this);

        viewPager = (ViewPager) findViewById(R.id.live_interact_tab_viewPager);
    }

    private void initOrientation() {
        // A square or undefined configuration matches neither branch and leaves isLandscape false
        // and both orientation fields at 0.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
            currentOrientation = 2;
            targetOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            isLandscape = false;
            currentOrientation = 1;
            targetOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }

        // Sensor readings are delivered at the normal rate. The listener is enabled only when the
        // device can detect orientation; otherwise rotation follows configuration changes alone.
        orientationListener = new OrientationListener(this, SensorManager.SENSOR_DELAY_NORMAL);
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        } else {
            Logger.info(logTag, "Can't Detect Orientation!");
        }
    }

    private void initContext() {
        context = this;

        layoutReAuthButton();
    }

    private void layoutReAuthButton() {

        // The margins are fractions of the screen size from ViewStateHelper. For example, with a
        // reported width of 1080 and height of 1920, portrait gives a left margin of 432 and a top
        // margin of 211, and landscape gives 864 and 486.
        int scrrenHeight = ViewStateHelper.getInstance().getScreenHeight();
        int screenWidth = ViewStateHelper.getInstance().getScreenWidth();

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (isLandscape) {
            lp.setMargins((int) (scrrenHeight * 0.45), (int) (screenWidth * 0.45), 0, 0);
        } else {
            lp.setMargins((int) (screenWidth * 0.4), (int) (scrrenHeight * 0.11), 0, 0);
        }
        reAuthButton.setLayoutParams(lp);
    }

    private void parseIntentExtras() {

        if (this.intentExtras != null) {

            // Key precedence is liveid, then liveId, then contentId. If none is present, liveId
            // keeps its previous value.
            if (intentExtras.containsKey("liveid")) {
                liveId = intentExtras.getString("liveid");
            } else if (intentExtras.containsKey("liveId")) {
                liveId = intentExtras.getString("liveId");
            } else if (intentExtras.containsKey("contentId")) {
                liveId = intentExtras.getString("contentId");
            }

            // May be null; requestVideoAuth then falls back to the freeliveId extra or the free
            // channel map.
            intentFreeLiveId = intentExtras.getString("freeliveId");

            // A missing title is filled from the free channel map, so the share dialog and player
            // find one under title.
            if (!intentExtras.containsKey("title") && !TextUtils.isEmpty(liveId)) {
                String title = null;
                if (AppConfig.getInstance().getFreeLiveChannels().containsKey(liveId)) {
                    FreeLiveChannel channel = (FreeLiveChannel) AppConfig.getInstance().getFreeLiveChannels().get(liveId);
                    if (channel != null) {
                        title = channel.getTitle();
                    }
                }

                if (!TextUtils.isEmpty(title)) {
                    intentExtras.putString("title", title);
                }

            }
        }
    }

    public void createInteractContentFragment() {
        Logger.debug(logTag, "LiveInteractActivity creatInteractContentFragment()");
        // The old adapter's cached views are released before it is replaced.
        if (adapter != null) {
            adapter.clearViewCache();
        }
        // Uses lotteryId, activityId, liveId, messageId and liveTitle as they are at this moment,
        // so it must run after setLiveInteractData or fillDefaultTabs has updated them.
        adapter = new AsyncAdapter(tabs, this, lotteryId, clickTypeListener);
        adapter.setActivityId(activityId);
        adapter.setCommentInfo(liveId, messageId, liveTitle);
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // The indicator is re-bound to the pager on every rebuild. Page changes hide the keyboard
        // so a half-typed comment does not cover the next page.
        final TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
        indicator.setBackgroundResource(R.color.switch_channel_item0);
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                CommonUtils.hideKeyboard(indicator);
            }

        });
        // The first tab is selected only if the indicator produced any tab views.
        if (indicator.getChildCount() > 0) {
            indicator.setCurrentItem(0);
        }

        // 只有一个名称为空格的Tab时，将TabPager隐藏
        if (tabs.size() == 1 && tabs.get(0) != null && tabs.get(0).getName().equals(" ")) {
            // A lone tab named with a single space serves as a placeholder, so the tab strip is
            // hidden and only that page shows.
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setVisibility(View.VISIBLE);
        }
        indicator.refresh();

    }

    private void createVideoFragment(Bundle bundle) {
        Logger.debug(logTag, "LiveInteractActivity creatVideoFragment()");
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        FragmentActivity contextFrag = (FragmentActivity) context;
        // The fragment is looked up by tag, and nothing is created when one is already attached,
        // as after a restore.
        VideoPlayerFragment fragment = (VideoPlayerFragment) contextFrag.getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_VIDEO);
        if (fragment == null) {
            videoFragment = VideoPlayerFragment.newInstance();
            videoFragment.setPlaybackListener(this);
            // The first fragment created gets no arguments; later fragments get the bundle passed
            // in.
            if (firstVideoArgs) {
                videoFragment.setArguments(null);
                firstVideoArgs = false;
            } else {
                videoFragment.setArguments(bundle);
            }
            // A scale of 0.38 matches the portrait player height used for ad sizing in showAd and
            // onConfigurationChanged (0.38 of the screen height).
            videoFragment.setScale(0.38f);
            videoFragment.setPlayerMode(isLandscape);
            videoFragment.setSecPopModel(true);
            videoFragment.setViewClickListener(new VideoPlayerFragment.ViewClickListener() {

                @Override
                public boolean onViewClick(View view) {

                    // Taps on the player are forwarded to onPlayerTapped, and false is returned.
                    if (videoFragment.isPopupShowing()) {
                        videoFragment.onPlayerTapped();
                    } else {
                        videoFragment.onPlayerTapped();
                    }

                    return false;
                }
            });

            // Popup state changes are also answered by forwarding a tap to the player.
            videoFragment.setPopupStateListener(new VideoPlayerFragment.PopupStateListener() {
                @Override
                public boolean onPopupStateChanged(boolean state) {
                    if (state) {
                        videoFragment.onPlayerTapped();
                    } else {
                        videoFragment.onPlayerTapped();
                    }

                    return false;
                }
            });
            // The fragment is added with the tag so later lookups find it. State loss is allowed
            // because this can run from a focus change after recreation.
            ft.add(R.id.live_interact_player_layout, videoFragment, TAG_FRAGMENT_VIDEO);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.commitAllowingStateLoss();
        }
    }

    private void initListeners() {

        this.reAuthButton.setOnClickListener(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // true means the event is consumed. Only the menu key with the player hidden, and the
        // fallthrough cases, return anything else.
        boolean result = true;
        Logger.info(logTag, "event.getKeyCode = " + event.getKeyCode() + "event.getAction() = " + event.getAction());

        // 两秒内重复的返回键事件直接消费掉
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Any back event within 2000 ms of the last accepted one is swallowed. A press at
            // t=10000 is accepted, its key-up at 10100 is swallowed, a second press at 11000 is
            // swallowed, and one at 12500 goes through.
            if ((System.currentTimeMillis() - lastBackTime) <= 2000) {
                return result;
            } else {
                lastBackTime = System.currentTimeMillis();
            }
        }

        // While autoRotateEnabled holds, volume keys are not passed to the system; the player gets
        // message 100 with argument 101 for down and 102 for up. Key-up events fall through to the
        // final branch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN && event.getAction() != KeyEvent.ACTION_UP) {
            if (autoRotateEnabled) {
                videoFragment.sendMessageWithArg(100, 101);
            } else {
                result = super.dispatchKeyEvent(event);
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP && event.getAction() != KeyEvent.ACTION_UP) {
            if (autoRotateEnabled) {
                videoFragment.sendMessageWithArg(100, 102);
            } else {
                result = super.dispatchKeyEvent(event);
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
            // While the player is in its locked state, back only shows the screen-locked toast.
            if (VideoPlayerState.getInstance().isMuted()) {
                MediaPlayerController.showScreenLockedToast(this);
            } else {
                // In landscape, back first returns to portrait instead of leaving. In portrait, it
                // closes an open share popup before finishing the activity.
                if (isLandscape) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && shareHelper != null) {// 分享显示
                    if (shareHelper.isPopupShowing() && shareHelper.popupWindow != null) {
                        shareHelper.dismissPopup();
                    } else {
                        finish();
                    }

                } else {
                    finish();
                }
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && event.getAction() != KeyEvent.ACTION_UP) {

            // With the player area hidden, the menu key is left unconsumed; otherwise it is
            // forwarded to the player as a tap.
            if (!playerLayout.isShown()) {
                result = false;
            } else if (videoFragment.isPopupShowing()) {
                videoFragment.onPlayerTapped();
            } else {
                videoFragment.onPlayerTapped();
            }
        } else {
            result = super.dispatchKeyEvent(event);
        }

        return result;
    }

    private void doVideoFragmentFocusChanged(boolean hasFocus) {
        Logger.debug(logTag, "--> LiveInteractActivity doVideoFragmentFocusChanged()  hasFocus = " + hasFocus);
        // On the first focus gain after a restore, the deferred player is created and the flag
        // cleared. Every other change is passed to the existing player.
        if (hasFocus && needVideoInit) {
            createVideoFragment(intentExtras);
            needVideoInit = false;
        } else if (videoFragment != null) {
            videoFragment.onWindowFocusChanged2(hasFocus);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 如果二次鉴权发生，会导致焦点变化，执行
        if ((focusHandled & hasFocus) || (hasFocus && authPending)) {
            // A focus gain while the order prompt is pending clears both flags and is not
            // forwarded to the player. The next focus change is forwarded as usual.
            focusHandled = false;
            authPending = false;
            return;

        }
        // Focus is forwarded only as true while autoRotateEnabled is also true.
        doVideoFragmentFocusChanged(autoRotateEnabled & hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.info(logTag, "onConfigurationChanged");

        // Popups are anchored to the old layout, so the share popup and the product dialog are
        // closed before the layout changes.
        shareHelper = ShareHelper.getInstance(this);
        if (shareHelper != null) {
            shareHelper.dismissPopup();
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            if (!playerLayout.isShown()) {
                playerLayout.setVisibility(View.VISIBLE);
            }

            priceText.setVisibility(View.GONE);

            // These static AsyncAdapter fields are swapped on every rotation: 2 and 1 in
            // landscape, 1 and 2 in portrait.
            AsyncAdapter.refreshMode = 2;
            AsyncAdapter.refreshModeNone = 1;

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // In landscape the visible menu fragment is hidden and the menu itself is gone. The
            // portrait branch shows the same fragment again.
            if (this.menuGroup.getCheckedRadioButtonId() == R.id.rbtn_menu_schedule) {
                if (scheduleFragment != null) {
                    ft.hide(scheduleFragment);
                }
            } else if (this.menuGroup.getCheckedRadioButtonId() == R.id.rbtn_menu_switch_channel) {
                if (switchChannelFragment != null) {
                    ft.hide(switchChannelFragment);
                }
            }

            if (adapter != null && adapter.getCurrentView() != null) {
                CommonUtils.hideKeyboard(adapter.getCurrentView());
            }
            ft.commitAllowingStateLoss();
            isLandscape = true;
            // The player switches mode and rebuilds its media controller for landscape. The
            // portrait branch rebuilds its popup window instead.
            videoFragment.setPlayerMode(isLandscape);
            videoFragment.initmMediaController();
            this.menuGroup.setVisibility(View.GONE);
            layoutReAuthButton();
            setFullScreen(true);
            // Without a pre-roll view, the cached pause ad is resized. Its height is the screen
            // width scaled by the height/width ratio of the 480X275 entry, and its width comes
            // from that height and the 390X275 entry's ratio.
            if (adView != null) {

                if (adViewContent == null) {
                    float height = ViewStateHelper.getInstance().getScreenWidth() * VideoSize.get("480X275").getHeight()
                                   / VideoSize.get("480X275").getWidth();
                    int width = (int) (VideoSize.get("390X275").getWidth() * height / VideoSize.get("390X275").getHeight());
                    adView.setPauseAdSize(width, (int) height);
                    adLayout.removeAllViews();
                    if (adViewCached != null) {
                        adLayout.addView(adViewCached, width, (int) height);
                    }
                } else {

                    // With a pre-roll view present, the ad fills the landscape height, and its
                    // width follows the 800X480 entry's ratio. The int arithmetic drops any
                    // fraction.
                    int height = ViewStateHelper.getInstance().getScreenWidth();
                    adView.setAdSize(VideoSize.get("800X480").getWidth() * height / VideoSize.get("800X480").getHeight(), height);
                    adLayout.removeAllViews();
                    if (adViewContent != null) {
                        adLayout.addView(adViewContent);
                    }
                }
            }

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            // The portrait branch reverses the landscape steps: player mode, adapter refresh, menu
            // shown, non-full-screen window and menu fragment shown again.
            AsyncAdapter.refreshMode = 1;
            AsyncAdapter.refreshModeNone = 2;

            isLandscape = false;
            videoFragment.setPlayerMode(isLandscape);
            videoFragment.initmPopupWindow();

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            // The price line returns in portrait only when the first product needs a second
            // confirmation.
            if (authBean != null && !CollectionUtils.isEmpty(authBean.getProducts()) && authBean.getProducts().get(0).isSecondConfirm()) {
                priceText.setVisibility(View.VISIBLE);
            }

            this.menuGroup.setVisibility(View.VISIBLE);
            layoutReAuthButton();
            setFullScreen(false);

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            if (this.menuGroup.getCheckedRadioButtonId() == R.id.rbtn_menu_schedule) {
                if (scheduleFragment != null) {
                    ft.show(scheduleFragment);
                }
            } else if (this.menuGroup.getCheckedRadioButtonId() == R.id.rbtn_menu_switch_channel) {
                if (switchChannelFragment != null) {
                    ft.show(switchChannelFragment);
                }
            }
            ft.commitAllowingStateLoss();
            if (adView != null) {

                // In portrait, the ad height starts from 0.38 of the screen height, matching the
                // player scale, before the same ratios are applied.
                if (adViewContent == null) {
                    float height = ViewStateHelper.getInstance().getScreenHeight() * 0.38f
                                   * VideoSize.get("480X275").getHeight() / VideoSize.get("480X275").getWidth();
                    adView.setPauseAdSize(
                        (int) (VideoSize.get("390X275").getWidth() * height / VideoSize.get("390X275").getHeight()),
                        (int) height);
                    adLayout.removeAllViews();
                    if (adViewCached != null) {
                        adLayout.addView(adViewCached);
                    }
                } else {
                    int height = (int) (ViewStateHelper.getInstance().getScreenHeight() * 0.38f);
                    adView.setAdSize(VideoSize.get("800X480").getWidth() * height / VideoSize.get("800X480").getHeight(), height);
                    adLayout.removeAllViews();
                    if (adViewContent != null) {
                        adLayout.addView(adViewContent);
                    }
                }
            }

        }
    }

    @Override
    public void onClick(View view) {
        // Handles the player's back button and the re-auth button; other ids are ignored.
        switch (view.getId()) {
            case R.id.btn_video_back:
                CommonUtils.hideKeyboard(view);
                // While the player is locked, back only shows a toast. Otherwise the activity
                // finishes and stats event 10401 is reported.
                if (VideoPlayerState.getInstance().isMuted()) {
                    new ToastHelper(context).show(context.getString(R.string.video_is_screen_lock), Toast.LENGTH_LONG);
                } else {
                    finish();
                    StatsReporter.reportEvent(10401, null);
                }
                break;
            case R.id.video_detail_player_btn_reAuth:
                // Without a product list, the whole order check runs again. When the first product
                // needs a second confirmation, its confirmation order opens. In any other case the
                // tap does nothing.
                if (authBean == null || CollectionUtils.isEmpty(authBean.getProducts())) {
                    requestVideoAuth();
                } else if (authBean.getProducts().get(0).isSecondConfirm()) {
                    List<AuthBean.Product> productListSecondConfirm = authBean.getProducts();
                    if (!productListSecondConfirm.isEmpty() && productListSecondConfirm.get(0) != null) {
                        AuthBean.Product product = productListSecondConfirm.get(0);
                        orderPresenter.showSecondOrder(authBean, product);
                    }
                }
                break;
        }
    }

    public void setMenuHidden(boolean hidden) {
        // Public hook that shows or hides the bottom menu.
        if (!hidden) {
            this.menuGroup.setVisibility(View.VISIBLE);
        } else {
            this.menuGroup.setVisibility(View.GONE);
        }
    }

    /**
     * 设置Activity 的VIEW 是否全屏
     */
    private void setFullScreen(boolean hidden) {
        // One flag is added and its opposite cleared, so the window never carries both.
        // requestLayout then applies the change at once.
        if (hidden) {
            // hide status bar
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            // show status bar
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        getWindow().getDecorView().requestLayout();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning true with no items keeps the options menu from appearing, while the menu key
        // itself is handled in dispatchKeyEvent.
        return true;
    }

    /**
     * 没有互动集合数据时，按各个ID生成默认的Tab
     */
    private void fillDefaultTabs(Bundle bundle) {

        // Builds the tabs when the server sent no interaction list. The bundle's ids replace the
        // activity's fields even when they are null, and only non-empty ids add tabs.
        tabs.clear();

        liveId = bundle.getString("liveid");
        liveTitle = bundle.getString("title");
        messageId = bundle.getString("messageId");
        messageName = bundle.getString("messageName");
        lotteryId = bundle.getString("lotteryId");
        lotteryName = bundle.getString("lotteryName");
        activityId = bundle.getString("activityId");
        activityName = bundle.getString("activityName");

        // The comment tab comes first and records its index. For example, with a messageId and an
        // activityId but no lotteryId, the tab types are 1, 99, 2 and interactTabIndex is 0.
        if (!TextUtils.isEmpty(messageId)) {
            LiveInteractTab tab = new LiveInteractTab();
            tab.setLiveId(liveId);
            tab.setLiveTitle(liveTitle);
            tab.setId(messageId);
            tab.setName(messageName);
            tab.setType(1);
            interactTabIndex = tabs.size();
            tabs.add(tab);
        }

        // A lottery id adds two tabs sharing that id: the lottery itself (type 6) and its list
        // (type 7).
        if (!TextUtils.isEmpty(lotteryId)) {
            LiveInteractTab tab = new LiveInteractTab();
            tab.setId(lotteryId);
            tab.setName(lotteryName);
            tab.setType(6);
            tabs.add(tab);

            tab = new LiveInteractTab();
            tab.setId(lotteryId);
            tab.setName(getResources().getString(R.string.title_lottery_list));
            tab.setType(7);
            tabs.add(tab);
        }

        // An activity id adds the activity tab (type 99) followed by its rules tab (type 2).
        if (!TextUtils.isEmpty(activityId)) {
            LiveInteractTab tab = new LiveInteractTab();
            tab.setId(activityId);
            tab.setName(activityName);
            tab.setType(99);
            tabs.add(tab);

            tab = new LiveInteractTab();
            tab.setId(activityId);
            tab.setName(getResources().getString(R.string.rules));
            tab.setType(2);
            tabs.add(tab);

        }

    }

    /**
     * 解析数据填入TabPager
     * 
     * @param bundle --> 其中需要有类似这样的Key:分别对应着活动id、抽奖活动id、活动名称、抽奖活动名称<br>
     *            bundle.putString("liveid", liveId);<br>
     *            ....<br>
     *            <p>
     */
    public void setLiveInteractData(Bundle bundle, boolean isTabEmpty) {

        // The bundle comes from loadInteractData or a caller with the same keys; alrist holds the
        // JSON interaction list.
        String allList = bundle.getString("alrist");

        Logger.info(logTag, "setLiveInteractData--> %s", allList);

        // Old tabs and pager views are cleared first, because the list is rebuilt from scratch.
        tabs.clear();
        viewPager.removeAllViews();
        if (allList != null && allList.length() > 0) {
            // The programme picked on the schedule comes in the bundle, not in the launch extras.
            if (!TextUtils.isEmpty(bundle.getString("liveid"))) {
                liveId = bundle.getString("liveid");
            }
            liveTitle = bundle.getString("title");
            try {
                // Gson turns the JSON into Aclist entries. Entries with an empty name or content
                // are skipped, and the rest become tabs in list order.
                List<Aclist> list = new Gson().fromJson(allList, new TypeToken<List<Aclist>>() {
                }.getType());
                for (int i = 0; i < list.size(); i++) {
                    LiveInteractTab tab = new LiveInteractTab();

                    if (list.get(i).getName().equalsIgnoreCase("") || list.get(i).getContent().equalsIgnoreCase("")) {
                        continue;
                    } else {
                        // 这里为智能播报、抽奖活动、抽奖列表、活动列表设置areatype标签(numder int)
                        tab.setClickParm(String.valueOf(list.get(i).getAreatype()));

                        tab.setContenttype(list.get(i).getContenttype());

                        tab.setId(list.get(i).getContent());
                        tab.setContent(list.get(i).getContent());
                        tab.setName(list.get(i).getName());
                        tab.setLiveId(liveId);
                        tab.setLiveTitle(liveTitle);
                        // Maps the server type to a tab type. For example, an entry of type 2
                        // followed by one of type 1 with areatype 3 gives tabs of types 1 and 8,
                        // with interactTabIndex 0.
                        switch (list.get(i).getType()) {
                            case 1:
                                // Areatypes 1 to 4 map to tab types 9, 10, 8 and 11. Any other
                                // areatype leaves the tab's default type, but the tab is still
                                // added.
                                switch (list.get(i).getAreatype()) {
                                    case 1:
                                        tab.setType(9);
                                        break;
                                    case 2:
                                        tab.setType(10);
                                        break;
                                    case 3:
                                        tab.setType(8);
                                        break;
                                    case 4:
                                        tab.setType(11);
                                        break;
                                }
                                tabs.add(tab);
                                break;

                            // A type 2 entry becomes the comment tab, and its content becomes
                            // messageId for the adapter's comment calls.
                            case 2:
                                tab.setType(1);
                                tab.setLiveTitle(liveTitle);
                                interactTabIndex = tabs.size();
                                messageId = list.get(i).getContent();
                                tabs.add(tab);
                                break;
                            // A type 3 entry becomes the activity tab and replaces activityId with
                            // its content.
                            case 3:
                                tab.setType(99);
                                activityId = tab.getContent();
                                tabs.add(tab);
                                break;
                            case 4:
                                tab.setType(6);
                                tabs.add(tab);
                                break;

                            // Unknown server types are added with the tab's default type.
                            default:
                                tabs.add(tab);
                                break;
                        }

                    }

                }

            } catch (Exception e) {
                // A parse or field error stops the loop but keeps the tabs added so far; the pager
                // is still rebuilt below.
                e.printStackTrace();
            }

        } else {

            // isTabEmpty asks for a fresh server request instead of defaults, and the return skips
            // the rebuild because loadInteractData will build the pager when it answers.
            if (isTabEmpty) {
                loadInteractData();
                return;
            } else {
                Logger.debug(logTag, "直播互动集合没有数据");
                fillDefaultTabs(bundle);
            }
        }

        // Runs for a parsed list and for default tabs, so the pager always reflects the new tabs
        // list.
        createInteractContentFragment();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Logger.debug(logTag, "onSaveInstanceState myBundle = " + intentExtras.toString());
        // The current play start time is stored in intentExtras under playTime.
        intentExtras.putInt("playTime", VideoPlayerState.getInstance().getStartTime());
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Re-checking a previous item from the favourite or share branch fires this method again
        // for that item, so its branch, action report included, runs once more.
        switch (checkedId) {
            case R.id.rbtn_menu_interact:
                if (shareHelper != null) {
                    if (shareHelper.isPopupShowing() && shareHelper.popupWindow != null) {
                        shareHelper.dismissPopup();
                    }
                }
                // The interaction page replaces the menu content area, and both menu fragments are
                // hidden.
                contentLayout.setVisibility(View.GONE);
                commentLayout.setVisibility(View.VISIBLE);
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction mTransaction = fragmentManager.beginTransaction();
                if (scheduleFragment != null) {
                    mTransaction.hide(scheduleFragment);
                }
                if (switchChannelFragment != null) {
                    mTransaction.hide(switchChannelFragment);
                }
                mTransaction.commitAllowingStateLoss();

                // With refreshInteract set, the interaction data is fetched again and the flag
                // removed; the pager is then rebuilt by that request rather than here.
                if (intentExtras.containsKey("refreshInteract")) {
                    loadInteractData();
                    intentExtras.remove("refreshInteract");
                    this.checkedMenuId = R.id.rbtn_menu_interact;
                    break;
                }
                // The pager is set up here only if no adapter exists yet; otherwise the existing
                // one is reused unchanged.
                if (adapter == null) {
                    adapter = new AsyncAdapter(tabs, this, lotteryId, clickTypeListener);
                    adapter.setActivityId(activityId);
                    adapter.setCommentInfo(liveId, messageId, liveTitle);
                    viewPager.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                    final TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
                    indicator.setBackgroundResource(R.color.switch_channel_item0);
                    indicator.setViewPager(viewPager);
                    // 只有一个名称为空格的Tab时，将TabPager隐藏
                    if (tabs.size() == 1 && tabs.get(0) != null && tabs.get(0).getName().equals(" ")) {
                        indicator.setVisibility(View.GONE);
                    } else {
                        indicator.setVisibility(View.VISIBLE);
                    }
                    indicator.refresh();
                }
                this.checkedMenuId = R.id.rbtn_menu_interact;

                // Action report 40 for this programme is queued with the shared reporter.
                ActionReport reportInteract = new ActionReport(40, liveId);
                ActionReporter.getInstance().getActionReports().add(reportInteract);

            break;
            case R.id.rbtn_menu_schedule:

                if (shareHelper != null && shareHelper.isPopupShowing() && shareHelper.popupWindow != null) {
                    shareHelper.dismissPopup();
                }

                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // The first selection creates the schedule fragment with the current extras. Later
                // ones just show it and hide the channel fragment.
                if (scheduleFragment == null) {
                    scheduleFragment = new LiveDetailScheduleFrament();
                    scheduleFragment.setArguments(intentExtras);
                    scheduleFragment.setBundleListener(bundleListener);
                    ft.add(R.id.live_interact_content, scheduleFragment, "lDSFrament");
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    ft.setTransitionStyle(R.style.Animations_PopDownMenu);
                    ft.commitAllowingStateLoss();
                } else {
                    // With refreshSchedule set, the flag is removed and a new schedule fragment
                    // built from the current extras is added and shown.
                    if (intentExtras.containsKey("refreshSchedule")) {
                        intentExtras.remove("refreshSchedule");
                        scheduleFragment = new LiveDetailScheduleFrament();
                        scheduleFragment.setBundleListener(bundleListener);
                        scheduleFragment.setArguments(intentExtras);
                        ft.add(R.id.live_interact_content, scheduleFragment, "lDSFrament");
                        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        ft.setTransitionStyle(R.style.Animations_PopDownMenu);
                    }
                    ft.show(scheduleFragment);
                    if (switchChannelFragment != null) {
                        ft.hide(switchChannelFragment);
                    }
                    ft.commitAllowingStateLoss();
                }

                // Schedule and channel content live in contentLayout, so the comment area is
                // hidden.
                commentLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                checkedMenuId = R.id.rbtn_menu_schedule;
            break;
            case R.id.rbtn_menu_switch_channel:

                if (shareHelper != null && shareHelper.isPopupShowing() && shareHelper.popupWindow != null) {
                    shareHelper.dismissPopup();
                }
                FragmentManager fm1 = getSupportFragmentManager();
                FragmentTransaction ft1 = fm1.beginTransaction();
                // Same lazy pattern as the schedule: created once with the current extras, then
                // shown with the schedule hidden.
                if (switchChannelFragment == null) {
                    switchChannelFragment = new LiveSwitchChannelFrament();
                    switchChannelFragment.setArguments(intentExtras);
                    switchChannelFragment.setBundleListener(bundleListener);
                    ft1.add(R.id.live_interact_content, switchChannelFragment, "SChannelFrament");
                    ft1.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    ft1.setTransitionStyle(R.style.Animations_PopDownMenu);
                    ft1.commitAllowingStateLoss();
                } else {
                    ft1.show(switchChannelFragment);

                    if (scheduleFragment != null) {
                        ft1.hide(scheduleFragment);
                    }

                    ft1.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    ft1.setTransitionStyle(R.style.Animations_PopDownMenu);
                    ft1.commitAllowingStateLoss();
                }

                // activityId is cleared, so the next interaction adapter built without a fresh
                // list carries no activity id.
                activityId = null;
                contentLayout.setVisibility(View.VISIBLE);
                commentLayout.setVisibility(View.GONE);
                checkedMenuId = R.id.rbtn_menu_switch_channel;

                ActionReport reportChannel = new ActionReport(41, liveId);
                ActionReporter.getInstance().getActionReports().add(reportChannel);

            break;
            case R.id.rbtn_menu_favour:
                // Favourite is an action, not a page: the previous item is checked again, then the
                // favourite is added for logged-in users, and the login screen opens for everyone
                // else.
                if (shareHelper != null && shareHelper.isPopupShowing() && shareHelper.popupWindow != null) {
                    shareHelper.dismissPopup();
                }

                ((RadioButton) findViewById(checkedMenuId)).setChecked(true);
                if (AppConfig.getInstance().isLoggedIn()) {
                    addFavorite();
                } else {
                    startActivity(new Intent(getBaseContext(), LoginAndRegisterActivity.class));
                }
            break;
            case R.id.rbtn_menu_share:

                ((RadioButton) findViewById(checkedMenuId)).setChecked(true);

                // Builds the five share values: title, description (empty if missing), cover, live
                // id and the type 2 used for live ids.
                String description = intentExtras.getString("description");
                String cover = null;
                if (TextUtils.isEmpty(description)) {
                    description = "";
                }
                // The contentId fallback is written back into liveId, so later reports and
                // favourites use it too.
                liveId = TextUtils.isEmpty(liveId) ? intentExtras.getString("contentId") : liveId;

                LiveChannel channel = null;
                if (!TextUtils.isEmpty(liveId)) {
                    channel = (LiveChannel) AppConfig.getInstance().getLiveChannels().get(liveId);
                    if (channel != null) {
                        cover = channel.getCover();
                    }
                }
                // The cover comes from the live channel map first, then from the current extras,
                // then from the original launch intent.
                if (cover == null && intentExtras.containsKey("cover")) {
                    cover = intentExtras.getString("cover");
                } else if (cover == null && getIntent().getExtras().containsKey("cover")) {
                    cover = getIntent().getStringExtra("cover");
                }

                String[] shareValues = new String[5];
                shareValues[0] = intentExtras.getString("title");
                shareValues[1] = description;
                shareValues[2] = cover;
                shareValues[3] = liveId;
                shareValues[4] = "2";// type=2：直播的id

                if (shareHelper == null) {
                    shareHelper = ShareHelper.getInstance(this);
                }

                // A second tap while the popup is marked shown closes it and flips the flag back.
                if (shareHelper != null && shareHelper.popupWindow != null && shareShown) {
                    shareHelper.dismissPopup();
                    shareShown = false;
                } else {
                    shareHelper.showShareDialog(shareValues);
                    shareShown = true;
                }

                // Action report 13 for this programme is queued after each share tap.
                ActionReport report = new ActionReport(13, liveId);
                ActionReporter.getInstance().getActionReports().add(report);
            break;
        }

    }

    public void addFavorite() {
        if (favourLoader == null) {
            favourLoader = new FavoriteApiImpl();
        }
        // Uses liveId, falling back to the contentId extra when it is empty.
        String contentId = TextUtils.isEmpty(liveId) ? intentExtras.getString("contentId") : liveId;

        // Sends the favourite request with type 3 for this content.
        favourLoader.addFavorite("3", contentId, null, null, new RequestCallback() {

            @Override
            public void onRequestSuccess(int code, Object resObj) {
                handleSuccess(code, (Response) resObj);
            }

            public void handleSuccess(int responseCode, Response response) {
                // Any non-null success reply shows the added toast.
                if (response != null) {
                    new ToastHelper(context).show(context.getString(R.string.success_add_2_favorite), Toast.LENGTH_SHORT);
                }

            }

            @Override
            public void onRequestFail(int code, Response response) {
                // A failure shows the server's message when there is a reply, otherwise the
                // generic failure text.
                if (response != null) {
                    new ToastHelper(context).show(response.getMsg(), Toast.LENGTH_SHORT);
                } else {
                    new ToastHelper(context).show(context.getString(R.string.failure_add_2_favorite), Toast.LENGTH_SHORT);
                }

            }
        });

    }

    class OrientationListener extends OrientationEventListener {

        public OrientationListener(Context context, int rate) {
            super(context, rate);
        }

        @Override
        public void onOrientationChanged(int degrees) {
            // autoRotateEnabled is never cleared in this class, so readings always pass this
            // check.
            if (!autoRotateEnabled) {
                return;
            }

            int orientation = currentOrientation;
            int target = targetOrientation;
            Logger.info(logTag, "Orientation degrees =: %s", degrees);
            // An unknown reading marks the state unknown, and the first known reading after it is
            // only stored. This drops single readings taken right after the sensor loses position.
            if (degrees == OrientationEventListener.ORIENTATION_UNKNOWN) {
                lastDegrees = degrees;
                return;
            } else if (lastDegrees == OrientationEventListener.ORIENTATION_UNKNOWN) {
                lastDegrees = degrees;
                return;
            } else {
                lastDegrees = degrees;
            }

            // Readings above 345 or at most 15 give portrait. 165 to 195 gives reverse portrait,
            // 255 to 285 landscape and 75 to 105 reverse landscape (each band excluding its lower
            // bound). Other angles keep the current values. For example, 270 requests landscape,
            // 90 reverse landscape and 130 nothing new.
            if (degrees <= 345 && degrees > 15) {
                if (degrees <= 195 && degrees > 165) {
                    orientation = 1;
                    target = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                } else if (degrees > 255 && degrees <= 285) {
                    orientation = 2;
                    target = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                } else if (degrees <= 105 && degrees > 75) {
                    orientation = 2;
                    target = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                }
            } else {
                orientation = 1;
                target = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }

            // A request is made when the coarse orientation changes or when the device flips
            // between the two landscape sides, which keeps orientation 2. A turn from portrait to
            // 180 degrees keeps orientation 1 and requests nothing.
            if (orientation != currentOrientation || (targetOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                                                      && target == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)
                || (targetOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE && target == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)) {
                currentOrientation = orientation;
                targetOrientation = target;
                // The stored state is updated even when the player is locked and only a toast is
                // shown, so further readings in the same band do not repeat it.
                if (!VideoPlayerState.getInstance().isMuted()) {
                    setRequestedOrientation(target);
                    Logger.info(logTag, "orientation changed to = %s ", orientation);
                } else {
                    MediaPlayerController.showScreenLockedToast(LiveInteractActivity.this);
                }
            }
        }
    }

    /**
     * Handles item clicks from the interaction pages by opening the video detail screen in place
     * of this one.
     */
    OnClickTypeListener clickTypeListener = new OnClickTypeListener() {

        @Override
        public void onClickType(Bundle bundle) {

            // Without a network, or with a null bundle, the click is ignored.
            boolean isNetAvlible = CommonUtils.isNetworkAvailable(context);
            if (isNetAvlible) {
                if (bundle != null) {
                    Intent intentFinal = new Intent();
                    intentFinal.setClass(LiveInteractActivity.this, VideoDetailNewActivity.class);
                    // from_live_interactive tells the detail screen where it was opened from.
                    bundle.putBoolean("from_live_interactive", true);
                    intentFinal.putExtras(bundle);

                    // The player is removed, and its container keeps its height until the activity
                    // finishes, as in releasePlayFragment.
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.remove(videoFragment);
                    int minHeight = ((RelativeLayout) findViewById(R.id.live_interact_player_layout)).getHeight();
                    ((RelativeLayout) findViewById(R.id.live_interact_player_layout)).removeAllViews();
                    ((RelativeLayout) findViewById(R.id.live_interact_player_layout)).setMinimumHeight(minHeight);
                    ft.commitAllowingStateLoss();
                    startActivity(intentFinal);
                    finish();
                }
            }
        }
    };
    /**
     * Called by the schedule and channel fragments when a programme is picked; the pick replaces
     * the play bundle and liveId before ordering starts.
     */
    BundleListener bundleListener = new BundleListener() {

        @Override
        public void onBundleSelected(Bundle bundle) {

            // 这里需要进行直播,互动界面和直播，回看 之间的数据跳转//重制bundle
            videoBundle.clear();
            videoBundle.putAll(bundle);
            // The camel-case liveId key wins, and the lower-case liveid key is used only when it
            // is empty.
            liveId = TextUtils.isEmpty(bundle.getString("liveId")) ? bundle.getString("liveid") : bundle.getString("liveId");
            // The pick must carry a ptype. 3 goes through the preview order flow, and any other
            // value through the paid time-range flow.
            if (bundle.getString("ptype").equalsIgnoreCase("3")) {
                startPreview(videoBundle);// 点播
            } else {
                startLive(videoBundle);// 直播
            }
        }
    };

    public void playVideo(Intent intent) {

        // 关闭所有二次弹出框
        videoFragment.dismissAllPopupWindows();
        // The old programme is stopped before intentExtras is replaced, so the player is not left
        // running on stale extras.
        videoFragment.letMediaPlayDo(VideoPlayerFragment.PlaybackAction.STOP);

        intentExtras = intent.getExtras();

        // A non-empty adInfo array shows its first ad, and playback waits for onAdCompleted.
        // Otherwise play starts at once.
        if (intentExtras.getParcelableArray("adInfo") != null && intentExtras.getParcelableArray("adInfo").length > 0) {
            showAd((AdInfo) intentExtras.getParcelableArray("adInfo")[0]);
        } else {
            startPlay(intent);
        }
    }

    /**
     * The index must lie between 0 and the current comment count. After the shared list changes,
     * each comment tab's list adapter is notified too.
     */
    public void addComment(CommentNew commentInfo, int index) {
        adapter.comments.add(index, commentInfo);
        adapter.updateComments();
        adapter.notifyDataSetChanged();

        for (LiveInteractTab tab : tabs) {
            if (tab.getType() == 1) {
                adapter.getCommentAdapter(tab).notifyDataSetChanged();
            }
        }

    }

    private void showAd(final AdInfo adInfo) {

        liveId = TextUtils.isEmpty(liveId) ? intentExtras.getString("contentId") : liveId;
        // The activity is passed as both the ad callback and the play callback.
        adView = new AdVideoView(context, adInfo, this, this, liveId);
        adViewContent = adView.createAdView();

        // Landscape uses the full screen height. Portrait uses 0.38 of it, so with a height of
        // 1920 the ad is 729 high, and its width comes from the 800X480 entry's ratio.
        if (isLandscape) {
            int height = ViewStateHelper.getInstance().getScreenHeight();
            adView.setAdSize(VideoSize.get("800X480").getWidth() * height / VideoSize.get("800X480").getHeight(), height);
        } else {
            int height = (int) (0.38f * ViewStateHelper.getInstance().getScreenHeight());
            adView.setAdSize(VideoSize.get("800X480").getWidth() * height / VideoSize.get("800X480").getHeight(), height);
        }

        // The order button is hidden so it cannot cover the ad.
        reAuthButton.setVisibility(View.GONE);
        adLayout.addView(adViewContent);
        adLayout.setVisibility(View.VISIBLE);
        liveId = TextUtils.isEmpty(liveId) ? intentExtras.getString("contentId") : liveId;
        // Action report 79 records the ad impression for this programme.
        ActionReport report = new ActionReport(79, liveId);
        ActionReporter.getInstance().getActionReports().add(report);
    }

    /**
     * When playback pauses and an ad controller exists, a pause ad is built and sized like the
     * pause-ad branches of onConfigurationChanged, then shown in adLayout.
     */
    @Override
    public void onMediaPause() {
        Logger.debug(logTag, "onMediaPause");
        videoFragment.dismissAllPopupWindows();
        if (adView != null) {
            adViewCached = adView.createPauseAdView();
            if (isLandscape) {
                float height = ViewStateHelper.getInstance().getScreenWidth() * VideoSize.get("480X275").getHeight()
                               / VideoSize.get("480X275").getWidth();
                adView.setPauseAdSize(
                    (int) (VideoSize.get("390X275").getWidth() * height / VideoSize.get("390X275").getHeight()),
                    (int) height);
            } else {
                float height = 0.38f * ViewStateHelper.getInstance().getScreenHeight()
                               * VideoSize.get("480X275").getHeight() / VideoSize.get("480X275").getWidth();
                adView.setPauseAdSize(
                    (int) (VideoSize.get("390X275").getWidth() * height / VideoSize.get("390X275").getHeight()),
                    (int) height);
            }
            // The pause ad replaces whatever the ad layout held, such as a finished pre-roll view.
            adLayout.removeAllViews();
            if (adViewCached != null) {
                adLayout.addView(adViewCached);
                adLayout.setVisibility(View.VISIBLE);
            }
            liveId = TextUtils.isEmpty(liveId) ? intentExtras.getString("contentId") : liveId;
            ActionReport report = new ActionReport(80, liveId);
            ActionReporter.getInstance().getActionReports().add(report);

        }
    }

    /**
     * Resuming playback hides the ad layer but keeps its views, which the next pause replaces.
     */
    @Override
    public void onMediaPlay() {
        Logger.debug(logTag, "onMediaPlay");
        adLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAdDismissed() {

        // A dismissed ad clears the layer and hides the order button.
        reAuthButton.setVisibility(View.GONE);
        adLayout.removeAllViews();
        adLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAdCompleted() {

        adLayout.removeAllViews();
        adLayout.setVisibility(View.GONE);
        // Clearing the pre-roll view makes later rotations resize the pause ad instead of the
        // finished pre-roll.
        adViewContent = null;
        // Playback starts with the extras stored by playVideo, so the programme that was waiting
        // behind the ad begins.
        Intent intent = new Intent();
        intent.putExtras(intentExtras);
        startPlay(intent);
    }

}
