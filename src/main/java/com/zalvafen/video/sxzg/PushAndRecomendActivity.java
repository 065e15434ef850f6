/*
 * Hosts two embedded activities as swipeable pages: PushActivity and PushVideoRecomendActivity. A
 * LocalActivityManager starts each one with the same intent extras, and each decor view becomes
 * one ViewPager page. onResume, onPause and onDestroy forward to the manager so the embedded
 * activities follow this one's lifecycle. On creation the DLNA push picker is dismissed through
 * DlnaPushPresenter.
 */
package com.zalvafen.video.sxzg;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.zalvafen.video.sxzg.dlna.DlnaPushPresenter;

import java.util.ArrayList;
import java.util.List;

public class PushAndRecomendActivity extends BaseActivity implements
		View.OnClickListener{

	private Context context;

	/**
	 * Public and static, so other classes can reach the title status image of the most recently
	 * created instance without a reference to the activity.
	 */
	public static ImageView statusImage;
	
	private Bundle bundle;// Intent 传入的参数

	private LocalActivityManager activityManager = null;

	private ViewPager viewPager = null;

	private Button backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_recomment_layout);
		context = this;

		// The manager is created and given the saved state before initViewPager calls
		// startActivity on it.
		activityManager = new LocalActivityManager(this, true);
		activityManager.dispatchCreate(savedInstanceState);

		bundle = getIntent().getExtras();
		
		initView();
		initViewPager();
		DlnaPushPresenter.getInstance().dismissPicker();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The resume, pause and destroy calls are forwarded after the superclass call so the
		// embedded pages follow this activity's lifecycle.
		activityManager.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		activityManager.dispatchPause(isFinishing());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityManager.dispatchDestroy(isFinishing());
	}
	
	private void initView(){
		statusImage = (ImageView) findViewById(R.id.ib_title_statu);
		backButton = (Button) findViewById(R.id.btn_push_back);
		backButton.setOnClickListener(this);
	}

	/**
	 * 初始化ViewPager
	 */
	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.push_viewPager);

		ArrayList<View> views = new ArrayList<View>();

		Intent pushIntent = new Intent(context, PushActivity.class);
		// Both pages get the same extras; when the launch intent had none, their intents carry no
		// extras.
		if (bundle != null) {
			pushIntent.putExtras(bundle);
		}
		views.add(createTabView("A", pushIntent));
		
		Intent recomendIntent = new Intent(context, PushVideoRecomendActivity.class);// 关联推荐
		if (bundle != null) {
			recomendIntent.putExtras(bundle);
		}
		views.add(createTabView("B", recomendIntent));

		MyPagerAdapter adapter = new MyPagerAdapter(views);
		viewPager.setAdapter(adapter);
		// Page 0 is PushActivity, and page 1 is the recommendation page.
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}

	/**
	 * 创建Tab对应视图
	 */
	private View createTabView(String id, Intent intent) {
		// startActivity returns the embedded activity's Window. Its decor view is used as the page
		// content, keyed in the manager by id "A" or "B".
		return activityManager.startActivity(id, intent).getDecorView();
	}

	public class MyPagerAdapter extends PagerAdapter {

		List<View> views = new ArrayList<View>();

		/**
		 * Keeps the given list, so page positions follow its order: 0 for the push view and 1 for
		 * the recommendation view.
		 */
		public MyPagerAdapter(ArrayList<View> views) {
			this.views = views;
		}

		/**
		 * Pages are added and removed in the ViewPager, and each view is its own key object, so
		 * isViewFromObject compares them by identity.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position));
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, and restoreState ignores whatever it is given.
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_push_back:
			finish();
			break;
		default:
			break;
		}
	}
}
