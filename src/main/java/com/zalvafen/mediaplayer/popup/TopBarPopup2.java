/*
 * Shows a full-width title bar at the top of the activity window. It holds the video title from
 * VideoPlayerState and a back button that sends message 11 through PlayerPopupManager. The bar is
 * 7% of ScreenConfig.screenHeight tall, both when it is shown and when getHeight reports its size.
 * Like the other popups, it shows only if its activity is on top of the front task and not
 * finishing.
 */
package com.zalvafen.mediaplayer.popup;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvafen.mediaplayer.PlayerEngine;
import com.zalvafen.mediaplayer.config.ScreenConfig;
import com.zalvafen.mediaplayer.state.VideoPlayerState;
import com.zalvafen.video.sxzg.R;

import java.util.List;

/**
 * 播放器顶部标题栏弹窗
 */
public class TopBarPopup2 extends PopupWindow implements View.OnClickListener {

    public static final String TAG = TopBarPopup2.class.getName();

    private Context context;
    private PlayerEngine player;
    private LayoutInflater inflater;

    private PlayerPopupManager playerActions;
    /**
     * Fraction of the screen height. For example, a 1920 px screen gives (int)(0.07f * 1920) = 134
     * px.
     */
    private final float heightRatio = 0.07f;

    // UI
    private  TextView titleView;
    private  ImageButton backButton;
    /**
     * The context must be an Activity, because showAtTop casts it.
     */
    public TopBarPopup2(Context context) {
        super(context);
        playerActions = PlayerPopupManager.getInstance();
        player = PlayerEngine.getInstance();

        this.context = context;
        this.inflater = LayoutInflater.from(context);

        View contentView = inflater.inflate(R.layout.popupwin_top, null);
        this.initViews(contentView);
        this.bindViews();
        setContentView(contentView);
    }

    private void initViews(View contentView) {
        setTouchable(true);
        contentView.setFocusableInTouchMode(true);

        titleView = (TextView)contentView.findViewById(R.id.txt_video_title);
        backButton = (ImageButton)contentView.findViewById(R.id.btn_video_back);
    }

    private void bindViews() {
        // The title is read once, at construction, so a later change in VideoPlayerState does not
        // reach an existing instance.
        this.titleView.setText(VideoPlayerState.getInstance().getTitle());
        backButton.setOnClickListener(this);
    }

    public void showAtTop(int marginLeft, int marginTop){

        List<ActivityManager.RunningTaskInfo> list=((ActivityManager)((Activity)context).getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
        if(list!=null&&list.size()>0&&!list.get(0).topActivity.equals(((Activity)context).getComponentName())){
            return;
        }
        if (!((Activity)context).isFinishing()) {
            setWidth(ScreenConfig.screenWidth);
            setHeight((int)(heightRatio * ScreenConfig.screenHeight));
            setBackgroundDrawable(context.getResources().getDrawable(R.drawable.video_type1_bj));
            // The y offset comes from ScreenConfig.topOffset, so the bar sits that far below the
            // top of the window.
            showAtLocation(((Activity)context).getWindow().getDecorView(), Gravity.TOP, marginLeft , ScreenConfig.topOffset);
            update();
        }
    }

    /**
     * The height is computed from the ratio rather than read back from PopupWindow, so callers get
     * the bar height even before showAtTop has called setHeight.
     */
    @Override
    public int getHeight() {
        return (int)(heightRatio * ScreenConfig.screenHeight);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_video_back:
                playerActions.sendMessage(11, null);
                break;
        }
    }


}
