/*
 * Shows a recommendation list in which the first item gets a header layout with a highlighted
 * title. Later items use a row layout with a cover image, an optional number, and either a plain
 * description or a subscript tag beside a description split over two lines. Each getView inflates
 * a new view instead of reusing convertView, so nothing carries over between rows. Each row's tag
 * is a Bundle built from its RecommendData. The click handler reads the title from that Bundle,
 * records the click with the page id and name, and then lets the item handle its own click type.
 */
package com.zalvafen.video.sxzg.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.fragment.FragmentRecommendHelper;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.Logger;
import com.zalvafen.video.sxzg.util.ViewStateHelper;
import com.zalvafen.view.MyImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用结构推荐列表适配器
 */
public class RecommendFocusAdapter2 extends BaseListAdapter{

	private Context context;
	private List<RecommendData> recommendations;
	/**
	 * Decides whether the 1-based position number is shown. setShowNumber changes it only for rows
	 * built afterwards.
	 */
	private boolean showNumber; // 是否显示序号控件
    private boolean autoPlay = false; // 是否自动播放
	private int sourceId;//该页面ID
    private String sourceName;//页面名字
    
	/**
	 * <p>constructor</p>
	 * @param context 上下文
	 * @param recommendations 推荐内容
	 * @param fiestItem 是否显示序号
	 * @param sourceId 父模块编号
	 * @param sourceName 页面名字
	 * @param autoPlay 是否自动播放
	 */
	public RecommendFocusAdapter2(Context context, List<RecommendData> recommendations, boolean fiestItem, int sourceId, String sourceName , boolean autoPlay){
		this.context = context;
		this.recommendations = recommendations;
		this.showNumber = fiestItem;
		this.sourceId = sourceId;
		this.sourceName = sourceName;
		this.autoPlay = autoPlay;
	}
	
	/**
	 * 设置序号是否显示
	 * @param show 是否显示
	 */
	public void setShowNumber(boolean show) {
		showNumber = show;
	}
	
	@Override
	public Object getItem(int position) {
		return recommendations.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		return null != recommendations ? recommendations.size() : 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		List<View> views = new ArrayList<View>();
		RecommendFocusHolder holder;
		RecommendData recommendData;
		
		if(0 == position) {// 如果是首条推荐内容
			recommendData = (RecommendData)recommendations.get(0);
			// convertView is ignored, and a fresh header layout is inflated on every call.
			convertView = LayoutInflater.from(context).inflate(R.layout.first, null);
			holder = new RecommendFocusHolder();
			holder.topLayout = (RelativeLayout)convertView.findViewById(R.id.fragment_recommend_focus_page_top_layout);
			holder.topTitle = (TextView)convertView.findViewById(R.id.fragment_recommend_focus_page_top_title);
			holder.topDesc = (TextView)convertView.findViewById(R.id.fragment_recommend_focus_page_top_desc);
			holder.topNumber = (TextView) convertView.findViewById(R.id.fragment_rd_top_number);
			holder.line = (ImageView) convertView.findViewById(R.id.top_line);

			holder.topNumber.setText("1");
			holder.topNumber.setVisibility(showNumber ? View.VISIBLE : View.GONE);
			CommonUtils.buildBundle(recommendData);
			// A null or empty title leaves the header title unset.
			if(!TextUtils.isEmpty(recommendData.getTitle())){
				// Titles that already contain "color" are rendered as HTML as they are. Other
				// titles are wrapped in a font tag with colour #dd0720 before rendering.
				if(recommendData.getTitle().contains("color")){
					holder.topTitle.setText(Html.fromHtml(recommendData.getTitle()));
				}else{
					holder.topTitle.setText(Html.fromHtml("<font color='#dd0720'>"+recommendData.getTitle()+"</font>"));
				}
			}
			holder.topDesc.setText(recommendData.getDescription());
			holder.line.setVisibility(View.GONE);
			
		} else {// 非首条推荐内容
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_recommend_focus_item, null);
			holder = new RecommendFocusHolder();
			holder.title = (TextView)convertView.findViewById(R.id.fragment_recommend_focus_item_title);
			holder.desc = (TextView)convertView.findViewById(R.id.fragment_recommend_focus_item_desc);
			holder.desc1 = (TextView) convertView.findViewById(R.id.fragment_recommend_focus_item_desc1);
			holder.desc2 = (TextView) convertView.findViewById(R.id.fragment_recommend_focus_item_desc2);
			holder.tagLayout = convertView.findViewById(R.id.fragment_recommend_focus_item_tag_layout);
			holder.tag = (TextView) convertView.findViewById(R.id.fragment_recommend_focus_item_tag);
			holder.pic = (MyImageView)convertView.findViewById(R.id.fragment_recommend_focus_item_pic);
			holder.line = (ImageView) convertView.findViewById(R.id.fragment_recommend_focus_item_line);
			holder.number = (TextView) convertView.findViewById(R.id.fragment_rd_item_number);
			// Shown 1-based: position 2 displays "3".
			holder.number.setText((position + 1) + "");
			holder.number.setVisibility(showNumber ? View.VISIBLE : View.GONE);
			
			recommendData = recommendations.get(position);
			if(recommendData != null){
				holder.title.setText(recommendData.getTitle());
				
				String subscript = recommendData.getSubscript();
				// A null or empty subscript shows the single description line. Otherwise the tag
				// is shown, and FragmentRecommendHelper splits the description across desc1 and
				// desc2.
				if(null == subscript || subscript.length() <= 0) {//如果没有垂标，描述直接显示栏目描述信息
					holder.desc1.setVisibility(View.GONE);
					holder.tagLayout.setVisibility(View.GONE);
					holder.desc.setVisibility(View.VISIBLE);
					holder.desc.setText(recommendData.getDescription());
				} else {
					holder.desc1.setVisibility(View.VISIBLE);
					holder.tagLayout.setVisibility(View.VISIBLE);
					holder.desc.setVisibility(View.GONE);
					holder.tag.setText(recommendData.getSubscript());
					FragmentRecommendHelper.splitTextToViews(context, holder.desc1, holder.desc2, recommendData.getDescription());
				}
				
				Logger.debug("---","position-->"+position+"cover-->"+recommendData.getCover());
				// The cover is resized and loaded only when its address is non-empty. Because the
				// view is freshly inflated, it has no earlier image to clear.
				if(null != recommendData.getCover() && recommendData.getCover().length() > 0){
					adjustCoverSize(holder.pic);
					holder.pic.setImage(recommendData.getCover());
				}
				
				holder.line.setVisibility(View.GONE);
				
				views.add(holder.number);
			}
		}
		
		// The tag holds a Bundle rather than a holder. The click handler casts it back and reads
		// "title" from it.
		convertView.setTag(CommonUtils.buildBundle(recommendations.get(position)));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The item is looked up again at click time using the captured position, so a null
				// entry at that position makes the click do nothing.
				RecommendData clicked = (RecommendData)recommendations.get(position);
				if(null == clicked){
					return;
				}
				Bundle b = (Bundle)v.getTag();
				String title = b.getString("title");
				CommonUtils.recordClick(sourceId, sourceName, title);
				clicked.dealWithClickType(context, null);
			}
		});
		return convertView;
	}
	
	public void adjustCoverSize(View view){
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// The width is a quarter of the screen width, and the height is three quarters of that
		// width. For example, 1080 gives 270 by 202, because 270 * 150 / 200 truncates 202.5.
		int w = ViewStateHelper.getInstance().getScreenWidth()*2/8;
		int h = w*150/200;
		params.width  = w;
		params.height = h;
		view.setLayoutParams(params);
	}
	
	class RecommendFocusHolder {
		TextView title;
		TextView desc;
		TextView desc1;
		TextView desc2;
		View tagLayout;
		TextView tag;
		TextView number;
		MyImageView pic;
		ImageView line;
		RelativeLayout topLayout;
		TextView topTitle;
		TextView topDesc;
		TextView topNumber;
	}
	
}
