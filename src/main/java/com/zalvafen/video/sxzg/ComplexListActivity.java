/*
 * Shows a paged list of videos found by a search built from the Intent's click parameter, with
 * pull-to-refresh at the top and load-more at the bottom. loadPage parses the click string into
 * name/value pairs, advances pageNo and asks SearchApi for 10 items. Results are appended to
 * videos, or replace them on refresh, and fed to a SearchResultAdapter created with the first
 * data. Failures, cancels and empty pages go through onDataLoaded(null), which rolls back or
 * resets pageNo and ends the active refresh.
 */
package com.zalvafen.video.sxzg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.zalvafen.http.ResponseCallback;
import com.zalvafen.net.search.SearchApi;
import com.zalvafen.net.search.SearchApiImpl;
import com.zalvafen.video.sxzg.adapter.SearchResultAdapter;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.beans.VideoEntity;
import com.zalvafen.video.sxzg.fragment.FragmentRecommendHelper;
import com.zalvafen.video.sxzg.util.AppConfig;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.Logger;
import com.zalvafen.view.LoadingDialog;
import com.zalvafen.view.PullToRefreshView;
import com.zalvafen.view.ToastHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ComplexListActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private Context context;
	private TextView backButton;
	private TextView titleText;
	private String title;
	private String clickParam;
	private ListView listView;
	private SearchResultAdapter adapter;
	public final int sortMode = 0;
	public final int sortOrder = 1;
	public final int sortType = 3;
	private PullToRefreshView refreshView;
	/**
	 * Last requested page. loadPage increments it before each request, so the first request asks
	 * for page 1; a header refresh sets it to 0 first.
	 */
	private int pageNo =0;
	public ArrayList<VideoEntity.VidoeInfo.VideoBean> videos = new ArrayList<VideoEntity.VidoeInfo.VideoBean>();
	/** 是否为下拉刷新 */
	public boolean refreshing = false;
	/**
	 * Always appended to the search parameters as the contentType value.
	 */
	private static final String CONTENT_TYPE = "0";
	/**
	 * Last row selected by key navigation; dispatchKeyEvent compares it with videos.size().
	 */
	private int footerPosition = 0;

	private LoadingDialog loadingDialog;

	/**
	 * Requests are cancelled by id 17 before each new search and when Back is pressed.
	 */
	private SearchApi httpHandler = new SearchApiImpl();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置无标题窗口
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置布局
		setContentView(R.layout.recommend_list_activity);
		this.context = this;

		// Shown until the first data or failure arrives; Back dismisses it, but returning false
		// lets the key event continue.
		loadingDialog = LoadingDialog.create(this, getString(R.string.loading_data));
		loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				return false;
			}
		});
		loadingDialog.show();
		// 从Intent中解析标题和点击参数
		title = getIntent().getStringExtra("title");
		clickParam = getIntent().getStringExtra("clickParam");
		initViews();

	}

	private void initViews() {
		this.backButton = (TextView) findViewById(R.id.title_back_btn);
		this.titleText = (TextView) findViewById(R.id.ty_title_tv);
		titleText.setText(title);
		listView = (ListView) findViewById(R.id.lv_info);
		refreshView = (PullToRefreshView) findViewById(R.id.pull_toRefresh);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);

		backButton.setOnClickListener(this);
		listView.setOnScrollListener(null);
		loadPage(pageNo);
	}

	/**
	 * Uses the field, pre-incremented, rather than the parameter: with pageNo at 2 it asks for
	 * page 3 and leaves pageNo at 3.
	 */
	private void loadPage(int pageNo) {

		// 构建查询参数
		List<NameValuePair> params = parseParams(clickParam);
		// 查询字段
		String[] fields = { "title", "description", "contentId", "productId",
				"himgM7", "length", "contentType", "categoryId" };
		// 获取查询结果
		requestVideoList("1", ++this.pageNo, 10, params, fields);
	}

	/**
	 * Splits on "&", then each piece on "=". For example, "a=1&b=&=c" gives a=1 and b=""; "=c" is
	 * dropped for its empty key, and "x=1=2" keeps only "1". A string without "&" yields no parsed
	 * pairs, only contentType.
	 */
	private List<NameValuePair> parseParams(String click) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (!TextUtils.isEmpty(click) && click.contains("&")) {
			// 开始分割click
			String[] clicks = click.split("&");
			if (clicks != null && clicks.length > 0) {
				for (int i = 0; i < clicks.length; i++) {
					// 解析click
					String aClick = clicks[i];
					if (!TextUtils.isEmpty(aClick) && aClick.contains("=")) {
						String[] parts = aClick.split("=");
						String key = parts[0];
						String value = parts.length > 1 ? parts[1] : "";
						if (!TextUtils.isEmpty(key)) {
							if (TextUtils.isEmpty(value))
								value = "";
							NameValuePair param = new BasicNameValuePair(key, value);
							params.add(param);
						}
					}
				}
			}
		}

		String contentType = CONTENT_TYPE;
		// 添加contentType过滤
		params.add(new BasicNameValuePair("contentType", contentType));

		return params;
	}

	// 向服务器请求视频列表
	public void requestVideoList(String msisdn, int pageNo, int pageSize, List<NameValuePair> params, String[] fields) {
		// Cancels any search still in flight so that only the newest response updates the list.
		httpHandler.cancelRequest(17);
		httpHandler.searchVideos(msisdn, pageNo, pageSize, params, fields, true, new ResponseCallback() {

			@Override
			public void onRequestSuccess(int code, Object respObj) {
				VideoEntity entity = (VideoEntity) respObj;
				handleSuccess(code, entity);
			}

			@Override
			public void onRequestFail(int code, Response resp) {
				onDataLoaded(null);
			}

			@Override
			public void onRequestCancel(int code) {
				onDataLoaded(null);
			}

			// A null result is ignored; a result without data is reported as a failure.
			public void handleSuccess(int type, VideoEntity result) {
				if (result != null) {

					// Each non-empty page is appended to videos, a refreshed first page replaces
					// them; an empty or missing page goes through the failure path.
					if (result.getInfo() != null && result.getInfo().getData() != null && result.getInfo().getData().size()  > 0) {
						if (refreshing) {
							videos.clear();
						}
						videos.addAll(result.getInfo().getData());
						// 向适配器中更新数据
						refreshAdapter();
					} else {
						onDataLoaded(null);
					}
				}
			}
		});
	}

	/**
	 * The first call creates the adapter on the shared videos list and sets the pause-on-scroll,
	 * click and selection listeners. Later calls just refresh through onDataLoaded(videos).
	 */
	@SuppressLint("SimpleDateFormat")
	public void refreshAdapter() {
		// 取消等待对话框
		if (loadingDialog != null) {
			loadingDialog.cancel();
			loadingDialog = null;
		}
		if (adapter == null) {
			adapter = new SearchResultAdapter(context, videos);
			adapter.setLazyLoadImage(false);
			PauseOnScrollListener onScrollListener = new PauseOnScrollListener(ImageLoader.getInstance(), true, true);
			listView.setOnScrollListener(onScrollListener);
			listView.setAdapter(adapter);

			// 列表条目点击
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					// A position at or past videos.size() is the row after the data, so a tap
					// there loads the next page.
					if (videos.size() > position) {
						Intent intent;
						// 非最后一个组件
						VideoEntity.VidoeInfo.VideoBean entity = videos.get(position);
						// 获取视频ID
						String contentId = entity.getContentId();
						// 产品类型
						String categoryId = entity.getCategoryId();
						// A missing category is treated as 0 before parsing.
						if (categoryId == null) {
							categoryId = "0";
						}
						int clickType = FragmentRecommendHelper.mapCodeToType(Integer.parseInt(categoryId),
								entity.getContentType());

						String productId = entity.getProductId();

						// Opens the detail screen only for products listed as free or when the
						// user is logged in.
						if (AppConfig.getInstance().getFreeProducts().get(productId) != null || CommonUtils.checkLogin(context)) {
							intent = new Intent();
							intent.setClass(context, VideoDetailNewActivity.class);
							intent.putExtra("contentId", contentId);
							intent.putExtra("clickParam", clickType);
							context.startActivity(intent);
						}
					} else {

						refreshing = false;
						loadPage(pageNo);
					}

				}
			});
			listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					footerPosition = position;

				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});

		} else {
			onDataLoaded(videos);
		}
	}

	/**
	 * 服务器数据加载完毕，加载失败时结果为null
	 */
	public void onDataLoaded(List<VideoEntity.VidoeInfo.VideoBean> result) {
		// null means failure, and only the dialog and the refresh state are reset; a non-null list
		// means the adapter already holds the new data.
		if (result == null) {
			if (loadingDialog != null) {
				loadingDialog.cancel();
				loadingDialog = null;
			}
			// 结束刷新
			if (!refreshing) {
				// Undoes loadPage's increment so the next footer load retries the same page; for
				// example, a failure on page 3 sets pageNo back to 2.
				pageNo -= 1;
				refreshView.onFooterRefreshComplete();
				// 给出提示信息
				ToastHelper toastHelper = new ToastHelper(context);
				toastHelper.show(context.getResources().getString(R.string.getData_failure), Toast.LENGTH_SHORT);
			} else {
				// A failed refresh restarts from page 1 on the next request.
				pageNo = 0;
				refreshView.onHeaderRefreshComplete();
				// 给出提示信息
				ToastHelper toastHelper = new ToastHelper(context);
				toastHelper.show(context.getResources().getString(R.string.getData_failure), Toast.LENGTH_SHORT);
			}
		} else {
			adapter.notifyDataSetChanged();
			if (refreshing) {
				refreshView.onHeaderRefreshComplete(new SimpleDateFormat("yyyy/MM/dd HH:mm")
						.format(new Date(System.currentTimeMillis())));
			} else {
				refreshView.onFooterRefreshComplete(new SimpleDateFormat("yyyy/MM/dd HH:mm")
						.format(new Date(System.currentTimeMillis())));
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back also cancels the running search; the dialog is cancelled for any key.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			httpHandler.cancelRequest(17);
		}
		if (loadingDialog != null) {
			loadingDialog.cancel();
			loadingDialog = null;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 处理列表的按键事件
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Logger.info("tag", "list.size" + videos.size());
		Logger.info("tag", "footPos" + footerPosition);
		// With a D-pad, pressing centre while the selected row equals videos.size() loads the next
		// page. Only the key-down event triggers the load.
		if (footerPosition == videos.size() && KeyEvent.KEYCODE_DPAD_CENTER == event.getKeyCode()
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			loadPage(pageNo);
		}

		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// refreshing makes the next successful page replace videos, and pageNo 0 makes loadPage
		// request page 1.
		refreshing = true;
		pageNo = 0;
		loadPage(pageNo);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// A footer pull appends the next page rather than replacing the list.
		refreshing = false;
		loadPage(pageNo);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_btn:
			// 返回
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
