/*
 * Shows two grids of search suggestions: hot words fetched over the network and past searches read
 * from an ORMLite database. Tapping an item copies its text into the EditText given through
 * setSearchInput. Hot-word loading runs through the Handler: onCreateView posts
 * MSG_LOAD_HOT_WORDS, requestHotWords starts the request, and its callback stores the result and
 * posts a loaded or failed message, which fills the grid and stops the animation. History is read
 * synchronously in onCreateView, and the clear button deletes the records read by the last load.
 * The database helper is taken in onCreate and released in onDestroy.
 */
package com.zalvafen.video.sxzg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.zalvafen.http.ResponseCallback;
import com.zalvafen.net.search.SearchApiImpl;
import com.zalvafen.video.sxzg.adapter.HotWordAdapter;
import com.zalvafen.video.sxzg.adapter.SearchHistoryAdapter;
import com.zalvafen.video.sxzg.beans.BaseEntity;
import com.zalvafen.video.sxzg.beans.HotWordInfo;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.beans.SearchHistory;
import com.zalvafen.video.sxzg.db.DatabaseHelper;
import com.zalvafen.video.sxzg.db.SearchHistoryDao;
import com.zalvafen.video.sxzg.util.CollectionUtils;
import com.zalvafen.video.sxzg.util.Logger;
import com.zalvafen.view.MyGridView;
import com.zalvafen.view.ToastHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * The lint check is suppressed because the EditText comes through a setter rather than arguments,
 * so it is not restored when the system recreates the fragment with the no-arg constructor.
 */
@SuppressLint("ValidFragment")
public class SearchOriginalFragment extends Fragment implements View.OnClickListener {

	/**
	 * Prefix for the history log line in loadHistory.
	 */
	private final String tag = SearchOriginalFragment.class.getSimpleName();
	/******************************** view ******************************************/
	private EditText searchInput;
	// 热词
	private MyGridView hotWordGrid;
	private HotWordAdapter hotWordAdapter;
	// 热词动画
	private AnimationDrawable loadingAnimation;
	private ImageView hotWordsLoading;
	// 历史
	private MyGridView historyGrid;
	private SearchHistoryAdapter historyAdapter;
	private ProgressBar historyProgressBar;
	private ImageButton clearHistoryButton;
	/******************************** message ******************************************/
	private Handler handler;
	/**
	 * Values of Message.what dispatched in initHandler; each must differ from the others.
	 */
	private final int MSG_LOAD_HOT_WORDS = 0X0000;
	private final int MSG_HOT_WORDS_LOADED = 0X0001;
	private final int MSG_HOT_WORDS_FAILED = 0X0003;
	/******************************** data ******************************************/
	private Context context;
	/**
	 * The same list instance is refilled on every load, so the adapter and the item click listener
	 * read the current words by position.
	 */
	private LinkedList<HotWordInfo> hotWords = new LinkedList<HotWordInfo>();
	/**
	 * Replaced only by a non-null result, so a null result shows the previously stored entity
	 * again.
	 */
	private BaseEntity<ArrayList<HotWordInfo>> hotWordsEntity;
	private OrmLiteSqliteOpenHelper dbHelper;
	private SearchHistoryDao historyDao;
	private List<SearchHistory> searchHistories;
	/**
	 * Keywords in display order, which is the reverse of the order the DAO returns.
	 */
	private LinkedList<String> historyKeywords = new LinkedList<String>();
	/**
	 * Gates the success and failure toasts and is reset to false after every result.
	 */
	private boolean showResultToast;

	public SearchOriginalFragment() {
		super();
	}

	public void setSearchInput(EditText et) {
		searchInput = et;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// OpenHelperManager counts references to the shared helper, so this call is paired with
		// releaseHelper in onDestroy.
		dbHelper = OpenHelperManager.getHelper(getActivity().getBaseContext(), DatabaseHelper.class);
		historyDao = new SearchHistoryDao(dbHelper);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.search_original, container, false);
		// hot words
		hotWordGrid = (MyGridView) rootView.findViewById(R.id.gv_hot_movie);
		hotWordsLoading = (ImageView) rootView.findViewById(R.id.iv_search_hotwords_loading);
		// The ImageView's background must be an AnimationDrawable, or this cast throws
		// ClassCastException.
		loadingAnimation = (AnimationDrawable) hotWordsLoading.getBackground();
		// history
		historyProgressBar = (ProgressBar) rootView.findViewById(R.id.search_history_progressBar);
		historyGrid = (MyGridView) rootView.findViewById(R.id.gv_history_movie);
		clearHistoryButton = (ImageButton) rootView.findViewById(R.id.btn_search_history_del);
		clearHistoryButton.setOnClickListener(this);
		// The Handler is created here, on the main thread, so it is bound to the main looper.
		initHandler();
		// Posting defers the request until after onCreateView returns and runs it on the handler's
		// thread.
		handler.sendEmptyMessage(MSG_LOAD_HOT_WORDS);
		loadHistory();
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 请求和展示热词
	 */
	private void requestHotWords() {
		// 动画
		loadingAnimation.start();
		// 请求热词
		SearchApiImpl searchApi = new SearchApiImpl();

		// Both outcomes post a message rather than touch views, so UI work runs on the handler's
		// thread whatever thread invokes the callback.
		searchApi.loadHotWords("/clt4/ppb/sxzg/khdclt5dlapp/3/index.json", new ResponseCallback() {
			@Override
			public void onRequestSuccess(int flag, Object result) {
				// Unchecked cast; a result of another type throws ClassCastException here.
				onHotWordsLoaded(flag, (BaseEntity<ArrayList<HotWordInfo>>) result);
			}

			@Override
			public void onRequestFail(int flag, Response response) {
				handler.sendEmptyMessage(MSG_HOT_WORDS_FAILED);
			}

			public void onHotWordsLoaded(int flag, BaseEntity<ArrayList<HotWordInfo>> entity) {
				if (entity != null) {
					hotWordsEntity = entity;
				}
				// Sent even for a null entity; showHotWords then shows whatever entity was stored
				// before.
				handler.sendEmptyMessage(MSG_HOT_WORDS_LOADED);
			}
		});
	}

	private void showHotWords() {
		if (hotWords != null && !hotWords.isEmpty()) {
			hotWords.clear();
		}
		if (hotWordsEntity != null) {
			hotWords.addAll(hotWordsEntity.getData());
		}
		// With no words, the grid keeps its previous adapter, but the loading indicator below is
		// still hidden.
		if (hotWords != null && hotWords.size() > 0) {
			hotWordAdapter = null;
			hotWordAdapter = new HotWordAdapter(context, hotWords, searchInput);
			hotWordGrid.setAdapter(hotWordAdapter);
			hotWordGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					String searchPanel = hotWords.get(position).getKeyword();
					searchInput.setText(searchPanel);
					// Puts the cursor after the inserted keyword.
					searchInput.setSelection(searchPanel.length());
				}
			});
			hotWordAdapter.notifyDataSetChanged();
		}
		hotWordsLoading.setVisibility(View.GONE);
		loadingAnimation.stop();
	}

	public void loadHistory() {
		try {
			// Cleared first so repeated calls do not append duplicates.
			historyKeywords.clear();
			searchHistories = historyDao.getAllSearchHistories();
			Logger.log(tag, "History = " + searchHistories.toString());
			if (!CollectionUtils.isEmpty(searchHistories)) {
				// Reverses in place, e.g. DAO order [a, b, c] shows as c, b, a; the reversed list
				// is also what clearHistory later deletes.
				Collections.reverse(searchHistories);
				for (SearchHistory h : searchHistories) {
					// Null or empty entries are skipped, so historyKeywords can be shorter than
					// searchHistories.
					if (h != null && !TextUtils.isEmpty(h.getContext())) {
						historyKeywords.add(h.getContext());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		historyAdapter = new SearchHistoryAdapter(context, historyKeywords, searchInput);
		historyGrid.setAdapter(historyAdapter);
		historyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Each tap saves a new record stamped with the current milliseconds, but the grid is
			// not reloaded, so it changes only on the next loadHistory.
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				String history = historyKeywords.get(position);
				searchInput.setText(history);
				SearchHistory h = new SearchHistory();
				h.setContext(history);
				h.setSearchTime(String.valueOf(System.currentTimeMillis()));
				historyDao.saveSearchHistory(h);
				if (!TextUtils.isEmpty(history)) {
					searchInput.setSelection(history.length());
				}
			}
		});
		historyProgressBar.setVisibility(View.GONE);
	}

	private void clearHistory() {
		// Deletes exactly the records read by the last loadHistory; the displayed list is cleared
		// only when the DAO reports success.
		if (historyKeywords.size() > 0) {
			if (historyDao.deleteSearchHistories(searchHistories)) {
				historyKeywords.clear();
				historyAdapter.notifyDataSetChanged();
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search_history_del:
			clearHistory();
			break;
		default:
			break;
		}
	}

	private void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MSG_LOAD_HOT_WORDS:
					requestHotWords();
					break;
				case MSG_HOT_WORDS_LOADED:
					showHotWords();
					if (showResultToast) {
						new ToastHelper(context).show(context.getResources().getString(R.string.get_hotwords_success), Toast.LENGTH_SHORT);
					}
					showResultToast = false;
					break;
				case MSG_HOT_WORDS_FAILED:
					// Hides the indicator like the end of showHotWords but leaves the grid's
					// current words untouched.
					hotWordsLoading.setVisibility(View.GONE);
					loadingAnimation.stop();
					if (showResultToast) {
						new ToastHelper(context).show(context.getResources().getString(R.string.get_hotwords_fail), Toast.LENGTH_SHORT);
					}
					showResultToast = false;
					break;
				default:
					break;
				}
			}
		};
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops this fragment's reference taken in onCreate.
		OpenHelperManager.releaseHelper();
		dbHelper = null;
	}
}
