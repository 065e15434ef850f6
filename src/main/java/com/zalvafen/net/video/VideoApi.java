package com.zalvafen.net.video;

import com.zalvafen.http.BaseApi;
import com.zalvafen.http.ResponseCallback;
import com.zalvafen.video.sxzg.beans.ResponseInfo;
import com.zalvafen.video.sxzg.beans.VideoEntity;

/**
 * 节目列表
 */
public interface VideoApi extends BaseApi {


    /**
     * 根据类型加载节目列表
     */
    void loadVideos(final String contentType, final String categoryId, final String orderType, final int pageSize,
                    final int pageNo, final String[] otherAttrs, final int sLevel,
                    final ResponseCallback<ResponseInfo<VideoEntity.VidoeInfo>> callback);

    /**
     * 加载节目列表
     */
    void loadVideosDirect(final String contentType, final String categoryId, final String orderType, final int pageSize,
                          final int pageNo, final String[] otherAttr,final int sLevel,
                          final ResponseCallback<ResponseInfo<VideoEntity.VidoeInfo>> callback);


}
