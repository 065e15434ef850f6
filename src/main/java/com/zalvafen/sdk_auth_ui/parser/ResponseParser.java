/*
 * Turns JSON reply strings into Bundles holding the numeric code and the whole reply text under
 * msg. Every method rejects an empty string with SdkException 5970 and turns any JSON error into
 * the same code. They differ in how they treat a non-zero code and in which extra fields they
 * copy.
 */
package com.zalvafen.sdk_auth_ui.parser;

import android.os.Bundle;
import android.text.TextUtils;

import com.zalvafen.sdk_auth_ui.utils.SdkException;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {

	public static final String TAG = ResponseParser.class.getName();
	
	private static ResponseParser instance = null;
	
	/**
	 * Creates the shared instance on the first call and returns it afterwards.
	 */
	public static ResponseParser getInstance(){
		if(instance == null){
			instance = new ResponseParser();
		}
		return instance;
	}
	
	/**
	 * 登录返回串解析
	 */
	public Bundle parseLoginResponse(String response) throws SdkException{
		if(TextUtils.isEmpty(response)){
			throw new SdkException(5970);
		}
		Bundle data = new Bundle();
		try {
			JSONObject root = new JSONObject(response);
			int code = root.getInt("code");
			String message = root.optString("msg");
			// Only code 0 yields a Bundle; any other code is thrown with the reply's msg, so
			// callers see server errors as exceptions.
			switch (code) {
			case 0:
				data.putInt("code", code);
				data.putString("msg", response);
				break;
			default:
				throw new SdkException(message, code);
			}
		} catch (JSONException e) {
			// an unreadable reply, or one without a code, is an error and never code 0
			throw new SdkException(e.getMessage(), 5970);
		}
		return data;
	}

	/**
	 * 密码修改返回串解析
	 */
	public Bundle parseModifyResponse(String response) throws SdkException{
		if(TextUtils.isEmpty(response)){
			throw new SdkException(5970);
		}

		Bundle data = new Bundle();
		try {
			JSONObject root = new JSONObject(response);
			int code = root.getInt("code");
			String message = root.optString("msg");
			// Unlike parseLoginResponse, any code is returned, so callers must check it
			// themselves.
			data.putInt("code", code);
			data.putString("msg", response);
		}catch (JSONException e) {
			// an unreadable reply, or one without a code, is an error and never code 0
			throw new SdkException(e.getMessage(), 5970);
		}
		return data;
	}
	
	/**
	 * 意见反馈内容返回串解析
	 */
	public Bundle parseReplyResponse(String response)throws SdkException{
		if(TextUtils.isEmpty(response)){
			throw new SdkException(5970);
		}
		
		Bundle data = new Bundle();
		try {
			JSONObject root = new JSONObject(response);
			int code = root.getInt("code");
			String message = root.optString("msg");
			data.putInt("code", code);
			data.putString("msg", response);
			// optString yields an empty string when replyContent is absent.
			data.putString("replyContent", root.optString("replyContent"));
		} catch (JSONException e) {
			// an unreadable reply, or one without a code, is an error and never code 0
			throw new SdkException(e.getMessage(), 5970);
		}
		return data;
		
		
	}
	
}
