/*
 * Acts as the entry point of the auth and payment SDK. It sends an order down one of three payment
 * paths, stores the user token in SharedPreferences, and wraps the auth HTTP calls. Most payment
 * paths first put the OrderEntity into a static holder, which the asynchronous tasks then read
 * back. The HTTP wrappers never throw: an SdkException or a JSON error is turned into a JSON
 * string of the form {"code":...,"msg":...}. That way callers always parse one result format.
 */
package com.zalvafen.sdk_auth_ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.zalvafen.sdk_auth_ui.api.AuthRequestBuilder;
import com.zalvafen.sdk_auth_ui.auth.EmpPayManager;
import com.zalvafen.sdk_auth_ui.bean.OrderEntity;
import com.zalvafen.sdk_auth_ui.receiver.SMSBroadcastReceiver;
import com.zalvafen.sdk_auth_ui.task.SmsSubscribeTask;
import com.zalvafen.sdk_auth_ui.task.StreamingSubscribeTask;
import com.zalvafen.sdk_auth_ui.utils.SdkException;
import com.zalvafen.sdk_auth_ui.utils.SmsUtils;
import com.zalvafen.sdk_auth_ui.utils.SpUtils;
import com.zalvafen.sdk_auth_ui.utils.ULog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TysxOA {
    
    /**
     * 支付
     */
    public void order(Context context, OrderEntity entity, final OnOrderListener orderListener, final OnSecondConfirmListener secondConfirmListener) {
        // A null entity or an empty paymode shows a toast and starts nothing. The toast text
        // depends on which of the two checks failed.
        if (entity == null || TextUtils.isEmpty(entity.paymode)) {
            Toast.makeText(context, entity == null ? "OrderEntity 不能为空": "orderEntity.payChannel 不能为空", Toast.LENGTH_SHORT).show();
            return ;
        }
        // paymode "1" orders directly, "2" orders by SMS and "3" uses the OA flow. Any other value
        // falls through every branch and returns silently without a callback.
        if("1".equals(entity.paymode)){
            orderByDirect(context,entity,orderListener);
        }else if("2".equals(entity.paymode)){
            // The second-confirm listener is stored statically on the receiver before the SMS task
            // starts, so it is already set when that receiver runs.
            SMSBroadcastReceiver.setSecondConfirmListener(secondConfirmListener);
            orderBySms(context, entity,orderListener);
        }else if("3".equals(entity.paymode)){
            // The entity is stored statically even though orderByOa receives only its separate
            // fields.
            OrderEntity.setEntity(entity);
            orderByOa(context, entity.url, entity.appId, entity.appSecret, entity.devId, entity.payCode,orderListener);
        }
    }
    
    private void orderBySms(Context context, OrderEntity entity,OnOrderListener orderListener) {
        // The checks run in order, and the first one that fails shows a toast and returns, so no
        // SMS is sent. The order is: local-network user, then SMS content, then the uplink and
        // downlink numbers.
        if (!SmsUtils.isLocalUser(context)) {
            Toast.makeText(context, "非本网用户", Toast.LENGTH_SHORT).show();
            return ;
        }
        if (TextUtils.isEmpty(entity.smsContent)) {
            Toast.makeText(context, "短信内容 不能为空", Toast.LENGTH_SHORT).show();
            return ;
        }
        if (TextUtils.isEmpty(entity.smsUpCode)) {
            Toast.makeText(context, "上行号码 不能为空", Toast.LENGTH_SHORT).show();
            return ;
        }
        if (TextUtils.isEmpty(entity.smsDownCode)) {
            Toast.makeText(context, "下行号码 不能为空", Toast.LENGTH_SHORT).show();
            return ;
        }
        OrderEntity.setEntity(entity);
        // The task receives the entity that was just stored in the static holder, read back
        // through getOrderEntity.
        new SmsSubscribeTask(context,orderListener).execute(OrderEntity.getOrderEntity());
    }
    
    private void orderByOa(Context context, String url, String appId, String appSecret, String devId, String payCode,OnOrderListener orderListener) {
        // The context is cast to Activity, so this path fails with a ClassCastException when given
        // a non-Activity context. The result comes back through OrderCallback, not a return value.
        new EmpPayManager((Activity) context).startAuth(url, appId, appSecret, devId, payCode, new OrderCallback(this, context, orderListener));
    }

    private void orderByDirect(Context context, OrderEntity entity, OnOrderListener orderListener){
        OrderEntity.setEntity(entity);
        new StreamingSubscribeTask(context, orderListener, true).execute(OrderEntity.getOrderEntity());
    }
    /**
     * 保存用户token到SharedPreferences
     */
    public void setUserToken(Context context, String token){
        // A null token is stored as an empty string, so the stored value is never null.
        SpUtils.saveToken(context, TextUtils.isEmpty(token) ? "" : token);
    }
    
    /**
     * 这是其他 http 接口的请求
     */
    public String getUrl(Context context, String baseUrl, String ac, String f, String devid, String appId, String appKey, List pairs) {
        String result = "";
        try {
            result = new AuthRequestBuilder().sendCustomRequest(context, baseUrl, ac, f, devid, appId, appKey, pairs);
        } catch (SdkException e1) {
            // The error is packed into the same {"code","msg"} shape the server replies use, so
            // callers handle failures without catching exceptions.
            result = "{\"code\":" + e1.getCode() + ",\"msg\":\"" + e1.getMessage() + "\"}";
        } 
        return result;
    }
    
    public String loading(Context context, String baseUrl, String imsi, String appId, String appKey, String channelID){
        String loadingResult = "";
        AuthRequestBuilder builder = new AuthRequestBuilder();
        try {
            String jsonResult = builder.mobileLoginV2(context, baseUrl, imsi, appId, appKey, channelID);
            // the raw result carries the token, so it is not logged
            ULog.i("loading jsonResult received");
            JSONObject jobj = new JSONObject(jsonResult);
            // getString throws JSONException when "token" is absent, and that produces a code -1
            // result. The token is saved and then removed from the returned JSON. For example,
            // {"code":0,"token":"t"} is returned as {"code":0}.
            String token = jobj.getString("token");
            //保存token
            SpUtils.saveToken(context, TextUtils.isEmpty(token) ? "" : token);
            jobj.remove("token");
            loadingResult = jobj.toString();
        } catch (SdkException e) {
            loadingResult = "{\"code\":" + e.getCode() + ",\"msg\":\"" + e.getMessage() + "\"}";
        } catch (JSONException je){
            loadingResult = "{\"code\":-1,\"msg\":\"" + je.getMessage() + "\"}";
        }
        // This logs the result only after the token has been removed from it.
        ULog.i("loadingResult: " + loadingResult);
        return loadingResult;
    }
    
    public void login(Context context, String baseUrl, String devid, String appId, String appKey, OnLoginListener mReceiver){
        // login and modifyUserPwd both open an AuthDialog with the same arguments. They differ
        // only in the listener type passed to show.
        AuthDialog pd = new AuthDialog();
        pd.show(context, baseUrl, devid, appId, appKey, mReceiver);
    }
    
    public String logout(Context context, String baseUrl, String devid, String appId, String appKey){
        String logoutResult = "";
        AuthRequestBuilder builder = new AuthRequestBuilder();
        try {
            String jsonResult = builder.userLogout(context, baseUrl, devid, appId, appKey);
            ULog.i("logout jsonResult: " + jsonResult);
            logoutResult = jsonResult;
        } catch (SdkException e) {
            logoutResult = "{\"code\":" + e.getCode() + ",\"msg\":\"" + e.getMessage() + "\"}";
        } 
        ULog.i("logoutResult: " + logoutResult);
        return logoutResult;
    }
    
    public void modifyUserPwd(Context context, String baseUrl, String devid, String appId, String appKey, OnModifyListener mReceiver){
        AuthDialog pd = new AuthDialog();
        pd.show(context, baseUrl, devid, appId, appKey, mReceiver);
    }
    
    public void setTysxOALogStatu(boolean debug) {
    }
}
