package com.zalvafen.video.sxzg.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalvafen.video.sxzg.adapter.AsyncAdapter;
import com.zalvafen.video.sxzg.api.HttpActions;
import com.zalvafen.video.sxzg.beans.BaseEntity;
import com.zalvafen.video.sxzg.beans.LotteryListInfoEntity;
import com.zalvafen.video.sxzg.beans.SeriesBean;
import com.zalvafen.video.sxzg.beans.VideoEntity;
import com.zalvafen.video.sxzg.util.ApiException;
import com.zalvafen.video.sxzg.util.Logger;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Loads one tab of the live interaction pager: claim points (6), winners (7), related videos (8),
 * episodes (9), related (10) and extras (11). Called as execute(position, type, holder, argument),
 * the argument a Bundle (6, 7) or the tab's content id; the result goes to the holder's adapter.
 */
public class LoadContentTask extends AsyncTask<Object, Void, BaseEntity<?>> {

	private static final String TAG = "LoadContentTask";

	private Context context;
	private int position;
	private int type;
	private AsyncAdapter.TabHolder holder;

	public LoadContentTask(Context context) {
		this.context = context;
	}

	@Override
	protected BaseEntity<?> doInBackground(Object... params) {
		position = (Integer) params[0];
		type = (Integer) params[1];
		holder = (AsyncAdapter.TabHolder) params[2];
		HttpActions actions = new HttpActions(context);
		try {
			switch (type) {
			case 6: {
				Bundle extras = (Bundle) params[3];
				return parse(actions.lottery(context, extras.getString("activityid"),
						String.valueOf(extras.getInt("type"))), new TypeToken<BaseEntity<Object>>() {}.getType());
			}
			case 7: {
				Bundle extras = (Bundle) params[3];
				return parse(actions.getActivityWinInfo(context, extras.getString("rid"),
						String.valueOf(extras.getInt("size")), extras.getInt("page")),
						new TypeToken<BaseEntity<LotteryListInfoEntity>>() {}.getType());
			}
			case 8:
			case 9:
				return parse(actions.programSearch(context, "", 1, 1000,
						java.util.Collections.singletonList(new org.apache.http.message.BasicNameValuePair(
								"contentid", (String) params[3])), null),
						new TypeToken<BaseEntity<SeriesBean>>() {}.getType());
			case 10:
			case 11: {
				BaseEntity<VideoEntity.VidoeInfo> related = parse(actions.getRelatedProgram(context,
						(String) params[3], null, 1, 6, null, type == 10 ? 5 : 3),
						new TypeToken<BaseEntity<VideoEntity.VidoeInfo>>() {}.getType());
				if (related == null || related.getInfo() == null) {
					return related;
				}
				// The tabs read the rows from getData().
				BaseEntity<List<VideoEntity.VidoeInfo.VideoBean>> rows = new BaseEntity<List<VideoEntity.VidoeInfo.VideoBean>>();
				rows.setCode(related.getCode());
				rows.setMsg(related.getMsg());
				rows.setData(related.getInfo().getData());
				return rows;
			}
			default:
				return null;
			}
		} catch (ApiException e) {
			Logger.error(TAG, e.getMessage());
			BaseEntity<Object> failed = new BaseEntity<Object>();
			failed.setCode(e.getCode());
			failed.setMsg(e.getMessage());
			return failed;
		} catch (JsonParseException e) {
			Logger.error(TAG, e.getMessage());
			return null;
		}
	}

	private <T> T parse(String json, Type type) {
		return TextUtils.isEmpty(json) ? null : new Gson().<T>fromJson(json, type);
	}

	@Override
	protected void onPostExecute(BaseEntity<?> result) {
		if (holder == null || holder.adapter == null) {
			return;
		}
		if (result == null || result.getCode() != 0) {
			holder.adapter.onTabDataLoaded(position, 100, type, result);
		} else {
			holder.adapter.onTabDataLoaded(position, type, 0, result);
		}
	}
}
