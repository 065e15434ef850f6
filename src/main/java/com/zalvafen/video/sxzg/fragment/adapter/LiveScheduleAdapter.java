/*
 * Lists channel schedule rows. Each RecommendData may carry a LiveScheduleInfo whose live type
 * selects the tag text and colours, the time range, and whether the reminder clock is shown.
 * getView recycles rows through ScheduleViewHolder and fills them via bindItem. A tap on the cover
 * starts playback through dealWithClickType, while the row body and the clock share one
 * ScheduleClickListener. That listener either schedules and stores a reminder three minutes before
 * an upcoming start (addLiveReminder) or launches playback, and a ReminderDao lookup disables the
 * clock for entries it already holds.
 */
package com.zalvafen.video.sxzg.fragment.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.adapter.BaseListAdapter;
import com.zalvafen.video.sxzg.parser.JsonResponseParser;
import com.zalvafen.video.sxzg.beans.LiveScheduleInfo;
import com.zalvafen.video.sxzg.beans.MessageBean;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.beans.staticbean.FreeLiveChannel;
import com.zalvafen.video.sxzg.db.DatabaseHelper;
import com.zalvafen.video.sxzg.db.MessageStore;
import com.zalvafen.video.sxzg.db.ReminderDao;
import com.zalvafen.video.sxzg.notification.NotificationHandler;
import com.zalvafen.video.sxzg.util.ApiException;
import com.zalvafen.video.sxzg.util.AppConfig;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.Logger;
import com.zalvafen.view.MyImageView;
import com.zalvafen.view.ToastHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("rawtypes")
public class LiveScheduleAdapter extends BaseListAdapter {
    /**
     * Log tag used by the Logger calls in addLiveReminder.
     */
    private final String tag = LiveScheduleAdapter.class.getSimpleName();
    private Context context;
    private List<RecommendData> items = new ArrayList<RecommendData>();
    private LayoutInflater inflater;
    private ReminderDao liveDao;
    /**
     * A field shared by all rows; each click clears it, so a row hands on only its own channel's id.
     */
    private String freeLiveId;      //免费直播id

    /**
     * The inflater field is taken from the context's LAYOUT_INFLATER_SERVICE, and the reminder DAO
     * is built on the ORMLite helper obtained for this context.
     */
    public LiveScheduleAdapter(Context context, LayoutInflater inflater,
            List<RecommendData> items) {
        super();
        this.items = items;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        liveDao = new ReminderDao(OpenHelperManager.getHelper(context, DatabaseHelper.class));
    }

    /**
     * Only swaps the list reference; the caller must call notifyDataSetChanged for rows to redraw.
     */
    public void setItems(List<RecommendData> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int item) {
        // Plain List lookup, so an out-of-range position throws IndexOutOfBoundsException.
        return items.get(item);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    /**
     * Each child view is looked up on first access and then cached. boundData records which item
     * the row last showed, so bindItem can tell when a recycled row receives a different item.
     */
    private class ScheduleViewHolder {
        LinearLayout layout;
        MyImageView image;
        TextView timeView;
        TextView titleView;
        TextView tagView;
        ImageView clockView;
        View itemView;
        RecommendData boundData;
        public ScheduleViewHolder(View view) {
            this.itemView = view;
        }

        public LinearLayout getLayout() {
            if (layout == null) {
                layout = (LinearLayout)itemView.findViewById(R.id.lay_lt);
            }
            return layout;
        }

        public MyImageView getImage() {
            if (image == null) {
                image = (MyImageView)itemView.findViewById(R.id.pic_lf);
            }
            return image;
        }

        public TextView getTitleView() {
            if (titleView == null) {
                titleView = (TextView)itemView.findViewById(R.id.tv_video_title);
            }
            return titleView;
        }

        public TextView getTimeView() {
            if (timeView == null) {
                timeView = (TextView)itemView.findViewById(R.id.tv_video_time);
            }
            return timeView;
        }

        public TextView getTagView() {
            if (tagView == null) {
                tagView = (TextView)itemView.findViewById(R.id.tv_image);
            }
            return tagView;
        }

        public ImageView getClockView() {
            if (clockView == null) {
                clockView = (ImageView)itemView.findViewById(R.id.statellite_clock_bt);
            }
            return clockView;
        }
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ScheduleViewHolder holder;
        if (view == null) {
            // Inflating against the parent with attach set to false gives the row the parent's
            // layout params without adding it yet.
            view = inflater.inflate(R.layout.live_statellite_tv_item1, parent, false);
            holder = new ScheduleViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ScheduleViewHolder)view.getTag();
        }

        final RecommendData data = items.get(position);
        bindItem(holder, data, position);
        // A new listener is attached on every bind and captures this position's data, so a tap on
        // a recycled row acts on the item it currently shows.
        holder.getImage().setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The three id keys all carry the item's content id. title falls back to the live
                // name when empty, and liveName falls back to the title.
                Bundle b = new Bundle();
                if (TextUtils.isEmpty(data.getContentId())) {
                    b.putString("liveid", data.getContentId());
                } else {
                    b.putString("liveid", data.getContentId());
                }
                if (TextUtils.isEmpty(data.getContentId())) {
                    b.putString("contentId", data.getContentId());
                } else {
                    b.putString("contentId", data.getContentId());
                }
                if (TextUtils.isEmpty(data.getContentId())) {
                    b.putString("liveId", data.getContentId());
                } else {
                    b.putString("liveId", data.getContentId());
                }
                if (!TextUtils.isEmpty(data.getTitle())) {
                    b.putString("title", data.getTitle());
                } else {
                    b.putString("title", data.getLiveName());
                }
                b.putString("productId", data.getProductId());
                b.putString("auth_action",
                        "comment_play_video");
                b.putString("ptype", "3");
                b.putBoolean("recommend", false);
                if (TextUtils.isEmpty(data.getLiveName())) {
                    b.putString("liveName", data.getTitle());
                } else {
                    b.putString("liveName", data.getLiveName());
                }
                // Free live id resolution: the shared field is cleared, then filled from
                // AppConfig's free-channel map keyed by content id. If the result is empty or
                // contains the text "null", the item's own free live id is used instead.
                freeLiveId = null;
                if (data != null
                        && AppConfig.getInstance().getFreeLiveChannels()
                                .containsKey(data.getContentId())) {
                    FreeLiveChannel channel = AppConfig.getInstance()
                            .getFreeLiveChannels().get(data.getContentId());
                    if (channel != null) {
                        freeLiveId = channel.getFreeLiveId();
                    }
                }
                if (TextUtils.isEmpty(freeLiveId) || freeLiveId.contains("null")) {
                    freeLiveId = data.getFreeLiveId();
                }
                b.putString("freeliveId", freeLiveId);
                // The click parameter is set to "1" before dispatch, so dealWithClickType sees it.
                data.setClickParam("1");
                data.dealWithClickType(context, b, null);
            }
        });


        // 如果已经存在过了提醒的，就把闹钟图标设置为无效
        if(!TextUtils.isEmpty(data.getDescription()) && liveDao.exists(data.getDescription(), data.getContentId()))
            holder.getClockView().setEnabled(false);
        return view;
    }

    private void bindItem(ScheduleViewHolder holder, final RecommendData data, int position) {
        // Only when the row switches to another item are the layout and clock tags cleared and the
        // clock re-enabled. If the same item is drawn again, a clock disabled by an earlier
        // reminder stays disabled.
        if (holder.boundData != data) {
            holder.boundData = data;
            holder.getLayout().setTag(null);
            holder.getClockView().setTag(null);
            holder.getClockView().setEnabled(true);
        }
        // With no schedule, tag, clock and time become INVISIBLE, so they keep their space. The
        // title shows a placeholder string and the row is disabled.
        if (data.getLivescheduleinfo() == null) {
            holder.getTagView().setVisibility(View.INVISIBLE);
            holder.getClockView().setVisibility(View.INVISIBLE);
            holder.getTimeView().setVisibility(View.INVISIBLE);
            holder.getTitleView().setText(context.getResources().getString(R.string.home_livenull));
            holder.getLayout().setEnabled(false);
        } else {
            holder.getTagView().setVisibility(View.VISIBLE);
            holder.getTimeView().setVisibility(View.VISIBLE);
            // Type 1 on the schedule means live: red tag, no clock, live time range. Type 2 means
            // upcoming: grey tag, visible clock, scheduled range. Otherwise the item's own
            // liveType 0 means replay. Any other case sets only the live label and time, leaving
            // colours, background and clock visibility from the previous binding.
            if (data.getLivescheduleinfo().getLiveType() == 1) {
                // 正在直播
                holder.getTagView().setText(context.getResources().getString(R.string.home_live));
                holder.getTagView().setTextColor(0xffc3524b);
                holder.getTagView().setBackgroundResource(R.drawable.home_sport_tag01);
                holder.getClockView().setVisibility(View.GONE);
                holder.getTimeView().setText(context.getResources().getString(R.string.home_live_time)
                        + CommonUtils.formatLiveTimeRange(data.getLivescheduleinfo().getStartTime(),
                                data.getLivescheduleinfo().getEndTime()));
            } else if (data.getLivescheduleinfo().getLiveType() == 2) {
                // 预告
                holder.getTagView().setText(context.getResources().getString(R.string.home_yugao));
                holder.getTagView().setBackgroundResource(R.drawable.home_sport_tag02);
                holder.getTagView().setTextColor(0xffcccccc);
                holder.getClockView().setVisibility(View.VISIBLE);
                holder.getTimeView().setText(context.getResources().getString(R.string.home_live_time)
                        + CommonUtils.formatScheduleTimeRange(data.getLivescheduleinfo().getStartTime(),
                                data.getLivescheduleinfo().getEndTime()));
            } else if (data.getLiveType() == 0) {
                // 回看
                holder.getTagView().setText(
                        context.getResources().getString(R.string.home_backsee));
                holder.getTagView().setTextColor(0xffc3524b);
                holder.getTagView().setBackgroundResource(R.drawable.home_sport_tag01);
                holder.getClockView().setVisibility(View.GONE);
                holder.getTimeView().setText(context.getResources().getString(R.string.home_live_time)
                        + CommonUtils.formatScheduleTimeRange(data.getLivescheduleinfo().getStartTime(),
                                data.getLivescheduleinfo().getEndTime()));
            } else {
                // 正在直播
                holder.getTagView().setText(context.getResources().getString(R.string.home_live));
                holder.getTimeView().setText(context.getResources().getString(R.string.home_live_time)
                        + CommonUtils.formatLiveTimeRange(data.getLivescheduleinfo().getStartTime(),
                                data.getLivescheduleinfo().getEndTime()));
            }

            holder.getLayout().setEnabled(true);

            // One listener serves both the row and the clock. Its reminder flag is read from
            // whichever view was tapped, so each of the two views tracks its own tag.
            ScheduleClickListener listener = new ScheduleClickListener(data);
            holder.getLayout().setOnClickListener(listener);
            holder.getClockView().setOnClickListener(listener);
            holder.getTitleView().setText(data.getLivescheduleinfo().getTitle());
        }

        // The cover is set only when non-empty; otherwise a recycled row keeps the previous item's
        // image.
        if (!TextUtils.isEmpty(data.getCover())) {
            holder.getImage().setUseAnima(false);
            holder.getImage().setImage(data.getCover());
        }
    }

    /**
     * Only delegates to the base class; ScheduleClickListener calls it after every tap.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Captures the item and its schedule at bind time, so a tap acts on the item that was bound
     * when the listener was created.
     */
    private class ScheduleClickListener implements OnClickListener {
        private LiveScheduleInfo liveInfo = null;
        private RecommendData recommendData = null;

        public ScheduleClickListener(RecommendData recommendData) {
            this.recommendData = recommendData;
            liveInfo = recommendData.getLivescheduleinfo();
        }


        @Override
        public void onClick(View v) {
            // A tag of true means this view already added a reminder, so the tap skips straight to
            // the refresh. A null schedule returns before any refresh.
            if (v.getTag()==null || !((Boolean)v.getTag())) {
                if (liveInfo==null) {
                    return;
                }

                // An upcoming entry adds a reminder and then marks and disables only the tapped
                // view. This happens even when addLiveReminder returned early without scheduling
                // anything.
                if (liveInfo.getLiveType() == 2) {
                    addLiveReminder(liveInfo);
                    v.setTag(true);
                    v.setEnabled(false);
                } else {
                    // 此处应取频道的直播id
                    freeLiveId = null;
                    // Same free-channel lookup and "null" fallback as the cover click, written
                    // into the shared freeLiveId field.
                    if(recommendData != null && AppConfig.getInstance().getFreeLiveChannels().containsKey(recommendData.getContentId())) {
                        FreeLiveChannel channel = AppConfig.getInstance().getFreeLiveChannels().get(recommendData.getContentId());
                        if(channel != null) {
                            freeLiveId = channel.getFreeLiveId();
                        }
                    }
                    if(TextUtils.isEmpty(freeLiveId) || freeLiveId.contains("null")) {
                        freeLiveId = recommendData.getFreeLiveId();
                    }
                    Bundle b = new Bundle();
                    b.putString("liveid", liveInfo.getContentId());
                    b.putString("contentId", liveInfo.getContentId());
                    b.putString("productId", recommendData.getProductId());

                    // Live (type 1) plays with ptype "3" and puts freeliveId only when it is
                    // valid. Replay (type 0) uses ptype "2" plus pId. Other types get no ptype.
                    if (recommendData.getLivescheduleinfo().getLiveType() == 1) {
                        b.putString("ptype", "3");
                        if (!TextUtils.isEmpty(freeLiveId) && !freeLiveId.contains("null")) {
                            b.putString("freeliveId", freeLiveId);
                        }
                    } else if (recommendData.getLivescheduleinfo().getLiveType() == 0) {
                        b.putString("ptype", "2");
                        b.putString("pId", liveInfo.getpId());
                    }

                    b.putString("resolution", "1");
                    b.putString("title", liveInfo.getTitle());
                    b.putString("liveName", recommendData.getLiveName());

                    b.putString("auth_action",
                            "comment_play_video");
                    b.putBoolean("recommend", true); //加载相关推荐
                    // Written for every type, so the key is always present and replaces the
                    // conditional value set above.
                    b.putString("freeliveId", freeLiveId);

                    recommendData.setClickParam("1");
                    recommendData.dealWithClickType(context, b, null);
                }
            }
            // 更新状态
            notifyDataSetChanged();
        }

    }
    /**
     * 添加直播提醒
     */
    private void addLiveReminder(LiveScheduleInfo liveInfo) {
        // 消息的格式
        JSONObject json = new JSONObject();
        // A missing live name is filled from the free channel's title, or "" if none is found.
        // This changes the shared LiveScheduleInfo, so later reminders for it reuse that name. A
        // JSONException is swallowed, leaving whatever keys were already put.
        try {
            if (liveInfo.getLiveName()==null){
                String liveName = null;
                if( liveInfo != null && AppConfig.getInstance().getFreeLiveChannels().containsKey(liveInfo.getContentId())) {
                    FreeLiveChannel channel = AppConfig.getInstance().getFreeLiveChannels().get(liveInfo.getContentId());
                    if(channel != null) {
                        liveName = channel.getTitle();
                    }
                }
                liveInfo.setLiveName((liveName==null?"":liveName));
            }
            json.putOpt("type" , "2");
            json.putOpt("title" , "直播提醒："+liveInfo.getLiveName()+" - "+liveInfo.getTitle());
            json.putOpt("time" , System.currentTimeMillis());
            json.putOpt("contentId", liveInfo.getContentId());
            json.putOpt("description", liveInfo.getStartTime() + "直播：" + liveInfo.getTitle());
            json.putOpt("live_title", liveInfo.getTitle());
            json.putOpt("productId", liveInfo.getProductid());
            json.putOpt("startTime", liveInfo.getStartTime());
            json.putOpt("endTime", liveInfo.getEndTime());
        } catch (JSONException e) {}

        // 消息的处理
        Message msg = new Message();
        // what = 3 carries the JSON text as the payload. The same string is parsed back into a
        // MessageBean for storage below.
        msg.what = 3;
        msg.obj = json.toString();

        long warningTime;
        try {
            // A start time that cannot be parsed shows a toast and returns before anything is
            // scheduled or stored.
            warningTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(liveInfo.getStartTime()).getTime();
        } catch (ParseException e) {
            new ToastHelper(context).show(liveInfo.getStartTime()+" 解析异常!", Toast.LENGTH_SHORT);
            return;
        }
        // Only future starts get a reminder, timed 180000 ms (3 minutes) before the start, e.g. a
        // 20:00 start gives 19:57. A start already past does nothing and shows no message.
        if (warningTime >= System.currentTimeMillis()) {    // 直播日期 >= 当前时间
            warningTime = warningTime - 180000;
            Logger.info(tag, "Live warning delay time : "+warningTime);
            // 添加提醒
            new NotificationHandler(context, warningTime).sendMessageDelayed(msg, 0);
            Logger.info(tag, "Live warning: "+json.toString());
            new ToastHelper(context).show("添加直播提醒：\""+liveInfo.getTitle()+"\"成功，请至个人中心-我的消息中查看", Toast.LENGTH_LONG);
            // 添加进数据库
            MessageBean reminder = null;
            // The stored copy comes from reparsing the JSON. A parse failure is logged and skips
            // saving, but the notification has already been scheduled.
            try {
                reminder = JsonResponseParser.getInstance().parseWithClass(
                        (String)msg.obj, MessageBean.class);
            } catch (ApiException e) {
                Logger.error(tag, e.getMessage());
            }

            if (reminder != null) {
                Logger.info(tag, "Live warning: "+json.toString());
                // The new id is one above the current maximum in MessageStore.
                reminder.setId(MessageStore.getMaxId(context) + 1);
                MessageStore.save(context, reminder);
            }
        }
    }
}
