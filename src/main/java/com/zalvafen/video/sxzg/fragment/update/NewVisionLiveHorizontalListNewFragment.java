/*
 * Fills a horizontal row with one card for each recommended item held in a data entity. setData
 * must be called before the view is created, because initItems reads the data only once, during
 * onCreateView. A tap on a card passes the item to its dealWithClickType with the hosting
 * activity. Any exception stops the build and is logged, and cards added up to that point stay in
 * the row.
 */
package com.zalvafen.video.sxzg.fragment.update;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.beans.staticbean.DataStaticEntity;
import com.zalvafen.video.sxzg.fragment.BaseFragment;
import com.zalvafen.video.sxzg.util.CollectionUtils;
import com.zalvafen.video.sxzg.util.Logger;
import com.zalvafen.view.MyImageView;

import java.util.List;

/**
 * NewVision横条List
 */
public class NewVisionLiveHorizontalListNewFragment extends BaseFragment {
	private static final String TAG = NewVisionLiveHorizontalListNewFragment.class
			.getSimpleName();
	/**
	 * Set by setData. If it is null or its list is empty, the row stays empty.
	 */
	private DataStaticEntity<List<RecommendData>> data;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_new_vision_live_horizontal_layout, container,
				false);
		initItems(inflater, rootView);
		return rootView;
	}

	public void setData(DataStaticEntity<List<RecommendData>> data) {
		this.data = data;
	}

	private void initItems(LayoutInflater inflater, View v) {
		try {
			List<RecommendData> list = null;
			if (data != null) {
				list = data.getData();
			}
			if (CollectionUtils.isEmpty(list) || list.size() <= 0) {
				return;
			}

			LinearLayout content = (LinearLayout) v
					.findViewById(R.id.fragment_new_vision_live_horizontal_list_content);
			for (int i = 0; i < list.size(); i++) {
				final RecommendData item = list.get(i);
				// Null entries are skipped, so the card count can be lower than the list size.
				if (item == null) {
					continue;
				}
				// An item with an empty name takes its title as its name, if the title is not
				// empty. The item object is changed in place.
				if ((item.getName() == null || item.getName().length() <= 0)
						&& (item.getTitle() != null && item.getTitle().length() > 0)) {
					item.setName(item.getTitle());
				}

				// Inflated without a parent; addView below places the card in the row.
				LinearLayout card = (LinearLayout) inflater.inflate(
						R.layout.fragment_new_vision_horizontal_item, null);

				card.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						item.dealWithClickType(getActivity(), null);
					}
				});

				// Without a cover, the card keeps the layout's default image view content.
				if (item.getCover() != null && item.getCover().length() > 0) {
					MyImageView iv = (MyImageView) card
							.findViewById(R.id.fragment_new_vision_horizontal_item_iv);
					iv.setImage(item.getCover());
				}
				content.addView(card);
			}
		} catch (Exception e) {
			Logger.d(TAG, "initView exception: " + e.getMessage());
		}
	}

}
