package com.zalvafen.video.sxzg.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalvafen.video.sxzg.adapter.LivePagerTabAdapter;
import com.zalvafen.video.sxzg.api.HttpActions;
import com.zalvafen.video.sxzg.beans.BaseEntity;
import com.zalvafen.video.sxzg.beans.LiveScheduleInfo;
import com.zalvafen.video.sxzg.beans.ProgramEntity;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.util.ApiException;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Loads a page of the live tab pager, called as execute(position, type, adapter, path): with live
 * ids set, what is on now on those channels; else the page's static path, as programme rows (65)
 * or schedule rows (34, 35). The result goes to the adapter's onTabDataLoaded, a failure as 100.
 */
public class LiveLoadContentTask extends AsyncTask<Object, Void, BaseEntity<?>> {

	private Context context;
	private String[] liveids;
	private int position;
	private int type;
	private LivePagerTabAdapter adapter;

	public LiveLoadContentTask(Context context) {
		this.context = context;
	}

	public void setLiveids(String[] liveids) {
		this.liveids = liveids;
	}

	@Override
	protected BaseEntity<?> doInBackground(Object... params) {
		position = (Integer) params[0];
		type = (Integer) params[1];
		adapter = (LivePagerTabAdapter) params[2];
		HttpActions actions = new HttpActions(context);
		try {
			String json;
			Type entity;
			if (liveids != null) {
				json = actions.getNowProgram(context, TextUtils.join(",", liveids));
				entity = new TypeToken<BaseEntity<ArrayList<LiveScheduleInfo>>>() {}.getType();
			} else {
				json = actions.getOmsIndex(context, (String) params[3], null);
				entity = type == 65 ? new TypeToken<BaseEntity<ArrayList<ProgramEntity.ProgramVideoBean.ProgramVideo>>>() {}.getType()
						: new TypeToken<BaseEntity<ArrayList<RecommendData>>>() {}.getType();
			}
			return TextUtils.isEmpty(json) ? null : (BaseEntity<?>) new Gson().fromJson(json, entity);
		} catch (ApiException e) {
			BaseEntity<Object> failed = new BaseEntity<Object>();
			failed.setCode(e.getCode());
			failed.setMsg(e.getMessage());
			return failed;
		} catch (JsonParseException e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(BaseEntity<?> result) {
		if (result == null || result.getCode() != 0) {
			adapter.onTabDataLoaded(position, 100, type, result);
		} else {
			adapter.onTabDataLoaded(position, type, 0, result);
		}
	}
}
