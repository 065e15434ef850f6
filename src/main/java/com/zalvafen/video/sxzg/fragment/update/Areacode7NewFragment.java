package com.zalvafen.video.sxzg.fragment.update;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.beans.staticbean.DataStaticCategorysEntity;
import com.zalvafen.video.sxzg.beans.staticbean.DataStaticChildrenEntity;
import com.zalvafen.video.sxzg.beans.staticbean.LableCategoryChildrenStaticEntity;
import com.zalvafen.video.sxzg.fragment.BaseFragment;
import com.zalvafen.video.sxzg.fragment.FragmentRecommendHelper;
import com.zalvafen.view.MyImageView;

import java.util.List;

/**
 * Titled module of categories (area 7): per category its name and a row of covers, then up to four
 * buttons from the first group. The category name opens the category's click type, a cover or
 * button its item.
 */
public class Areacode7NewFragment extends BaseFragment {

	private LableCategoryChildrenStaticEntity<RecommendData, RecommendData, RecommendData, List<RecommendData>, List<DataStaticCategorysEntity>, List<DataStaticChildrenEntity>> entity;

	public void setData(LableCategoryChildrenStaticEntity<RecommendData, RecommendData, RecommendData, List<RecommendData>, List<DataStaticCategorysEntity>, List<DataStaticChildrenEntity>> entity) {
		this.entity = entity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout view = (LinearLayout) inflater.inflate(R.layout.fragment_recommend_channel4, container, false);
		FragmentRecommendHelper.bindCustomTitleData(view, entity.getTags(), entity.getMore(), entity.getLink(),
				entity.getLabel(), entity.getAreaCode());
		if (entity.getCategorys() != null) {
			for (final DataStaticCategorysEntity category : entity.getCategorys()) {
				View row = inflater.inflate(R.layout.fragment_recommend_channel4_category_item, view, false);
				TextView name = (TextView) row.findViewById(R.id.tv_categoryname);
				name.setText(category.getCategoryname());
				name.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putInt("clickType", category.getClickType());
						bundle.putString("clickParam", category.getClickParam());
						bundle.putString("name", category.getCategoryname());
						bundle.putInt("imgtype", category.getImgtype());
						FragmentRecommendHelper.dealWithClickType2(getActivity(), bundle);
					}
				});
				LinearLayout covers = (LinearLayout) row.findViewById(R.id.fragment_recommend_channel4_category_item_content);
				if (category.getData() != null) {
					for (RecommendData item : category.getData()) {
						View cell = inflater.inflate(R.layout.fragment_recommend_channel4_item, covers, false);
						((MyImageView) cell.findViewById(R.id.fragment_recommend_channel4_item_cover)).setImage(item.getCover());
						((TextView) cell.findViewById(R.id.fragment_recommend_channel4_item_title)).setText(item.getTitle());
						openOnClick(cell, item);
						covers.addView(cell);
					}
				}
				view.addView(row);
			}
		}
		if (entity.getChildren() != null && !entity.getChildren().isEmpty() && entity.getChildren().get(0).getData() != null) {
			List<RecommendData> buttons = entity.getChildren().get(0).getData();
			View bottom = inflater.inflate(R.layout.fragment_recommend_channel4_bottom_layout, view, false);
			TableRow row = (TableRow) bottom.findViewById(R.id.tablerow_bottom);
			for (int i = 0; i < row.getChildCount(); i++) {
				Button button = (Button) row.getChildAt(i);
				if (i < buttons.size()) {
					button.setText(buttons.get(i).getTitle());
					button.setBackgroundResource(i % 2 == 0 ? R.drawable.text_bg_red : R.drawable.text_bg_gray);
					openOnClick(button, buttons.get(i));
				} else {
					button.setVisibility(View.INVISIBLE);
				}
			}
			view.addView(bottom);
		}
		return view;
	}

	private void openOnClick(View view, final RecommendData item) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				item.dealWithClickType(getActivity(), null);
			}
		});
	}
}
