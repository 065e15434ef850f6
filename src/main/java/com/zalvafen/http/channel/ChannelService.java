/*
 * Declares the asynchronous loaders for startup configuration and channel-related static data.
 * Each method takes a ResponseCallback and returns nothing, so results arrive later through that
 * callback. cancelRequest, inherited from BaseApi, can stop them.
 */
package com.zalvafen.http.channel;

import com.zalvafen.http.BaseApi;
import com.zalvafen.http.ResponseCallback;
import com.zalvafen.video.sxzg.beans.InitBean;
import com.zalvafen.video.sxzg.beans.staticbean.ChannelFilter;
import com.zalvafen.video.sxzg.beans.staticbean.ChannelPullDownList;
import com.zalvafen.video.sxzg.beans.staticbean.DataStaticEntity;
import com.zalvafen.video.sxzg.beans.staticbean.FreeLiveChannel;
import com.zalvafen.video.sxzg.beans.staticbean.FreeProdut;
import com.zalvafen.video.sxzg.beans.staticbean.LiveChannel;

import java.util.List;

public interface ChannelService extends BaseApi {

    /**
     * 配置信息
     */
    void loadInitConfig(ResponseCallback<InitBean> callback);

    /**
     * 直播频道
     */
    void loadLiveChannels(ResponseCallback<DataStaticEntity<List<LiveChannel>>> callback);

    /**
     * 免费产品包
     */
    void loadFreeProduct(ResponseCallback<FreeProdut> callback);

    /**
     * 免费直播频道
     */
    void loadFreeLiveChannels(ResponseCallback<DataStaticEntity<List<FreeLiveChannel>>> callback);

    /**
     * Each element of the result list is the nested ChannelPullDown type, not the outer
     * ChannelPullDownList.
     */
    void loadChannelPullDowns(ResponseCallback<DataStaticEntity<List<ChannelPullDownList.ChannelPullDown>>> callback);

    /**
     * Each element of the result list is the nested ChannelFilter.Channel type.
     */
    void loadChannelFilters(ResponseCallback<DataStaticEntity<List<ChannelFilter.Channel>>> callback);

}
