/*
 * Shows a four-page help screen, each page a web view that loads a URL taken from string
 * resources, with a tab indicator over a ViewPager. onCreate reads the four URLs first and then
 * calls setupPages, which builds the pages, the tab names, the adapter and the indicator in
 * matching order, so page i and tab i line up. If the launching intent carries a "tag" extra, the
 * screen opens on the last page. The static isActive flag is set in onCreate and cleared in
 * onPause.
 */
package com.zalvafen.video.sxzg;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zalvafen.video.sxzg.beans.LiveInteractTab;
import com.zalvafen.video.sxzg.view.adp.ViewPagerAdapter;
import com.zalvafen.view.MyWebView;
import com.zalvafen.view.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Pager adapter over a list of ready-made views that the caller fills; each view is its own
	 * page key, so views must be set before the adapter is attached.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		public List<View> views;
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position), 0);
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == (object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}
	}
	/**
	 * Static, so other classes can read it; it is true from onCreate until the next onPause and is
	 * not set again in onResume.
	 */
	public static boolean isActive = false;
	private TextView backButton;
	private TextView titleView;
	private Context context;
	LayoutInflater inflater;
	private List<View> pageViews;
	ViewPagerAdapter pagerAdapter;
	private ViewPager viewPager;
	
	private String featuresUrl;//特色功能
	private String productUrl; //产品介绍
	/**
	 * URLs for the third and fourth pages, loaded in that order by setupPages.
	 */
	private String usageUrl; 
	private String faqUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.help_layout);
		context = this;
		// These must be read before setupPages, which loads them into the web views straight away.
		featuresUrl = this.getString(R.string.help_tsgn);
		productUrl  = this.getString(R.string.help_cpjs);
		usageUrl    = this.getString(R.string.help_syzd);
		faqUrl      = this.getString(R.string.help_cjwt);
		setupPages();
		isActive = true;
		isActive = true;
	}

	
	
	/**
	 * Inflates help_webview four times so each page gets its own MyWebView; pageViews and
	 * headernamelist must keep the same order because the adapter pairs them by index.
	 */
	private void setupPages() {
		inflater = getLayoutInflater();
		pageViews = new ArrayList<View>();
		View view = inflater.inflate(R.layout.help_webview,
				null);
		MyWebView functionIntroWebview = (MyWebView)view.findViewById(R.id.help_mywebview);
		// 设置是否可以进行数字缩放
		functionIntroWebview.getSettings().setBuiltInZoomControls(false);
		// Loading starts here, before the view is attached to the pager.
		functionIntroWebview.loadUrl(featuresUrl);
		View view2 = inflater.inflate(R.layout.help_webview,
				null);
		functionIntroWebview = (MyWebView)view2.findViewById(R.id.help_mywebview);
		// 设置是否可以进行数字缩放
		functionIntroWebview.getSettings().setBuiltInZoomControls(false);
		functionIntroWebview.loadUrl(productUrl);
		
		View view3 = inflater.inflate(R.layout.help_webview,
				null);
		functionIntroWebview = (MyWebView)view3.findViewById(R.id.help_mywebview);
		// 设置是否可以进行数字缩放
		functionIntroWebview.getSettings().setBuiltInZoomControls(false);
		functionIntroWebview.loadUrl(usageUrl);
		
		View view4 = inflater.inflate(R.layout.help_webview,
				null);
		functionIntroWebview = (MyWebView)view4.findViewById(R.id.help_mywebview);
		// 设置是否可以进行数字缩放
		functionIntroWebview.getSettings().setBuiltInZoomControls(false);
		functionIntroWebview.loadUrl(faqUrl);

		pageViews.add(view);
		pageViews.add(view2);
		pageViews.add(view3);
		pageViews.add(view4);
		

		LiveInteractTab tab = new LiveInteractTab();
		tab.setName("特色功能");
		LiveInteractTab tab1 = new LiveInteractTab();
		tab1.setName("产品介绍");
		LiveInteractTab tab2 = new LiveInteractTab();
		tab2.setName("使用指导");
		LiveInteractTab tab3 = new LiveInteractTab();
		tab3.setName("常见问题");
		
		List<LiveInteractTab> headernamelist = new ArrayList<LiveInteractTab>();
		headernamelist.add(tab);
		headernamelist.add(tab1);
		headernamelist.add(tab2);
		headernamelist.add(tab3);
		// Both lists hold four entries; if they differed in length or order, pages would carry the
		// wrong tab names.
		pagerAdapter = new ViewPagerAdapter(headernamelist, pageViews);

		viewPager = (ViewPager) this.findViewById(R.id.help_myviewpage);
		viewPager.setAdapter(pagerAdapter);
		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);

		// Binding follows setAdapter so the indicator can read the pager's pages when it builds
		// its tabs.
		indicator.setViewPager(viewPager);
		// Only the presence of the extra is checked and its value is ignored; index 3 is the
		// fourth page, which loads faqUrl.
		if(this.getIntent().hasExtra("tag")){//常见问题
			indicator.setCurrentItem(3);
		}
		
		backButton = (TextView) findViewById(R.id.title_back_btn);
		titleView = (TextView) findViewById(R.id.ty_title_tv);
		titleView.setText(getResources().getString(R.string.title_help));
		backButton.setOnClickListener(this);
		
	}



	@Override
	protected void onResume() {
		super.onResume();
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		isActive = false;
	}

	@Override
	public void onClick(View v) {
		// The back button is the only view handled; finish closes the screen.
		switch (v.getId()) {
		case R.id.title_back_btn:
			finish();
			break;

		default:
			break;
		}
	}
	
	
}
