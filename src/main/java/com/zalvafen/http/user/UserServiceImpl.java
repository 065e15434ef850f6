/*
 * Implements the user operations on the same shared Volley queue as the channel loaders: wrap the
 * callback in an ApiRequest listener, build a request from a HttpRequestBuilder URL and a Gson
 * TypeToken, tag it, and queue it. Tags double as the request ids given to the callback and as the
 * keys cancelRequest uses. The two login methods do more than forward the result. Before notifying
 * the callback, they write the user, the login flag, the uid and the credentials into AppConfig
 * and through CommonUtils, so later code sees the logged-in state.
 */
package com.zalvafen.http.user;

import android.text.TextUtils;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.zalvafen.http.ApiRequest;
import com.zalvafen.http.HttpRequestBuilder;
import com.zalvafen.http.ResponseCallback;
import com.zalvafen.video.sxzg.beans.BaseEntity;
import com.zalvafen.video.sxzg.beans.RegisterBean;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.beans.SmsRegConfigItem;
import com.zalvafen.video.sxzg.beans.UserBean;
import com.zalvafen.video.sxzg.util.ApiException;
import com.zalvafen.video.sxzg.util.AppConfig;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.ViewStateHelper;

public class UserServiceImpl implements UserService {

    @Override
    public void loadUser(final ResponseCallback<UserBean> callback) {
        ApiRequest<UserBean> req = new ApiRequest<UserBean>(new ApiRequest.ResponseListener<UserBean>() {

            @Override
            public void onSuccess(UserBean result) {
                // A null result is dropped without notifying the callback, which stays waiting on
                // id 21.
                if(result!=null){
                    callback.onRequestSuccess(21,result);
                }
            }

            /**
             * 请求失败
             * @param result
             */
            @Override
            public void onFailure(Response result) {
                if(result!=null){
                    callback.onRequestFail(21,result);
                }
            }

        });
        // The URL is built from the Context held by ViewStateHelper.
        Request qr = req.createRequest(HttpRequestBuilder.getInstance().getUserInfoPath(ViewStateHelper.getInstance().getContext()),new TypeToken<UserBean>(){});
        qr.setTag(21);
        AppConfig.getInstance().getRequestQueue().add(qr);
    }

    /**
     * 账号密码登录
     * @param phone
     * @param password
     * @param callback
     */
    @Override
    public void loginByPassword(final String phone,
            final String password, final ResponseCallback<UserBean> callback) {
        ApiRequest<UserBean> req = new ApiRequest<UserBean>(new ApiRequest.ResponseListener<UserBean>() {

            @Override
            public void onSuccess(UserBean result) {
                if(result!=null){
                    // All of these saves run before the callback fires, so code reacting to id 77
                    // already sees the logged-in state in AppConfig.
                    CommonUtils.saveNickName(ViewStateHelper.getInstance().getContext(), result.getNickName());
                    AppConfig.getInstance().setLoggedIn(true);
                    // When the response nests the user under info, that inner object becomes the
                    // current user; otherwise the top-level result is stored.
                    if(result.getInfo()!=null){
                        AppConfig.getInstance().setUser(result.getInfo());
                    }else{
                        AppConfig.getInstance().setUser(result);
                    }
                    CommonUtils.saveLoginState(ViewStateHelper.getInstance().getContext(), true);
                    String uid = result.getUid();
                    // The uid falls back to the nested one only when the top-level uid is null or
                    // empty. For example, uid null with info uid "u1" yields "u1".
                    if(TextUtils.isEmpty(uid)&&result.getInfo()!=null){
                        uid = result.getInfo().getUid();
                    }
                    // The same uid is stored as the refresh token and persisted by saveUid.
                    AppConfig.getInstance().setRefreshToken(uid);
                    CommonUtils.saveUid(ViewStateHelper.getInstance().getContext(), uid);
                    CommonUtils.saveUsername(ViewStateHelper.getInstance().getContext(), phone);
                    CommonUtils.savePassword(ViewStateHelper.getInstance().getContext(), password);
                    callback.onRequestSuccess(77,result);
                }
            }

            /**
             * 请求失败
             * @param result
             */
            @Override
            public void onFailure(Response result) {
                if(result!=null){
                    callback.onRequestFail(77,result);
                }
            }

        });
        // The credentials go straight to getPasswordLoginPath, which decides how they appear in
        // the request.
        Request qr = req.createRequest(HttpRequestBuilder.getInstance().getPasswordLoginPath(phone, password),new TypeToken<UserBean>(){});
        qr.setTag(77);
        AppConfig.getInstance().getRequestQueue().add(qr);
    }

    /**
     * 手机登录
     * @param phone
     * @param password
     * @param callback
     */
    public void login(final String phone,
            final String password, final ResponseCallback<UserBean> callback) {
        // Not declared in UserService, so it is reachable only through a UserServiceImpl
        // reference. Unlike the other methods, callback may be null throughout, so every use is
        // guarded. onPreRequest(10) fires before the request is built.
        if(callback!=null){
            callback.onPreRequest(10);
        }
        ApiRequest<UserBean> req = new ApiRequest<UserBean>(new ApiRequest.ResponseListener<UserBean>() {

            @Override
            public void onSuccess(UserBean result) {
                if(result!=null){
                    CommonUtils.saveUsername(ViewStateHelper.getInstance().getContext(), phone);
                    CommonUtils.savePassword(ViewStateHelper.getInstance().getContext(), password);
                    CommonUtils.saveNickName(ViewStateHelper.getInstance().getContext(), result.getNickName());
                    AppConfig.getInstance().setLoggedIn(true);
                    if(result.getInfo()!=null){
                        // The login phone is copied into the nested info before it becomes the
                        // current user, which loginByPassword does not do.
                        result.getInfo().setPhone(phone);
                        AppConfig.getInstance().setUser(result.getInfo());
                    }else{
                        AppConfig.getInstance().setUser(result);
                    }
                    CommonUtils.saveLoginState(ViewStateHelper.getInstance().getContext(), true);
                    String uid = result.getUid();
                    if(TextUtils.isEmpty(uid)&&result.getInfo()!=null){
                        uid = result.getInfo().getUid();
                    }
                    AppConfig.getInstance().setRefreshToken(uid);
                    CommonUtils.saveUid(ViewStateHelper.getInstance().getContext(), uid);
                }
                // The success callback runs even when result is null, and the failure callback
                // below also runs with a null response.
                if(callback!=null){
                    callback.onRequestSuccess(10,result);
                }
            }

            /**
             * 请求失败
             * @param result
             */
            @Override
            public void onFailure(Response result) {
                if(callback!=null){
                    callback.onRequestFail(10,result);
                }
            }

        });
        Request qr;
        // An ApiException from building the path or request is only printed. In that case the
        // callback gets neither success nor failure after onPreRequest.
        try {
            qr = req.createRequest(HttpRequestBuilder.getInstance().getPhoneLoginPath(phone, password),new TypeToken<UserBean>(){});
            qr.setTag(10);
            AppConfig.getInstance().getRequestQueue().add(qr);
        } catch (ApiException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void cancelRequest(int seq) {
        // Matches by boxed Integer tag, so it reaches requests from either service that share the
        // number.
        AppConfig.getInstance().getRequestQueue().cancelAll(seq);
    }

    @Override
    public void logout(ResponseCallback<Void> callback) {

    }

    @Override
    public void checkAuth(final ResponseCallback<Response> callback) {

        // The listener's type argument is Response, so success and failure deliver the same class.
        ApiRequest<Response> req = new ApiRequest<Response>(new ApiRequest.ResponseListener<Response>() {
            @Override
            public void onSuccess(Response result) {
                handleResponse(result);
            }
            // handleResponse is a plain helper on the anonymous listener, called only from
            // onSuccess; it drops null results like the other methods.
            public void handleResponse(Response result) {
                if(result!=null){
                    callback.onRequestSuccess(43, result);
                }
            }


            @Override
            public void onFailure(Response response) {
                if (response != null) {
                    callback.onRequestFail(43, response);
                }
            }
        });
        Request qr;
        try {
            // The auth URL is derived from the current Context alone, with no per-call arguments.
            qr = req.createRequest(HttpRequestBuilder.getInstance().getAuthPath(ViewStateHelper.getInstance().getContext()),new TypeToken<Response>(){});
            qr.setTag(43);
            AppConfig.getInstance().getRequestQueue().add(qr);
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void register(final String phone, final String password,
            final ResponseCallback<RegisterBean> callback) {
        ApiRequest<RegisterBean> req = new ApiRequest<RegisterBean>(new ApiRequest.ResponseListener<RegisterBean>() {
            @Override
            public void onSuccess(RegisterBean result) {
                if(result!=null){
                    callback.onRequestSuccess(44, result);
                }
            }


            @Override
            public void onFailure(Response response) {
                if (response != null) {
                    callback.onRequestFail(44, response);
                }
            }
        });
        Request qr;
        try {
            // The fourth argument to getRegisterPath is always null here.
            qr = req.createRequest(HttpRequestBuilder.getInstance().getRegisterPath(ViewStateHelper.getInstance().getContext(),phone,password,null),new TypeToken<RegisterBean>(){});
            qr.setTag(44);
            AppConfig.getInstance().getRequestQueue().add(qr);
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadSmsRegConfig(
            final ResponseCallback<BaseEntity<SmsRegConfigItem>> callback) {
        ApiRequest<BaseEntity<SmsRegConfigItem>> req = new ApiRequest<BaseEntity<SmsRegConfigItem>>(new ApiRequest.ResponseListener<BaseEntity<SmsRegConfigItem>>() {

            @Override
            public void onSuccess(BaseEntity<SmsRegConfigItem> result) {
                if(result!=null){
                    callback.onRequestSuccess(46, result);
                }
            }


            @Override
            public void onFailure(Response response) {
                if (response != null) {
                    callback.onRequestFail(46, response);
                }
            }
        });
        Request qr;
        try {
            // The TypeToken wraps SmsRegConfigItem in BaseEntity, matching the callback type
            // declared in UserService.
            qr = req.createRequest(HttpRequestBuilder.getInstance().getSmsRegConfigPath(ViewStateHelper.getInstance().getContext()),new TypeToken<BaseEntity<SmsRegConfigItem>>(){});
            qr.setTag(46);
            AppConfig.getInstance().getRequestQueue().add(qr);
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadUserDetail(
            final ResponseCallback<BaseEntity<UserBean>> callback) {
        ApiRequest<BaseEntity<UserBean>> req = new ApiRequest<BaseEntity<UserBean>>(new ApiRequest.ResponseListener<BaseEntity<UserBean>>() {

            @Override
            public void onSuccess(BaseEntity<UserBean> result) {
                if(result!=null){
                    callback.onRequestSuccess(46, result);
                }
            }


            @Override
            public void onFailure(Response response) {
                if (response != null) {
                    callback.onRequestFail(46, response);
                }
            }
        });
        Request qr;
        try {
            // The Context-based path yields a UserBean inside BaseEntity, and the TypeToken must
            // match that shape for Gson.
            qr = req.createRequest(HttpRequestBuilder.getInstance().getUserDetailPath(ViewStateHelper.getInstance().getContext()),new TypeToken<BaseEntity<UserBean>>(){});
            qr.setTag(46);
            AppConfig.getInstance().getRequestQueue().add(qr);
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

}
