package com.zalvafen.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的容器。布局中包住一个内容视图（列表、网格或ScrollView），
 * 内容在顶部时下拉露出头部，松开后回调OnHeaderRefreshListener；内容在底部时上拉露出尾部，
 * 松开后回调OnFooterRefreshListener。刷新结束后由调用者通知onHeaderRefreshComplete / onFooterRefreshComplete。
 */
public class PullToRefreshView extends LinearLayout {

	private static final int IDLE = 0;
	private static final int PULL = 1;
	private static final int RELEASE = 2;
	private static final int REFRESHING = 3;

	private static final int NONE = 0;
	private static final int HEADER = 1;
	private static final int FOOTER = 2;

	private LinearLayout headerView, footerView;
	private TextView headerText, headerTime, footerText;
	private ProgressBar headerProgress, footerProgress;
	private int barHeight;
	private int headerState = IDLE, footerState = IDLE;
	private boolean footerEnabled = true;
	private int pullMode = NONE;
	private float lastY;
	private int touchSlop;
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	public PullToRefreshView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	/** 加上头部和尾部（只加一次），并回到未刷新的状态 */
	public void init() {
		if (headerView == null) {
			Context context = getContext();
			touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
			barHeight = (int) (60 * getResources().getDisplayMetrics().density);
			headerView = createBar();
			headerProgress = (ProgressBar) headerView.getChildAt(0);
			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(VERTICAL);
			headerText = createText();
			headerTime = createText();
			headerTime.setVisibility(GONE);
			texts.addView(headerText);
			texts.addView(headerTime);
			headerView.addView(texts);
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, barHeight);
			params.topMargin = -barHeight;
			addView(headerView, 0, params);

			footerView = createBar();
			footerProgress = (ProgressBar) footerView.getChildAt(0);
			footerText = createText();
			footerView.addView(footerText);
			addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));
		}
		headerState = IDLE;
		footerState = IDLE;
		setHeaderMargin(-barHeight);
		updateBars();
	}

	private LinearLayout createBar() {
		LinearLayout bar = new LinearLayout(getContext());
		bar.setGravity(Gravity.CENTER);
		ProgressBar progress = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
		progress.setVisibility(GONE);
		progress.setPadding(0, 0, barHeight / 4, 0);
		bar.addView(progress);
		return bar;
	}

	private TextView createText() {
		TextView text = new TextView(getContext());
		text.setTextColor(Color.DKGRAY);
		text.setGravity(Gravity.CENTER);
		return text;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	private View getContentView() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != headerView && child != footerView) {
				return child;
			}
		}
		return null;
	}

	private boolean canPullHeader() {
		View content = getContentView();
		return headerListener != null && headerState != REFRESHING && footerState != REFRESHING
				&& (content == null || !content.canScrollVertically(-1));
	}

	private boolean canPullFooter() {
		View content = getContentView();
		return footerListener != null && footerEnabled && headerState != REFRESHING && footerState != REFRESHING
				&& (content == null || !content.canScrollVertically(1));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = e.getRawY();
			pullMode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = e.getRawY() - lastY;
			if (dy > touchSlop && canPullHeader()) {
				pullMode = HEADER;
			} else if (dy < -touchSlop && canPullFooter()) {
				pullMode = FOOTER;
			}
			if (pullMode != NONE) {
				lastY = e.getRawY();
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = e.getRawY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (pullMode == NONE) {
				onInterceptTouchEvent(e);
				return true;
			}
			int margin = getHeaderMargin() + (int) ((e.getRawY() - lastY) / 2);
			lastY = e.getRawY();
			if (pullMode == HEADER) {
				setHeaderMargin(Math.max(margin, -barHeight));
				headerState = getHeaderMargin() >= 0 ? RELEASE : PULL;
			} else {
				setHeaderMargin(Math.min(margin, -barHeight));
				footerState = getHeaderMargin() <= -2 * barHeight ? RELEASE : PULL;
			}
			updateBars();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int mode = pullMode;
			pullMode = NONE;
			if (mode == HEADER) {
				if (headerState == RELEASE) {
					startHeaderRefresh();
				} else {
					onHeaderRefreshComplete();
				}
			} else if (mode == FOOTER) {
				if (footerState == RELEASE) {
					footerState = REFRESHING;
					setHeaderMargin(-2 * barHeight);
					updateBars();
					footerListener.onFooterRefresh(this);
				} else {
					onFooterRefreshComplete();
				}
			}
			return true;
		default:
			return super.onTouchEvent(e);
		}
	}

	private int getHeaderMargin() {
		return ((LayoutParams) headerView.getLayoutParams()).topMargin;
	}

	private void setHeaderMargin(int margin) {
		LayoutParams params = (LayoutParams) headerView.getLayoutParams();
		params.topMargin = margin;
		headerView.setLayoutParams(params);
	}

	private void updateBars() {
		headerProgress.setVisibility(headerState == REFRESHING ? VISIBLE : GONE);
		headerText.setText(headerState == REFRESHING ? "正在刷新..." : headerState == RELEASE ? "松开刷新" : "下拉刷新");
		footerProgress.setVisibility(footerState == REFRESHING ? VISIBLE : GONE);
		footerText.setText(footerState == REFRESHING ? "正在加载..." : footerState == RELEASE ? "松开加载更多" : "上拉加载更多");
		footerView.setVisibility(footerEnabled && footerState != IDLE ? VISIBLE : GONE);
	}

	/** 显示正在刷新的头部，不回调监听者 */
	public void showHeaderRefreshing() {
		headerState = REFRESHING;
		setHeaderMargin(0);
		updateBars();
	}

	public void showHeaderRefresh() {
		showHeaderRefreshing();
	}

	/** 显示正在刷新的头部，并回调头部刷新监听者 */
	public void startHeaderRefresh() {
		showHeaderRefreshing();
		if (headerListener != null) {
			headerListener.onHeaderRefresh(this);
		}
	}

	public void onHeaderRefreshComplete() {
		headerState = IDLE;
		if (getHeaderMargin() > -barHeight) {
			setHeaderMargin(-barHeight);
		}
		updateBars();
	}

	/** 结束头部刷新，并显示最近更新时间 */
	public void onHeaderRefreshComplete(CharSequence lastUpdated) {
		setLastUpdated(lastUpdated);
		onHeaderRefreshComplete();
	}

	public void onFooterRefreshComplete() {
		footerState = IDLE;
		if (getHeaderMargin() < -barHeight) {
			setHeaderMargin(-barHeight);
		}
		updateBars();
	}

	public void onFooterRefreshComplete(CharSequence lastUpdated) {
		setLastUpdated(lastUpdated);
		onFooterRefreshComplete();
	}

	private void setLastUpdated(CharSequence lastUpdated) {
		headerTime.setText("最近更新：" + lastUpdated);
		headerTime.setVisibility(lastUpdated == null ? GONE : VISIBLE);
	}

	/** 尾部回到空闲状态 */
	public void refreshFooterState() {
		onFooterRefreshComplete();
	}

	/** 结束头部和尾部的刷新 */
	public void finishRefresh() {
		onHeaderRefreshComplete();
		onFooterRefreshComplete();
	}

	public void enableFooter() {
		footerEnabled = true;
		updateBars();
	}

	/** 不再允许上拉加载，并隐藏尾部 */
	public void disableFooter() {
		footerEnabled = false;
		onFooterRefreshComplete();
	}

	public void disableFooterRefresh() {
		disableFooter();
	}

	public void hideFooter() {
		disableFooter();
	}
}
