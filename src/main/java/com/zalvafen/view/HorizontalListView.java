package com.zalvafen.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * 横向排列适配器条目的列表：左右拖动或甩动滚动，只保留可见的条目并复用移出的视图。
 * 触摸由本视图自己处理，点中条目时回调OnItemClickListener。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	/** 第一个可见条目的位置，以及它左边缘相对本视图的偏移（不大于0） */
	private int firstPosition = 0;
	private int firstLeft = 0;
	/** 已滚动的距离、要滚动到的距离，以及最大可滚动距离 */
	private int currentX = 0;
	private int nextX = 0;
	private int maxX = Integer.MAX_VALUE;
	private boolean dataChanged = false;
	private final LinkedList<View> recycled = new LinkedList<View>();
	private final Scroller scroller;
	private final GestureDetector gestureDetector;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			dataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			dataChanged = true;
			requestLayout();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				nextX += (int) distanceX;
				requestLayout();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				Rect rect = new Rect();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(rect);
					if (rect.contains((int) e.getX(), (int) e.getY())) {
						int position = firstPosition + i;
						performItemClick(child, position, adapter.getItemId(position));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		dataChanged = true;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		if (dataChanged) {
			dataChanged = false;
			while (getChildCount() > 0) {
				recycle(0);
			}
			firstPosition = 0;
			firstLeft = 0;
			currentX = 0;
			nextX = 0;
			maxX = Integer.MAX_VALUE;
		}
		if (scroller.computeScrollOffset()) {
			nextX = scroller.getCurrX();
		}
		nextX = Math.max(0, Math.min(nextX, maxX));
		int dx = currentX - nextX;
		currentX = nextX;
		firstLeft += dx;

		// 移除滚出左、右边界的条目
		while (getChildCount() > 0 && firstLeft + getChildAt(0).getMeasuredWidth() <= 0) {
			firstLeft += getChildAt(0).getMeasuredWidth();
			firstPosition++;
			recycle(0);
		}
		int width = getWidth();
		int edge = firstLeft;
		for (int i = 0; i < getChildCount(); i++) {
			if (edge >= width) {
				while (getChildCount() > i) {
					recycle(getChildCount() - 1);
				}
				break;
			}
			edge += getChildAt(i).getMeasuredWidth();
		}
		// 补上左、右两侧露出来的条目
		while (firstLeft > 0 && firstPosition > 0) {
			firstPosition--;
			View child = obtainView(firstPosition, 0);
			firstLeft -= child.getMeasuredWidth();
		}
		int rightEdge = firstLeft;
		for (int i = 0; i < getChildCount(); i++) {
			rightEdge += getChildAt(i).getMeasuredWidth();
		}
		int position = firstPosition + getChildCount();
		while (rightEdge < width && position < adapter.getCount()) {
			rightEdge += obtainView(position, -1).getMeasuredWidth();
			position++;
		}
		if (position >= adapter.getCount()) {
			maxX = Math.max(0, currentX + rightEdge - width);
		}

		int childLeft = firstLeft;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(childLeft, 0, childLeft + child.getMeasuredWidth(), child.getMeasuredHeight());
			childLeft += child.getMeasuredWidth();
		}
		if (!scroller.isFinished()) {
			post(new Runnable() {
				@Override
				public void run() {
					requestLayout();
				}
			});
		}
	}

	private View obtainView(int position, int index) {
		View child = adapter.getView(position, recycled.poll(), this);
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, index, params, true);
		int widthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST);
		child.measure(widthSpec, MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
		return child;
	}

	private void recycle(int index) {
		recycled.offer(getChildAt(index));
		removeViewInLayout(getChildAt(index));
	}
}
