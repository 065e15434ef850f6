package com.zalvafen.d.account;

import com.zalvafen.http.BaseApi;

/**
 * 账户相关接口
 */
public interface AccountApi extends BaseApi {

}
