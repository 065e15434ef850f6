/*
 * Shows recommended items in an auto-scrolling, endlessly cycling pager with a dot indicator under
 * it. setData must be called before the view is created, because initViews reads the data only
 * during onCreateView. Nothing is set up when the data or its list is missing or empty. Any
 * exception is logged and leaves the pager as far as it was configured.
 */
package com.zalvafen.video.sxzg.fragment.update;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.beans.staticbean.DataStaticEntity;
import com.zalvafen.video.sxzg.fragment.BaseFragment;
import com.zalvafen.video.sxzg.fragment.adapter.NewVisionViewFlowFragmentAdapter;
import com.zalvafen.video.sxzg.util.CollectionUtils;
import com.zalvafen.video.sxzg.util.ListUtils;
import com.zalvafen.video.sxzg.util.Logger;
import com.zalvafen.view.AutoScrollViewPager;
import com.zalvafen.view.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * NewVision Viewflow
 */
public class NewVisionViewFlowNewFragment extends BaseFragment {
	private static final String TAG = NewVisionViewFlowNewFragment.class
			.getSimpleName();
	private DataStaticEntity<List<RecommendData>> data;
	private AutoScrollViewPager viewPager;
	private CirclePageIndicator indicator;
	private ArrayList<RecommendData> recommendList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_nv_view_flow_layout, container, false);
		initViews(rootView);
		return rootView;
	}

	public void setData(DataStaticEntity<List<RecommendData>> data) {
		this.data = data;
	}

	private void initViews(View v) {
		try {
			viewPager = (AutoScrollViewPager) v
					.findViewById(R.id.fragment_nv_view_flow);
			indicator = (CirclePageIndicator) v.findViewById(R.id.indicator);
			if (data != null) {
				// The list from the entity is cast to ArrayList. Any other List type throws here,
				// and the catch block logs it.
				recommendList = (ArrayList<RecommendData>) data.getData();
			}
			if (CollectionUtils.isEmpty(recommendList)
					|| recommendList.size() <= 0) {
				return;
			}

			NewVisionViewFlowFragmentAdapter adapter = new NewVisionViewFlowFragmentAdapter(
					getActivity(), recommendList);
			adapter.setInfinite(true);
			viewPager.setAdapter(adapter);

			// Pages advance every 5000 ms.
			viewPager.setInterval(5000);
			viewPager.startAutoScroll();
			// all auto slider runner in viewFlow is cycle mode
			viewPager.setCycle(true);
			viewPager.setBorderAnimation(false);
			// The cycle count is the real item count, so the pager's infinite positions map back
			// onto the actual items.
			viewPager.setCycleCount(ListUtils.sizeOf(recommendList));
			viewPager.setSlideBorderMode(1);
			// Starts near the middle of the int range, rounded down to a multiple of the item
			// count, so there is ample room to swipe both ways. With 4 items, 1073741823 % 4 is 3,
			// which gives a start of 1073741820, a position whose remainder modulo 4 is 0.
			viewPager.setCurrentItem(Integer.MAX_VALUE / 2
					- Integer.MAX_VALUE / 2
					% ListUtils.sizeOf(recommendList));

			// 小圆点
			indicator.setViewPager(viewPager);
			indicator.setCycle(true);
			// The indicator gets the same count, so it shows one dot per real item rather than per
			// pager position.
			indicator.setCycleCount(ListUtils.sizeOf(recommendList));

		} catch (Exception e) {
			Logger.d(TAG, "initView exception: " + e.getMessage());
		}
	}

}
