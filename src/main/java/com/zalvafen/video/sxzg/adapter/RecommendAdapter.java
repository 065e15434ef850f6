/*
 * Shows recommended items as rows with a cover, a title and, in the default style, a description
 * taken from each item's aspect. The style sets the layout only when a row view is first inflated:
 * STYLE_TITLE_ONLY hides the description and fixes the title at two lines. Each bind also resizes
 * the cover so that three fit across the screen.
 */
package com.zalvafen.video.sxzg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.ViewStateHelper;
import com.zalvafen.view.MyImageView;

import java.util.List;

public class RecommendAdapter extends BaseListAdapter {
	private Context context;
	private LayoutInflater inflater;

	private List<RecommendData> recommends;

	/**
	 * Read only when a row is inflated, so setStyle must be called before rows are created.
	 * Recycled rows keep the style they were built with.
	 */
	private Style style = Style.STYLE_TITLE_DISC;

	public enum Style {
		STYLE_TITLE_ONLY, STYLE_TITLE_DISC
	}

	public RecommendAdapter(Context context, List<RecommendData> recommends, String channelName) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);

		this.recommends = recommends;
	}

	@Override
	public int getCount() {
		return recommends.size();
	}

	@Override
	public Object getItem(int position) {
		return recommends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final RecommendData data = recommends.get(position);
		RecommendViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new RecommendViewHolder();
			
			convertView = LayoutInflater.from(context).inflate(R.layout.page_free_item, null);
			viewHolder.icon = (MyImageView) convertView.findViewById(R.id.free_tag_icon);
			viewHolder.title = (TextView) convertView.findViewById(R.id.free_title);
			viewHolder.describe = (TextView) convertView.findViewById(R.id.free_describe);
			
			switch (style) {
			case STYLE_TITLE_ONLY:
				viewHolder.describe.setVisibility(View.GONE);
				viewHolder.title.setSingleLine(false);
				viewHolder.title.setMaxLines(2);
				viewHolder.title.setMinLines(2);
				break;

			default:
				break;
			}
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (RecommendViewHolder) convertView.getTag();
		}
		
		viewHolder.icon.setImage(data.getCover());
		viewHolder.title.setText(data.getTitle());
		if (viewHolder.describe != null) {
			viewHolder.describe.setText(data.getAspect());
		}
		
		setItemSize(viewHolder.icon);
		
		return convertView;
	}
	/**
	 * Width is the screen width minus two 6 dp gaps, 16 dp of padding and a further 18 px, divided
	 * by 3. Height keeps a 140:110 ratio. For example, a 1080 px screen with 18 px per gap and 48
	 * px of padding gives 978 / 3 = 326 wide and 256 high.
	 */
	public void setItemSize(View itemView){
		ViewGroup.LayoutParams params = itemView.getLayoutParams();
		
		int paddingLeftRight = CommonUtils.dpToPx(context, 16.0F);
		int splitWidth = CommonUtils.dpToPx(context, 6.0F)*2;
		int width = (ViewStateHelper.getInstance().getScreenWidth() - splitWidth-paddingLeftRight-18) / 3;
		int height = width * 110 / 140;
		
		params.width = width;
		params.height = height;
		
		itemView.setLayoutParams(params);
	}
	
	
	class RecommendViewHolder {
		MyImageView icon;
		TextView title;
		TextView describe;
	}

	public void setStyle(Style style) {
		this.style = style;
	}
}
