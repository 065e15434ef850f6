/*
 * Shows a popup list of related episodes, anchored to the bottom right of the activity,
 * highlighting the entry whose number matches the stored current episode and showing a
 * download-state icon per row. The constructor inflates the layout, binds the list view and loads
 * data from VideoPlayerState. showAt sizes and places the window, posts 31 to the UI handler and
 * registers a ContentObserver on DownloadDao2.CONTENT_URI. Dismissal posts 32 and unregisters that
 * observer. A download change refreshes status through MediaPlayerController and redraws the rows.
 */
package com.zalvafen.mediaplayer.popup;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.mediaplayer.config.ScreenConfig;
import com.zalvafen.mediaplayer.state.VideoPlayerState;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.VideoDetailItem;
import com.zalvafen.video.sxzg.db.DownloadDao2;
import com.zalvafen.video.sxzg.fragment.VideoPlayerFragment;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放器剧集列表视图类
 */
public class EpisodeListPopup extends PopupWindow implements
		View.OnTouchListener {

	public static final String TAG = EpisodeListPopup.class.getName();
	private Context context;
	private LayoutInflater inflater;
	private ListView episodeList;
	private EpisodeAdapter adapter;
	/**
	 * Fractions of ScreenConfig size applied in showAt; on a 1920x1080 screen the popup becomes
	 * (int)(1920*0.22)=422 px wide and (int)(1080*0.85)=918 px high.
	 */
	private final float widthRatio = 0.22f; // 屏幕宽度的22%
	private final float heightRatio = 0.85f; // 屏幕高度的85%
	private ArrayList<VideoDetailItem> episodes;
	private int episodeCount;
	/**
	 * Compared with each item's show number in getView; stays 0 unless settings.isFinished() was
	 * true when the popup was built.
	 */
	private int currentEpisode;
	private VideoPlayerFragment.PopupBundleListener listener;
	
	private VideoPlayerState settings = VideoPlayerState.getInstance();
	private MediaPlayerController actions = MediaPlayerController.getInstance();
	
	/**
	 * Returning true makes onChange run even for changes this observer itself caused; callbacks
	 * run on the looper of the thread that built the popup.
	 */
	private ContentObserver observer = new ContentObserver(new Handler()) {
		@Override
		public boolean deliverSelfNotifications() {
			return true;
		}
		@Override
		public void onChange(boolean selfChange) {
			actions.refreshDownloadStatus();
			refreshEpisodes();
		}
	};

	/**
	 * configureView must run before loadEpisodes, because loadEpisodes sets the adapter on the
	 * list view that configureView looks up.
	 */
	public EpisodeListPopup(Context context) {
		super(context);

		this.context = context;
		inflater = LayoutInflater.from(context);
		View contentView = inflater.inflate(R.layout.popupwin_video_list2, null);
		configureView(contentView);
		loadEpisodes();
		setContentView(contentView);
	}
	
	public void setListener(VideoPlayerFragment.PopupBundleListener listener) {
		this.listener = listener;
	}


	private void configureView(View contentView) {
		this.setTouchable(true);
		// Every touch on the popup reaches onTouch first, which posts 22 and returns false so
		// normal touch handling still happens.
		this.setTouchInterceptor(this);
		contentView.setFocusableInTouchMode(true);
		// Undoes the observer registration made in showAt, so updates stop once the popup is
		// closed.
		this.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {	
				actions.postToUiHandler(32, null);
				context.getContentResolver().unregisterContentObserver(observer);
			}
		});
		episodeList = (ListView) contentView
				.findViewById(R.id.video_episode_list);
	}

	private void loadEpisodes() {
		// If playback is not finished, episodes stays null and the adapter reports zero rows.
		if(settings.isFinished()){
			currentEpisode = settings.getEndTime();
			episodes = settings.getRelatedVideos();
			if(episodes != null){
				episodeCount = episodes.size();
			}
		}
		adapter = new EpisodeAdapter(context, episodes);
		episodeList.setAdapter(adapter);
	}

	/**
	 * notifyDataSetChanged makes the list call getView again, which reads the adapter's own list
	 * reference taken in loadEpisodes, not the field reassigned here.
	 */
	public void refreshEpisodes() {	
		episodes = settings.getRelatedVideos();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Returns silently if another activity is on top of the task or this one is finishing; context
	 * must be an Activity or the casts throw.
	 */
	public void showAt(int xOffset, int yOffset) {
		ActivityManager manager = (ActivityManager) ((Activity) context)
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> lists = manager
				.getRunningTasks(1);
		if (lists != null && lists.size() > 0
				&& !lists.get(0).topActivity.equals(((Activity) context)
						.getComponentName())) {
			return;
		}

		if (((Activity) context).isFinishing()) {
			return;
		}

		// Offsets arrive in dp and are converted to px; with RIGHT|BOTTOM gravity they are
		// measured from the right and bottom edges.
		xOffset = CommonUtils.dip2px(xOffset);
		yOffset = CommonUtils.dip2px(yOffset);
		this.setWidth((int) (ScreenConfig.screenWidth * widthRatio));
		this.setHeight((int) (ScreenConfig.screenHeight * heightRatio));
		this.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.video_type1_bj));
		showAtLocation(((Activity) context).getWindow().getDecorView(),// 父类试图
				Gravity.RIGHT | Gravity.BOTTOM, xOffset, yOffset);// 显示位置
		// 当PopupWindow显示出来后，就要调用update()方法进行刷新，不然Popupwindow显示出来后看不到任何信息
		this.update();
		actions.postToUiHandler(31, null);
		
		// With notifyForDescendants true, changes to any URI under CONTENT_URI also trigger the
		// observer.
		context.getContentResolver().registerContentObserver(
				DownloadDao2.CONTENT_URI, true, observer);
	}

	private void hide() {
		this.dismiss();
	}

	public class EpisodeAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<VideoDetailItem> episodes;

		public EpisodeAdapter(Context context, ArrayList<VideoDetailItem> episodes) {
			this.context = context;
			this.episodes = episodes;
		}

		@Override
		public int getCount() {
			return (episodes != null) ? episodes.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the episode object.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			EpisodeViewHolder vh;
			if (convertView == null) {
				vh = new EpisodeViewHolder();
				convertView = inflater.inflate(R.layout.episode_list_item, null);
				// Row height is a tenth of the popup height, so about ten rows fit; at 1080 px
				// screen height each row is (int)(918/10.0)=91 px.
				convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (ScreenConfig.screenHeight * 0.85 / 10.0)));

				vh.collectionBtn = (TextView) convertView.findViewById(R.id.episode_list_item_text);
				vh.downloadBtn = (ImageView) convertView.findViewById(R.id.episode_list_item_dl);
				convertView.setTag(vh);
			} else {
				vh = (EpisodeViewHolder) convertView.getTag();
			}
			// Parses the show number string, so a non-numeric value throws NumberFormatException;
			// the Integer unboxes for the int comparison.
			if (Integer.valueOf(episodes.get(position).getShowNum()) == (currentEpisode)) {
				vh.collectionBtn.setTextColor(context.getResources().getColor(R.color.red));
			} else {
				vh.collectionBtn.setTextColor(context.getResources().getColor(R.color.white));
			}
			vh.collectionBtn.setText("第" + episodes.get(position).getShowNum() + "集");
			int dls = episodes.get(position).getDownLoadStatus();
			if (dls == -2) {// 下载不可用
				// INVISIBLE keeps the icon's space, so text stays aligned with rows that do show
				// an icon.
				vh.downloadBtn.setVisibility(View.INVISIBLE);
			} else if (dls == -1) {// 未下载
				vh.downloadBtn.setVisibility(View.VISIBLE);
				vh.downloadBtn.setBackgroundResource(R.drawable.video_download);
			} else if (dls == 3) {// 已下载
				vh.downloadBtn.setVisibility(View.VISIBLE);
				vh.downloadBtn.setBackgroundResource(R.drawable.video_downloaded);
			} else {// 下载中或等待中
				vh.downloadBtn.setVisibility(View.VISIBLE);
				vh.downloadBtn.setBackgroundResource(R.drawable.video_downloading);
			}
			// Red text marks the current episode, so tapping it does nothing. The listener is set
			// again on each bind because it captures position.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (((EpisodeViewHolder) v.getTag()).collectionBtn.getCurrentTextColor() != context.getResources().getColor(R.color.red)) {
						// Writes the chosen item into the shared extras bundle in place;
						// nextEpisode holds the zero-based list position, not the show number. If
						// extras is null, the listener is skipped but the popup still closes.
						Bundle extras = settings.getExtras(); 
						if (extras != null) {
							final VideoDetailItem item = (VideoDetailItem) episodes.get(position);
							extras.putString("contentId", item.getContentId());
							extras.putString("productId", item.getProductId());
							extras.putString("title", item.getTitle());
							extras.putBoolean("isRefreshExp", true);
							extras.putInt("nextEpisode", position);

							if (listener != null) {
								listener.onPopupBundle(extras);
							}
						}
						EpisodeListPopup.this.hide();
					}
				}
			});
			
			vh.downloadBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// Reads the status at click time, so a change since the row was drawn decides
					// the action.
					int dls = episodes.get(position).getDownLoadStatus();
					if (dls == -1){ 
						Bundle extras = new Bundle();
						extras.putString("contentId", episodes.get(position).getContentId());
						extras.putString("ptype", settings.getPageKey());
						extras.putString("indexid", episodes.get(position).getShowNum());
						// Only the not-downloaded state posts request 19; the other states just
						// show a toast.
						actions.postToControlHandler(19, extras);
						return;
					}else if(dls == 3){
						Toast.makeText(context, R.string.video_downloaded, Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(context, R.string.video_downloading, Toast.LENGTH_SHORT).show();
					}
				}
			});
			
			return convertView;
		}
	}

	public class EpisodeViewHolder {
		public TextView collectionBtn;
		public ImageView downloadBtn;
	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		Logger.info(TAG, "onTouch arg1 = " + e);
		actions.postToControlHandler(22, null);
		return false;
	}

}
