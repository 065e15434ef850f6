/*
 * Shows a square play/pause button over the middle of the video area. A tap sends message 6
 * through the PlayerPopupManager singleton. After showAtCenter puts the popup on screen, it
 * registers with PlayerEngine as a playback listener. Each play-state change then swaps the button
 * image and sends message 24 when playing or 23 when paused. The dismiss listener unregisters it
 * again, so updates arrive only while the popup is shown.
 */
package com.zalvafen.mediaplayer.popup;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zalvafen.mediaplayer.PlayerEngine;
import com.zalvafen.mediaplayer.config.ScreenConfig;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.fragment.VideoPlayerFragment;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.Logger;

import java.util.List;

/**
 * 播放界面中心的播放状态弹出窗口
 */

public class CenterPopup extends PopupWindow implements View.OnClickListener,PlayerEngine.PlaybackListener {


    public static final String TAG = CenterPopup.class.getName();
    /**
     * Button size handed to CommonUtils.dipToPx in showAtCenter and used as both the popup's width
     * and its height.
     */
    private final int buttonWidth = 80;
    private final int buttonHeight = 80;
    private final int yOffset = 0;

    private PlayerEngine player;
    private LayoutInflater inflater;
    private Context context;

    // 中心的控件
    private ImageView playButton;

    /**
     * Shared singleton that relays numbered messages and reports the top and bottom bar heights
     * used to place the button.
     */
    private PlayerPopupManager playerActions;

    /**
     * The context must be an Activity, because showAtCenter casts it. The click listener is bound
     * here, but the playback listener only when the popup is shown.
     */
    public CenterPopup(Context context) {
        super(context);
        playerActions = PlayerPopupManager.getInstance();
        player = PlayerEngine.getInstance();

        this.context = context;
        this.inflater = LayoutInflater.from(context);

        View contentView = inflater.inflate(R.layout.popupwin_center, null);
        this.initViews(contentView);
        this.bindPlayButton();

        setContentView(contentView);
    }


    private void initViews(View contentView) {
        // 设置PopupWindow可点击，内容可在触摸模式下获取焦点
        setTouchable(true);
        // Together with setTouchable, this lets the popup's content take taps on the button.
        contentView.setFocusableInTouchMode(true);

        playButton = (ImageView) contentView.findViewById(R.id.center_pop_play_pause);
        // When the popup closes while playback is paused, message 23 is posted, the same message
        // updatePlayButton sends for the paused state; the playback listener added at each show
        // goes.
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                player.removePlaybackListener(CenterPopup.this);
                if (!player.isPlaying()) {
                    playerActions.sendMessage(23, null);
                }
            }
        });
    }


    /**
     * 给播放的按钮添加点击事件
     */
    private void bindPlayButton() {
        playButton.setOnClickListener(this);
    }

    /**
     * 注册播放的监听
     */
    private void registerListener() {
        this.player.addPlaybackListener(this);
    }


    @Override
    public void onClick(View v) {
        Logger.debug(TAG, "onClick ");
        // Only the play/pause button uses this listener, so any other id falls through the switch
        // and nothing happens.
        switch (v.getId()) {
            case R.id.center_pop_play_pause:
                // 点击中心的播放/暂停按钮
                playerActions.sendMessage(6, null);
                break;

        }
    }

    /**
     * This is reached through PlayerEngine.PlaybackListener only while registered, that is,
     * between showAtCenter and dismiss.
     */
    @Override
    public void onPlayStateChanged() {
        this.updatePlayButton();
    }

    /**
     * 更新播放按钮的显示，和点击后的效果
     */
    private void updatePlayButton() {
        // A disabled button keeps its current image and sends no message.
        if (playButton.isEnabled()) {
            if (player.isPlaying()) {
                playButton.setBackgroundResource(R.drawable.video_btn_pause_selector);
                playerActions.sendMessage(24, null);
            } else {
                playButton.setBackgroundResource(R.drawable.video_btn_play_selector);
                playerActions.sendMessage(23, null);
            }
        }
    }


    /**
     * 根据x,y值 在播放界面中心位置打开
     *
     * @param marginLeft
     * @param marginTop
     */
    public void showAtCenter(int marginLeft, int marginTop) {
        List<ActivityManager.RunningTaskInfo> list=((ActivityManager)((Activity)context).getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
        if(list!=null&&list.size()>0&&!list.get(0).topActivity.equals(((Activity)context).getComponentName())){
            return;
        }
        if (!((Activity)context).isFinishing()) {

            int pMarginLeft = CommonUtils.dipToPx(marginLeft);
            int pMarginTop = CommonUtils.dipToPx(marginTop);
            int pButtonWidth = CommonUtils.dipToPx(buttonWidth);
            int pButtonHeight = CommonUtils.dipToPx(buttonHeight);

            setWidth(pButtonWidth);
            setHeight(pButtonHeight);

			/*
             * dif 是播放界面中心点 距离屏幕顶部的距离
			 * */
            int pTopBarHeight    = playerActions.getTopBarHeight();
            int pBottomBarHeight = playerActions.getBottomBarHeight();
            // This is the y distance from the window top for the button. Example: video height
            // 600, button 160, top bar 60, bottom bar 100 and extraHeight 0 give
            // (600-160-60+100)/2 = 240. With playerTopOffset 0 and ScreenConfig.topOffset 50, dif
            // is 290. Integer division drops the half pixel when the sum is odd.
            int dif = ((player.getVideoHeight() - pButtonHeight - pTopBarHeight + pBottomBarHeight + VideoPlayerFragment.extraHeight)/2 + VideoPlayerFragment.playerTopOffset + ScreenConfig.topOffset);

            setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transparent_background));
            // With TOP | CENTER_HORIZONTAL gravity, x is an offset from the horizontal centre, so
            // a marginLeft of 0 centres the button.
            showAtLocation(((Activity)context).getWindow().getDecorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, pMarginLeft, pMarginTop + dif);
            // The playback listener is added each time the popup is shown, after it is on screen,
            // and removed when it is dismissed.
            this.registerListener();
        }
    }

    /**
     * 收到消息0时关闭弹窗
     */

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    dismissPopup();
                    break;
            }
        }
    };


    /**
     * Dismissing runs the listener set in initViews, which unregisters playback updates and may
     * send message 23.
     */
    protected void dismissPopup() {
        this.dismiss();
    }


}
