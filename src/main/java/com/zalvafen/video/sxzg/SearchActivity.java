/*
 * Drives a search screen that switches between a start view and a results view, two fragments
 * sharing one container and the activity's EditText. Typing goes through a TextWatcher that asks
 * SearchApi for up to five suggestion words and shows them in a drop-down PopupWindow; submitting
 * saves the keyword to SearchHistoryDao and rebuilds the results fragment from a paging Bundle. A
 * category popup changes productId, which scopes both suggestions and searches and reruns the
 * search if results are showing. A Handler carries category loading, voice-recognition results and
 * picked suggestions back onto the UI thread. When launched with the area-code flag, the screen
 * opens straight on results and the back actions finish it at once.
 */
package com.zalvafen.video.sxzg;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.zalvafen.http.ResponseCallback;
import com.zalvafen.net.search.SearchApi;
import com.zalvafen.net.search.SearchApiImpl;
import com.zalvafen.video.sxzg.adapter.InputHintAdapter;
import com.zalvafen.video.sxzg.beans.BaseEntity;
import com.zalvafen.video.sxzg.beans.CategoryItemInfo;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.beans.SearchHistory;
import com.zalvafen.video.sxzg.beans.SearchWord;
import com.zalvafen.video.sxzg.db.DatabaseHelper;
import com.zalvafen.video.sxzg.db.SearchHistoryDao;
import com.zalvafen.video.sxzg.util.CollectionUtils;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.Logger;
import com.zalvafen.video.sxzg.util.ProductNameComparator;
import com.zalvafen.video.sxzg.util.ViewStateHelper;
import com.zalvafen.view.BasePopupWindow;
import com.zalvafen.view.ToastHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @Description 搜索界面
 * 
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set to this activity in onCreate and used as the Context for dialogs, the suggestion popup
	 * and the Play Store intent.
	 */
	public static Context appContext;

	public EditText searchInput;
	/** 左侧子分类选择按钮 */
	private TextView categoryButton;
	private Button backButton;
	private Button searchButton;
	
	
	private List<CategoryItemInfo> categories = new ArrayList<CategoryItemInfo>();
	/** 是否正在显示原始界面(搜索 热词 搜索历史) */
	public boolean isOriginalShown = false;
	/** 是否正在显示搜索结果界面 */
	public boolean isResultShown = false;
	/** 搜索结果界面 */
	private SearchResultFragment_new resultFragment;
	/** 搜索原始界面 */
	private SearchOriginalFragment originalFragment;
	/**
	 * Created by createHandler on both launch paths in onCreate; the suggestion adapter,
	 * onActivityResult and the category request all post to it, so it must exist before any of
	 * them run.
	 */
	private Handler handler;
	/**
	 * Mirrors the input's focus through the focus listener; afterTextChanged requests suggestions
	 * only while it is true.
	 */
	private boolean hasFocus = false;
	/**
	 * Timestamp in milliseconds of the last accepted search click, or -1 before the first one;
	 * read and updated only by isClickAllowed.
	 */
	private long lastClickTime = -1;
	private SearchHistoryDao historyDao;
	/**
	 * Kept by onTextChanged; when true the voice button acts as a second search button in onClick.
	 */
	public static boolean hasInputText = false;
	private ImageView clearButton;
	private ImageView voiceButton;
	ToastHelper dialog;
	/**
	 * Sent with every search Bundle and suggestion request; the category popup maps an empty or
	 * null category id back to "0".
	 */
	public String productId = "0"; // 所属产品ID，默认为全部
	/**
	 * Text of the last doSearch call; the category popup reuses it to rerun the search under a new
	 * productId.
	 */
	public String keyword;
	Boolean fromNotification = false;

	/** 是否由区号查询启动 */
	private boolean fromAreaCodeSearch = false;

	/**
	 * One list object shared with suggestAdapter, so responses must clear and refill it in place
	 * instead of replacing it.
	 */
	private List<String> suggestions = new ArrayList<String>();
	private InputHintAdapter suggestAdapter;
	private ListView suggestList;
	private PopupWindow suggestPopup;
	private SearchApi searchRequest = new SearchApiImpl();
	
	/**
	 * When false, the next non-empty edit closes the popup instead of requesting words;
	 * dismissSuggestions sets it back to true, so it suppresses only one edit.
	 */
	public boolean suggestEnabled = true;
	/** 分类数据 */
	private BaseEntity<ArrayList<CategoryItemInfo>> categoryEntity;

	/**
	 * Views are bound before the intent is read because the area-code branch hides categoryButton
	 * and restyles searchInput right away.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		appContext = this;
		historyDao = new SearchHistoryDao(OpenHelperManager.getHelper(this, DatabaseHelper.class));
		bindViews();

		// 是否由区号查询启动
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			fromAreaCodeSearch = bundle.getBoolean("isFromAreacodeSearchFragment");
		}

		// Area-code launches open straight on page 1 of results, 20 per page, with keyword,
		// contentType and productId copied from the extras; this path never posts message 0, so
		// categories are not loaded and the ToastHelper is not created.
		if (fromAreaCodeSearch) {
			createHandler();
			Bundle args = new Bundle();
			args.putInt("pno", 1);
			args.putInt("psize", 20);
			args.putString("keyword", bundle.getString("keyword"));
			args.putInt("contentType", bundle.getInt("contentType"));

			if (!TextUtils.isEmpty(productId)) {
				args.putString("productId", bundle.getString("productId"));
				productId = bundle.getString("productId");
			}
			// 区号查询时隐藏分类选择
			categoryButton.setVisibility(View.GONE);
			searchInput.setBackgroundResource(R.drawable.search_input_bg);
			showSearchResult(args);
		} else {
			if (bundle != null && bundle.containsKey("ACTION_NOTIFICATION")) {
				fromNotification = bundle.getBoolean("ACTION_NOTIFICATION");
			}

			createHandler();

			// Message 0 starts the category request; its reply comes back as message 1, which
			// builds the category list.
			handler.sendEmptyMessage(0);
			showSearchOriginal();
			dialog = new ToastHelper(appContext);
		}
	}

	/**
	 * 显示搜索原始页面<br>
	 * isOriginalShown 为true<br>
	 * isResultShown 为false
	 */
	public void showSearchOriginal() {
		// Flags go first so the back key and back button see the start view as current even before
		// the transaction commits.
		isOriginalShown = true;
		isResultShown = false;
		searchInput.clearFocus();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if (resultFragment != null) {
			ft.remove(resultFragment);
		}
		
		// The start fragment is made once and afterwards only shown again with its history
		// reloaded; showSearchResult hides it rather than removing it.
		if (originalFragment != null) {
			originalFragment.loadHistory();
			ft.show(originalFragment);
		} else {
			originalFragment = new SearchOriginalFragment();
			originalFragment.setSearchInput(searchInput);
			ft.add(R.id.ll_search_content, originalFragment, "searchOriginal");
		}
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft.setTransitionStyle(R.style.Animations_PopDownMenu);
		// commitAllowingStateLoss lets the switch happen after state has been saved, at the cost
		// of the change being lost if the activity is restored.
		ft.commitAllowingStateLoss();
	}

	/**
	 * 显示搜索结果页面<br>
	 * isOriginalShown 为 false<br>
	 * isResultShown 为true
	 */
	public void showSearchResult(Bundle args) {
		// Focus is cleared before the keyword is written because the focus listener empties the
		// input on focus loss; in the other order the keyword would be wiped.
		searchInput.clearFocus();
		if(!TextUtils.isEmpty(args.getString("keyword"))) {
			searchInput.setText(args.getString("keyword"));
		}
		isOriginalShown = false;
		isResultShown = true;
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if (originalFragment != null) {
			ft.hide(originalFragment);
		}
		// Each search drops the old results fragment and adds a new one built from args, so
		// nothing carries over from the previous query.
		if (resultFragment != null) {
			ft.remove(resultFragment);
		}
		resultFragment = new SearchResultFragment_new();
		resultFragment.setSearchArguments(args);
		resultFragment.setSearchInput(searchInput);
		ft.add(R.id.ll_search_content, resultFragment, "SearchResult");
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft.setTransitionStyle(R.style.Animations_PopDownMenu);
		ft.commitAllowingStateLoss();
	}

	@Override
	protected void onDestroy() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}

		if (suggestPopup != null) {
			dismissSuggestions();
			suggestPopup = null;
		}

		// Cancels the pending request on the shared searchRequest so a late reply does not reach
		// this destroyed activity.
		if (searchRequest != null) {
			searchRequest.cancelRequest(62);
		}

		super.onDestroy();
	}

	@Override
	protected void onResume() {
		Logger.debug("SearchActivity", "--> onResume");
		super.onResume();
	}

	/**
	 * Called right after the recognizer is started so the input holds focus when the spoken text
	 * arrives.
	 */
	protected void focusSearchInput() {
		searchInput.setFocusable(true);
		searchInput.setFocusableInTouchMode(true);
		searchInput.requestFocus();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 189 is the request code given to startActivityForResult in startVoiceRecognition; only
		// the first match is used, handed to message 2, which writes it and puts the cursor after
		// it.
		if (requestCode == 189 && resultCode == RESULT_OK) {
			ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			voiceButton.setImageResource(R.drawable.mic_icon_up);
			Logger.debug("SearchActivity", "matches.size() = " + matches.size());
			voiceButton.setImageResource(R.drawable.mic_icon_up);
			if (matches.size() > 0) {
				Message message = new Message();
				message.what = 2;
				message.obj = matches.get(0);
				handler.sendMessage(message);
			}
		} else if (requestCode == 189 && resultCode == RESULT_CANCELED) {
			voiceButton.setImageResource(R.drawable.mic_icon_up);
		} else if (requestCode == 189 && resultCode == RESULT_CANCELED) {
			voiceButton.setImageResource(R.drawable.mic_icon_up);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The popup takes searchInput.getWidth() as its width, which is zero until the view has
		// been laid out, so it is built here and rebuilt on every focus change along with its
		// adapter.
		initSuggestPopup();
	}

	private void bindViews() {
		backButton = (Button) findViewById(R.id.btn_search_back);
		categoryButton = (TextView) findViewById(R.id.btn_search_left);
		searchButton = (Button) findViewById(R.id.btn_search);
		voiceButton = (ImageView) findViewById(R.id.btn_search_voice);
		clearButton = (ImageView) findViewById(R.id.btn_search_clear);
		searchInput = (EditText) findViewById(R.id.et_search_input);
		searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean focus) {
				// Losing focus clears the text and hides the keyboard; callers that want text kept
				// must clear focus first and set the text afterwards.
				if (!focus) {
					searchInput.setText("");
					CommonUtils.hideSoftInput(v);
				}
				hasFocus = focus;
			}
		});
		// Right padding is a tenth of the width from ViewStateHelper, e.g. 108 px when it reports
		// 1080.
		searchInput.setPadding(0, 0, ViewStateHelper.getInstance().getScreenWidth() / 10, 0);
		backButton.setOnClickListener(this);
		categoryButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		voiceButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		searchInput.setOnClickListener(this);
		searchInput.addTextChangedListener(textWatcher);
	}

	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// An empty input shows the mic image on voiceButton; any text blanks that image and
			// shows the clear button.
			if (s.length() == 0) {
				hasInputText = false;
				voiceButton.setImageResource(R.drawable.btn_mic_bg);
			} else {
				hasInputText = true;
				voiceButton.setImageDrawable(null);
				clearButton.setVisibility(View.VISIBLE);
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String input = s.toString();
			if (input.length() > 0) {
				// Suggestions are requested only when enabled and the input has focus;
				// programmatic setText after clearFocus therefore never triggers a request.
				if(!suggestEnabled) {
					dismissSuggestions();
				}else if(hasFocus) {
					requestSuggestions(input);
				}
				
			} else if (input.length() == 0) {
				clearButton.setVisibility(View.GONE);
				dismissSuggestions();
			}

			// Runs after every edit, non-empty ones included: while the adapter holds no words,
			// the clear button is hidden again and the popup closed.
			if (suggestAdapter != null && suggestAdapter.getCount() == 0) {
				clearButton.setVisibility(View.GONE);
				dismissSuggestions();
			}
		}
	};
	
	/**
	 * 执行搜索<br>
	 * 并将搜索关键字存入数据库
	 */
	private void doSearch() {
		keyword = searchInput.getText().toString();
		// Empty input only shows a dialog; a few fixed keywords open other activities without
		// saving history; any other text is saved with the current time in milliseconds and
		// searched as page 1, 20 per page, under productId.
		if (TextUtils.isEmpty(keyword)) {
			new ToastHelper(appContext).showDialog(null, getString(R.string.plz_input_search_key), appContext.getString(R.string.ok), null,
					true);
		} else if ("TYSXDEBUG".equals(keyword)) {
			startActivity(new Intent(this, DebugInfoActivity.class));
			return;
		} else if ("TYSXBACKDOOR".equalsIgnoreCase(keyword.trim())){
			startActivity(new Intent(this, BackdoorActivity.class));
		}else if ("TYSXCHECK".equals(keyword)){
			startActivity(new Intent(this, CheckInfoActivity.class));
		} else {
			SearchHistory keywordInfo = new SearchHistory();
			keywordInfo.setContext(keyword);
			keywordInfo.setSearchTime(String.valueOf(System.currentTimeMillis()));
			historyDao.saveSearchHistory(keywordInfo);
			Bundle bundle = new Bundle();
			bundle.putInt("pno", 1);
			bundle.putInt("psize", 20);
			bundle.putString("keyword", keyword);
			if (!TextUtils.isEmpty(productId)) {
				bundle.putString("productId", productId);
			}
			showSearchResult(bundle);

		}
	}

	public void onSearchEmpty() {

	}

	/** 加载分类数据 */
	private void requestHotCategories() {
		// Success stores the entity and posts message 1 so buildCategoryList runs on the UI
		// thread; failures leave the list to the fallback entries built there.
		new SearchApiImpl().loadCategories("/clt4/home/clt4/search/sscpb/index.json", new ResponseCallback() {

			@Override
			public void onRequestFail(int requestCode, Response response) {
			}

			@Override
			public void onRequestSuccess(int requestCode, Object result) {
				handleCategoryResponse(requestCode, (BaseEntity<ArrayList<CategoryItemInfo>>) result);
			}

			public void handleCategoryResponse(int requestCode, BaseEntity<ArrayList<CategoryItemInfo>> entity) {
				if (entity != null) {
					categoryEntity = entity;
					handler.sendEmptyMessage(1);
				}
			}

		});
	}

	/** 处理分类列表数据 */
	private void buildCategoryList() {
		// Entries are appended, not replaced; if the server sent none, the fixed name/id pairs
		// below are used instead.
		if (categoryEntity != null) {
			categories.addAll(categoryEntity.getData());
		}
		// 没有获取到分类数据时
		// 则显示默认的分类数据
		if (categories.size() <= 0) {
			categories.add(new CategoryItemInfo("全部", "0"));
			categories.add(new CategoryItemInfo("怀旧经典", "53"));
			categories.add(new CategoryItemInfo("预告", "54"));
			categories.add(new CategoryItemInfo("幕后花絮", "55"));
			categories.add(new CategoryItemInfo("其他", "67"));
			categories.add(new CategoryItemInfo("天翼搜狐院线", "185"));
			categories.add(new CategoryItemInfo("动作", "3"));
			categories.add(new CategoryItemInfo("喜剧", "12"));
			categories.add(new CategoryItemInfo("爱情", "11"));
			categories.add(new CategoryItemInfo("恐怖", "36"));
			categories.add(new CategoryItemInfo("伦理", "49"));
			categories.add(new CategoryItemInfo("惊悚", "50"));
			categories.add(new CategoryItemInfo("战争", "51"));
			categories.add(new CategoryItemInfo("剧情", "43"));
			categories.add(new CategoryItemInfo("悬疑", "37"));
			categories.add(new CategoryItemInfo("奇幻", "38"));
			categories.add(new CategoryItemInfo("科幻", "42"));
			categories.add(new CategoryItemInfo("灾难", "57"));
			categories.add(new CategoryItemInfo("动画", "40"));
			categories.add(new CategoryItemInfo("歌舞", "39"));
			categories.add(new CategoryItemInfo("武侠", "52"));
			categories.add(new CategoryItemInfo("纪录片", "41"));
			categories.add(new CategoryItemInfo("冒险", "73"));
		}

		// After sorting with ProductNameComparator, one "全部" entry with a null id is put first;
		// the popup turns that null into productId "0". With the 23 fallback entries the list ends
		// at 24.
		Collections.sort(categories, new ProductNameComparator());
		List<CategoryItemInfo> data = new ArrayList<CategoryItemInfo>();
		data.addAll(categories);
		categories.clear();
		categories.add(new CategoryItemInfo("全部", null));
		categories.addAll(data);
		data.clear();
	}

	/** 开启语音输入 */
	private void startVoiceRecognition() {
		// Asks for free-form recognition with at most 6 results; if no activity handles the
		// intent, a dialog offers to open the store page and shows a toast if that fails too.
		try {
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

			// 最多返回的识别结果数
			intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 6);

			// 提示语
			intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_start));
			// 发送intent
			startActivityForResult(intent, 189);
		} catch (ActivityNotFoundException e) {
			new ToastHelper(appContext).showDialog(getString(R.string.speech_recognition), getString(R.string.speech_unavailable),
					getString(R.string.ok), getString(R.string.cancel), new ToastHelper.ButtonClickListener() {
				@Override
				public void btnRightClickListener(View view) {
				}

				@Override
				public void btnNeutralClickListener(View view) {

				}

				@Override
				public void btnLeftClickListener(View view) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.voicesearch"));
						appContext.startActivity(intent);
					} catch (android.content.ActivityNotFoundException anfe) { // 无法启动google play市场
						new ToastHelper(appContext).showToast(appContext.getString(R.string.share_remain), 0);
					}
				}

				@Override
				public void btnCloseClickListener(View view) {

				}
			}, true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search_back: // 返回
			// Area-code launches always finish; otherwise back from results returns to the start
			// view with an empty input, and back from the start view finishes.
			dismissSuggestions();
			if (fromAreaCodeSearch) {
				CommonUtils.hideSoftInput(v);
				removeFragments();
				finish();
				return;
			}
			CommonUtils.hideSoftInput(v);
			if (!isOriginalShown) {
				searchInput.setText("");
				showSearchOriginal();
				return;
			}
			removeFragments();
			finish();
			break;
		case R.id.btn_search_left: // 顶级分类按钮
			// The suggestion list is emptied and the popup closed before the category popup opens,
			// so the two popups never show together.
			suggestions.clear();
			suggestAdapter.notifyDataSetChanged();
			dismissSuggestions();
			SubMenuPopupWindow popup = new SubMenuPopupWindow(categoryButton);
			// Dismissing points the arrow down; onShow of the popup points it up.
			popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					setCategoryArrowDown();
				}
			});
			popup.show(0, 5);
			break;
		case R.id.btn_search:

			dismissSuggestions();
			// hasFocus is cleared so the setText inside showSearchResult does not start another
			// suggestion request; isClickAllowed then drops repeated taps.
			hasFocus = false;

			if (isClickAllowed()) {
				doSearch();
			}
			break;
		case R.id.btn_search_voice: // 语音输入按钮
			// With no text the button starts voice input; with text it searches straight away,
			// skipping isClickAllowed, then empties the input and restores the mic image.
			if (!hasInputText) {
				voiceButton.setImageResource(R.drawable.mic_icon_down);

				startVoiceRecognition();
				focusSearchInput();
			} else {
				doSearch();
				isOriginalShown = false;
				searchInput.setText("");
				hasInputText = false;
				voiceButton.setImageResource(R.drawable.btn_mic_bg);
			}
			break;
		case R.id.btn_search_clear: // 清除
			if (hasInputText && !TextUtils.isEmpty(searchInput.getText())) {
				searchInput.setText(""); // 清空输入框
			}
			break;

		default:
			break;
		}
	}

	private void setCategoryArrowUp() {
		Drawable dra = getResources().getDrawable(R.drawable.icon_triangle_up);
		dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
		categoryButton.setCompoundDrawables(null, null, dra, null);
	}

	private void setCategoryArrowDown() {
		Drawable dra = getResources().getDrawable(R.drawable.icon_triangle_down);
		dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
		categoryButton.setCompoundDrawables(null, null, dra, null);
	}

	/**
	 * 防止在短时间内快速操作
	 * 
	 * @return
	 */
	private boolean isClickAllowed() {
		// A click counts only if more than 500 ms have passed since the last accepted one: with
		// lastClickTime 10000, a click at 10300 is refused and leaves the stamp alone, while one
		// at 10600 passes and becomes the new stamp.
		if (lastClickTime == -1 || System.currentTimeMillis() - lastClickTime > 500) {
			lastClickTime = System.currentTimeMillis();
			return true;
		}
		return false;
	}

	/**
	 * Lays the categories out as wrapped rows of buttons; each button's tag is its index into
	 * categories, which onClick uses to pick productId.
	 */
	private class SubMenuPopupWindow extends BasePopupWindow implements View.OnClickListener {

		private int screenWidth;

		/** 构造函数 */
		public SubMenuPopupWindow(View button) {
			super(button);
			Logger.info("SearchActivity", "SubMenuPopupWindow --> Constructor");
		}

		@Override
		protected void onCreate() {
			Logger.info("SearchActivity", "SubMenuPopupWindow --> onCreate");
			screenWidth = ViewStateHelper.getInstance().getScreenHeight();
			LayoutInflater inflater = (LayoutInflater) anchor.getContext().getSystemService("layout_inflater");
			ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.popup_sub_menu, null);
			// Children from the inflated layout are removed so rows come only from categories, and
			// linesCount stays equal to the child count.
			contentView.removeAllViews(); // 清空
			LayoutParams haveline = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(screenWidth / 90, 0, 0, 0);
			Logger.info("SearchActivity", "ScreenWidth = " + screenWidth);
			int size = categories.size();

			int linesCount = 0; // 按钮显示行数

			for (int i = 0; i < size; i++) {
				int hasChildCount = contentView.getChildCount(); // 已经包含的子组件个数
				Button button = new Button(anchor.getContext());
				button.setText(categories.get(i).getProductName());
				button.setTextColor(anchor.getContext().getResources().getColor(R.color.black));
				button.setBackgroundResource(R.drawable.btn_seach_category_bg);
				button.setGravity(Gravity.CENTER);
				button.setTextSize(12.5f);
				button.setTextColor(android.graphics.Color.WHITE);
				button.setTag(i);
				// measure(0, 0) measures the button with unspecified size, so its width is known
				// before it joins the layout.
				button.measure(0, 0);
				button.setOnClickListener(this);
				int btnWidth = button.getMeasuredWidth();
				LinearLayout line = null;
				boolean addLine = false;

				// 是否需要添加一行
				if (hasChildCount > 0) { // 存在模块
					// The last row is linesCount - 1; a new row starts when the button is wider
					// than screenWidth minus that row's estimate. Example: screenWidth 1080 and a
					// row with two 100 px buttons, estimated at 440, leaves 640, so a 100 px
					// button stays on that row.
					if (contentView.getChildAt(linesCount - 1) instanceof LinearLayout) {
						line = (LinearLayout) contentView.getChildAt(linesCount - 1);
						int lineTextWidth = calculateLineWidth(line);
						Logger.debug("SearchActivity", "btnWidth = " + btnWidth + "; Text = " + button.getText().toString());
						Logger.debug("SearchActivity", "ScreenWidth - linetextwidth = " + (screenWidth - lineTextWidth));
						addLine = btnWidth > (screenWidth - lineTextWidth) ? true : false;
					}
				}
				Logger.debug("SearchActivity", "addLine = " + addLine);
				if (hasChildCount <= 0 || addLine) { // 需要添加模块
					line = new LinearLayout(anchor.getContext());
					line.setOrientation(LinearLayout.HORIZONTAL);
					line.setGravity(Gravity.CENTER);
					line.setBackgroundResource(R.drawable.search_sub_category);

					line.setPadding(0, 5, 0, 5);
					contentView.addView(line, haveline);
					linesCount++;
				}
				line.addView(button, params);
			}

			/*
			 * 调整按钮对齐方式: 如果某行的按钮总宽度小于模块宽度，则按钮左对齐
			 */
			for (int x = 0; x < linesCount; x++) {
				if (contentView.getChildAt(x) instanceof LinearLayout) {
					LinearLayout line = (LinearLayout) contentView.getChildAt(x);
					int lineWidth = calculateLineWidth(line);
					if (lineWidth < screenWidth / 20 * 19) {
						line.setPadding(screenWidth / 45, 5, 0, 5);
						line.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
					}
				}
			}

			setContentView(contentView);
		}

		@Override
		protected void onShow() {
			setCategoryArrowUp();
			super.onShow();
		}

		@Override
		public void onClick(View v) {
			if (v instanceof Button) {
				// The local keyword holds only the category name for the button label; the rerun
				// search uses the activity's keyword field from the last doSearch.
				int index = Integer.parseInt(((Button) v).getTag().toString());
				String keyword = categories.get(index).getProductName();
				productId = categories.get(index).getProductId();
				if (TextUtils.isEmpty(productId)) {
					productId = "0";
				}
				categoryButton.setText(keyword);
				Logger.info("SearchActivity", "--> productID" + productId);
				if (isResultShown) {
					Bundle bundle = new Bundle();
					bundle.putInt("pno", 1);
					bundle.putInt("psize", 20);
					bundle.putString("keyword", SearchActivity.this.keyword);
					if (!TextUtils.isEmpty(productId)) {
						bundle.putString("productId", productId);
					}
					showSearchResult(bundle);
				}
			}
			dismiss();
		}

		// 计算某一行的文本总宽度
		private int calculateLineWidth(ViewGroup line) {
			int lineWidthSum = 0;
			int size = line.getChildCount();
			for (int i = 0; i < size; i++) {
				if (line.getChildAt(i) instanceof Button) {
					Button child = (Button) line.getChildAt(i);
					lineWidthSum += child.getMeasuredWidth() * 2.2; // 按按钮测量宽度的2.2倍估算
				} else {
					break;
				}
			}
			Logger.debug("SearchActivity", "Line Measure Widths = " + lineWidthSum);
			return lineWidthSum;
		}
	}

	/**
	 * dismissFilter is called on the results fragment before it is removed, and this transaction
	 * uses plain commit, unlike the show methods.
	 */
	private void removeFragments() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if (originalFragment != null) {
			ft.remove(originalFragment);
		}
		if (resultFragment != null) {
			resultFragment.dismissFilter();
			ft.remove(resultFragment);
		}
		ft.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back on an area-code launch finishes at once; back from results removes them and returns
		// to the start view; back on the start view removes both fragments and finishes; other
		// keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && fromAreaCodeSearch) {
			removeFragments();
			finish();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK && !isOriginalShown) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			if (resultFragment != null) {
				resultFragment.dismissFilter();
				ft.remove(resultFragment);
				ft.commit();
			}
			showSearchOriginal();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK && isOriginalShown) {
			removeFragments();
			finish();
		} else if (keyCode == KeyEvent.KEYCODE_BACK && fromNotification) {
			removeFragments();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 初始化Handler对象
	 */
	private void createHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0: // 获取分类数据
					requestHotCategories();
					break;
				case 1: // 分类数据获取完成
					buildCategoryList();
					break;
				case 2: // 语音识别
					String voice = (String) msg.obj;
					if (!TextUtils.isEmpty(voice)) {
						searchInput.setText(voice);
						searchInput.setSelection(voice.length());
					}
					break;
				// A picked suggestion closes the popup, then focus is cleared before the text is
				// set so the focus listener does not wipe it and no new request starts.
				case 4097:
					dismissSuggestions(); // 点击了联想词
					Bundle data = new Bundle();
					data = msg.getData();
					String selectContent = data.getString("selectContent");
					searchInput.clearFocus();
					searchInput.setText(selectContent);
					break;
				default:
					break;
				}

			}
		};
	}

	private void initSuggestPopup() {
		View view = null;
		view = LayoutInflater.from(appContext).inflate(R.layout.search_input_content, null);
		suggestList = (ListView) view.findViewById(R.id.lv_search_input);
		suggestAdapter = new InputHintAdapter(appContext, handler, suggestions);
		suggestList.setAdapter(suggestAdapter);
		// The popup is built non-focusable so the input keeps focus and typing goes on while it
		// shows; outside touches close it.
		suggestPopup = new PopupWindow(view, searchInput.getWidth(), LayoutParams.WRAP_CONTENT, false);
		suggestPopup.setOutsideTouchable(true);
	}

	public void showSuggestions() {
		// Drops down under searchInput with no x offset and a y offset of -1.
		suggestPopup.showAsDropDown(searchInput, 0, -1);
	}

	private void dismissSuggestions() {
		suggestPopup.dismiss();
		suggestEnabled = true;
	}

	private void requestSuggestions(String input) {
		Bundle bundle = new Bundle();
		bundle.putString("search_word", input);
		bundle.putInt("search_word_length", 5);
		// Asks for 5 words matching input within productId; an empty or null reply returns without
		// touching the popup, and a failure only logs the code and message.
		searchRequest.searchWords(productId, 5, input, new ResponseCallback() {

			@Override
			public void onRequestSuccess(int requestCode, Object result) {
				handleSearchResponse(requestCode, (BaseEntity<ArrayList<SearchWord.SearchInfo>>) result);
			}

			public void handleSearchResponse(int requestCode, BaseEntity<ArrayList<SearchWord.SearchInfo>> entity) {
				if (entity == null || CollectionUtils.isEmpty(entity.getInfo())) {
					return;
				} else {
					List<String> words = new ArrayList<String>();
					for (SearchWord.SearchInfo info : entity.getInfo()) {
						words.add(info.getWord());
					}
					// Words replace the shared list in place, then the adapter is told and the
					// popup shown.
					if (!CollectionUtils.isEmpty(words)) {
						if (!CollectionUtils.isEmpty(suggestions)) {
							suggestions.clear();
						}
						suggestions.addAll(words);
						suggestAdapter.notifyDataSetChanged();
						showSuggestions();
					} else {
						dismissSuggestions();
					}
				}
			}

			@Override
			public void onRequestFail(int requestCode, Response response) {
				Logger.debug("SearchActivity", "Code :" + response.getCode() + "Msg :" + response.getMsg());
			}
		});
	}

}
