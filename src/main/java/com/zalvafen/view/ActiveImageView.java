package com.zalvafen.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 活动海报：图片，下面是活动标题、参与人数和活动状态（进行中 / 即将开始）
 */
public class ActiveImageView extends LinearLayout {

	private MyImageView imageView;
	private TextView titleText;
	private TextView joinNumText;
	private TextView playStateText;

	public ActiveImageView(Context context) {
		super(context);
		init();
	}

	public ActiveImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		Context context = getContext();
		int pad = (int) (4 * getResources().getDisplayMetrics().density);
		imageView = new MyImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		titleText = new TextView(context);
		titleText.setSingleLine(true);
		titleText.setTextColor(Color.BLACK);
		titleText.setPadding(pad, pad, pad, 0);
		addView(titleText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		LinearLayout row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(pad, pad, pad, pad);
		joinNumText = new TextView(context);
		joinNumText.setTextColor(Color.GRAY);
		row.addView(joinNumText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		playStateText = new TextView(context);
		playStateText.setTextColor(Color.WHITE);
		playStateText.setBackgroundColor(Color.rgb(0xe5, 0x39, 0x35));
		playStateText.setPadding(pad, 0, pad, 0);
		row.addView(playStateText);
		addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public ImageView getImageView() {
		return imageView;
	}

	public void setImage(String url) {
		imageView.setImage(url);
	}

	public void setActiveTitle(String title) {
		titleText.setText(title);
	}

	public void setActiveJoinNum(String joinNum) {
		joinNumText.setText((joinNum == null ? "0" : joinNum) + "人参与");
	}

	public void setActivePlayState(int resId) {
		playStateText.setText(resId);
	}

	public void setActivePlayStateBackground(int resId) {
		playStateText.setBackgroundResource(resId);
	}
}
