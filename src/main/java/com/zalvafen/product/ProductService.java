/*
 * Declares the two product queries, each of which reports its result to a ResponseCallback, on top
 * of what BaseApi declares.
 */
package com.zalvafen.product;

import com.zalvafen.http.BaseApi;
import com.zalvafen.http.ResponseCallback;
import com.zalvafen.video.sxzg.beans.Response;

/**
 * 产品相关业务Api
 */
public interface ProductService extends BaseApi {

    public void queryProduct(final String param, String flag, ResponseCallback<Response> callback);

    public void queryProduct(final String token, ResponseCallback<Response> callback);

}
