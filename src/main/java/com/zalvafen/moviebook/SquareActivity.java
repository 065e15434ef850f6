package com.zalvafen.moviebook;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalvafen.moviebook.bean.WorksBean;
import com.zalvafen.moviebook.constant.BundleKey;
import com.zalvafen.moviebook.http.MovieBookHttpAction;
import com.zalvafen.moviebook.http.Request;
import com.zalvafen.moviebook.parse.ParseJson;
import com.zalvafen.video.sxzg.BaseActivity;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.BaseEntity;
import com.zalvafen.video.sxzg.util.ApiException;
import com.zalvafen.video.sxzg.util.Logger;
import com.zalvafen.view.MyImageView;

import java.util.List;

/**
 * The square: the works users made public on the poster service; a row opens the work's detail.
 */
public class SquareActivity extends BaseActivity {

	/** The poster service's page of works. */
	static class WorksInfo {
		List<WorksBean> data;
	}

	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.moviebook_list_activity);
		findViewById(R.id.title_back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.moviebook_list);
		new AsyncTask<Void, Void, List<WorksBean>>() {
			@Override
			protected List<WorksBean> doInBackground(Void... voids) {
				try {
					BaseEntity<WorksInfo> entity = ParseJson.parseInfo(MovieBookHttpAction.getSquareWorks(),
							new TypeToken<BaseEntity<WorksInfo>>() {
							}.getType());
					return entity != null && entity.getInfo() != null ? entity.getInfo().data : null;
				} catch (ApiException e) {
					Logger.d("SquareActivity", e.toString());
				} catch (JsonParseException e) {
					Logger.d("SquareActivity", e.toString());
				}
				return null;
			}

			@Override
			protected void onPostExecute(List<WorksBean> works) {
				if (works == null) {
					Toast.makeText(SquareActivity.this, R.string.getData_failure, Toast.LENGTH_SHORT).show();
				} else {
					showWorks(works);
				}
			}
		}.execute();
	}

	private void showWorks(final List<WorksBean> works) {
		listView.setAdapter(new ArrayAdapter<WorksBean>(this, R.layout.search_result_item, works) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = convertView != null ? convertView : View.inflate(getContext(), R.layout.search_result_item, null);
				WorksBean work = getItem(position);
				((TextView) row.findViewById(R.id.tv_search_result_item_title)).setText(work.getWork_order_name());
				((TextView) row.findViewById(R.id.tv_search_result_item_desc)).setText(work.getWork_order_title());
				row.findViewById(R.id.tv_search_result_item_length).setVisibility(View.GONE);
				((MyImageView) row.findViewById(R.id.iv_search_result_item_img)).setImage(work.getImgM7());
				return row;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SquareActivity.this, MovieBookDetailActivity.class);
				intent.putExtra(BundleKey.MOVIEBOOK_VIDEO_FROM, 1);
				intent.putExtra(Request.KEY_WID, works.get(position).getWid());
				startActivity(intent);
			}
		});
	}
}
