/*
 * Hosts a scrolling content fragment and lets the user switch to filtered video results. onCreate
 * reads the launch Intent, opens the ORMLite helper and channel DAO, builds the views and the
 * content fragment, then shows the filter button only when the product id maps to a known channel
 * filter. The filter button opens a FilterPopup whose callbacks store the chosen StaticBean list.
 * Each result then either returns to the content container or loads videos into a list or grid
 * filter fragment, picked by the "imgtype" value. fragmentContainer and filterContainer are
 * toggled so one of them is visible, and showing one filter fragment removes the other; when
 * contentType is 2 a background login stores the returned user id as the session token.
 */
package com.zalvafen.video.sxzg;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.zalvafen.moviebook.bean.UserBean;
import com.zalvafen.moviebook.http.MovieBookHttpAction;
import com.zalvafen.video.sxzg.beans.ActionReport;
import com.zalvafen.video.sxzg.beans.BaseEntity;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.beans.staticbean.ChannelFilter;
import com.zalvafen.video.sxzg.beans.staticbean.ChannelPullDownList;
import com.zalvafen.video.sxzg.beans.staticbean.StaticBean;
import com.zalvafen.video.sxzg.beans.staticbean.StaticClick;
import com.zalvafen.video.sxzg.db.ChannelDao;
import com.zalvafen.video.sxzg.db.DatabaseHelper;
import com.zalvafen.video.sxzg.fragment.AreacodeCommentFragment;
import com.zalvafen.video.sxzg.fragment.FilterGridFragment;
import com.zalvafen.video.sxzg.fragment.FilterListFragment;
import com.zalvafen.video.sxzg.fragment.update.ScrollLoadFragment;
import com.zalvafen.video.sxzg.reporter.ActionReporter;
import com.zalvafen.video.sxzg.util.AppConfig;
import com.zalvafen.video.sxzg.util.ApiException;
import com.zalvafen.video.sxzg.util.CollectionUtils;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.Logger;
import com.zalvafen.video.sxzg.util.ParamUtils;
import com.zalvafen.video.sxzg.util.StringUtils;
import com.zalvafen.view.ChannelPopupMenu;
import com.zalvafen.view.FilterPopup;
import com.zalvafen.view.KeyboardListenRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 复杂页面<br>
 *  1、内容碎片：ScrollLoadFragment
 *  2、过滤控件：FilterPopup
 */
public class ComplexActivity extends BaseActivity implements View.OnClickListener, FilterGridFragment.FilterCallback,
		FilterListFragment.FilterListCallback, FilterPopup.FilterPopupListener {
	
	/**
	 * Raw click parameter from the Intent, handed unchanged to the ScrollLoadFragment created in
	 * initViews.
	 */
	private String clickParam;
	/**
	 * Overwritten in onCreate from the "clickType" extra, with the same value 3 as the fallback
	 * when the extra is absent.
	 */
	public int clickType = 3;
	/**
	 * Set true in onResume and onRestoreInstanceState, and false in onSaveInstanceState and
	 * onDestroy.
	 */
	private boolean recordVisible = true;
	/**
	 * Read from the Intent extras in onCreate; a missing key yields 0, and only the value 2 makes
	 * requestLoginInfo start the login task.
	 */
	private int contentType = 0;
	/**
	 * Currently selected filter items. onFilterResult replaces the whole list, and closing a
	 * filter fragment clears it; the titles build the filter header text and the click params
	 * build the request.
	 */
	public ArrayList<StaticBean> staticBeans = new ArrayList<StaticBean>();
	
	/**
	 * Set by the popup through setFilterSelected; while true, a tap on the filter button does not
	 * open or re-show the popup.
	 */
	public boolean filterSelected = false;
	/**
	 * At most one of these two fragments is non-null: showListFilter removes and nulls the grid
	 * one, and showGridFilter does the same to the list one.
	 */
	public FilterListFragment listFilterFragment = null;
	public FilterGridFragment gridFilterFragment = null;
	/**
	 * Created on the first filter-button tap and set back to null when a filter fragment is
	 * closed, so the next tap builds a fresh popup.
	 */
	public FilterPopup filterPopup;
	//过滤图标
	public ImageView filterButton;
	/**
	 * Path of the channel filter matched by productId; while it is empty, the filter button never
	 * opens a popup.
	 */
	private String channelPath = "";
	/**
	 * 1 selects the list filter fragment, any other value the grid; onResume resets it to 2, and
	 * loadFilterPage overwrites it from "imgtype".
	 */
	private int imageType = 2;
	/**
	 * Pushed into StaticClick: 2 when the filter button is pressed, back to 1 in onPause.
	 */
	private int imageTypeDefault = 1;
	private String productId;
	
	private String title;
	private ImageView searchButton;
	private TextView backButton;
	private TextView titleText;
	private LinearLayout titleLayout;
	private LinearLayout titleContainer;
	/**
	 * 38 dp converted to pixels in onCreate; with a density of 2.0 it is 76.
	 */
	private int titleWidth;
	/**
	 * Obtained from OpenHelperManager in onCreate and released in onDestroy; every getHelper needs
	 * a matching releaseHelper.
	 */
	private OrmLiteSqliteOpenHelper dbHelper;
	private ChannelDao channelDb;
	private LinearLayout fragmentContainer;
	private LinearLayout filterContainer;
	

	// 添加评论相关的View
	public LinearLayout commentLayout;
	public Button commentSendButton;
	public EditText commentInput;
	/**
	 * Reports soft-keyboard state changes; state -2 hides the comment input bar.
	 */
	public KeyboardListenRelativeLayout rootLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置无标题窗口
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置布局
		setContentView(R.layout.complex_activity);

		// OpenHelperManager hands out a shared, reference-counted helper; the matching release
		// happens in onDestroy.
		dbHelper = OpenHelperManager.getHelper(ComplexActivity.this,DatabaseHelper.class);
		channelDb = new ChannelDao(dbHelper);
		// 计算标题栏文字宽度
		float density = CommonUtils.getDensity(this);
		titleWidth = (int) (38 * density);
		// 从Intent中解析点击参数、标题和点击类型
		clickParam = getIntent().getStringExtra("clickParam");
		title = getIntent().getStringExtra("title");
		clickType = getIntent().getIntExtra("clickType", 3);

		Bundle createBundle = getIntent().getExtras();
		// Extras must be present here, since getExtras returns null for an Intent without extras.
		contentType = createBundle.getInt("contentType");

		// initViews must run before initProductFilter, which uses the filterButton and
		// searchButton fields assigned there.
		initViews();
		// 初始化顶部过滤按钮
		initProductFilter();
		titleLayout=(LinearLayout)findViewById(R.id.tv_title_rl);
		// With a "series_id" extra, the second title bar (tv_title_rl) is used: the main title
		// container is hidden, and this bar shows the title extra and wires its own back button.
		// Without that extra, this bar is hidden.
		if (getIntent().hasExtra("series_id")){
			if (titleContainer!=null) {
				titleContainer.setVisibility(View.GONE);
				TextView tv = (TextView) titleLayout.findViewById(R.id.ty_title_tv);
				if (getIntent().hasExtra("title")){
					tv.setVisibility(View.VISIBLE);
					tv.setText(getIntent().getStringExtra("title"));
				}
				TextView back=(TextView) titleLayout.findViewById(R.id.title_back_btn);
				back.setOnClickListener(this);
			}
		}else{
			titleLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides the filter button when productId is blank or has no entry in AppConfig's channel
	 * filters, and re-anchors the search button to the parent's right edge to take its slot.
	 * Otherwise it keeps channelPath from the matched channel and shows the button.
	 */
	private void initProductFilter() {
		productId = getIntent().getStringExtra("productId");
		if (StringUtils.isBlank(productId)) {
			// 隐藏过滤按钮
			this.filterButton.setVisibility(View.GONE);
			// 改变搜索按钮位置
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.searchButton.getLayoutParams();
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			this.searchButton.setLayoutParams(lp);
		}else{
			// A missing key gives null here, which takes the else branch below.
			ChannelFilter.Channel channel = (ChannelFilter.Channel) AppConfig.getInstance().getChannelFilters().get(productId);
			if (channel!=null) {
				channelPath = channel.getPath();
				// 显示过滤按钮
				this.filterButton.setVisibility(View.VISIBLE);
			}else{
				this.filterButton.setVisibility(View.GONE);
				// 改变搜索按钮位置
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.searchButton.getLayoutParams();
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				this.searchButton.setLayoutParams(lp);
			}
		}
	}
	
	/**
	 * 连接所有的过滤项组名
	 * 
	 * @return 以"/"分隔的过滤项名称
	 */
	private String joinSelectedTitles() {
		// Items titled with the "all" string are skipped. For example, titles [Action, all, 2014]
		// give "Action/" at index 0, nothing at index 1 and "2014" at the last index, so the
		// result is "Action/2014".
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < staticBeans.size(); i++) {
			if (!getString(R.string.filter_all).equals(staticBeans.get(i).getTitle())) {
				buffer.append(staticBeans.get(i).getTitle());
				if (i != staticBeans.size() - 1) {
					buffer.append("/");
				}
			}
		}
		return buffer.toString();
	}
	
	
	/**
	 * Shows the content area and hides the filter area; it is the way back from filter results.
	 */
	private void showFragmentContainer() {
		// 显示内容，隐藏过滤控件
		fragmentContainer.setVisibility(View.VISIBLE);
		filterContainer.setVisibility(View.GONE);
	}
	
	/**
	 * Writes the joined titles into whichever filter fragment matches imageType. It is called on
	 * every filter result and whenever the popup is dismissed.
	 */
	private void updateFilterTitle() {
		if (imageType==1) {
			if (listFilterFragment!=null) {
				// 更新标题文字
				listFilterFragment.setFilterText(joinSelectedTitles());
			}
		}else{
			if (gridFilterFragment!=null) {
				// 更新标题文字
				gridFilterFragment.setFilterText(joinSelectedTitles());
			}
		}
	}

	/**
	 * commitAllowingStateLoss lets the removal run even after onSaveInstanceState without
	 * throwing; callers set the field to null afterwards.
	 */
	private void removeListFilter() {
		if (listFilterFragment!=null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.remove(listFilterFragment);
			fragmentTransaction.commitAllowingStateLoss();
		}
	}

	private void removeGridFilter() {
		if (gridFilterFragment!=null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.remove(gridFilterFragment);
			fragmentTransaction.commitAllowingStateLoss();
		}
	}
	
	/**
	 * Switches the screen to the list filter. It hides the content, shows the filter container,
	 * drops any grid fragment and adds the list fragment only if none exists yet. An existing
	 * fragment is reused but has its data and views reset on every call; init additionally asks it
	 * to show its content.
	 */
	private void showListFilter(boolean init) {
		fragmentContainer.setVisibility(View.GONE);
		filterContainer.setVisibility(View.VISIBLE);
		// 创建过滤器
		removeGridFilter();
		gridFilterFragment = null;
		if (listFilterFragment==null) {
			listFilterFragment = new FilterListFragment();
			listFilterFragment.setFilterListener(this);
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.ll_filter_fragment, listFilterFragment);
			fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			fragmentTransaction.commitAllowingStateLoss();
		}
		listFilterFragment.resetData();
		listFilterFragment.resetViews();
		if (init) {
			listFilterFragment.showContent();
		}
	}
	
	/**
	 * Same steps as showListFilter, with the roles of the grid and list fragments swapped.
	 */
	private void showGridFilter(boolean init) {
		fragmentContainer.setVisibility(View.GONE);
		filterContainer.setVisibility(View.VISIBLE);
		// 创建过滤器
		removeListFilter();
		listFilterFragment = null;
		if (gridFilterFragment==null) {
			gridFilterFragment = new FilterGridFragment();
			gridFilterFragment.setFilterListener(this);
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.ll_filter_fragment, gridFilterFragment);
			fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			fragmentTransaction.commitAllowingStateLoss();
		}
		gridFilterFragment.resetData();
		gridFilterFragment.resetViews();
		if (init) {
			gridFilterFragment.showContent();
		}
	}

	// 过滤页面加载视频列表
	private void loadFilterPage(Bundle args, boolean init) {
		// 获取界面类型
		imageType = args.getInt("imgtype");
	
		// 构建请求参数
		int page = args.getInt("pno");
		// Page number and page size come from the callback's Bundle; absent keys give 0.
		int pageSize = args.getInt("psize");
		String contentType = args.getString("contentType");
		// This local contentType string shadows the int field of the same name.
		List<NameValuePair> params = buildFilterParams(contentType);
		// 字段列表
		String[] fields = new String[] { 
			"title", 
			"description", 
			"contentId", 
			"productId", 
			"imgM7", 
			"himgM7", 
			"length", 
			"contentType", 
			"categoryId" 
		};
		
		// imageType 1 loads into the list fragment and any other value into the grid; the matching
		// show method runs first, so the fragment exists before loadVideos is called.
		if (imageType==1) {
			showListFilter(init);
			listFilterFragment.loadVideos("1", page, pageSize, params, fields, true);
		}else{
			showGridFilter(init);
			gridFilterFragment.loadVideos("1", page, pageSize, params, fields, true);
		}
		// The indicator is shown only when both the popup and its window exist.
		if (filterPopup!=null) {
			if (filterPopup.getPopupWindow()!=null) {
				// 显示过滤标志
				filterPopup.filterIndicator.setVisibility(View.VISIBLE);
			}
		}
	}
	
	// 构建过滤条件
	private List<NameValuePair> buildFilterParams(String contentType) {
		// Appends each non-blank click param followed by "&", so "a=1" and "b=2" become
		// "a=1&b=2&". The string is then handed to ParamUtils.parseParams with the "," separator
		// and the keys productId and categoryname.
		List<NameValuePair> params = null;
		// 参数列表
		StringBuilder buffer = new StringBuilder();
		for (StaticBean bean : staticBeans) {
			if (!StringUtils.isBlank(bean.getClickParam())) {
				buffer.append(bean.getClickParam());
				buffer.append("&");
			}
		}
		// 根据过滤的频道名称添加过滤条件
		params = ParamUtils.parseParams(buffer.toString(), ",", 
				new String[]{ "productId", "categoryname" });
		
		return params;
	}
	
	
	
	
	/**
	 * Only contentType 2 starts the asynchronous LoginTask.
	 */
	private void requestLoginInfo() {
		if(contentType == 2){
			new LoginTask().execute();
		}
	}

	/**
	 * Binds the title bar, both containers and the comment input views, and sets the title from a
	 * RecommendData "static_click" extra or the "title" extra. It then adds the ScrollLoadFragment
	 * with the click param and optional recommend id, and may start the login.
	 */
	private void initViews() {
		// 初始化搜索按钮
		this.searchButton = (ImageView) findViewById(R.id.btn_title_search);
		this.searchButton.setOnClickListener(this);
		// 初始化过滤按钮
		this.filterButton = (ImageView) findViewById(R.id.btn_title_filter);
		this.filterButton.setOnClickListener(this);
		
		this.titleContainer = (LinearLayout) findViewById(R.id.tv_title_rl_1);
		this.fragmentContainer = (LinearLayout) findViewById(R.id.complex_fragment_layout);
		this.filterContainer = (LinearLayout) findViewById(R.id.ll_filter_fragment);
		
		this.titleText = (TextView) findViewById(R.id.ty_title_tv_1);
		this.titleText.setOnClickListener(this);
		this.backButton = (TextView)findViewById(R.id.title_back_btn_1);
		this.backButton.setOnClickListener(this);
		
		commentLayout = (LinearLayout) this.findViewById(R.id.comment_input_lin);
		commentInput = (EditText) this.findViewById(R.id.comment_input_et);
		commentSendButton = (Button) this.findViewById(R.id.comment_sender_btn);
		rootLayout = (KeyboardListenRelativeLayout) this.findViewById(R.id.re_layout);
		rootLayout.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.OnKeyboardStateChangedListener() {
			@Override
			public void onKeyboardStateChanged(int state) {
				switch (state) {
				// 键盘收起时隐藏评论输入框
				case -2:
					commentLayout.setVisibility(View.GONE);
					break;
				default:
					break;
				}

			}

		});
		if (getIntent().hasExtra("static_click")){
			// getClass().equals matches only RecommendData itself, not subclasses; a RecommendData
			// with an empty title leaves the layout's title text unchanged.
			if (getIntent().getParcelableExtra("static_click").getClass().equals(RecommendData.class)) {
				RecommendData rd=getIntent().getParcelableExtra("static_click");
				if (!TextUtils.isEmpty(rd.getTitle()))
					titleText.setText(rd.getTitle());
			}else{
				if (getIntent().hasExtra("title")) {
					titleText.setText(getIntent().getStringExtra("title"));
				}
			}
		}
		// 初始化浏览推荐的视频
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		ScrollLoadFragment updateRecommendFragment = new ScrollLoadFragment();
		updateRecommendFragment.setClickParam(clickParam);
		// Null when the Intent has no "recommendid" extra.
		String recommendid=getIntent().hasExtra("recommendid")?getIntent().getStringExtra("recommendid"):null;
		updateRecommendFragment.setRecommendId(recommendid);
		transaction.add(R.id.complex_fragment_layout, updateRecommendFragment);
		transaction.commitAllowingStateLoss();
		// Gives the fragment this activity's comment bar, input and send button through
		// commentCallback.
		updateRecommendFragment.setCommentInputViews(commentCallback);
		
		requestLoginInfo();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
	@Override
	protected void onPause() {
		// Restores the default image type in StaticClick each time the screen leaves the
		// foreground.
		imageTypeDefault=1;
		StaticClick.setImageTypeDefault(imageTypeDefault);
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		recordVisible = false;
		super.onSaveInstanceState(outState);
	}


	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		recordVisible = true;
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onResume() {
		// Every resume resets imageType to 2, the grid case, until the next filter result sets it
		// again.
		imageType=2;
		recordVisible = true;
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always finishes the activity directly and consumes the event, without going through
		// the superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_search:
			dismissPopup();
			// "搜索"消息
			startActivity(new Intent(this, SearchActivity.class));

			break;
		case R.id.title_back_btn:
			dismissPopup();
			// 收起键盘
			CommonUtils.hideSoftInput(v);
			// 返回
			finish();
			break;
		case R.id.title_back_btn_1:
			CommonUtils.hideSoftInput(v);
			// 返回
			finish();
			break;
		case R.id.ty_title_tv_1:
			dismissPopup();
			// 上报用户行为收集数据
			ActionReport reportClick = new ActionReport(74, null);
			ActionReporter.getInstance().getReports().add(reportClick);
			// 频道列表
			List<ChannelPullDownList.ChannelPullDown> channels = null;
			if (channelDb!=null) {
				channels = channelDb.queryChannels();
			}
			// With no DAO or no stored channels, no channel menu is shown.
			if(CollectionUtils.isEmpty(channels)) {
				return;
			}
			int h = titleContainer.getHeight();
			int th = titleText.getHeight();
			// Half the gap between the container and title heights, in dp, minus 2. For example, a
			// 100px container and a 60px title leave 40px; if pxToDip turns that into 20, the
			// offset is 10 - 2 = 8.
			int yOffset = CommonUtils.pxToDip(h - th) / 2 - 2;
			new ChannelPopupMenu(ComplexActivity.this, titleText, 
					yOffset, channels, titleText.getText().toString());
			break;
		case R.id.btn_title_filter:
			// Turns the icon red and sets StaticClick's default image type to 2; the dismiss
			// listener below turns the icon back.
			imageTypeDefault=2;
			StaticClick.setImageTypeDefault(imageTypeDefault);
			filterButton.setBackgroundResource(R.drawable.filter_title_red);
			// 显示过滤列表
			if (!filterSelected && !StringUtils.isBlank(channelPath)) {
				if (filterPopup==null) {
					filterPopup = new FilterPopup(this, titleContainer, channelPath, this);
					if (filterPopup.getPopupWindow()!=null) {
						filterPopup.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
							@Override
							public void onDismiss() {
								updateFilterTitle();
								filterButton.setBackgroundResource(R.drawable.filter);
							}
						});
					}
				}else{
					if (filterPopup.getPopupWindow()!=null) {
						filterPopup.getPopupWindow().showAsDropDown(titleContainer);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		recordVisible = false;
		if(null != this.commentInput){
			CommonUtils.hideSoftInput(commentInput);
		}

		// 释放数据库连接资源
		if (dbHelper != null) {
			// releaseHelper pairs with the getHelper in onCreate; nulling dbHelper keeps a second
			// pass from releasing again.
			OpenHelperManager.releaseHelper();
			dbHelper = null;
		}

		super.onDestroy();
	}

	@Override
	public void onGridFilterBack() {
		// 关闭过滤结果，显示原内容
		filterPopup = null;
		showFragmentContainer();
		staticBeans.clear();
		// 移除原有过滤器
		removeGridFilter();
		gridFilterFragment = null;
	}

	@Override
	public void onListFilterBack() {
		// 关闭过滤结果，显示原内容
		filterPopup = null;
		showFragmentContainer();
		staticBeans.clear();
		// 移除原有过滤器
		removeListFilter();
		listFilterFragment = null;
	}
	
	@Override
	public void onDataLoaded() {
	}

	@Override
	public void onDataFailed() {
	}

	@Override
	public void onFilterItemChanged() {
		// Item change, reset, confirm and close all hide the indicator; confirm and close also
		// dismiss the popup.
		hideFilterCount();
	}

	@Override
	public void onFilterConfirmed() {
		hideFilterCount();
		dismissPopup();
	}

	@Override
	public void onFilterReset() {
		hideFilterCount();
	}

	@Override
	public void onFilterClosed() {
		hideFilterCount();
		dismissPopup();
	}
	
	/*
	 * 隐藏过滤标志
	 */
	private void hideFilterCount() {
		if (filterPopup!=null) {
			if (filterPopup.getPopupWindow()!=null) {
				// 隐藏过滤标志
				filterPopup.filterIndicator.setVisibility(View.GONE);
			}
		}
	}
	
	private void dismissPopup() {
		if (filterPopup!=null) {
			if (filterPopup.getPopupWindow()!=null) {
				// 隐藏过滤框
				filterPopup.getPopupWindow().dismiss();
			}
		}
	}

	// 过滤条件变化后的回调方法
	@Override
	public void onFilterResult(Bundle args, boolean init, boolean clear, ArrayList<StaticBean> staticBeans) {
		// The caller's list is stored by reference, not copied.
		this.staticBeans = staticBeans;
		updateFilterTitle();
		// clear returns to the content and keeps the new selections; otherwise the filtered page
		// is loaded with the given args.
		if (clear) {
			// 显示内容，隐藏过滤控件
			showFragmentContainer();
		}else{
			// 按条件过滤，加载视频
			loadFilterPage(args, init);
		}
	}

	@Override
	public void setFilterSelected(boolean filterSelected) {
		this.filterSelected = filterSelected;
	}


	/**
	 * Hands this activity's comment bar views to the content fragment, which asks for them through
	 * these getters.
	 */
	AreacodeCommentFragment.CommentInputViews commentCallback = new AreacodeCommentFragment.CommentInputViews() {
		@Override
		public EditText getInputEditText() {
			return commentInput;
		}

		@Override
		public LinearLayout getInputLayout() {
			return commentLayout;
		}

		@Override
		public Button getSendButton() {
			return commentSendButton;
		}

	};

	/**
	 * doInBackground runs the login request on a worker thread and parses the JSON as
	 * BaseEntity<UserBean>; an ApiException is turned into an entity with code -1 and the
	 * exception message. onPostExecute runs on the UI thread and passes the entity to
	 * handleLoginResult.
	 */
	private class LoginTask extends AsyncTask<Void, Void, BaseEntity<? extends Object>> {
		@Override
		protected BaseEntity<? extends Object> doInBackground(Void... voids) {
			BaseEntity<? extends Object> entity;
			try {
				// 请求登录
				String json = MovieBookHttpAction.login();
				// 解析Json
				entity = new Gson().fromJson(json, new TypeToken<BaseEntity<UserBean>>() {
				}.getType());
			} catch (ApiException e) {
				Logger.d("ComplexActivity", e.toString());
				entity = new BaseEntity();
				entity.setCode(-1);
				entity.setMsg(e.getMessage());
			}
			return entity;
		}

		@Override
		protected void onPostExecute(BaseEntity<? extends Object> result) {
			handleLoginResult(result);
		}

		protected void handleLoginResult(BaseEntity<? extends Object> result) {
			// Any non-zero code, including the -1 error entity, leaves the session token
			// untouched.
			if(result != null && result.getCode() == 0) {
				UserBean user = (UserBean) result.getInfo();
				if (user != null) {
					// 保存用户ID
					AppConfig.getInstance().setSessionToken(user.getUid());
				}
			}
		}
	}
	
}
