package com.zalvafen.video.sxzg;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.zalvafen.video.sxzg.adapter.LotteryListAdapter;
import com.zalvafen.video.sxzg.api.HttpActions;
import com.zalvafen.video.sxzg.beans.LotteryListItem;
import com.zalvafen.video.sxzg.util.ApiException;
import com.zalvafen.video.sxzg.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * An event's winners (extras "activityID", "title"), grouped under their prize group names.
 */
public class LotteryListInfoAcitivity extends BaseActivity {

	private static final String TAG = LotteryListInfoAcitivity.class.getSimpleName();
	private ListView listView;
	private TextView noDataText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lottery_list_info_layout);
		String title = getIntent().getStringExtra("title");
		((TextView) findViewById(R.id.ty_title_tv)).setText(TextUtils.isEmpty(title) ? getString(R.string.title_lottery_list) : title);
		findViewById(R.id.title_back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.lotteryListView);
		noDataText = (TextView) findViewById(R.id.lottery_list_nodata);
		new WinnersTask().execute(getIntent().getStringExtra("activityID"));
	}

	void showWinners(List<LotteryListItem> winners) {
		if (winners == null || winners.isEmpty()) {
			noDataText.setVisibility(View.VISIBLE);
			return;
		}
		List<LotteryListItem> rows = new ArrayList<LotteryListItem>();
		List<LotteryListItem> headers = new ArrayList<LotteryListItem>();
		String group = null;
		for (LotteryListItem item : winners) {
			if (!TextUtils.isEmpty(item.getGroupName()) && !item.getGroupName().equals(group)) {
				group = item.getGroupName();
				JsonObject header = new JsonObject();
				header.addProperty("groupName", group);
				LotteryListItem headerItem = new Gson().fromJson(header, LotteryListItem.class);
				headers.add(headerItem);
				rows.add(headerItem);
			}
			rows.add(item);
		}
		LotteryListAdapter adapter = new LotteryListAdapter(rows, this);
		adapter.setSelectedItems(headers);
		listView.setAdapter(adapter);
	}

	private class WinnersTask extends AsyncTask<String, Void, List<LotteryListItem>> {

		@Override
		protected List<LotteryListItem> doInBackground(String... params) {
			try {
				String json = new HttpActions(LotteryListInfoAcitivity.this).getActivityWinInfo(LotteryListInfoAcitivity.this, params[0], "50", 1);
				JsonElement info = new JsonParser().parse(json).getAsJsonObject().get("info");
				if (info != null && info.isJsonObject()) {
					return new Gson().fromJson(info.getAsJsonObject().get("dataList"), new TypeToken<List<LotteryListItem>>() {
					}.getType());
				}
			} catch (ApiException e) {
				Logger.error(TAG, "winners not loaded: %s", e.getMessage());
			} catch (RuntimeException e) {
				Logger.error(TAG, "winners not read: %s", e.getMessage());
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<LotteryListItem> winners) {
			if (!isFinishing()) {
				showWinners(winners);
			}
		}
	}
}
