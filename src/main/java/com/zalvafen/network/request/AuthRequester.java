/*
 * Declares the auth-check call, which reports its outcome through a ResponseCallback of AuthBean.
 */
package com.zalvafen.network.request;

import com.zalvafen.http.BaseApi;
import com.zalvafen.http.ResponseCallback;
import com.zalvafen.video.sxzg.beans.AuthBean;

/**
 * 鉴权校验
 */
public interface AuthRequester extends BaseApi {
    void requestAuth(String contentId, String freeliveId, String productId, String recomendId, ResponseCallback<AuthBean> callback);
}
