/*
 * Builds the parameter lists for login, registration, password, SMS and subscription requests,
 * signs them, and returns the response text from an HttpRequester. Each public method clears the
 * shared params list, adds its own fixed ac and f values, the request fields and the stored token
 * if there is one, then calls buildSignedParams. When an appKey is given, that step adds loginKey,
 * drops blank values, sorts the list, and appends time and sign. The finished list goes to the
 * requester together with the endpoint URL. Every call rebuilds the same list in place, so calls
 * on one instance must not overlap.
 */
package com.zalvafen.sdk_auth_ui.api;

import android.content.Context;
import android.text.TextUtils;

import com.zalvafen.sdk_auth_ui.config.SdkConfig;
import com.zalvafen.sdk_auth_ui.utils.SmsUtils;
import com.zalvafen.sdk_auth_ui.utils.SpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AuthRequestBuilder{
    public static final String TAG = AuthRequestBuilder.class.getName();

    private HttpRequester httpClient;
    /**
     * The single request under construction. Every public method clears and refills it, and
     * buildSignedParams edits it in place, so it only ever reflects the latest call.
     */
    private List params;
    /**
     * Sent as clienttype by every built-in request; sendCustomRequest does not add it.
     */
    private final String clientType = "3";
    /**
     * Sent as pcode by mobileLoginV2, passwordLogin, registerUser, initSdk and the three subscribe
     * methods, but not by the logout, SMS, custom or password-change requests.
     */
    private final String pcode = "4";
    // Function names that custom requests are not allowed to use.
    private final String[] reservedNames = {
            "mobilelogin",
            "userRegister",
            "modifyUserPwd",
            "TVlogin",
            "checkIMSI",
    };

    /**
     * Each builder gets its own empty parameter list; the requester comes from
     * HttpRequester.getInstance().
     */
    public AuthRequestBuilder (){
        httpClient = HttpRequester.getInstance();
        params = new ArrayList<NameValuePair>();
    }

    /**
     * Returns an error message if the function name or any pair name contains a reserved name, or
     * null when the request may go ahead. Only names are checked, never values.
     */
    private String findDefinedFunction(String functionName, List pairs){
        if (!TextUtils.isEmpty(functionName)){
            for (String key : reservedNames){
                // The match is a case-sensitive substring test. For example, "mobilelogin_v2"
                // contains "mobilelogin" and is rejected, but "TVLogin" does not match "TVlogin".
                if (functionName.contains(key)){
                    return "function "+functionName + " has been defined. ";
                }
            }
        }
        // The pairs list is always iterated, so a null list throws here before any request is
        // built.
        Iterator it = pairs.iterator();
        while (it.hasNext()){
            NameValuePair pair = (NameValuePair)it.next();
            for (String key : reservedNames){
                if (pair.getName().contains(key)){
                    return "function "+pair.getName() + " has been defined. ";
                }
            }
        }
        return null;
    }

    /**
     * Signs the current params in place and returns that same list. Callers ignore the return
     * value and keep using the field.
     */
    private List buildSignedParams(String appId, String appKey){
        // With an empty or null appKey the list is returned as built: no loginKey, time or sign is
        // added, and blank values are not removed.
        if (TextUtils.isEmpty(appKey)){
            return params;
        }

        String timeParam = SmsUtils.getTimestamp();

        String loginKey;
        if (!TextUtils.isEmpty(appKey)) {
            // The key is the appKey, appId and timestamp joined by the literal "1". For example,
            // appKey "K", appId "A" and time "T" give "K1A1T" before it is digested.
            loginKey = appKey + "1" + appId + "1" + timeParam;
            loginKey = SmsUtils.digest(loginKey);
            // loginKey is added before filtering and sorting, so it becomes part of the signed
            // string.
            params.add(new BasicNameValuePair("loginKey", loginKey));
        }

        // Drop empty or blank parameters before signing.
        for (int i = params.size() - 1; i > -1 ; i--){
            // The loop runs backwards so that removing an entry does not shift the positions still
            // to be visited.
            NameValuePair pair = (NameValuePair)params.get(i);
            // A null value counts as empty. A null appId, devid or token value is therefore
            // dropped here instead of being sent.
            if (TextUtils.isEmpty(pair.getValue())
                    || (!TextUtils.isEmpty(pair.getValue()) && TextUtils.isEmpty(pair.getValue().trim()))){
                params.remove(pair);
            }
        }

        // Sorting makes the joined string follow the comparator's order instead of the order in
        // which each method added its fields.
        Collections.sort(params, new ParamComparator(this));

        StringBuffer preEncodeStr = new StringBuffer();

        // The signed text is the joined parameters, then "&time=" with the timestamp, then "&" and
        // the appKey. For example, joined text "X", time "T" and key "K" give "X&time=T&K".
        preEncodeStr.append(SmsUtils.joinParams(params, false))
                .append("&")
                .append("time")
                .append("=")
                .append(timeParam)
                .append("&")
                .append(appKey);
        // The same timestamp string feeds both loginKey and sign, so both refer to one moment.
        String sign = SmsUtils.digest(preEncodeStr.toString());

        // time and sign are added only after the digest, so neither is part of the joined
        // parameters. time is covered only through the explicit "&time=" segment.
        params.add(new BasicNameValuePair("time", timeParam));
        params.add(new BasicNameValuePair("sign", sign));
        return params;
    }

    /**
     * Logs out using the stored token. The imsi argument is sent as devid, and no pcode is sent.
     */
    public String userLogout(Context ctx, String baseUrl, String imsi, String appId, String appKey){
        params.clear();

        params.add(new BasicNameValuePair("ac", "login"));
        params.add(new BasicNameValuePair("f", "userloginout"));
        params.add(new BasicNameValuePair("clienttype", clientType));
        String token = SpUtils.getToken(ctx);
        if (!TextUtils.isEmpty(token)){
            params.add(new BasicNameValuePair("token",token));
        }
        params.add(new BasicNameValuePair("appid", appId));
        params.add(new BasicNameValuePair("devid", imsi));

        buildSignedParams(appId, appKey);

        return httpClient.fetchText(baseUrl+ "/Internet", params);
    }

    /**
     * The only method that sends device details (terminal, screen size, device IMSI, OS and app
     * version). It goes through requestText with the extra 2000 and 5000 arguments instead of
     * fetchText.
     */
    public String mobileLoginV2(Context ctx, String baseUrl, String imsi, String appId, String appKey, String channelID){
        params.clear();

        params.add(new BasicNameValuePair("ac", "login"));
        params.add(new BasicNameValuePair("f", "mobilelogin_v2"));
        params.add(new BasicNameValuePair("terminal", SmsUtils.getTerminal()));
        // Sent as width*height, for example "1080*1920".
        params.add(new BasicNameValuePair("resolution", SmsUtils.getScreenWidth(ctx)
                +"*"+SmsUtils.getScreenHeight(ctx)));
        // Read from the device itself, separately from the imsi argument, which is sent as devid.
        params.add(new BasicNameValuePair("imsiid", SmsUtils.getImsi(ctx)));
        params.add(new BasicNameValuePair("os", SmsUtils.getOsVersion()));
        params.add(new BasicNameValuePair("ver", SmsUtils.getAppVersion(ctx)));
        params.add(new BasicNameValuePair("clienttype", clientType));
        if (!TextUtils.isEmpty(channelID)){
            params.add(new BasicNameValuePair("channelID", channelID));
        }
        params.add(new BasicNameValuePair("pcode", pcode));
        params.add(new BasicNameValuePair("appid", appId));
        params.add(new BasicNameValuePair("devid", imsi));


        buildSignedParams(appId, appKey);

        return httpClient.requestText(baseUrl+ "/Internet", params, 2000, 5000);
    }

    /**
     * The account name and password are sent as uname and upass, together with any stored token.
     */
    public String passwordLogin(Context ctx, String baseUrl, String devid, String appId, String appKey, String name, String pass){
        params.clear();

        params.add(new BasicNameValuePair("ac", "login"));
        params.add(new BasicNameValuePair("f", "userlogin"));
        String token = SpUtils.getToken(ctx);
        if (!TextUtils.isEmpty(token)){
            params.add(new BasicNameValuePair("token",token));
        }
        params.add(new BasicNameValuePair("clienttype", clientType));
        params.add(new BasicNameValuePair("pcode",pcode));
        params.add(new BasicNameValuePair("uname", name));
        params.add(new BasicNameValuePair("upass",pass));
        params.add(new BasicNameValuePair("appid", appId));
        params.add(new BasicNameValuePair("devid", devid));

        buildSignedParams(appId, appKey);

        return httpClient.fetchText(baseUrl+ "/Internet", params);
    }

    /**
     * One of the three requests sent to the /Live path instead of /Internet. The SMS code is sent
     * as checkNo.
     */
    public String registerUser(Context ctx, String baseUrl, String devid, String appId, String appKey, String name, String pass, String smsCode){
        params.clear();

        params.add(new BasicNameValuePair("ac", "user"));
        params.add(new BasicNameValuePair("f", "userRegister"));
        String token = SpUtils.getToken(ctx);
        if (!TextUtils.isEmpty(token)){
            params.add(new BasicNameValuePair("token",token));
        }
        params.add(new BasicNameValuePair("clienttype", clientType));
        params.add(new BasicNameValuePair("accountNo", name));
        params.add(new BasicNameValuePair("password",pass));
        params.add(new BasicNameValuePair("checkNo",smsCode));
        params.add(new BasicNameValuePair("pcode", pcode));
        params.add(new BasicNameValuePair("appid", appId));
        params.add(new BasicNameValuePair("devid", devid));

        buildSignedParams(appId, appKey);

        return httpClient.fetchText(baseUrl+ "/Live", params);
    }

    /**
     * Identical to subscribe and subscribeEmployee except for the f value pgwTempSub. The price
     * argument is sent as purchaseType.
     */
    public String subscribePgw(Context ctx, String baseUrl, String devid, String appId, String appKey, String servid, String contentId, String price, String channelID){
        params.clear();

        params.add(new BasicNameValuePair("ac", "user"));
        params.add(new BasicNameValuePair("f", "pgwTempSub"));
        String token = SpUtils.getToken(ctx);
        if (!TextUtils.isEmpty(token)){
            params.add(new BasicNameValuePair("token",token));
        }
        params.add(new BasicNameValuePair("productId", servid));
        params.add(new BasicNameValuePair("contentId", contentId));
        params.add(new BasicNameValuePair("clienttype", clientType));
        params.add(new BasicNameValuePair("pcode",pcode));
        params.add(new BasicNameValuePair("purchaseType",price));
        // ccg is always "1" in the three subscribe requests.
        params.add(new BasicNameValuePair("ccg","1"));
        // Unlike the SMS and password requests, this channelID comes from the argument, not from
        // SdkConfig, and is left out when empty.
        if (!TextUtils.isEmpty(channelID)){
            params.add(new BasicNameValuePair("channelID",channelID));
        }
        params.add(new BasicNameValuePair("appid", appId));
        params.add(new BasicNameValuePair("devid", devid));

        buildSignedParams(appId, appKey);

        return httpClient.fetchText(baseUrl+ "/Internet", params);
    }

    /**
     * Lets callers send their own ac, f and pairs, provided neither f nor any pair name contains a
     * reserved name.
     */
    public String sendCustomRequest(Context ctx, String baseUrl, String ac, String f, String devid, String appId, String appKey, List pairs){
        String errorMsg = findDefinedFunction(f, pairs);
        if (errorMsg != null){
            // On rejection it returns before params.clear(), so nothing is built or sent and the
            // list keeps the previous call's contents.
            return "{\"code\":-1 ,\"msg\":\""+errorMsg+"\"}";
        }
        params.clear();
        String token = SpUtils.getToken(ctx);
        if (!TextUtils.isEmpty(token)){
            params.add(new BasicNameValuePair("token",token));
        }
        // Caller pairs come after the token and are not checked for duplicates, so a pair named ac
        // or f can appear alongside the ones added below.
        params.addAll(pairs);
        // ac, f, devid and appid are each added only when non-empty. No clienttype or pcode is
        // added.
        if (!TextUtils.isEmpty(ac)){
            params.add(new BasicNameValuePair("ac",ac));
        }
        if (!TextUtils.isEmpty(f)){
            params.add(new BasicNameValuePair("f",f));
        }
        if (!TextUtils.isEmpty(devid)){
            params.add(new BasicNameValuePair("devid", devid));
        }
        if(!TextUtils.isEmpty(appId)){
            params.add(new BasicNameValuePair("appid", appId));
        }

        buildSignedParams(appId, appKey);

        // Unlike the other methods, the result comes from appendQuery on the bare baseUrl; no
        // /Internet or /Live path is added.
        return httpClient.appendQuery(baseUrl, params);
    }

    /**
     * Sends the basic identity fields (token, clienttype, pcode, appid, devid) under f=initialSDK.
     */
    public String initSdk(Context ctx, String baseUrl, String appId, String appKey, String devid){
        params.clear();

        params.add(new BasicNameValuePair("ac", "login"));
        params.add(new BasicNameValuePair("f", "initialSDK"));
        String token = SpUtils.getToken(ctx);
        if (!TextUtils.isEmpty(token)){
            params.add(new BasicNameValuePair("token",token));
        }
        params.add(new BasicNameValuePair("clienttype", clientType));
        params.add(new BasicNameValuePair("pcode",pcode));
        params.add(new BasicNameValuePair("appid", appId));
        params.add(new BasicNameValuePair("devid", devid));

        buildSignedParams(appId, appKey);

        return httpClient.fetchText(baseUrl+ "/Internet", params);
    }

    /**
     * The phone argument is sent under the name smsContent, and channelID always comes from
     * SdkConfig.channelId.
     */
    public String requestSmsCode(Context ctx, String baseUrl, String devid, String appId, String appKey, String phone){
        params.clear();

        params.add(new BasicNameValuePair("ac", "subScribe"));
        params.add(new BasicNameValuePair("f", "getSmsConfirmCode"));
        params.add(new BasicNameValuePair("appid", appId));
        params.add(new BasicNameValuePair("devid", devid));
        params.add(new BasicNameValuePair("channelID", SdkConfig.channelId));
        params.add(new BasicNameValuePair("clienttype", clientType));
        String token = SpUtils.getToken(ctx);
        if (!TextUtils.isEmpty(token)){
            params.add(new BasicNameValuePair("token",token));
        }
        params.add(new BasicNameValuePair("smsContent", phone));

        buildSignedParams(appId, appKey);

        return httpClient.fetchText(baseUrl+ "/Internet", params);
    }

    /**
     * The old password is sent as password and the new one as newPassword, to the /Live path.
     */
    public String modifyPassword(Context ctx, String baseUrl, String devid, String appId, String appKey, String oldPass, String newPass){
        params.clear();

        params.add(new BasicNameValuePair("ac", "user"));
        params.add(new BasicNameValuePair("f", "modifyUserPwd"));
        String token = SpUtils.getToken(ctx);
        if (!TextUtils.isEmpty(token)){
            params.add(new BasicNameValuePair("token",token));
        }
        params.add(new BasicNameValuePair("clienttype", clientType));
        params.add(new BasicNameValuePair("newPassword", newPass));
        params.add(new BasicNameValuePair("password", oldPass));
        params.add(new BasicNameValuePair("channelID", SdkConfig.channelId));
        params.add(new BasicNameValuePair("appid", appId));
        params.add(new BasicNameValuePair("devid", devid));

        buildSignedParams(appId, appKey);

        return httpClient.fetchText(baseUrl+ "/Live", params);
    }

    /**
     * Needs no old password; the account name, the SMS code as checkNo and the new password go to
     * /Live.
     */
    public String resetPassword(Context ctx, String baseUrl, String devid, String appId, String appKey, String name, String newPass, String smsCode){
        params.clear();

        params.add(new BasicNameValuePair("ac", "user"));
        params.add(new BasicNameValuePair("f", "resetUserPwd"));
        params.add(new BasicNameValuePair("clienttype", clientType));
        params.add(new BasicNameValuePair("channelID", SdkConfig.channelId));
        String token = SpUtils.getToken(ctx);
        if (!TextUtils.isEmpty(token)){
            params.add(new BasicNameValuePair("token",token));
        }
        params.add(new BasicNameValuePair("accountNo", name));
        params.add(new BasicNameValuePair("checkNo", smsCode));
        params.add(new BasicNameValuePair("newPassword", newPass));
        params.add(new BasicNameValuePair("appid", appId));
        params.add(new BasicNameValuePair("devid", devid));

        buildSignedParams(appId, appKey);

        return httpClient.fetchText(baseUrl+ "/Live", params);
    }

    /**
     * Same fields as subscribePgw and subscribeEmployee, under f=Subscribe.
     */
    public String subscribe(Context ctx, String baseUrl, String devid, String appId, String appKey, String servid, String contentId, String price, String channelID){
        params.clear();

        params.add(new BasicNameValuePair("ac", "user"));
        params.add(new BasicNameValuePair("f", "Subscribe"));
        String token = SpUtils.getToken(ctx);
        if (!TextUtils.isEmpty(token)){
            params.add(new BasicNameValuePair("token",token));
        }
        params.add(new BasicNameValuePair("productId", servid));
        params.add(new BasicNameValuePair("contentId", contentId));
        params.add(new BasicNameValuePair("clienttype", clientType));
        params.add(new BasicNameValuePair("pcode",pcode));
        params.add(new BasicNameValuePair("purchaseType",price));
        params.add(new BasicNameValuePair("ccg","1"));
        if (!TextUtils.isEmpty(channelID)){
            params.add(new BasicNameValuePair("channelID",channelID));
        }
        params.add(new BasicNameValuePair("appid", appId));
        params.add(new BasicNameValuePair("devid", devid));

        buildSignedParams(appId, appKey);

        return httpClient.fetchText(baseUrl+ "/Internet", params);
    }

    /**
     * The name argument is sent as phone and smsType as type. channelID comes from SdkConfig.
     */
    public String sendSms(Context ctx, String baseUrl, String devid, String appId, String appKey, String name, String smsType){
        params.clear();

        params.add(new BasicNameValuePair("ac", "sendMessage"));
        params.add(new BasicNameValuePair("f", "sendMsg"));
        params.add(new BasicNameValuePair("appid", appId));
        params.add(new BasicNameValuePair("devid", devid));
        params.add(new BasicNameValuePair("channelID", SdkConfig.channelId));
        params.add(new BasicNameValuePair("clienttype", clientType));
        String token = SpUtils.getToken(ctx);
        if (!TextUtils.isEmpty(token)){
            params.add(new BasicNameValuePair("token",token));
        }
        params.add(new BasicNameValuePair("phone", name));
        params.add(new BasicNameValuePair("type", smsType));

        buildSignedParams(appId, appKey);

        return httpClient.fetchText(baseUrl + "/Internet", params);
    }

    /**
     * Same fields as subscribe, under f=empBmsSubscribe.
     */
    public String subscribeEmployee(Context ctx, String baseUrl, String devid, String appId, String appKey, String servid, String contentId, String price, String channelID){
        params.clear();

        params.add(new BasicNameValuePair("ac", "user"));
        params.add(new BasicNameValuePair("f", "empBmsSubscribe"));
        String token = SpUtils.getToken(ctx);
        if (!TextUtils.isEmpty(token)){
            params.add(new BasicNameValuePair("token",token));
        }
        params.add(new BasicNameValuePair("productId", servid));
        params.add(new BasicNameValuePair("contentId", contentId));
        params.add(new BasicNameValuePair("clienttype", clientType));
        params.add(new BasicNameValuePair("pcode",pcode));
        params.add(new BasicNameValuePair("purchaseType",price));
        params.add(new BasicNameValuePair("ccg","1"));
        if (!TextUtils.isEmpty(channelID)){
            params.add(new BasicNameValuePair("channelID",channelID));
        }
        params.add(new BasicNameValuePair("appid", appId));
        params.add(new BasicNameValuePair("devid", devid));

        buildSignedParams(appId, appKey);

        return httpClient.fetchText(baseUrl+ "/Internet", params);
    }

}
