/*
 * Lists a channel's programme schedule and turns taps on its rows into playback or start
 * reminders. getView styles each row from its productTag ("live", "backSee" or "forcast") and
 * checks ReminderDao for saved reminders. The row and its button share one ItemClickListener,
 * which picks an action by comparing the button's current text with string resources. Playback
 * taps build a Bundle and send logged-out users of non-free products to login; otherwise they pass
 * the Bundle to the BundleListener. They then cast the context to LiveInteractActivity and move
 * selectedPosition. Reminder taps build a JSON notice for NotificationHandler and either cancel or
 * save the reminder.
 */
package com.zalvafen.video.sxzg.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.video.sxzg.LiveInteractActivity;
import com.zalvafen.video.sxzg.LoginAndRegisterActivity;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.parser.JsonResponseParser;
import com.zalvafen.video.sxzg.beans.FreeUtil;
import com.zalvafen.video.sxzg.beans.LiveScheduleInfo;
import com.zalvafen.video.sxzg.beans.MessageBean;
import com.zalvafen.video.sxzg.beans.staticbean.FreeLiveChannel;
import com.zalvafen.video.sxzg.listener.BundleListener;
import com.zalvafen.video.sxzg.db.ReminderDao;
import com.zalvafen.video.sxzg.notification.NotificationHandler;
import com.zalvafen.video.sxzg.util.ApiException;
import com.zalvafen.video.sxzg.util.AppConfig;
import com.zalvafen.video.sxzg.util.DateUtils;
import com.zalvafen.video.sxzg.util.Logger;
import com.zalvafen.view.ToastHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleAdapter extends  BaseAdapter implements View.OnClickListener{
    public static final String TAG = ScheduleAdapter.class.getSimpleName();
    private Context context;
    private ArrayList<LiveScheduleInfo> scheduleList;
    /**
     * Used in getView to draw reminder state and in the click handler to save reminder messages
     * and generate their ids.
     */
    private ReminderDao remindDao;
    /**
     * Fallback channel name for reminder text when a schedule item has no live name of its own.
     */
    private String defaultLiveName;
    private BundleListener playController;
    /**
     * Index of the row last started from this adapter, or -1 for none. It decides which "backSee"
     * row gets the highlight, and it stops the live path from restarting the row that is already
     * selected.
     */
    private int selectedPosition = -1;
    public ScheduleAdapter(Context context,ArrayList<LiveScheduleInfo> scheduleList,ReminderDao remindDao,BundleListener playController) {
        this.context=context;
        this.scheduleList=scheduleList;
        this.remindDao=remindDao;
        this.playController=playController;
    }

    public void setDefaultLiveName(String defaultLiveName) {
        this.defaultLiveName = defaultLiveName;
    }

    /**
     * Changes only the field and does not call notifyDataSetChanged, so the new highlight appears
     * on the next redraw of the list.
     */
    public void setSelectedPosition(int position){
        this.selectedPosition = position;
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return scheduleList == null?0:scheduleList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null list or an out-of-range position rather than throwing.
        return scheduleList != null && position >=0 && position < scheduleList.size()?scheduleList.get(position):null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }
    @SuppressLint({ "SimpleDateFormat", "ResourceAsColor" })
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.schedule_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final LiveScheduleInfo info = scheduleList.get(position);
        // Recycled rows can carry a disabled or hidden button from an earlier item, so both are
        // reset before the tag sets the new state.
        holder.getPlayTypeButton().setEnabled(true);
        holder.getPlayTypeButton().setVisibility(View.VISIBLE);
        //先判断播放样式（预告、回看、直播）
        if(!TextUtils.isEmpty(info.getProductTag()) && info.getProductTag().equals("live")){
            holder.getPlayTypeButton().setText(context.getResources().getString(R.string.schedule_live));
            // The same RGB colour is used for live rows and for rows with a saved reminder.
            holder.getPlayTypeButton().setTextColor(Color.rgb(0x00f4, 0x0031, 0x002d));
            holder.getPlayTypeButton().setBackgroundResource(R.drawable.transparent_background);
            holder.getItemLayout().setBackgroundResource(R.color.switch_channel_item1);
        }else if(!TextUtils.isEmpty(info.getProductTag()) && info.getProductTag().equals("backSee")){
            holder.getPlayTypeButton().setTextColor(Color.rgb(0, 0, 0));
            holder.getPlayTypeButton().setBackgroundResource(R.drawable.btn_schedule_backsee_selector);
            holder.getPlayTypeButton().setText(context.getResources().getString(R.string.schedule_backsee));
            if(info.getIsrecord() ==0 && (info.getState() != 1 || info.getState() != 2)){
                holder.getPlayTypeButton().setEnabled(false);
            }
            // Among "backSee" rows, only the selected one gets the item2 background; every other
            // row, or every row when nothing is selected, gets item0.
            if(selectedPosition != -1){
                if(selectedPosition == position){
                    holder.getItemLayout().setBackgroundResource(R.color.switch_channel_item2);
                }else{
                    holder.getItemLayout().setBackgroundResource(R.color.switch_channel_item0);
                }
            }else{
                holder.getItemLayout().setBackgroundResource(R.color.switch_channel_item0);
            }
            
        }else if(!TextUtils.isEmpty(info.getProductTag())&& info.getProductTag().equals("forcast")){
        	// 预告是否已经添加了提醒
        	if(!TextUtils.isEmpty(info.getRemindFlag()) && info.getRemindFlag().equals("live_remind")){
        		// A row flagged "live_remind" shows the reminded style only while ReminderDao
        		// still holds a reminder for its pId and contentId. Otherwise it shows the plain
        		// reminder button.
        		if(remindDao.hasReminder(info.getpId(),info.getContentId())){
        			holder.getPlayTypeButton().setTextColor(Color.rgb(0x00f4, 0x0031, 0x002d));
        			holder.getPlayTypeButton().setBackgroundResource(R.drawable.btn_schedule_backee_selected);
        			holder.getPlayTypeButton().setText(context.getResources().getString(R.string.schedule_heralded));
        			holder.getItemLayout().setBackgroundResource(R.color.switch_channel_item0);
        		}else{
        			holder.getPlayTypeButton().setTextColor(Color.rgb(0, 0, 0));
        			holder.getPlayTypeButton().setText(context.getResources().getString(R.string.schedule_herald));
        			holder.getPlayTypeButton().setBackgroundResource(R.drawable.btn_schedule_yugao_selector);
        			holder.getItemLayout().setBackgroundResource(R.color.switch_channel_item0);
        		}
        	}else{
        		// Upcoming rows without the flag show the same herald text as unreminded ones but
        		// use a different background drawable.
        		holder.getPlayTypeButton().setText(context.getResources().getString(R.string.schedule_herald));
                holder.getPlayTypeButton().setTextColor(Color.rgb(0, 0, 0));
                holder.getPlayTypeButton().setBackgroundResource(R.drawable.btn_black_round_bg_new);
                holder.getItemLayout().setBackgroundResource(R.color.switch_channel_item0);
        	}
        }else{
            // Rows with any other tag, or none, get the plain background and a hidden button.
            holder.getItemLayout().setBackgroundResource(R.color.switch_channel_item0);
            holder.getPlayTypeButton().setVisibility(View.GONE);
        }
        // title
        holder.getTitleView().setText(info.getTitle());
        // time
        holder.getTimeView().setText(DateUtils.formatTime(info.getStartTime()));
        // set listener
        holder.getPlayTypeButton().setOnClickListener(new ItemClickListener(holder, info, position));
        // The button and the whole row each get a listener bound to the same holder, item and
        // position, so a tap on either takes the same path.
        holder.getItemLayout().setOnClickListener(new ItemClickListener(holder, info, position));
        return convertView;
    }

    class ViewHolder{
        private TextView titleView;
        private TextView timeView;
        private Button playTypeButton;
        private View itemView;
        private LinearLayout itemLayout;
        public TextView getTitleView() {
            return titleView;
        }
        public TextView getTimeView() {
            return timeView;
        }
        public Button getPlayTypeButton() {
            return playTypeButton;
        }
        /**
         * All four child views are looked up once here, so getView only reads the cached
         * references.
         */
        public ViewHolder(View itemView){
            this.itemView = itemView;
            initViews();
        }
        private void initViews(){
            this.titleView = (TextView)itemView.findViewById(R.id.title_tvinfo);
            this.timeView = (TextView)itemView.findViewById(R.id.time_tvinfo);
            this.playTypeButton = (Button)itemView.findViewById(R.id.play_type_tvinfo);
            this.itemLayout = (LinearLayout)itemView.findViewById(R.id.schedule_item_lin);
        }
        public LinearLayout getItemLayout() {
            return itemLayout;
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Click handler for one binding of a row. It keeps the holder, item and position from the
     * getView call that created it. It reads the button's text at click time to choose the
     * playback, reminder or live path.
     */
    private class ItemClickListener implements View.OnClickListener{
        private ViewHolder holder;
        private LiveScheduleInfo info;
        private int position;

        public ItemClickListener(ViewHolder holder,LiveScheduleInfo info,int position){
            this.holder=holder;
            this.info=info;
            this.position = position;
        }
        @Override
        public void onClick(View arg0) {
            // First path, taken when the button shows the schedule_backsee text.
            if(holder.getPlayTypeButton().getText().equals(context.getResources().getString(R.string.schedule_backsee))){
                Bundle bundle = new Bundle();
                int isRecoding = info.getIsrecord();
                int state = info.getState();
                // Playback starts only when isrecord is not 0 and state is 1 or 2; otherwise the
                // tap does nothing. For example, isrecord 1 with state 3 falls into the empty
                // branch.
                if(isRecoding ==0 || !(state == 1||state ==2)){

                }else{
                    // "liveid" and "liveId" both carry the content id, next to the message,
                    // lottery and activity details. ptype is "2" on this path and "3" on the live
                    // path.
                    bundle.putString("liveid", info.getContentId());
                    bundle.putString("liveId", info.getContentId());
                    bundle.putString("title", info.getTitle());
                    //************添加调配信息*********************//
                    bundle.putString("auth_action", "comment_play_video");
                    bundle.putString("contentId", info.getContentId());
                    bundle.putString("messageId", info.getLmessageid());
                    bundle.putString("messageName", info.getMessagename());
                    bundle.putString("lotteryId", info.getLotteryid());
                    bundle.putString("lotteryName", info.getLotteryname());
                    bundle.putString("activityId", info.getActivityid());
                    bundle.putString("activityName", info.getActivityname());
                    bundle.putString("alrist", info.getAclist());
                    bundle.putString("ptype", "2");
                    bundle.putString("pId", info.getpId());
                    bundle.putBoolean("refreshSchedule",true);
                    bundle.putString("startTime", info.getStartTime());
                    bundle.putString("endTime", info.getEndTime());
                    //******************************************//
                    if(!AppConfig.getInstance().isLoggedIn() && !FreeUtil.isFreeProduct(info.getProductid())){
                        // A logged-out user is sent to LoginAndRegisterActivity unless the product
                        // is free. Nothing plays in that case, but the steps below still run.
                        context.startActivity(new Intent(context, LoginAndRegisterActivity.class));
                    }else{
                        playController.play(bundle);
                    }
                    /** 设置播放必要信息 */
                    ((LiveInteractActivity)context).setLiveInteractData(bundle,true);
                    // These steps run whether or not playback started. The tapped row becomes the
                    // selected one, and the redraw moves the highlight to it.
                    selectedPosition = position;
                    notifyDataSetChanged();
                }
            }else if(holder.getPlayTypeButton().getText().equals(context.getResources().getString(R.string.schedule_herald))||
                    holder.getPlayTypeButton().getText().equals(context.getResources().getString(R.string.schedule_heralded))){
                // Reminder path, taken for either herald text. putOpt skips any pair whose value
                // is null, so a missing field is left out of the JSON rather than stored as null.
                JSONObject temp = new JSONObject();
                // Uses defaultLiveName when the item has no live name; that name appears in the
                // title, the live_title field and the toasts.
                String liveName = info.getLiveName()==null?defaultLiveName:info.getLiveName();
                try {
                    temp.putOpt("type", "2");
                    temp.putOpt("title", "直播提醒："+liveName +" - "+info.getTitle());
                    temp.putOpt("time", System.currentTimeMillis());
                    temp.putOpt("contentId", info.getContentId());
                    temp.putOpt("description", info.getStartTime()+"直播："+info.getTitle());
                    temp.putOpt("live_title", liveName);
                    temp.putOpt("productId", info.getProductid());
                    temp.putOpt("startTime", info.getStartTime());
                    temp.putOpt("endTime", info.getEndTime());
                    temp.putOpt("pid", info.getpId());
                } catch (JSONException e) {
                }
                // obj carries the JSON text for both branches; the cancel branch sets what to 4
                // and the add branch sets it to 3.
                Message msg = new Message();
                msg.obj = temp.toString();
                // A "live_remind" flag means a reminder exists, so this tap removes it. Message 4
                // is sent straight away, the flag is cleared, and the redraw shows the row in its
                // unflagged style.
                if(!TextUtils.isEmpty(info.getRemindFlag()) && info.getRemindFlag().equals("live_remind")){
            		msg.what = 4;
            		NotificationHandler handler = new NotificationHandler(context, 0L);
                    handler.sendMessageDelayed(msg, 0);
					new ToastHelper(context)
							.show(
									"取消直播提醒：\"" + liveName + " : "
											+ info.getTitle() + "\"成功!",
									Toast.LENGTH_LONG);
					info.setRemindFlag(null);
					notifyDataSetChanged();
            	}else{
            		msg.what = 3;
                	long liveProgramStartTime;
                	try{
                		// The start time must match "yyyy-MM-dd HH:mm:ss". If parsing fails, a
                		// toast shows the raw value and the method returns without sending or
                		// saving anything.
                		liveProgramStartTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(info.getStartTime()).getTime();
                	}catch(ParseException e){
                		new ToastHelper(context).show(info.getStartTime()+" 解析异常!", Toast.LENGTH_SHORT);
                		return;
                	}
                	// 当前显示频道时间大于预告时间不处理
                	if(liveProgramStartTime >= System.currentTimeMillis()){
                		// Programmes that have already started are skipped silently; a start
                		// exactly equal to now still passes the >= test. delay holds an epoch time
                		// three minutes before the start, so a start of T ms gives T − 180000.
                		long delay = liveProgramStartTime - 1000*60*3;
                		Logger.info(TAG, "Live warning delay time : " + delay);
                        NotificationHandler handler = new NotificationHandler(context, delay);
                        handler.sendMessageDelayed(msg, 0);
                        new ToastHelper(context).show("添加直播提醒：\""+liveName +" : "+info.getTitle()+"\"成功，请至个人中心-我的消息中查看",Toast.LENGTH_LONG);
                        // The same JSON text is parsed back into a MessageBean, then saved through
                        // ReminderDao with a new id. If parsing throws, the error is logged and
                        // nothing is saved, although the notification message has already been
                        // sent.
                        MessageBean message = null;
						try {
							message = JsonResponseParser.getInstance().parseWithClass((String) msg.obj, MessageBean.class);
						} catch (ApiException e) {
							Logger.error(TAG, e.getMessage());
						}
                		if(message != null){
                			Logger.info(TAG, "Live warning: "+temp.toString());
                        	message.setClickParam("1");
                    		message.setClickType(0);
                    		message.setId(remindDao.generateId());
                    		remindDao.saveMessage(message);
                    		// The button is restyled in place only after ReminderDao confirms the
                    		// saved reminder. The flag is set too, so the next redraw and the next
                    		// tap both take the cancel path.
                    		if(remindDao.hasReminder(info.getpId(),info.getContentId())){
                    			info.setRemindFlag("live_remind");
                    			holder.getPlayTypeButton().setTextColor(Color.rgb(0x00f4, 0x0031, 0x002d));
                    			holder.getPlayTypeButton().setBackgroundResource(R.drawable.btn_schedule_backee_selected);
                    			holder.getPlayTypeButton().setText(context.getResources().getString(R.string.schedule_heralded));
                    			holder.getItemLayout().setBackgroundResource(R.color.switch_channel_item0);
                    		}
                		}
                	}
            	}
            }else{
                // Any other button text, such as the live text, lands here. A tap on the row that
                // is already selected does nothing, so a playing item is not restarted.
                if(position!=selectedPosition){
                    Bundle bundle = new Bundle();
                    int isRecoding = info.getIsrecord();
                    int state = info.getState();
                    // Same rule as the first path: the item must be recorded and have state 1 or
                    // 2.
                    if(isRecoding ==0 || !(state == 1||state ==2)){
                    }else{
                        bundle.putString("liveid", info.getContentId());
                        bundle.putString("liveId", info.getContentId());
                        bundle.putString("title", info.getTitle());
                        //************添加调配信息*********************//
                        bundle.putString("auth_action", "comment_play_video");
                        bundle.putString("contentId", info.getContentId());
                        bundle.putString("messageId", info.getLmessageid());
                        bundle.putString("messageName", info.getMessagename());
                        bundle.putString("lotteryId", info.getLotteryid());
                        bundle.putString("lotteryName", info.getLotteryname());
                        bundle.putString("activityId", info.getActivityid());
                        bundle.putString("activityName", info.getActivityname());
                        bundle.putString("alrist", info.getAclist());
                        bundle.putString("ptype", "3");
                        // freeliveId comes from AppConfig's free live channel map, keyed by
                        // contentId. It stays null when the channel is not listed or its entry is
                        // null, and that null is still put into the Bundle.
                        String freeliId = null;
                        if(info!=null&&AppConfig.getInstance().getFreeLiveChannels().containsKey(info.getContentId())){
                        	FreeLiveChannel freeLiveChannel = (FreeLiveChannel) AppConfig.getInstance().getFreeLiveChannels().get(info.getContentId());
                        	if(freeLiveChannel!=null){
                        		freeliId = freeLiveChannel.getFreeLiveId();
                        	}
                        }
                        bundle.putString("freeliveId", freeliId);
                        //******************************************//
                        if(!AppConfig.getInstance().isLoggedIn() &&!FreeUtil.isFreeProduct(info.getProductid())){
                            // Same login rule as the first path. The steps after it still run
                            // either way, so the row becomes selected even when login was
                            // required.
                            context.startActivity(new Intent(context, LoginAndRegisterActivity.class));
                        }else{
                            playController.play(bundle);
                        }
                        /** 设置播放必要信息 */
                        ((LiveInteractActivity)context).setLiveInteractData(bundle,true);
                        selectedPosition = position;
                        notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
