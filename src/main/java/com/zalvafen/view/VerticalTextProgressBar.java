package com.zalvafen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 竖直进度条：由下往上填充，并在条上写出setText给出的文字（如百分比）
 */
public class VerticalTextProgressBar extends ProgressBar {

	private static final int TRACK_COLOR = Color.rgb(0xe0, 0xe0, 0xe0);
	private static final int FILL_COLOR = Color.rgb(0xe5, 0x39, 0x35);

	private String text = "";
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect bounds = new Rect();

	public VerticalTextProgressBar(Context context) {
		this(context, null);
	}

	public VerticalTextProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		invalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		paint.setColor(TRACK_COLOR);
		canvas.drawRect(0, 0, w, h, paint);
		int top = getMax() > 0 ? h - h * getProgress() / getMax() : h;
		paint.setColor(FILL_COLOR);
		canvas.drawRect(0, top, w, h, paint);
		paint.setColor(Color.BLACK);
		paint.getTextBounds(text, 0, text.length(), bounds);
		canvas.drawText(text, (w - bounds.width()) / 2f, (h + bounds.height()) / 2f, paint);
	}
}
