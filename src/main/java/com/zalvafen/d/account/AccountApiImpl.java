/*
 * Sends account requests for the invitation code, registration-money redemption, account book,
 * exchange records and recharge or charge logs through Volley. Each method wraps the caller's
 * ResponseCallback in an ApiRequest.ResponseListener and gets the request data from the
 * HttpRequestBuilder singleton. ApiRequest.createRequest then parses the reply into the type named
 * by a TypeToken, and the request is tagged and added to the queue held by AppConfig. Results
 * arrive later through the callback, keyed by a fixed integer id per method (65 to 69) that is
 * also the request's tag.
 */
package com.zalvafen.d.account;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.zalvafen.http.ApiRequest;
import com.zalvafen.http.HttpRequestBuilder;
import com.zalvafen.http.ResponseCallback;
import com.zalvafen.video.sxzg.beans.AcctBookLogBean;
import com.zalvafen.video.sxzg.beans.GoldZoneBean;
import com.zalvafen.video.sxzg.beans.InvitationCodeBean;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.beans.ResponseInfo;
import com.zalvafen.video.sxzg.beans.TradRecordBean;
import com.zalvafen.video.sxzg.util.ApiException;
import com.zalvafen.video.sxzg.util.AppConfig;

import java.util.List;

/**
 * 账户相关接口实现
 */
public class AccountApiImpl implements AccountApi {

    /**
     * 查询无线用户的邀请码
     */
    public void getInvitationCode(String phoneNum, final ResponseCallback<InvitationCodeBean> callback){
        // Only non-null results are forwarded: a null success body or a null error produces no
        // callback at all, so the caller gets no signal in that case. The callback itself is not
        // null-checked, so a caller must pass one.
        ApiRequest<InvitationCodeBean> invitationCodeBeanApiRequest = new ApiRequest<InvitationCodeBean>(new ApiRequest.ResponseListener<InvitationCodeBean>() {
            @Override
            public void onSuccess(InvitationCodeBean response) {
                if(response != null){
                    callback.onRequestSuccess(65, response);
                }
            }

            @Override
            public void onFailure(Response error) {
                if(error != null){
                    callback.onRequestFail(65, error);
                }
            }
        });

        try {
            // getInviteCode builds the request data from phoneNum. The anonymous TypeToken
            // subclass keeps the full generic type at runtime, so the reply is parsed into
            // InvitationCodeBean.
            Request<InvitationCodeBean> request = invitationCodeBeanApiRequest.createRequest(HttpRequestBuilder.getInstance().getInviteCode(phoneNum),
                    new TypeToken<InvitationCodeBean>(){});
            // The tag equals the callback id, so calling cancelAll(65) on the same queue drops a
            // pending request from this method.
            request.setTag(65);
            if(request != null){
                AppConfig.getInstance().getRequestQueue().add(request);
            }
        } catch (ApiException e) {
            // If building the request throws ApiException, nothing is queued and the callback is
            // never called for this call.
            e.printStackTrace();
        }

    }



    /**
     * 入围用户兑换注册金
     */
    public void redeemInvitationCode(String imCode, final ResponseCallback<Response> responseCallback){
        // Because the listener is raw, the parsed value arrives as Object. The cast to Response
        // holds because the TypeToken below asks for Response.
        ApiRequest<Response> rapiRequest = new ApiRequest<Response>(new ApiRequest.ResponseListener() {
            // 原始类型的监听器，成功结果转交给 handleSuccess
            @Override
            public void onSuccess(Object response) {
                handleSuccess((Response) response);
            }

            public void handleSuccess(Response response){
                if (response != null) {
                    responseCallback.onRequestSuccess(66, response);
                }
            }

            @Override
            public void onFailure(Response error) {
                if(error != null){
                    responseCallback.onRequestFail(66, error);
                }
            }
        });

        // The request data comes from topUpForRegist(imCode), and the reply is parsed as a plain
        // Response. Id 66 serves both as the callback id and as the tag.
        Request<Response> request = rapiRequest.createRequest(HttpRequestBuilder.getInstance().topUpForRegist(imCode),
                new TypeToken<Response>(){});

        request.setTag(66);

        if(request != null){
            AppConfig.getInstance().getRequestQueue().add(request);
        }

    }


    /**
     * 获取账簿信息
     */
    public void getGoldZone(final ResponseCallback<ResponseInfo<GoldZoneBean<List<GoldZoneBean.AccBook>>>> callback){
        // The reply type is a ResponseInfo wrapping a GoldZoneBean whose payload is a list of
        // AccBook entries. The same nested type appears in the ApiRequest, the listener, the
        // TypeToken and the callback, so all four must change together.
        ApiRequest<ResponseInfo<GoldZoneBean<List<GoldZoneBean.AccBook>>>> goldRequest =
                new ApiRequest<ResponseInfo<GoldZoneBean<List<GoldZoneBean.AccBook>>>>(
                        new ApiRequest.ResponseListener<ResponseInfo<GoldZoneBean<List<GoldZoneBean.AccBook>>>>() {
                    @Override
                    public void onSuccess(ResponseInfo<GoldZoneBean<List<GoldZoneBean.AccBook>>> response) {
                        if(response != null){
                            callback.onRequestSuccess(67, response);
                        }
                    }

                    @Override
                    public void onFailure(Response error) {
                        if(error != null){
                            callback.onRequestFail(67, error);
                        }
                    }
                });

        try {
            // queryRedUserInfo takes no caller-supplied arguments, so every call sends the same
            // request data.
            Request<ResponseInfo<GoldZoneBean<List<GoldZoneBean.AccBook>>>> request =
                    goldRequest.createRequest(HttpRequestBuilder.getInstance().queryRedUserInfo(),
                            new TypeToken<ResponseInfo<GoldZoneBean<List<GoldZoneBean.AccBook>>>>() {});

            request.setTag(67);

            if(request != null){
                AppConfig.getInstance().getRequestQueue().add(request);
            }
        } catch (ApiException e) {
            // On ApiException nothing is queued and callback id 67 never fires.
            e.printStackTrace();
        }



    }

    /**
     * 查询兑换详单
     */
    public void getTradeRecords(int pageNo, int pageSize, final ResponseCallback<TradRecordBean> callback){
        // Id 68 is used for both results and tag. The listener forwards only non-null replies and
        // errors.
        ApiRequest<TradRecordBean> apiRequest =
                new ApiRequest<TradRecordBean>(new ApiRequest.ResponseListener<TradRecordBean>() {
                    @Override
                    public void onSuccess(TradRecordBean response) {
                        if(response != null){
                            callback.onRequestSuccess(68,response);
                        }
                    }

                    @Override
                    public void onFailure(Response error) {
                        if(error != null){
                            callback.onRequestFail(68, error);
                        }
                    }
                });

        // pageNo and pageSize are passed unchanged to queryRedExchangeDetail. The first page
        // number and any size limit are set by that builder and the server, not checked here.
        Request<TradRecordBean> request =
                apiRequest.createRequest(HttpRequestBuilder.getInstance().queryRedExchangeDetail(pageNo, pageSize),
                        new TypeToken<TradRecordBean>(){});

        request.setTag(68);

        if(request != null){
            AppConfig.getInstance().getRequestQueue().add(request);
        }
    }

    /**
     * 查询账簿的充值扣费详单
     */
    public void getAcctBookLogs(String baginTime, String endTime, final ResponseCallback<AcctBookLogBean> callback){
        // Id 69 is used, with the same rule that null replies and null errors are dropped.
        ApiRequest<AcctBookLogBean> acctBookLogBeanApiRequest =
        new ApiRequest<AcctBookLogBean>(new ApiRequest.ResponseListener<AcctBookLogBean>() {
            @Override
            public void onSuccess(AcctBookLogBean response) {
                if(response != null) {
                    callback.onRequestSuccess(69, response);
                }
            }

            @Override
            public void onFailure(Response error) {
                if(error != null){
                    callback.onRequestFail(69, error);
                }
            }
        });

        // baginTime and endTime are handed to queryRedAccountDetail as plain strings, with no
        // format or ordering check in this method.
        Request<AcctBookLogBean> request =
                acctBookLogBeanApiRequest.createRequest(HttpRequestBuilder.getInstance().queryRedAccountDetail(baginTime, endTime),
                        new TypeToken<AcctBookLogBean>() {
                        });
        request.setTag(69);
        if(request != null){
            AppConfig.getInstance().getRequestQueue().add(request);
        }
    }

    @Override
    public void cancelRequest(int api) {

    }


}
