/*
 * Builds rows for recommended items, each with a title, a description, an optional corner tag, a
 * cover picture and an optional number badge. Every getView call inflates a fresh row and stores
 * the item's bundle in the row's tag. It also attaches a click listener that records the click
 * with the adapter's source id and name and then hands the item to its own click handling. When
 * series play is enabled, the base adapter's click type is 4 and the item is not a TV item, that
 * handler also receives a bundle with the whole list, the clicked position and the series click
 * type.
 */
package com.zalvafen.video.sxzg.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.fragment.FragmentRecommendHelper;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.ViewStateHelper;
import com.zalvafen.view.MyImageView;

import java.util.ArrayList;
import java.util.List;

public class RecommendFocusAdapter extends BaseListAdapter { 
	
	private Context context;

	
	private List<RecommendData> items;
	
	private Boolean showNumber = false;
	private Boolean showTag = false;
	
	/**
	 * sourceId and sourceName are passed to CommonUtils.recordClick on every row click, together
	 * with the bundle's title.
	 */
	private int sourceId;
	private String sourceName;
	public RecommendFocusAdapter( Context context , List<RecommendData> items , Boolean showNumber , 
			int sourceId , String sourceName ,Boolean showTag)
	{
		this.context = context;
		this.items = items;
		this.showNumber = showNumber;
		this.sourceId = sourceId;
		this.sourceName = sourceName;
		this.showTag = showTag;
	}
	
	@Override
	public int getCount() {
		
		return items!=null?items.size():0;
	}
	

	class ItemViewHolder {
		TextView titleView;		
		
		TextView descView;
		TextView desc1View;
		TextView desc2View;
		
		View tagLayout;
		TextView tagView;
		
		MyImageView picView;
		ImageView lineView;
		TextView numberView;
		
	}
	
	/**
	 * Builds a new row on each call and returns it; it does not reuse convertView.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ArrayList<TextView> numberViews = new ArrayList<TextView>();
		
		// A row is inflated and bound on each call, so a recycled row never shows an earlier item; the tag holds the item's bundle
		ItemViewHolder holder = new ItemViewHolder();
		convertView = LayoutInflater.from(context).inflate(R.layout.fragment_recommend_focus_item, null);
		holder.titleView = (TextView)convertView.findViewById(R.id.fragment_recommend_focus_item_title);
		holder.descView = (TextView)convertView.findViewById(R.id.fragment_recommend_focus_item_desc);
		holder.desc1View = (TextView)convertView.findViewById(R.id.fragment_recommend_focus_item_desc1);
		holder.desc2View = (TextView)convertView.findViewById(R.id.fragment_recommend_focus_item_desc2);
		holder.tagLayout = convertView.findViewById(R.id.fragment_recommend_focus_item_tag_layout);
		holder.tagView = (TextView)convertView.findViewById(R.id.fragment_recommend_focus_item_tag);
		holder.picView = (MyImageView)convertView.findViewById(R.id.fragment_recommend_focus_item_pic);
		holder.lineView = (ImageView)convertView.findViewById(R.id.fragment_recommend_focus_item_line);
		holder.numberView = (TextView)convertView.findViewById(R.id.fragment_rd_item_number);
		// The badge text is the position plus 2, so the first item shows 2 and the fourth shows 5;
		// the badge is hidden unless showNumber is set.
		holder.numberView.setText((position+2)+"");
		holder.numberView.setVisibility(showNumber?View.VISIBLE:View.GONE);
		
		RecommendData item = items.get(position);
		// A null item leaves the row with only the number badge and no click listener.
		if(item != null)
		{
			holder.titleView.setText(item.getTitle());
			convertView.setTag(CommonUtils.toBundle(items.get(position)));
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Bundle bundle = (Bundle)v.getTag();
					
					//记录点击事件
					CommonUtils.recordClick(sourceId, sourceName, bundle.getString("title"));
					// On this path the list is cast to ArrayList to go into the bundle, so items
					// must be an ArrayList whenever this branch can run.
					if(CommonUtils.isSeriesPlayEnabled(context) && getClickType() == 4 
							&& !items.get(position).isTV())
					{
					    Bundle bd = new Bundle();
					    bd.putInt("series_id", position);
					    ArrayList<RecommendData> datas=(ArrayList<RecommendData>)items;
					    bd.putParcelableArrayList("series_list", datas);
					    bd.putString("series_click_type", getIsSeries());
						items.get(position).dealWithClickType(context,bd);
					}
					else
					{
						items.get(position).dealWithClickType(context, null);
					}
					
				}
			});
			// A non-empty subscript shows the tag and splits the description across two lines
			// through FragmentRecommendHelper. Otherwise the single description view shows the
			// whole text.
			if(item.getSubscript()!=null&&item.getSubscript().length()>0)
			{
				holder.desc1View.setVisibility(View.VISIBLE);
				holder.tagLayout.setVisibility(View.VISIBLE);
				holder.descView.setVisibility(View.GONE);
				
				holder.tagView.setText(item.getSubscript());				
				FragmentRecommendHelper.splitTextToViews(context, holder.desc1View, holder.desc2View, item.getDescription());
			}
			else
			{
				holder.desc1View.setVisibility(View.GONE);
				holder.tagLayout.setVisibility(View.GONE);
				holder.descView.setVisibility(View.VISIBLE);
				holder.descView.setText(item.getDescription());
			}
			
			// Without a cover URL the picture view keeps its layout size and gets no image.
			if(item.getCover()!=null&&item.getCover().length()>0)
			{
				setCoverLayout(holder.picView);
				holder.picView.setImage(item.getCover());
			}
			holder.lineView.setVisibility(View.GONE);
			numberViews.add(holder.numberView);
		}
		
		
		return convertView;
	}
	
	public void setCoverLayout(View cover)
	{
		ViewGroup.LayoutParams params = cover.getLayoutParams();
		// The width is a quarter of the screen and the height three quarters of that: a 1080 pixel
		// screen gives 270 by 202, because 40500 / 200 is truncated.
		params.width = ViewStateHelper.getInstance().getScreenWidth() * 2 / 8; 
		//宽高比 4:3
		params.height =  params.width * 150 / 200;
		cover.setLayoutParams(params);
	}

}
