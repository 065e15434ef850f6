/*
 * Shows the episodes of a series as selectable rows and, on a tap, hands the click listener a
 * Bundle describing the tapped episode along with a list of every episode. updateItemStyle sets
 * each row's look: display mode 1 marks the row at selectedPosition, and mode 2 shows each
 * episode's download status read through DownloadDao. A tap records its position as selected
 * before calling the listener, and outside live-interactive use it also redraws the list so the
 * highlight moves.
 */
package com.zalvafen.video.sxzg.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.SeriesBean;
import com.zalvafen.video.sxzg.beans.SeriesBean.VideoBeans;
import com.zalvafen.video.sxzg.beans.VideoDetailItem;
import com.zalvafen.video.download.Download.DownloadStatus;
import com.zalvafen.video.sxzg.db.DatabaseHelper;
import com.zalvafen.video.sxzg.db.DownloadDao;
import com.zalvafen.video.sxzg.listener.OnClickTypeListener;
import com.zalvafen.video.sxzg.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class VarietyAdapter extends BaseAdapter {
	private String parentContentId;
	
	private boolean liveInteractive = false;
	/**
	 * Being static, this selection is shared by every VarietyAdapter instance; setSelectedPosition
	 * and row taps write it, and mode 1 styling reads it.
	 */
	public static int selectedPosition = 0;
	private List<SeriesBean.VideoBeans> videos;
	private Context context;
	/**
	 * Does not affect drawing; it is only passed along as orderBy in the click Bundle.
	 */
	private boolean orderBy;
	private boolean showEpisodes = false;
	private Activity activity;
	private OnClickTypeListener clickListener;
	/**
	 * 1 highlights the selected row and 2 colours rows by download status; updateItemStyle changes
	 * nothing for any other value.
	 */
	private int displayMode = 1;
	private DownloadDao downloadDb ;

	public VarietyAdapter(List<SeriesBean.VideoBeans> videos,
			OnClickTypeListener clickListener, Context context) {
		this.videos = videos;
		this.context = context;
		this.clickListener = clickListener;
		// The DAO wraps the ORMLite helper obtained for this context, and mode 2 queries it once
		// for each row bound.
		downloadDb = new DownloadDao(OpenHelperManager.getHelper(context, DatabaseHelper.class));
	}

	/**
	 * Works like the three-argument form, but also sets the live-interactive flag, which decides
	 * whether a tap redraws the list, and stores the activity and showEpisodes values.
	 */
	public VarietyAdapter(List<SeriesBean.VideoBeans> videos,
			OnClickTypeListener clickListener, Context context, boolean isLiveInteractive,
			Activity activity, boolean showEpisodes) {
		this.videos = videos;
		this.context = context;
		this.liveInteractive = isLiveInteractive;
		this.showEpisodes = showEpisodes;
		this.activity = activity;
		this.clickListener = clickListener;
		downloadDb = new DownloadDao(OpenHelperManager.getHelper(context, DatabaseHelper.class));
	}

	public void setParentContentId(String parentContentId) {
		this.parentContentId = parentContentId;
	}
	
	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public Object getItem(int position) {
		return videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setOrderBy(boolean orderBy) {
		this.orderBy = orderBy;
	}

	/**
	 * The list is not redrawn here, so the new selection shows only after notifyDataSetChanged or
	 * another redraw.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}
	
	public void setDisplayMode(int mode) {
		displayMode = mode;
    }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final SeriesBean.VideoBeans video = videos.get(position);
		
		VarietyViewHolder varietyViewHolder;

		if (convertView == null) {
			varietyViewHolder = new VarietyViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.live_variety_item, null);
			varietyViewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.fragment_vd_list_item_img);
			varietyViewHolder.titleView = (TextView) convertView
					.findViewById(R.id.fragment_vd_list_item_variety);
			varietyViewHolder.layoutView = (LinearLayout) convertView
					.findViewById(R.id.fragment_vd_list_item_layout);
			convertView.setTag(varietyViewHolder);
		} else {
			varietyViewHolder = (VarietyViewHolder) convertView.getTag();
		}
		
		varietyViewHolder.titleView.setText(video.getTitle());
		
		updateItemStyle(varietyViewHolder, video, position);

		// A new listener is attached on every bind, so the captured position and video always
		// match the row currently shown.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle param = new Bundle();
				Logger.log("eee", "contentID = "+parentContentId
						+"videoBeansItem.getContentId() = "+video.getContentId());
				param.putString("productId", video.getProductId());
				param.putString("title", video.getTitle());
				String cover = video.getCover();
				param.putString("cover", TextUtils.isEmpty(cover) ? video.getHimgM7()
						: cover);

				param.putString("parentContentid", parentContentId);
				param.putBoolean("refreshData", true);
				param.putBoolean("from_live_interactive", true);
				param.putBoolean("episodevisiable", true);
				
				// The full episode list is rebuilt on each tap. Every entry carries the list size
				// as its series count and the series id as its show number, so with five episodes
				// each item gets seriescount 5, and indexid tells the receiver which of them was
				// tapped.
				ArrayList<VideoDetailItem> detailItems = new ArrayList<>();
				for (int i = 0; i < videos.size(); i++) {
					VideoBeans videoBeansItem = videos.get(i);
					VideoDetailItem videoDetailItem = new VideoDetailItem();
					videoDetailItem.setContentId(videoBeansItem.getContentId());
					videoDetailItem.setSeriescount(videos.size());
					videoDetailItem.setProductId(videoBeansItem.getProductId());
					videoDetailItem.setTitle(videoBeansItem.getTitle());
					videoDetailItem.setShowNum(String.valueOf(videoBeansItem.getSeriesId()));
					detailItems.add(videoDetailItem);
				}

				param.putBoolean("orderBy", orderBy);
				param.putInt("indexid", position);
				param.putParcelableArrayList("episodes", detailItems);
				// The selection is updated before the listener runs, so a receiver that redraws
				// the list already sees the tapped row as selected.
				setSelectedPosition(position);

				// Both branches send clickParam 4 and the tapped contentId. Only the non-live
				// branch calls notifyDataSetChanged, so in live-interactive use the highlight
				// moves only when something else redraws the list.
				if (liveInteractive) {
					param.putInt("clickParam", 4);
					Logger.log("", " videoBeansItem.getProductId() = "
							+ parentContentId);
					param.putString("contentId", video.getContentId());
					clickListener.onClickType(param);
				} else {
					param.putInt("clickParam", 4);
					param.putString("contentId", video.getContentId());
					clickListener.onClickType(param);
					VarietyAdapter.this.notifyDataSetChanged();
				}

			}
		});

		return convertView;
	}
	
    private void updateItemStyle(VarietyViewHolder vh,
            final VideoBeans videoBeans, int position) {
        switch (displayMode) {
            case 1:
                // The selected row gets white text, the filled icon and the bj1 background. Every
                // other row is reset to black text and the plain style, which matters because rows
                // are recycled.
                if (selectedPosition == position) {
                    vh.titleView.setTextColor(context.getResources().getColor(R.color.white));
                    vh.imageView.setImageResource(R.drawable.icon_gu_bg);
                    vh.layoutView.setBackgroundResource(R.drawable.bj1);
                } else {
                    vh.titleView.setTextColor(context.getResources().getColor(R.color.black));
                    vh.imageView.setImageResource(R.drawable.icon_gu);
                    vh.layoutView.setBackgroundResource(R.drawable.varietyj2);
                }
                break;
            case 2:
            	
            	// The status is read from the database on each bind, so a change in download state
            	// shows once the list is redrawn.
            	DownloadStatus status = downloadDb.getStatus(videoBeans.getContentId());
                // Downloads that are unfinished or in the ERROR state share the highlighted look,
                // and completed ones keep the filled icon on a gray background. Any other status
                // gets the plain look.
                switch (status) {
                    case DOWNLOADING:
                    case CONNECTING:
                    case PENDING:
                    case PAUSED:
                    case ERROR:
                    	vh.titleView.setTextColor(context.getResources().getColor(R.color.white));
                        vh.imageView.setImageResource(R.drawable.icon_gu_bg);
                        vh.layoutView.setBackgroundResource(R.drawable.bj1);
                        break;
                    case COMPLETED:
                    	vh.titleView.setTextColor(context.getResources().getColor(R.color.black));
                        vh.imageView.setImageResource(R.drawable.icon_gu_bg);
                        vh.layoutView.setBackgroundResource(R.drawable.btn_gray_new_up);
                        break;
                    default:
                    	vh.titleView.setTextColor(context.getResources().getColor(R.color.black));
                        vh.imageView.setImageResource(R.drawable.icon_gu);
                        vh.layoutView.setBackgroundResource(R.drawable.varietyj2);
                        break;
                }
                break;
        }
    }
	
	class VarietyViewHolder {
		TextView titleView;
		ImageView imageView;
		LinearLayout layoutView;
	}
}
