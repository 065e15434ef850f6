/*
 * Backs a download list with two row layouts chosen by viewMode. Mode 1 shows in-progress
 * downloads with progress, sizes and a stop/play button; mode 2 shows finished downloads with a
 * title and total size. getView reuses a recycled row only when its holder was built under the
 * current viewMode, then bindItem inflates the row if needed and fills it. In edit mode each row
 * shows a checkbox that toggles the download's edit flag, and getSelectedDownloads later gathers
 * the flagged items. Mode-1 rows register a change listener on their download that rewrites the
 * progress views and refreshes the whole list.
 */
package com.zalvafen.video.sxzg.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.constants.VideoSize;
import com.zalvafen.video.download.Download;
import com.zalvafen.video.download.DownloadChangeListener;
import com.zalvafen.video.sxzg.util.CollectionUtils;
import com.zalvafen.video.sxzg.util.Logger;
import com.zalvafen.video.sxzg.util.ViewStateHelper;
import com.zalvafen.view.MyImageView;

import java.util.Comparator;
import java.util.List;
import java.util.Vector;

public class DownloadAdapter extends BaseListAdapter{
	
	/**
	 * When true, bindItem shows each row's checkbox; when false it hides the checkbox (GONE) and
	 * leaves the edit flags on the downloads unchanged.
	 */
	private boolean editMode;
	/**
	 * The constructor replaces this default Vector with the caller's list, so the adapter reads
	 * and writes that same list.
	 */
	private List<Download> downloads = new Vector<Download>();
	
	// 控制显示数据
	// 1 表示正在下载,2表示完成下载
	private int viewMode=1;
	
	
	
	/**
	 * downloads must not be null, because its size is logged before it is stored.
	 */
	public DownloadAdapter(List<Download> downloads) {
		super();
		Logger.log("DownloadAdapter","the downloads size is %s",downloads.size());
		this.downloads = downloads;
		
	}

	/**
	 * This does not refresh the list, so the caller must trigger notifyDataSetChanged for rows to
	 * be rebuilt with the other layout.
	 */
	public void setViewMode(int viewMode){
		this.viewMode = viewMode;
	}
	/**
	 * Refreshes at once so every visible row shows or hides its checkbox.
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		notifyDataSetChanged();
	}
	
	public void clearEditMode(){
		this.editMode = false;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// Reports 0 whenever CollectionUtils treats the list as empty, so the list view asks for
		// no rows.
		return CollectionUtils.isEmpty(downloads)?0:downloads.size();
	}

	@Override
	public Object getItem(int position) {
		return downloads==null?null:downloads.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Logger.log("DownloadAdapter", "the position is %s",position);
		DownloadViewHolder holder = new DownloadViewHolder();
		// The holder's viewMode is a snapshot taken when the holder was created, so it records
		// which layout the row was inflated with. Nulling convertView is what makes bindItem
		// inflate a fresh layout.
		if(convertView==null||((DownloadViewHolder) convertView.getTag()).viewMode!=viewMode){
			holder = new DownloadViewHolder();
			convertView = null;
		}else{
			// Recycled rows carry the holder set in bindItem; a row inflated for the other
			// viewMode is not reused and a new row is inflated instead.
			holder = (DownloadViewHolder) convertView.getTag();
		}
		
		return bindItem(convertView, downloads.get(position), holder);
	}
	
	
	
	public void adjustItemSize(View thumbnail){
		if(null!=thumbnail){
			ViewGroup.LayoutParams layoutParams = thumbnail.getLayoutParams();
			if(layoutParams!=null){
				// Width is a quarter of the screen width in integer pixels; for a 1080-pixel
				// screen, 1080*2/8 gives 270.
				layoutParams.width = ViewStateHelper.getInstance().getScreenWidth()*2/8;  
				// Height keeps the ratio that VideoSize parses from "200X150". If that is 200 wide
				// by 150 high, a width of 270 gives 270*150/200 = 202 after integer division.
				layoutParams.height = layoutParams.width* VideoSize.parse("200X150").getHeight()/VideoSize.parse("200X150").getWidth();
				thumbnail.setLayoutParams(layoutParams);
			}
		}
		
	}
	/**
	 * Fills the row for the current viewMode, inflating it and caching its views in the holder
	 * when itemView is null. For a viewMode other than 1 or 2 nothing is bound and itemView is
	 * returned as passed.
	 */
	private View bindItem(View itemView,final Download download,final DownloadViewHolder holder){
		switch(viewMode){
		// 正在下载
		case 1:
			if(null==itemView){
				itemView = LayoutInflater.from(ViewStateHelper.getInstance().getContext()).inflate(R.layout.downloading_item_new, null);
				holder.checkBox = (CheckBox) itemView.findViewById(R.id.cb_dling_ck);
				holder.screenshot = (MyImageView) itemView.findViewById(R.id.miv_dling_screenshot);
				holder.stopButton = (TextView) itemView.findViewById(R.id.tv_stop);
				holder.titleView = (TextView) itemView.findViewById(R.id.tv_dling_title);
				holder.progressBar = (ProgressBar) itemView.findViewById(R.id.pb_dling);
				holder.currentSizeView = (TextView) itemView.findViewById(R.id.tv_current_size);
				holder.totalSizeView = (TextView) itemView.findViewById(R.id.tv_total_size);
				holder.sizeProgressView = (TextView) itemView.findViewById(R.id.tv_size_progress);
				// The holder is stored as the tag so getView can recover it, along with its
				// viewMode, when the row is recycled.
				itemView.setTag(holder);
			}
			
			if(editMode){
				holder.checkBox.setVisibility(View.VISIBLE);
			}else{
				holder.checkBox.setVisibility(View.GONE);
			}
			
			// The checkbox is reset from the download's edit flag, since a recycled row may still
			// show the previous item's state.
			holder.checkBox.setChecked(download.isEdit());
			holder.checkBox.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Flips the flag on the download, not on the row, so the selection follows the
					// item when the row is recycled; getSelectedDownloads reads these flags.
					boolean status = download.isEdit()?false:true;
					download.setEdit(status);
					holder.checkBox.setChecked(status);
				}
			});
			adjustItemSize(holder.screenshot);
			adjustItemSize(holder.stopButton);
			// Each bind sets a new listener that captures this row's holder. After updating the
			// views it refreshes the whole list, which binds every visible row again.
			download.setOnDownloadListener(new DownloadChangeListener() {
				
				@Override
				public void onDownloadChanged(Download download) {
					holder.progressBar.setProgress((int)download.getDownloadPercent());
					holder.currentSizeView.setText(new StringBuilder(String.valueOf(download.getDownloadBytesStr())).append("/")
							.append(download.getTotalStr()).toString());
					holder.sizeProgressView.setText(new StringBuilder(String.valueOf(download.getDownloadPercentStr())).toString());
					Logger.log("DownloadAdapter", "holder %s percent %s",holder,download.getDownloadPercent());
					notifyDataSetChanged();
				}
			});
			
			// Downloading, retrying and connecting count as running and get the stop icon; any
			// other status gets the play icon.
			if(Download.DownloadStatus.DOWNLOADING ==download.getStatus()|| Download.DownloadStatus.RETRYING  == download.getStatus()||Download.DownloadStatus.CONNECTING == download.getStatus()){
				Drawable img = ViewStateHelper.getInstance().getContext().getResources().getDrawable(R.drawable.icon_download_stop);
				// setCompoundDrawables draws with the drawable's current bounds, so the bounds are
				// set to its minimum size first or the icon would not show.
				img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
				holder.stopButton.setCompoundDrawables(null, img, null, null);
			}else{
				Drawable img = ViewStateHelper.getInstance().getContext().getResources().getDrawable(R.drawable.icon_download_play);
				img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
				holder.stopButton.setCompoundDrawables(null, img, null, null);
			}
			
			holder.screenshot.setImage(download.getThumbnail());
			holder.stopButton.setText(download.getStatusName());
			holder.titleView.setText(download.getTitle());
			
			// Progress views are also filled here so the row is correct before the download
			// reports its next change.
			holder.progressBar.setProgress((int)download.getDownloadPercent());
			holder.currentSizeView.setText(new StringBuilder(String.valueOf(download.getDownloadBytesStr())).append("/")
					.append(download.getTotalStr()).toString());
			holder.sizeProgressView.setText(new StringBuilder(String.valueOf(download.getDownloadPercentStr())).toString());
			
			
			
			break;
		case 2:
			// The finished layout has no stop button, progress bar or size-progress view, so those
			// holder fields stay null in this mode.
			if(null==itemView){
				itemView = LayoutInflater.from(ViewStateHelper.getInstance().getContext()).inflate(R.layout.downloaded_item_new, null);
				holder.checkBox = (CheckBox) itemView.findViewById(R.id.downloaded_ck);
				holder.screenshot = (MyImageView) itemView.findViewById(R.id.downloaded_screenshot);
				holder.titleView = (TextView) itemView.findViewById(R.id.tv_downloaded_title);
				holder.totalSizeView = (TextView) itemView.findViewById(R.id.tv_downloaded_size);
				itemView.setTag(holder);
			}
			
			if(editMode){
				holder.checkBox.setVisibility(View.VISIBLE);
			}else{
				holder.checkBox.setVisibility(View.GONE);
			}
			
			holder.checkBox.setChecked(download.isEdit());
			holder.checkBox.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					boolean status = download.isEdit()?false:true;
					download.setEdit(status);
					holder.checkBox.setChecked(status);
				}
			});
			
			adjustItemSize(holder.screenshot);
			holder.screenshot.setImage(download.getThumbnail());
			holder.titleView.setText(download.getTitle());
			holder.totalSizeView.setText(download.getTotalStr());
			
			
			break;
		}
		return itemView;
	}
	class DownloadViewHolder{
		
		/**
		 * Captured from the adapter when the holder is created, so it records which layout the row
		 * was inflated for.
		 */
		int viewMode = DownloadAdapter.this.viewMode;
		
		CheckBox checkBox;
		
		MyImageView screenshot;

		TextView titleView;
		
		TextView stopButton;
		
		ProgressBar progressBar;
		
		TextView currentSizeView;
		
		TextView totalSizeView;
		
		TextView sizeProgressView;
		
		
		
	}
	
	
	
	/**
	 * Orders downloads by status ordinal, ascending. A tie where both downloads can pause and both
	 * have a task is broken by the tasks' max retries: for example, 3 and 5 give -2, so lh comes
	 * first. Other ties give 0.
	 */
	private Comparator<Download> downloadComparator = new Comparator<Download>() {

		@Override
		public int compare(Download lh, Download rh) {
			return compareItems(lh, rh);
		}
		
		public int compareItems(Download lh,Download rh){
			if(lh.getStatus().ordinal()==rh.getStatus().ordinal()){
				if(lh.canPause()&&rh.canPause()){
					if(lh.getDownLoadTask()!=null&&rh.getDownLoadTask()!=null){
						return lh.getDownLoadTask().getMaxRetries()-rh.getDownLoadTask().getMaxRetries();
					}else{
						return lh.getStatus().ordinal()-rh.getStatus().ordinal();
					}
				}
			}
			return lh.getStatus().ordinal()-rh.getStatus().ordinal();
		}
	};
	
	/**
	 * Returns a new list of the non-null downloads whose edit flag is set, in list order. It
	 * returns an empty list when the adapter holds no downloads.
	 */
	public List<Download> getSelectedDownloads(){
		List<Download> downloads = new Vector<Download>();
		if(!CollectionUtils.isEmpty(this.downloads)){
			for(int i =0;i<this.downloads.size();i++){
				Download download = this.downloads.get(i);
				if(null!=download&&download.isEdit()){
					downloads.add(download);
				}
			}
			return downloads;
		}
		return downloads;
	}
	
	/**
	 * Returns the adapter's own list, not a copy, so changes to it show after the next refresh.
	 */
	public List<Download> getDownloads(){
		return downloads;
	}
	
	@Override
	public void notifyDataSetChanged(){
		super.notifyDataSetChanged();
	}
	
	
}
