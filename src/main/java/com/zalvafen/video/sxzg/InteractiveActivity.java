/*
 * Shows interactive events on two pager pages: a "hot" page with three large event tiles and a
 * grid of further events, and a winners list page. initView starts an asynchronous list request,
 * and its success callback hands the tab data to onDataLoaded, which stores it in tabData and
 * builds the pages through initPages. initPages inflates both pages and fills them from tabData,
 * with tab 0 feeding the tiles and grid through bindActiveImages and tab 1 feeding the winners
 * list through setWinData. It then sizes the tiles to the screen and passes the views to the pager
 * adapter and indicator. A tile tap goes through onClick to openEvent, which chooses the screen
 * from the event's click type.
 */
package com.zalvafen.video.sxzg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalvafen.http.RequestCallback;
import com.zalvafen.http.interactive.InteractiveApi;
import com.zalvafen.http.interactive.InteractiveApiImpl;
import com.zalvafen.video.sxzg.adapter.ActiveListAdapter;
import com.zalvafen.video.sxzg.adapter.InteractiveFragmentAdapter;
import com.zalvafen.video.sxzg.adapter.WinListAdapter;
import com.zalvafen.video.sxzg.beans.InteractiveEntity;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.beans.staticbean.TabStaticEntity;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.DateUtils;
import com.zalvafen.video.sxzg.util.Logger;
import com.zalvafen.video.sxzg.util.StringUtils;
import com.zalvafen.video.sxzg.util.ViewStateHelper;
import com.zalvafen.view.ActiveImageView;
import com.zalvafen.view.MyGridView;
import com.zalvafen.view.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class InteractiveActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private TabPageIndicator tabIndicator;
	private ViewPager viewPager;
	private InteractiveFragmentAdapter pagerAdapter;
	private View hotView;
	private ActiveImageView activeImageOne, activeImageTwo, activeImageThree;
	private RelativeLayout rightBottomLayout;
	/**
	 * Index of the page selected first, which is the hot page because initPages adds it first.
	 */
	private final int defaultType = 0;
	private View winListView;
	private TabStaticEntity<ArrayList<InteractiveEntity.InteractiveListEntity>> tabData = null;
	/**
	 * Tab 0 events from index 3 onward, shown in the grid below the three tiles.
	 */
	public List<InteractiveEntity.InteractiveBean> extraActiveList;
	/**
	 * Tab 0 events left after removeExpired; stays null until bindActiveImages finds tab 0 data,
	 * and initPages treats null or empty as "show the empty message".
	 */
	private List<InteractiveEntity.InteractiveBean> activeBeans = null;
	private InteractiveApi dataLoader = null;
	private Context context;
	private TextView backButton;
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, or Android rejects it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.interactive_layout);
		// Kept so the anonymous callback and the static-style helpers can reach resources and
		// start activities.
		context = this;
		initView();
	}

	private void initView() {
		tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		viewPager = (ViewPager) findViewById(R.id.interactive_pager);
		backButton = (TextView) findViewById(R.id.title_back_btn);
		titleView = (TextView) findViewById(R.id.ty_title_tv);
		titleView.setText(getResources().getString(R.string.menu_interactive));

		tabIndicator.setOnPageChangeListener(this);
		backButton.setOnClickListener(this);
		dataLoader = new InteractiveApiImpl();
		String jsonPath = "/clt4/home/clt4/hd/hd201311/index.json";
		// The request returns later, so no pages exist until onRequestSuccess runs and calls
		// onDataLoaded.
		dataLoader.getInteractiveList(jsonPath, new RequestCallback() {

			@Override
			public void onRequestSuccess(int requstCode, Object data) {
				onEntityLoaded(requstCode, (TabStaticEntity<ArrayList<InteractiveEntity.InteractiveListEntity>>) data);
			}

			public void onEntityLoaded(int requestCode, TabStaticEntity<ArrayList<InteractiveEntity.InteractiveListEntity>> data) {
				if (String.valueOf(data.getAreaCode()) != null) {
					onDataLoaded(data);
				}
			}

			@Override
			public void onRequestFail(int requestCode, Response response) {
				// The error view reports the server message and code through the R.string.error
				// format, and its click listener is this activity.
				showErrorView(StringUtils.format(context.getString(R.string.error), response.getMsg(), response.getCode())).setOnClickListener(InteractiveActivity.this);
			}

		});

	}

	/**
	 * A null result skips page building entirely, so hotView stays null and onResume does not post
	 * the scroll-to-top message.
	 */
	public void onDataLoaded(TabStaticEntity<ArrayList<InteractiveEntity.InteractiveListEntity>> data) {
		this.tabData = data;
		if (this.tabData != null) {
			initPages();
		} else {
			showEmptyView(StringUtils.format(context.getString(R.string.empty), getResources().getString(R.string.menu_interactive)));
		}
	}

	/**
	 * Both pages must be inflated before bindActiveImages and setWinData, because those look up
	 * children of hotView and winListView, and bindActiveImages must run before the empty check so
	 * activeBeans is set.
	 */
	private void initPages() {
		LayoutInflater lf = LayoutInflater.from(this);
		hotView = lf.inflate(R.layout.interactive_hot_layout, null);
		winListView = lf.inflate(R.layout.interactive_win_list_layout, null);
		bindActiveImages();
		setWinData();
		activeImageOne = (ActiveImageView) hotView.findViewById(R.id.active_imgone);
		activeImageTwo = (ActiveImageView) hotView.findViewById(R.id.active_imgtwo);
		activeImageThree = (ActiveImageView) hotView.findViewById(R.id.active_imgthree);
		rightBottomLayout = (RelativeLayout) hotView.findViewById(R.id.right_layout_bottom);
		
		// A ViewStub can be inflated only once and is then replaced in the hierarchy, so a second
		// lookup returns null and the code falls back to finding the message view directly.
		if (activeBeans == null || activeBeans.size() == 0){//为空
			ViewStub viewStub = (ViewStub) hotView.findViewById(R.id.viewsub_empty);
			if (viewStub != null){
				View inflated  = viewStub.inflate();
				TextView tv = (TextView) inflated.findViewById(R.id.empty_message);
				tv.setText(StringUtils.format(context.getString(R.string.empty), getResources().getString(R.string.menu_interactive)));
			}else{
				TextView tv = (TextView) hotView.findViewById(R.id.empty_message);
				if (tv != null){
					tv.setText(StringUtils.format(context.getString(R.string.empty), getResources().getString(R.string.menu_interactive)));
					tv.setVisibility(View.VISIBLE);
				}
			}
			activeImageOne.setVisibility(View.GONE);
			activeImageTwo.setVisibility(View.GONE);
			activeImageThree.setVisibility(View.GONE);
			rightBottomLayout.setVisibility(View.GONE);
		}
		
		

		int margin = 3;
		// Two tile columns share the screen width minus three gaps of 6dp each; on a 720px screen
		// where dipToPx(6) is 12, width is (720 - 36) / 2 = 342.
		int width = (ViewStateHelper.getInstance().getScreenWidth() - CommonUtils.dipToPx(margin * 2) * 3) / 2;

		ViewGroup.LayoutParams imageViewParams_one = activeImageOne.getImageView().getLayoutParams();
		ViewGroup.LayoutParams imageViewParams_two = activeImageTwo.getImageView().getLayoutParams();
		ViewGroup.LayoutParams imageViewParams_three = activeImageThree.getImageView().getLayoutParams();

		imageViewParams_one.width = width;
		// The first tile keeps a 220:330 shape and the other two 220:130, so a 342px width gives
		// heights of 513 and 202 (integer division).
		imageViewParams_one.height = (width * 330) / 220;

		imageViewParams_two.width = width;
		imageViewParams_two.height = (width * 130) / 220;

		imageViewParams_three.width = width;
		imageViewParams_three.height = (width * 130) / 220;

		activeImageOne.getImageView().setLayoutParams(imageViewParams_one);
		activeImageTwo.getImageView().setLayoutParams(imageViewParams_two);
		activeImageThree.getImageView().setLayoutParams(imageViewParams_three);

		ViewGroup.LayoutParams imagePargramsone = activeImageOne.getLayoutParams();
		ViewGroup.LayoutParams imagePargramstwo = activeImageTwo.getLayoutParams();
		ViewGroup.LayoutParams imagePargramsthree = activeImageThree.getLayoutParams();

		// The outer tile views get the same width as their inner images so the tile frame matches
		// the picture.
		imagePargramsone.width = width;
		imagePargramstwo.width = width;
		imagePargramsthree.width = width;

		int wr = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY);
		int hr = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY);
		rightBottomLayout.measure(wr, hr);

		activeImageOne.setLayoutParams(imagePargramsone);
		activeImageTwo.setLayoutParams(imagePargramstwo);
		activeImageThree.setLayoutParams(imagePargramsthree);
		// Page order must match tab order in tabData: page 0 is the hot page (tab 0), page 1 the
		// winners list (tab 1).
		List<View> pages = new ArrayList<View>();
		pages.add(hotView);
		pages.add(winListView);

		pagerAdapter = new InteractiveFragmentAdapter(pages, this.tabData);
		viewPager.setAdapter(pagerAdapter);
		tabIndicator.setViewPager(viewPager);
		viewPager.setCurrentItem(defaultType);
		pagerAdapter.notifyDataSetChanged();
	}

	/**
	 * Fills the winners page from tab 1's data, or shows the no-data text and hides the list when
	 * that data is missing.
	 */
	public void setWinData() {
		Logger.debug("InteractiveActivity", "setWinData");
		ListView listView = (ListView) winListView.findViewById(R.id.interactive_win_list);
		TextView tv = (TextView) winListView.findViewById(R.id.interactive_winnerlist_nodata);
		WinListAdapter winAdapter = new WinListAdapter(this);
		listView.setAdapter(winAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		// Covers null tab data, fewer than two tabs, and a null or empty tab 1 list, in that order
		// so no getter runs on null.
		if (tabData == null || tabData.getTabs() == null || tabData.getTabs().size() < 2 || tabData.getTabs().get(1).getData() == null || tabData.getTabs().get(1).getData().size() < 1) {
			tv.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			return;
		}

		List<InteractiveEntity.InteractiveBean> tabs = tabData.getTabs().get(1).getData();
		tv.setVisibility(View.GONE);
		winAdapter.setData(tabs);

	}

	/**
	 * Walks the list from the end so remove(i) never shifts an element not yet checked; the list
	 * passed in is changed and returned. For [a expired, b, c expired], i=2 removes c, i=0 removes
	 * a, leaving [b].
	 */
	public List<InteractiveEntity.InteractiveBean> removeExpired(List<InteractiveEntity.InteractiveBean> orgList) {
		for (int i = orgList.size() - 1; i >= 0; i--) {
			if (DateUtils.isExpired(orgList.get(i).getEndTime())) {
				orgList.remove(i);
			}
		}
		return orgList;
	}

	/**
	 * Fills up to three tiles from the first unexpired tab 0 events and puts the rest in the grid.
	 * Each filled tile stores its bean as its tag, which onClick reads. A started event shows
	 * "playing"; otherwise the tile gets another background and "will play".
	 */
	public void bindActiveImages() {
		ActiveImageView imageView_one = (ActiveImageView) hotView.findViewById(R.id.active_imgone);
		ActiveImageView imageView_two = (ActiveImageView) hotView.findViewById(R.id.active_imgtwo);
		ActiveImageView imageView_three = (ActiveImageView) hotView.findViewById(R.id.active_imgthree);

		MyGridView myGrid = (MyGridView) hotView.findViewById(R.id.gv_active_list);
		ActiveListAdapter activeListAdapter = new ActiveListAdapter(context);
		myGrid.setAdapter(activeListAdapter);
		myGrid.setVerticalScrollBarEnabled(false);
		List<InteractiveEntity.InteractiveBean> tabs = new ArrayList<InteractiveEntity.InteractiveBean>();
		if (tabData != null && tabData.getTabs() != null && tabData.getTabs().size() > 0 && tabData.getTabs().get(0).getData() != null && tabData.getTabs().get(0).getData().size() > 0) {
			tabs = tabData.getTabs().get(0).getData();
			activeBeans = removeExpired(tabs);
			// Returning here also skips the click listeners and the grid, which is consistent with
			// initPages hiding every tile when activeBeans is empty.
			if (activeBeans == null || activeBeans.size() == 0) {
				return;
			}
			InteractiveEntity.InteractiveBean activeMainOne = activeBeans.get(0);
			if (activeMainOne != null) {
				imageView_one.setTag(activeBeans.get(0));
				imageView_one.setImage(activeMainOne.getCover());
				imageView_one.setActiveTitle(activeMainOne.getTitle());
				imageView_one.setActiveJoinNum(activeMainOne.getActivityjoin());
				// whether the activity is started
				if (CommonUtils.isStarted(activeMainOne.getStartTime())) {
					imageView_one.setActivePlayState(R.string.interactive_is_playing);
				} else {
					imageView_one.setActivePlayStateBackground(R.drawable.home_recommend_btn_04);
					imageView_one.setActivePlayState(R.string.interactive_will_play);
				}
			}

			if (activeBeans.size() >= 2) {
				InteractiveEntity.InteractiveBean activeMainTwo = activeBeans.get(1);
				if (activeMainTwo != null) {
					imageView_two.setTag(activeBeans.get(1));
					imageView_two.setImage(activeMainTwo.getCover());
					imageView_two.setActiveTitle(activeMainTwo.getTitle());
					imageView_two.setActiveJoinNum(activeMainTwo.getActivityjoin());
					// whether the activity is started
					if (CommonUtils.isStarted(activeMainTwo.getStartTime())) {
						imageView_two.setActivePlayState(R.string.interactive_is_playing);
					} else {
						imageView_two.setActivePlayStateBackground(R.drawable.home_recommend_btn_04);
						imageView_two.setActivePlayState(R.string.interactive_will_play);
					}
				}
			} else {
				// INVISIBLE rather than GONE keeps the empty slot's space so the layout does not
				// shift.
				imageView_two.setVisibility(View.INVISIBLE);
			}
			if (activeBeans.size() >= 3) {
				InteractiveEntity.InteractiveBean activeMainThree = activeBeans.get(2);
				if (activeMainThree != null) {
					imageView_three.setTag(activeBeans.get(2));
					imageView_three.setImage(activeMainThree.getCover());
					imageView_three.setActiveTitle(activeMainThree.getTitle());
					imageView_three.setActiveJoinNum(activeMainThree.getActivityjoin());
					// whether the activity is started
					if (CommonUtils.isStarted(activeMainThree.getStartTime())) {
						imageView_three.setActivePlayState(R.string.interactive_is_playing);
					} else {
						imageView_three.setActivePlayStateBackground(R.drawable.home_recommend_btn_04);
						imageView_three.setActivePlayState(R.string.interactive_will_play);
					}
				}
				// Only the third tile gets its listener inside this branch; the first two get
				// theirs below.
				imageView_three.setOnClickListener(this);
			} else {
				imageView_three.setVisibility(View.INVISIBLE);
			}

		}

		imageView_one.setOnClickListener(this);
		imageView_two.setOnClickListener(this);

		// The grid shows everything after the first three entries; with five entries, subList(3,
		// 5) yields the fourth and fifth. subList is a view backed by that list.
		if (this.tabData != null && this.tabData.getTabs() != null && this.tabData.getTabs().size() > 0 && this.tabData.getTabs().get(0).getData() != null && this.tabData.getTabs().get(0).getData().size() > 3) {
			extraActiveList = this.tabData.getTabs().get(0).getData().subList(3, this.tabData.getTabs().get(0).getData().size());
			activeListAdapter.setData(extraActiveList);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.active_imgone:
		case R.id.active_imgtwo:
		case R.id.active_imgthree:
			openEvent(context, (InteractiveEntity.InteractiveBean) v.getTag());
			break;
		case R.id.title_back_btn:
			finish();
		default:
			break;
		}
	}

	/** Click types 2 (web page) and 3 (native detail) open the event's detail page. */
	public static void openEvent(Context context, InteractiveEntity.InteractiveBean bean) {
		// A clickType that is not a number throws NumberFormatException, which is logged, and
		// nothing opens.
		try {
			if (Integer.valueOf(bean.getClickType()) == 2 || Integer.valueOf(bean.getClickType()) == 3) {
				Intent i = new Intent(context, InteractiveDetailActivity.class);
				i.putExtra("url", bean.getClickParam());
				i.putExtra("clickType", Integer.valueOf(bean.getClickType()));
				i.putExtra("title", bean.getTitle());
				context.startActivity(i);
			} else {
				bean.dealWithClickType(context, null);
			}
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
			Logger.error("InteractiveActivity", "clicktype Transformation error ");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// hotView is null until data has loaded; afterwards every resume resets the hot page's
		// scroll position.
		if (hotView != null) {
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Created during activity construction on the main thread, so messages run on the UI thread;
	 * message 0 scrolls the hot page's ScrollView to the top and redraws it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ScrollView sv = (ScrollView) hotView.findViewById(R.id.interactive_sv);
				sv.scrollTo(0, 0);
				hotView.invalidate();
				break;
			}
		};
	};

	@Override
	public void onPageScrollStateChanged(int arg0) {
		// Any change in pager scroll state resets the hot page to the top.
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
	}

	

}
