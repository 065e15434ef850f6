package com.zalvafen.http;

import android.content.Context;
import android.text.TextUtils;

import com.zalvafen.video.sxzg.api.HttpSender;
import com.zalvafen.video.sxzg.beans.Request;
import com.zalvafen.video.sxzg.util.ApiException;
import com.zalvafen.video.sxzg.util.AppConfig;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.PackageUtils;
import com.zalvafen.video.sxzg.util.ViewStateHelper;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the full addresses of the gateway calls the Volley stack sends: the ac/f of the call,
 * its parameters and the common ones (app, device, token, language, channel), signed as
 * HttpActions signs its calls. Each builder returns the URL.
 */
public class HttpRequestBuilder {

	/** The gateway of the ac/f calls. */
	public static final String INTERNET_URL = HttpSender.DEFAULT_URL;
	/** The gateway of the calls that change an account. */
	public static final String LIVE_URL = "https://backend.video-service.example/v2/Live";
	public static final String SERVICE_URL = "https://backend.video-service.example/service";
	public static final String ACTION_LOG_URL = "https://api.video-portal.example/service/log/clientActionLog";
	public static final String PUSH_URL = "http://push.video-portal.example:8087/pushService/push/clientreceive.msp";

	private static HttpRequestBuilder instance;

	private HttpRequestBuilder() {
	}

	public static synchronized HttpRequestBuilder getInstance() {
		if (instance == null) {
			instance = new HttpRequestBuilder();
		}
		return instance;
	}

	private static Context context() {
		return ViewStateHelper.getInstance().getContext();
	}

	/** The parameters every call carries. */
	private static List<NameValuePair> common(String ac, String f) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (ac != null) {
			params.add(new BasicNameValuePair("ac", ac));
			params.add(new BasicNameValuePair("f", f));
		}
		params.add(new BasicNameValuePair("appid", Request.Value.APP_ID));
		params.add(new BasicNameValuePair("devid", Request.Value.DEV_ID));
		params.add(new BasicNameValuePair("clienttype", Request.Value.CLIENT_TYPE));
		params.add(new BasicNameValuePair("pcode", Request.Value.PCODE_VALUE_FOUR));
		params.add(new BasicNameValuePair("token", AppConfig.getInstance().getDeviceToken()));
		params.add(new BasicNameValuePair("lan", CommonUtils.getLanguage(context())));
		return params;
	}

	/**
	 * Signs params as HttpActions does: the channel parameters the call doesn't give are added,
	 * blank values dropped, the rest sorted by name, then time and the MD5 sign of
	 * "query&time=T&key" appended.
	 */
	static List<NameValuePair> sign(List<NameValuePair> params, List<? extends NameValuePair> channel, String time, String key) {
		for (NameValuePair pair : channel) {
			boolean given = false;
			for (NameValuePair p : params) {
				given |= p.getName().equals(pair.getName());
			}
			if (!given) {
				params.add(pair);
			}
		}
		for (int i = params.size() - 1; i >= 0; i--) {
			String value = params.get(i).getValue();
			if (value == null || value.trim().length() == 0) {
				params.remove(i);
			}
		}
		Collections.sort(params, new Comparator<NameValuePair>() {
			@Override
			public int compare(NameValuePair a, NameValuePair b) {
				return a.getName().compareTo(b.getName());
			}
		});
		String sign = CommonUtils.md5(CommonUtils.buildQuery(params, false) + "&time=" + time + "&" + key);
		params.add(new BasicNameValuePair("time", time));
		params.add(new BasicNameValuePair("sign", sign));
		return params;
	}

	private static String url(String base, List<NameValuePair> params) {
		sign(params, CommonUtils.getChannelParams(context()), CommonUtils.getTimestamp(), CommonUtils.getSignKey());
		return base + "?" + CommonUtils.buildQuery(params, true);
	}

	/** A gateway call: ac, f and name/value pairs. */
	private static String callAt(String base, String ac, String f, String... pairs) {
		List<NameValuePair> params = common(ac, f);
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			params.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
		}
		return url(base, params);
	}

	private static String call(String ac, String f, String... pairs) {
		return callAt(INTERNET_URL, ac, f, pairs);
	}

	private static String call(String ac, String f, Map<String, String> extra, String... pairs) {
		List<NameValuePair> params = common(ac, f);
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			params.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
		}
		if (extra != null) {
			for (Map.Entry<String, String> e : extra.entrySet()) {
				params.add(new BasicNameValuePair(e.getKey(), e.getValue()));
			}
		}
		return url(INTERNET_URL, params);
	}

	private static String join(String[] items) {
		return items == null ? null : CommonUtils.joinArray(items);
	}

	// ------------------------------------------------------------ account

	/** The device login: the answer carries the token every later call sends. */
	public String getUserInfoPath(Context context) {
		return call("login", "login", "imsiid", CommonUtils.getImsi(context), "terminal", CommonUtils.getTerminalType());
	}

	public String getPasswordLoginPath(String account, String password) {
		return call("login", "userlogin", "uname", account, "upass", password);
	}

	public String getPhoneLoginPath(String phone, String password) throws ApiException {
		return call("login", "mobilelogin", "phone", phone, "upass", password);
	}

	public String getAuthPath(Context context) throws ApiException {
		return call("user", "auth");
	}

	public String getRegisterPath(Context context, String account, String password, String checkNo) throws ApiException {
		return callAt(LIVE_URL, "user", "userRegister", "accountNo", account, "password", password, "checkNo", checkNo);
	}

	public String getSmsRegConfigPath(Context context) throws ApiException {
		return callAt(SERVICE_URL + "/common/getSmsRegConfig", null, null);
	}

	public String getUserDetailPath(Context context) throws ApiException {
		return call("user", "queryUserInfo");
	}

	public String modifyNickName(Context context, String nickName) throws ApiException {
		return call("user", "modifyNickName", "nickName", nickName);
	}

	public String modifyPassword(Context context, String password, String newPassword) throws ApiException {
		return callAt(LIVE_URL, "user", "modifyUserPwd", "password", password, "newPassword", newPassword);
	}

	public String resetPassword(Context context, String account, String newPassword, String checkNo) throws ApiException {
		return callAt(LIVE_URL, "user", "resetUserPwd", "accountNo", account, "newPassword", newPassword, "checkNo", checkNo);
	}

	// ------------------------------------------------------------ entitlement and orders

	/** The entitlement of the map's productId/contentId/freeliveId/recommendid. */
	public String authUser(Map<String, String> params) {
		return call("user", "auth", params);
	}

	public String checkAuth(Map<String, String> params) {
		return authUser(params);
	}

	public String getUserSubscription(Context context) throws ApiException {
		return call("user", "getUserSubscription");
	}

	public String unSubscribe(Context context, String subId, String productId) throws ApiException {
		return callAt(LIVE_URL, "instantSubscribe", "unSubscribe", "subId", subId, "productId", productId);
	}

	public String getPageInfo(String pid) {
		return call("index", "getIndex", "type", "omspath", "path", pid);
	}

	public String getSubscribeInfo() throws ApiException {
		return call("subScribe", "getSubscribeInfo");
	}

	public String getSubscribeList() throws ApiException {
		return call("subScribe", "getSubscribeList");
	}

	public String subscribeProject(String projectId) throws ApiException {
		return call("subScribe", "toSubscribe", "projectid", projectId);
	}

	public String unsubscribeProject(String projectId) throws ApiException {
		return call("subScribe", "subScribe", "projectid", projectId);
	}

	// ------------------------------------------------------------ gold zone

	public String getInviteCode(String phone) throws ApiException {
		return call(Request.Value.REDSTORE, "getInviteCode", "phone", phone);
	}

	public String topUpForRegist(String inviteCode) {
		return call(Request.Value.REDSTORE, "redTopUp", "inviteCode", inviteCode);
	}

	public String queryRedUserInfo() throws ApiException {
		return call(Request.Value.REDSTORE, "redUserInfo");
	}

	public String queryRedExchangeDetail(int pno, int psize) {
		return call(Request.Value.REDSTORE, "queryRedExchangeDetail", "pno", String.valueOf(pno), "psize", String.valueOf(psize));
	}

	public String queryRedAccountDetail(String begin, String end) {
		return call(Request.Value.REDSTORE, "queryRedAccountDetail", "begintime", begin, "endtime", end);
	}

	// ------------------------------------------------------------ play

	public String getPlayInfoDefault(String contentId, String plat) {
		return call("play", Request.Value.MPLAYINFO, "contentid", contentId, "plat", plat);
	}

	public String getPlayUrlPlat1(String contentId, String plat) {
		return call("play", Request.Value.MPLAYINFO, "contentid", contentId, "plat", plat == null ? "1" : plat);
	}

	public String getLivePlayUrl(String liveId, String plat) {
		return call("play", Request.Value.MLPLAYINFO, "liveid", liveId, "plat", plat);
	}

	/** A replay: playseek is the "start-end" range of the programme on the live channel. */
	public String getPlayUrl(String playseek, String liveId, String contentId, String plat) {
		return call("play", Request.Value.MSINFO, "playseek", playseek, "liveid", liveId, "contentid", contentId, "plat", plat);
	}

	public String getDownloadInfo(String contentId, String quality) {
		return call("play", "DownLoadInfo", "contentid", contentId, "optional", quality);
	}

	// ------------------------------------------------------------ programmes

	/** A column's programmes: ptype is the column, pairs the caller's filters (orderby among them). */
	public String programSearch(String ptype, int pno, int psize, List<? extends NameValuePair> pairs, String[] otherAttrs) {
		List<NameValuePair> params = common(Request.Value.PROGRAM, Request.Value.PROGRAMSEARCH);
		params.add(new BasicNameValuePair("eggpain", "true"));
		params.add(new BasicNameValuePair("ptype", ptype));
		params.add(new BasicNameValuePair("pno", String.valueOf(Math.max(pno, 1))));
		params.add(new BasicNameValuePair("psize", String.valueOf(psize > 1 ? psize : 10)));
		params.add(new BasicNameValuePair("otherAttrs", join(otherAttrs)));
		boolean order = true;
		if (pairs != null) {
			for (NameValuePair pair : pairs) {
				params.add(pair);
				order &= !"orderby".equals(pair.getName());
			}
		}
		if (order) {
			params.add(new BasicNameValuePair("orderby", Request.Value.CREATETIME));
		}
		return url(INTERNET_URL, params);
	}

	/** A keyword search: the map's keyword, page and column, the pairs' order. */
	public String keywordSearch(List<? extends NameValuePair> pairs, Map<String, String> params) {
		List<NameValuePair> list = common(Request.Value.PROGRAM, Request.Value.KEYWORDSEARCH);
		list.add(new BasicNameValuePair("contentMode", "1"));
		if (pairs != null) {
			list.addAll(pairs);
		}
		for (Map.Entry<String, String> e : params.entrySet()) {
			list.add(new BasicNameValuePair(e.getKey(), e.getValue()));
		}
		return url(INTERNET_URL, list);
	}

	public String getHotword(String keyword, int pno, String filter) throws ApiException {
		return call(Request.Value.PROGRAM, Request.Value.GETHOTWORD, "keyword", keyword, "pno", String.valueOf(pno), "filter", filter);
	}

	public String getProgramInfo(String contentId, String[] otherAttrs, String adslocator) throws ApiException {
		return call(Request.Value.PROGRAM, Request.Value.PINFO, "contentid", contentId, "otherAttrs", join(otherAttrs),
				"adslocator", adslocator);
	}

	public String getProgramInfoSimple(String contentId, String[] otherAttrs) throws ApiException {
		return getProgramInfo(contentId, otherAttrs, null);
	}

	/** The programmes related to contentId, as HttpActions.getLikeProgram asks for them (the push screen's list). */
	public String getLikePrograms(List<? extends NameValuePair> pairs, String contentId, String productId, int pno, int psize, String[] otherAttrs, int order) throws ApiException {
		List<NameValuePair> params = common(Request.Value.PROGRAM, "likeProgram");
		params.addAll(pairs);
		String[] more = { "eggpain", "true", "contentid", contentId, "productId", productId, "psize", String.valueOf(psize),
				"pno", String.valueOf(pno), "otherAttrs", join(otherAttrs), "order", String.valueOf(order) };
		for (int i = 0; i < more.length; i += 2) {
			params.add(new BasicNameValuePair(more[i], more[i + 1]));
		}
		return url(INTERNET_URL, params);
	}

	public String getRelatedPrograms(String contentType, String productId, String order, int psize, int pno, String[] otherAttrs, int level) throws ApiException {
		return call(Request.Value.PROGRAM, "relatedProgram", "eggpain", "true", "contentType", contentType,
				"productId", productId, "order", order, "psize", String.valueOf(psize), "pno", String.valueOf(pno),
				"otherAttrs", join(otherAttrs), "level", String.valueOf(level));
	}

	// ------------------------------------------------------------ live schedules

	public String getSchedule(String liveId, String date, String recommendId) throws ApiException {
		return call(Request.Value.PROGRAM, Request.Value.SCHEDULE, "liveid", liveId, "date", date, "recommendid", recommendId);
	}

	public String buildScheduleByDateUrl(Context context, String liveId, String date) throws ApiException {
		return getSchedule(liveId, date, null);
	}

	public String getNowProgram(Context context, String liveIds) throws ApiException {
		return call(Request.Value.PROGRAM, "nowProgram", "liveid", liveIds);
	}

	public String buildLiveScheduleUrl(Context context, String liveIds) throws ApiException {
		return call(Request.Value.PROGRAM, "getLiveChannelPrograms", "liveids", liveIds);
	}

	// ------------------------------------------------------------ history and favourites

	public String updatePlayedTime(String uid, String contentIds, String parentIds, int playTime) throws ApiException {
		return call(Request.Value.ACTION, Request.Value.PLAYEDTIME_V2, "uid", uid, "contentIds", contentIds,
				"parentIds", parentIds, "playTime", String.valueOf(playTime));
	}

	public String addPlayed(String uid, String contentId, String parentId, int playedTime, String programInfo) throws ApiException {
		return call(Request.Value.ACTION, Request.Value.ADDPLAYED_V2, "uid", uid, "contentid", contentId,
				"parentId", parentId, "playedtime", String.valueOf(playedTime), "programinfo", programInfo);
	}

	public String getPlayedList(String uid, String contentType, String[] otherAttrs) throws ApiException {
		return call(Request.Value.ACTION, Request.Value.PLAYLIST_V3, "uid", uid, "contentType", contentType,
				"otherAttrs", join(otherAttrs));
	}

	public String deletePlayed(String uid, String contentIds) throws ApiException {
		return call(Request.Value.ACTION, Request.Value.DELPLAYED_V2, "uid", uid, "contentids", contentIds);
	}

	public String buildFavoriteListUrl(Context context, String contentType, String pno, String psize, String[] otherAttrs) throws ApiException {
		return call(Request.Value.ACTION, Request.Value.FAVOURITELIST_V2, "contentType", contentType, "pno", pno,
				"psize", psize, "otherAttrs", join(otherAttrs));
	}

	public String buildAddFavoriteUrl(String contentType, String contentId, String title, String path) throws ApiException {
		return call(Request.Value.ACTION, Request.Value.ADDFAVOURITE_V2, "contentType", contentType, "contentid", contentId,
				"title", title, "path", path);
	}

	public String buildRemoveFavoriteUrl(Context context, String contentIds, String contentType) throws ApiException {
		return call(Request.Value.ACTION, "delfavourites_v2", "contentids", contentIds, "contentType", contentType);
	}

	// ------------------------------------------------------------ comments and events

	public String buildCommentListUrl(String rid, int startId, int psize, int stamp) throws ApiException {
		return call(Request.Value.COMMENT, Request.Value.GETCOMMENTLIST, "rid", rid, "startId", String.valueOf(startId),
				"psize", String.valueOf(psize), "timetemp", String.valueOf(stamp));
	}

	public String buildPostCommentUrl(String rid, String comment) throws ApiException {
		return call(Request.Value.COMMENT, Request.Value.ADDCOMMENT, "rid", rid, "comment", comment);
	}

	public String buildPublishCommentUrl(String rname, String comment, String image, String rid, int contentType, String anonymous) throws ApiException {
		return call(Request.Value.COMMENT, Request.Value.ADDCOMMENT_V2, "rname", rname, "comment", comment, "image", image,
				"rid", rid, "commentType", String.valueOf(contentType), "anonymous", anonymous, "plat", "32", "v", "2");
	}

	public String buildSpitListUrl(Context context, String rid) throws ApiException {
		return call(Request.Value.COMMENT, "topdown", "rid", rid);
	}

	public String buildPraiseCommentUrl(Context context, String id) throws ApiException {
		return call(Request.Value.COMMENT, "top", "id", id);
	}

	public String buildReportCommentUrl(Context context, String id) throws ApiException {
		return call(Request.Value.COMMENT, "down", "id", id);
	}

	public String buildActivityInfoUrl(String activityId) throws ApiException {
		return call(Request.Value.LIVEINTERACTIVE, "getActivityInfo", "activityid", activityId, "type", "1");
	}

	public String buildRuleInfoUrl(String activityId) throws ApiException {
		return call(Request.Value.LIVEINTERACTIVE, "getActivityIntroduce", "activityid", activityId);
	}

	public String buildAnswerListUrl(String activityId) throws ApiException {
		return call(Request.Value.LIVEINTERACTIVE, "getActivityVoteInfo", "activityid", activityId);
	}

	// ------------------------------------------------------------ pages, settings, reports

	/** A static page (the map's path) through the gateway. */
	public String getOmsPath(Map<String, String> params) {
		return call("index", "getIndex", params, "type", "omspath");
	}

	public String buildInteractiveListUrl(Map<String, String> params) {
		return getOmsPath(params);
	}

	public String getJsonPath(Context context) {
		return call("index", "getJsonPath");
	}

	public String checkAppUpdate() {
		return call(Request.Value.UPDATE, "updateApp", "appids", Request.Value.APP_ID,
				Request.Key.KEY_VERSION, PackageUtils.getPackageInfo2(context(), context().getPackageName()).versionName);
	}

	public String getNotice() {
		return call("notice", "getNotice");
	}

	public String buildActionReportUrl() throws ApiException {
		return url(ACTION_LOG_URL, common(null, null));
	}

	public String buildClientErrorLogUrl() throws ApiException {
		return url(SERVICE_URL + "/log/clientErrorLog", common(null, null));
	}

	public String submitProblemBack(Context context, String content) throws ApiException {
		return call("user", "submitQuestion", "content", content);
	}

	public String buildPushUrl(Context context) throws ApiException {
		return url(PUSH_URL, common(null, null));
	}

	/** The form the payment plug-in's update check posts. */
	public Map<String, String> buildAlipayParams(String version) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "update");
		params.put("version", version);
		return params;
	}
}
