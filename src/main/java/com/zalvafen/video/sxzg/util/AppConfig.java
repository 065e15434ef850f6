/*
 * Holds process-wide app state in one lazily created instance: login tokens, user identity, screen
 * density, UI positions, feature flags, shared helpers such as the Volley request queue and an
 * image memory cache, and static channel and product lookup maps. Other code writes these values
 * through setters and reads them back later; nothing here loads or persists them. reset returns
 * the session-related fields to their starting values but leaves the splash, guide and debug
 * flags, the request queue, the image cache and the lookup maps unchanged.
 */
package com.zalvafen.video.sxzg.util;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.zalvafen.video.download.DownloadTaskManager;
import com.zalvafen.video.sxzg.beans.UserBean;
import com.zalvafen.video.sxzg.beans.staticbean.ChannelFilter;
import com.zalvafen.video.sxzg.beans.staticbean.ChannelPullDownList;
import com.zalvafen.video.sxzg.beans.staticbean.FreeLiveChannel;
import com.zalvafen.video.sxzg.beans.staticbean.FreeProdut;
import com.zalvafen.video.sxzg.beans.staticbean.LiveChannel;
import com.zalvafen.video.sxzg.beans.staticbean.StaticClick;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 全局配置工具类
 *
 */
public class AppConfig {

	// 启动页播放完成标志位
	private boolean splashShown = false;
	private boolean guideShown = false;
	// Session token
	private String sessionToken;
	// Refresh token
	private String refreshToken;
	// 设备登录后获取的deviceToken
	private String deviceToken;
	// 登录状态
	private boolean loggedIn;
	// 屏幕像素密度
	private float screenScale;
	// 当前用户基本信息
	private UserBean user;

	/**
	 * Explicitly set user id; while it is non-null, getUserId returns it in preference to the id
	 * inside user.
	 */
	private String uid;
	// 网络请求队列
	private com.android.volley.RequestQueue requestQueue;
	// 锁定当前显示的标签位置
	public int tabIndex = -1;
	// 当前显示的页面位置
	private int pageIndex = -1;
	// 下载任务管理类
	private DownloadTaskManager downloadTaskManager;
	// 基础数据库处理类
	private OrmLiteSqliteOpenHelper databaseHelper;
	// 初始化标记位
	private boolean initialized;
	// 是否上下线监测过
	private boolean updateChecked = false;
	//调试状态位，默认false
	private boolean debugMode = false;

	public boolean isDebugMode() {
		return debugMode;
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	//离线状态位
	public boolean offlineMode = false;

	public boolean isGuideShown() {
		return guideShown;
	}

	public void setGuideShown(boolean guideShown) {
		this.guideShown = guideShown;
	}

	// 存放图片加载工具
	private com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache imageLoader;

	// 实例模式
	private static AppConfig instance;

	// 频道筛选条件项
	private Map<String, ChannelFilter.Channel> channelFilters = new HashMap<String, ChannelFilter.Channel>();

	// 频道下拉列表项
	private Map<String, ChannelPullDownList.ChannelPullDown> channelPullDowns = new HashMap<String, ChannelPullDownList.ChannelPullDown>();

	// "所有直播"频道
	private Map<String, FreeLiveChannel> freeLiveChannels = new HashMap<String, FreeLiveChannel>();

	// "所有点播"频道
	private Map<String, FreeProdut.Product> freeProducts = new HashMap<String, FreeProdut.Product>();

	// "所有直播"频道（包含绑定信息等完整信息）
	private Map<String, LiveChannel> liveChannels = new HashMap<String, LiveChannel>();

	/**
	 * Returns the map field itself, so entries a caller adds or removes are seen by every user of
	 * the singleton; the same holds for the three map getters below.
	 */
	public Map<String, ChannelFilter.Channel> getChannelFilters() {
		return channelFilters;
	}

	public Map<String, FreeLiveChannel> getFreeLiveChannels() {
		return freeLiveChannels;
	}
	
	public Map<String, LiveChannel> getLiveChannels() {
		return liveChannels;
	}

	public Map<String, FreeProdut.Product> getFreeProducts() {
		return freeProducts;
	}

	private StaticClick staticClick;

	// 定位服务是否开启
	public boolean locationEnabled = false;

	/**
	 * 构造函数
	 */
	private AppConfig() {
	}

	/**
	 * 实例化全局变量管理类
	 * 
	 * @return
	 */
	public static synchronized AppConfig getInstance() {
		// getInstance is synchronized, so concurrent first calls still create only one instance.
		if (instance == null) {
			instance = new AppConfig();
		}

		return instance;
	}

	/**
	 * 启动页播放完成标志
	 * 
	 * @return
	 */
	public boolean isSplashShown() {
		return splashShown;
	}

	public void setSplashShown(boolean splashShown) {
		this.splashShown = splashShown;
	}

	public boolean isOfflineMode() {
		return offlineMode;
	}

	/**
	 * offlineMode, tabIndex and locationEnabled are also public fields, so they can change without
	 * passing through their setters.
	 */
	public void setOfflineMode(boolean offlineMode) {
		this.offlineMode = offlineMode;
	}

	public int getTabIndex() {
		return tabIndex;
	}

	public void setTabIndex(int tabIndex) {
		this.tabIndex = tabIndex;
	}

	public boolean isUpdateChecked() {
		return updateChecked;
	}

	public void setUpdateChecked(boolean updateChecked) {
		this.updateChecked = updateChecked;
	}

	public StaticClick getStaticClick() {
		return staticClick;
	}

	public void setStaticClick(StaticClick staticClick) {
		this.staticClick = staticClick;
	}

	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}

	/**
	 * 获取Session token
	 * 
	 * @return
	 */
	public String getSessionToken() {
		return sessionToken;
	}

	/**
	 * 获取Refresh token
	 * 
	 * @return
	 */
	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public String getDeviceToken() {
		return deviceToken;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	/**
	 * 获取登录状态
	 * 
	 * @return
	 */
	public boolean isLoggedIn() {
		return loggedIn;
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	/**
	 * 设置屏幕像素密度
	 * 
	 * @param scale
	 */
	public void setScreenScale(float scale) {
		this.screenScale = scale;
	}

	/**
	 * 屏幕像素密度是否已改变
	 * 
	 * @param scale
	 * @return
	 */
	public boolean isScreenScaleChanged(float scale) {
		// A stored scale of 0 means none has been recorded yet (the initial value and the value
		// after reset), so this reports no change. For example, stored 2.0 checked against 3.0
		// gives true, while stored 0 checked against 3.0 gives false.
		return screenScale != 0 && screenScale != scale;
	}

	/**
	 * 获取language code
	 * 
	 * @return
	 */
	public String getLanguageCode() {
		// Takes the locale from the current resource configuration of the ViewStateHelper context,
		// not from the JVM default locale.
		Locale defaultLocal = ViewStateHelper.getInstance().getContext().getResources().getConfiguration().locale;
		String language = defaultLocal.getLanguage();
		// Any locale other than Chinese in Taiwan or "en" falls back to "zh". The other two map to
		// the codes "2" and "3".
		String LanguageCode = "zh";
		// Both comparisons ignore case, so a locale with country "TW" or "tw" yields "2".
		if ("zh".equalsIgnoreCase(language) && "tw".equalsIgnoreCase(defaultLocal.getCountry())) {
			LanguageCode = "2";
		} else if ("en".equalsIgnoreCase(language)) {
			LanguageCode = "3";

		}
		return LanguageCode;
	}

	/**
	 * 获取网络请求队列
	 * 
	 * @return
	 */
	public com.android.volley.RequestQueue getRequestQueue() {
		return requestQueue;
	}

	public void setRequestQueue(com.android.volley.RequestQueue requestQueue) {
		this.requestQueue = requestQueue;
	}

	public UserBean getUser() {
		return user;
	}

	public void setUser(UserBean user) {
		this.user = user;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/** The logged-in user's id: the one set, else the stored user's. */
	public String getUserId() {
		// Example: after setUid("a") and setUser with a user whose uid is "b", this returns "a".
		// It is null only when both are unset.
		return uid != null ? uid : (user != null ? user.getUid() : null);
	}

	/** The id of this device, sent in the registration SMS. */
	public String getTerminalId() {
		return CommonUtils.getDeviceId(ViewStateHelper.getInstance().getContext());
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	/**
	 * 是否开启定位服务
	 * 
	 * @return
	 */
	public boolean isLocationEnabled() {
		return locationEnabled;
	}

	/**
	 * 设置定位
	 * 
	 * @param locationEnabled
	 */
	public void setLocationEnabled(boolean locationEnabled) {
		this.locationEnabled = locationEnabled;
	}

	/**
	 * 获取"是否初始化"标识
	 * 
	 * @return
	 */
	public boolean isInitialized() {
		return initialized;
	}

	/**
	 * 设置"是否初始化"标识
	 * 
	 * @param initialized
	 */
	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

	public com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache getImageLoader() {
		return imageLoader;
	}

	public void setImageLoader(com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache imageLoader) {
		this.imageLoader = imageLoader;
	}




	/**
	 * 重置参数
	 */
	public void reset() {
		// 初始化所有字段
		sessionToken = null;
		refreshToken = null;
		deviceToken = null;
		loggedIn = false;
		// Zero makes isScreenScaleChanged report false until setScreenScale stores a new value.
		screenScale = 0;
		user = null;
		uid = null;
		downloadTaskManager = null;
		// Restores the same -1 starting value that the pageIndex and tabIndex declarations use.
		pageIndex = -1;
		databaseHelper = null;
		initialized = false;
		updateChecked = false;
		offlineMode = false;
		staticClick = null;
		tabIndex = -1;
		locationEnabled = false;
	}
}
