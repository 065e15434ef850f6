/*
 * Shows a series' episodes as numbered tiles and starts playback of a tapped episode. In
 * displayMode 1 the tile at the selected index is highlighted. In displayMode 2 each tile is
 * colored by the download status the DAO reports for that episode's content id. A tap stores the
 * position in the static selectedIndex and hands the click listener a Bundle describing the
 * episode plus a list of all episodes. setParentContentId and setOrderBy must be called before a
 * tap for their values to reach that Bundle.
 */
package com.zalvafen.video.sxzg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.SeriesBean;
import com.zalvafen.video.sxzg.beans.VideoDetailItem;
import com.zalvafen.video.sxzg.db.DatabaseHelper;
import com.zalvafen.video.sxzg.db.DownloadDao;
import com.zalvafen.video.download.Download;
import com.zalvafen.video.sxzg.listener.OnClickTypeListener;

import java.util.ArrayList;
import java.util.List;

public class EpisodeAdapter extends BaseAdapter{
	private List<SeriesBean.VideoBeans> series;
	private OnClickTypeListener clickListener;
	private Context context;
	/**
	 * Static, so it is shared by every EpisodeAdapter instance and outlives any single adapter.
	 * setSelectedIndex, updateSelectedIndex and a tap all write it.
	 */
	public static int selectedIndex = 0;
	private String parentContentId;
	private int displayMode = 1;
	private LayoutInflater inflater;
	private DownloadDao downloadDao;
	private boolean orderBy;
	
	public EpisodeAdapter(List<SeriesBean.VideoBeans> series, Context context,
			OnClickTypeListener clickListener) {
		this.series = series;
		this.context = context;
		this.clickListener = clickListener;
		initHelpers();
	}
	public void setDisplayMode(int displayMode){
		this.displayMode = displayMode;
	}
	
	/**
	 * Unlike updateSelectedIndex, this does not refresh the list.
	 */
	public void setSelectedIndex(int selected){
		selectedIndex = selected;
	}
	
	public void setParentContentId(String parentContentId) {
		this.parentContentId = parentContentId;
	}
	
	public void setOrderBy(boolean orderBy) {
		this.orderBy = orderBy;
	}

	private void initHelpers() {
		this.inflater = LayoutInflater.from(context);
		// ORMLite's OpenHelperManager supplies the database helper. The DAO is created once here
		// and queried on each bind in displayMode 2.
		downloadDao = new DownloadDao(OpenHelperManager.getHelper(context,
				DatabaseHelper.class));
	}
	
	@Override
	public int getCount() {
		return series.size();
	}

	@Override
	public Object getItem(int position) {
		return series.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	public void updateSelectedIndex(int selectedIndex){
		EpisodeAdapter.selectedIndex=selectedIndex;
		this.notifyDataSetChanged();
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		EpisodeViewHolder holder=null;
		final SeriesBean.VideoBeans video = series.get(position);
		if(convertView==null){
			holder = new  EpisodeViewHolder();  
		convertView = LayoutInflater.from(context).inflate(R.layout.episode_tv_item, null);
		holder.textView = (TextView) convertView.findViewById(R.id.episode_tv_item);
		convertView.setTag(holder);
		}else{
			holder = (EpisodeViewHolder) convertView.getTag();
		}
		// The tile shows the episode's series id as text.
		holder.textView.setText(new StringBuilder().append(video.getSeriesId()).toString());
		updateItemStyle(convertView, holder.textView, video, position);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the index changes here; tile colors update on the next bind, for example
				// after updateSelectedIndex.
				selectedIndex = position;
				playEpisode(video,position);
			}
		});
		return convertView;
	}

	/**
	 * Mode 1 gives white text on the selected background only to the tile whose position equals
	 * selectedIndex; every other tile gets black text on the plain background. A displayMode other
	 * than 1 or 2 leaves the recycled row's styling as it was.
	 */
	private void updateItemStyle(final View convertView, final TextView itemText, SeriesBean.VideoBeans video, int pos){
		switch (displayMode) {
		case 1:
			if (selectedIndex == pos) {
				itemText.setTextColor(Color.WHITE);
				convertView.setBackgroundResource(R.drawable.btnelected);
			} else {
				itemText.setTextColor(Color.BLACK);
				convertView.setBackgroundResource(R.drawable.btnaaa);
			}
			break;
		case 2:
			// The database is queried for each row every time it binds, so scrolling triggers
			// repeated queries.
			Download.DownloadStatus status = downloadDao.getDownloadStatus(video.getContentId());
			switch (status) {
			// Downloads in progress, queued, paused or failed share the highlighted look. Only
			// completed ones are grayed, and any other status gets the plain look.
			case DOWNLOADING:
			case CONNECTING:
			case PENDING:
				itemText.setTextColor(Color.WHITE);
				convertView.setBackgroundResource(R.drawable.btnelected);
				break;
			case PAUSED:
				itemText.setTextColor(Color.WHITE);
				convertView.setBackgroundResource(R.drawable.btnelected);
				break;
			case COMPLETED:
				itemText.setTextColor(Color.BLACK);
				convertView.setBackgroundResource(R.drawable.btn_gray_new_up);
				break;
			case ERROR:
				itemText.setTextColor(Color.WHITE);
				convertView.setBackgroundResource(R.drawable.btnelected);
				break;
			default:
				itemText.setTextColor(Color.BLACK);
				convertView.setBackgroundResource(R.drawable.btnaaa);
				break;
			}
			break;
		}
	}
	
	private void playEpisode(SeriesBean.VideoBeans video,int indexId){
		Bundle data = new Bundle();
		data.putString("contentId", video.getContentId());
		data.putString("productId",video.getProductId());
		data.putString("auth_action", "play_video");
		data.putString("title", video.getTitle());
		
		String cover  = video.getCover();
		// Falls back to the HimgM7 image when the episode has no cover.
		if(TextUtils.isEmpty(cover)){
			cover = video.getHimgM7();
		}
		data.putString("cover", cover);
		data.putBoolean("episodevisiable", true);
		data.putBoolean("refreshData", true);
		data.putInt("clickParam", 3);
		data.putString("parentContentid", parentContentId);
		data.putString("contentType", video.getContentType());
		data.putInt("indexid", indexId);
		
		
		// Every episode of the series is copied, each with the full series size as its count and
		// its series id as the shown number, so the receiver gets the whole list.
		ArrayList<VideoDetailItem> episodes = new ArrayList<VideoDetailItem>();
		for(int i=0;i<series.size();i++){
			SeriesBean.VideoBeans video2 = series.get(i);
			VideoDetailItem v = new VideoDetailItem();
			v.setContentId(video2.getContentId());
			v.setSeriescount(series.size());
			v.setProductId(video2.getProductId());
			v.setTitle(video2.getTitle());
			v.setShowNum(String.valueOf(video2.getSeriesId()));
			episodes.add(v);
		}
		    
		    data.putBoolean("orderBy", orderBy);
			data.putParcelableArrayList("episodes", episodes);

			
			clickListener.onClickType(data);		
	}
	
	class EpisodeViewHolder{
		TextView textView;
	}
}
