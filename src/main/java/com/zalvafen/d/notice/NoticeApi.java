/*
 * Declares fetching notice messages, delivered as a ResponseInfo of NoticeMsgBean through a
 * RequestCallback.
 */
package com.zalvafen.d.notice;

import com.zalvafen.http.RequestCallback;
import com.zalvafen.video.sxzg.beans.NoticeMsgBean;
import com.zalvafen.video.sxzg.beans.ResponseInfo;

/**
 * 公告消息接口
 */
public interface NoticeApi {
    public void getNotices(final RequestCallback<ResponseInfo<NoticeMsgBean>> callback);

}
