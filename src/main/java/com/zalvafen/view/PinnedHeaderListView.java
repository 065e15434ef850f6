/*
 * Draws a copy of the current section header over a ListView so it stays pinned while the list
 * scrolls. On each scroll, onScroll asks the adapter, which must implement PinnedSectionAdapter,
 * for the header that owns the first visible row. It measures that header when needed and works
 * out how far the next incoming header pushes it up. dispatchDraw then paints the copy after the
 * list children at that offset, and real header rows that reach the top are made invisible so only
 * the copy shows.
 */
package com.zalvafen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView 悬浮Header
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * 悬浮adapter 接口
	 */
    public static interface PinnedSectionAdapter {
    	/**
    	 * position是否是分割
    	 */
        boolean isHeader(int position);
        /**
         * 根据位置返回所属悬浮头的位置
         */
        int getHeaderPosition(int position);
        
        /***
         * 生成悬浮头视图
         */
        public View getHeaderView(int position, View convertView, ViewGroup parent);
    }
    
	// 是否悬浮
    private boolean pinHeaders = true;
    private PinnedSectionAdapter adapter;
    private View pinnedHeader;
    private int pinnedPosition = 0;
    private float pinnedOffset;
    /**
     * Each constructor registers the view as its own scroll listener through super, because
     * onScroll drives the pinned header.
     */
    public PinnedHeaderListView(Context context) {
        super(context);
        super.setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    public void setPinHeaders(boolean pinHeaders) {
        this.pinHeaders = pinHeaders;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The cast throws ClassCastException unless the adapter implements PinnedSectionAdapter.
        this.adapter = (PinnedSectionAdapter) adapter;
        super.setAdapter(adapter);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (adapter == null || !pinHeaders) return;
        // obtain pinned header view
        int headerPos = adapter.getHeaderPosition(firstVisibleItem);
        pinnedHeader = obtainHeaderView(headerPos, pinnedHeader);
        pinnedOffset = 0;
        // calculate offset
        for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
            if (adapter.isHeader(i)) {
                View header = getChildAt(i - firstVisibleItem);
                float headerTop = header.getTop();
                float pinnedHeaderHeight = pinnedHeader.getMeasuredHeight();
                header.setVisibility(View.VISIBLE);
                // A visible header inside the pinned header's height pushes the copy up. For
                // example, with a pinned height of 40 and a header of height 40 at top 30, the
                // offset is 30 - 40 = -10, so the copy is drawn 10 pixels higher.
                if (pinnedHeaderHeight >= headerTop && headerTop > 0) {
                    pinnedOffset = headerTop - header.getHeight();
                } else if (headerTop <= 0){
                	header.setVisibility(View.INVISIBLE);
				}
            }
        }
        invalidate();
    }

    private View obtainHeaderView(int position, View pinnedView) {
        // The previous header is passed as convertView so the adapter can reuse it. The header is
        // re-measured only when the section changes or there was no earlier view.
        boolean shouldLayout = position != pinnedPosition || pinnedView == null;
        View view = adapter.getHeaderView(position, pinnedView, this);
        if (shouldLayout) {
            measureAndLayout(view);
            pinnedPosition = position;
        }
        return view;
    }

    /**
     * Width is forced to the list's width. Height is exact when the layout params give a positive
     * height; otherwise it is unbounded, so the header takes its natural height.
     */
    private void measureAndLayout(View header) {
        // only measure when a layout is pending
        if (header.isLayoutRequested()) {
	        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
	        ViewGroup.LayoutParams layoutParams = header.getLayoutParams();
	        int heightSpec;
	        if (layoutParams != null && layoutParams.height > 0) {
	            heightSpec = MeasureSpec.makeMeasureSpec(layoutParams.height, MeasureSpec.EXACTLY);
	        } else {
	            heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
	        }
	
	        header.measure(widthSpec, heightSpec);
	        header.layout(0, 0, getWidth(), header.getMeasuredHeight());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {}

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (adapter == null || !pinHeaders || pinnedHeader == null) return;
        final int saveCount = canvas.save();
        canvas.translate(0, pinnedOffset);
        // Clipping to the header's own height, after the translate, keeps the shifted copy from
        // painting over the rows below it.
        canvas.clipRect(0, 0, getWidth(), pinnedHeader.getMeasuredHeight());
        pinnedHeader.draw(canvas);
        canvas.restoreToCount(saveCount); 
    }
}
