/*
 * Binds the schedule entries of one parent live program to rows of R.layout.live_detail_item,
 * choosing a live, replay ("backSee") or forecast ("forcast") look for each row from the entry's
 * product tag. One row, picked through setSelectedPosition, expands into a second line with a
 * larger image, and every other row shows the compact first line. Each row wires four click
 * handlers. Two of them open LiveInteractActivity with a bundle built from the entry and the
 * parent program, one goes through AuthAsyncTask.PlayAuth, and one adds or cancels a start
 * reminder through NotificationHandler and MessageStore. The externally set freeLiveId decides
 * whether playback may skip the login check.
 */
package com.zalvafen.video.sxzg.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.video.sxzg.LiveInteractActivity;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.parser.JsonResponseParser;
import com.zalvafen.video.sxzg.asynctasks.AuthAsyncTask;
import com.zalvafen.video.sxzg.beans.LiveScheduleInfo;
import com.zalvafen.video.sxzg.beans.MessageBean;
import com.zalvafen.video.sxzg.db.MessageStore;
import com.zalvafen.video.sxzg.notification.NotificationHandler;
import com.zalvafen.video.sxzg.util.ApiException;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.Logger;
import com.zalvafen.view.MyImageView;
import com.zalvafen.view.ToastHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveDetailAdapter extends BaseAdapter {
	private final String logTag = LiveDetailAdapter.class.getSimpleName();

	private LayoutInflater inflater;
	private Context context;
	private ArrayList<LiveScheduleInfo> items;		// items of live detail program list 
	private LiveScheduleInfo liveSchedule;			// info of current parent live program
	/**
	 * Shared parser for every start time. Strings must match "yyyy-MM-dd HH:mm:ss" or parsing
	 * throws ParseException.
	 */
	private SimpleDateFormat dateFormat;
	private Date startDate;
	/**
	 * -1 means no row is expanded. Only a row whose position equals this value, and whose tag is
	 * not "forcast", shows the second line.
	 */
	private int selectedPosition = -1;
	/**
	 * A usable value is one that is non-empty and does not contain "null". Only such a value turns
	 * "live" playback into free playback.
	 */
	private String freeLiveId;
	private boolean hasSelection = false;
	
	/**
	 * liveSchedule supplies the live name and product id put into every bundle and reminder, so
	 * the click handlers need it non-null.
	 */
	public LiveDetailAdapter(Context context, LayoutInflater inflater, ArrayList<LiveScheduleInfo> items, LiveScheduleInfo liveSchedule) {
		this.inflater = inflater;
		this.items = items;
		this.liveSchedule = liveSchedule;
		this.context = context;
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// A missing start time leaves startDate null. A start time that fails to parse is printed
		// and also leaves startDate null.
		if(liveSchedule != null && liveSchedule.getStartTime() != null ) {
			try {
				startDate = dateFormat.parse(liveSchedule.getStartTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public int getCount() {
		// A null list counts as empty here, but getView and the click handlers call items.get
		// directly.
		return items == null? 0: items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null? null: items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Redraws the list so the previously expanded row collapses and the new one expands. Pass -1
	 * to collapse every row.
	 */
	public void setSelectedPosition(int pos) {
		selectedPosition = pos;
		notifyDataSetChanged();
	}
	
	/**
	 * Does not refresh the list. The new value shows in the play label on the next getView and is
	 * read again whenever a row is clicked.
	 */
	public void setFreeLiveId(String freeLiveId){
		this.freeLiveId = freeLiveId;
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The view lookups run only when a row is first inflated. Recycled rows reuse the holder
		// stored as the view's tag, so every branch below must set each view state it relies on.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.live_detail_item, parent, false);
			holder = new ViewHolder();
			holder.topLine = (LinearLayout) convertView.findViewById(R.id.ll_top_line);
			holder.firstLine = (LinearLayout) convertView.findViewById(R.id.ll_first_line);
			holder.firstLineBody = (RelativeLayout) convertView.findViewById(R.id.rl_first_line_body);
			holder.videoType = (TextView) convertView.findViewById(R.id.tv_video_type);
			holder.videoTitle = (TextView) convertView.findViewById(R.id.tv_video_title);
			holder.remindText = (TextView)convertView.findViewById(R.id.tv_video_remind);
			holder.remindLayout = (FrameLayout)convertView.findViewById(R.id.tv_video_remind_layout);
			holder.remindImage = (ImageView)convertView.findViewById(R.id.tv_video_remind_img);
			holder.secondLine = (RelativeLayout) convertView.findViewById(R.id.rl_second_line);
			holder.secondLineBody = (RelativeLayout) convertView.findViewById(R.id.rl_second_line_body);
			holder.videoImage = (MyImageView) convertView.findViewById(R.id.iv_vidoe_img);
			holder.videoTitle2 = (TextView) convertView.findViewById(R.id.tv_video_title_2);
			holder.videoDuration = (TextView) convertView.findViewById(R.id.tv_video_duration);
			holder.liveTag = (TextView) convertView.findViewById(R.id.tag_on_live);
			holder.playLayout = (LinearLayout) convertView.findViewById(R.id.tv_video_paly);
			// The play button's background is kept as inflated so it can be put back after a
			// disabled replay row is recycled for a playable entry.
			holder.playBackground = holder.playLayout.getBackground();
			holder.remindButton = (Button) convertView.findViewById(R.id.tv_video_remind2);
			holder.remindLayout2 = (FrameLayout) convertView.findViewById(R.id.tv_video_remind2_layout);
			holder.playText2 = (TextView) convertView.findViewById(R.id.tv_video_paly2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LiveScheduleInfo liveScheduleInfo = items.get(position);
		if(liveScheduleInfo != null){			
			Date date = null;
			try {
				date = dateFormat.parse(liveScheduleInfo.getStartTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// The start time must have a space-separated time part with at least two
			// colon-separated fields, or the split throws. For example, the time part "19:30:00"
			// gives time "19:30".
			String start = liveScheduleInfo.getStartTime().split(" ")[1];
			String time = start.split(":")[0]+":"+start.split(":")[1];
			String title = items.get(position).getTitle();
			Spanned titleSpanned = null;
			
			int isRecord = liveScheduleInfo.getIsrecord();
			int state = liveScheduleInfo.getState();
			// Live rows show the play button and the live tag, hide the reminder controls, and put
			// a red time before a black title.
			if(!TextUtils.isEmpty(liveScheduleInfo.getProductTag()) && liveScheduleInfo.getProductTag().equals("live")){
				holder.playLayout.setVisibility(View.VISIBLE);
				holder.playLayout.setBackgroundDrawable(holder.playBackground);
				holder.remindText.setVisibility(View.GONE);
				holder.remindImage.setVisibility(View.GONE);
				holder.remindLayout.setVisibility(View.GONE);
				holder.liveTag.setText(context.getString(R.string.livepro));
				holder.liveTag.setVisibility(View.VISIBLE);
				holder.videoType.setVisibility(View.VISIBLE);
				holder.videoType.setText(context.getString(R.string.live));
				titleSpanned = Html.fromHtml("<font color=#e71f2a>" + time +"  " + "</font>" + "<font color=black>" + title + "</font>");
				
				// The label reads as free play only when freeLiveId is usable. That is the same
				// test that decides whether a click skips login.
				if(!TextUtils.isEmpty(freeLiveId) && !freeLiveId.contains("null")){
					holder.playText2.setText(context.getResources().getString(R.string.playfree));
				}else {
					holder.playText2.setText(context.getResources().getString(R.string.play));
				}
				
				
			}else if(!TextUtils.isEmpty(liveScheduleInfo.getProductTag()) && liveScheduleInfo.getProductTag().equals("backSee")){
				// A replay is playable only if it is recorded (isrecord not 0) and its state is 1
				// or 2. Otherwise the button gets the disabled background, matching the guard in
				// the playLayout click handler.
				if(isRecord==0 || (state!=1 && state !=2)){
					holder.playLayout.setBackgroundResource(R.drawable.livepaly_comment_btn_disabled);
				}else{
					holder.playLayout.setBackgroundDrawable(holder.playBackground);
				}
				holder.playLayout.setVisibility(View.VISIBLE);
				holder.videoType.setVisibility(View.VISIBLE);
				holder.videoType.setText(context.getString(R.string.backseepro));
				holder.liveTag.setText(context.getString(R.string.backseepro));
				holder.liveTag.setVisibility(View.VISIBLE);
				holder.remindText.setVisibility(View.GONE);
				holder.remindImage.setVisibility(View.GONE);
				holder.remindLayout.setVisibility(View.GONE);
				titleSpanned = Html.fromHtml("<font color=#e71f2a>" + time +"  " + "</font>" + "<font color=black>" + title + "</font>");
				holder.playText2.setText(context.getResources().getString(R.string.play));
			}else if(!TextUtils.isEmpty(liveScheduleInfo.getProductTag()) && liveScheduleInfo.getProductTag().equals("forcast")){
				// The clock icon is red and the button shows its "down" background only when the
				// entry carries the "live_remind" flag and MessageStore still holds the matching
				// message. Otherwise the plain icon and background are used.
				if(!TextUtils.isEmpty(liveScheduleInfo.getRemindFlag())&& liveScheduleInfo.getRemindFlag().equals("live_remind")){
					//查询数据库,设置item
					String startTime=liveScheduleInfo.getStartTime();
					String live_title=liveScheduleInfo.getTitle();
					String live_id=liveScheduleInfo.getContentId();
					// This key has the same form as the "description" written into the reminder
					// JSON when a reminder is added, which lets the lookup find that saved
					// message.
					String title_key =startTime+"直播："+live_title;
					boolean is_exist=MessageStore.hasMessage(context, title_key, live_id);
					if(is_exist){
						holder.remindText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.livepaly_btn_down));
						holder.remindImage.setImageResource(R.drawable.redclock);	
					}else {
						holder.remindText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.livepaly_btn));
						holder.remindImage.setImageResource(R.drawable.clock_icon);
					}
					
				}else{
					holder.remindText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.livepaly_btn));
					holder.remindImage.setImageResource(R.drawable.clock_icon);
				}
				// Forecast rows cannot be played. They hide the play controls and second line,
				// show only the reminder controls, and draw both time and title in grey.
				holder.playLayout.setVisibility(View.GONE);
				holder.videoType.setVisibility(View.GONE);
				holder.secondLine.setVisibility(View.GONE);
				holder.liveTag.setVisibility(View.GONE);
				holder.firstLine.setClickable(false);
				holder.remindLayout.setVisibility(View.VISIBLE);
				holder.remindImage.setVisibility(View.VISIBLE);
				holder.remindText.setVisibility(View.VISIBLE);
				holder.remindText.setClickable(true);
				// If the tag matches none of the three branches, titleSpanned stays null and the
				// first-line title is cleared.
				titleSpanned = Html.fromHtml("<font color=#4D4D4D>" + time +"  "  + "</font><font color=#4D4D4D>" + title + "</font>");
			}
			holder.videoDuration.setText(liveScheduleInfo.tvDuration);
			holder.videoTitle.setText(titleSpanned);
			holder.videoTitle2.setText(title);
			holder.videoTitle2.setVisibility(View.VISIBLE);
			
			// The first row gets the top line and the top background. Every other row gets the
			// middle background, which has to be reset explicitly because rows are recycled.
			if(position == 0){
				holder.topLine.setVisibility(View.VISIBLE);
				holder.secondLineBody.setBackgroundResource(R.drawable.live_detail_item_top_bg);
				holder.firstLineBody.setBackgroundResource(R.drawable.live_detail_item_top_bg);
			}else {
				holder.topLine.setVisibility(View.GONE);
				holder.secondLineBody.setBackgroundResource(R.drawable.live_detail_item_middle_bg);
				holder.firstLineBody.setBackgroundResource(R.drawable.live_detail_item_middle_bg);
			}
			
			
			// Forecast rows never expand, even when selected. The expanded form loads the M4 image
			// only when one is present.
			if(selectedPosition == position && !"forcast".equals(liveScheduleInfo.getProductTag())){
				if(!TextUtils.isEmpty(liveScheduleInfo.getImgM4())) {
					holder.videoImage.setImage(liveScheduleInfo.getImgM4());
				}
				holder.firstLine.setVisibility(View.GONE);
				holder.remindButton.setVisibility(View.GONE);
				holder.remindLayout2.setVisibility(View.GONE);
				holder.secondLine.setVisibility(View.VISIBLE);
				
			}else {
				
				holder.firstLine.setVisibility(View.VISIBLE);
				holder.secondLine.setVisibility(View.GONE);
				
			}
				
		}
		
		// Plays the entry from the expanded row's play text. The "ptype" key is "3" for live, "2"
		// for replay, and left unset for any other tag.
		holder.playText2.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				LiveScheduleInfo item = items.get(position);
				
				final Bundle bundle = new Bundle();
				bundle.putString("liveid", item.getContentId());
				bundle.putString("contentId", item.getContentId());
				bundle.putString("liveId", item.getContentId());
				//传productId.
				bundle.putString("productId",liveSchedule.getProductid());
				if(!TextUtils.isEmpty(item.getProductTag()) && item.getProductTag().equals("live")){
					bundle.putString("ptype", "3");
				}else if(!TextUtils.isEmpty(item.getProductTag()) && item.getProductTag().equals("backSee")){
					bundle.putString("ptype", "2");
					bundle.putString("pId",item.getpId());
					
				}
				bundle.putString("resolution", "1");
				bundle.putString("title", item.getTitle());
				bundle.putString("liveName", liveSchedule.getLiveName());
				bundle.putString("auth_action", "comment_play_video");
				bundle.putBoolean("recommend", true);
				
				bundle.putString("messageId", item.getLmessageid());
				bundle.putString("messageName", item.getMessagename());
				
				bundle.putString("lotteryId", item.getLotteryid());
				bundle.putString("lotteryName", item.getLotteryname());
				
				bundle.putString("activityId", item.getActivityid());
				bundle.putString("activityName", item.getActivityname());
				
				bundle.putString("alrist", item.getAclist());
				
				// freeliveId is added only for live entries with a usable id. Its presence alone
				// counts as logged in, and otherwise CommonUtils.checkLogin decides. If neither
				// holds, the click does nothing further here.
				if(!TextUtils.isEmpty(freeLiveId) && !freeLiveId.contains("null") && "3".equals(bundle.getString("ptype"))){
					bundle.putString("freeliveId", freeLiveId);
				}
				
				boolean is_login = false;
				if(bundle.containsKey("freeliveId")){
					is_login=true;
				}else{
					is_login=CommonUtils.checkLogin(context);
				}
				if(is_login){
					Intent intent = new Intent(context,LiveInteractActivity.class);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
				 
			}
			 	
		 });
		
		// Toggles a start reminder. The "live_remind" flag on the bound entry chooses between
		// cancelling and adding, and both paths send the same JSON as the message object.
		holder.remindText.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				
				JSONObject jsonObject = new JSONObject();
				LiveScheduleInfo item = items.get(position);
				String live_title = liveSchedule.getLiveName();
				try {
					jsonObject.putOpt("type", "2");	
					jsonObject.putOpt("title", "直播提醒：" + live_title + " - " + item.getTitle());
					jsonObject.putOpt("time", System.currentTimeMillis());	
					jsonObject.putOpt("contentId", item.getContentId());	
					jsonObject.putOpt("description", item.getStartTime()+"直播："+item.getTitle());
					jsonObject.putOpt("live_title",  live_title);
					jsonObject.putOpt("productId",  item.getProductid());
					jsonObject.putOpt("startTime",  item.getStartTime());
					jsonObject.putOpt("endTime",  item.getEndTime());
				} catch (JSONException e) {
					
				}
				Message msg = new Message();		
				msg.obj = jsonObject.toString();
				if(!TextUtils.isEmpty(liveScheduleInfo.getRemindFlag())&& liveScheduleInfo.getRemindFlag().equals("live_remind")){
					// Cancel path: what = 4 is sent with no delay, the flag is cleared, and the
					// list redraws so the button returns to its plain look.
					msg.what = 4;
					NotificationHandler notificationHandler = new NotificationHandler(context, 0L);
					notificationHandler.sendMessageDelayed(msg,0L);
					ToastHelper toastHelper=new ToastHelper(context);
					String live_name=liveSchedule.getLiveName();
					String items_title=item.getTitle();
					String info="取消直播提醒：\""+live_name+" : "+items_title+"\"成功!";
					toastHelper.show(info, Toast.LENGTH_LONG);
					liveScheduleInfo.setRemindFlag(null);
					notifyDataSetChanged();
				}else {
					msg.what = 3;
					
					// Parses with a fresh formatter. On failure it shows the raw start time in a
					// toast and stops before any message is sent.
					long videoStartTime = 0L;
					try {
						videoStartTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(item.getStartTime()).getTime();
					} catch (ParseException e1) {		
						final ToastHelper toastHelper =new ToastHelper(context);
						toastHelper.show(item.getStartTime()+" 解析异常!", Toast.LENGTH_SHORT);
						return;
					}
					long currentTime = System.currentTimeMillis();				
					// Reminders are added only for starts not yet passed. For a past start, the
					// click does nothing and shows no toast.
					if(videoStartTime >= currentTime) {					
						// This is an absolute time three minutes before the start, handed to the
						// NotificationHandler constructor. For example, a 20:00:00 start gives the
						// epoch milliseconds of 19:57:00.
						long delayedTime = videoStartTime - 3*60*1000;
						Logger.debug(logTag, "Live warning delay time : " + delayedTime);
						NotificationHandler notificationHandler = new NotificationHandler(context, delayedTime);
						notificationHandler.sendMessageDelayed(msg,0L);
						ToastHelper toastHealper = new ToastHelper(context);
						String live_name=liveSchedule.getLiveName();
						String items_title=item.getTitle();
						String info="添加直播提醒：\""+live_name+" : "+items_title+"\"成功，请至个人中心-我的消息中查看";
						toastHealper.show(info, Toast.LENGTH_LONG);
						
						
						MessageBean messageBean = null;
						try {
							// The same JSON is parsed into a MessageBean so it can be stored. If
							// parsing fails, the error is logged and nothing is stored or
							// broadcast.
							messageBean = (MessageBean) JsonResponseParser.getInstance().parseWithClass((String) msg.obj, MessageBean.class);
						} catch (ApiException e) {
							Logger.error(logTag, e.getMessage());
						}
						if(messageBean != null) {
							Logger.debug(logTag, "Live warning: " + jsonObject.toString());
							// The new row's id is one more than the largest stored id.
							messageBean.setId(MessageStore.getMaxId(context) + 1);
							MessageStore.insertMessage(context, messageBean);
							Intent intent = new Intent("com.zalvafen.video.sxzg.order.live");
							context.sendBroadcast(intent);
							String startTime=liveScheduleInfo.getStartTime();
							String title=liveScheduleInfo.getTitle();
							String rightTitle=startTime+"直播："+title;
							String contentId=liveScheduleInfo.getContentId();
							// The flag is set only after MessageStore confirms the message, using
							// the same key form getView looks up, so the redraw shows the reminder
							// as set.
							if(MessageStore.hasMessage(context, rightTitle, contentId)){
								liveScheduleInfo.setRemindFlag("live_remind");
								notifyDataSetChanged();
							}
							
						}	
					}
				}	
			}
			 	
		 });
		
		// Plays directly from the first line, but only when the entry is recorded and in state 1
		// or 2. This guard also applies to live entries, and any other entry ignores the click.
		holder.playLayout.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				LiveScheduleInfo item = items.get(position);
				int isRecord = item.getIsrecord();
				int state = item.getState();
				if(isRecord!=0 && (state == 1 || state == 2)){
					bundle.putString("liveid", item.getContentId());
					bundle.putString("liveId", item.getContentId());
					bundle.putString("title", item.getTitle());
					bundle.putString("liveName", liveSchedule.getLiveName());
					bundle.putString("productId", liveSchedule.getProductid());
					bundle.putString("auth_action", "comment_play_video");
					bundle.putString("contentId", item.getContentId());
					bundle.putString("messageId", item.getLmessageid());
					bundle.putString("messageName", item.getMessagename());
					
					bundle.putString("lotteryId", item.getLotteryid());
					bundle.putString("lotteryName", item.getLotteryname());
					
					bundle.putString("activityId", item.getActivityid());
					bundle.putString("activityName", item.getActivityname());
					
					bundle.putString("alrist", item.getAclist());
					
					if(!TextUtils.isEmpty(item.getProductTag()) && item.getProductTag().equals("live")){
						bundle.putString("ptype", "3");
						// Only a usable free-live id skips the login check below.
						if(!TextUtils.isEmpty(freeLiveId) && !freeLiveId.contains("null")){
							bundle.putString("freeliveId", freeLiveId);
						}
					}else if(!TextUtils.isEmpty(item.getProductTag()) && item.getProductTag().equals("backSee")){
						bundle.putString("ptype", "2");
						bundle.putString("pId",item.getpId());
					}
					boolean is_login = false;
					if(bundle.containsKey("freeliveId")){
						is_login=true;
					}else{
						is_login=CommonUtils.checkLogin(context);
					}
					if(is_login){
						Intent intent = new Intent(context,LiveInteractActivity.class);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
					
					
				}
				 
			}
			 	
		 });
		
		// Authorises playback through AuthAsyncTask instead of starting the activity directly.
		holder.remindButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				
				Bundle bundle = new Bundle();
				LiveScheduleInfo item = items.get(position);
				bundle.putString("liveid", item.getContentId());
				bundle.putString("title", item.getTitle());
				bundle.putString("liveName", liveSchedule.getLiveName());
				bundle.putString("productId", liveSchedule.getProductid());
				bundle.putString("auth_action", "comment_play_video");
				bundle.putString("contentId", item.getContentId());
				bundle.putString("alrist", item.getAclist());
				
				if(!TextUtils.isEmpty(item.getProductTag()) && item.getProductTag().equals("live")){
					bundle.putString("ptype", "3");
					// For live entries, freeliveId is stored even when it is empty or null. Which
					// PlayAuth overload runs is decided separately below.
					bundle.putString("freeliveId", freeLiveId);
				}else if(!TextUtils.isEmpty(item.getProductTag()) && item.getProductTag().equals("backSee")){
					bundle.putString("ptype", "2");
					// For replays, pId is built from the formatted start and end times joined by
					// "-", not from the entry's own pId.
					bundle.putString("pId",CommonUtils.formatTime(item.getStartTime()) + "-" + CommonUtils.formatTime(item.getEndTime()).trim());
					
				}
				
				// The four-argument PlayAuth overload is used only for live entries with a usable
				// free id. Every other case uses the two-argument form.
				if(!TextUtils.isEmpty(freeLiveId) && !freeLiveId.contains("null") && "3".equals(bundle.getString("ptype"))){
					AuthAsyncTask.PlayAuth(context, bundle, freeLiveId, "");
				}else {
					AuthAsyncTask.PlayAuth(context, bundle);
				}
			}
			 	
		 });
		
		return convertView;
	}
	

	/**
	 * Caches the row's view lookups. Stored as the row's tag, it lets a recycled row skip
	 * findViewById. The last three fields belong to the expanded second line.
	 */
	private class ViewHolder {
		LinearLayout topLine;	// line on left top part of first line
		LinearLayout firstLine;// first line with hiding video image
		RelativeLayout firstLineBody; // title of first line
		TextView videoType;		// type of video (point to replay or live)
		TextView videoTitle;	// title of first line
		FrameLayout remindLayout;
		public TextView remindText;
		ImageView remindImage;
		
		RelativeLayout secondLine;// second line with showing video image
		RelativeLayout secondLineBody; // title of second line
		MyImageView videoImage;
		TextView videoTitle2;	// title of second line
		TextView videoDuration;	// duration of video item
		TextView liveTag;
		LinearLayout playLayout;
		Drawable playBackground;	// background of playLayout as inflated
		
		Button remindButton;
		FrameLayout remindLayout2;
		TextView playText2;
		
	}
}
