/*
 * Pages through a fixed list of views handed in by the caller, using each view object itself as
 * its page key. Titles come from a two-entry array.
 */
package com.zalvafen.video.sxzg.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ScrollView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.InteractiveEntity;
import com.zalvafen.video.sxzg.beans.staticbean.TabStaticEntity;
import com.zalvafen.video.sxzg.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class InteractiveFragmentAdapter extends PagerAdapter{
	
	private final String tag = InteractiveFragmentAdapter.class.getSimpleName();
	
	private List<View> views = new ArrayList<View>();
	
	/**
	 * There are only two titles, so getPageTitle throws for any position above 1 and the view list
	 * should hold at most two views.
	 */
	private static final String[] titles = new String[]{
		"热门活动","中奖名单"
	};
	
	public InteractiveFragmentAdapter(
			List<View> v,
			TabStaticEntity<ArrayList<InteractiveEntity.InteractiveListEntity>> entities
			) {
		super();
		
		// The list is kept by reference, and getCount reports its size.
		views = v;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		Logger.debug(tag, "position=" + position);
		((ViewPager) container).addView(views.get(position));
		// The first page's ScrollView is sent back to the top each time that page is added again.
		if(position == 0)
		{
			ScrollView sv = (ScrollView)(views.get(position).findViewById(R.id.interactive_sv));
			sv.scrollTo(0, 0);
		}
		// Returning the view itself as the key is what makes the identity check in
		// isViewFromObject work.
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	 @Override
	 public CharSequence getPageTitle(int position){
		 return titles[position];
	}

}
