/*
 * Draws a 2dp bar under the text in the text's default color, and reserves room for it by adding
 * the bar height to the bottom padding.
 */
package com.zalvafen.video.sxzg.recommend.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 列表项中字符下边带一下画线
 * 
 */
public class UnderlineTextView extends TextView{

	private final Paint underlinePaint = new Paint();
	private int underlineHeight = 0;

	public UnderlineTextView(Context context) {
		this(context, null);
	}

	public UnderlineTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UnderlineTextView(Context context, AttributeSet attrs, int defStyle ) {
		super(context, attrs, defStyle);
		initUnderline(context, attrs);
		// Re-applies the current padding once underlineHeight is known, so the bar height is added
		// to the bottom; at density 2.0, 2dp is 4px and a bottom padding of 10 becomes 14.
		setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
	}


	private void initUnderline(Context context, AttributeSet attrs) {
		underlineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		// Callers pass padding without the bar; passing getPaddingBottom() back in adds the bar
		// height again.
		super.setPadding(left, top, right, underlineHeight + bottom);
	}
    
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The color is read on every draw, so the bar follows later text color changes.
		underlinePaint.setColor(getTextColors().getDefaultColor());
		canvas.drawRect(0, getHeight() - underlineHeight, getWidth(), getHeight(), underlinePaint);
	}
}
