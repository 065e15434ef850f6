package com.zalvafen.video.sxzg.adapter;

import android.widget.BaseAdapter;

/**
 * Base of the app's list and grid adapters. Besides the rows it keeps what the host page sets:
 * the page index (for statistics), whether images load lazily, and the click type and series
 * flag that a tap hands on.
 */
public abstract class BaseListAdapter extends BaseAdapter {

	private int index;
	private boolean lazyLoadImage;
	private int clickType;
	private String isSeries;

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	public void setLazyLoadImage(boolean lazyLoadImage) {
		this.lazyLoadImage = lazyLoadImage;
	}

	public boolean getLazyLoadImage() {
		return lazyLoadImage;
	}

	public void setClickType(int clickType) {
		this.clickType = clickType;
	}

	public int getClickType() {
		return clickType;
	}

	public void setIsSeries(String isSeries) {
		this.isSeries = isSeries;
	}

	public String getIsSeries() {
		return isSeries;
	}
}
