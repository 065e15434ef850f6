package com.zalvafen.video.sxzg.view.adp;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zalvafen.video.sxzg.beans.LiveInteractTab;

import java.util.List;

/**
 * Pages of ready-made views, titled by the tab of the same position.
 */
public class ViewPagerAdapter extends PagerAdapter {

	private List<LiveInteractTab> tabs;

	private List<View> views;

	public ViewPagerAdapter(List<LiveInteractTab> tabs, List<View> views) {
		this.tabs = tabs;
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return tabs.get(position).getName();
	}
}
