/*
 * Shows a small, non-focusable arrow popup from its own layout at a point measured from the
 * bottom-left corner of the activity's window. Before showing, it checks that this activity is on
 * top of the front task and is not finishing.
 */
package com.zalvafen.mediaplayer.popup;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.util.CommonUtils;

import java.util.List;

/**
 * 用来显示观点的指示箭头
 *
 */
public class ArrowPopup extends PopupWindow {
    public static final String TAG = ArrowPopup.class.getName();

    private Context context;
    private LayoutInflater inflater;

    /**
     * The context must be an Activity, because showArrowAt casts it to one.
     */
    public ArrowPopup(Context context) {
        super(context);

        this.context = context;
        this.inflater = LayoutInflater.from(context);

        View contentView = inflater.inflate(R.layout.popupwin_viewpoint_arrow, null);
        this.initViews(contentView);

        setContentView(contentView);
    }

    private void initViews(View contentView) {
        // 设置PopupWindow不获取焦点
        setFocusable(false);
    }

    /**
     * 显示在指定的坐标处
     *
     * @param marginLeft
     * @param marginTop
     */
    public void showArrowAt(int marginLeft, int marginTop) {

        // Only the 5 dp shift goes through dipToPx, so marginLeft is taken as it stands, while the
        // whole of marginTop goes through dipToPx.
        int pMarginLeft = marginLeft - CommonUtils.dipToPx(5); //向左偏移5dp
        int pMarginTop = CommonUtils.dipToPx(marginTop);

        // If the front task's top activity is a different activity, nothing is shown, so the popup
        // never attaches to a window that is behind another screen.
        List<ActivityManager.RunningTaskInfo> list=((ActivityManager)((Activity)context).getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
        if(list!=null&&list.size()>0&&!list.get(0).topActivity.equals(((Activity)context).getComponentName())){
            return;
        }
        if (!((Activity)context).isFinishing()) {
            setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
            setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

            setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transparent_background));
            // With BOTTOM | LEFT gravity, x is counted from the window's left edge and y upward
            // from its bottom edge.
            showAtLocation(((Activity)context).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.LEFT, pMarginLeft, pMarginTop);
            update();
        }
    }


}
