/*
 * Declares the asynchronous calls behind video playback: play addresses for programs and live
 * keys, live schedules, series listings, program and news details, and reading, submitting and
 * querying play history. Each method returns nothing. Its outcome reaches the supplied
 * ResponseCallback, whose generic type decides what the server reply is decoded into.
 */
package com.zalvafen.d.a.videoapi;

import com.zalvafen.http.BaseApi;
import com.zalvafen.http.ResponseCallback;
import com.zalvafen.video.sxzg.beans.BaseEntity;
import com.zalvafen.video.sxzg.beans.HistoryBean;
import com.zalvafen.video.sxzg.beans.HistoryTimeEntity;
import com.zalvafen.video.sxzg.beans.LiveScheduleInfo;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.beans.ResponseInfo;
import com.zalvafen.video.sxzg.beans.SeriesBean;
import com.zalvafen.video.sxzg.beans.VideoDetailItem;
import com.zalvafen.video.sxzg.beans.VideoPlayInfo;
import com.zalvafen.video.sxzg.beans.ZixunDetailEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * In VideoApiImpl callback ids are shared. All four play-info methods report 8, and checkStatus,
 * submitHistory and getHistoryList all report 59, so one callback serving several of these methods
 * cannot tell their results apart by id alone. Parameter names here also differ from the
 * implementation's (id here is userid there), so only argument position matters.
 */
public interface VideoApi extends BaseApi{

    /**
     * 从服务器获取视频播放地址
     */
    void getVideoPlayInfo(String programId, ResponseCallback<ResponseInfo<VideoPlayInfo>> callback);

    /**
     * 从服务器获取直播地址
     */
    void getVideoPlayInfoByKey(String livekey, ResponseCallback<ResponseInfo<VideoPlayInfo>> callback);

    /**
     * 获取VOD视频播放信息
     */
    void getVideoPlayInfoWithParams(String programId, String contentId, String sourceId,  ResponseCallback<ResponseInfo<VideoPlayInfo>> callback);

    /**
     * 获取VOD视频播放信息
     */
    void getVideoPlayInfoAlt(String programId, ResponseCallback<ResponseInfo<VideoPlayInfo>> callback);


    /**
     * 获取直播节目单
     */
    void getLiveSchedule(String channelId, String date, String sourceId, ResponseCallback<BaseEntity<ArrayList<LiveScheduleInfo>>> callback);

    /**
     * 获取系列剧
     */
    void getSeriesInfo(String id, int page, int pageSize, String
            contentid, String[] filds, ResponseCallback<ResponseInfo<SeriesBean>> callback);



    /**
     * 播放记录状态查询
     */
    void checkStatus(String id, String sourceId, ResponseCallback<Response> callback);

    /**
     * 获取历史记录时间
     */
    void getHistoryTimes(String id, String pointbox, String sourceId, int playTime, ResponseCallback<ResponseInfo<ArrayList<HistoryTimeEntity.HistoryTimeInfo>>> callback);

    /**
     * 上报历史记录
     */
    void submitHistory(String userid, String pointBox, String sourceId, int playedDuration, String programInfo, ResponseCallback<Response> callback);

    /**
     * 获取历史记录
     */
    void getHistoryList(String userid, String sourceId, String[] sourceIds, ResponseCallback<BaseEntity<List<HistoryBean>>> callback);


    /**
     * 节目详情
     */
    void getVideoDetail(String pointkey, String[] fields, String sourceId, ResponseCallback<ResponseInfo<VideoDetailItem>> callback);

    /**
     * 新闻详情简单
     */
    void getZixunDetail(String pointkey, String[] filds, ResponseCallback<ResponseInfo<ZixunDetailEntity>> callback);
}
