/*
 * Shows a horizontal row of title items built from a list of RecommendData supplied through
 * setRecommendList before onCreateView. onCreateView first turns that list into TitleItemBean
 * entries, then hands them to a ComplexGuideAdapter on a HorizontalListView. Item clicks call
 * dealWithClickType with the Activity saved in onAttach.
 */
package com.zalvafen.video.sxzg.fragment.update;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.adapter.ComplexGuideAdapter;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.beans.TitleItemBean;
import com.zalvafen.video.sxzg.fragment.BaseFragment;
import com.zalvafen.video.sxzg.util.CollectionUtils;
import com.zalvafen.view.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

public class AreacodeComplexGuideNewFragment extends BaseFragment {

	private View rootView; //缓存的根View
	private HorizontalListView horizontalListView; //ListView
	private ComplexGuideAdapter titleAdapter; //适配器
	private LinearLayout guideLayout;
	private Context context;

	
	private List<RecommendData> recommendList; //数据Bean
	private ArrayList<TitleItemBean> titleItems; //子项Adapter的数据Bean

	public void setRecommendList(List<RecommendData> recommendList) {
		this.recommendList = recommendList;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Inflated with no parent, so the root's own layout params from the XML are not applied
		// here.
		rootView = inflater.inflate(R.layout.complexguide_fragment, null,false);
		buildTitleItems();
		initViews(rootView); // 设置View
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for the click handler, which passes it to dealWithClickType.
		this.context = activity;
	}

	private void initViews(View rootView) {
		// 获取ListView实例和guide显示
		horizontalListView = (HorizontalListView) rootView.findViewById(R.id.HorizontalListView);
		guideLayout = (LinearLayout) rootView.findViewById(R.id.complex_guide_linearLayout);
		titleAdapter = new ComplexGuideAdapter(getActivity(), titleItems);
		horizontalListView.setAdapter(titleAdapter);
		// 设置点击事件
		horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes titleItems, the same list the adapter displays.
				titleItems.get(position).dealWithClickType(context,null);
			}
		});
	}

	
	private void buildTitleItems() {
		// With a null or empty list, titleItems is not rebuilt and stays null on first creation,
		// so the adapter receives null.
		if (!CollectionUtils.isEmpty(recommendList)) {
			titleItems = new ArrayList<TitleItemBean>();
			ArrayList<TitleItemBean> list = new ArrayList<TitleItemBean>();
			for (int i=0; i<recommendList.size(); i++){
				RecommendData data = recommendList.get(i);
				// Null entries are skipped, so positions in titleItems can differ from those in
				// recommendList.
				if (data != null){
					TitleItemBean bean = new TitleItemBean();
					bean.setTitle(data.getTitle());
					bean.setClickType(data.getClickType());
					bean.setClickParam(data.getClickParam());
					bean.setImgtype(data.getImgtype());
					list.add(bean);
				}
			}
			titleItems.clear();
			titleItems.addAll(list);
		} 
		return ;
	}
}
