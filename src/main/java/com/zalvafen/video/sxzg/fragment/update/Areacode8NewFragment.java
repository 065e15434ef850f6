/*
 * Fills a recommendation block from one LableCategoryColumnStaticEntity: up to three column cells
 * at the top, a category heading, and a row of items taken from the first category. The entity
 * must be supplied through setCategoryColumnEntity before onCreateView, which inflates the layout,
 * runs initView and then passes the view and entity to FragmentRecommendHelper.bindEntityTitle.
 * Each clickable view stores an index or a Bundle in its tag. Its listener reads that tag back and
 * calls dealWithClickType on the matching bean. When the entity has a label, the listener also
 * records a click event carrying the label's name.
 */
package com.zalvafen.video.sxzg.fragment.update;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.beans.SizeBean;
import com.zalvafen.video.sxzg.beans.staticbean.DataStaticCategorysEntity;
import com.zalvafen.video.sxzg.beans.staticbean.DataStaticColumnsEntity;
import com.zalvafen.video.sxzg.beans.staticbean.LableCategoryColumnStaticEntity;
import com.zalvafen.video.sxzg.fragment.BaseFragment;
import com.zalvafen.video.sxzg.fragment.FragmentRecommendHelper;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.Logger;
import com.zalvafen.view.MyImageView;

import java.util.List;

public class Areacode8NewFragment extends BaseFragment {

	protected static String TAG = Areacode8NewFragment.class.getSimpleName();

	/**
	 * Set only through setCategoryColumnEntity; its columns feed the top cells, and only the first
	 * entry of its categorys feeds the heading and the bottom row.
	 */
	private LableCategoryColumnStaticEntity<RecommendData, //
			RecommendData, //
			RecommendData, //
			List<RecommendData>, //
			List<DataStaticCategorysEntity>, //
			List<DataStaticColumnsEntity>> categoryColumnEntity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View convertView = inflater.inflate(R.layout.fragment_recommend_homemade_viewstub, container, false);

		// initView must run before the title is bound; any exception inside it is logged and
		// swallowed, so a view is still returned even when the entity is null or incomplete.
		initView(convertView);
        FragmentRecommendHelper.bindEntityTitle(convertView, categoryColumnEntity);

		return convertView;

	}
	
	private void initView(View convertView) {
		try {
			LinearLayout llHomeMade = (LinearLayout) convertView.findViewById(R.id.ll_homemade);
			// 获取column栏目信息
			final List<DataStaticColumnsEntity> columns = categoryColumnEntity.getColumns();
			// At most three columns are shown; columns beyond the third are ignored, and missing
			// ones have their cells hidden in the else branch.
			for (int i = 0; i < 3; i++) {
				// ll_homemade逐级获取子控件，
				View llHomeMadeChild = llHomeMade.getChildAt(i + i);
				if (i < columns.size()) {
					MyImageView fragment_recommend_focus_item_pic = (MyImageView) llHomeMadeChild.findViewById(R.id.fragment_recommend_focus_item_pic);
					TextView fragment_recommend_focus_item_title = (TextView) llHomeMadeChild.findViewById(R.id.fragment_recommend_focus_item_title);
					TextView tv_title2 = (TextView) llHomeMadeChild.findViewById(R.id.tv_title2);
					TextView tv_title3 = (TextView) llHomeMadeChild.findViewById(R.id.tv_title3);
					
					fragment_recommend_focus_item_pic.setImage(columns.get(i).getIcon());
					fragment_recommend_focus_item_title.setText(columns.get(i).getColumnname());
					// The index is kept in the tag so the shared listener code can find its column
					// when clicked, instead of relying on the loop variable.
					fragment_recommend_focus_item_pic.setTag(i);
					fragment_recommend_focus_item_title.setTag(i);
					fragment_recommend_focus_item_pic.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The tag is unboxed back to the column index set above; image and
							// title clicks run the same handling.
							if (columns != null && columns.get((Integer) v.getTag()) != null) {
								columns.get((Integer) v.getTag()).dealWithClickType(getActivity(), null);
								if (categoryColumnEntity != null
										&& categoryColumnEntity.getLabel() != null) {
									CommonUtils.recordClickEvent(10009,
											categoryColumnEntity.getLabel().getName(), columns.get((Integer) v.getTag())
													.getColumnname());
								}
							}
						}
					});
					// 为标题栏也添加相同的事件响应机制
					fragment_recommend_focus_item_title.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (columns != null && columns.get((Integer) v.getTag()) != null) {
								columns.get((Integer) v.getTag()).dealWithClickType(getActivity(), null);
								if (categoryColumnEntity != null
										&& categoryColumnEntity.getLabel() != null) {
									CommonUtils.recordClickEvent(10009,
											categoryColumnEntity.getLabel().getName(), columns.get((Integer) v.getTag())
													.getColumnname());
								}
							}
						}
					});

					// 设置栏目下方的两个标题
					tv_title2.setText(columns.get(i).getData().get(0).getTitle());
					// 带下标的设置对应事件
					tv_title2.setTag(i);
					tv_title2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (columns != null
									&& columns.get((Integer) v.getTag()).getData().get(0) != null) {
								columns.get((Integer) v.getTag()).getData().get(0)
										.dealWithClickType(getActivity());
								if (categoryColumnEntity != null
										&& categoryColumnEntity.getLabel() != null) {
									CommonUtils
											.recordClickEvent(10009,
													categoryColumnEntity.getLabel().getName(), columns.get((Integer) v.getTag()).getData()
															.get(0).getTitle());
								}
							}
						}
					});

					// Each shown column needs at least two entries in getData; with fewer, get(0)
					// or get(1) throws, the catch logs it, and the remaining cells, heading and
					// bottom row are left unfilled.
					tv_title3.setText(columns.get(i).getData().get(1).getTitle());
					tv_title3.setTag(i);
					tv_title3.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (columns != null
									&& columns.get((Integer) v.getTag()).getData().get(1) != null) {
								columns.get((Integer) v.getTag()).getData().get(1)
										.dealWithClickType(getActivity());
								if (categoryColumnEntity != null
										&& categoryColumnEntity.getLabel() != null) {
									CommonUtils.recordClickEvent(10009,
											categoryColumnEntity.getLabel().getName(), columns.get((Integer) v.getTag()).getData()
													.get(1).getTitle());
								}
							}
						}
					});
				} else {
					// Hiding also removes the odd child before the cell; with one column, i = 1
					// hides children 2 and 1, and i = 2 hides children 4 and 3, leaving only child
					// 0 visible.
					llHomeMadeChild.setVisibility(View.GONE);
					// 同时隐藏前一个子控件
					if (i + i - 1 >= 0)
						llHomeMade.getChildAt(i + i - 1).setVisibility(View.GONE);
				}
			}
			// Only the first category is used; an empty or null list throws here and skips the
			// heading and the bottom row.
			final List<DataStaticCategorysEntity> categorys = categoryColumnEntity.getCategorys();
			TextView categoryname = (TextView) convertView.findViewById(R.id.tv_categoryname_2);
			categoryname.setText(categorys.get(0).getCategoryname());

			// The same Bundle is stored as the tag and later passed to dealWithClickType, carrying
			// clickType, clickParam and the displayed name as cname.
			Bundle eventBundle = new Bundle();
			eventBundle.putInt("clickType", categorys.get(0).getClickType());
			eventBundle.putString("clickParam", categorys.get(0).getClickParam());
			eventBundle.putString("cname", categoryname.getText().toString());
			categoryname.setTag(eventBundle);
			categoryname.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The Bundle is read back from the tag, so its cname is the text shown when
					// the view was built.
					Bundle eventBundle = (Bundle) v.getTag();
					if (categoryColumnEntity != null
							&& categoryColumnEntity.getLabel() != null) {
						CommonUtils.recordClickEvent(
								10009,
								categoryColumnEntity.getLabel().getName(), eventBundle.getString("cname"));
					}
					if (categorys != null && categorys.get(0) != null) {
						categorys.get(0).dealWithClickType(getActivity(), eventBundle);
					}
				}
			});

			// Every entry of the first category's data gets one item in the bottom row, appended
			// in list order.
			final List<RecommendData> data = categorys.get(0).getData();
			LinearLayout bottomLayout = (LinearLayout) convertView.findViewById(R.id.fragment_recommend_homemade_bottom);

			for (int i = 0; i < data.size(); i++) {
				View childAt = View.inflate(getActivity(),
						R.layout.fragment_recommend_homemade_bottom_item, null);
				MyImageView fragment_recommend_homemade_bottom_item_cover = (MyImageView) childAt
						.findViewById(R.id.fragment_recommend_homemade_bottom_item_cover);
				TextView fragment_recommend_homemade_bottom_item_title = (TextView) childAt
						.findViewById(R.id.fragment_recommend_homemade_bottom_item_title);
				TextView fragment_recommend_homemade_bottom_item_aspect = (TextView) childAt
						.findViewById(R.id.fragment_recommend_homemade_bottom_item_aspect);
				// The size returned for the 95, 120 pair is applied to both the cover and its
				// RelativeLayout parent so the two match.
				SizeBean sizeBean = FragmentRecommendHelper.calcScaledSize(
						getActivity(), 95, 120);
				fragment_recommend_homemade_bottom_item_cover.setLayoutParams(new RelativeLayout.LayoutParams(
						sizeBean.getWidth(), sizeBean.getHeight()));

				// The cover's parent must be a RelativeLayout for this cast; the params types
				// follow each view's container, RelativeLayout for the cover and LinearLayout for
				// the parent.
				RelativeLayout parentRelativeLayout = (RelativeLayout) fragment_recommend_homemade_bottom_item_cover
						.getParent();
				parentRelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(sizeBean
						.getWidth(), sizeBean.getHeight()));

				fragment_recommend_homemade_bottom_item_cover.setImage(data.get(i).getCover());
				// 设置标题和副标题的属性
				fragment_recommend_homemade_bottom_item_title.setText(data.get(i).getTitle());
				fragment_recommend_homemade_bottom_item_aspect.setText(data.get(i).getAspect());
				// The tag holds the index into data that the listener below uses to find the
				// clicked entry.
				childAt.setTag(i);

				childAt.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (data != null && data.get((Integer) v.getTag()) != null) {
							if (categoryColumnEntity != null
									&& categoryColumnEntity.getLabel() != null) {
								CommonUtils.recordClickEvent(
										10009,
										categoryColumnEntity.getLabel().getName(), data.get((Integer) v.getTag()).getTitle());
							}
							// Here the click is recorded before dealWithClickType runs, the
							// reverse of the column listeners.
							data.get((Integer) v.getTag()).dealWithClickType(getActivity());
						}
					}
				});
				bottomLayout.addView(childAt);
			}
		} catch (Exception e) {
			// Only the message is logged, so a failure leaves whatever part of the block was
			// filled before it.
			Logger.d(TAG, "initView exception: " + e.getMessage());
		}
	}
	

	/**
	 * Must be called before onCreateView; the stored entity is read directly by initView and
	 * bindEntityTitle.
	 */
	public void setCategoryColumnEntity(
			LableCategoryColumnStaticEntity<RecommendData, RecommendData, RecommendData, List<RecommendData>, List<DataStaticCategorysEntity>, List<DataStaticColumnsEntity>> categoryColumnEntity) {
		this.categoryColumnEntity = categoryColumnEntity;
	}
}
