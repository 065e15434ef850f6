/*
 * Builds the backend API calls for the app and returns each raw response string from HttpSender.
 * Every public method follows the same path: clear one shared name-value list, fill it with an
 * ac/f action pair, client and platform codes, the device token and fixed app and device ids, then
 * call signRequest, then hand the list to the sender. signRequest adds any missing channel
 * parameters, drops blank values, sorts the pairs by name, and appends a time pair and a sign pair
 * computed over the sorted list. Because the list is a single field, calls on one instance must
 * run one at a time, and every pair must be added before signRequest runs. Anything added later
 * would go out unsigned. A few calls skip signing entirely or pass their own url to a different
 * sender overload.
 */
package com.zalvafen.video.sxzg.api;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalvafen.video.sxzg.util.ApiException;
import com.zalvafen.video.sxzg.util.AppConfig;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HttpActions
{
    /**
     * Obtained once per instance from HttpSender.getInstance. Every method sends through it, using
     * one of its overloads: list only, url plus list, url plus list plus two int arguments, or a
     * finished query url. reportDownloadStatus uses submit instead.
     */
    private HttpSender requester;
    /**
     * Scratch list shared by all request methods. Each call clears it, refills it, and lets
     * signRequest sort and extend it in place. After a call it holds exactly the pairs that were
     * sent, including time and sign. Two calls overlapping on one instance would mix their pairs.
     */
    private List<NameValuePair> params;
    /**
     * 客户端类型
     */
    private final String clientType = "3";
    /**
     * 平台编码
     */
    private final String platformCode = "4";
    /**
     * 设置http请求动作
     * @param context 上下文
     */
    public HttpActions(Context context)
    {
        // The constructor's Context is used only to look up the sender. Each request method takes
        // its own Context for language, channel parameters, user id and signing.
        requester = HttpSender.getInstance(context);
        params = new ArrayList<NameValuePair>();
    }
    /**
    * 检查应用更新
    * @param mContext 上下文对象
    * @return 更新地址信息
    * @throws ApiException 异常
    */
    public String getUpdateInfo(Context mContext) throws ApiException
    {
        // Clearing first is what separates requests: until now the list still holds the previous
        // call's pairs, including its time and sign, which would otherwise be signed again and
        // sent twice.
        params.clear();
        params.add(new BasicNameValuePair("ac", "update"));
        params.add(new BasicNameValuePair("f", "updateApp"));
        // AppConfig is queried on each call, so a token changed there shows up in the next
        // request. An empty token is stripped during signing, and then no token key is sent.
        params.add(new BasicNameValuePair("token", AppConfig.getInstance().getDeviceToken()));
        params.add(new BasicNameValuePair("appid", "YOUR_APP_ID"));
        params.add(new BasicNameValuePair("appids", "YOUR_APP_ID"));
        params.add(new BasicNameValuePair("devid", "000001"));
        // Must follow every add, because it rewrites the list in place. Its return value is
        // ignored here since it is the same field object that request receives next.
        signRequest(mContext);
        // This overload receives only the list, with no url. The methods that need another
        // endpoint use the url-taking overloads instead.
        return requester.request(params);
    }
      /**
      * 获取用户订阅状态
      * @param mContext 上下文
      * @return 订阅信息
      * @throws ApiException 异常
      */
    public String getUserSubscription(Context mContext) throws ApiException
    {
        params.clear();
        params.add(new BasicNameValuePair("ac", "user"));
        params.add(new BasicNameValuePair("f", "getUserSubscription"));
        params.add(new BasicNameValuePair("clienttype", clientType));
        // Language comes from CommonUtils.getLanguage for the given Context. If that yields an
        // empty or whitespace value, signRequest removes the lan pair rather than sending it
        // blank.
        params.add(new BasicNameValuePair("lan", CommonUtils.getLanguage(mContext)));
        params.add(new BasicNameValuePair("token", AppConfig.getInstance().getDeviceToken()));
        params.add(new BasicNameValuePair("pcode", platformCode));
        params.add(new BasicNameValuePair("appid", "YOUR_APP_ID"));
        params.add(new BasicNameValuePair("devid", "000001"));
        signRequest(mContext);
        return requester.request(params);
    }
    
    /**
    * 抽奖
    * @param mContext 上下文
    * @param id 活动id
    * @param type 类型
    * @return 抽奖结果
    * @throws ApiException 异常
    */
    public String lottery(Context mContext, String id, String type) throws ApiException
    {
        params.clear();
        params.add(new BasicNameValuePair("ac", "liveInteractive"));
        params.add(new BasicNameValuePair("f", "lottery"));
        // id and type are added as given. A null or whitespace-only one is not rejected here:
        // signRequest strips it, and the request goes out without that key.
        params.add(new BasicNameValuePair("activityid", id));
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("token", AppConfig.getInstance().getDeviceToken()));
        params.add(new BasicNameValuePair("clienttype", clientType));
        params.add(new BasicNameValuePair("appid", "YOUR_APP_ID"));
        params.add(new BasicNameValuePair("devid", "000001"));
        signRequest(mContext);
        return requester.request(params);
    }
    /**
   * 获取所有奖品信息 
   * @param mContext 上下文
   * @param id 活动id
   * @param type 类型
   * @throws ApiException API异常
     * @return String
   */
    public String getAllPrizeSet(Context mContext, String id, int type) throws ApiException
    {
        params.clear();
        params.add(new BasicNameValuePair("ac", "liveInteractive"));
        params.add(new BasicNameValuePair("f", "getAllPrizeSet"));
        params.add(new BasicNameValuePair("activityid", id));
        // The int is converted with String.valueOf, so a type of 0 is sent as "0" and is never
        // stripped, unlike a blank String id.
        params.add(new BasicNameValuePair("type", String.valueOf(type)));
        params.add(new BasicNameValuePair("clienttype", clientType));
        params.add(new BasicNameValuePair("appid", "YOUR_APP_ID"));
        params.add(new BasicNameValuePair("devid", "000001"));
        signRequest(mContext);
        return requester.request(params);
    }
     /**
    * 获取活动信息 
    * @param mContext 上下文
    * @param id 活动id
    * @param type 未使用，类型固定传1
    * @throws ApiException API异常
      * @return String
    */
    public String getActivityInfo(Context mContext, String id, String type) throws ApiException
    {
        params.clear();
        params.add(new BasicNameValuePair("ac", "liveInteractive"));
        // Shares the getActivityInfo function name with getActivityDetail. This variant also sends
        // a type pair, which getActivityDetail does not.
        params.add(new BasicNameValuePair("f", "getActivityInfo"));
        params.add(new BasicNameValuePair("activityid", id));
        params.add(new BasicNameValuePair("type", String.valueOf(1)));
        params.add(new BasicNameValuePair("clienttype", clientType));
        params.add(new BasicNameValuePair("appid", "YOUR_APP_ID"));
        params.add(new BasicNameValuePair("devid", "000001"));
        signRequest(mContext);
        return requester.request(params);
    }
     /**
      * 订阅
      * @param mContext 上下文
      * @param productId 包id
      * @param contentId 影片id
      * @param purchaseType 计费类型
      * @return 订阅结果
      * @throws ApiException 异常
      */
    public String subscribe(Context mContext, String productId, String contentId, String purchaseType) throws ApiException
    {
        params.clear();
        params.add(new BasicNameValuePair("ac", "user"));
        params.add(new BasicNameValuePair("f", "Subscribe"));
        params.add(new BasicNameValuePair("clienttype", clientType));
        params.add(new BasicNameValuePair("pcode", platformCode));
        params.add(new BasicNameValuePair("token", AppConfig.getInstance().getDeviceToken()));
        // These three caller values have no guard of their own. Any of them that is null or
        // whitespace-only disappears in signRequest, so the server sees the key as absent, not as
        // empty.
        params.add(new BasicNameValuePair("productId", productId));
        params.add(new BasicNameValuePair("contentId", contentId));
        params.add(new BasicNameValuePair("purchaseType", purchaseType));
        params.add(new BasicNameValuePair("ccg", "1"));
        params.add(new BasicNameValuePair("appid", "YOUR_APP_ID"));
        params.add(new BasicNameValuePair("devid", "000001"));
        signRequest(mContext);
        return requester.request(params);
    }
    
    /**
    * CCG订阅
    * @param mContext 上下文
    * @return 结果
    * @throws ApiException 异常
    */
    public String subscribeCCG(Context mContext) throws ApiException
    {
        params.clear();
        params.add(new BasicNameValuePair("ac", "user"));
        // Carries only the common user keys and no product or content ids, unlike subscribe.
        params.add(new BasicNameValuePair("f", "subscribeCCG"));
        params.add(new BasicNameValuePair("clienttype", clientType));
        params.add(new BasicNameValuePair("pcode", platformCode));
        params.add(new BasicNameValuePair("token", AppConfig.getInstance().getDeviceToken()));
        params.add(new BasicNameValuePair("appid", "YOUR_APP_ID"));
        params.add(new BasicNameValuePair("devid", "000001"));
        signRequest(mContext);
        return requester.request(params);
    }
      /**
     * 修改用户密码 
     * @param context 上下文
     * @param accountNo 电话号码
     * @param newPassword 设置新密码
     * @param checkNo 验证码
     * @return 结果
     * @throws ApiException 异常
     */
    public String resetUserPwd(Context context, String accountNo, String newPassword, String checkNo)
        throws ApiException
    {
        params.clear();
        params.add(new BasicNameValuePair("ac", "user"));
        params.add(new BasicNameValuePair("f", "resetUserPwd"));
        params.add(new BasicNameValuePair("token", AppConfig.getInstance().getDeviceToken()));
        params.add(new BasicNameValuePair("clienttype", clientType));
        params.add(new BasicNameValuePair("accountNo", accountNo));
        // Both optional fields are added only when non-empty, so one call can send just accountNo
        // plus a check number, or accountNo plus a password. signRequest would drop blank ones
        // anyway.
        if (!TextUtils.isEmpty(checkNo))
        {
            params.add(new BasicNameValuePair("checkNo", checkNo));
        }
        if (!TextUtils.isEmpty(newPassword))
        {
            params.add(new BasicNameValuePair("newPassword", newPassword));
        }
        params.add(new BasicNameValuePair("appid", "YOUR_APP_ID"));
        params.add(new BasicNameValuePair("devid", "000001"));
        signRequest(context);
        // The url is passed explicitly here, so this call goes to that endpoint with the signed
        // list instead of using the list-only overload.
        return requester.request("https://backend.video-service.example/v2/Live", params);
    }
      /**
    * 获取用户基本信息
    * @param mContext 上下文
    * @return 用户信息
    * @throws ApiException 异常
    */
    public String queryUserInfo(Context mContext) throws ApiException
    {
        params.clear();
        params.add(new BasicNameValuePair("ac", "user"));
        params.add(new BasicNameValuePair("f", "queryUserInfo"));
        params.add(new BasicNameValuePair("pcode", platformCode));
        params.add(new BasicNameValuePair("clienttype", clientType));
        params.add(new BasicNameValuePair("token", AppConfig.getInstance().getDeviceToken()));
        params.add(new BasicNameValuePair("appid", "YOUR_APP_ID"));
        params.add(new BasicNameValuePair("devid", "000001"));
        signRequest(mContext);
        return requester.request(params);
    }
    /**
    * 发送验证码
    * @param mContext 上下文
    * @param phone 电话号码
    * @param type 验证码类型
    * @return 返回结果
    * @throws ApiException 异常
    */
    public String sendMsg(Context mContext, String phone, String type) throws ApiException
    {
        params.clear();
        params.add(new BasicNameValuePair("ac", "sendMessage"));
        params.add(new BasicNameValuePair("f", "sendMsg"));
        params.add(new BasicNameValuePair("clienttype", clientType));
        params.add(new BasicNameValuePair("token", AppConfig.getInstance().getDeviceToken()));
        // phone and type are sent as given. Blank values vanish during signing, so an empty phone
        // produces a request with no phone key.
        params.add(new BasicNameValuePair("phone", phone));
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("appid", "YOUR_APP_ID"));
        params.add(new BasicNameValuePair("devid", "000001"));
        signRequest(mContext);
        return requester.request(params);
    }

	/**
	 * 支付宝支付
	 * @param mContext 上下文
	 * @return 支付结果
	 * @throws ApiException 异常
	 */
    public String alipayPay(Context mContext,String source, String productId,int subcount, int amount, String productName,
			String productDesc, String contentId, int rebuild, String priceId) throws ApiException {
        // The source, subcount and priceId parameters carry no description in the doc comment
        // above; each is sent as its own pair below.
        params.clear();

        params.add(new BasicNameValuePair("ac", "user"));
        params.add(new BasicNameValuePair("f", "alipayPay"));// 支付宝支付
        params.add(new BasicNameValuePair("clienttype", clientType));
        params.add(new BasicNameValuePair("token", AppConfig.getInstance().getDeviceToken()));
        params.add(new BasicNameValuePair("source", source)); // 内容来源
        params.add(new BasicNameValuePair("productId", productId)); // 产品ID
        // subcount and amount are plain decimal text with no unit conversion. For example, amount
        // 990 is sent as "990", and 0 is sent as "0" and kept.
        params.add(new BasicNameValuePair("subcount",Integer.toString(subcount)));
        params.add(new BasicNameValuePair("amount", Integer.toString(amount))); // 总金额
        params.add(new BasicNameValuePair("productName", productName)); // 产品名称
        // If both productDesc and productName are empty, the chosen value is still blank, and
        // signRequest removes productDesc along with productName.
        params.add(new BasicNameValuePair("productDesc", TextUtils.isEmpty(productDesc) ? productName : productDesc)); // 产品描述，为空时用产品名称
        params.add(new BasicNameValuePair("contentId", contentId)); // 内容ID
        // Concatenating with an empty string gives the same decimal text as Integer.toString, so
        // rebuild 1 sends "1".
        params.add(new BasicNameValuePair("rebuild", rebuild + ""));
        params.add(new BasicNameValuePair("priceId",priceId)); // 定价包ID
        params.add(new BasicNameValuePair("appid", "YOUR_APP_ID"));
        params.add(new BasicNameValuePair("devid", "000001"));
        signRequest(mContext);
        return requester.request(params);
    }

    /**
     * 获取频道节目索引列表
     * @param recommendId 推荐id
     * @throws ApiException API异常
     * @return String
     */
    public String getIndex(Context mContext, String type, String path, String recommendId)
        throws ApiException
    {
        params.clear();
        params.add(new BasicNameValuePair("ac", "index"));
        params.add(new BasicNameValuePair("f", "getIndex"));
        params.add(new BasicNameValuePair("clienttype", clientType));
        params.add(new BasicNameValuePair("lan", CommonUtils.getLanguage(mContext)));
        params.add(new BasicNameValuePair("token", AppConfig.getInstance().getDeviceToken()));
        params.add(new BasicNameValuePair("pcode", platformCode));
        params.add(new BasicNameValuePair("type", type));
        // recommendId may be null, and getOmsPath always passes null. The pair is added anyway and
        // removed during signing, so no recommendid key is sent in that case.
        params.add(new BasicNameValuePair("recommendid", recommendId));
        // path is added only when non-empty. A whitespace-only path passes this check but is still
        // removed by signRequest.
        if (!TextUtils.isEmpty(path))
        {
            params.add(new BasicNameValuePair("path", path));
        }
        params.add(new BasicNameValuePair("appid", "YOUR_APP_ID"));
        params.add(new BasicNameValuePair("devid", "000001"));
        signRequest(mContext);
        return requester.request(params);
    }

    /**
     * 按omspath类型获取频道节目索引列表
     * @param recommendId 推荐id
     * @throws ApiException API异常
     * @return String
     */
    public String getOmsIndex(Context mContext, String path, String recommendId)
        throws ApiException
    {
        // Fixes type to omspath and forwards all other arguments. getIndex does the clearing,
        // signing and sending.
        return getIndex(mContext, "omspath", path, recommendId);
    }
    /**
     * 获取频道节目索引列表 
     * @throws ApiException API异常
     * @return String
     */
    public String getOmsPath(Context mContext,String path) throws ApiException
    {
   
        // Equivalent to getOmsIndex with a null recommendation id. The resulting request has no
        // recommendid key at all, because the null value is stripped during signing.
        return getIndex(mContext, "omspath", path, null);
    }
    /**
    * 获取频道节目列表接口
    * @param mContext 上下文
    * @param ptype 节目类型
    * @param pageNo 页码
    * @param pageSize 页码大小
    * @param otherAttrs 其他属性
    * @param params 参数集合
    * @return 节目数据
    * @throws ApiException 异常
    */
    
    public String programSearch(Context mContext, String ptype, int pageNo, int pageSize,List<BasicNameValuePair> params,
        String[] otherAttrs) throws ApiException
    {
       
        // The parameter named params shadows the field. Every write here therefore goes through
        // this.params, and the caller's list is only read, never modified.
        this.params.clear();
        this.params.add(new BasicNameValuePair("ac", "program"));
        this.params.add(new BasicNameValuePair("f", "programSearch"));
        this.params.add(new BasicNameValuePair("eggpain", "true"));
        this.params.add(new BasicNameValuePair("lan", CommonUtils.getLanguage(mContext)));
        this.params.add(new BasicNameValuePair("pcode", platformCode));
        // Page sizes of 1 or less fall back to 10. pageSize 0 or 1 sends "10", and pageSize 25
        // sends "25".
        this.params.add(new BasicNameValuePair("psize", pageSize > 1 ? Integer.toString(pageSize) : "10"));
        // pageNo 1, 0 or any negative value sends "1". Only values above 1 are passed through,
        // e.g. 3 sends "3".
        this.params.add(new BasicNameValuePair("pno", pageNo > 1 ? Integer.toString(pageNo) : "1"));
        this.params.add(new BasicNameValuePair("ptype", ptype));
        this.params.add(new BasicNameValuePair("clienttype", clientType));
        this.params.add(new BasicNameValuePair("token", AppConfig.getInstance().getDeviceToken()));
        if (otherAttrs != null && otherAttrs.length > 0)
        {
            // The array is joined by CommonUtils.joinArray into one value. A null or empty array
            // adds no otherAttrs pair.
            this.params.add(new BasicNameValuePair("otherAttrs", CommonUtils.joinArray(otherAttrs)));
        }
        // Tracks whether the caller supplied its own orderby, so that the createtime default is
        // added only when no caller pair has that name.
        boolean order = true;
        if (params != null && params.size() > 0)
        {
            for (BasicNameValuePair obj : params)
            {
                // Caller pairs are appended as they are, with no deduplication. A caller key that
                // repeats a built-in one, such as ptype or pno, is sent twice, and both copies are
                // included in the signature.
                this.params.add(obj);
                // The name match is exact and case-sensitive, so a caller key "orderBy" would not
                // suppress the default.
                if (obj.getName().equals("orderby"))
                {
                    order = false;
                }
            }
        }
        if (order)
        {
            this.params.add(new BasicNameValuePair("orderby", "createtime"));
        }
        this.params.add(new BasicNameValuePair("appid", "YOUR_APP_ID"));
        this.params.add(new BasicNameValuePair("devid", "000001"));
        signRequest(mContext);
        // Sends the field list, not the caller's list. The field now also contains the merged
        // caller pairs plus time and sign.
        return requester.request(this.params);
        
    }
    /**
     * 搜索视频 
     * @param mContext 上下文
     * @param keyword 视频搜索关键字
     * @param pageNo 页码
     * @param pageSize 页面大小
     * @param productId 收费包id
     * @param otherAttrs 其他属性
     * @throws ApiException API异常
     * @return String
     */
    public String keywordSearch(Context mContext, String keyword,  int pageNo, int pageSize,
        String productId, String[] otherAttrs) throws ApiException
    {
        params.clear();
        params.add(new BasicNameValuePair("ac", "program"));
        params.add(new BasicNameValuePair("f", "keywordSearch"));
        params.add(new BasicNameValuePair("eggpain", "true"));
        params.add(new BasicNameValuePair("contentMode", "1"));
        params.add(new BasicNameValuePair("keyword", keyword));
        params.add(new BasicNameValuePair("clienttype", clientType));
        params.add(new BasicNameValuePair("pcode", platformCode));
        params.add(new BasicNameValuePair("lan", CommonUtils.getLanguage(mContext))); // 语言
        // Unlike programSearch, the sort key is fixed to createtime and cannot be overridden by
        // the caller.
        params.add(new BasicNameValuePair("orderby", "createtime"));
        // The cut-off differs from programSearch: only values below 1 fall back. pageSize 1 sends
        // "1", pageSize 0 sends "20", and pageSize 30 sends "30".
        params.add(new BasicNameValuePair("psize", 1 > pageSize ? "20" : Integer.toString(pageSize)));
        params.add(new BasicNameValuePair("token", AppConfig.getInstance().getDeviceToken()));
        // pageNo 0 or negative sends "1". pageNo 1 and above are sent as given.
        params.add(new BasicNameValuePair("pno", 1 > pageNo ? "1" : Integer.toString(pageNo)));
        // productId is added only when non-empty. Callers that pass null get a search that is not
        // limited by product.
        if (!TextUtils.isEmpty(productId))
        {
            params.add(new BasicNameValuePair("productId", productId));
        }
        if (otherAttrs != null && otherAttrs.length > 0)
        {
            params.add(new BasicNameValuePair("otherAttrs", CommonUtils.joinArray(otherAttrs)));
        }
        params.add(new BasicNameValuePair("appid", "YOUR_APP_ID"));
        params.add(new BasicNameValuePair("devid", "000001"));
        signRequest(mContext);
        return requester.request(params);
    }
    
    /**
     * 获取单个节目详情 
     * @param mContext 上下文
     * @param otherAttrs 其他属性
     * @param contentid 内容ID
     * @throws ApiException API异常
     * @return String
     */
    public String getProgramInfo(Context mContext, String contentid, String[] otherAttrs)
        throws ApiException
    {
        params.clear();
        params.add(new BasicNameValuePair("ac", "program"));
        params.add(new BasicNameValuePair("f", "pinfo"));
        params.add(new BasicNameValuePair("clienttype", clientType));
        params.add(new BasicNameValuePair("token", AppConfig.getInstance().getDeviceToken()));
        // contentid is sent as given. A null id is stripped during signing, and the request then
        // carries no contentid key.
        params.add(new BasicNameValuePair("contentid", contentid));
        params.add(new BasicNameValuePair("pcode", platformCode));
        if (otherAttrs != null && otherAttrs.length > 0)
        {
            params.add(new BasicNameValuePair("otherAttrs", CommonUtils.joinArray(otherAttrs)));
        }
        params.add(new BasicNameValuePair("appid", "YOUR_APP_ID"));
        params.add(new BasicNameValuePair("devid", "000001"));
        signRequest(mContext);
        return requester.request(params);
    }
    /**
     * 获取下载信息
     * @param context 上下文
     * @param vid 内容id
     * @param recommendid 内容类型
     * @param fkey 频道ID
     * @param index optional参数
     * @param sid 索引id
     * @return 下载信息
     * @throws ApiException 异常
     */
    public String getDownloadInfo(Context context, String vid, String recommendid, String fkey,
            String index, String sid) throws ApiException {
        params.clear();

        params.add(new BasicNameValuePair("ac", "play"));
        // Built from the literal 4 rather than the platformCode field; both produce the text "4",
        // so the sent value matches the other calls.
        params.add(new BasicNameValuePair("f", "DownLoadInfo"));
        params.add(new BasicNameValuePair("clienttype", clientType));
        params.add(new BasicNameValuePair("pcode", String.valueOf(4)));
        // contentType is taken from recommendid, and only when that argument is non-empty.
        if (!TextUtils.isEmpty(recommendid))
            params.add(new BasicNameValuePair("contentType", recommendid));
        params.add(new BasicNameValuePair("token", AppConfig.getInstance().getDeviceToken()));
        params.add(new BasicNameValuePair("contentid", vid));
        // channelID is always added before signing, so signRequest treats it as given and skips
        // any channel parameter with the same name. If fkey is blank, the pair is then stripped as
        // well, and no channelID is sent.
        params.add(new BasicNameValuePair("channelID", fkey));
        params.add(new BasicNameValuePair("optional", index));
        params.add(new BasicNameValuePair("indexid", sid));
        params.add(new BasicNameValuePair("appid", "YOUR_APP_ID"));
        params.add(new BasicNameValuePair("devid", "000001"));
        signRequest(context);
        // The signed list is rendered with CommonUtils.buildQuery using the true flag and appended
        // to the url. The signature itself was computed over the false rendering, and this call
        // uses the url-only overload of request.
        return requester.request("https://backend.video-service.example/v2/Internet?" + CommonUtils.buildQuery(params, true));
    }
    
    /**
    * 查询直播频道某日的节目单
    * @param mContext 上下文
    * @param fkey 直播频道ID
    * @param dateStr 日期，为空时取当天
    * @param recommendId 推荐id
    * @throws ApiException 异常
    */
    public String getSchedule(Context mContext, String fkey, String dateStr, String recommendId)
        throws ApiException
    {
        params.clear();
        // recommendid is added first, but its position does not affect the request because
        // signRequest sorts all pairs by name. A null value is dropped there.
        params.add(new BasicNameValuePair("recommendid", recommendId));
        params.add(new BasicNameValuePair("ac", "program"));
        params.add(new BasicNameValuePair("f", "schedule"));
        params.add(new BasicNameValuePair("clienttype", clientType));
        params.add(new BasicNameValuePair("liveid", fkey));
        params.add(new BasicNameValuePair("date", TextUtils.isEmpty(dateStr)
                ? CommonUtils.formatDate(0, false) : dateStr));
        params.add(new BasicNameValuePair("pcode", platformCode));
        params.add(new BasicNameValuePair("token", AppConfig.getInstance().getDeviceToken()));
        params.add(new BasicNameValuePair("appid", "YOUR_APP_ID"));
        params.add(new BasicNameValuePair("devid", "000001"));
        signRequest(mContext);
        return requester.request(params);
    }
    
    /**
     * 查询频道形象图以及节目单 
     * @param mContext 上下文
     * @param fkeys 直播频道数组
     * @param dateStr 日期，为空时取当天
     * @throws ApiException 异常
     * @return String 频道形象图以及节目单
     */
    public String getLiveChannelPrograms(Context mContext, String[] fkeys, String dateStr)
        throws ApiException
    {
        params.clear();
        params.add(new BasicNameValuePair("ac", "program"));
        params.add(new BasicNameValuePair("f", "getLiveChannelPrograms"));
        // The channel ids are joined into one liveids value. An empty join result is stripped
        // during signing, leaving no liveids key.
        params.add(new BasicNameValuePair("liveids", CommonUtils.joinArray(fkeys)));
        params.add(new BasicNameValuePair("date", TextUtils.isEmpty(dateStr)
                ? CommonUtils.formatDate(0, false) : dateStr));
        params.add(new BasicNameValuePair("clienttype", clientType));
        params.add(new BasicNameValuePair("pcode", platformCode));
        params.add(new BasicNameValuePair("token", AppConfig.getInstance().getDeviceToken()));
        params.add(new BasicNameValuePair("appid", "YOUR_APP_ID"));
        params.add(new BasicNameValuePair("devid", "000001"));
        signRequest(mContext);
        return requester.request(params);
    }
    
    /**
     * 获取直播频道当前节目 
     * @param mContext 上下文
     * @param fkey 频道标识
     * @return String 
     * @throws ApiException API异常
     */
    public String getNowProgram(Context mContext, String fkey) throws ApiException
    {
        params.clear();
        params.add(new BasicNameValuePair("ac", "program"));
        params.add(new BasicNameValuePair("f", "nowProgram"));
        params.add(new BasicNameValuePair("clienttype", clientType));
        // liveid is the only caller-supplied key. A null fkey yields a request that identifies no
        // channel, because the pair is removed during signing.
        params.add(new BasicNameValuePair("liveid", fkey));
        params.add(new BasicNameValuePair("pcode", platformCode));
        params.add(new BasicNameValuePair("token", AppConfig.getInstance().getDeviceToken()));
        params.add(new BasicNameValuePair("appid", "YOUR_APP_ID"));
        params.add(new BasicNameValuePair("devid", "000001"));
        signRequest(mContext);
        return requester.request(params);
    }
    
    /**
    * 获取节目相关推荐
    * @param mContext 上下文
    * @param id 内容id
    * @param productId 产品id
    * @param pageNo 页码
    * @param pageSize 页面大小
    * @param attrs 属性数组
    * @param order 排序，小于等于0时取1
    * @throws ApiException 异常
    * @return String
    */
    public String getRelatedProgram(Context mContext, String id, String productId, int pageNo,
        int pageSize, String[] attrs, int order) throws ApiException
    {
        params.clear();
        params.add(new BasicNameValuePair("ac", "program"));
        params.add(new BasicNameValuePair("f", "relatedProgram"));
        params.add(new BasicNameValuePair("eggpain", "true"));
        params.add(new BasicNameValuePair("clienttype", clientType));
        params.add(new BasicNameValuePair("pcode", platformCode));
        params.add(new BasicNameValuePair("token", AppConfig.getInstance().getDeviceToken()));
        params.add(new BasicNameValuePair("lan", CommonUtils.getLanguage(mContext)));
        params.add(new BasicNameValuePair("contentid", id));
        // productId has no guard here. A null or blank productId is removed in signRequest, which
        // gives the same result as the explicit checks used elsewhere.
        params.add(new BasicNameValuePair("productId", productId));
        // Unlike programSearch and keywordSearch, page size and number are sent unchanged. A
        // pageSize of 0 goes out as "0", and -1 goes out as "-1".
        params.add(new BasicNameValuePair("psize", String.valueOf(pageSize)));
        params.add(new BasicNameValuePair("pno", String.valueOf(pageNo)));
        if (attrs != null && attrs.length > 0)
        {
            params.add(new BasicNameValuePair("otherAttrs", CommonUtils.joinArray(attrs)));
        }
        // Example: order -3 or 0 becomes "1", and order 2 stays "2".
        params.add(new BasicNameValuePair("order", String.valueOf(order <= 0 ? 1 : order)));
        params.add(new BasicNameValuePair("appid", "YOUR_APP_ID"));
        params.add(new BasicNameValuePair("devid", "000001"));
        signRequest(mContext);
        return requester.request(params);
    }
    
    /**
    * 根据内容类型获取相关推荐列表
    * @param mContext 上下文
    * @param id 内容id
    * @param productId 产品id
    * @param contentType 内容类型
    * @param pageNo 页码
    * @param pageSize 页面大小
    * @param attrs 其他属性
    * @param order 排序，小于等于0时取1
    * @throws ApiException 异常
    * @return String
    */
    public String getRelatedProgramByType(Context mContext, String id, String productId,
        String contentType, int pageNo, int pageSize, String[] attrs, int order)
        throws ApiException
    {
        params.clear();
        params.add(new BasicNameValuePair("ac", "program"));
        // Uses the same relatedProgram function as getRelatedProgram. The only difference is the
        // extra contentType pair added below when that argument is non-empty.
        params.add(new BasicNameValuePair("f", "relatedProgram"));
        params.add(new BasicNameValuePair("eggpain", "true"));
        params.add(new BasicNameValuePair("clienttype", clientType));
        params.add(new BasicNameValuePair("pcode", platformCode));
        params.add(new BasicNameValuePair("token", AppConfig.getInstance().getDeviceToken()));
        params.add(new BasicNameValuePair("lan", CommonUtils.getLanguage(mContext)));
        params.add(new BasicNameValuePair("contentid", id));
        params.add(new BasicNameValuePair("productId", productId));
        params.add(new BasicNameValuePair("psize", String.valueOf(pageSize)));
        params.add(new BasicNameValuePair("pno", String.valueOf(pageNo)));
        if (!TextUtils.isEmpty(contentType))
        {
            params.add(new BasicNameValuePair("contentType", contentType));
        }
        if (attrs != null && attrs.length > 0)
        {
            params.add(new BasicNameValuePair("otherAttrs", CommonUtils.joinArray(attrs)));
        }
        params.add(new BasicNameValuePair("order", String.valueOf(order <= 0 ? 1 : order)));
        params.add(new BasicNameValuePair("appid", "YOUR_APP_ID"));
        params.add(new BasicNameValuePair("devid", "000001"));
        signRequest(mContext);
        return requester.request(params);
    }
    
    /**
     * 猜你喜欢推荐列表 
     * @param mContext 上下文
     * @param userInfo 附加参数
     * @param id 内容id
     * @param productId 产品id
     * @param pageNo 页码
     * @param pageSize 页面大小
     * @param attrs 其他属性
     * @param order 排序，小于等于0时取1
     * @throws ApiException 异常
     * @return String
     */
    public String getLikeProgram(Context mContext,List<BasicNameValuePair> userInfo, String id,
        String productId, int pageNo, int pageSize, String[] attrs, int order)
        throws ApiException
    {
        params.clear();
        // Caller pairs go in first and nothing is replaced afterwards. A caller key such as pno or
        // token is therefore sent alongside the built-in one. After sorting, same-named pairs sit
        // together in insertion order, because Collections.sort is stable.
        if (userInfo != null)
        {
            params.addAll(userInfo);
        }
        params.add(new BasicNameValuePair("ac", "program"));
        params.add(new BasicNameValuePair("f", "likeProgram"));
        params.add(new BasicNameValuePair("eggpain", "true"));
        params.add(new BasicNameValuePair("clienttype", clientType));
        params.add(new BasicNameValuePair("pcode", platformCode));
        params.add(new BasicNameValuePair("token", AppConfig.getInstance().getDeviceToken()));
        params.add(new BasicNameValuePair("lan", CommonUtils.getLanguage(mContext)));
        params.add(new BasicNameValuePair("contentid", id));
        params.add(new BasicNameValuePair("productId", productId));
        params.add(new BasicNameValuePair("psize", String.valueOf(pageSize)));
        params.add(new BasicNameValuePair("pno", String.valueOf(pageNo)));
        if (attrs != null && attrs.length > 0)
        {
            params.add(new BasicNameValuePair("otherAttrs", CommonUtils.joinArray(attrs)));
        }
        params.add(new BasicNameValuePair("order", String.valueOf(order <= 0 ? 1 : order)));
        params.add(new BasicNameValuePair("appid", "YOUR_APP_ID"));
        params.add(new BasicNameValuePair("devid", "000001"));
        signRequest(mContext);
        return requester.request(params);
    }
    /**
     * 添加收藏 
     * @param mContext 上下文
     * @param contentType 内容类型
     * @param contentid 内容id
     * @param recommendID 栏目id，非空时上报
     * @param fkey 未使用
     * @throws ApiException 异常
     * @return String
     */
    public String addFavourite(Context mContext,String contentType,String contentid,String recommendID,String fkey)
        throws ApiException
    {
        params.clear();
        params.add(new BasicNameValuePair("ac", "action"));
        params.add(new BasicNameValuePair("f", "addfavourite_v2"));
        params.add(new BasicNameValuePair("clienttype", clientType));
        params.add(new BasicNameValuePair("contentType", contentType));
        params.add(new BasicNameValuePair("contentid", contentid));
        params.add(new BasicNameValuePair("token", AppConfig.getInstance().getDeviceToken()));
        // categoryId is filled from recommendID only when non-empty. The fkey argument never
        // reaches the list.
        if(!TextUtils.isEmpty(recommendID))
        {
            params.add(new BasicNameValuePair("categoryId", recommendID));
        }
        params.add(new BasicNameValuePair("appid", "YOUR_APP_ID"));
        params.add(new BasicNameValuePair("devid", "000001"));
        signRequest(mContext);
        return requester.request(params);
    }
    
     /**
    * 增加积分
    * @param mContext 上下文
    * @param eventCode 事件代码
    * @throws ApiException 异常
    */
    public String addIntegral(Context mContext, String eventCode)
        throws ApiException
    {
        params.clear();
        params.add(new BasicNameValuePair("ac", "integral"));
        params.add(new BasicNameValuePair("f", "addIntegral"));
        // eventCode is the only caller-supplied value. A blank one is stripped, leaving a request
        // with no event key.
        params.add(new BasicNameValuePair("clienttype", clientType));
        params.add(new BasicNameValuePair("token", AppConfig.getInstance().getDeviceToken()));
        params.add(new BasicNameValuePair("eventCode", eventCode));
        params.add(new BasicNameValuePair("appid", "YOUR_APP_ID"));
        params.add(new BasicNameValuePair("devid", "000001"));
        signRequest(mContext);
        return requester.request(params);
    }
    
     /**
    * 上报播放时间
    * @param mContext 上下文
    * @param contentType 内容类型
    * @param contentid 内容ID
    * @param recommendid 父级id
    * @param totaltime 作为indexid上报
    * @throws ApiException 异常
    */
    public String reportPlayedTime(Context mContext,String contentType,String contentid,String recommendid,  int totaltime )
        throws ApiException
    {
        params.clear();
        
        // Unlike most calls, no clienttype or pcode pair is added here. Only channel parameters
        // merged in signRequest can add further keys.
        params.add(new BasicNameValuePair("ac", "action"));
        params.add(new BasicNameValuePair("f", "playedTime_v2"));
        params.add(new BasicNameValuePair("token", AppConfig.getInstance().getDeviceToken()));
        params.add(new BasicNameValuePair("contentType", contentType));
        params.add(new BasicNameValuePair("contentIds", contentid));
        params.add(new BasicNameValuePair("parentIds", recommendid));
        // The int is converted to decimal text, so totaltime 0 is sent as "0" and is not stripped.
        params.add(new BasicNameValuePair("indexid", String.valueOf(totaltime)));
        params.add(new BasicNameValuePair("appid", "YOUR_APP_ID"));
        params.add(new BasicNameValuePair("devid", "000001"));
        signRequest(mContext);
        return requester.request(params);
    }
    /**
     * 获取配置文件的json路径集合 
     * @param mContext 上下文
     * @throws ApiException API异常
     * @return String
     */
    public String getJsonPath(Context mContext) throws ApiException
    {
        params.clear();
        params.add(new BasicNameValuePair("ac", "index"));
        params.add(new BasicNameValuePair("f", "getJsonPath"));
        params.add(new BasicNameValuePair("clienttype", clientType));
        params.add(new BasicNameValuePair("lan", CommonUtils.getLanguage(mContext)));
        params.add(new BasicNameValuePair("token", AppConfig.getInstance().getDeviceToken()));
        params.add(new BasicNameValuePair("pcode", platformCode));
        params.add(new BasicNameValuePair("appid", "YOUR_APP_ID"));
        params.add(new BasicNameValuePair("devid", "000001"));
        signRequest(mContext);
        // Uses the explicit-url overload with two extra int arguments, which are passed to the
        // sender unchanged.
        return requester.request("https://backend.video-service.example/v2/Internet", params, 5000, 10000);
    }
    /**
      * 用户鉴权 
      * @param mContext 上下文
      * @param id 内容id
      * @param productId 产品id
      * @return 鉴权结果
      * @throws ApiException API异常
      */
    public String auth(Context mContext, String id, String productId, String freeflag, String freeliveId,
            String recommendId) throws ApiException {
        params.clear();
        params.add(new BasicNameValuePair("ac", "user"));
        params.add(new BasicNameValuePair("f", "auth"));
        params.add(new BasicNameValuePair("clienttype", clientType));
        params.add(new BasicNameValuePair("token", AppConfig.getInstance().getDeviceToken()));
        params.add(new BasicNameValuePair("pcode", platformCode));
        // freeflag is added only when non-empty. Otherwise the key is absent, not blank.
        if (!TextUtils.isEmpty(freeflag))
            params.add(new BasicNameValuePair("freeflag", freeflag));
        // freeliveId is skipped when it is empty or contains the text null anywhere. For example,
        // "null" and "12null" are both left out, while "123" is sent.
        if (!TextUtils.isEmpty(freeliveId) && !freeliveId.contains("null"))
            params.add(new BasicNameValuePair("freeliveId", freeliveId));
        if (!TextUtils.isEmpty(id))
            params.add(new BasicNameValuePair("contentId", id));
        // productId goes out only together with a content id. With an empty id, productId is
        // omitted even if a value was given.
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(productId))
            params.add(new BasicNameValuePair("productId", productId));
        // No guard here: a null recommendId is removed during signing. The devid and appid pairs
        // that follow are sorted anyway, so the order in which they are added has no effect.
        params.add(new BasicNameValuePair("recommendid", recommendId));
        params.add(new BasicNameValuePair("devid", "000001"));
        params.add(new BasicNameValuePair("appid", "YOUR_APP_ID"));
        signRequest(mContext);
        return requester.request(params);
    }
    /**
     * 获取单个节目信息
     * @param mContext 上下文
     * @param contentid 内容id
     * @param otherAttrs 其他属性
     * @param recommendid 推荐id
     * @return 节目信息
     * @throws ApiException 异常
     */
    public String getProgramInfoRecommend(Context mContext, String contentid, String[] otherAttrs,
            String recommendid) throws ApiException {
        params.clear();
        params.add(new BasicNameValuePair("ac", "program"));
        params.add(new BasicNameValuePair("f", "pinfo"));
        params.add(new BasicNameValuePair("clienttype", clientType));
        params.add(new BasicNameValuePair("contentid", contentid));
        params.add(new BasicNameValuePair("token", AppConfig.getInstance().getDeviceToken()));
        params.add(new BasicNameValuePair("pcode", platformCode));
        // Same request as getProgramInfo plus a recommendid pair, which disappears during signing
        // when recommendid is null.
        params.add(new BasicNameValuePair("recommendid", recommendid));
        if (otherAttrs != null && otherAttrs.length > 0)
        {
            params.add(new BasicNameValuePair("otherAttrs", CommonUtils.joinArray(otherAttrs)));
        }
        params.add(new BasicNameValuePair("appid", "YOUR_APP_ID"));
        params.add(new BasicNameValuePair("devid", "000001"));
        signRequest(mContext);
        return requester.request(params);
    }
    
    /**
    * 获取节目详细信息
    * @param mContext 上下文
    * @param itemID 节目id
    * @param otherAttrs 其他字段
    * @return 节目信息
    * @throws ApiException 异常
    */
    public String getProgramDetail(Context mContext, String itemID, String[] otherAttrs) throws ApiException
    {
        // For the same arguments this builds the same set of pairs as getProgramInfo, only added
        // in a different order. After sorting, the two requests match except for the time and sign
        // values.
        params.clear();
        params.add(new BasicNameValuePair("ac", "program"));
        params.add(new BasicNameValuePair("f", "pinfo"));
        params.add(new BasicNameValuePair("clienttype", clientType));
        params.add(new BasicNameValuePair("contentid", itemID));
        params.add(new BasicNameValuePair("token", AppConfig.getInstance().getDeviceToken()));
        params.add(new BasicNameValuePair("pcode", platformCode));
        if (otherAttrs != null && otherAttrs.length > 0)
        {
            params.add(new BasicNameValuePair("otherAttrs", CommonUtils.joinArray(otherAttrs)));
        }
        params.add(new BasicNameValuePair("appid", "YOUR_APP_ID"));
        params.add(new BasicNameValuePair("devid", "000001"));
        signRequest(mContext);
        return requester.request(params);
    }
    
   
    
    /**
    * 获取节目播放地址
    * @param mContext 上下文
    * @param pcode 播放类型，3直播，2回看，1点播
    * @param cid 回看内容id或时间段
    * @param contentID 频道id或影片id
    * @param mp4plat 平台标识，非空时上报
    * @param recommendid 推荐id
    * @return 返回播放地址
    * @throws ApiException API请求异常
    */
    public String getPlayInfo(Context mContext, String pcode, String cid, String contentID,
            String mp4plat, String recommendid)
        throws ApiException
    {
        params.clear();
        // recommendid is added first, but placement is irrelevant after sorting. A null
        // recommendid is stripped.
        params.add(new BasicNameValuePair("recommendid", recommendid));
        params.add(new BasicNameValuePair("ac", "play"));
        // 直播 
        if ("3".equals(pcode))
        {
            // The pcode argument only selects among the three play functions. The pcode pair
            // actually sent is always platformCode, added further down.
            params.add(new BasicNameValuePair("f", "mobileLivePlayInfo"));
            params.add(new BasicNameValuePair("liveid", contentID));
            
        }
        // 回看
        else if ("2".equals(pcode))
        {
            params.add(new BasicNameValuePair("f", "mobileScheduleInfo"));
            // A cid containing a hyphen is sent as playseek, and any other cid as contentid. On
            // this branch cid must be non-null, because contains is called on it directly.
            if (cid.contains("-"))
            {
                params.add(new BasicNameValuePair("playseek", cid));
            }
            else
            {
                params.add(new BasicNameValuePair("contentid", cid));
            }
            params.add(new BasicNameValuePair("liveid", contentID));
        }
        else if ("1".equals(pcode))
        {
            params.add(new BasicNameValuePair("f", "mobilePlayInfo"));
            
            params.add(new BasicNameValuePair("contentid", contentID));
        }
        // Reached for every pcode. If pcode is none of "1", "2" or "3", no f, liveid or contentid
        // pair was added above, and the request carries only ac plus the common keys.
        if (!TextUtils.isEmpty(mp4plat))
        {
            params.add(new BasicNameValuePair("plat", mp4plat));
        }
        params.add(new BasicNameValuePair("clienttype", clientType));
        params.add(new BasicNameValuePair("token", AppConfig.getInstance().getDeviceToken()));
        params.add(new BasicNameValuePair("pcode", platformCode));
        params.add(new BasicNameValuePair("appid", "YOUR_APP_ID"));
        params.add(new BasicNameValuePair("devid", "000001"));
        signRequest(mContext);
        return requester.request(params);
    }
    /**
     * 即时退订功能
     * @param mContext 上下文
     * @param reftype 订购id
     * @param biztype 产品id
     * @return 退订结果
     * @throws ApiException 异常
     */
    public String unSubscribe(Context mContext, String reftype, String biztype) throws ApiException
    {
        params.clear();
        params.add(new BasicNameValuePair("ac", "instantSubscribe"));
        params.add(new BasicNameValuePair("f", "unSubscribe"));
        params.add(new BasicNameValuePair("clienttype", clientType));
        params.add(new BasicNameValuePair("token", AppConfig.getInstance().getDeviceToken()));
        params.add(new BasicNameValuePair("pcode",  platformCode));
        // reftype is sent under the subId key and biztype under productId, so the argument names
        // do not match the keys on the wire.
        params.add(new BasicNameValuePair("subId", reftype));
        params.add(new BasicNameValuePair("productId", biztype));
        params.add(new BasicNameValuePair("devid", "000001"));
        params.add(new BasicNameValuePair("appid", "YOUR_APP_ID"));
        signRequest(mContext);
        // Uses the explicit-url overload with a larger second int argument than getJsonPath
        // passes.
        return requester.request("https://backend.video-service.example/v2/Live", params, 5000, 20000);
    }    
    
    /**
     * 获取活动获奖信息，请求不签名
     * @param mContext 上下文
     * @param activityID 活动Id
     * @param pageSize 每页条数
     * @param pageNum 页码
     * @return String 获奖信息
     * @throws ApiException 异常
     */
    public String getActivityWinInfo(Context mContext, String activityID, String pageSize,
        int pageNum) throws ApiException
    {
        params.clear();
        // Only these three pairs are sent. There is no ac, f, token, time or sign, and since
        // signRequest is not called, blank values are not stripped and channel parameters are not
        // merged.
        params.add(new BasicNameValuePair("activityID", activityID));
        params.add(new BasicNameValuePair("pageSize", pageSize));
        // pageNum is an int converted to text, while pageSize arrives already as a String and is
        // passed through unchanged.
        params.add(new BasicNameValuePair("pageNum", String.valueOf(pageNum)));
        return requester.request("http://192.168.99.33:9109/interactive/tv189/userWin/getActivytyWinInfo?",
                params, 5000, 20000);
    }  
    /**
      * 获取活动介绍
      * @param mContext 上下文
      * @param activityID 活动id
      * @return 活动介绍
      * @throws ApiException api异常
      */
     public String getActivityIntroduce(Context mContext, String activityID) throws ApiException
     {
         params.clear();
         params.add(new BasicNameValuePair("ac", "liveInteractive"));
         params.add(new BasicNameValuePair("f", "getActivityIntroduce"));
         params.add(new BasicNameValuePair("clienttype", clientType));
         params.add(new BasicNameValuePair("token", AppConfig.getInstance().getDeviceToken()));
         params.add(new BasicNameValuePair("appid", "YOUR_APP_ID"));
         params.add(new BasicNameValuePair("devid", "000001"));
         // activityid is added last, but after sorting it lands among the other keys. A blank id
         // is removed during signing.
         params.add(new BasicNameValuePair("activityid", activityID));
         signRequest(mContext);
         return requester.request(params);
     }  
     
     /**
     * 获取活动信息
     * @param mContext 上下文
     * @param activityID 活动id
     * @return 活动信息
     * @throws ApiException API异常
     */
    public String getActivityDetail(Context mContext, String activityID) throws ApiException
    {
        params.clear();
        params.add(new BasicNameValuePair("ac", "liveInteractive"));
        // Calls the same getActivityInfo function as getActivityInfo, but sends no type pair.
        params.add(new BasicNameValuePair("f", "getActivityInfo"));
        params.add(new BasicNameValuePair("clienttype", clientType));
        params.add(new BasicNameValuePair("token", AppConfig.getInstance().getDeviceToken()));
        params.add(new BasicNameValuePair("appid", "YOUR_APP_ID"));
        params.add(new BasicNameValuePair("devid", "000001"));
        params.add(new BasicNameValuePair("activityid", activityID));
        signRequest(mContext);
        return requester.request(params);
    }
    /**
    * 活动报名
    * @param mContext 上下文
    * @param activityid 活动id
    * @param email 邮箱
    * @param age 年龄
    * @param identitycard 身份证
    * @param job 工作
    * @param ext 扩展信息
    * @param videourl 视频
    * @param photourl 头像
    * @param realname 姓名
    * @param sex 性别
    * @param username 用户名
    * @param tel 电话
    * @return 活动
    * @throws ApiException 异常
    */
    public String signUp(Context mContext, int activityid, String email, int age,
    		String identitycard, String job, String ext, String videourl,
    		String photourl, String realname, int sex, String username, String tel) throws ApiException {
        params.clear();
        params.add(new BasicNameValuePair("ac", "liveInteractive"));
        params.add(new BasicNameValuePair("f", "signUp"));
        // activityid, sex and age are ints turned into text, so 0 is sent as "0" and kept. The
        // String fields are dropped during signing whenever they are null or blank.
        params.add(new BasicNameValuePair("activityid", String.valueOf(activityid)));
        params.add(new BasicNameValuePair("identitycard", identitycard));
        params.add(new BasicNameValuePair("email", email));
        params.add(new BasicNameValuePair("realname", realname));
        params.add(new BasicNameValuePair("sex", String.valueOf(sex)));
        params.add(new BasicNameValuePair("age", String.valueOf(age)));
        params.add(new BasicNameValuePair("username", username));
        params.add(new BasicNameValuePair("videourl", videourl));
        params.add(new BasicNameValuePair("photourl", photourl));
        params.add(new BasicNameValuePair("job", job));
        params.add(new BasicNameValuePair("ext", ext));
        params.add(new BasicNameValuePair("tel", tel));
        params.add(new BasicNameValuePair("devid", "000001"));
        params.add(new BasicNameValuePair("appid", "YOUR_APP_ID"));
        // The token is added last here, which has no effect because signRequest sorts before
        // signing.
        params.add(new BasicNameValuePair("token", AppConfig.getInstance().getDeviceToken()));
        signRequest(mContext);
        return requester.request(params);
    }
    /**
    * 查询评论列表
    * @param mContext 上下文
    * @param rid 节目id
    * @param ctype 评论类型
    * @param page 页码
    * @param pageSize 页面大小
    * @return 评论列表
    * @throws ApiException 异常
    */
    public String getCommentList(Context mContext,String rid,int ctype,int page, int pageSize) throws ApiException {
        params.clear();
        params.add(new BasicNameValuePair("ac", "comment"));
        params.add(new BasicNameValuePair("f", "getCommentList_v2"));
        // Comment calls carry plat and v pairs instead of the clienttype and pcode pairs used
        // elsewhere, and this one sends no token.
        params.add(new BasicNameValuePair("devid", "000001"));
        params.add(new BasicNameValuePair("appid", "YOUR_APP_ID"));
        params.add(new BasicNameValuePair("rid", rid));
        // page and pageSize are sent unchanged with no fallback, so 0 goes out as "0".
        params.add(new BasicNameValuePair("page", String.valueOf(page)));
        params.add(new BasicNameValuePair("psize", String.valueOf(pageSize)));
        params.add(new BasicNameValuePair("commentType", String.valueOf(ctype)));
        params.add(new BasicNameValuePair("plat", "32"));
        params.add(new BasicNameValuePair("v", String.valueOf(2)));
        signRequest(mContext);
        return requester.request(params);
    }
    /**
    * 获取用户评论列表，请求不签名
    * @param mContext 上下文
    * @param ctype 评论类型
    * @param pageSize 数量
    * @param version 接口版本
    * @return 评论列表
    * @throws ApiException 异常
    */
    public String getUserComment(Context mContext,int ctype, int pageSize,String version) throws ApiException {
        params.clear();
        params.add(new BasicNameValuePair("ac", "comment"));
        params.add(new BasicNameValuePair("f", "getUserComment_v2"));
        params.add(new BasicNameValuePair("devid", "000001"));
        params.add(new BasicNameValuePair("appid", "YOUR_APP_ID"));
        // uid comes from CommonUtils.getUserId for this Context, not from the device token.
        params.add(new BasicNameValuePair("uid", CommonUtils.getUserId(mContext)));
        params.add(new BasicNameValuePair("commentType", String.valueOf(ctype)));
        params.add(new BasicNameValuePair("plat", "32"));
        params.add(new BasicNameValuePair("size", String.valueOf(pageSize)));
        params.add(new BasicNameValuePair("uncount", String.valueOf(0)));
        // String.valueOf here yields the version text when version is non-null.
        params.add(new BasicNameValuePair("v", String.valueOf(version)));
        // Sent without signRequest, so the list goes out exactly as built. An empty uid stays as
        // an empty value, and no channel parameters, time or sign are added.
        return requester.request(params);
    }
    /**
    * 增加评论
    * @param mContext 上下文
    * @param productId 产品id
    * @param rid 节目id
    * @param comment 评论内容
    * @param rname 节目名称
    * @param commentType 评论类型
    * @param parentID 父评论id
    * @return 结果
    * @throws ApiException 异常
    */
    public String addComment(Context mContext,String productId,String rid,String comment,String rname,int commentType,String parentID) throws ApiException {
        params.clear();
    	params.add(new BasicNameValuePair("token", AppConfig.getInstance().getDeviceToken()));
        params.add(new BasicNameValuePair("ac", "comment"));
        params.add(new BasicNameValuePair("f", "addComment_v2"));
        params.add(new BasicNameValuePair("devid", "000001"));
        params.add(new BasicNameValuePair("appid", "YOUR_APP_ID"));
        params.add(new BasicNameValuePair("productId", productId));
        // rid is added only when non-empty. Otherwise the comment is sent without a program id.
        if(!TextUtils.isEmpty(rid))
            params.add(new BasicNameValuePair("rid", rid));
        params.add(new BasicNameValuePair("comment", comment));
        params.add(new BasicNameValuePair("rname", rname));
        params.add(new BasicNameValuePair("commentType", String.valueOf(commentType)));
        params.add(new BasicNameValuePair("plat", "32"));
        // Only null is filtered here. An empty or whitespace-only parentID passes this check but
        // is still removed during signing.
        if(parentID!=null)
        {
            params.add(new BasicNameValuePair("parentId", String.valueOf(parentID)));
        }
        params.add(new BasicNameValuePair("v", String.valueOf(2)));
        signRequest(mContext);
        return requester.request(params);
    }  
    /**
    * PUSH回调
    * @param mContext 上下文
    * @param pushID 推送id
    * @return 结果
    * @throws ApiException 异常
    */
    public String pushLogCallback(Context mContext,String pushID) throws ApiException {
        params.clear();
        params.add(new BasicNameValuePair("ac", "logForPush"));
        params.add(new BasicNameValuePair("f", "pushLogCallback"));
        params.add(new BasicNameValuePair("appid", "YOUR_APP_ID"));
        params.add(new BasicNameValuePair("devid", "000001"));
        params.add(new BasicNameValuePair("pushID", pushID));
        params.add(new BasicNameValuePair("token", AppConfig.getInstance().getDeviceToken()));
        signRequest(mContext);
        // Like getDownloadInfo, the signed list is rendered with buildQuery using the true flag
        // and appended to the url, and the url-only overload is used.
        return requester.request("https://backend.video-service.example/v2/Internet?"+CommonUtils.buildQuery(params, true));
    }
    /**
      * 上报下载状态
      * @param mContext 上下文
      * @param type 状态
      * @return 结果
      * @throws ApiException 异常
      */
    public String reportDownloadStatus(Context mContext, String type) throws ApiException{
        // Log call outside the signed API path. It uses uppercase keys and the sender's submit
        // method instead of request.
        String url = "http://logs.video-stats.example/wlog.php";
        params.clear();
        params.add(new BasicNameValuePair("TYPE", "download"));
        // The device identifiers come from CommonUtils, and the device token is sent under the
        // UUID key rather than token.
        params.add(new BasicNameValuePair("IMEI", CommonUtils.getImei(mContext)));
        params.add(new BasicNameValuePair("TERMINALlTYPE", CommonUtils.getTerminalType()));
        params.add(new BasicNameValuePair("IMSI", CommonUtils.getImsi(mContext)));
        params.add(new BasicNameValuePair("UUID", AppConfig.getInstance().getDeviceToken()));
        params.add(new BasicNameValuePair("STATUS", type));        
        // submit receives the url, the unsigned list and null as its third argument. No blank
        // filtering or sorting happens, so pairs keep their insertion order.
        return requester.submit(url, params, null);
    }

	/**
	 * 获取投票信息
	 * @return 投票信息
	 */
    public String getActivityVoteInfo(Context mContext,String activityId) throws ApiException {
        params.clear();
        params.add(new BasicNameValuePair("ac", "liveInteractive"));
        params.add(new BasicNameValuePair("f", "getActivityVoteInfo"));
        // No token pair is added here, unlike userVote, so the vote-info request carries only the
        // client, app, device and activity identifiers.
        params.add(new BasicNameValuePair("clienttype", clientType));
        params.add(new BasicNameValuePair("appid", "YOUR_APP_ID"));
        params.add(new BasicNameValuePair("devid", "000001"));
        params.add(new BasicNameValuePair("activityid", activityId));
        signRequest(mContext);
        return requester.request(params);
    }
	/**
	 * 用户投票接口
	 * @return 投票结果，param为空时返回null
	 */
    public String userVote(Context mContext,Bundle param) throws ApiException {
    	// A null Bundle returns null before the list is cleared or anything is sent, so the
    	// previous call's pairs remain in the field until the next request.
    	if(param == null) 
    		return null;
        // Bundle.getString returns null for a missing key. A missing activityid, beansetactivityid
        // or voteinfo is therefore simply absent from the request after signing.
        String activityid = param.getString("activityid");
        String beansetactivityid = param.getString("beansetactivityid");
        String voteinfo = param.getString("voteinfo");
        
        params.clear();
        params.add(new BasicNameValuePair("ac", "liveInteractive"));
        params.add(new BasicNameValuePair("f", "userVote"));
        params.add(new BasicNameValuePair("token", AppConfig.getInstance().getDeviceToken()));
        params.add(new BasicNameValuePair("clienttype", clientType));
        params.add(new BasicNameValuePair("appid", "YOUR_APP_ID"));
        params.add(new BasicNameValuePair("devid", "000001"));
        params.add(new BasicNameValuePair("activityid", activityid));
        params.add(new BasicNameValuePair("beansetactivityid", beansetactivityid));
        params.add(new BasicNameValuePair("voteinfo", voteinfo));
        signRequest(mContext);
        return requester.request(params);
    }
    
    /**
    * 签名操作：去掉空值参数，按参数名排序后追加time和sign
    * @return 列表
    * @throws ApiException 异常
    */
    private List<NameValuePair> signRequest(Context mContext) throws ApiException
    {
        // 时间戳
        String time = CommonUtils.getTimestamp();
        // Channel parameters are fetched on every signing. Each is added only if no pair with the
        // same name exists yet.
        List<? extends NameValuePair> appidJson = CommonUtils.getChannelParams(mContext);
        // 渠道参数只补充调用方未给出的参数（如getDownloadInfo自带的channelID）
        for (NameValuePair ab : appidJson)
        {
            // Presence is judged by exact, case-sensitive name alone, before blank values are
            // stripped. A caller pair with an empty value still blocks the channel value, and then
            // disappears itself.
            boolean given = false;
            for (NameValuePair oj : params)
            {
                // Using |= keeps scanning the whole list, and any single match sets given to true.
                given |= oj.getName().equals(ab.getName());
            }
            if (!given)
            {
                params.add(ab);
            }
        }
        // Walks backwards so that removing an element does not shift the indices still to be
        // visited.
        for (int ii = params.size() - 1; ii > -1; ii--)
        {
            NameValuePair nvp = params.get(ii);
            // Drops null, empty and whitespace-only values; the second clause catches values such
            // as a single space, whose trim is empty. Values with other text are kept untrimmed,
            // so " a " is signed and sent with its spaces.
            if(TextUtils.isEmpty(nvp.getValue()) || (!TextUtils.isEmpty(nvp.getValue())&&TextUtils.isEmpty(nvp.getValue().trim())))
            {
                params.remove(nvp);
            }
        }
        // Debug output of the full list before and after sorting, including the token value.
        Logger.debug("HttpActions", "before sort: " + params.toString());
        // Sorts by name with String.compareTo, which compares character codes. Uppercase names
        // come before lowercase ones, and pcode precedes productId because 'c' comes before 'r'.
        // The sort is stable, so duplicate names keep their insertion order.
        Collections.sort(params, new Comparator()
        {
            @Override
            public int compare(Object o1, Object o2)
            {
                NameValuePair p1 = (NameValuePair) o1;
                NameValuePair p2 = (NameValuePair) o2;
                return compareNames(p1, p2);
            }
            
            // Compares names only. Values never affect order, so two pairs with the same name stay
            // in the order they were added.
            public int compareNames(NameValuePair o1, NameValuePair o2)
            {
                return o1.getName().compareTo(o2.getName());
            }
        });
        Logger.debug("HttpActions", "after sort: " + params.toString());
        StringBuffer sb = new StringBuffer();
        // The signed input is the sorted pairs rendered by CommonUtils.buildQuery with the false
        // flag, then "&time=", the timestamp, "&", and the key from CommonUtils.getSignKey. Any
        // pair added after this point is not covered.
        sb.append(CommonUtils.buildQuery(params, false)).append("&");
        sb.append("time").append("=").append(time).append("&");
        sb.append(CommonUtils.getSignKey());
        // CommonUtils.md5 hashes that string. The key itself never enters the list; only the
        // resulting sign does.
        String md5 = CommonUtils.md5(sb.toString());
        Logger.debug("HttpActions", "after md5:" + md5);
        // time and sign are appended after sorting, so they sit at the end, outside sorted order.
        // time carries the same value that went into the signature, which is why the timestamp is
        // read once at the start.
        params.add(new BasicNameValuePair("time", time));
        params.add(new BasicNameValuePair("sign", md5));
        Logger.debug("HttpActions", "the final list:" + params.toString());
        // Returns the shared field itself, not a copy; callers that ignore the result still see
        // the changes through params.
        return params;
    }
    
    /**
    * 查询直播时间下节目单
    * @param mContext 上下文
    * @param liveid 频道id
    * @param starttime 直播时间，为空时取当天
    * @return 节目
    * @throws ApiException 异常
    */
    public String getLiveProgramInfo(Context mContext, String liveid, String starttime)
            throws ApiException {
        params.clear();
        params.add(new BasicNameValuePair("ac", "program"));
        params.add(new BasicNameValuePair("f", "liveProgramInfo"));
        params.add(new BasicNameValuePair("liveid", liveid));
        // The date is sent under the livetime key rather than date, with the same
        // CommonUtils.formatDate fallback used by getSchedule.
        params.add(new BasicNameValuePair("livetime", TextUtils.isEmpty(starttime)
                ? CommonUtils.formatDate(0, false) : starttime));
        params.add(new BasicNameValuePair("token", AppConfig.getInstance().getDeviceToken()));
        params.add(new BasicNameValuePair("appid", "YOUR_APP_ID"));
        params.add(new BasicNameValuePair("devid", "000001"));
        signRequest(mContext);
        return requester.request(params);
    }
    /**
     * 获取短信注册配置 
     * @param mContext 上下文
     * @throws ApiException API异常
     * @return String
     */
    public String getSmsRegConfig(Context mContext) throws ApiException
    {
        params.clear();
        // No ac or f pair is added here; the operation is chosen by the explicit url instead,
        // which is used with two extra int arguments.
        params.add(new BasicNameValuePair("clienttype", clientType));
        params.add(new BasicNameValuePair("lan", CommonUtils.getLanguage(mContext)));
        params.add(new BasicNameValuePair("pcode", platformCode));
        params.add(new BasicNameValuePair("appid", "YOUR_APP_ID"));
        params.add(new BasicNameValuePair("devid", "000001"));
        params.add(new BasicNameValuePair("token", AppConfig.getInstance().getDeviceToken()));
       
        signRequest(mContext);
        return requester.request("https://backend.video-service.example/service/common/getSmsRegConfig?", params, 5000, 10000);
    }
    
    /**
     * 根据影片id获取内容id
     * @param mContext 上下文
     * @param mbcontentid 影片id
     * @throws ApiException API异常
     * @return String
     */
    
    public String getCidsByMbcontentid(Context mContext,String mbcontentid) throws ApiException
    {
        params.clear();
        params.add(new BasicNameValuePair("ac", "program"));
        params.add(new BasicNameValuePair("f", "getCidsByMbcontentid"));
        params.add(new BasicNameValuePair("clienttype", clientType));
        params.add(new BasicNameValuePair("token", AppConfig.getInstance().getDeviceToken()));
        // The movie id goes out under the contentid key. A blank one is removed during signing.
        params.add(new BasicNameValuePair("contentid", mbcontentid));
        params.add(new BasicNameValuePair("appid",  "YOUR_APP_ID"));
        params.add(new BasicNameValuePair("devid", "000001"));
        signRequest(mContext);
        return requester.request(params);
    }
}
