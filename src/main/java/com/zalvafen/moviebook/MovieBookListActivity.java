package com.zalvafen.moviebook;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalvafen.moviebook.adapter.MovieBookListAdapter;
import com.zalvafen.moviebook.bean.BaseItemBean;
import com.zalvafen.moviebook.bean.MovieBookInfo;
import com.zalvafen.moviebook.http.MovieBookHttpAction;
import com.zalvafen.moviebook.http.Request;
import com.zalvafen.moviebook.parse.ParseJson;
import com.zalvafen.video.sxzg.BaseActivity;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.BaseEntity;
import com.zalvafen.video.sxzg.util.ApiException;
import com.zalvafen.video.sxzg.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The templates of one movie book type (clickParam is the type id), from the poster service; a
 * row opens MovieBookDetailActivity.
 */
public class MovieBookListActivity extends BaseActivity {

	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.moviebook_list_activity);
		((TextView) findViewById(R.id.ty_title_tv)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.title_back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.moviebook_list);
		String typeId = getIntent().getStringExtra("clickParam");
		new TempListTask(listView).execute(new BasicNameValuePair(Request.KEY_TYPE_ID, typeId == null ? "" : typeId),
				new BasicNameValuePair(Request.KEY_NUM, Request.VALUE_NUM));
	}

	/** Loads the templates of type-temp-list for the given parameters into the list view. */
	public static class TempListTask extends AsyncTask<NameValuePair, Void, List<BaseItemBean>> {
		private final ListView listView;

		public TempListTask(ListView listView) {
			this.listView = listView;
		}

		@Override
		protected List<BaseItemBean> doInBackground(NameValuePair... params) {
			try {
				BaseEntity<MovieBookInfo> entity = ParseJson.parseInfo(MovieBookHttpAction.getTempListByType(params),
						new TypeToken<BaseEntity<MovieBookInfo>>() {
						}.getType());
				if (entity != null && entity.getCode() == 0 && entity.getInfo() != null
						&& entity.getInfo().getData() != null) {
					return new ArrayList<BaseItemBean>(entity.getInfo().getData());
				}
			} catch (ApiException e) {
				Logger.d("TempListTask", e.toString());
			} catch (JsonParseException e) {
				Logger.d("TempListTask", e.toString());
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<BaseItemBean> result) {
			if (result == null) {
				Toast.makeText(listView.getContext(), R.string.getData_failure, Toast.LENGTH_SHORT).show();
			} else {
				listView.setAdapter(new MovieBookListAdapter(listView.getContext(), result, null));
			}
		}
	}
}
