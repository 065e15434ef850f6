/*
 * Declares the user account operations. Each one reports asynchronously through a ResponseCallback
 * instead of returning a value, and each can be cancelled through the inherited cancelRequest.
 */
package com.zalvafen.http.user;

import com.zalvafen.http.BaseApi;
import com.zalvafen.http.ResponseCallback;
import com.zalvafen.video.sxzg.beans.BaseEntity;
import com.zalvafen.video.sxzg.beans.RegisterBean;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.beans.SmsRegConfigItem;
import com.zalvafen.video.sxzg.beans.UserBean;

/**
 * 用户相关服务
 * <p> 把用户登录，登出，注册等一系列的服务封装在该接口里。
 */
public interface UserService extends BaseApi {

    void loadUser(ResponseCallback<UserBean> callback);

    void register(String phone, String pwd, ResponseCallback<RegisterBean> callback);

    void logout(ResponseCallback<Void> callback);

    /**
     * The raw Response type itself is the success result here.
     */
    void checkAuth(ResponseCallback<Response> callback);

    void loginByPassword(String username, String password, ResponseCallback<UserBean> callback);

    void loadSmsRegConfig(ResponseCallback<BaseEntity<SmsRegConfigItem>> callback);

    /**
     * The user comes wrapped in BaseEntity here, unlike loadUser, which yields a bare UserBean.
     */
    void loadUserDetail(ResponseCallback<BaseEntity<UserBean>> callback);

}
