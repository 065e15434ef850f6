package com.zalvafen.video.sxzg.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.adapter.LiveInteractScheduleTabAdapter;
import com.zalvafen.video.sxzg.beans.LiveInteractTab;
import com.zalvafen.video.sxzg.listener.BundleListener;
import com.zalvafen.view.TabPageIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The live page's schedule menu: the channel's programmes of yesterday, today and tomorrow, one
 * day tab each (type 0-2, the path being the day's offset from today), today shown first. A
 * programme picked in a day's list goes to the bundle listener.
 */
public class LiveDetailScheduleFrament extends Fragment {

	private BundleListener bundleListener;
	private ViewPager pager;
	private TabPageIndicator indicator;

	public void setBundleListener(BundleListener bundleListener) {
		this.bundleListener = bundleListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.live_schedule_days_fragment, container, false);
		pager = (ViewPager) view.findViewById(R.id.schedule_viewpager);
		indicator = (TabPageIndicator) view.findViewById(R.id.schedule_indicator);
		refresh();
		return view;
	}

	/** Loads the days again, for the channel in the arguments. */
	public void refresh() {
		if (pager == null) {
			return;
		}
		Bundle args = getArguments() == null ? new Bundle() : getArguments();
		String liveId = args.getString("liveid");
		if (TextUtils.isEmpty(liveId)) {
			liveId = TextUtils.isEmpty(args.getString("liveId")) ? args.getString("contentId") : args.getString("liveId");
		}
		List<LiveInteractTab> tabs = new ArrayList<LiveInteractTab>();
		SimpleDateFormat format = new SimpleDateFormat("MM-dd", Locale.CHINA);
		for (int day = -1; day <= 1; day++) {
			Calendar date = Calendar.getInstance();
			date.add(Calendar.DAY_OF_MONTH, day);
			LiveInteractTab tab = new LiveInteractTab();
			tab.setType(day + 1);
			tab.setPath(String.valueOf(day));
			tab.setLiveId(liveId);
			tab.setName(format.format(date.getTime()));
			tab.setStatus(LiveInteractTab.Status.PENDING);
			tabs.add(tab);
		}
		pager.setAdapter(new LiveInteractScheduleTabAdapter(tabs, getActivity(), args, bundleListener));
		indicator.setViewPager(pager);
		indicator.setCurrentItem(1);
	}
}
