/*
 * Drives a ViewPager of live-interaction tabs, where each LiveInteractTab position gets a page
 * whose layout depends on its type code: comments, rules, three vote styles, points claim, lottery
 * winners, related-video lists, a blank page or an error page. getTabView works in two passes. A
 * PENDING tab gets a loading page, starts a request through InteractiveApi or a LoadContentTask,
 * and is marked RUNNING. The callback calls onTabDataLoaded, which stores the data, marks the tab
 * COMPLETED and calls notifyDataSetChanged; because getItemPosition returns POSITION_NONE, the
 * pager rebuilds the page and this time binds the data. Built pages are kept per position in
 * viewCache for instantiateItem and destroyItem, and a Handler queues keyboard, pull-to-refresh,
 * load-more and countdown events for the comment page.
 */
package com.zalvafen.video.sxzg.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvafen.http.ResponseCallback;
import com.zalvafen.http.interactive.InteractiveApi;
import com.zalvafen.http.interactive.InteractiveApiImpl;
import com.zalvafen.video.sxzg.LiveInteractActivity;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.api.HttpActions;
import com.zalvafen.video.sxzg.asynctasks.AddCommentNewTask;
import com.zalvafen.video.sxzg.asynctasks.LoadContentTask;
import com.zalvafen.video.sxzg.beans.ActivityInfoEntity;
import com.zalvafen.video.sxzg.beans.AnswerBean;
import com.zalvafen.video.sxzg.beans.BaseEntity;
import com.zalvafen.video.sxzg.beans.CommentInfo;
import com.zalvafen.video.sxzg.beans.CommentNew;
import com.zalvafen.video.sxzg.beans.LiveInteractTab;
import com.zalvafen.video.sxzg.beans.LotteryListDataList;
import com.zalvafen.video.sxzg.beans.LotteryListInfoEntity;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.beans.RuleInfo;
import com.zalvafen.video.sxzg.beans.SeriesBean;
import com.zalvafen.video.sxzg.fragment.adapter.CommentListAdapter;
import com.zalvafen.video.sxzg.listener.OnClickTypeListener;
import com.zalvafen.video.sxzg.util.ApiException;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.Logger;
import com.zalvafen.view.AlwaysMarqueeTextView;
import com.zalvafen.view.MusicVoteView;
import com.zalvafen.view.MyImageView;
import com.zalvafen.view.NorVoteView;
import com.zalvafen.view.PkVoteView;
import com.zalvafen.view.PullToRefreshView;
import com.zalvafen.view.ResizeLayout;
import com.zalvafen.view.ToastHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 互动候选tab适配器
 */
public class AsyncAdapter extends PagerAdapter implements View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener {
	/**
	 * Obtained from the context's layout inflater service in the constructor and used to inflate
	 * every tab page.
	 */
	private LayoutInflater inflater;

	/**
	 * The constructor replaces this with the caller's list. getCount may append a placeholder tab
	 * to that same list.
	 */
	private ArrayList<LiveInteractTab> tabs = new ArrayList<LiveInteractTab>();

	private Context context;

	private OnClickTypeListener clickListener;
	
	/**
	 * Sent with every vote under the key "beansetactivityid".
	 */
	private String beanSetActivityId;

	/**
	 * Remaining countdown steps. It is set by MESSAGE_COUNTDOWN_INIT, and countdownRunnable lowers
	 * it by one each second.
	 */
	private long leftTime = 0;
	
	private Resources resources;

	/**
	 * Lowered by one on each MESSAGE_SUBMIT_SUCCESS and then shown through integrationText.
	 */
	private int lotteryCount=0;
	
	private boolean resetFlag=false;
	
	//评论列表数据源
	public List<CommentNew>comments =new  ArrayList<CommentNew>();
	
	//刷新状态
	public static int refreshMode=1;
	/**
	 * The comment tab binds new data only while refreshMode is 1 or equals this value. Any other
	 * value keeps the comment page as it is.
	 */
	public static int refreshModeNone=-2;
	   
	private int initialIndex=-1;
	/**
	 * 评论内容查看第几页
	 */
	private int page=1;
	//总评论条数
	private int totalCount=-1;
	
	//下拉刷新view
	private PullToRefreshView refreshView;
	/**
	 * The most recent LoadContentTask. Each one created for a pending tab is also stored in
	 * loadTasks under its position.
	 */
	private LoadContentTask loadTask;
	/**
	 * The bottom input bar. The keyboard handler messages show it when the keyboard opens and hide
	 * it when it closes.
	 */
	private LinearLayout commentInputLayout;
	//头部EditText
	private EditText headerInput;
	//弹出EditText
	private EditText commentInput;
	//输入法检测高度的layout
	private ResizeLayout commentLayout;
	
	/**
	 * These views belong to the comment page. They are assigned when that layout is inflated and
	 * point at the latest comment page built.
	 */
	private ListView commentListView;
	private AlwaysMarqueeTextView noteText;
	private Button actionButton;
	private TextView countdownText;
	private ImageView countdownIcon;
	private Button sendButton;
	private TextView integrationText;
	private Activity activity;

	/**
	 * 抽奖名单页
	 */
	private int lotteryPage=1;
	/**
	 * Holds the current comment page number under "page" for pull-to-refresh and load-more.
	 */
	private Bundle bundle = new Bundle();
	/**
	 * 执行task列表
	 */
	private HashMap<Integer, LoadContentTask>loadTasks=new HashMap<Integer, LoadContentTask>();
	//中奖列表控件
	private ListView lotteryListView;
	/**
	 * Footer row that stays under the winner list until lotteryTotal is reached.
	 */
	private View lotteryFooter;// 底部View
	// 中奖列表数据源
	private List<LotteryListDataList> lotteryItems = new ArrayList<LotteryListDataList>();
	// 中奖列表适配器
	LotteryWinnerAdapter lotteryAdapter;

	/**
	 * Used for the rule, answer and activity-info requests. It must be set through setActivityId
	 * before tabs of types 2 to 5 or 99 load.
	 */
	private String activityId;
	/**
	 * Last non-null activity info that was bound. List pages rebuilt later get their ad slots from
	 * it without a new request.
	 */
	public ActivityInfoEntity activityInfo;

	/*
	 * 关联视频不同模块的广告位控件
	 */
	private MyImageView relatedNoteView;
	private MyImageView correlationNoteView;
	private MyImageView varietyNoteView;
	private MyImageView episodeNoteView;
	
	/**
	 * 存储标签对应的view
	 */
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, View> viewCache = new HashMap<Integer, View>();
	
	//评论控件
	private CommentListAdapter commentAdapter;
	/**
	 * These three are sent with a new top-level comment and are filled in by setCommentInfo.
	 */
	private String liveId;
	private String rid;
	private String title;
	
	private NorVoteView norVoteView;
	private MusicVoteView musicVoteView;
	private PkVoteView pkVoteView;
	/**
	 * Cleared when a vote is submitted and set again when showVoteResult handles the reply.
	 */
	private boolean voteEnabled = true;
	/**
	 * Total number of winners reported by the server. While it is -1, the winner list counts as
	 * complete.
	 */
	private int lotteryTotal = -1;
	
	private boolean unusedFlag=false;
	/**
	 * The page object most recently given to setPrimaryItem.
	 */
	private View currentView;
	// activity info是否已请求
	private boolean activityInfoRequested = false;

	private InteractiveApi interactiveApi = new InteractiveApiImpl();

	/**
	 * Returns null until the comment page has been inflated.
	 */
	public EditText getCommentInput() {
		return commentInput;
	}



	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	//评论适配器返回
	public CommentListAdapter getCommentAdapter(LiveInteractTab tab) {
		// Creates the adapter lazily on the shared comments list and attaches it. commentListView
		// must already exist, so call this only after the comment page has been built.
		if (commentAdapter == null) {
			commentAdapter = new CommentListAdapter(tab, context,
					comments, commentTypeListener);
			commentListView.setAdapter(commentAdapter);
		}
		return commentAdapter;
	}

	public AsyncAdapter(ArrayList<LiveInteractTab> tabs,Context context,String beanSetActivityId,OnClickTypeListener listener) {
		for (int i = 0; i < loadTasks.size(); i++) {
			LoadContentTask loadedTask=loadTasks.get(i);
			loadedTask.cancel(true);
		}
		//清空存储的view
		viewCache.clear();
		// The caller's list is kept, not copied, so status, type and data changes made here are
		// visible to the caller.
		this.tabs = tabs;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.beanSetActivityId = beanSetActivityId;
		resources=context.getResources();
		clickListener=listener;
	}

	/**
	 * An empty list gets one placeholder tab of type 101 with a one-space name, so the pager shows
	 * a single blank page. After that the size is 1 and later calls add nothing.
	 */
	@Override
	public int getCount() {
		//如果数据为空，添加空数据以供显示无数据界面
		if(tabs==null||tabs.size()==0){
			LiveInteractTab tab=new LiveInteractTab();
			tab.setType(101);
			tab.setName(" ");
			tabs.add(tab);
		}
		
		return tabs == null ? 0 : tabs.size();
	}

	/**
	 * 获取标签view
	 * 
	 * @param position
	 * @param convertView
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public View getTabView(final int position, View convertView) {
		// Positions outside the list, and tabs still RUNNING, fall through. They return
		// convertView (whatever instantiateItem found in viewCache), which is cached again under
		// this position.
		if (tabs != null && tabs.size() > 0 && tabs.size() > position) {
			// tab实体
			final LiveInteractTab tab = tabs.get(position);
			// 内容类型
			final int type = tab.getType();
			// view的数据
			final TabHolder holder = new TabHolder();
			// 获取内容,显示加载标签
			if (tab.getStatus() == LiveInteractTab.Status.PENDING) {
				// 加载布局
				View view = inflater.inflate(R.layout.live_interact_tab_loading,
						null);
				
				// The holder carries this adapter and the progress bar. For types 6 to 11 it is
				// handed to LoadContentTask.execute along with the position and type.
				holder.adapter = this;
				// 显示等待进度
				holder.progressBar = (ProgressBar) view
						.findViewById(R.id.live_interact_loading);
				view.setTag(holder);
				// 异步加载(保存loadTask为对象)
				loadTask = new LoadContentTask(context);
				switch (type) {
				case 1:// 评论
					// Remembered so that the refresh and load-more callbacks in the handler report
					// back to the comment page's position.
					pendingPosition = position;
					// Comments are requested 20 at a time from offset (page - 1) * 20; for
					// example, page 3 starts at offset 40.
					interactiveApi.getComments(tab.getId(), (page - 1) * 20, 20, 1, new  ResponseCallback() {
						
						@Override
						public void onRequestSuccess(int statusCode, Object responseBody) {
							//获取多页数据
							 BaseEntity<CommentInfo> result = (BaseEntity<CommentInfo>) responseBody;
							// A non-null result keeps the tab's type with refresh type 0. A null
							// result switches the tab to the error page (100) and keeps the
							// original type for the retry button.
							if (result!=null) {
								onTabDataLoaded(position, type, 0, result);
							// 数据问题
							} else {
								// view改为错误提示
								onTabDataLoaded(position, 100, type, result);
							}
						}
						
						@Override
						public void onRequestFail(int statusCode, Response data) {
							// The server's code and message are wrapped in a BaseEntity, so the
							// error page can show them.
							BaseEntity result=new BaseEntity();
							result.setCode(data.getCode());
							result.setMsg(data.getMsg());
							onTabDataLoaded(position, 100, type, result);
						}
					});
					break;
				
				case 2:// 规则
					// Rules are fetched by the adapter's activityId, not by the tab id.
					interactiveApi.getRuleInfo(activityId, new ResponseCallback() {
						
						@Override
						public void onRequestSuccess(int statusCode, Object responseBody) {
							BaseEntity<RuleInfo> result=(BaseEntity<RuleInfo>)responseBody;
							if (result!=null) {
								onTabDataLoaded(position, type, 0, result);
							// 数据问题
							} else {
								// view改为错误提示
								onTabDataLoaded(position, 100, type, result);
							}
						}
						
						@Override
						public void onRequestFail(int statusCode, Response data) {
							BaseEntity result=new BaseEntity();
							result.setCode(data.getCode());
							result.setMsg(data.getMsg());
							onTabDataLoaded(position, 100, type, result);
						}
					});
					break;
				case 3:// 普通投票
					// Vote types 3, 4 and 5 make the same answer request. Only the type decides
					// which vote view binds the result.
					interactiveApi.getAnswers(activityId, new ResponseCallback() {
						
						@Override
						public void onRequestSuccess(int statusCode, Object responseBody) {
							BaseEntity<List<AnswerBean>> result=(BaseEntity<List<AnswerBean> >)responseBody;
							if (result!=null) {
								onTabDataLoaded(position, type, 0, result);
							// 数据问题
							} else {
								// view改为错误提示
								onTabDataLoaded(position, 100, type, result);
							}
						}
						
						@Override
						public void onRequestFail(int statusCode, Response data) {
							BaseEntity result=new BaseEntity();
							result.setCode(data.getCode());
							result.setMsg(data.getMsg());
							onTabDataLoaded(position, 100, type, result);
						}
					});
					break;
				case 4:// 音乐投票
					interactiveApi.getAnswers(activityId, new ResponseCallback() {
						
						@Override
						public void onRequestSuccess(int statusCode, Object responseBody) {
							BaseEntity<List<AnswerBean>> result=(BaseEntity<List<AnswerBean> >)responseBody;
							if (result!=null) {
								onTabDataLoaded(position, type, 0, result);
							// 数据问题
							} else {
								// view改为错误提示
								onTabDataLoaded(position, 100, type, result);
							}
						}
						
						@Override
						public void onRequestFail(int statusCode, Response data) {
							BaseEntity result=new BaseEntity();
							result.setCode(data.getCode());
							result.setMsg(data.getMsg());
							onTabDataLoaded(position, 100, type, result);
						}
					});
					break;
				case 5:// pk投票
					
					interactiveApi.getAnswers(activityId, new ResponseCallback() {
						
						@Override
						public void onRequestSuccess(int statusCode, Object responseBody) {
							BaseEntity<List<AnswerBean>> result=(BaseEntity<List<AnswerBean> >)responseBody;
							if (result!=null) {
								onTabDataLoaded(position, type, 0, result);
							// 数据问题
							} else {
								// view改为错误提示
								onTabDataLoaded(position, 100, type, result);
							}
						}
						
						@Override
						public void onRequestFail(int statusCode, Response data) {
							BaseEntity result=new BaseEntity();
							result.setCode(data.getCode());
							result.setMsg(data.getMsg());
							onTabDataLoaded(position, 100, type, result);
						}
					});
					break;
				case 6:// 领取积分
				{
					// This local bundle hides the bundle field. It carries the tab id as
					// "activityid" with type 1.
					Bundle bundle = new Bundle();
					bundle.putString("activityid", tab.getId());
					bundle.putInt("type", 1);
					loadTask.execute(position, type, holder,bundle);
					break;
				}
				case 7:// 中奖名单
				{
						// Winners are requested 10 per page starting from lotteryPage. Later pages
						// are requested by the list's scroll listener.
						Bundle bundle = new Bundle();
						bundle.putString("rid", tab.getId());
						bundle.putInt("page",lotteryPage);
						bundle.putInt("size",10);
						loadTask.execute(position, type,holder, bundle);
						break;
				}
				case 8:// 相关视频
					// Types 8 to 11 pass only the tab id to the task.
					loadTask.execute(position, type,holder, tab.getId());
					break;
				case 9:// 选集（综艺，电视剧）---系列
					loadTask.execute(position, type,holder, tab.getId());
					break;
				case 10:// 相关推荐
					loadTask.execute(position, type,holder, tab.getId());
					break;
				case 11:// 相关花絮
					loadTask.execute(position, type,holder, tab.getId());
					break;
				case 99:// 投票,根据答案类型确定投票tab类型
					// The vote style is chosen from the first answer's type: 5 gives the normal
					// vote page (3), 6 gives the pk page (5), and any other value gives the music
					// page (4). A null or empty answer list goes to the error page with 99 kept,
					// so a retry repeats the detection.
					interactiveApi.getAnswers(activityId, new ResponseCallback() {
						
						@Override
						public void onRequestSuccess(int statusCode, Object responseBody) {
							BaseEntity<List<AnswerBean>> result=(BaseEntity<List<AnswerBean> >)responseBody;
							
							List<AnswerBean> answerList = result == null ? null : result.getInfo();
							if (answerList == null || answerList.isEmpty()) {
								onTabDataLoaded(position, 100, type, result);
							} else {
								int answerType = answerList.get(0).getType();
								if (answerType == 5) {
									if (result!=null) {
										onTabDataLoaded(position, 3, 0, result);
									// 数据问题
									} else {
										// view改为错误提示
										onTabDataLoaded(position, 100, 3, result);
									}
								} else if (answerType == 6) {
									if (result!=null) {
										onTabDataLoaded(position, 5, 0, result);
									// 数据问题
									} else {
										// view改为错误提示
										onTabDataLoaded(position, 100, 5, result);
									}
								} else {
									if (result!=null) {
										onTabDataLoaded(position, 4, 0, result);
									// 数据问题
									} else {
										// view改为错误提示
										onTabDataLoaded(position, 100, 4, result);
									}
								}
							}
						}
						
						@Override
						public void onRequestFail(int statusCode, Response data) {
							BaseEntity result=new BaseEntity();
							result.setCode(data.getCode());
							result.setMsg(data.getMsg());
							onTabDataLoaded(position, 100, type, result);
						}
					});
					
					break;
				case 101:// 空数据view
					//加载布局
					view=inflater.inflate(R.layout.live_blank_layout, null);
					break;
				default:// 不支持
					// Unsupported types clear loadTask, so nothing is recorded for this position,
					// and the page shows the unsupported layout.
					loadTask = null;
					if (view == null) {
						view = inflater.inflate(R.layout.live_interact_tab_unsupport,
								null);
						
					}
					break;
				}
				//保存状态
				tab.setStatus(LiveInteractTab.Status.RUNNING);
				// The tab was just marked RUNNING, so later calls fall through and return the
				// cached loading page instead of starting a second request.
				if (loadTask != null) {
					loadTasks.put(position, loadTask);
				}
				convertView = view;
			}
			else if (tab.getStatus() != LiveInteractTab.Status.RUNNING) {
				// 更新标签
				switch (type) {
				case 1:// 评论
				{
					View view;
					// The cache may still hold this position's loading page, so a cached view is
					// reused only if it contains the comment list.
					if(viewCache.get(position)!=null&&viewCache.get(position).findViewById(R.id.list_comment)!=null){
						view=viewCache.get(position);
					}else{
					// The comment layout is built once per cache entry. Its input views, refresh
					// listeners and header row are wired here and then shared through the
					// adapter's fields.
					view = inflater.inflate(R.layout.fragment_comment_new, null);
					    //监视键盘的Height变化，定义控件
					    commentLayout=(ResizeLayout) view.findViewById(R.id.comment_layout);
						refreshView=(PullToRefreshView) view.findViewById(R.id.pullToRefreshView);
						refreshView.setOnHeaderRefreshListener(this);
						refreshView.setOnFooterRefreshListener(this);
						//评论列表
						commentListView = (ListView) view.findViewById(R.id.list_comment);
						//公告文字
						noteText=(AlwaysMarqueeTextView) view.findViewById(R.id.tv_note);
						//列表头部输入view
						headerView=inflater.inflate(R.layout.comment_edittext, null);
						//输入法整体layout
						commentInputLayout=(LinearLayout) view.findViewById(R.id.comment_input_lin);
						headerInput = (EditText) headerView.findViewById(R.id.header_comment_input_et);
						commentInput = (EditText) view.findViewById(R.id.comment_input_et);
						sendButton=(Button) view.findViewById(R.id.comment_sender_btn);
						//点击头部输入框，清除子评论标识
						headerInput.setOnTouchListener(new View.OnTouchListener() {
							
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								// Removing parentId makes the next send a top-level comment
								// instead of a reply. Returning false lets the EditText still
								// handle the touch.
								if(commentExtras.containsKey("parentId")){
									commentExtras.remove("parentId");
								}
								return false;
							}
						});
						// The header is added before any adapter is set on the list. Older
						// platform versions accept header views only before setAdapter.
						commentListView.addHeaderView(headerView);
						viewCache.put(position, view);
						sendButton.setOnClickListener(this);
					}
					// When no new data is flagged, the page is returned as it is. This skips the
					// cache update at the end of the method.
					if(!tab.isNeedLoad()){
						return view;
					}
					// With any other refresh mode the page is shown unchanged and needLoad stays
					// true, so the data is bound on a later pass.
					if((refreshMode!=1&&refreshMode!=AsyncAdapter.refreshModeNone)){
						convertView = view;
						break;
					}else{
						tab.setNeedLoad(false);
					}
			
					// Holds the latest page of comments that onTabDataLoaded stored on the tab.
					BaseEntity<CommentInfo> info = (BaseEntity<CommentInfo>) tab.getBindData();
					//获取评论数据
					if(info!=null){
						CommentInfo commentData = (CommentInfo) info.getCommentList();
					    if(commentData!=null){
					    	
					    List<CommentNew> data = commentData.getData();
					    int pageSize = commentData.getSize();
				        int total = commentData.getTotal();
				        commentData.getPage();
				        int pageTotal = commentData.getPagetotal();
				        //评论总条数设置
				        totalCount=total;
				        //下拉刷新完成,清空旧数据
				        if(1==headerRefreshFlag){
						comments.clear();
						refreshView.onHeaderRefreshComplete(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
				        headerRefreshFlag=0;     
						}
				        // An empty page on an empty list adds one CommentNew with level -99009, so
				        // the adapter has a row to draw. updateComments removes that row once real
				        // comments arrive.
				        if (data == null || data.size() == 0) {
				        	if(comments==null||comments.size()==0){
				        	CommentNew commentNew=new CommentNew();
                        	commentNew.setLevel(-99009);
                        	comments.add(commentNew);
                        	if(commentAdapter==null){
                        	commentAdapter = new
                        			CommentListAdapter(tab, context,
                                	comments, commentTypeListener);
                        	commentListView.setAdapter(commentAdapter);
                        	}
                        	}          
                        } else {
                        	// New comments are appended. The first batch creates the adapter.
                        	// Later batches notify it, scroll to the last visible row and end the
                        	// footer refresh.
                        	comments.addAll(data);
                         if(commentAdapter==null){
                        	commentAdapter = new
                        			CommentListAdapter(tab, context,
                                	comments, commentTypeListener);
                        	commentListView.setAdapter(commentAdapter);
                         }else{
                        	 commentAdapter.notifyDataSetChanged();
                        	 commentListView.setSelection(commentListView.getLastVisiblePosition());
                        	 refreshView.onFooterRefreshComplete();
                         }
                        }
                        showLoadCompleteIfNeeded();
					    }
					}
					//输入法调整监听
					
					commentLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
						
						@Override
						public void onResize(int w, int h, int oldw, int oldh) {
                            Logger.info("AsyncAdapter","w-->"+w+"h-->"+h+"oldw-->"+oldw+"oldh-->"+oldh);
							// Sizes with a zero width come from the first layout pass and are
							// ignored. A height drop of more than 200 means the keyboard opened,
							// and a rise of more than 200 means it closed; for example, 1600 to
							// 900 sends MESSAGE_KEYBOARD_SHOW.
							if(oldw==0||w==0){
								return;
							}
							if(h<oldh&&(oldh-h>200)){// 键盘显示
								handler.sendEmptyMessage(MESSAGE_KEYBOARD_SHOW);
							}else if(h>oldh&&(h-oldh>200)){// 键盘隐藏
								handler.sendEmptyMessage(MESSAGE_KEYBOARD_HIDE);
							}
						}
					});
					convertView = view;
					break;
				}
				case 8:// 相关视频
				{
					new ArrayList<SeriesBean.VideoBeans>();
					if(tab.getBindData() != null){
					    SeriesBean seriesInfo = (SeriesBean) tab.getBindData().getInfo();
					    if(seriesInfo != null){
					        seriesInfo.getData();
					    }
					}
					new ArrayList<SeriesBean.VideoBeans>();
					// Starts empty, so a tab without bound data gives an empty list. If bound data
					// exists but has no info, the switch is left and convertView is returned as
					// passed in.
					List<SeriesBean.VideoBeans> videolist = new ArrayList<SeriesBean.VideoBeans>();
					SeriesBean pageresult;
					if(tab.getBindData() != null){
					    pageresult = (SeriesBean) tab.getBindData().getInfo();
					    if(pageresult ==null ){
					        break;
					    }
					    videolist = pageresult.getData();
					    Logger.info("AsyncAdapter", "-->info" + pageresult.toString());
					} else {
					    pageresult = null;
					}
					// This copy is used only to test for emptiness. The list adapter receives
					// videolist itself.
					List<SeriesBean.VideoBeans> videoBeanList1 = new ArrayList<SeriesBean.VideoBeans>();
					videoBeanList1.addAll(videolist);

					View view = inflater.inflate(R.layout.special_detail__live_list, null);
					ListView listview = (ListView)view.findViewById(R.id.related_detail_list);
					TextView textview = (TextView)view.findViewById(R.id.tv_nodata_reming);
					// The "no data" text view replaces the list whenever it has no adapter or no
					// rows.
					listview.setEmptyView(textview);
					varietyNoteView = (MyImageView) view.findViewById(R.id.note_myIV);

					pageresult.getTotal();
					if(videoBeanList1!=null && videoBeanList1.size()>0){
					    VarietyAdapter madapter = new VarietyAdapter(videolist, clickListener,context,true,activity,true);
					    int position1 = 0;
					    //选中当前内容对应的项
					    if(tab.getContent()!=null){
					        for (int i = 0; i < videolist.size(); i++) {
					            if (tab.getContent().equals(videolist.get(i).getContentId())) {
					                position1 = i;
					                break;
					            }
					        }
					    }
					    madapter.setSelectedPosition(position1);
					    madapter.setSelectedPosition(-1);
					    madapter.setParentContentId(tab.getContent());
					    listview.setAdapter(madapter);
					}
					// Applies the stored activity info to the ad slot of this newly inflated
					// layout. bindActivityInfo does nothing when it is null.
					bindActivityInfo(activityInfo, type);
					viewCache.put(position, view);
					convertView = view;
					break;
				}
				case 9:// 选集（综艺，电视剧）---系列
				{
					// Starts empty. Bound data without info leaves the switch early, as in the
					// related-video case.
					List<SeriesBean.VideoBeans> videoBeans2 = new ArrayList<SeriesBean.VideoBeans>();
	                SeriesBean info2;
	                if(tab.getBindData() != null){
	                    info2 = (SeriesBean) tab.getBindData().getInfo();
	                    if(info2 ==null ){
	                        break;
	                    }
	                    videoBeans2 = info2.getData();
	                    Logger.info("AsyncAdapter", "-->info"+info2.toString());
	                } else {
	                    info2 = null;
	                }
	                List<SeriesBean.VideoBeans> videoBeanList = new ArrayList<SeriesBean.VideoBeans>();
	                videoBeanList.addAll(videoBeans2);
	                View view = inflater.inflate(R.layout.live_episode_tv_activity, null);
	                GridView gridview = (GridView)view.findViewById(R.id.series_list_activity_tv);
	                TextView textview = (TextView)view.findViewById(R.id.tv_nodata_reming);
	                gridview.setEmptyView(textview);
	                episodeNoteView = (MyImageView)view.findViewById(R.id.note_myIV);
	                info2.getTotal();
	                if(videoBeanList!=null && videoBeanList.size()>0){
	                    // Episodes are shown in reverse of the server order; for example, a list
	                    // 1, 2, 3 is shown as 3, 2, 1.
	                    Collections.reverse(videoBeanList);
	                    EpisodeAdapter adapter = new EpisodeAdapter(videoBeanList, context,clickListener);
	                    // -1 leaves no episode preselected.
	                    adapter.updateSelectedIndex(-1);
	                    adapter.setParentContentId(tab.getContent());
	                    gridview.setAdapter(adapter);
	                }
	                bindActivityInfo(activityInfo, type);
	                viewCache.put(position, view);
	                convertView = view;
	                break;
				}
				case 10:// 相关推荐
				{
					View view = inflater.inflate(R.layout.related_detail_list, null);
	                List searchList = new ArrayList();
	                if(tab.getBindData() != null){
	                    // The tab's raw data list is used here without checking its element type.
	                    searchList = (List) tab.getBindData().getData();
	                }
	                ListView listview = (ListView)view.findViewById(R.id.related_detail_list);
	                TextView textview = (TextView)view.findViewById(R.id.tv_nodata_reming);
	                listview.setEmptyView(textview);
	                relatedNoteView  = (MyImageView) view.findViewById(R.id.note_myIV);
	                // The adapter is attached only when there are rows. Otherwise the empty view
	                // is shown.
	                if(searchList!=null && searchList.size()>0){
	                    SearchResultAdapter adapter = new SearchResultAdapter(context ,searchList,clickListener,"59012000 ");
	                    adapter.setIndex(position);
	                    // Clears any scroll listener before the adapter is set.
	                    listview.setOnScrollListener(null);
	                    listview.setAdapter(adapter);
	                }
	                bindActivityInfo(activityInfo, type);
	                viewCache.put(position, view);
	                convertView = view;
	                break;
				}
				case 11:// 相关花絮
				{
					ArrayList emptyList = new ArrayList();
					// Falls back to an empty list when the tab has no data. The adapter is
					// attached either way, so the empty view handles the no-rows case.
					List relatelist = tab.getBindData() != null ? (List) tab.getBindData().getData() : emptyList;
	                View view = inflater.inflate(R.layout.related_gridview_live_layout, null);
	                GridView gridview=(GridView)view.findViewById(R.id.related_list_activity_live);
	                TextView textview = (TextView)view.findViewById(R.id.tv_nodata_reming);
	                gridview.setEmptyView(textview);
	                correlationNoteView = (MyImageView) view.findViewById(R.id.note_myIV);
	                CorrelationVideoAdapter adapter = new CorrelationVideoAdapter(relatelist,context,clickListener,"59012000 ");
	                adapter.setIndex(position);
	                gridview.setOnScrollListener(null);
	                gridview.setAdapter(adapter);
	                bindActivityInfo(activityInfo, type);
	                viewCache.put(position, view);
	                convertView = view;
	                break;
				}
				case 2:// 规则
					{
						View view;
						// The position may still hold its loading view: only the rule layout is reused.
						if(viewCache.get(position)!=null&&viewCache.get(position).findViewById(R.id.ruleTextView)!=null)
						{
							view=viewCache.get(position);
						}
						else
						{
							view = inflater.inflate(R.layout.live_interact_rule, null);
							viewCache.put(position, view);
						}
						
						// The bound entity and its info must be present here. The rule text is
						// replaced only when the introduction is non-empty.
						BaseEntity<RuleInfo> baseInfo = (BaseEntity<RuleInfo>) tab.getBindData();
						TextView textView = (TextView) view.findViewById(R.id.ruleTextView);
						textView.setTextColor(this.context.getResources().getColor(R.color.black));
						if(!TextUtils.isEmpty(baseInfo.getInfo().getIntroduce())){
							textView.setText(baseInfo.getInfo().getIntroduce());
						}
						convertView = view;
						break;
					}
				case 3:// 普通投票
					{
						View view;
						// A cached page is reused only if it already holds the normal vote view.
						// Otherwise the loading page in the cache is replaced.
						if (viewCache.get(position) == null || viewCache.get(position).findViewById(R.id.vote_nor_view) == null) {
							view = inflater.inflate(R.layout.live_interact_tab_nor_vote, null);
							viewCache.put(position, view);
						}
						else
						{
							view=viewCache.get(position);
						}
						
						BaseEntity<List<AnswerBean>> info = (BaseEntity<List<AnswerBean>>) tab.getBindData();
						// The field is pointed at this page's view, so vote results and activity
						// info reach the view currently shown.
						norVoteView = (NorVoteView) view.findViewById(R.id.vote_nor_view);
						if (info != null) {
							norVoteView.setVoteData(info, position);
						}
						// A vote is sent only when the user is logged in and an answer was picked.
						// Option 0 is passed.
						norVoteView.setVoteClickListener(new NorVoteView.NorVoteClickListener() {
	
							@Override
							public void onAnswerSelected(AnswerBean.Answer answer) {
								if (CommonUtils.isLoggedIn(context) && answer != null) {
									submitVote(tab.getId(), position, type, 0, answer);
								}
							}
						});
						convertView = view;
						break;
					}
				case 4:// 音乐投票
				{
					View view;
					// A cached page is reused only if it already holds the music vote view.
					if (viewCache.get(position) == null || viewCache.get(position).findViewById(R.id.vote_music_view) == null) {
						view = inflater.inflate(R.layout.live_interact_tab_music_vote, null);
						viewCache.put(position, view);
					}
					else
					{
						view=viewCache.get(position);
					}
					
					BaseEntity<List<AnswerBean>> info = (BaseEntity<List<AnswerBean>>) tab.getBindData();
					// Updated for the same reason as norVoteView: later vote results are pushed
					// into this view.
					musicVoteView = (MusicVoteView) view.findViewById(R.id.vote_music_view);
					if (info != null) {
						musicVoteView.setVoteData(info);
					}
					musicVoteView.setVoteClickListener(new MusicVoteView.MusicVoteClickListener() {
	
						@Override
						public void onAnswerSelected(AnswerBean.Answer answer) {
							if (CommonUtils.isLoggedIn(context) && answer != null) {
								submitVote(tab.getId(), position, type, 0, answer);
							}
						}
					});
					convertView = view;
					break;
				}
				case 5:// pk投票
				{
					View view;
					// A cached page is reused only if it already holds the pk vote view.
					if (viewCache.get(position) == null || viewCache.get(position).findViewById(R.id.vote_pk_view) == null) {
						view = inflater.inflate(R.layout.live_interact_tab_pk_vote, null);
						viewCache.put(position, view);
					}
					else
					{
						view=viewCache.get(position);
					}
					
					BaseEntity<List<AnswerBean>> info = (BaseEntity<List<AnswerBean>>) tab.getBindData();
					pkVoteView = (PkVoteView) view.findViewById(R.id.vote_pk_view);
					if (info != null) {
						pkVoteView.setVoteData(info);
					}
					// The positive side votes with option 0 and the negative side with option 1.
					// showVoteResult uses the option to pick its success message.
					pkVoteView.setVoteClickListener(new PkVoteView.PkVoteClickListener() {
						
						@Override
						public void onPositiveClick(AnswerBean.Answer answer) {
							if (CommonUtils.isLoggedIn(context) && answer != null) {
								submitVote(tab.getId(), position, type, 0, answer);
							}
						}
	
						@Override
						public void onNegativeClick(AnswerBean.Answer answer) {
							if (CommonUtils.isLoggedIn(context) && answer != null) {
								submitVote(tab.getId(), position, type, 1, answer);
							}
						}
					});
					convertView = view;
					break;
				}
				case 6:// 积分领取
					// Shows the cached page for this position when one exists. Otherwise
					// convertView is returned as passed in.
					if(viewCache.get(position)!=null)
					{
						convertView=viewCache.get(position);
					}
					break;
				case 7:// 中奖名单
				{
					View view;
					// The winner list page is built once. Its footer shows the time it was built
					// in the format yyyy/MM/dd HH:mm.
					if(viewCache.get(position)!=null && viewCache.get(position).findViewById(R.id.lotteryListView)!=null){
						view=viewCache.get(position);
					}else{
						 view = inflater
								.inflate(R.layout.live_interact_lottery_list_layout, null);
						 lotteryListView = (ListView) view.findViewById(R.id.lotteryListView);
						 lotteryFooter=LayoutInflater.from(context).inflate(R.layout.refresh_footer, null);
						 TextView footerTextView=(TextView) lotteryFooter.findViewById(R.id.pull_to_load_updated_at);
						 footerTextView.setText(new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(System.currentTimeMillis())));
						 lotteryListView.addFooterView(lotteryFooter);
						 viewCache.put(position, view);
					}
					// Without new data the cached page is returned. Clearing needLoad next stops
					// the same page of winners from being appended twice.
					if(!tab.isNeedLoad()){
						return view;
					}
					tab.setNeedLoad(false);
					BaseEntity<LotteryListInfoEntity> info=(BaseEntity<LotteryListInfoEntity>) tab.getBindData();
					// Nothing is appended when the info's string form is empty or the page has no
					// rows. lotteryTotal is still updated in the second case.
					if (TextUtils.isEmpty(info.getInfo().toString())) {
						return view;
					}
					lotteryTotal = info.getInfo().getTotal();
					if (info.getInfo().getDataList() == null || info.getInfo().getDataList().size() == 0) {
						return view;
					}
					//添加获取到的数据
					lotteryItems.addAll(info.getInfo()
							.getDataList());
					if(lotteryAdapter == null){
						lotteryAdapter =new LotteryWinnerAdapter(lotteryItems,context);
						lotteryListView.setAdapter(lotteryAdapter);
					}
					else{
						lotteryAdapter.notifyDataSetChanged();
					}
					
					// The footer goes once the total is reached or is unknown (-1). The "all
					// loaded" toast appears only after more than one page of 10 rows.
					if (lotteryTotal == lotteryItems.size()||-1==lotteryTotal) {
						// 已全部显示
						lotteryListView.removeFooterView(lotteryFooter);
						if (lotteryItems.size()>10) {
							new ToastHelper(this.context)
									.show("数据全部加载完毕", Toast.LENGTH_SHORT);
						}

					}
					info.getInfo().getTotal();
					lotteryListView.setOnScrollListener(new AbsListView.OnScrollListener() {
						@Override
						public void onScrollStateChanged(AbsListView absListView, int scrollState) {
							// State 0 is the idle scroll state. At the last row with more winners
							// remaining, the next page is requested; for example, page 1 becomes
							// page 2 for rows 11 to 20.
							if (scrollState==0 ) {
								if (lotteryListView.getLastVisiblePosition() ==
										(lotteryListView.getCount() - 1)
										&&lotteryTotal > lotteryItems.size()) {
									Bundle bundle = new Bundle();
									bundle.putString("activityid", tab.getId());
									bundle.putInt("type", 1);
									bundle.putString("rid", tab.getId());
									bundle.putInt("page", ++lotteryPage);
									bundle.putInt("size", 10);
									loadTask=new LoadContentTask(context);
									holder.adapter = AsyncAdapter.this;
									loadTask.execute(position,type,holder,bundle);
									// Setting needLoad back to true lets the next rebuild append
									// the page this task returns.
									tab.setNeedLoad(true);
								}
							}
						}
						@Override
						public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

						}
						});	
					convertView = view;
					break;
				}
				case 100:// 错误项
				{
					// 加载布局
					convertView = inflater.inflate(R.layout.live_interact_tab_refresh,
							null);
					Button bt = (Button) convertView.findViewById(R.id.refresh_bt);
					TextView tv = (TextView) convertView.findViewById(R.id.ErrInfo);
					
					BaseEntity result = (BaseEntity) tab.getBindData();
					if (result != null) {
						// Shows the code alone, or code and message joined by a colon; for
						// example, code 500 with message "busy" shows "500:busy".
						tv.setText(String.valueOf(result.getCode())
								+ (TextUtils.isEmpty(result.getMsg())?""
										: ":" + result.getMsg()));
					}
					bt.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 重置状态信息
							LiveInteractTab ltab = tabs.get(position);
							// The retry button sets the tab back to PENDING and restores its type
							// from refreshType. notifyDataSetChanged then rebuilds the page as a
							// loading page and starts the request again.
							ltab.setStatus(LiveInteractTab.Status.PENDING);
							ltab.setType(ltab.getRefreshType());
							ltab.setRefreshType(0);
							notifyDataSetChanged();

						}
					});
					break;
				}
				default:
					break;
				}
			}
		}
		
		Logger.debug(
				"AsyncAdapter",
				"the same view :"+(viewCache.size()>position?convertView==viewCache.get(position):false)+" position :"
						+position + " convertView :" + convertView
						+ " tag :"
						+ (convertView == null ? "null" : convertView.getTag()));
		// Every page returned is cached, including loading pages. This is why the update cases
		// check the cached view for their own layout ids before reusing it.
		viewCache.put(position, convertView);
		
		return convertView;
	}
	
	
	/**
	 * 评论全部加载完毕时提示
	 */
	public void showLoadCompleteIfNeeded() {
		// The toast appears only when more than 20 comments are held and the total has been
		// reached; for example, 45 of 45 shows it, but 15 of 15 does not.
		int currentCount = comments.size();
		if ((this.totalCount <= currentCount || this.comments == null || this.comments
				.size() == 0)&&currentCount>20) {
			new ToastHelper(context).show(
					"数据全部加载完毕",
					Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 提交投票数据
	 * 
	 * @param activityId
	 * @param position
	 * @param type
	 * @param option
	 * @param answer
	 */
	private void submitVote(String activityId, int position, int type,int option, AnswerBean.Answer answer) {
		// Only one vote request runs at a time. voteEnabled is set true again in showVoteResult.
		if (voteEnabled) {
			// The activityId parameter here is the tab id passed in by the vote listeners. The
			// task gets the tab type, position and option so it can update the matching vote view.
			voteEnabled=false;
			int answerId = answer.getId();
			String voteInfo = buildVoteJson(answer.getQuestionID(), answerId);
			Bundle extras = new Bundle();
			extras.putString("activityid", activityId);
			extras.putString("beansetactivityid", beanSetActivityId);
			extras.putString("voteinfo", voteInfo);
			new InteractVoteTask(type,position,option).execute(extras);
		}
	}

	/**
	 * 组装voteJson
	 */
	private String buildVoteJson(int questionId, int answerId) {
		// Builds the body in the shape {"vote":[{"anwserID":a,"questionID":q}]}; for example,
		// question 7 and answer 12 give {"vote":[{"anwserID":12,"questionID":7}]}.
		JSONObject root = new JSONObject();
		try {
			JSONArray jsonArray = new JSONArray();
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("anwserID", answerId);
			jsonObject.put("questionID", questionId);
			jsonArray.put(jsonObject);
			root.put("vote", jsonArray);
		
	} catch (JSONException e) {
			// If building the JSON fails, the exception is printed and whatever was built so far
			// is returned.
			e.printStackTrace();
		}
		return root.toString();
	}

	private Bundle parseResponse(String responseText) {

		// Returns null for empty text. Otherwise it returns a bundle with "code" and "msg"; if
		// parsing fails partway, only the keys read so far are set.
		Bundle bundle = null;
		if (TextUtils.isEmpty(responseText))
			return bundle;
		
		bundle = new Bundle();
		JSONTokener tokener = new JSONTokener(responseText);
		try {
			JSONObject jsonObj = (JSONObject) tokener.nextValue();
			int code = jsonObj.getInt("code");
			String msg = jsonObj.getString("msg");
			bundle.putInt("code", code);
			bundle.putString("msg", msg);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 通知适配器数据加载完成
	 */
	public void onTabDataLoaded(int position, int type, int refreshType,
			BaseEntity<? extends Object> data) {
		// The type passed in becomes the tab's new type, and refreshType is kept so the retry
		// button can restore it. Success passes (type, 0); a null result or a failed request
		// passes (100, type), which draws the error page with its retry.
		if (tabs != null && tabs.size() > position) {
			// tab实体
			LiveInteractTab tab = tabs.get(position);
			
			 // When a later comment page fails, page is moved back one (for example 3 to 2), so
			 // the next load-more asks for the same page again. The tab's data and status stay as
			 // they were.
			 if(tab.getType()==1&&page!=1&&type==100){
				 page--;
				 if(refreshView!=null){
					 new ToastHelper(this.context).show(context.getResources()
							 .getString(R.string.getData_failure), Toast.LENGTH_SHORT);
				 	refreshView.onFooterRefreshComplete();
				 }
			 }else{
			 tab.setBindData(data);
			// 更新状态
			tab.setStatus(LiveInteractTab.Status.COMPLETED);
			tab.setType(type);
			tab.setRefreshType(refreshType);

			// 清除task列表
			loadTasks.put(position, null);
			notifyDataSetChanged();
			//刷新当前view
			viewCache.get(position).invalidate();
			
			 //加载note和ad（投票和相关模块）
			 if ((type==3||type==5||type==4||type == 1||type == 8 ||type == 9 ||type == 10 ||type == 11)
			 && activityId != null && !activityInfoRequested) {
			 // The flag is set before the request is sent. A failed request is therefore not
			 // repeated by later loads.
			 activityInfoRequested = true;
			 loadActivityInfo(type);
			 }
			 }
		}
	}

	/**
	 * 加载note和ad通过activityId
	 */
	public void loadActivityInfo(final int type) {
		Bundle extras = new Bundle();
		extras.putString("activityid", activityId);
		// A failed request is ignored. Views keep whatever activity info they already had.
		interactiveApi.getActivityInfo(activityId, new ResponseCallback() {
			
			@Override
			public void onRequestSuccess(int statusCode, Object responseBody) {
				ActivityInfoEntity data=(ActivityInfoEntity)responseBody;
				bindActivityInfo(data,type);
			}
			
			@Override
			public void onRequestFail(int statusCode, Response data) {
				
			}
		});
	}
	
	/**
	 *  绑定note和ad数据
	 */
	public void bindActivityInfo(ActivityInfoEntity result,int type) {
		// A null result leaves the stored info alone. Otherwise it is stored and pushed to each
		// vote view and ad slot whose field has already been set.
		if (result != null) {
		this.activityInfo = result;
		//投票界面的赋值
		if (norVoteView != null) {
			norVoteView.setActivityInfo(activityInfo);
		}
		if (musicVoteView != null) {
			musicVoteView.setActivityInfo(activityInfo);
		}
		if (pkVoteView != null) {
			pkVoteView.setActivityInfo(activityInfo);
		}
		if (noteText != null) {
		bindNote(noteText, activityInfo);
		}
			//相关视频样式
			if (varietyNoteView != null) {
				bindAd(varietyNoteView, activityInfo);
			}
			if (episodeNoteView != null) {
				bindAd(episodeNoteView, activityInfo);
			}
			if (relatedNoteView != null) {
				bindAd(relatedNoteView, activityInfo);
			}
			if (correlationNoteView != null) {
				bindAd(correlationNoteView, activityInfo);
			}
		}
	}

	private void bindNote(AlwaysMarqueeTextView noteView,
			final ActivityInfoEntity bean) {
		// The note is shown with its name and its click handling only when the entity, its info,
		// the note result and the note are all present. Otherwise the view is hidden.
		if (bean != null && bean.getInfo() != null
				&& bean.getInfo().getNoteinfoResult() != null) {
			final ActivityInfoEntity.NoteInfo info = bean.getInfo().getNoteinfoResult()
					.getNoteinfo();
			if (info != null) {
				noteView.setVisibility(View.VISIBLE);
				noteView.setText(info.getName());
				Bundle extras = new Bundle();
				extras.putInt("clickType", info.getClickType()); 
				extras.putString("clickParam", info.getClickParam());
				noteView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						info.dealWithClickType(context,null);
					}
				});
				return;
			}
		}
		noteView.setVisibility(View.GONE);
	}

	private void bindAd(MyImageView adView, final ActivityInfoEntity bean) {
		// Follows the same rule as bindNote for the ad: the image is resized and its cover loaded
		// only when the ad is present. Otherwise the view is hidden.
		if (bean != null && bean.getInfo() != null
				&& bean.getInfo().getNoteinfoResult() != null) {
			final ActivityInfoEntity.AdInfo info = bean.getInfo().getNoteinfoResult().getAdinfo();
			if (info != null) {
				adView.setVisibility(View.VISIBLE);
				CommonUtils.adjustImageSize(context, adView);
				adView.setImage(info.getCover());
				Bundle extras = new Bundle();
				extras.putInt("clickType", info.getClickType());
				extras.putString("clickParam", info.getClickParam());
				adView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						info.dealWithClickType(context, null);
					}
				});
				return;
			}
		}
		adView.setVisibility(View.GONE);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the view cached for this position rather than the object passed in. The view
		// stays in the cache for reuse.
		container.removeView(viewCache.get(position));
		Logger.debug("AsyncAdapter", "destroyItem position " + position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The modulo keeps the index inside the list. The name is returned in upper case.
		return tabs.get(position % tabs.size()).getName().toUpperCase();
	}

	public void setCommentInfo(String liveId, String rid, String title) {
		this.liveId = liveId;
		this.rid = rid;
		this.title = title;
	}

	/** The page the pager shows now. */
	public View getCurrentView() {
		return currentView;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		currentView = (View) object;
	}

	/** After a comment is put into comments: drops the empty-list row and redraws the list. */
	public void updateComments() {
		// The empty-list row is searched for only when more than one entry is held, that is, once
		// a real comment sits next to it.
		if (comments.size() > 1) {
			Iterator<CommentNew> iterator = comments.iterator();
			while (iterator.hasNext()) {
				if (iterator.next().getLevel() == -99009) {
					iterator.remove();
				}
			}
		}
		if (commentAdapter != null) {
			commentAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 清空tab对应view
	 */
	public void clearViewCache() {
		// 清空tabview
		if(viewCache!=null&&viewCache.size()>0){
		// Every cached view is visited, whatever its position key; empty entries are skipped.
		for (View view : viewCache.values()) {
			// Tags are cleared so the cached views no longer reference their holders. The map is
			// then emptied.
			if (view != null) {
				view.setTag(null);
			}
		}
		viewCache.clear();
		}
		Logger.debug("AsyncAdapter", "clear views cache");

	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A cached view is looked up only while the map holds more entries than position.
		// Otherwise getTabView starts from null.
		View view = viewCache.size()>position?viewCache.get(position):null;
			view = getTabView(position, view);
			ViewParent viewParent = view.getParent();
			// A view still attached to another parent is detached and added at the end of the
			// container. A new view is added at index 0.
			if (viewParent != null) {
				// 先删除然后添加
				if (viewParent instanceof ViewGroup) {
					((ViewGroup) viewParent).removeView(view);
					container.addView(view);
				}
			} else {
				container.addView(view, 0);
			}
			
			Logger.debug("AsyncAdapter", "instantiateItem position " + position);
		return view;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Pages are their own keys, so a view and its object match only when they are the same
		// instance.
		return arg0 == ((View) arg1);
	}

	@Override
	public int getItemPosition(Object object) {
		// Every page is treated as changed on each notifyDataSetChanged. This is what swaps a
		// loading page for its loaded page.
		return POSITION_NONE;
	}

	/**
	 * 保存task状态信息
	 */
	public class TabHolder {
		public ProgressBar progressBar;
		public AsyncAdapter adapter;
	}

	/**
	 * 评论中用于保存子评论回复的parentId等参数
	 */
	public Bundle commentExtras = new Bundle();
	//用于子评论提交回复的回调
	public OnClickTypeListener commentTypeListener = new OnClickTypeListener() {
			
		@Override
		public void onClickType(Bundle b1) {
			Logger.info("AsyncAdapter", "bundle-->"+b1.toString());
			if(CommonUtils.isLoggedIn(context)){
				//输入layout可见，并弹出输入法获取焦点
				commentInputLayout.setVisibility(View.VISIBLE);
				CommonUtils.showSoftInput(commentInput);
				commentInput.requestFocus();
				commentInput.setText("");
				//子评论commentType为1
				b1.putInt("commentType", 1);
				commentExtras=b1;
				Logger.info("AsyncAdapter","-->child comment onclick");
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		
		// Only the send button is handled. The keyboard is toggled closed before the input is
		// checked.
		int viewId=v.getId();
		switch (viewId) {
		case R.id.comment_sender_btn:{
			String content=commentInput.getText().toString().trim();
			InputMethodManager inputManager =
                     (InputMethodManager)context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.toggleSoftInput(0,
                     InputMethodManager.HIDE_NOT_ALWAYS);
			// An empty input moves focus to the header field and shows a toast instead of sending.
			if(content==null||content.length()==0){
				headerInput.requestFocus();
				new ToastHelper(this.context).show(
						context.getString(R.string.commentnull),
						Toast.LENGTH_LONG);
			}else{
				//存在parentId代表回复评论
				if(commentExtras!=null&&commentExtras.containsKey("parentId")){
					// Replies reuse the stored reply bundle with the text added. Login was already
					// checked when that bundle was stored.
					AddCommentNewTask task = new AddCommentNewTask(
							context);
					commentExtras.putString("comment", content);
					task.AddComment(commentExtras, commentInput);
				}else{
					// A top-level comment is sent only for a logged-in user, with the rid, live id
					// and title set through setCommentInfo.
					if(CommonUtils.isLoggedIn(context)){
					Bundle extras  = new Bundle();
					extras.putString("rid", this.rid);
					extras.putString("liveid", this.liveId);
					extras.putString("title", this.title);
					//评论type
					extras.putInt("commentType", 1);
					extras.putString("comment",content);
					new AddCommentNewTask(context).AddComment(extras, commentInput);
					}
				}
			}
			 break;
		}
		default:
			break;
		}
	}	
		
	/**
	 * Set to 1 by onHeaderRefresh and back to 0 when refreshed comments are bound, so only that
	 * batch replaces the list.
	 */
	private int headerRefreshFlag=0;
		/**
		 * Codes for messages handled by the handler below. The keyboard codes also cover
		 * pull-to-refresh and load-more.
		 */
		private static final int MESSAGE_ACTION_ENABLE = 100;
		private static final int MESSAGE_ACTION_UNABLE = 101;
		private static final int MESSAGE_COUNTDOWN_INIT = 102;
		private static final int MESSAGE_COUNTDOWN_TICK = 103;
		private static final int MESSAGE_SUBMIT_FAILED = 104;
		private static final int MESSAGE_SUBMIT_SUCCESS = 105;
		private static final int MESSAGE_KEYBOARD_SHOW = 106;
		private static final int MESSAGE_KEYBOARD_HIDE = 107;
		private static final int MESSAGE_KEYBOARD_REFRESH = 108;
		private static final int MESSAGE_KEYBOARD_LOADMORE = 110;
		private View headerView;
		
		/**
		 * Created without an explicit looper, so it runs on the looper of the thread that builds
		 * the adapter. All comment-page and countdown updates go through it.
		 */
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Bundle values;
				switch (msg.what) {
				case MESSAGE_ACTION_ENABLE:
					actionButton.setEnabled(true);
					break;
				case MESSAGE_ACTION_UNABLE:
					actionButton.setEnabled(false);
					break;
				case MESSAGE_COUNTDOWN_INIT:
					values = msg.getData();
					// A positive time starts countdownRunnable. Zero or less shows the ended text
					// at once.
					leftTime = values.getLong("leftTime");
					if (leftTime > 0) {
						countdownRunnable.run();
					} else {
						countdownIcon.setVisibility(View.GONE);
						countdownText.setText("活动结束");
					}
					break;
				case MESSAGE_COUNTDOWN_TICK:
					Logger.debug(
							"AsyncAdapter", CommonUtils.formatLeftTime(leftTime));
					countdownText.setText(CommonUtils.formatLeftTime(leftTime));
					break;
				case MESSAGE_SUBMIT_FAILED:
					values = msg.getData();
					final String error = values.getString("msg");
					Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
					break;
				case MESSAGE_SUBMIT_SUCCESS:
					values = msg.getData();
					String result = values.getString("msg");
					Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
					// A reply of "no data return" is only shown as a toast. Any other reply lowers
					// lotteryCount and puts it into the string resource, replacing each "y" in it;
					// for example, a count of 3 turns "y" into "3".
					if (!result.equals("no data return")) {
						lotteryCount--;
						integrationText.setVisibility(View.VISIBLE);
						integrationText.setText(context.getResources().getString(R.string.lottery_integration)
								.replace("y", String.valueOf(lotteryCount)));
					}
					break;
				case MESSAGE_KEYBOARD_SHOW:
					//键盘显示监听
					Logger.info("AsyncAdapter", "MESSAGE_KEYBOARD_SHOW");
					//UI改动
					commentInputLayout.setVisibility(View.VISIBLE);
					// The header input is pushed up by its own height and hidden, so the bottom
					// input takes its place. The cursor is then moved to the end of the text.
					headerView.setPadding(0, headerView.getHeight()*(-1), 0, 0);
					headerView.setVisibility(View.GONE);
					//聚焦输入框
					commentInput.requestFocus();
					//光标位置紧跟在EditText末尾
					Spannable spanText = commentInput.getText();  
					Selection.setSelection(spanText, spanText.length());  
					((LiveInteractActivity)context).setMenuHidden(true);
					break;
				case MESSAGE_KEYBOARD_HIDE:
					Logger.info("AsyncAdapter", "MESSAGE_KEYBOARD_HIDE");
					// Restores the header row and hides the bottom input bar.
					headerView.setPadding(0, headerView.getHeight(), 0, 0);
					headerView.setVisibility(View.VISIBLE);
					commentInputLayout.setVisibility(View.GONE);
					((LiveInteractActivity)context).setMenuHidden(false);
					break;
				case MESSAGE_KEYBOARD_REFRESH:{
					//下拉刷新
					refreshView.showHeaderRefresh();
					new TabHolder().adapter = AsyncAdapter.this;
					loadTask = new LoadContentTask(context);
					// Uses the activity's current tab index to pick the tab. The result is
					// reported to pendingPosition.
					final LiveInteractTab tab=tabs.get(((LiveInteractActivity)context).interactTabIndex);
					tab.setNeedLoad(true);
					// A refresh always restarts at page 1 (offset 0). needLoad is set so the
					// comment case binds the result.
					page=1;
					bundle.putInt("page", page);
					interactiveApi.getComments(tab.getId(), (page - 1) * 20, 20, 1, new  ResponseCallback() {
						
						@Override
						public void onRequestSuccess(int statusCode, Object responseBody) {
							//获取多页数据
							 BaseEntity<CommentInfo> result = (BaseEntity<CommentInfo>) responseBody;
							if (result!=null) {
								onTabDataLoaded(pendingPosition, tab.getType(), 0, result);
							// 数据问题
							} else {
								// view改为错误提示
								onTabDataLoaded(pendingPosition, 100, tab.getType(), result);
							}
						}
						
						@Override
						public void onRequestFail(int statusCode, Response data) {
							BaseEntity result=new BaseEntity();
							result.setCode(data.getCode());
							result.setMsg(data.getMsg());
							onTabDataLoaded(pendingPosition, 100, tab.getType(), result);
						}
					});
					break;
				}
				case MESSAGE_KEYBOARD_LOADMORE:{
					// More is requested only while fewer comments are held than the total; for
					// example, 40 of 45 asks for page 3. Otherwise the footer is hidden and a
					// "load completed" toast is shown.
					if(totalCount>comments.size()){
					page++;
					bundle.putInt("page", page);
					new TabHolder().adapter = AsyncAdapter.this;
					loadTask = new LoadContentTask(context);
					final LiveInteractTab tab=tabs.get(((LiveInteractActivity)context).interactTabIndex);
					interactiveApi.getComments(tab.getId(), (page - 1) * 20, 20, 1, new  ResponseCallback() {
						
						@Override
						public void onRequestSuccess(int statusCode, Object responseBody) {
							//获取多页数据
							 BaseEntity<CommentInfo> result = (BaseEntity<CommentInfo>) responseBody;
							if (result!=null) {
								onTabDataLoaded(pendingPosition, tab.getType(), 0, result);
							// 数据问题
							} else {
								// view改为错误提示
								onTabDataLoaded(pendingPosition, 100, tab.getType(), result);
							}
						}
						
						@Override
						public void onRequestFail(int statusCode, Response data) {
							BaseEntity result=new BaseEntity();
							result.setCode(data.getCode());
							result.setMsg(data.getMsg());
							onTabDataLoaded(pendingPosition, 100, tab.getType(), result);
						}
					});
					tab.setNeedLoad(true);
					}else{
						new ToastHelper(context).show(
								context.getResources()
								.getString(R.string.load_completed),
								Toast.LENGTH_SHORT);
						refreshView.hideFooter();
						refreshView.onFooterRefreshComplete();
					}
					break;
				}
				default:
					break;
				}
			}

		};

		/**
		 * Position of the comment tab, set when its first request starts.
		 */
		private int pendingPosition= 0;

		Runnable countdownRunnable = new Runnable() {
			@Override
			public void run() {
				// Each run sends a tick and lowers leftTime by one, then runs again after a
				// second. For example, starting at 2 gives three ticks before the ended text
				// appears.
				if (leftTime >= 0) {
					Logger.debug("AsyncAdapter", "倒计时ing");
					handler.sendEmptyMessage(MESSAGE_COUNTDOWN_TICK);
					leftTime--;
					handler.postDelayed(countdownRunnable, 1000);
				} else {
					Logger.debug("AsyncAdapter", "倒计时结束");
					handler.removeCallbacks(countdownRunnable);
					countdownIcon.setVisibility(View.GONE);
					countdownText.setText("活动结束");
				}
			}
		};
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Posted to the refresh view. headerRefreshFlag is set in the same run, before the refresh
		// request sent by the handler can return.
		refreshView.post(new Runnable() {
			
			@Override
			public void run() {
				handler.sendEmptyMessage(MESSAGE_KEYBOARD_REFRESH);
				headerRefreshFlag=1;
			}
		});
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Posted to the refresh view so load-more goes through the handler.
		refreshView.post(new Runnable() {
			
			@Override
			public void run() {
				handler.sendEmptyMessage(MESSAGE_KEYBOARD_LOADMORE);
			}
		});
	}
	
	/**
	 * Sends one vote in the background. On code 0 it fetches the vote counts again, stores them on
	 * the tab and passes them to the vote view of its type.
	 */
	private class InteractVoteTask extends AsyncTask<Bundle, Integer, Bundle> {
		private int voteType;
		private int position;
		private int option;

		public InteractVoteTask(int voteType,int position,int option) {
			this.voteType=voteType;
			this.position=position;
			this.option=option;
		}

		@Override
		protected Bundle doInBackground(Bundle... params) {
			Bundle extras = params[0];
			Bundle result = null;
			try {
				String msg = new HttpActions(context).userVote(context, extras);
				// An ApiException is printed and leaves result as it was, null if the vote call
				// itself failed.
				result = parseResponse(msg);
				// 成功则刷新数据
				if (result != null && result.getInt("code") == 0) {
					// 刷新数据重新加载
					msg = new HttpActions(context)
							.getActivityVoteInfo(context, extras.getString("activityid"));
					Logger.verbose("tbp", "msg=" + msg);
					if (!TextUtils.isEmpty(msg)) {
						Gson gson = new Gson();
						BaseEntity<List<AnswerBean>> baseEntity = gson.fromJson(
								msg,
								new TypeToken<BaseEntity<List<AnswerBean>>>() {
								}.getType());
						if (baseEntity != null) {
							tabs.get(position).setBindData(baseEntity);
							
							switch (voteType) {
								case 3:
									norVoteView.setChangedData(baseEntity);
									break;
								case 4:
									musicVoteView.setChangedData(baseEntity);
									break;
								case 5:
									pkVoteView.setChangedData(baseEntity);
									break;
								default:
									break;
							}
						}
					}
				}
			} catch (ApiException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Bundle response) {
			// Runs on the main thread, where the result toast is shown and voting is enabled
			// again.
			showVoteResult(response);
		}

		protected void showVoteResult(Bundle response) {
			// A null response shows the generic failure toast. Otherwise the toast depends on the
			// vote type, the code and, for pk votes, on the option that was chosen.
			if (response == null) {
				voteEnabled = true;
				new ToastHelper(context).show(resources.getString(R.string.getData_failure), Toast.LENGTH_SHORT);
			} else {
				boolean result = response.getInt("code") == 0 ? true : false;
				String msg = response.getString("msg");
				String ok = resources.getString(R.string.ok);
				switch (voteType) {
				case 3:
					if (result) {
						norVoteView.refresh();
						new ToastHelper(context).show(
								resources.getString(R.string.vote_normal_success),
								Toast.LENGTH_SHORT);
					} else {
						new ToastHelper(context).show(msg,
								Toast.LENGTH_SHORT);
					}
					break;
				case 4:
					if (result) {
						musicVoteView.refresh();
						new ToastHelper(context).show(
								resources.getString(R.string.vote_music_success),
								Toast.LENGTH_SHORT);
					} else {
						new ToastHelper(context).show(msg,
								Toast.LENGTH_SHORT);
					}
					break;
				case 5:
					if (result) {
						if (option == 0) {
							pkVoteView.refresh();
							new ToastHelper(context).show(
									resources.getString(R.string.vote_pk_success_pos),
									Toast.LENGTH_SHORT);
						} else if (option == 1) {
							pkVoteView.refresh();
							new ToastHelper(context).show(
									resources.getString(R.string.vote_pk_success_neg),
									Toast.LENGTH_SHORT);
						}
					} else {
						new ToastHelper(context).show(msg,
								Toast.LENGTH_SHORT);
					}
					break;
				default:
					break;
				}
				voteEnabled = true;
			}
		}

	}
}
