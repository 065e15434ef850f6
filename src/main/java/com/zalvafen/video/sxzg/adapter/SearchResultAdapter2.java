/*
 * Binds search-result videos to two row layouts. The first firstItemCount positions use a large
 * layout with a cover, title, description and three detail lines, and the rest use a compact
 * layout with a smaller image and a formatted play count. getItemViewType picks the layout by
 * position, while resolveViewType maps each video's category and content type to a detail style
 * that decides what the three detail lines show. Every row opens its video on click by passing a
 * bundle with its ids, title, detail style and cover to the video's own dealWithClickType.
 */
package com.zalvafen.video.sxzg.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.VideoEntity;
import com.zalvafen.video.sxzg.beans.VideoEntity.VidoeInfo.VideoBean;
import com.zalvafen.video.sxzg.fragment.FragmentRecommendHelper;
import com.zalvafen.video.sxzg.util.ViewStateHelper;
import com.zalvafen.view.MyImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 搜索结果列表的item，使用两种不同的view重复使用.
 */
public class SearchResultAdapter2 extends BaseListAdapter {
	
	/**
	 * Caller's list, used as is; getCount and getView index it directly, so it must be non-null.
	 */
	List<VideoBean> videos;

	private Context context;

	public SearchResultAdapter2(Context context, List<VideoEntity.VidoeInfo.VideoBean> videos) {
		this.context = context;
		this.videos = videos;
	}
	
	/**
	 * Positions below this count use the large layout; with the default 0 every row uses the
	 * compact one.
	 */
	private int firstItemCount = 0;
	
	/**
	 * Stays -1 here, so resolveViewType falls back to 0 for a null video.
	 */
	private int defaultCategoryType = -1;
	
	/**
	 * Determines a view's type based on the data of which VideoEntity it
	 * represents
	 */
	private int resolveViewType(VideoEntity.VidoeInfo.VideoBean video) {
		int type = defaultCategoryType == -1 ? 0 : defaultCategoryType;
		if (video != null) {
			// categoryId is a String, and parseInt throws NumberFormatException unless it is a
			// plain integer; the default chosen above only survives when video is null.
			int categoryId = Integer.parseInt(video.getCategoryId());
			int contentTyps = video.getContentType();
			type = FragmentRecommendHelper.mapCodeToType(categoryId, contentTyps);
		}
		return type;
	}

	@Override
	public int getItemViewType(int position) {
		// Example: with firstItemCount 1, position 0 gives 0 and positions 1 and up give 1. The
		// list recycles views only within the same type, which getView relies on when it casts the
		// tag.
		return position < firstItemCount ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover both values returned by getItemViewType.
		return 2;
	}

	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the video.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * 设置以大图方式显示的item数量
	 * 
	 * @param firstItem
	 */
	public void setFirstItemCount(int firstItem) {
		this.firstItemCount = firstItem;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {	

		final VideoBean video = videos.get(position);

		// Only the holder matching the row's type is filled; the other stays null and is not
		// touched below.
		FirstItemHolder firstholder = null;
		ListItemHolder holder = null;
		int type = getItemViewType(position);
		if (convertView == null) {

			switch (type) {
			case 0:
				firstholder = new FirstItemHolder();
				convertView = View.inflate(context, R.layout.search_result_firstone, null);
				firstholder.image = (MyImageView) convertView.findViewById(R.id.iv_search_result_firstone_img);
				firstholder.playIcon = (ImageView) convertView.findViewById(R.id.img_play);
				firstholder.clickIcon = (ImageView) convertView.findViewById(R.id.img_click_icon);
				firstholder.clickCount = (TextView) convertView.findViewById(R.id.tv_click_count);
				firstholder.playCount = (TextView) convertView.findViewById(R.id.tv_play_count);
				firstholder.title = (TextView) convertView.findViewById(R.id.tv_title);
				firstholder.director = (TextView) convertView.findViewById(R.id.tv_director);
				firstholder.actor = (TextView) convertView.findViewById(R.id.tv_actor);
				firstholder.episodeCount = (TextView) convertView.findViewById(R.id.tv_episode_count);
				firstholder.description = (TextView) convertView.findViewById(R.id.tv_description);
				convertView.setTag(firstholder);
				break;
			case 1:
				holder = new ListItemHolder();
				convertView = View.inflate(context, R.layout.search_result_item, null);
				holder.title = (TextView) convertView.findViewById(R.id.tv_search_result_item_title);
				holder.image = (MyImageView) convertView.findViewById(R.id.iv_search_result_item_img);
				holder.length = (TextView) convertView.findViewById(R.id.tv_search_result_item_length);
				holder.description = (TextView) convertView.findViewById(R.id.tv_search_result_item_desc);
				holder.clickIcon = (ImageView) convertView.findViewById(R.id.img_click_icon_normal);
				holder.playCount = (TextView) convertView.findViewById(R.id.tv_play_count);
				holder.clickArea = (LinearLayout) convertView.findViewById(R.id.tv_click_area);
				convertView.setTag(holder);
				break;
			}

		} else {
			// A recycled view comes from the same type's pool, so its tag is the holder class
			// created for that type.
			switch (type) {
			case 0:
				firstholder = (FirstItemHolder) convertView.getTag();
				break;
			case 1:
				holder = (ListItemHolder) convertView.getTag();
				break;
			}

		}

		switch (type) {
		case 0:
			FrameLayout.LayoutParams layoutp = (FrameLayout.LayoutParams) firstholder.image.getLayoutParams();
			// The cover takes a third of the screen width at a 137:180 ratio. On a 1080 px wide
			// screen that is 360 px wide and 360*180/137 = 472 px high after integer division.
			layoutp.width = ViewStateHelper.getInstance().getScreenWidth() / 3;
			layoutp.height =  layoutp.width * 180 / 137;
			firstholder.image.setLayoutParams(layoutp);
			firstholder.image.setImage(video.getImgM7());
            firstholder.title.setText(video.getTitle());
            firstholder.description.setText(video.getDescription());

            // Detail style 0 shows director, cast and region. Style 3 replaces region with series
            // count, 4 shows host, guests and issue number, and 5 and 6 show provider, product and
            // update date. Any other value sets none of the three lines. Blank values show the
            // unknow string.
            switch (resolveViewType(video)){
                case 0:
                    firstholder.director.setText((context.getResources().getString(R.string.details_director)) +
                            ((!TextUtils.isEmpty(video.getDirector()))?video.getDirector():ViewStateHelper.getInstance().getContext().getString(R.string.unknow)));
                    firstholder.actor.setText((context.getResources().getString(R.string.details_starring)) +
                            ((!TextUtils.isEmpty(video.getCast()))?video.getCast():ViewStateHelper.getInstance().getContext().getString(R.string.unknow)));
                    firstholder.episodeCount.setText((context.getResources().getString(R.string.details_show_area)) +
                            ((!TextUtils.isEmpty(video.getRegion()))?video.getRegion():ViewStateHelper.getInstance().getContext().getString(R.string.unknow)));
                    break;
                case 3:
                    firstholder.director.setText((context.getResources().getString(R.string.details_director)) +
                            ((!TextUtils.isEmpty(video.getDirector()))?video.getDirector():ViewStateHelper.getInstance().getContext().getString(R.string.unknow)));
                    firstholder.actor.setText((context.getResources().getString(R.string.details_starring)) +
                            ((!TextUtils.isEmpty(video.getCast()))?video.getCast():ViewStateHelper.getInstance().getContext().getString(R.string.unknow)));
                    firstholder.episodeCount.setText(context.getResources().getString(R.string.details_series_count) + video.getSeriescount());
                    break;
                case 4:
                    firstholder.director.setText((context.getResources().getString(R.string.details_compere)) +
                            ((!TextUtils.isEmpty(video.getHost()))?video.getHost():ViewStateHelper.getInstance().getContext().getString(R.string.unknow)));
                    firstholder.actor.setText((context.getResources().getString(R.string.details_guest)) +
                            ((!TextUtils.isEmpty(video.getGuests()))?video.getGuests():ViewStateHelper.getInstance().getContext().getString(R.string.unknow)));
                    firstholder.episodeCount.setText((context.getResources().getString(R.string.details_issue_no)) +
                            ((!TextUtils.isEmpty(video.getIssueNo()))?video.getIssueNo():ViewStateHelper.getInstance().getContext().getString(R.string.unknow))
                    );
                    break;
                case 5:
                case 6:
                    firstholder.director.setText((context.getResources().getString(R.string.details_serviceprovider))+
                            (video.getCpname()!=null?video.getCpname():ViewStateHelper.getInstance().getContext().getString(R.string.unknow)));
                    firstholder.actor.setText(context.getResources().getString(R.string.details_productsuites) +
                            (!TextUtils.isEmpty(video.getProductName())?video.getProductName():ViewStateHelper.getInstance().getContext().getString(R.string.unknow)));

                    String timestr = null;
                    try {
                        String time = video.getUpdatetime();
                        if(!TextUtils.isEmpty(time)) {
                            // Parses "yyyy-MM-dd HH:mm:ss" text and reformats it as year, month
                            // and day with Chinese unit characters. If parsing fails, the stack
                            // trace is printed and the line keeps its previous text.
                            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
                            timestr = new SimpleDateFormat("yyyy年MM月dd日").format(date);
                            firstholder.episodeCount.setText(context.getResources().getString(R.string.details_uptatetime) + timestr);
                        }else{
                            firstholder.episodeCount.setText(context.getResources().getString(R.string.details_uptatetime) + ViewStateHelper.getInstance().getContext().getString(R.string.unknow));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    break;
            }
			break;
		case 1:
			// Compact rows show the play count through formatCount and always hide the length
			// label.
			holder.playCount.setText(formatCount(video.getPlayCount()));
			holder.title.setText(video.getTitle());
			holder.length.setVisibility(View.GONE);
			holder.description.setText(video.getDescription());
			RelativeLayout.LayoutParams layoutp2 = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
			// The image is a quarter of the screen width at a 4:3 ratio. On a 1080 px screen it is
			// 270 px wide and 270*150/200 = 202 px high.
			layoutp2.width = ViewStateHelper.getInstance().getScreenWidth() * 2 / 8;
			layoutp2.height =  layoutp2.width * 150 / 200;
			holder.image.setLayoutParams(layoutp2);
			// Prefers the himgM7 image and falls back to the cover when it is empty; the click
			// bundle below uses the same rule.
			holder.image.setImage(!TextUtils.isEmpty(video.getHimgM7()) ? video.getHimgM7() : video.getCover());
			break;
		default:
			// DO NOTHING!!
			break;
		}

		// The listener is recreated on each bind so it captures the video now shown by a possibly
		// recycled row.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
                bundle.putString("productId", video.getProductId());
                bundle.putString("contentId", video.getContentId());
                bundle.putString("title", video.getTitle());
                // clickParam carries the detail style from resolveViewType as a string.
                bundle.putString("clickParam",String.valueOf(resolveViewType(video)));
                bundle.putString("auth_action", "play_video");
                bundle.putString("cover", TextUtils.isEmpty(video.getHimgM7())? video.getCover() : video.getHimgM7());
				video.dealWithClickType(context, bundle);
			}
		});
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	private String formatCount(String count) {

		// Null or empty counts show as 0, and counts of up to four digits are returned unchanged.
		if (TextUtils.isEmpty(count) || count == null) {
			count = "0";
		} else {
			int s = count.length();
			// Five to eight digits become ten-thousands with one truncated decimal, e.g. 123456
			// gives 12.3万. More digits become hundred-millions, e.g. 1234567890 gives 12.3亿. The
			// digits are cut, not rounded.
			if (s > 4) {
				if (s > 4 && s <= 8) {
					count = count.substring(0, s - 4) + "." + count.substring(s - 4, s - 3) + "万";
				} else {
					count = count.substring(0, s - 8) + "." + count.substring(s - 8, s - 7) + "亿";
				}
			}
		}
		return count;
	}

	/**
	 * View references kept in the large row's tag so findViewById runs once per inflated view.
	 */
	public class FirstItemHolder {
		public TextView title, description, clickCount, playCount, episodeCount, director, actor;
		public MyImageView image;
		public ImageView playIcon, clickIcon;

	}

	public class ListItemHolder {
		public TextView title, length, description, playCount;
        public MyImageView image;
		public ImageView clickIcon;
		private LinearLayout clickArea;
	}
}
