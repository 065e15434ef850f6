/*
 * Backs a list of live channels for switching. Each cell shows a channel title, with a background
 * chosen by its position and by whether its live id matches the selected one. The selected id
 * comes from the args bundle, read at construction and again in updateArgs, which also redraws.
 * Tapping a cell builds a play bundle for that channel. It then either hands the bundle to the
 * listener or, for a guest on a channel FreeUtil does not report as free, opens the login screen.
 * Any open share popup is closed.
 */
package com.zalvafen.video.sxzg.view.adp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvafen.video.sxzg.LoginAndRegisterActivity;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.FreeUtil;
import com.zalvafen.video.sxzg.beans.staticbean.FreeLiveChannel;
import com.zalvafen.video.sxzg.beans.staticbean.LiveChannel;
import com.zalvafen.video.sxzg.listener.BundleListener;
import com.zalvafen.video.sxzg.util.AppConfig;
import com.zalvafen.video.sxzg.util.CollectionUtils;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.ShareHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播频道切换Adapter
 */
@SuppressLint("ResourceAsColor")
public class LiveChannelAdapter extends BaseAdapter {

    /**
     * The constructor replaces this empty list with the caller's list by reference, so changes the
     * caller makes show after notifyDataSetChanged.
     */
    private List<LiveChannel> channels = new ArrayList<LiveChannel>();
    private Context context;
    private Bundle args;
    private int selectedIndex = 0;
    /**
     * Live id of the highlighted channel; null until one of the keys read by resolveSelectedId is
     * found in args.
     */
    private String selectedLiveId = null;
    /**
     * Receives the play bundle when a tap is allowed through.
     */
    private BundleListener listener;

    /**
     * args must be non-null because resolveSelectedId reads it at once, and context must be an
     * Activity because tap handling casts it to get ShareHelper.
     */
    public LiveChannelAdapter(Context context, List<LiveChannel> channels, Bundle args,
            BundleListener listener) {
        this.context = context;
        this.channels = channels;
        this.args = args;
        this.listener = listener;

        resolveSelectedId();
    }

    /**
     * Re-reads the selected id from the new bundle and redraws every visible cell so the highlight
     * follows it.
     */
    public void updateArgs(Bundle args) {
        this.args = args;

        resolveSelectedId();

        notifyDataSetChanged();
    }

    /**
     * Keys are tried in a fixed order (liveid, then liveId, then contentId) and the first one
     * present wins. If none is present, selectedLiveId keeps its previous value rather than being
     * cleared.
     */
    private void resolveSelectedId() {
        selectedIndex = 0;
        if (args.containsKey("liveid")) {
            selectedLiveId = args.getString("liveid");
        } else if (args.containsKey("liveId")) {
            selectedLiveId = args.getString("liveId");
        } else if (args.containsKey("contentId")) {
            selectedLiveId = args.getString("contentId");
        }
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Object getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ChannelHolder holder = null;
        // A cell is inflated only when no recycled view is given. The 44dp height is set here
        // because inflating with a null parent drops the layout root's own size params.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.live_switch_channel_item,
                    null);
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    CommonUtils.dipToPx(44)));

            holder = new ChannelHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.live_channels_item);
        } else {
            // Recycled cells carry their holder as the tag, which is set again on every bind
            // further down.
            holder = (ChannelHolder) convertView.getTag();
        }
        holder.titleView.setText(channels.get(position).getTitle());
        // Position mod 4 picks the background: even positions use a left drawable and odd ones a
        // right drawable. Remainders 0 and 1 use the "one" set and 2 and 3 use the "two" set. For
        // example, position 6 gives 2, so it shows bg_two_left, or selected_left if its live id
        // equals selectedLiveId. An empty selected id never matches.
        switch (position % 4) {
            case 0:
                if (TextUtils.isEmpty(selectedLiveId)
                        || !selectedLiveId.equals(channels.get(position).getLiveId()))
                    holder.titleView
                            .setBackgroundResource(R.drawable.switch_channel_bg_one_left);
                else
                    holder.titleView
                            .setBackgroundResource(R.drawable.switch_channel_selected_left);
                break;
            case 1:
                if (TextUtils.isEmpty(selectedLiveId)
                        || !selectedLiveId.equals(channels.get(position).getLiveId()))
                    holder.titleView
                            .setBackgroundResource(R.drawable.switch_channel_bg_one_right);
                else
                    holder.titleView
                            .setBackgroundResource(R.drawable.switch_channel_selected_right);
                break;
            case 2:
                if (TextUtils.isEmpty(selectedLiveId)
                        || !selectedLiveId.equals(channels.get(position).getLiveId()))
                    holder.titleView
                            .setBackgroundResource(R.drawable.switch_channel_bg_two_left);
                else
                    holder.titleView
                            .setBackgroundResource(R.drawable.switch_channel_selected_left);
                break;
            case 3:
                if (TextUtils.isEmpty(selectedLiveId)
                        || !selectedLiveId.equals(channels.get(position).getLiveId()))
                    holder.titleView
                            .setBackgroundResource(R.drawable.switch_channel_bg_two_right);
                else
                    holder.titleView
                            .setBackgroundResource(R.drawable.switch_channel_selected_right);
                break;
        }

        convertView.setTag(holder);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same live id goes under liveid, contentId and liveId, the three keys
                // resolveSelectedId reads, so passing this bundle back through updateArgs
                // highlights the tapped channel.
                Bundle args = new Bundle();
                args.putString("auth_action", "comment_play_video");
                args.putString("liveid", channels.get(position).getLiveId());
                args.putString("productId", channels.get(position).getProductId());
                args.putString("contentId", channels.get(position).getLiveId());
                args.putString("liveId", channels.get(position).getLiveId());
                args.putString("title", channels.get(position).getTitle());
                args.putString("cover", channels.get(position).getCover());
                args.putString("ptype", "3");
                args.putBoolean("refreshSchedule", true);
                args.putBoolean("refreshInteract", true);
                // freeliveId stays null unless the channel's live id is a key in the app's free
                // channel map and the mapped entry is non-null.
                String freeLiveId = null;
                if (!CollectionUtils.isEmpty(channels) && channels.get(position) != null
                        && AppConfig.getInstance().getFreeLiveChannels().containsKey(channels.get(position).getLiveId())) {
                    FreeLiveChannel channel = AppConfig.getInstance().getFreeLiveChannels().get(channels.get(position).getLiveId());
                    if (channel != null) {
                        freeLiveId = channel.getFreeLiveId();
                    }
                }
                args.putString("freeliveId", freeLiveId);

                // A guest goes to login only when the channel is free neither by live id nor by
                // product id. In that case the listener is not called, so no switch happens.
                if (!AppConfig.getInstance().isLoggedIn() && !(FreeUtil.isFreeLive(channels.get(position).getLiveId()) || FreeUtil.isFreeProduct(channels.get(position).getProductId()))) {
                    context.startActivity(new Intent(context, LoginAndRegisterActivity.class));
                } else {
                    //用户已经登录，或者是免费频道
                    listener.onBundleReady(args);
                }

                // 分享浮窗显示时，切换直播，隐藏分享
                ShareHelper shareHelper = ShareHelper.getInstance((Activity) context);
                if (shareHelper.isPopupShowing()) {
                    shareHelper.dismissPopup();
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the title view so recycled cells skip findViewById.
     */
    class ChannelHolder {
        public TextView titleView;
    }
}
