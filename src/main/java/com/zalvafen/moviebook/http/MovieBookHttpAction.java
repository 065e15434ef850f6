/*
 * Sends GET requests to the poster service and returns each raw response string without parsing
 * it. Each method builds its own parameter list in the same order: first an identity parameter
 * (tuid or uid) when the endpoint takes one, then the caller's pairs, then app_id and ua added by
 * addCommonParams. The request goes through HttpSender with the context held by ViewStateHelper.
 * An ApiException from the request is not caught here and passes to the caller.
 */
package com.zalvafen.moviebook.http;

import com.zalvafen.video.sxzg.api.HttpSender;
import com.zalvafen.video.sxzg.util.ApiException;
import com.zalvafen.video.sxzg.util.AppConfig;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.ViewStateHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MovieBookHttpAction {
	
	/**
	 * Each endpoint name is appended to this base, and every endpoint string ends with "?" before
	 * the parameter list is passed to HttpSender.get.
	 */
	public static final String API_URL_BASE = "http://www.poster-service.example/telecom/";
	public static final String RES_URL_BASE = "http://www.poster-service.example:8080/ws";
	
	public static final String APP_ID = "YOUR_APP_ID";
	public static final String UA = "android";
	public static final String MEM_TYPE = "10";
	
	/**
	 * Changes the given list in place and returns that same list, so app_id and ua always come
	 * last. A null argument yields a new list. For example, getTypeList passes null and sends only
	 * [app_id, ua].
	 */
	private static List<NameValuePair> addCommonParams(List<NameValuePair> params) {
		if (params == null) {
			params = new ArrayList<NameValuePair>();
		}
		params.add(new BasicNameValuePair(Request.KEY_APP_ID, APP_ID));
		params.add(new BasicNameValuePair(Request.KEY_UA, UA));
		return params;
	}
	
	/**
	 * 登录
	 */
	public static String login() throws ApiException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The tuid comes from CommonUtils.getTuid for the current context. mem_type is always the
		// fixed MEM_TYPE value.
		params.add(new BasicNameValuePair(Request.KEY_T_UID, CommonUtils.getTuid(ViewStateHelper.getInstance().getContext())));
		params.add(new BasicNameValuePair(Request.KEY_MEM_TYPE, MEM_TYPE));
		String result = HttpSender.getInstance(ViewStateHelper.getInstance().getContext()).get(API_URL_BASE + "telecom-start?", addCommonParams(params));
		return result;
	}
	
	/**
	 * 海报分类
	 */
	public static String getTypeList() throws ApiException {
		String result = HttpSender.getInstance(ViewStateHelper.getInstance().getContext()).get(API_URL_BASE + "type-list?", addCommonParams(null));
		return result;
	}
	
	/**
	 * 按分类获取海报列表
	 */
	public static String getTempListByType(NameValuePair... param) throws ApiException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// A call with no arguments gives an empty array, not null. Null occurs only when a caller
		// passes an explicit null array, and this check skips it so no extra parameters are added.
		if (param != null) {
			params.addAll(Arrays.asList(param));
		}
		String result = HttpSender.getInstance(ViewStateHelper.getInstance().getContext()).get(API_URL_BASE + "type-temp-list?", addCommonParams(params));
		return result;
	}
	
	/**
	 * 推荐海报
	 */
	public static String getHotTempList(NameValuePair... param) throws ApiException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (param != null) {
			params.addAll(Arrays.asList(param));
		}
		String result = HttpSender.getInstance(ViewStateHelper.getInstance().getContext()).get(API_URL_BASE + "pop-temp-list?", addCommonParams(params));
		return result;
	}
	
	/**
	 * 模板详情
	 */
	public static String getTempDetail(NameValuePair... param) throws ApiException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The tuid goes ahead of the caller's pairs. A caller that also passes a tuid pair sends
		// the key twice.
		params.add(new BasicNameValuePair(Request.KEY_T_UID, CommonUtils.getTuid(ViewStateHelper.getInstance().getContext())));
		if (param != null) {
			params.addAll(Arrays.asList(param));
		}
		String result = HttpSender.getInstance(ViewStateHelper.getInstance().getContext()).get(API_URL_BASE + "temp-info?", addCommonParams(params));
		return result;
	}
	
	/**
	 * 海报详情
	 */
	public static String getWorkTempDetail(NameValuePair... param) throws ApiException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(Request.KEY_T_UID, CommonUtils.getTuid(ViewStateHelper.getInstance().getContext())));
		if (param != null) {
			params.addAll(Arrays.asList(param));
		}
		String result = HttpSender.getInstance(ViewStateHelper.getInstance().getContext()).get(API_URL_BASE + "workorder-info?", addCommonParams(params));
		return result;
	}
	
	/**
	 * 我的海报
	 */
	public static String getUserWorks(NameValuePair... param) throws ApiException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The uid parameter holds the session token from AppConfig, not a numeric user id. It is
		// read at call time, so it reflects the current login.
		params.add(new BasicNameValuePair(Request.KEY_UID, AppConfig.getInstance().getSessionToken()));
		if (param != null) {
			params.addAll(Arrays.asList(param));
		}
		String result = HttpSender.getInstance(ViewStateHelper.getInstance().getContext()).get(API_URL_BASE + "my-workorder-list?", addCommonParams(params));
		return result;
	}
	
	/**
	 * 更多海报
	 */
	public static String getTempRelateList(NameValuePair... param) throws ApiException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(Request.KEY_UID, AppConfig.getInstance().getSessionToken()));
		if (param != null) {
			params.addAll(Arrays.asList(param));
		}
		String result = HttpSender.getInstance(ViewStateHelper.getInstance().getContext()).get(API_URL_BASE + "relate-temp-list?", addCommonParams(params));
		return result;
	}
	
	/**
	 * 搜索
	 */
	public static String getSearchTempList(NameValuePair... param) throws ApiException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(Request.KEY_UID, AppConfig.getInstance().getSessionToken()));
		if (param != null) {
			params.addAll(Arrays.asList(param));
		}
		String result = HttpSender.getInstance(ViewStateHelper.getInstance().getContext()).get(API_URL_BASE + "search-temp-list?", addCommonParams(params));
		return result;
	}
	
	/**
	 * 广场的海报列表
	 */
	public static String getSquareWorks(NameValuePair... param) throws ApiException {
		// The square list sends no identity parameter, only the caller's pairs and the common
		// ones.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (param != null) {
			params.addAll(Arrays.asList(param));
		}
		String result = HttpSender.getInstance(ViewStateHelper.getInstance().getContext()).get(API_URL_BASE + "square-workorder-list?", addCommonParams(params));
		return result;
	}
}
