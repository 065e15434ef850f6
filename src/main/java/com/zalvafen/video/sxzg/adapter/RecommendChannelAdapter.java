/*
 * Lays out recommended channels as cells with a cover image and a title, each cover sized so that
 * two fit across the screen. The topic icon is hidden for every non-null item. A null item leaves
 * the reused view's earlier content in place, though its cover is still resized.
 */
package com.zalvafen.video.sxzg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.ViewStateHelper;
import com.zalvafen.view.MyImageView;

import java.util.ArrayList;
import java.util.List;

public class RecommendChannelAdapter extends BaseListAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * The constructor replaces this initial empty list with its argument, so that argument must
	 * not be null for getCount to work.
	 */
	private List<RecommendData> items = new ArrayList<RecommendData>();
	
	public RecommendChannelAdapter(Context context, List<RecommendData> items) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = items;
		
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecommendData data = items.get(position);
		RecommendChannelViewHolder holder = null;
		if(convertView == null){
			holder = new RecommendChannelViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_recommend_channel2_item, null);
			holder.picture = (MyImageView) convertView.findViewById(R.id.fragment_recommend_channel2_item_pic);
			holder.topicIcon = (ImageView) convertView.findViewById(R.id.fragment_recommend_channel2_item_topic);
			holder.text = (TextView) convertView.findViewById(R.id.fragment_recommend_channel2_item_text);
			
			convertView.setTag(holder);
		}else{
			holder = (RecommendChannelViewHolder) convertView.getTag();
		}
		
		if (data != null) {
			holder.picture.setImage(data.getCover());
			holder.text.setText(data.getTitle());
			holder.topicIcon.setVisibility(View.GONE);
		}
		
		setItemSize(holder.picture);

		return convertView;
	}
		
	class RecommendChannelViewHolder {
		MyImageView picture;
		ImageView topicIcon;
		TextView text;
	}
	
	/**
	 * Width is the screen width minus one 6 dp gap, 16 dp of padding and another 6 px, halved.
	 * Height follows a 220:135 ratio. For example, 1080 px with an 18 px gap and 48 px of padding
	 * gives 1008 / 2 = 504 wide and 309 high.
	 */
	public void setItemSize(View itemView) {
		ViewGroup.LayoutParams params = itemView.getLayoutParams();

		int paddingLeftRight = CommonUtils.dpToPx(context, 16.0F);
		int splitWidth = CommonUtils.dpToPx(context, 6.0F) * 1;
		int width = (ViewStateHelper.getInstance().getScreenWidth() - splitWidth
				- paddingLeftRight - 6) / 2;
		int height = width * 135 / 220;

		params.width = width;
		params.height = height;

		itemView.setLayoutParams(params);
	}
}
