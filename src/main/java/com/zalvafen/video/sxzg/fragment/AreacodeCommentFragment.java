/*
 * Shows and posts comments for the live item found in a recommendation area. readLiveInfo takes
 * the content id and titles from the area's type-2 data into liveTab. LoadCommentsTask then
 * fetches pages of 10 comments into the shared comments list, and posts message 3 so the handler
 * runs refreshList on the list's adapter. The host must supply the area and the three input views
 * (setArea, setInputLayout, setSendButton, setInputEditText) before onCreateView, because that
 * method reads the area and wires the send button at once. Posting goes through SendCommentTask: a
 * plain send creates a top-level comment, while a Bundle stored in replyBundle by the adapter's
 * click listener turns the next send into a reply.
 */
package com.zalvafen.video.sxzg.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.api.HttpActions;
import com.zalvafen.video.sxzg.beans.BaseEntity;
import com.zalvafen.video.sxzg.beans.CommentInfo;
import com.zalvafen.video.sxzg.beans.CommentNew;
import com.zalvafen.video.sxzg.beans.LiveInteractTab;
import com.zalvafen.video.sxzg.beans.RecommendArea;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.listener.OnClickTypeListener;
import com.zalvafen.video.sxzg.fragment.adapter.CommentListAdapter;
import com.zalvafen.video.sxzg.util.ApiException;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.view.MyListView;
import com.zalvafen.view.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AreacodeCommentFragment extends BaseFragment implements
		View.OnClickListener {
	/**
	 * refreshList only proceeds while SUCCESS_FLAG equals 1 or NO_DATA_FLAG. Both fields are
	 * public, static and non-final, so a change made anywhere affects every instance.
	 */
	public static int SUCCESS_FLAG = 1;
	public static int NO_DATA_FLAG = -2;
	private LinearLayout inputLayout;
	private Button sendButton;
	private EditText inputEditText;

	/**
	 * The input views belong to the host. They are only stored here, and they are used once
	 * initViews runs and when comments are clicked.
	 */
	public void setInputLayout(LinearLayout layout) {
		inputLayout = layout;

	}

	public void setSendButton(Button button) {
		sendButton = button;

	}

	public void setInputEditText(EditText et) {
		inputEditText = et;
	}

	/**
	 * 模板数据
	 */
	private RecommendArea area;
	/**
	 * readLiveInfo dereferences this in onCreateView, so it must be set first.
	 */
	public void setArea(RecommendArea mArea){
		this.area = mArea;
	}
	/**
	 * Set only by readLiveInfo. While it is null or empty, loadComments does nothing.
	 */
	private String contentId;

	private MyListView commentList;
	private TextView moreButton;
	private TextView moreDataView;
	private ProgressBar loadingBar;
	private TextView titleName;
	private View headerView;
	private TextView inputEntry;
	/**
	 * Holds the pending reply target. While it contains "parentId", the send button posts a reply
	 * with it. Touching the header input removes that key, which makes the next send a new
	 * comment.
	 */
	public Bundle replyBundle = new Bundle();
	private LiveInteractTab liveTab = new LiveInteractTab();
	private CommentListAdapter commentAdapter;

	/**
	 * -1 until a load returns a total. It is compared with comments.size() to decide whether more
	 * pages exist.
	 */
	private int totalCount = -1;
	/**
	 * 查询评论页码
	 */
	private int pageIndex = 1;
	/**
	 * 表示刷新类型
	 */
	private int pendingFlag = 0;

	/**
	 * The adapter holds this same list. Every change to it must be followed by
	 * notifyDataSetChanged.
	 */
	public List<CommentNew> comments = new ArrayList<CommentNew>();

	/**
	 * Message 3 is the only one handled. LoadCommentsTask sends it after each load so the list
	 * updates through refreshList.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 3:
				// 更新评论列表
				refreshList();
				break;
			}
		}
	};

	/**
	 * Lazily creates the adapter over comments and attaches it to the list, which requires
	 * initViews to have run. The liveTab argument matters only on that first creation.
	 */
	public CommentListAdapter getOrCreateAdapter(LiveInteractTab liveTab) {
		if (commentAdapter == null) {
			commentAdapter = new CommentListAdapter(liveTab, getActivity(),
					comments, clickListener);
			commentList.setAdapter(commentAdapter);
		}
		return commentAdapter;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The header is inflated separately so initViews can add it to the list before any adapter
		// is set.
		View view = inflater.inflate(R.layout.fragment_new_comment, null, false);
		headerView = inflater.inflate(R.layout.comment_new_edittext, null);
		inputEntry = (TextView) headerView
				.findViewById(R.id.header_comment_input_et);
		// This must come before initViews, which takes the title text from liveTab.
		readLiveInfo();

		initViews(view);
		// 加载数据
		loadComments();
		return view;
	}

	private void loadComments() {
		if (!TextUtils.isEmpty(contentId))
			new LoadCommentsTask().execute(contentId);
	}

	/**
	 * Scans every data item, so when several have type 2 the last one wins. For example, with
	 * types [2, 1, 2], the third item supplies the id and titles. Both the id and the live id get
	 * the item's content value.
	 */
	public void readLiveInfo() {
		if (area.getData() == null || area.getData().size() == 0) {
			return;
		}
		for (int i = 0; i < area.getData().size(); i++) {
			if (((RecommendData) area.getData().get(i)).getType() == 2) {
				contentId = ((RecommendData) area.getData().get(i)).getContent();
				liveTab.setId(((RecommendData) area.getData().get(i)).getContent());
				liveTab.setLiveId(((RecommendData) area.getData().get(i)).getContent());
				liveTab.setLiveTitle(((RecommendData) area.getData().get(i)).getActivityname());
				liveTab.setName(((RecommendData) area.getData().get(i)).getName());
			}
		}

	}

	/**
	 * Runs on each load result. On the first call it creates the adapter; on later calls it
	 * notifies the adapter. An empty result leaves one CommentNew with level -99009 in the list,
	 * so the adapter always has a row. That entry also counts in the size comparisons with
	 * totalCount.
	 */
	private void refreshList() {
		if (SUCCESS_FLAG == 1
				|| SUCCESS_FLAG == NO_DATA_FLAG) {
			// 当表示为刷新评论数据时
			if (1 == pendingFlag) {
				pendingFlag = 0;
			}
			if (commentAdapter == null) {
				if (getActivity() != null) {
					commentAdapter = new CommentListAdapter(liveTab,
							getActivity(), comments, clickListener);
					commentList.setAdapter(commentAdapter);
				}

			} else {
				commentAdapter.notifyDataSetChanged();
				// Moves the list to the row that was last visible before the data changed.
				commentList.setSelection(commentList.getLastVisiblePosition());
			}
			// Re-enables the refresh control, which onClick disabled while the reload ran.
			moreButton.setEnabled(true);
			if (comments == null || comments.size() == 0) {
				CommentNew  cn = new CommentNew();
				cn.setLevel(-99009);
				comments.add(cn);
				if (commentAdapter==null&&getActivity() != null) {
					commentAdapter = new CommentListAdapter(liveTab,
							getActivity(), comments, clickListener);
					commentList.setAdapter(commentAdapter);
				}
			}
			updateFooter();
		}
	}

	/***
	 * 更新页脚
	 */
	public void updateFooter() {
		// The footer switches from the spinner to the "more" view once all comments are loaded, or
		// when the count is still -1 after a failed load. The toast appears only beyond 20
		// comments, i.e. past two pages of 10. For example, with a total of 25 and 25 comments
		// loaded, the toast is shown.
		if ((totalCount <= comments.size()) || comments == null
				|| comments.size() == 0) {
			if (comments.size() > 20) {
				new ToastHelper(getActivity()).show("数据全部加载完毕",
						Toast.LENGTH_SHORT);
			}
			loadingBar.setVisibility(View.GONE);
			moreDataView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 初始化View
	 * 
	 */
	private void initViews(View view) {
		commentList = (MyListView) view.findViewById(R.id.list_comment);

		view.findViewById(R.id.fragment_recommend_custom_title_layout)
				.setVisibility(View.VISIBLE);
		this.titleName = (TextView) view
				.findViewById(R.id.fragment_recommend_custom_title_name);
		this.moreButton = (TextView) view
				.findViewById(R.id.fragment_recommend_custom_title_more);
		// The title is shown only when readLiveInfo found a name.
		if (liveTab.getName() != null) {
			titleName.setVisibility(View.VISIBLE);
		}
		this.titleName.setText(liveTab.getName());
		moreButton.setVisibility(View.VISIBLE);
		moreButton.setText(getActivity().getResources().getString(
				R.string.refresh));
		moreButton.setOnClickListener(this);

		// 评论数据
		moreDataView = (TextView) view.findViewById(R.id.comment_more_data);
		loadingBar = (ProgressBar) view.findViewById(R.id.pro_comment_loading);
		moreDataView.setOnClickListener(this);
		// Touching the header input opens the host's input layout with an empty field, and drops
		// any reply target so the next send is a top-level comment. Returning false lets the touch
		// continue to normal handling.
		inputEntry.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 全部评论界面
				CommonUtils.showInput(inputLayout);
				inputLayout.setVisibility(View.VISIBLE);

				// 请求获取输入焦点
				inputEditText.requestFocus();
				// 强制清空输入框
				inputEditText.setText("");
				if (replyBundle.containsKey("parentId")) {
					replyBundle.remove("parentId");
				}
				return false;
			}

		});
		// The header is added here, before refreshList or getOrCreateAdapter sets any adapter.
		commentList.addHeaderView(headerView);
		sendButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment_sender_btn:
			// Hidden-keyboard toggling happens before validation, so it also runs for an empty
			// entry. Empty text shows a toast and sends nothing.
			String commit_Content = inputEditText.getText().toString().trim();
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getApplicationContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, 2);
			if (commit_Content == null || commit_Content.length() == 0) {
				inputEntry.requestFocus();
				new ToastHelper(getActivity()).show(getActivity().getString(
						R.string.commentnull), Toast.LENGTH_LONG);
				return;
			} else {
				// A reply reuses the Bundle from the adapter's click listener, which already holds
				// commentType 1, and adds the text to it. This path sends without a network check.
				if (replyBundle != null && replyBundle.containsKey("parentId")) {
					SendCommentTask asyncTask = new SendCommentTask();
					replyBundle.putString("comment", commit_Content);
					asyncTask.execute(replyBundle);

				} else {
					// The new-comment path is skipped without a network connection, and no message
					// is shown.
					if (CommonUtils.isNetworkAvailable(getActivity())) {
						Bundle bundle = new Bundle();
						// rid and liveid both carry the live id. No productId is put, so
						// sendComment reads null for it.
						bundle.putString("rid", liveTab.getId());
						bundle.putString("liveid", liveTab.getId());
						bundle.putString("title", liveTab
								.getLiveTitle());
						bundle.putInt("commentType", 1);
						bundle.putString("comment", commit_Content);
						new SendCommentTask().execute(bundle);
					}

				}

			}
			break;
		case R.id.fragment_recommend_custom_title_more:

			// Refresh reloads from page 1. The button stays disabled until refreshList re-enables
			// it.
			pageIndex = 1;
			Toast.makeText(
					getActivity(),
					getActivity().getResources().getString(R.string.refresh)
							+ "...", Toast.LENGTH_LONG).show();
			moreButton.setEnabled(false);
			loadComments();
			break;
		case R.id.comment_more_data:

			Toast.makeText(
					getActivity(),
					getActivity().getResources().getString(
							R.string.pull_to_refresh_refreshing_label),
					Toast.LENGTH_LONG).show();
			// 加载更多评论
			if (totalCount > comments.size()) {
				pageIndex++;
				moreDataView.setVisibility(View.GONE);
				loadingBar.setVisibility(View.VISIBLE);
				loadComments();
			} else {
				new ToastHelper(getActivity()).show(getActivity()
						.getResources()
						.getString(R.string.load_completed), Toast.LENGTH_SHORT);

			}
			break;
		default:
			break;
		}

	}

	/**
	 * The adapter passes a comment's Bundle here when that comment is clicked. With a network
	 * connection, the input is opened and the Bundle is kept as replyBundle with commentType 1.
	 * Without one, nothing happens. The field is initialised at construction, so it is ready
	 * before any adapter is built.
	 */
	OnClickTypeListener clickListener = new OnClickTypeListener() {

		@Override
		public void onClickType(Bundle bundle) {
			if (CommonUtils.isNetworkAvailable(getActivity())) {
				inputLayout.setVisibility(View.VISIBLE);
				CommonUtils.showInput(inputLayout);
				// 请求获取输入焦点
				inputEditText.requestFocus();
				// 强制清空输入框
				inputEditText.setText("");
				bundle.putInt("commentType", 1);
				// 保存回复参数，等待用户发表
				replyBundle = bundle;
			}
		}
	};

	/**
	 * Declares getters for the same three input views that the setters accept.
	 */
	public interface CommentInputViews {
		LinearLayout getInputLayout();

		Button getSendButton();

		EditText getInputEditText();
	}

	/**
	 * Ignores its parameter and reads contentId and pageIndex from the fragment when it runs. It
	 * also writes totalCount from the background thread.
	 */
	private class LoadCommentsTask extends
			AsyncTask<String, Integer, List<CommentNew>> {

		@Override
		protected void onPostExecute(List<CommentNew> result) {
			if (comments == null) {
				comments = new ArrayList<CommentNew>();
			}
			// Results from a later page are appended, and page-1 results replace the list. An
			// empty or failed load leaves the existing comments untouched and only restores the
			// footer.
			if (pageIndex > 1 && result != null && result.size() != 0) {
				comments.addAll(result);
				loadingBar.setVisibility(View.GONE);
				moreDataView.setVisibility(View.VISIBLE);
			} else if (result != null && result.size() != 0) {
				comments.clear();
				comments.addAll(result);
			} else if (result == null || result.size() == 0) {
				loadingBar.setVisibility(View.GONE);
				moreDataView.setVisibility(View.VISIBLE);
			}
			// 更新评论列表
			handler.sendEmptyMessage(3);
			super.onPostExecute(result);
		}

		@Override
		protected List<CommentNew> doInBackground(String... params) {
			HttpActions httpActions = new HttpActions(getActivity());

			String commentResult;
			try {
				// Requests page pageIndex with 10 comments per page. An ApiException is printed
				// and turned into a null result.
				commentResult = httpActions.getCommentList(getActivity(), contentId,
						1, pageIndex, 10);
				Gson gson = new Gson();
				BaseEntity<CommentInfo> baseEntity = gson
						.fromJson(
								commentResult,
								new TypeToken<BaseEntity<CommentInfo>>() {
								}.getType());
				if (baseEntity != null && baseEntity.getCommentList() != null) {
					totalCount = ((CommentInfo) baseEntity.getCommentList())
							.getTotal();
					return ((CommentInfo) baseEntity.getCommentList())
							.getData();

				}
			} catch (ApiException e) {
				e.printStackTrace();
			}

			return null;
		}
	}

	/**
	 * Posts one comment in the background and reports the outcome on the UI thread through
	 * onSendResult.
	 */
	public class SendCommentTask extends AsyncTask<Bundle, Void, Bundle> {
		@Override
		protected void onPostExecute(Bundle result) {
			onSendResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Bundle doInBackground(Bundle... params) {
			return sendComment(params);
		}

		/**
		 * Missing keys read as null, or 0 for commentType. The result Bundle carries the server's
		 * code and msg. When code is 0 and info is present, it also carries the parsed comment and
		 * any commentPositon. Network or JSON failures put only an "error" string.
		 */
		protected Bundle sendComment(Bundle... params) {
			Bundle params_bundle = null;
			if (params != null && params.length >= 1) {
				params_bundle = params[0];
				String productId = params_bundle.getString("productId");
				String rid = params_bundle.getString("rid");
				String comment = params_bundle.getString("comment");
				String title = params_bundle.getString("title");
				int commentType = params_bundle.getInt("commentType");
				String parentId = params_bundle.getString("parentId");

				Bundle result_bundle = new Bundle();
				try {
					String result = new HttpActions(getActivity()).addComment(
							getActivity(), productId, rid, comment, title,
							commentType, parentId);
					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.getInt("code");
					String msg = jsonObject.getString("msg");
					result_bundle.putInt("code", code);
					result_bundle.putString("msg", msg);
					if (code == 0) {
						if (!jsonObject.isNull("info")) {
							String info = jsonObject.getString("info");
							Gson gson = new Gson();
							CommentNew commentNew = gson.fromJson(info,
									CommentNew.class);
							result_bundle.putParcelable("commentNew",
									commentNew);
							if (params_bundle.containsKey("commentPositon")) {
								result_bundle.putInt("commentPositon",
										params_bundle.getInt("commentPositon"));
							}
						}
					}
				} catch (ApiException e) {
					result_bundle.putString("error", e.toString());
				} catch (JSONException e) {
					result_bundle.putString("error", e.toString());
				}
				return result_bundle;
			} else {
				// With no argument Bundle there is no result, and onSendResult then does nothing.
				return null;
			}

		}

		/**
		 * After a failure Bundle, "code" is absent and getInt returns 0, so such failures reach
		 * the error toast inside the code-0 branch. A non-zero code shows the server's code and
		 * msg instead.
		 */
		protected void onSendResult(Bundle result) {
			super.onPostExecute(result);
			int commentPositon = 0;
			if (result != null) {
				if (result.getInt("code") == 0) {
					if (result.containsKey("error")) {
						new ToastHelper(getActivity()).show("code:"
								+ result.getInt("code") + ";  msg:"
								+ result.getString("msg") + ";error:"
								+ result.getString("error"),
								Toast.LENGTH_SHORT);
						return;
					} else {
						new ToastHelper(getActivity()).show(
								getActivity().getString(R.string.submitcommentsucess),
								Toast.LENGTH_SHORT);

						CommentNew commentNew = result
								.getParcelable("commentNew");
						// A reply goes just below its parent: commentPositon 3 inserts at index 4,
						// and a top-level comment goes to index 0. The index must not exceed the
						// list size, or the insert throws.
						if (result.containsKey("commentPositon")) {
							commentPositon = result.getInt("commentPositon")
									+ +1;
						} else {
							commentPositon = 0;
						}
						// add to comments
						if (commentNew != null)
							insertComment(commentNew, commentPositon);
					}
				} else {
					new ToastHelper(getActivity()).show("code"
							+ result.getInt("code") + ";  msg:"
							+ result.getString("msg"), Toast.LENGTH_SHORT);
					return;
				}
			}
		}
	}

	/**
	 * 向评论列表插入一条评论
	 * 
	 * @param comment
	 * @param position
	 */
	public void insertComment(CommentNew comment, int position) {
		// commentAdapter may not exist yet if no load has finished; getOrCreateAdapter creates it.
		comments.add(position, comment);
		// Recomputes the footer with the new comment counted.
		updateFooter();
		// 更新评论列表
		if (commentAdapter != null)
			commentAdapter.notifyDataSetChanged();
		// Creates and attaches the adapter over comments if no load has done so yet, then
		// refreshes it.
		getOrCreateAdapter(liveTab).notifyDataSetChanged();
	}
}
