package com.zalvafen.moviebook.asyntasks;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalvafen.moviebook.adapter.MovieBookPagerTabAdapter;
import com.zalvafen.moviebook.adapter.MovieBookPagerTabAdapter.MyVideoDetailInteractType;
import com.zalvafen.moviebook.bean.MovieBookBean;
import com.zalvafen.moviebook.bean.MovieBookInfo;
import com.zalvafen.moviebook.bean.WorksBean;
import com.zalvafen.moviebook.http.MovieBookHttpAction;
import com.zalvafen.moviebook.http.Request;
import com.zalvafen.moviebook.parse.ParseJson;
import com.zalvafen.video.sxzg.beans.BaseEntity;
import com.zalvafen.video.sxzg.util.ApiException;
import com.zalvafen.video.sxzg.util.Logger;

import java.lang.reflect.Type;

import org.apache.http.message.BasicNameValuePair;

/**
 * Loads one tab of the movie book detail from the poster service: the details of a template
 * (state 2) or of a work (state 1), or the templates related to it; the answer goes back to the
 * adapter through setTab, a failure as a REFRESH tab that remembers the type to retry.
 * execute(Integer position, Integer type, MovieBookPagerTabAdapter adapter, Object path).
 */
public class MovieBooklLoadContentTask extends AsyncTask<Object, Void, BaseEntity<? extends Object>> {

	private static final String TAG = "MovieBooklLoadContentTask";
	private final Context context;
	/** The template's type id, which the related list is filtered by. */
	private String mTid;
	private String mTempId;
	private String mWid;
	private int mState;

	private int position;
	private int type;
	private MovieBookPagerTabAdapter adapter;

	public MovieBooklLoadContentTask(Context context) {
		this.context = context;
	}

	public void setTid(String tid) {
		this.mTid = tid;
	}

	public void setmTempId(String tempId) {
		this.mTempId = tempId;
	}

	public void setmWid(String wid) {
		this.mWid = wid;
	}

	public void setmState(int state) {
		this.mState = state;
	}

	@Override
	protected BaseEntity<? extends Object> doInBackground(Object... params) {
		position = (Integer) params[0];
		type = (Integer) params[1];
		adapter = (MovieBookPagerTabAdapter) params[2];
		try {
			String json;
			Type entityType;
			if (type == MyVideoDetailInteractType.DETAILS && mState == 1) {
				json = MovieBookHttpAction.getWorkTempDetail(new BasicNameValuePair(Request.KEY_WID, mWid));
				entityType = new TypeToken<BaseEntity<WorksBean>>() {
				}.getType();
			} else if (type == MyVideoDetailInteractType.DETAILS) {
				json = MovieBookHttpAction.getTempDetail(new BasicNameValuePair(Request.KEY_TEMP_ID, mTempId));
				entityType = new TypeToken<BaseEntity<MovieBookBean>>() {
				}.getType();
			} else {
				json = MovieBookHttpAction.getTempRelateList(new BasicNameValuePair(Request.KEY_TEMPLATE_TYPE_ID,
						mTid == null ? "" : mTid), new BasicNameValuePair(Request.KEY_NUM, Request.VALUE_NUM));
				entityType = new TypeToken<BaseEntity<MovieBookInfo>>() {
				}.getType();
			}
			return ParseJson.parseInfo(json, entityType);
		} catch (ApiException e) {
			Logger.d(TAG, e.toString());
			BaseEntity<Object> entity = new BaseEntity<Object>();
			entity.setCode(-1);
			entity.setMsg(e.getMessage());
			return entity;
		} catch (JsonParseException e) {
			Logger.d(TAG, e.toString());
			return null;
		}
	}

	@Override
	protected void onPostExecute(BaseEntity<? extends Object> result) {
		if (result != null && result.getCode() == 0 && result.getInfo() != null) {
			adapter.setTab(position, type, MovieBookPagerTabAdapter.NONE_REFRESH_TYPE, result);
		} else {
			if (result == null) {
				result = new BaseEntity<Object>();
				result.setCode(-1);
			}
			adapter.setTab(position, MyVideoDetailInteractType.REFRESH, type, result);
		}
	}
}
