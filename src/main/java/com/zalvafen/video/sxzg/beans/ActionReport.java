/*
 * Holds one user action record for click counting: an action time, an int action code from the
 * ActionType constants, a content id and an optional push id. Callers build records with one of
 * the three constructors, collect them in a List and hand it to listToJson, which turns the whole
 * list into one JSON array with Gson. The time is kept as a string of epoch milliseconds, so it
 * travels as a JSON string rather than a number.
 */
package com.zalvafen.video.sxzg.beans;

import com.google.gson.Gson;

import java.util.List;

/**
 * 记点击量的辅助类
 */
public class ActionReport {

    /**
     * Epoch milliseconds as a decimal string, either passed in by the first constructor or stamped
     * by the other two at the moment the object is built.
     */
    private String actionTime;
    /*
     * 动作类型
     */
    private int actionValue;
    /*
     * contentId
     */
    private String contentId;

    /**
     * Set only by the constructor that takes a push id or by setPushId, otherwise null; Gson by
     * default leaves null fields out, so such a record has no pushId key in the JSON.
     */
    private String pushId;

    /**
     * 构造函数，传实际的actiontime
     *
     * @param actionTime
     * @param actionValue
     * @param contentId
     */
    public ActionReport(String actionTime, int actionValue, String contentId) {
        super();
        this.actionTime = actionTime;
        this.actionValue = actionValue;
        this.contentId = contentId;
    }

    /**
     * 构造函数，actiontime传当前的时间。
     *
     * @param actionValue
     * @param contentId
     */
    public ActionReport(int actionValue, String contentId) {
        super();
        // The time is taken when the record is created, not when it is reported, so a record built
        // early and sent later keeps its creation time.
        this.actionTime = String.valueOf(System.currentTimeMillis());
        this.actionValue = actionValue;
        this.contentId = contentId;
    }

    /**
     * 构造函数，actiontime传当前的时间，同时为pushId赋值
     *
     * @param actionValue
     * @param contentId
     * @param pushId
     */
    public ActionReport(int actionValue, String contentId, String pushId) {
        super();
        // Same creation-time stamp as the two-argument constructor; only the push id is added.
        this.actionTime = String.valueOf(System.currentTimeMillis());
        this.actionValue = actionValue;
        this.contentId = contentId;
        this.pushId = pushId;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    /**
     * @return the actionTime
     */
    public String getActionTime() {
        return actionTime;
    }

    /**
     * @param actionTime the actionTime to set
     */
    public void setActionTime(String actionTime) {
        this.actionTime = actionTime;
    }

    /**
     * @return the actionValue
     */
    public int getActionValue() {
        return actionValue;
    }

    /**
     * @param actionValue the actionValue to set
     */
    public void setActionValue(int actionValue) {
        this.actionValue = actionValue;
    }

    /**
     * @return the contentId
     */
    public String getContentId() {
        return contentId;
    }

    /**
     * @param contentId the contentId to set
     */
    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    /**
     * 将List转换成JSONArray
     *
     * @param list
     * @return
     */
    public static String listToJson(List<ActionReport> list) {
        // Gson writes one object per record, in list order, with keys named after the fields; an
        // empty list gives [] and a null list gives the text null.
        return new Gson().toJson(list);
    }


    /**
     * Codes to pass as actionValue. Although this is an inner class, its compile-time int
     * constants can be read as ActionReport.ActionType.NAME without any instance.
     */
    public class ActionType {
        public static final int PUSH = 12;
        public static final int SHARE = 13;
        public static final int ADVANCENOTICE = 14;
        public static final int CANCLEADVANCENOTICE = 15;
        public static final int MYCOLLECTION = 17;
        public static final int INVITEFRIENDS = 19;
        public static final int MYORDER = 20;
        public static final int HELP = 24;
        public static final int LOCKSCREE = 29;
        public static final int HIGHDEFINITION = 30;
        public static final int NORMALDEFINITION = 31;
        public static final int LOWDEFINITION = 32;
        public static final int CHANGELIVECHANNEL = 33;
        public static final int MY = 44;
        public static final int OFFLINE = 45;
        public static final int ORDER = 46;
        public static final int USER_LOGIN = 47;
        public static final int USER_REGISTER = 48;
        public static final int LOGIN = 49;//登录
        public static final int REGISTER = 50;//注册
        public static final int A_KEY_REGISTER = 50;//一键注册
        public static final int UPGRADE = 51;
        public static final int UPGRADE_CANCLE = 52;
        public static final int UPGRADE_OK = 53;
        public static final int FORCED_EXIT_UPGRADE = 54;
        public static final int REGIStERED_ADVERT = 55;
        //player新增的
        public static final int COLLECT_PLAYER = 56;
        public static final int DOWNLOAD_PLAYER = 58;
        public static final int SHARE_PLAYER = 57;
        public static final int VIDEO_SUPPORT = 59;
        public static final int VIDEO_UNSUPPORT = 60;
        public static final int SUCCESS_DOWNLOAD = 63;
        public static final int EPOSIDE_PLAYER = 62;
        public static final int DLNA = 64;
        public static final int SCORE_PLAYER = 65;

        public static final int CHECKUPDATE = 22;

        /**
         * 直播交互统计
         */
        public static final int LIVE_INTERACT = 40;
        //直播频道切换
        public static final int LIVE_CHANGECHANNEL = 41;
        /**
         * 直播搜索
         */
        public static final int SEARCH = 42;
        /**
         * 最近观看
         */
        public static final int RECENTLY = 43;
        /**
         * Written in hex: 0X48 is 4 * 16 + 8 = 72, so the value sent is 72.
         */
        public static final int ACCOUNT_ACTIVITY_PAGE = 0X48;
        //直播二维节目
        public static final int SECONDARY_CHANNEL_GUIDE = 74;
        //游戏
        public static final int GAME = 77;
        /**
         * 我的消息中心
         */
        public static final int MYMESSAGE = 35;
        //订阅消息 跳转统计
        public static final int MYMESSAGE_SUBSCRIPTION = 36;
        //系统公告 跳转统计
        public static final int MYMESSAGE_SYSANNOUNCEMENT = 37;
        //直播提醒 跳转统计
        public static final int MYMESSAGE_LIVEREMIND = 38;
        //活动公告 跳转统计
        public static final int MYMESSAGE_ACTIVITYINFO = 39;
        /**
         * 子消息统计
         */
        public static final int SUB_MESSAGE = 78;


        //广告
        public static final int AD_BUFFER = 79;     //广告缓冲
        public static final int AD_PAUSE = 80;     //暂停广告
        public static final int AD_CLICK_TITLE = 81;     //点击暂停广告标题跳转
        public static final int AD_CLICK_PAUSE = 82;     //点击暂停广告跳转


    }

}
