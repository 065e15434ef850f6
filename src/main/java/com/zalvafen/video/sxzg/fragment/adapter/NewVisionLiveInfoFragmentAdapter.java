/*
 * Pages through groups of programme entries, one fragment per group. getItem creates a new
 * NewVisionLiveFragment for the index and stores the index under "num". It sorts the group by
 * start time, then hands the group, both listeners and the context to the fragment through
 * setData. getCount reports the number of groups.
 */
package com.zalvafen.video.sxzg.fragment.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.listener.OnClickTypeListener;
import com.zalvafen.video.sxzg.listener.OnFragmentListener;
import com.zalvafen.video.sxzg.fragment.NewVisionLiveFragment;
import com.zalvafen.video.sxzg.util.Logger;
import com.zalvafen.video.sxzg.util.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 节目单信息适配器 (弃用)
 */
@Deprecated
public class NewVisionLiveInfoFragmentAdapter extends FragmentStatePagerAdapter {
	private final String logTag = NewVisionLiveInfoFragmentAdapter.class.getSimpleName();
	private OnFragmentListener fragmentListener;
	/** 节目分组 */
	private ArrayList<ArrayList<RecommendData>> groups;
	/** 列表事件监听 */
	private OnClickTypeListener pageListener;
	/** 上下文 */
	private Context context;

	public NewVisionLiveInfoFragmentAdapter(final FragmentManager fm, ArrayList<ArrayList<RecommendData>> groups,
			OnClickTypeListener pageBarListener, OnFragmentListener FragmentListener, Context context) {
		super(fm);
		this.fragmentListener = FragmentListener;
		this.groups = groups;
		this.pageListener = pageBarListener;
		this.context = context;
	}

	/** 获取Fragment通过NVLFragment来获得滑动的item */
	@Override
	public Fragment getItem(int index) {
		// A fresh fragment is created on each call; the pager adapter decides when to call it.
		Fragment f = new NewVisionLiveFragment();
		Bundle args = new Bundle();
		args.putInt("num", index);
		f.setArguments(args);
		ArrayList<RecommendData> data = groups.get(index);
		// Null or empty groups are passed on unsorted.
		if (null != data && data.size() > 0) {
			// Sorting reorders the list object held in groups, so the stored group keeps the new
			// order.
			data = sortByStartTime(data);
		}
		((NewVisionLiveFragment) f).setData(data, pageListener, fragmentListener, context);
		return f;
	}

	/** 获取总组数 */
	@Override
	public int getCount() {
		return groups.size();
	}

	private ArrayList<RecommendData> sortByStartTime(ArrayList<RecommendData> items) {
		try {
			Collections.sort(items, new Comparator() {
				// These fields are reset on every comparison, so an item with a null or empty
				// start time is compared as 0.
				int startTime1 = 0;
				int startTime2 = 0;

				public int compare(Object o1, Object o2) {
					RecommendData temp1 = (RecommendData) o1;
					RecommendData temp2 = (RecommendData) o2;
					// Orders entries by ascending start time, as returned by parseStartTime.
					return compareStartTimes(temp1, temp2);
				}

				public int compareStartTimes(RecommendData t1, RecommendData t2) {
					startTime1 = 0;
					startTime2 = 0;
					if (t1 != null && t1.getStartTime() != null && t1.getStartTime().length() > 0)
						startTime1 = CommonUtils.parseStartTime(t1.getStartTime());
					if (t2 != null && t2.getStartTime() != null && t2.getStartTime().length() > 0)
						startTime2 = CommonUtils.parseStartTime(t2.getStartTime());
					// Returns 1 when the first start time is later, -1 when it is earlier and 0
					// when they are equal; for example, 5 against 3 gives 1.
					int result = (startTime1 == startTime2) ? 0 : ((startTime1 > startTime2) ? 1 : -1);
					return result;
				}
			});
			return items;
		} catch (Exception e) {
			// On any exception the message is logged and the same list is returned.
			Logger.error(logTag, "collection sort exception:" + e.getMessage());
		}
		return items;
	}
}
