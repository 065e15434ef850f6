/*
 * Binds watch-history records to rows with a cover, a title, a watch-status line and an optional
 * selection check box. Each HistoryBean carries a content-type string. The three getSelected*Ids
 * methods return comma-joined content IDs of the selected items of type "3", "2" and "1".
 * Selection lives in the beans' isSelected flags, which the check boxes update while editMode is
 * 1. When a record has no cover URL, the cover is looked up through a channel DAO that the
 * constructor builds on the ORMLite database helper.
 */
package com.zalvafen.video.sxzg.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.HistoryBean;
import com.zalvafen.video.sxzg.beans.staticbean.LiveChannel;
import com.zalvafen.video.sxzg.db.ChannelDao2;
import com.zalvafen.video.sxzg.db.DatabaseHelper;
import com.zalvafen.video.sxzg.util.DateUtils;
import com.zalvafen.video.sxzg.util.ViewStateHelper;
import com.zalvafen.view.MyImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 历史记录Adapter
 * 
 */
public class HistoryAdapter extends BaseListAdapter {
	public  static final String TAG = HistoryAdapter.class.getSimpleName();
	private Context context;
	private List<HistoryBean> history;
	private int editMode = 0;
	private ChannelDao2 channelDao;

	public HistoryAdapter(Context context, List<HistoryBean> history) {
		super();
		this.context = context;
		this.history = history;
		// OpenHelperManager.getHelper hands out a shared, reference-counted helper for this
		// context.
		channelDao = new ChannelDao2(OpenHelperManager.getHelper(context, DatabaseHelper.class));
	}
	
	/**
	 * Joins the IDs of selected type "3" items with commas in list order; for example, selected
	 * IDs 12 and 40 give "12,40". If nothing matches, the result is an empty string. The first
	 * flag keeps a comma off the front.
	 */
	public String getSelectedReplayIds(){
		StringBuffer idsBuffer = new StringBuffer();
		boolean first = true;
		for (int i = 0; i < history.size(); i++) {
			if("3".equals(history.get(i).getContentType())){
				if(history.get(i).isSelected){
					idsBuffer.append(first ? "" : ",").append(history.get(i).getContentId());
					first = false;
				}
			}
		}
		return idsBuffer.toString();
	}
	
	/**
	 * Same join as getSelectedReplayIds, but for type "2" items.
	 */
	public String getSelectedLiveIds(){
		StringBuffer idsBuffer = new StringBuffer();
		boolean first = true;
		for (int i = 0; i < history.size(); i++) {
			if("2".equals(history.get(i).getContentType())){
				if(history.get(i).isSelected){
					idsBuffer.append(first ? "" : ",").append(history.get(i).getContentId());
					first = false;
				}
			}
		}
		return idsBuffer.toString();
	}
	
	/**
	 * Same join, for type "1" items.
	 */
	public String getSelectedVodIds(){
		StringBuffer idsBuffer = new StringBuffer();
		boolean first = true;
		for (int i = 0; i < history.size(); i++) {
			if("1".equals(history.get(i).getContentType())){
				if(history.get(i).isSelected){
					idsBuffer.append(first ? "" : ",").append(history.get(i).getContentId());
					first = false;
				}
			}
		}
		return idsBuffer.toString();
	}

	public void setEditMode(int edit) {
		editMode = edit;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return history == null ? 0 : history.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Out-of-range positions or a null list give null.
		return history != null && (arg0 >= 0 && arg0 < history.size()) ? history
				.get(arg0) : null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HistoryViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new HistoryViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.recently_watch_item_new, null);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
			viewHolder.image = (MyImageView) convertView.findViewById(R.id.myImageView);
			viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.watchedTime = (TextView) convertView.findViewById(R.id.tv_watched_time);
			viewHolder.line = convertView.findViewById(R.id.view_line);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (HistoryViewHolder) convertView.getTag();
		}

		//求imgview的尺寸
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.image.getLayoutParams();
		// Uses the same square cover as the favorites list, 80% of a quarter of the screen width.
		// For example, 1080 px gives 216 × 216.
		int width = ViewStateHelper.getInstance().getScreenWidth() * 2 / 8;
		width = (int) (width * 0.8);
		params.width = width;
		params.height = params.width * 150 / 150;
		viewHolder.image.setLayoutParams(params);

		final HistoryBean item = history.get(position);
		
		//最后一条不显示分隔线
		if(position == history.size() - 1){
			viewHolder.line.setVisibility(View.GONE);
		}else {
			viewHolder.line.setVisibility(View.VISIBLE);
		}
		
		//im实况图片为空
		if(TextUtils.isEmpty(item.getHimgM7())){
			// When no channel matches the content ID, url stays null and setImage receives null.
			String url = null;
			//从直播列表搜索
			if (channelDao != null ) {
				LiveChannel channel = channelDao.queryChannel(item.getContentId());
				if(channel != null){
					url = channel.getCover();
				}
			}
			viewHolder.image.setImage(url);
		}else {
			viewHolder.image.setImage(item.getHimgM7());
		}
	
		viewHolder.title.setText(item.getContentName());
		
		// Type "3" shows the last watch time; type "1" shows finished when the played time equals
		// the length, else the position reached. Other types show no watch text.
		if ("3".equals(item.getContentType())) {
			// Date(long) reads getTime as milliseconds since the epoch.
			viewHolder.watchedTime.setText(context.getString(R.string.user_center_shangci)
					+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
							.format(new Date(item.getTime())));
			
		} else if ("1".equals(item.getContentType())) {
			// Showing "finished" requires the played time to equal the length exactly; any
			// shortfall shows the position reached.
			if (item.getLength() == item.getPlayedtime()) {
				viewHolder.watchedTime.setText(context.getString(R.string.user_center_guankanwan));
			} else {
				viewHolder.watchedTime.setText(context.getString(R.string.user_center_guankanzhi)
						+ DateUtils.formatDuration(item.getPlayedtime()));
			}
		} else {
			viewHolder.watchedTime.setText("");
		}
		
		if(1 == editMode){
			viewHolder.checkBox.setVisibility(View.VISIBLE);
			
			// The listener is attached before setChecked, so the programmatic check writes this
			// row's own isSelected back to the same bean.
			viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					item.isSelected = isChecked;
				}
			});
			
			viewHolder.checkBox.setChecked(item.isSelected);
		}else {
			viewHolder.checkBox.setChecked(false);
			viewHolder.checkBox.setVisibility(View.GONE);
		}
		
		
		
		return convertView;
	}

	class HistoryViewHolder {
		CheckBox checkBox;
		MyImageView image;
		TextView title;
		TextView watchedTime;
		View line;
		
	}

}
