package com.zalvafen.video.sxzg;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.http.ResponseCallback;
import com.zalvafen.net.search.SearchApi;
import com.zalvafen.net.search.SearchApiImpl;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.beans.VideoEntity;
import com.zalvafen.video.sxzg.fragment.FragmentRecommendHelper;
import com.zalvafen.video.sxzg.fragment.adapter.MovieGridAdapter;
import com.zalvafen.video.sxzg.util.AppConfig;
import com.zalvafen.video.sxzg.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The vertical (poster) list of a list click (imgtype 2): the programmes that clickParam's
 * "k=v&k=v" query finds, in a grid of covers, a page more each time the end is reached; a tap
 * opens the detail page as ComplexListActivity does.
 */
public class MovieListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private static final int PAGE_SIZE = 18;
	private final List<VideoEntity.VidoeInfo.VideoBean> videos = new ArrayList<VideoEntity.VidoeInfo.VideoBean>();
	private final SearchApi searchApi = new SearchApiImpl();
	private MovieGridAdapter adapter;
	private String clickParam;
	private int pageNo = 0;
	private int total;
	private boolean loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.movie_list_activity);
		((TextView) findViewById(R.id.ty_title_tv)).setText(getIntent().getStringExtra("title"));
		clickParam = getIntent().getStringExtra("clickParam");
		findViewById(R.id.title_back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		GridView grid = (GridView) findViewById(R.id.movie_list_grid);
		adapter = new MovieGridAdapter(this, videos);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
		grid.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int count) {
				if (count > 0 && first + visible >= count && videos.size() < total) {
					loadPage();
				}
			}
		});
		loadPage();
	}

	private void loadPage() {
		if (loading) {
			return;
		}
		loading = true;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (!TextUtils.isEmpty(clickParam)) {
			for (String pair : clickParam.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.add(new BasicNameValuePair(pair.substring(0, eq), pair.substring(eq + 1)));
				}
			}
		}
		String[] fields = { "title", "contentId", "productId", "imgM7", "contentType", "categoryId" };
		searchApi.searchVideos("1", pageNo + 1, PAGE_SIZE, params, fields, true, new ResponseCallback<VideoEntity>() {
			@Override
			public void onRequestSuccess(int code, VideoEntity entity) {
				loading = false;
				if (entity.getInfo() != null && entity.getInfo().getData() != null) {
					pageNo++;
					total = entity.getInfo().getTotal();
					videos.addAll(entity.getInfo().getData());
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onRequestFail(int code, Response resp) {
				loading = false;
				Toast.makeText(MovieListActivity.this, R.string.getData_failure, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onRequestCancel(int code) {
				loading = false;
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		VideoEntity.VidoeInfo.VideoBean video = videos.get(position);
		String categoryId = video.getCategoryId() == null ? "0" : video.getCategoryId();
		if (AppConfig.getInstance().getFreeProducts().get(video.getProductId()) != null || CommonUtils.checkLogin(this)) {
			Intent intent = new Intent(this, VideoDetailNewActivity.class);
			intent.putExtra("contentId", video.getContentId());
			intent.putExtra("clickParam", FragmentRecommendHelper.mapCodeToType(Integer.parseInt(categoryId),
					video.getContentType()));
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		searchApi.cancelRequest(17);
		super.onDestroy();
	}
}
