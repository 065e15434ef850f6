/*
 * Reports each status-bar notification tap as one statistics event with a fixed event id, tagged
 * with this class's simple name.
 */
package com.zalvafen.video.sxzg.notification;

import com.zalvafen.video.sxzg.util.StatisticsUtils;

/**
 * Comments:通知栏点击上报
 */
public class NotificationClickReporter {
    
    public static final String TAG = NotificationClickReporter.class.getSimpleName();
    
    /**
     * 通知栏点击上报
     */
    public static void reportClick() {
        StatisticsUtils.onEvent("0000020002", "用户点击通知栏消息", null, TAG);
    }

}
