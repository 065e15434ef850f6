package com.zalvafen.video.sxzg.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zalvafen.video.sxzg.R;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.regex.Pattern;

/**
 * The app's common helpers: the saved settings and user (one preferences file; a setting read
 * under two names is one key), request helpers (query, signing parts, device parameters),
 * screen sizes, times and the click bundles of the page beans.
 */
public class CommonUtils {

	private static final String TAG = "CommonUtils";

	/** The preferences file every setting lives in. */
	public static final String PREFS = "settings";
	/** The setting that holds the request signing key; the tree ships none. */
	public static final String SIGN_KEY_SETTING = "video.signkey";
	/** Sent when the saved downloads changed. */
	public static final String ACTION_DOWNLOAD_CHANGED = "com.zalvafen.video.sxzg.DOWNLOAD_CHANGED";

	private static final String FIRST_START = "first_start";
	private static final String UID = "uid";
	private static final String TOKEN = "token";
	private static final String NICKNAME = "nickname";
	private static final String USERNAME = "username";
	private static final String PASSWORD = "password";
	private static final String OAUTH = "oauth";
	private static final String FLOW_WARNING = "flow_warning";
	private static final String NET_WARNING = "net_warning";
	private static final String VIDEO_QUALITY = "video_quality";
	private static final String DOWNLOAD_DIR = "download_dir";
	private static final String ACCEPT_PUSH = "accept_push";
	private static final String CONTINUE_PLAY = "continue_play";
	private static final String SERIES_PLAY = "series_play";
	private static final String NO_WARNING_UPDATE = "no_warning_update";
	private static final String FIRST_FULL_SCREEN = "first_full_screen";
	private static final String SHOW_GUIDE = "show_guide";
	private static final String PLOT_ENABLED = "plot_enabled";
	private static final String PAGE_TYPE = "page_type";
	private static final String SPLASH_IMAGES = "splash_images";
	private static final String SPLASH_END = "splash_end";
	private static final String ROUND_TIME = "round_time";
	private static final String PHONE_NUMBERS = "phone_numbers";
	private static final String NEXT_UPDATE_PROMPT = "next_update_prompt";
	private static final String LAST_UPDATE = "last_update";
	private static final String HEAD_IMAGE = "head_image";

	/** The login state of this run; appExit clears it. */
	public static boolean loginFlag;
	public static boolean initFlag;
	public static boolean appReady;
	public static boolean dataReady;

	private static long lastClickTime;

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static String getString(Context context, String key, String def) {
		return prefs(context).getString(key, def);
	}

	private static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	private static boolean getBoolean(Context context, String key, boolean def) {
		return prefs(context).getBoolean(key, def);
	}

	private static void putBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	// ------------------------------------------------------------ start and splash

	public static boolean isFirstStart(Context context) {
		return getBoolean(context, FIRST_START, true);
	}

	public static void setFirstStart(Context context, boolean first) {
		putBoolean(context, FIRST_START, first);
	}

	public static void setShowGuide(Context context, boolean show) {
		putBoolean(context, SHOW_GUIDE, show);
	}

	/** The splash images, separated by '|'. */
	public static void setImageList(Context context, String urls) {
		putString(context, SPLASH_IMAGES, urls);
	}

	public static String getSplashImageUrls(Context context) {
		return getString(context, SPLASH_IMAGES, "");
	}

	public static void setSplashEndTime(Context context, String endTime) {
		putString(context, SPLASH_END, endTime);
	}

	/** The default splash is shown once the server's splash images have passed their end time. */
	public static boolean useDefaultSplash(Context context) {
		String end = getString(context, SPLASH_END, "");
		return !TextUtils.isEmpty(end) && DateUtils.isExpired(end);
	}

	public static void setRoundTime(Context context, long seconds) {
		prefs(context).edit().putLong(ROUND_TIME, seconds).commit();
	}

	/** The SMS senders allowed besides the operator's, comma separated. */
	public static void setPhoneNumbers(Context context, String numbers) {
		putString(context, PHONE_NUMBERS, numbers);
	}

	public static List<String> getAllowedSmsNumbers(Context context) {
		String numbers = getString(context, PHONE_NUMBERS, "");
		return TextUtils.isEmpty(numbers) ? new ArrayList<String>() : Arrays.asList(numbers.split(","));
	}

	/** Stores the defaults a first run needs: the download folder. */
	public static void loadSettings(Context context) {
		if (!prefs(context).contains(DOWNLOAD_DIR)) {
			setDownloadDir(context, getDownloadDir(context));
		}
	}

	// ------------------------------------------------------------ the user

	public static void saveUid(Context context, String uid) {
		putString(context, UID, uid);
	}

	public static String getSavedUid(Context context) {
		return getString(context, UID, "");
	}

	public static String getUserId(Context context) {
		return getSavedUid(context);
	}

	/** The user id the poster service knows this user by. */
	public static String getTuid(Context context) {
		return getSavedUid(context);
	}

	public static void saveUserToken(Context context, String token) {
		putString(context, TOKEN, token);
	}

	public static String getSavedToken(Context context) {
		return getString(context, TOKEN, "");
	}

	public static void saveNickName(Context context, Object nickname) {
		putString(context, NICKNAME, nickname == null ? "" : nickname.toString());
	}

	public static void saveNickname(Context context, String nickname) {
		saveNickName(context, nickname);
	}

	/** The name shown for the user: the nickname, else the account. */
	public static String getAccountName(Context context) {
		String nickname = getString(context, NICKNAME, "");
		return TextUtils.isEmpty(nickname) ? getSavedUsername(context) : nickname;
	}

	/** The account (phone number or mail) the user logs in with. */
	public static void saveUsername(Context context, String username) {
		putString(context, USERNAME, username);
	}

	public static void saveUserName(Context context, String username) {
		saveUsername(context, username);
	}

	public static void saveUserAccount(Context context, String account) {
		saveUsername(context, account);
	}

	public static void savePhone(Context context, String phone) {
		saveUsername(context, phone);
	}

	public static String getSavedUsername(Context context) {
		return getString(context, USERNAME, "");
	}

	public static String getUserName(Context context) {
		return getSavedUsername(context);
	}

	public static String getRegisterMail(Context context) {
		return getSavedUsername(context);
	}

	public static void saveRegisterMail(Context context, String mail) {
		saveUsername(context, mail);
	}

	public static void savePassword(Context context, String password) {
		putString(context, PASSWORD, password);
	}

	public static void saveUserPassword(Context context, String password) {
		savePassword(context, password);
	}

	public static void savePhonePassword(Context context, String password) {
		savePassword(context, password);
	}

	public static String getSavedPassword(Context context) {
		return getString(context, PASSWORD, "");
	}

	public static void saveUserOauthFlag(Context context, boolean oauth) {
		putBoolean(context, OAUTH, oauth);
	}

	public static void setUserLoggedIn(Context context, boolean loggedIn) {
		loginFlag = loggedIn;
	}

	public static void saveLoginState(Context context, boolean loggedIn) {
		setUserLoggedIn(context, loggedIn);
	}

	public static boolean isLoggedIn(Context context) {
		return loginFlag;
	}

	/**
	 * The login gate: true when the user is logged in; else the login page opens, given the
	 * bundle, and false comes back.
	 */
	public static boolean checkLogin(Context context, Bundle bundle) {
		if (isLoggedIn(context)) {
			return true;
		}
		Intent intent = new Intent().setClassName(context, "com.zalvafen.video.sxzg.LoginAndRegisterActivity");
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		return false;
	}

	public static boolean checkLogin(Context context) {
		return checkLogin(context, null);
	}

	public static boolean checkPlayAuth(Context context, Bundle bundle) {
		return checkLogin(context, bundle);
	}

	public static boolean needLogin(Context context) {
		return checkLogin(context);
	}

	public static boolean isAuthorized(Context context) {
		return checkLogin(context);
	}

	public static boolean canComment(Context context) {
		return checkLogin(context);
	}

	// ------------------------------------------------------------ settings

	public static boolean isFlowWarningEnabled(Context context) {
		return getBoolean(context, FLOW_WARNING, true);
	}

	public static boolean isFlowWarning(Context context) {
		return isFlowWarningEnabled(context);
	}

	public static void setFlowWarning(Context context, boolean enabled) {
		putBoolean(context, FLOW_WARNING, enabled);
	}

	/** How the network is announced: "1" the first time, "2" never, "3" on every start. */
	public static String getNetWarning(Context context) {
		return getString(context, NET_WARNING, "1");
	}

	public static String getToastType(Context context) {
		return getNetWarning(context);
	}

	public static void setNetWarning(Context context, String type) {
		putString(context, NET_WARNING, type);
	}

	/** "1" normal, "2" high. */
	public static String getVideoQuality(Context context) {
		return getString(context, VIDEO_QUALITY, "1");
	}

	public static void setVideoQuality(Context context, String quality) {
		putString(context, VIDEO_QUALITY, quality);
	}

	public static String getDownloadDir(Context context) {
		String def = new File(Environment.getExternalStorageDirectory(), "video/download").getPath();
		return getString(context, DOWNLOAD_DIR, def);
	}

	public static void setDownloadDir(Context context, String dir) {
		putString(context, DOWNLOAD_DIR, dir);
	}

	public static boolean isAcceptPushMsg(Context context) {
		return getBoolean(context, ACCEPT_PUSH, true);
	}

	public static boolean isNotifyEnabled(Context context) {
		return isAcceptPushMsg(context);
	}

	public static boolean isPushAvailable(Context context) {
		return isAcceptPushMsg(context);
	}

	public static void setAcceptPushMsg(Context context, boolean accept) {
		putBoolean(context, ACCEPT_PUSH, accept);
	}

	public static boolean isContinuePlay(Context context) {
		return getBoolean(context, CONTINUE_PLAY, true);
	}

	public static void setContinuePlay(Context context, boolean enabled) {
		putBoolean(context, CONTINUE_PLAY, enabled);
	}

	public static boolean isSeriesPlayEnabled(Context context) {
		return getBoolean(context, SERIES_PLAY, true);
	}

	public static boolean isSeriesPlay(Context context) {
		return isSeriesPlayEnabled(context);
	}

	public static boolean canOpenSeries(Context context) {
		return isSeriesPlayEnabled(context);
	}

	public static void setSeriesPlay(Context context, boolean enabled) {
		putBoolean(context, SERIES_PLAY, enabled);
	}

	public static boolean isNoWarningUpdate(Context context) {
		return getBoolean(context, NO_WARNING_UPDATE, false);
	}

	public static void setNoWarningUpdate(Context context, boolean enabled) {
		putBoolean(context, NO_WARNING_UPDATE, enabled);
	}

	public static boolean isFirstFullScreen(Context context) {
		return getBoolean(context, FIRST_FULL_SCREEN, true);
	}

	public static void setFirstFullScreen(Context context, boolean first) {
		putBoolean(context, FIRST_FULL_SCREEN, first);
	}

	public static void savePlotEnabled(Context context, Boolean enabled) {
		putBoolean(context, PLOT_ENABLED, enabled != null && enabled);
	}

	public static void setPageType(Context context, int type) {
		prefs(context).edit().putInt(PAGE_TYPE, type).commit();
	}

	// ------------------------------------------------------------ update prompts

	/** The user put the update off until time (ms). */
	public static void setNextUpdatePromptTime(Context context, long time) {
		prefs(context).edit().putLong(NEXT_UPDATE_PROMPT, time).commit();
	}

	public static boolean isUpdateChecked(Context context) {
		return prefs(context).getLong(NEXT_UPDATE_PROMPT, 0) > 0;
	}

	public static boolean isUpdateExpired(Context context) {
		return System.currentTimeMillis() >= prefs(context).getLong(NEXT_UPDATE_PROMPT, 0);
	}

	public static boolean isUpdateDue(Context context) {
		return !isUpdateChecked(context) || isUpdateExpired(context);
	}

	public static long getLastUpdateTime(Context context) {
		return prefs(context).getLong(LAST_UPDATE, 0);
	}

	public static void setLastUpdateTime(Context context, long time) {
		prefs(context).edit().putLong(LAST_UPDATE, time).commit();
	}

	// ------------------------------------------------------------ requests

	public static String md5(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** "name=value&name=value", each value URL-encoded (UTF-8) when encode is true. */
	public static String buildQuery(List<? extends NameValuePair> params, boolean encode) {
		StringBuilder sb = new StringBuilder();
		for (NameValuePair pair : params) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			String value = pair.getValue() == null ? "" : pair.getValue();
			if (encode) {
				try {
					value = URLEncoder.encode(value, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					throw new IllegalStateException(e);
				}
			}
			sb.append(pair.getName()).append('=').append(value);
		}
		return sb.toString();
	}

	/** The request time, "yyyyMMddHHmmss". */
	public static String getTimestamp() {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
	}

	/** The signing key: the setting {@link #SIGN_KEY_SETTING}, blank when not set. */
	public static String getSignKey() {
		return System.getProperty(SIGN_KEY_SETTING, "");
	}

	/** The channel (market) the app came from, as the request parameter channelID. */
	public static ArrayList<NameValuePair> getChannelParams(Context context) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		String vendor = loadProperties("vendor.properties", context).getProperty("vendor");
		if (!TextUtils.isEmpty(vendor)) {
			params.add(new BasicNameValuePair("channelID", vendor));
		}
		return params;
	}

	public static Properties loadProperties(String asset, Context context) {
		Properties properties = new Properties();
		try {
			InputStream in = context.getAssets().open(asset);
			properties.load(in);
			in.close();
		} catch (Exception e) {
			Logger.error(TAG, "no " + asset);
		}
		return properties;
	}

	public static String getLanguage(Context context) {
		return context.getResources().getConfiguration().locale.getLanguage();
	}

	public static String join(String[] items) {
		return items == null ? "" : TextUtils.join(",", items);
	}

	public static String joinArray(String[] items) {
		return join(items);
	}

	public static String arrayToString(String[] items) {
		return join(items);
	}

	/** A web address of the app's pages, carrying the user's id and token. */
	public static String buildUrl(Context context, String url) {
		if (TextUtils.isEmpty(url)) {
			return url;
		}
		return url + (url.contains("?") ? "&" : "?") + "uid=" + getSavedUid(context) + "&token=" + getSavedToken(context);
	}

	public static String processUrl(Context context, String url) {
		return buildUrl(context, url);
	}

	public static String formatWapUrl(Context context, String url) {
		return buildUrl(context, url);
	}

	// ------------------------------------------------------------ the device

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/** The IMEI where it can be read, else the Android id. */
	public static String getDeviceId(Context context) {
		String id = null;
		try {
			id = telephony(context).getDeviceId();
		} catch (RuntimeException e) {
			Logger.debug(TAG, "no device id: " + e);
		}
		if (TextUtils.isEmpty(id)) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return id == null ? "" : id;
	}

	public static String getImei(Context context) {
		return getDeviceId(context);
	}

	public static String getClientId(Context context) {
		return getDeviceId(context);
	}

	public static String getImsi(Context context) {
		try {
			String imsi = telephony(context).getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (RuntimeException e) {
			return "";
		}
	}

	public static String getSimId(Context context) {
		try {
			String id = telephony(context).getSimSerialNumber();
			return id == null ? "" : id;
		} catch (RuntimeException e) {
			return "";
		}
	}

	/** TelephonyManager's SIM state: 1 (absent) when there is no card. */
	public static int getSimStatus(Context context) {
		return telephony(context).getSimState();
	}

	public static String getTerminalType() {
		return Build.MODEL;
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getPlatform() {
		return "Android " + Build.VERSION.RELEASE;
	}

	public static String getBuildVersion(Context context) {
		try {
			return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager == null ? null : manager.getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	public static boolean isNetworkConnected(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isWifi(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isMobileNetwork(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	public static boolean isRoaming(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isRoaming();
	}

	/** "WIFI", the mobile network's kind, or "" with no network. */
	public static String getNetworkType(Context context) {
		NetworkInfo info = activeNetwork(context);
		if (info == null || !info.isConnected()) {
			return "";
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : info.getSubtypeName();
	}

	public static String getNetworkName(Context context) {
		return getNetworkType(context);
	}

	public static String getNetworkOperator(Context context) {
		String name = telephony(context).getNetworkOperatorName();
		return name == null ? "" : name;
	}

	// ------------------------------------------------------------ files and storage

	public static long getFileSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getFileSize(child);
			}
		}
		return size;
	}

	public static long getFileLength(File file) {
		return getFileSize(file);
	}

	/** A size as "0B", "12KB", "3.5MB" or "1.20GB". */
	public static String formatFileSize(long bytes) {
		if (bytes < 1024) {
			return bytes + "B";
		} else if (bytes < 1024 * 1024) {
			return String.format(Locale.US, "%.0fKB", bytes / 1024.0);
		} else if (bytes < 1024L * 1024 * 1024) {
			return String.format(Locale.US, "%.1fMB", bytes / 1024.0 / 1024);
		}
		return String.format(Locale.US, "%.2fGB", bytes / 1024.0 / 1024 / 1024);
	}

	private static long[] space(File dir) {
		try {
			StatFs fs = new StatFs(dir.getPath());
			return new long[] { fs.getBlockCountLong() * fs.getBlockSizeLong(), fs.getAvailableBlocksLong() * fs.getBlockSizeLong() };
		} catch (RuntimeException e) {
			return new long[] { 0, 0 };
		}
	}

	public static long getTotalInternalSize() {
		return space(Environment.getDataDirectory())[0];
	}

	public static long getAvailableInternalSize() {
		return space(Environment.getDataDirectory())[1];
	}

	public static long getTotalExternalSize(Context context) {
		return space(Environment.getExternalStorageDirectory())[0];
	}

	public static long getAvailableExternalSize(Context context) {
		return space(Environment.getExternalStorageDirectory())[1];
	}

	/** The storage folders that can hold videos. */
	public static List<File> getStorageRoots() {
		List<File> roots = new ArrayList<File>();
		File external = Environment.getExternalStorageDirectory();
		if (external != null && external.exists()) {
			roots.add(external);
		}
		return roots;
	}

	/** The download folder when it has room for length bytes, else "". */
	public static String getSaveDir(int length) {
		File dir = new File(getDownloadDir(ViewStateHelper.getInstance().getContext()));
		dir.mkdirs();
		return space(dir)[1] > length ? dir.getPath() : "";
	}

	/** Tells listeners that the saved downloads changed; type is what changed. */
	public static void notifyDownloadChanged(Context context, int type) {
		context.sendBroadcast(new Intent(ACTION_DOWNLOAD_CHANGED).putExtra("type", type));
	}

	public static <T> boolean containsBean(T bean, List<T> list) {
		return list != null && list.contains(bean);
	}

	// ------------------------------------------------------------ screen and views

	private static DisplayMetrics metrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	private static float systemDensity() {
		return android.content.res.Resources.getSystem().getDisplayMetrics().density;
	}

	public static float getDensity(Context context) {
		return metrics(context).density;
	}

	public static int dip2px(Context context, float dp) {
		return (int) (dp * getDensity(context) + 0.5f);
	}

	public static int dip2px(float dp) {
		return (int) (dp * systemDensity() + 0.5f);
	}

	public static int dipToPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int dipToPx(float dp) {
		return dip2px(dp);
	}

	public static int dpToPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int dpToPx(float dp) {
		return dip2px(dp);
	}

	public static int pxToDip(float px) {
		return (int) (px / systemDensity() + 0.5f);
	}

	/** The screen's width against the 720 pixels the layouts were drawn for. */
	public static float getScaleRatio(Context context) {
		return metrics(context).widthPixels / 720f;
	}

	public static int getViewHeight(View view) {
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		return view.getMeasuredHeight();
	}

	public static int measureViewHeight(View view) {
		return getViewHeight(view);
	}

	/** An image that keeps its proportions across the view's width. */
	public static void setupImageView(Context context, ImageView view) {
		view.setAdjustViewBounds(true);
		view.setScaleType(ImageView.ScaleType.FIT_CENTER);
	}

	public static void adjustImageSize(Context context, ImageView view) {
		setupImageView(context, view);
	}

	/** Sizes a list inside a scroll view to show all its rows. */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	public static void adjustListViewHeight(ListView listView) {
		setListViewHeightBasedOnChildren(listView);
	}

	public static void scrollToTop(ListView listView) {
		listView.setSelection(0);
	}

	private static InputMethodManager input(View view) {
		return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	public static void hideSoftInput(View view) {
		input(view).hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void hideKeyboard(View view) {
		hideSoftInput(view);
	}

	public static void hideSoftKeyboard(View view) {
		hideSoftInput(view);
	}

	public static void showSoftInput(View view) {
		view.setVisibility(View.VISIBLE);
		view.requestFocus();
		input(view).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void showInput(View view) {
		showSoftInput(view);
	}

	/** Takes a tapped view's taps for half a second, so one tap opens one thing. */
	public static void afterClick(final View view) {
		view.setClickable(false);
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				view.setClickable(true);
			}
		}, 500);
	}

	/** True for a tap within half a second of the last. */
	public static synchronized boolean isFastClick() {
		long now = System.currentTimeMillis();
		boolean fast = now - lastClickTime < 500;
		lastClickTime = now;
		return fast;
	}

	public static Spanned formatColoredText(String text, String color, String size) {
		return Html.fromHtml("<font color=\"" + color + "\">" + TextUtils.htmlEncode(text) + "</font>");
	}

	public static Spanned colorText(String text, String color, String size) {
		return formatColoredText(text, color, size);
	}

	public static Spanned highlightText(String text, String color, String size) {
		return formatColoredText(text, color, size);
	}

	/** The head image the user picked, or the default one. */
	public static int getHeadImageResId(Context context) {
		return prefs(context).getInt(HEAD_IMAGE, R.drawable.user_headimg_default);
	}

	public static void saveHeadImageResId(Context context, int resId) {
		prefs(context).edit().putInt(HEAD_IMAGE, resId).commit();
	}

	public static int getHeadImageResource(Context context) {
		return getHeadImageResId(context);
	}

	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Rect dst = new Rect(0, 0, size, size);
		canvas.drawOval(new RectF(dst), paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), dst, paint);
		return out;
	}

	// ------------------------------------------------------------ times

	private static final String SERVER_TIME = "yyyy-MM-dd HH:mm:ss";

	private static Date parseTime(String time) {
		if (TextUtils.isEmpty(time)) {
			return null;
		}
		try {
			return new SimpleDateFormat(SERVER_TIME, Locale.CHINA).parse(time.trim());
		} catch (java.text.ParseException e) {
			return null;
		}
	}

	private static String format(String pattern, Date date) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	public static Date getCurrentDate() {
		return DateUtils.getCurrentDate();
	}

	/** The day days from today, "yyyy-MM-dd", with the time of now when withTime. */
	public static String formatDate(int days, boolean withTime) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return format(withTime ? SERVER_TIME : "yyyy-MM-dd", calendar.getTime());
	}

	public static String getPath(int days, boolean withTime) {
		return formatDate(days, withTime);
	}

	public static Date parseDate(String time) {
		Date date = parseTime(time);
		return date != null || TextUtils.isEmpty(time) ? date : parseDay(time);
	}

	private static Date parseDay(String day) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(day.trim());
		} catch (java.text.ParseException e) {
			return null;
		}
	}

	public static String formatDate(Date date) {
		return date == null ? "" : format("yyyy-MM-dd", date);
	}

	public static String formatDate(String time) {
		return formatDate(parseDate(time));
	}

	/** A server time as the digits "yyyyMMddHHmmss", as playseek ranges are written. */
	public static String toTimeStamp(String time) {
		Date date = parseTime(time);
		return date == null ? time : format("yyyyMMddHHmmss", date);
	}

	public static String formatTime(String time) {
		return toTimeStamp(time);
	}

	/** Seconds as "mm:ss", or "HH:mm:ss" from an hour on. */
	public static String formatTime(int seconds) {
		return DateUtils.formatDuration(seconds);
	}

	/** Milliseconds left as "HH:mm:ss". */
	public static String formatLeftTime(long millis) {
		long seconds = Math.max(0, millis / 1000);
		return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	/** Milliseconds since 1970, as text, as "yyyy-MM-dd HH:mm:ss". */
	public static String formatTimestamp(String millis) {
		return format(SERVER_TIME, new Date(Long.parseLong(millis.trim())));
	}

	/** Two server times as "HH:mm-HH:mm". */
	public static String formatTimeRange(String start, String end) {
		return DateUtils.formatTime(start) + "-" + DateUtils.formatTime(end);
	}

	public static String formatLiveTimeRange(String start, String end) {
		return formatTimeRange(start, end);
	}

	public static String formatScheduleTimeRange(String start, String end) {
		return formatTimeRange(start, end);
	}

	/** Minutes between two server times, as "45分钟"; "" when either can't be read. */
	public static String getDuration(String start, String end) {
		Date s = parseTime(start);
		Date e = parseTime(end);
		return s == null || e == null ? "" : (e.getTime() - s.getTime()) / 60000 + "分钟";
	}

	/** The day of the month of a server time; 0 when it can't be read. */
	public static int getDayOfMonth(String time) {
		Date date = parseTime(time);
		if (date == null) {
			return 0;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	/** A server time as seconds since 1970, for ordering. */
	public static int parseStartTime(String time) {
		Date date = parseTime(time);
		return date == null ? 0 : (int) (date.getTime() / 1000);
	}

	public static boolean isStarted(String startTime) {
		Date date = parseTime(startTime);
		return date != null && !date.after(new Date());
	}

	/** A time in milliseconds, as text, still to come. */
	public static boolean isNotExpired(String millis) {
		try {
			return Long.parseLong(millis.trim()) > System.currentTimeMillis();
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** 1 live, 0 past (replay), 2 to come, 5 when a time is missing. */
	public static int getLiveStatus(String start, String end) {
		if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
			return 5;
		}
		if (DateUtils.isAfterNow(start)) {
			return 2;
		}
		return DateUtils.isBeforeNow(end) ? 0 : 1;
	}

	/** The play type of a live item's bundle: "2" replay, "3" live, "5" not playable (to come). */
	public static String getLiveType(Bundle data) {
		switch (getLiveStatus(data.getString("startTime"), data.getString("endTime"))) {
		case 0:
			return "2";
		case 1:
			return "3";
		default:
			return "5";
		}
	}

	public static boolean isPhoneNumber(String text) {
		return text != null && Pattern.matches("1\\d{10}", text);
	}

	public static boolean isValidEmail(String text) {
		return text != null && Pattern.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+", text);
	}

	/** The time a debug report was taken. */
	public static String getLogData() {
		return format(SERVER_TIME, new Date());
	}

	// ------------------------------------------------------------ page beans and their clicks

	/**
	 * A page bean as the click bundle: each value its getters give (getTitle → "title") and the
	 * bean itself under "data" when it parcels.
	 */
	public static Bundle toBundle(Object bean) {
		Bundle bundle = new Bundle();
		if (bean == null) {
			return bundle;
		}
		for (Method method : bean.getClass().getMethods()) {
			String name = method.getName();
			int skip = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : -1;
			if (skip < 0 || name.length() == skip || method.getParameterTypes().length > 0
					|| Modifier.isStatic(method.getModifiers()) || name.equals("getClass")) {
				continue;
			}
			String key = Character.toLowerCase(name.charAt(skip)) + name.substring(skip + 1);
			try {
				Object value = method.invoke(bean);
				if (value instanceof String) {
					bundle.putString(key, (String) value);
				} else if (value instanceof Integer) {
					bundle.putInt(key, (Integer) value);
				} else if (value instanceof Long) {
					bundle.putLong(key, (Long) value);
				} else if (value instanceof Boolean) {
					bundle.putBoolean(key, (Boolean) value);
				}
			} catch (Exception e) {
				Logger.debug(TAG, "no " + key + ": " + e);
			}
		}
		if (bean instanceof Parcelable) {
			bundle.putParcelable("data", (Parcelable) bean);
		}
		return bundle;
	}

	public static Bundle buildBundle(Object bean) {
		return toBundle(bean);
	}

	public static Bundle buildClickBundle(Object bean) {
		return toBundle(bean);
	}

	public static Bundle buildEventData(Object bean) {
		return toBundle(bean);
	}

	public static Bundle handleRecommendData(Object bean) {
		return toBundle(bean);
	}

	/** The items a series plays through, in order. */
	public static <T> List<T> getSeriesList(List<T> items) {
		return new ArrayList<T>(items);
	}

	// ------------------------------------------------------------ statistics

	/** An event of the statistics SDK: its code, the module's name and the item's title. */
	public static void recordClick(int code, String source, String title) {
		StatisticsUtils.onEvent(String.valueOf(code), source, title, TAG);
	}

	public static void recordClickEvent(int code, String source, String title) {
		recordClick(code, source, title);
	}

	public static void trackClick(int code, String source, String title) {
		recordClick(code, source, title);
	}

	public static void trackEvent(int code, String source, String title) {
		recordClick(code, source, title);
	}

	public static void reportEvent(int code, String source, String title) {
		recordClick(code, source, title);
	}

	/** A click on a home module: its area code goes with the module's name. */
	public static void reportRecommendClick(int code, int areaCode, String module, String title) {
		recordClick(code, areaCode + ":" + module, title);
	}

	/** An item shown on a page. */
	public static void recordExposure(Object bean) {
		recordClick(0, "exposure", toBundle(bean).getString("title"));
	}
}
