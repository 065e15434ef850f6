/*
 * Floating label for one viewpoint that shows its text followed by its formatted time. The
 * measured text width is used to centre the label on a given x. A tap posts message 42 with the
 * viewpoint time in milliseconds to MediaPlayerController. update2 swaps in a new text, time and
 * id and measures again, so a single popup can be reused for different viewpoints.
 */
package com.zalvafen.mediaplayer.popup;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.util.CommonUtils;

import java.util.List;

/**
 * 观点的悬浮窗口
 */
public class ViewPointPopup extends PopupWindow implements View.OnClickListener {

    public static final String TAG = ViewPointPopup.class.getName();

    /**
     * The controller singleton is fetched once, when each popup is created.
     */
    private MediaPlayerController commander = MediaPlayerController.getInstance();

    private Context context;

    private String text;
    private int time;
    private int pointId;
    /**
     * Pixel width of the label string as drawn by the TextView's paint. updateText sets it, and
     * showAt uses it for centring.
     */
    private int textWidth;

    private TextView textView;
    private LayoutInflater inflater;


    public ViewPointPopup(Context context, String text, int time, int pointId) {
        super(context);

        this.context = context;
        this.text = text;
        this.time = time;
        this.pointId = pointId;

        this.inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.popupwin_viewpoint, null);
        this.initViews(contentView);
        this.updateText();

        setContentView(contentView);
    }

    /**
     * This relies on textView, so it must run after initViews, as the constructor does.
     */
    private void updateText() {
        String timeText = CommonUtils.formatTime(time);
        StringBuffer sb = new StringBuffer(text);  //观点文字后接时间
        sb.append(timeText);

        textView.setText(sb.toString());

        // 记住文字的宽度
        Paint p = textView.getPaint();
        // Only the glyphs are measured, so padding and background size are not included in
        // textWidth.
        textWidth = (int) p.measureText(sb.toString());
    }


    /**
     * This changes content only and does not move the popup. Call showAt again for the new width
     * to affect its position.
     */
    public void update2(String text, int time, int pointId) {
        this.text = text;
        this.time = time;
        this.pointId = pointId;
        this.updateText();
    }


    private void initViews(View contentView) {
        // 设置PopupWindow不获取焦点
        setFocusable(false);
        contentView.setOnClickListener(this);

        textView = (TextView) contentView.findViewById(R.id.view_point_txt);
    }

    public int getPointId() {
        return this.pointId;
    }

    /**
     * 将其显示在指定的位置
     *
     * @param marginLeft
     * @param marginTop
     */

    public void showAt(int marginLeft, int marginTop) {
        // Example: marginLeft 300 and textWidth 200 give 200 plus dipToPx(2), which puts the
        // label's midpoint near x = 300.
        int pMarginLeft = marginLeft - textWidth / 2 + CommonUtils.dipToPx(2); //文字居中后留一点边距
        int pMarginTop = CommonUtils.dipToPx(marginTop);

        List<ActivityManager.RunningTaskInfo> list=((ActivityManager)((Activity)context).getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
        if(list!=null&&list.size()>0&&!list.get(0).topActivity.equals(((Activity)context).getComponentName())){
            return;
        }
        if (!((Activity)context).isFinishing()) {
            setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
            setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

            setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transparent_background));
            showAtLocation(((Activity)context).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.LEFT, pMarginLeft, pMarginTop);
            update();
        }
    }


    @Override
    public void onClick(View v) {
        // The int product overflows only for times above 2,147,483 seconds.
        commander.postToControlHandler(42, time * 1000 );  // 观点时间（秒）* 1000 = 毫秒
    }


}
