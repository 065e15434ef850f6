/*
 * Fills a three-column grid with the cover images of recommended items. getView reuses a
 * GridHolder that holds only the image view, and loads the item's cover when the item is not null.
 * On every call it resizes the image through adjustItemSize, based on the screen width.
 */
package com.zalvafen.video.sxzg.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.adapter.BaseListAdapter;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.util.ViewStateHelper;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.view.MyImageView;

import java.util.List;

public class FreeViewGridAdapter extends BaseListAdapter {
	private Context context;
	/** 加载器 */
	private LayoutInflater inflater;
	/** 图片数据 */
	private List<RecommendData> data;

	@Override
	public Object getItem(int position) {
		// Unlike getItemId, this returns the data entry at the position, through getItemData.
		return getItemData(position);
	}

	/**
	 * 构造函数
	 */
	public FreeViewGridAdapter(Context context, List<RecommendData> list) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		data = list;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	/**
	 * 获取对应位置的对象
	 * 
	 * @param position
	 *            位置
	 */
	public RecommendData getItemData(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int arg0) {

		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecommendData d = data.get(position);
		GridHolder holder;

		if (convertView == null) {
			holder = new GridHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_freeview_gridview_item, null);
			holder.image = (MyImageView) convertView.findViewById(R.id.fragment_freeview_gridview_image);
			convertView.setTag(holder);
		} else {
			holder = (GridHolder) convertView.getTag();
		}
		if (d != null) {
			holder.image.setImage(d.getCover());
		}
		// Runs on recycled rows too, so each item is resized whenever it is bound.
		adjustItemSize(holder.image);
		return convertView;
	}

	/** Holder */
	class GridHolder {
		MyImageView image;
	}

	/** 调整Item的大小 */
	public void adjustItemSize(View view) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		int parentWidth = ViewStateHelper.getInstance().getScreenWidth();
		int scrollbarSize = CommonUtils.dipToPx(context, 16);
		int leftMargin = CommonUtils.dipToPx(context, 6);
		int column_spacing = 18;
		// The width is the screen width minus two side margins, the scrollbar allowance and 18 raw
		// pixels of spacing, divided by three, and the height keeps an 80:143 ratio. At 1080 px
		// wide with dipToPx giving 3 px per dip: (1080 - 36 - 48 - 18) / 3 = 326, and the height
		// is 326 * 80 / 143 = 182.
		int itemW = (parentWidth - leftMargin * 2 - scrollbarSize - column_spacing) / 3;
		int itemH = itemW * 80 / 143;
		lp.width = itemW;
		lp.height = itemH;
		view.setLayoutParams(lp);
	}
}
