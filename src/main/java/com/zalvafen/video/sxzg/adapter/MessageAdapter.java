/*
 * Lists notification messages, each row showing a title, an icon and status text, plus either a
 * countdown, a live label, or a subscription description and time, chosen by the message's type,
 * click type and live type. An edit state switches every row between a play button and a selection
 * checkbox whose state is written back into the MessageBean's isSelected flag. Pressing play
 * reports the message's push id on a background thread and, for types 0 and 2, runs the bean's own
 * click handling. For an upcoming live, buildCountdownViews turns the time left before the start
 * into a row of text views added to the date layout.
 */
package com.zalvafen.video.sxzg.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.api.HttpActions;
import com.zalvafen.video.sxzg.beans.MessageBean;
import com.zalvafen.video.sxzg.util.ApiException;
import com.zalvafen.video.sxzg.util.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {
	
	public static final String logTag=MessageAdapter.class.getSimpleName();
	
	private Context context;
	/**
	 * 1 means edit mode (checkbox shown, play button hidden); any other value is treated as normal
	 * mode.
	 */
	private int editState = 0;
	private List<MessageBean> messages;
	/**
	 * Unit lengths in milliseconds used to split a countdown; 24*60*60*1000 = 86,400,000 fits in
	 * an int before it is widened to long.
	 */
	private long dayMillis = 24*60*60*1000;
	private long hourMillis = 60*60*1000;
	private long minuteMillis = 60*1000;
	private long secondMillis = 1000;
	
	List<MessageViewHolder> viewHolders = new ArrayList<MessageViewHolder>();
	
	public MessageAdapter(Context context) {
		this(context,null);
	}
	
	public MessageAdapter(Context context,List<MessageBean> data) {
		this.context = context;
		this.messages = data;
	}
	
	/**
	 * Replaces the whole list and redraws; null is allowed and gives an empty list.
	 */
	public void setMessages(List<MessageBean> messages) {
		this.messages = messages;
		notifyDataSetChanged();
	}
	
	/**
	 * Every visible row is rebound so checkboxes and play buttons swap at once.
	 */
	public void setEditState(int state) {
		Logger.debug(logTag,"Messages statue change "+(0==editState ?"normal":"edit")+" to "+(0==state ?"normal":"edit"));
		this.editState = state;
        notifyDataSetChanged();
    }
	
	@Override
	public int getCount() {
		return messages == null?0:messages.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a missing list or an out-of-range position instead of throwing.
		if (messages
				!= null && position >= 0
				&& messages.size() > position) {
			return messages.get(position);
		} else {
			return null;
		}

	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("ResourceAsColor") 
	@Override
	public View getView(int position, View convertView,ViewGroup arg2) {
		
		final MessageViewHolder viewHolder ;
		final MessageBean  bean ;
		// A new holder binds its child views once; a recycled view reuses the holder stored in its
		// tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.mesage_item, null);
			viewHolder = new MessageViewHolder(convertView);
			convertView.setTag(viewHolder);
			viewHolders.add(viewHolder);
		} else {
			viewHolder = (MessageViewHolder) convertView.getTag();
		}
		bean = messages.get(position);
		// The listener is replaced before setChecked: setChecked fires the current listener, and
		// if the recycled checkbox still held the previous row's listener, restoring this row's
		// state would overwrite the previous row's isSelected flag.
		viewHolder.getCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				messages.get(position).isSelected = isChecked;
			}
		});
		viewHolder.getCheckBox().setChecked(bean.isSelected);
		
		//播放/查看按钮
		viewHolder.getPlayButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The report runs on its own thread so the pushLogCallback call, which returns a
				// JSON string, stays off the UI thread; a failed report only logs a warning and
				// does not stop the click handling below.
				if (bean != null && bean.getPushId() != null) {
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							String json = null;
							try {
								Logger.info(logTag, "msg.getPushID()="+bean.getPushId());
								json = new HttpActions(context).
										pushLogCallback(context,bean.getPushId());
								Logger.info(logTag, "pushReport--json="+json);
							} catch (ApiException e) {
								Logger.warn(logTag, "pushReport erroe="+e.getMessage());
							}
						}
					}).start();

				}
					// Only types 0 and 2 open anything; other types only send the report.
					if(0==bean.getType()){
						bean.dealWithClickType(context, null);
						
					}else if(2==bean.getType()){
						bean.dealWithClickType(context, null);
					}
			}
		});
		
		String dealTitle=bean.getTitle();
        // Type 2 titles drop everything up to and including the first '-': "News-Evening" becomes
        // "Evening"; with no '-', indexOf returns -1 and the whole title is kept.
        if (bean.getType()== 2) {
        	dealTitle=bean.getTitle().substring(bean.getTitle().indexOf("-")+1);
		}
		
		viewHolder.getTitleView().setText(dealTitle);
		viewHolder.getTitleView().setTextColor(Color.BLACK);
		// Edit state is applied first; the branches below may hide the play button again for rows
		// that cannot play.
		if (1 == this.editState) {
			viewHolder.getCheckBox().setVisibility(View.VISIBLE);
			viewHolder.getPlayButton().setVisibility(View.GONE);
		} else {
			viewHolder.getPlayButton().setVisibility(View.VISIBLE);
			viewHolder.getCheckBox().setVisibility(View.GONE);
		}
		// Type 0 messages with click type 12 and all type 2 messages are styled by live type; the
		// date layout is shown here and hidden again by every case except the countdown.
		if ((bean.getType() == 0  && bean.getClickType() == 12) || bean.getType() == 2) {
			viewHolder.getDateLayout().setVisibility(View.VISIBLE);
			viewHolder.getSubscribeDescView().setVisibility(View.GONE);

			// Cleared on every bind because a recycled row still holds the previous row's
			// countdown views.
			viewHolder.getDateLayout().removeAllViews();
			switch (bean.getLiveType()) {
			case 0:

				// 未直播
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				try {
					// The countdown is computed from the current time when the row is bound; the
					// start time must match yyyy-MM-dd HH:mm:ss, otherwise the ParseException
					// leaves the date layout empty and the status text and icon as they were.
					long start = format.parse(bean.getStartTime()).getTime();
					long now = System.currentTimeMillis();
					TextView[] tvs = buildCountdownViews(start - now);
					// A start exactly at the current millisecond gives distance 0, for which no
					// views are returned.
					if (tvs != null) {
						for (int i = 0; i < tvs.length; i++) {
							viewHolder.getDateLayout().addView(tvs[i]);
						}
					}
					viewHolder.statusView.setText("");
					viewHolder.getIconView().setImageResource(R.drawable.message_unlive);
					viewHolder.getSubscribeDescView().setVisibility(View.GONE);
					viewHolder.getSubscribeDateView().setVisibility(View.GONE);
					viewHolder.getPlayButton().setVisibility(View.GONE);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				break;
			case 1:

				// 直播中
				viewHolder.statusView.setTextColor(context.getResources().getColor(R.color.red));
				viewHolder.statusView.setTextSize(10f);
				viewHolder.getSubscribeDescView().setVisibility(View.GONE);
				viewHolder.getSubscribeDateView().setVisibility(View.GONE);
				viewHolder.statusView.setText("直播中");
				viewHolder.getIconView().setImageResource(R.drawable.message_live);
				viewHolder.getDateLayout().setVisibility(View.GONE);
				break;

			case 2:

				viewHolder.getIconView().setImageResource(R.drawable.message_unlive);
				viewHolder.statusView.setText("");
				viewHolder.getPlayButton().setVisibility(View.VISIBLE);
				// Live type 2 shows the play button and puts the message time in the subscribe
				// date view.
				viewHolder.getSubscribeDateView().setText(bean.getTime());
				viewHolder.getSubscribeDescView().setVisibility(View.GONE);
				viewHolder.getDateLayout().setVisibility(View.GONE);
				break;

			default:
				viewHolder.statusView.setText("");
				viewHolder.getIconView().setImageResource(R.drawable.message_unlive);
				viewHolder.getPlayButton().setVisibility(View.GONE);
				viewHolder.getDateLayout().setVisibility(View.GONE);
				break;

			}
		} else if (bean.getType() == 2) {
			viewHolder.statusView.setText("");
			viewHolder.getIconView().setImageResource(R.drawable.message_unlive);
			viewHolder.getPlayButton().setVisibility(View.GONE);
			viewHolder.getDateLayout().setVisibility(View.GONE);
		} else {
			// 我的预约
			if(bean.getType() != 0){
				viewHolder.getPlayButton().setVisibility(View.GONE);
			}
				viewHolder.getSubscribeDescView().setVisibility(View.VISIBLE);
				viewHolder.getSubscribeDateView().setText(bean.getTime());
				viewHolder.getSubscribeDescView().setText(bean.getDescription());
				viewHolder.statusView.setText("");
				viewHolder.getIconView().setImageResource(R.drawable.message_unlive);
				viewHolder.getDateLayout().setVisibility(View.GONE);
			}
		return convertView;
	}

	/**生成倒计时*/
	private TextView[] buildCountdownViews(long distance) {
		// Returns null only for a distance of exactly 0; a negative distance (start already
		// passed) leaves every unit at 0 and falls through to the seconds-only layout showing 0.
		if (distance != 0) {
			Long day = 0L;
			Long hour = 0L;
			Long minute = 0L;
			Long second = 0L;
			
			// Each unit is what remains after removing the larger units. Example: 90,061,000 ms is
			// 1 day (86,400,000) plus 3,661,000, giving 1 hour, 1 minute and 1 second.
			if (distance > dayMillis) {
				day = distance / dayMillis;
			}
			if (distance > hourMillis) {
				hour = (distance - day * dayMillis) / hourMillis;
			}
			if (distance > minuteMillis) {
				minute = (distance - day * dayMillis - hour
						* hourMillis) / minuteMillis;
			}
			if (distance > secondMillis) {
				second = (distance - day * dayMillis - hour
						* hourMillis - minute * minuteMillis) / secondMillis;
			}
			
			TextView[] viewsArray;
			// The largest non-zero unit picks the layout: 9 views for days, 7 for hours, 5 for
			// minutes, 3 for seconds; each starts with the leading label, then value and unit-name
			// pairs, with values in white on the message_time background and the rest grey.
			if (day > 0) {
				// 还差*天*时*分*秒
				viewsArray = new TextView[9];
				for (int i = 0; i < viewsArray.length; i++) {
					viewsArray[i] = new TextView(context);
					viewsArray[i].setLayoutParams(new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT));
					viewsArray[i].setTextSize(10);
					viewsArray[i].setTextColor(context.getResources().getColor(R.color.grey));
				}
				viewsArray[0].setText("距离直播还有");
				viewsArray[1].setBackgroundResource(R.drawable.message_time);
				viewsArray[1].setText(String.valueOf(day));
				viewsArray[1].setTextColor(context.getResources().getColor(R.color.white));
				viewsArray[2].setText(R.string.message_notification_day);
				viewsArray[3].setBackgroundResource(R.drawable.message_time);
				viewsArray[3].setText(String.valueOf(hour));
				viewsArray[3].setTextColor(context.getResources().getColor(R.color.white));
				viewsArray[4].setText(R.string.message_notification_hour);
				viewsArray[5].setText(String.valueOf(minute));
				viewsArray[5].setBackgroundResource(R.drawable.message_time);
				viewsArray[5].setTextColor(context.getResources().getColor(R.color.white));
				viewsArray[6].setText(R.string.message_notification_minute);
				viewsArray[7].setText(String.valueOf(second));
				viewsArray[7].setBackgroundResource(R.drawable.message_time);
				viewsArray[7].setTextColor(context.getResources().getColor(R.color.white));
				viewsArray[8].setText(R.string.message_notification_second);
			} else if (hour > 0) {
				// 还差*时*分*秒
				viewsArray = new TextView[7];
				for (int i = 0; i < viewsArray.length; i++) {
					viewsArray[i] = new TextView(context);
					viewsArray[i].setLayoutParams(new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT));
					viewsArray[i].setTextSize(10);
					viewsArray[i].setTextColor(context.getResources().getColor(R.color.grey));
				}
				viewsArray[0].setText("距离直播还有");
				viewsArray[1].setBackgroundResource(R.drawable.message_time);
				viewsArray[1].setText(String.valueOf(hour));
				viewsArray[1].setTextColor(context.getResources().getColor(R.color.white));
				viewsArray[2].setText(R.string.message_notification_hour);
				viewsArray[3].setText(String.valueOf(minute));
				viewsArray[3].setBackgroundResource(R.drawable.message_time);
				viewsArray[3].setTextColor(context.getResources().getColor(R.color.white));
				viewsArray[4].setText(R.string.message_notification_minute);
				viewsArray[5].setText(String.valueOf(second));
				viewsArray[5].setBackgroundResource(R.drawable.message_time);
				viewsArray[5].setTextColor(context.getResources().getColor(R.color.white));
				viewsArray[6].setText(R.string.message_notification_second);
			} else if (minute > 0) {
				// 还差*分*秒
				viewsArray = new TextView[5];
				for (int i = 0; i < viewsArray.length; i++) {
					viewsArray[i] = new TextView(context);
					viewsArray[i].setLayoutParams(new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT));
					viewsArray[i].setTextSize(10);
					viewsArray[i].setTextColor(context.getResources().getColor(R.color.grey));
				}
				viewsArray[0].setText("距离直播还有");
				viewsArray[1].setBackgroundResource(R.drawable.message_time);
				viewsArray[1].setText(String.valueOf(minute));
				viewsArray[1].setTextColor(context.getResources().getColor(R.color.white));
				viewsArray[2].setText(R.string.message_notification_minute);
				viewsArray[3].setText(String.valueOf(second));
				viewsArray[3].setBackgroundResource(R.drawable.message_time);
				viewsArray[3].setTextColor(context.getResources().getColor(R.color.white));
				viewsArray[4].setText(R.string.message_notification_second);
			} else {
				// 还差*秒
				viewsArray = new TextView[3];
				for (int i = 0; i < viewsArray.length; i++) {
					viewsArray[i] = new TextView(context);
					viewsArray[i].setLayoutParams(new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT));
					viewsArray[i].setTextSize(10);
					viewsArray[i].setTextColor(context.getResources().getColor(R.color.grey));
				}
				viewsArray[0].setText("距离直播还有");
				viewsArray[1].setBackgroundResource(R.drawable.message_time);
				viewsArray[1].setText(String.valueOf(second));
				viewsArray[1].setTextColor(context.getResources().getColor(R.color.white));
				viewsArray[2].setText(R.string.message_notification_second);
			}
			return viewsArray;
		} else {
			return null;
		}
	}

	/**
	 * Holds the child views of one message row, looked up once by bindViews when the row is
	 * inflated; statusView is read directly by the adapter rather than through a getter.
	 */
	class MessageViewHolder {
		private View itemView;
		private ImageView iconView;
		private TextView titleView;
		private CheckBox checkBox;
		private Button playButton;
		private LinearLayout dateLayout;
		private LinearLayout subscribeLayout;
		private TextView subscribeDescView;
		private TextView subscribeDateView;
		private TextView statusView;

		public MessageViewHolder(View convertView) {
			this.itemView = convertView;
			bindViews();
		}

		/**
		 * 绑定控件
		 */
		private void bindViews() {
			this.iconView = (ImageView) itemView.findViewById(R.id.message_img);
			this.titleView = (TextView) itemView.findViewById(R.id.message_title);
			this.checkBox = (CheckBox) itemView.findViewById(R.id.meeesage_ck);
			this.playButton = (Button) itemView.findViewById(R.id.btn_play);
			this.dateLayout = (LinearLayout) itemView.findViewById(R.id.message_date_linearlayout);
			this.subscribeLayout = (LinearLayout) itemView.findViewById(R.id.message_subscribe_linearLayout);
			this.subscribeDescView = (TextView) itemView.findViewById(R.id.message_subscribe_description);
			this.subscribeDateView = (TextView) itemView.findViewById(R.id.message_subscribe_date);
			this.statusView = (TextView) itemView.findViewById(R.id.tv_stauts);
		}

		public ImageView getIconView() {
			return iconView;
		}

		public TextView getTitleView() {
			return titleView;
		}

		public CheckBox getCheckBox() {
			return checkBox;
		}

		public Button getPlayButton() {
			return playButton;
		}

		public LinearLayout getDateLayout() {
			return dateLayout;
		}

		public TextView getSubscribeDescView() {
			return subscribeDescView;
		}

		public TextView getSubscribeDateView() {
			return subscribeDateView;
		}
	}

}
