package com.zalvafen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvafen.video.sxzg.beans.TitleItemBeans;

import java.util.ArrayList;
import java.util.List;

/**
 * 可横向滚动的标题栏：每个条目一个文字标签，标签的id就是它的序号，点标签时回调同序号的监听者
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

	private ViewGroup tabLayout;
	private int tabBackground = 0;
	private int textColor = 0xff666666;

	public interface OnTabClickListener {
		void onTabClick(View v);
	}

	public MyHorizontalScrollView(Context context) {
		super(context);
		setHorizontalScrollBarEnabled(false);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
	}

	/** 标签所在的横向布局：布局文件里给的子视图，没有时自己加一个 */
	public ViewGroup getTabLayout() {
		if (tabLayout == null) {
			if (getChildCount() > 0) {
				tabLayout = (ViewGroup) getChildAt(0);
			} else {
				tabLayout = new LinearLayout(getContext());
				addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			}
		}
		return tabLayout;
	}

	/** 标签的背景资源 */
	public void setBackground(int resId) {
		tabBackground = resId;
		ViewGroup tabs = getTabLayout();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			tabs.getChildAt(i).setBackgroundResource(resId);
		}
	}

	public void setTextColor(int color) {
		textColor = color;
		ViewGroup tabs = getTabLayout();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			((TextView) tabs.getChildAt(i)).setTextColor(color);
		}
	}

	public void setItems(ArrayList<TitleItemBeans> items) {
		ViewGroup tabs = getTabLayout();
		tabs.removeAllViews();
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < items.size(); i++) {
			TextView tab = new TextView(getContext());
			tab.setId(i);
			tab.setText(items.get(i).getName());
			tab.setTextColor(textColor);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(pad, pad / 2, pad, pad / 2);
			if (tabBackground != 0) {
				tab.setBackgroundResource(tabBackground);
			}
			tabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
	}

	/** 第i个标签点击时回调listeners中的第i个 */
	public void setItemClickListener(List<OnTabClickListener> listeners) {
		ViewGroup tabs = getTabLayout();
		for (int i = 0; i < tabs.getChildCount() && i < listeners.size(); i++) {
			final OnTabClickListener listener = listeners.get(i);
			tabs.getChildAt(i).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onTabClick(v);
				}
			});
		}
	}
}
