/*
 * Shows the detail of one event opened from openEvent, driven by the intent extras "url",
 * "clickType" and "title". Click type 2 loads the processed URL in the web view with a script
 * bridge. Click type 3 hides the web view, creates EventDetails1Fragment and runs
 * GetInteractiveDetailTask with the raw "url" extra. showDetail turns the first detail entry into
 * a RecommendArea for that fragment and adds the fragment. The web view is resumed, paused and
 * destroyed along with the activity.
 */
package com.zalvafen.video.sxzg;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvafen.video.sxzg.asynctasks.GetInteractiveDetailTask;
import com.zalvafen.video.sxzg.beans.InteractiveDetailEntity;
import com.zalvafen.video.sxzg.beans.RecommendArea;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.bridge.ProxyBridge;
import com.zalvafen.video.sxzg.fragment.EventDetails1Fragment;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.view.MyWebView;

import java.util.ArrayList;
import java.util.List;

public class InteractiveDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private MyWebView webView;
	private TextView backButton;
	private TextView titleView;
	private LinearLayout contentLayout;
	/**
	 * Created only on the type 3 path, so showDetail depends on loadContent having taken that path
	 * first.
	 */
	public EventDetails1Fragment eventFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interactive_activity);
		initViews();
		if (!TextUtils
				.isEmpty(this.getIntent().getStringExtra("title"))) {
			titleView.setText(this.getIntent().getStringExtra(
					"title"));
		}
		loadContent();
		
	}
	
	private void loadContent(){
		// Any other value, including the default 0, matches neither branch, so both views keep
		// their layout visibility.
		int clickType = getIntent().getIntExtra("clickType", 0);
		// Only the web page path uses this processed URL; the type 3 path passes the raw extra to
		// the task.
		String url = CommonUtils.processUrl(this, getIntent()
				.getStringExtra("url"));
		if (2 == clickType) {
			contentLayout.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			loadPage(url);
		} else if (3 == clickType) {
			contentLayout.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			eventFragment = new EventDetails1Fragment();

			new GetInteractiveDetailTask(this).execute(getIntent()
					.getStringExtra("url"));
		}
	}

	private void initViews() {
		backButton = (TextView) findViewById(R.id.title_back_btn);
		webView = (MyWebView) findViewById(R.id.interactive_activity_mywebview);
		titleView = (TextView) findViewById(R.id.ty_title_tv);
		contentLayout = (LinearLayout) findViewById(R.id.interactive_detail_content_layout);
		backButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			webView.setVisibility(View.GONE);
			webView.destroy();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumeWebView(webView);

	}

	/**
	 * WebView.onResume and onPause exist from API level 11, hence the annotation.
	 */
	@TargetApi(11)
	private void resumeWebView(WebView view) {
		if (view != null) {
			view.onResume();
		}
	}

	@TargetApi(11)
	private void pauseWebView(WebView view) {
		if (view != null) {
			view.onPause();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		pauseWebView(webView);
	}

	public void showDetail(InteractiveDetailEntity aData) {
		InteractiveDetailEntity data = aData;
		List<InteractiveDetailEntity.InteractiveDetailBean> detailList = data.getData();
		RecommendData detail = new RecommendData();
		// Only the first entry is used; an empty or null list still adds the fragment, just
		// without a recommend area.
		if (detailList != null && detailList.size() > 0) {
			detail.setCover(detailList.get(0).getCover());
			detail.setTitle(detailList.get(0).getTitle());
			detail.setDescription(detailList.get(0).getDescription());
			detail.setActivityId(detailList.get(0).getActivityId());
			detail.setRulepath(detailList.get(0).getRulepath());
			detail.setWinpath(detailList.get(0).getWinpath());
			detail.setIsSign(detailList.get(0).getIsSign());

			RecommendArea recommend = new RecommendArea();
			List<RecommendData> recoreList = new ArrayList<RecommendData>();
			recoreList.add(detail);
			recommend.setData(recoreList);
			eventFragment.setRecommendArea(recommend);
		}

		FragmentManager manager = getSupportFragmentManager();

		FragmentTransaction transaction = manager.beginTransaction();
		transaction.add(R.id.interactive_detail_content, eventFragment,
				"eventDetails1Fragment");
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		transaction.setTransitionStyle(R.style.Animations_PopDownMenu);
		// Allows the commit even after the activity state is saved, at the cost of losing the
		// change if that state is restored.
		transaction.commitAllowingStateLoss();

	}

	private void loadPage(String url) {
		// An empty URL falls back to a fixed default page.
		if (TextUtils.isEmpty(url)) {
			url = "http://portal.example";
		}

		// Exposes a ProxyBridge to the page's JavaScript under the name ClientProxy, before the
		// page loads.
		webView.addJavascriptInterface(new ProxyBridge(this), "ClientProxy");
		webView.loadUrl(url);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Offline, back closes the screen; online, it steps back in web history, or falls
			// through to default handling when there is none.
			if (!CommonUtils.isNetworkAvailable(this)) {
				finish();
			} else {
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					return super.onKeyUp(keyCode, event);
				}
			}
			handled = true;
			break;
		default:
			handled = super.onKeyUp(keyCode, event);
			break;
		}
		return handled;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_back_btn:
			finish();
			break;
		}
	}
}
