/*
 * Turns server JSON response strings into Bundles, string maps or Gson-built beans. Every method
 * first rejects a null or empty string with ApiException(5901). Most of them then use org.json to
 * read the "code"/"msg" envelope and throw ApiException(msg, code) when code is nonzero, before
 * reading fields or handing the whole string to Gson. JSONException from org.json is wrapped in
 * ApiException. The only fields are TAG and the lazily built instance returned by getInstance, so
 * no parse state carries between calls and they can be made in any order.
 */
package com.zalvafen.video.sxzg.parser;

import android.os.Bundle;
import android.text.TextUtils;

import com.zalvafen.video.sxzg.beans.AuthProductEntity;
import com.zalvafen.video.sxzg.beans.FreeProductIdListEntity;
import com.zalvafen.video.sxzg.beans.LiveListEntity;
import com.zalvafen.video.sxzg.beans.VideoEntity;
import com.zalvafen.video.sxzg.beans.ZixunDetailEntity;
import com.zalvafen.video.sxzg.util.ApiException;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @category 解析相关类
 */
public class JsonResponseParser {
    public static final String TAG = JsonResponseParser.class.getSimpleName();

    /**
     * Built on the first getInstance call and returned for every later call.
     */
    private static JsonResponseParser instance = null;

    /**
     * @return 返回解析类的实例
     */
    public static JsonResponseParser getInstance() {
        // Lazily built the first time it is requested; later calls reuse the same object.
        if (instance == null) {
            instance = new JsonResponseParser();
        }
        return instance;
    }

    /**
     * 解析播放信息
     *
     * @param jsonStr json字符串
     * @return 返回包含播放信息的Bundle
     * @throws ApiException
     */

    public Bundle parsePlayInfo(String jsonStr) throws ApiException {
        // TextUtils.isEmpty treats null and "" alike, so both fail here before any JSON parsing.
        if (TextUtils.isEmpty(jsonStr)) {
            throw new ApiException(5901);
        }
        Bundle map = new Bundle();
        try {
            JSONObject obj = new JSONObject(jsonStr);
            // optInt yields 0 when "code" is absent, so a response without a code is treated as
            // success; the same holds in every method that reads the code this way.
            int code = obj.optInt("code");
            String msg = obj.optString("msg");
            if (code != 0) {
                throw new ApiException(msg, code);
            }
            // A missing "info" gets its own error code 5905 instead of the JSONException that
            // getJSONObject would raise.
            if (!obj.has("info")) {
                throw new ApiException(5905);
            }
            JSONObject infoObj = obj.getJSONObject("info");
            // getJSONObject throws JSONException when "imagelist" is absent or not an object; that
            // exception becomes an ApiException at the catch below.
            JSONObject lstObj = infoObj.getJSONObject("imagelist");
            if (lstObj != null) {
                JSONArray srcArray = lstObj.getJSONArray("srclist");
                StringBuilder srclist = new StringBuilder();
                // 只取前3个
                int size = srcArray.length() > 3 ? 3 : srcArray.length();
                // Each kept entry is followed by "|": with five entries a..e, size is 3 and "src"
                // becomes "a|b|c|"; with two it is "a|b|"; an empty array gives "".
                for (int i = 0; i < size; i++) {
                    srclist.append(srcArray.get(i)).append("|");
                }
                map.putString("src", srclist.toString());
                map.putString("start", lstObj.optString("start"));
                map.putString("end", lstObj.optString("end"));
            }
            map.putString("path", infoObj.optString("path"));
            // "phoneNum" must be a JSON array, or JSONException is thrown; it is stored as its
            // JSON text, e.g. ["1","2"], for the caller to parse again.
            JSONArray proGramIds = infoObj.getJSONArray("phoneNum");
            map.putString("phoneNum", proGramIds.toString());
            // Defaults to 0 when "RoundTime" is missing or not numeric.
            long roundTime = infoObj.optLong("RoundTime");
            map.putLong("RoundTime", roundTime);
        } catch (JSONException e) {
            // Covers malformed JSON and every required key read with a get* call above.
            throw new ApiException(e);
        }
        return map;
    }

    /**
     * 客户端更新查询
     *
     * @param jsonStr json字符串
     * @throws ApiException
     */
    public Bundle parseUpdateInfo(String jsonStr) throws ApiException {
        // Unlike parsePlayInfo, "info" and "list" are optional here; without them the Bundle comes
        // back empty, so callers must handle missing keys.
        if (TextUtils.isEmpty(jsonStr)) {
            throw new ApiException(5901);
        }
        Bundle map = new Bundle();
        try {
            JSONObject obj = new JSONObject(jsonStr);
            int code = obj.optInt("code");
            String msg = obj.optString("msg");
            if (code != 0) {
                throw new ApiException(msg, code);
            }
            if (obj.has("info")) {
                JSONObject infoObj = obj.getJSONObject("info");
                if (infoObj != null && infoObj.has("list")) {
                    JSONArray jsonArray = infoObj.getJSONArray("list");
                    // Only the first list entry is read; an empty list makes getJSONObject(0)
                    // throw JSONException, which is wrapped at the catch.
                    JSONObject listObj = jsonArray.getJSONObject(0);
                    // version, isupdate and path must be non-empty strings, checked in that order,
                    // each with its own code (5906, 5907, 5900).
                    if (TextUtils.isEmpty(listObj.optString("version"))) {
                        throw new ApiException(5906);
                    }
                    if (TextUtils.isEmpty(listObj.optString("isupdate"))) {
                        throw new ApiException(
                                5907);
                    }
                    if (TextUtils.isEmpty(listObj.optString("path"))) {
                        throw new ApiException(
                                5900);
                    }
                    map.putInt("appid", listObj.optInt("appid"));
                    map.putString("appName", listObj.optString("appName"));
                    map.putString("version", listObj.optString("version"));
                    // Read as an int although it was checked as a string: a non-numeric value such
                    // as "yes" passes the check above and is stored as 0.
                    map.putInt("isupdate", listObj.optInt("isupdate"));
                    map.putString("path", listObj.optString("path"));
                    map.putString("description",
                            listObj.optString("description"));
                    map.putString("updatemodel",
                            listObj.optString("updatemodel"));

                }
            }
        } catch (JSONException e) {
            throw new ApiException(e);
        }
        return map;
    }

    /**
     * 解析支付订单结果
     *
     * @throws ApiException
     */
    public Bundle parsePayResult(String jsonStr) throws ApiException {
        if (TextUtils.isEmpty(jsonStr)) {
            throw new ApiException(5901);
        }
        Bundle map = new Bundle();
        try {
            JSONObject obj = new JSONObject(jsonStr);
            // getInt and getString are strict: a missing or non-numeric "code", or a missing
            // "msg", throws JSONException and becomes ApiException, where the other methods would
            // default to 0 and "".
            int code = obj.getInt("code");
            String msg = obj.getString("msg");
            if (code != 0) {
                throw new ApiException(msg, code);
            }
            String outTradeNo = obj.optString("out_trade_no");
            String sign = obj.optString("sign");
            // Always 0 at this point, since any other code was thrown above.
            map.putInt("code", code);
            map.putString("msg", msg);
            map.putString("out_trade_no", outTradeNo);
            map.putString("sign", sign);
        } catch (JSONException e) {
            throw new ApiException(e);
        }
        return map;
    }

    /**
     * 解析返回的昵称
     *
     * @throws ApiException
     */
    public Map<String, String> parseNickname(String jsonStr) throws ApiException {
        if (TextUtils.isEmpty(jsonStr)) {
            throw new ApiException(5901);
        }
        Map<String, String> map = new HashMap<String, String>();
        try {
            JSONObject obj = new JSONObject(jsonStr);
            int code = obj.optInt("code");
            String msg = obj.optString("msg");
            if (code != 0) {
                throw new ApiException(msg, code);
            }
            // optString gives "" when "nickname" is absent, so the map always has all three keys.
            String nickname = obj.optString("nickname");
            map.put("code", String.valueOf(code));
            map.put("msg", msg);
            map.put("nickname", nickname);
        } catch (JSONException e) {
            throw new ApiException(e);
        }
        return map;

    }

    /**
     * 解析订单ID
     *
     * @throws ApiException
     */
    public Map<String, String> parseSubId(String jsonStr) throws ApiException {
        if (TextUtils.isEmpty(jsonStr)) {
            throw new ApiException(5901);
        }
        Map<String, String> map = new HashMap<String, String>();
        try {
            JSONObject obj = new JSONObject(jsonStr);
            int code = obj.optInt("code");
            String msg = obj.optString("msg");
            if (code != 0) {
                throw new ApiException(msg, code);
            }
            // A missing "subId" is stored as "".
            String subId = obj.optString("subId");
            map.put("code", String.valueOf(code));
            map.put("msg", msg);
            map.put("subId", subId);
        } catch (JSONException e) {
            throw new ApiException(e);
        }
        return map;
    }

    /**
     * 解析结果码和消息
     *
     * @throws ApiException
     */
    public Map<String, String> parseResultCode(String jsonStr)
            throws ApiException {
        if (TextUtils.isEmpty(jsonStr)) {
            throw new ApiException(5901);
        }
        Map<String, String> map = new HashMap<String, String>();
        try {
            JSONObject obj = new JSONObject(jsonStr);
            int code = obj.optInt("code");
            String msg = obj.optString("msg");
            if (code != 0) {
                throw new ApiException(msg, code);
            }
            // On success the map always holds code "0" and the server's msg, which may be "".
            map.put("code", Integer.toString(code));
            map.put("msg", msg);
        } catch (JSONException e) {
            throw new ApiException(e);
        }
        return map;
    }

    /**
     * 解析状态
     *
     * @throws ApiException
     */
    public Bundle parseStatus(String jsonStr) throws ApiException {
        if (TextUtils.isEmpty(jsonStr)) {
            throw new ApiException(5901);
        }
        Bundle map = new Bundle();
        try {
            JSONObject obj = new JSONObject(jsonStr);
            int code = obj.optInt("code");
            String msg = obj.optString("msg");
            if (code != 0) {
                throw new ApiException(msg, code);
            }
            // As with parseResultCode, but returned as a Bundle with an int code.
            map.putInt("code", code);
            map.putString("msg", msg);
        } catch (JSONException e) {
            throw new ApiException(e);
        }
        return map;
    }

    /**
     * 解析视频数据
     */
    public VideoEntity parseVideo(String jsonStr) throws ApiException {
        if (TextUtils.isEmpty(jsonStr)) {
            throw new ApiException(5901);
        }
        try {
            JSONObject obj = new JSONObject(jsonStr);
            int code = obj.optInt("code");
            String msg = obj.optString("msg");
            if (code != 0) {
                throw new ApiException(msg, code);
            }
            // Gson binds the whole response, envelope fields included, so VideoEntity must declare
            // its fields at the top level of the JSON. Gson's syntax errors are unchecked and not
            // a JSONException, so they pass through the catch below without being wrapped.
            com.google.gson.Gson gson = new com.google.gson.Gson();
            VideoEntity entity = gson.fromJson(jsonStr, VideoEntity.class);
            return entity;
        } catch (JSONException exception) {
            throw new ApiException(exception);
        }
    }


    /**
     * 解析直播数据
     */
    public LiveListEntity parseLiveList(String jsonStr) throws ApiException {
        if (TextUtils.isEmpty(jsonStr)) {
            throw new ApiException(5901);
        }
        try {
            JSONObject obj = new JSONObject(jsonStr);
            int code = obj.optInt("code");
            String msg = obj.optString("msg");
            if (code != 0) {
                throw new ApiException(msg, code);
            }
            com.google.gson.Gson gson = new com.google.gson.Gson();
            // Same flow as parseVideo: envelope check first, then the full string is bound to
            // LiveListEntity.
            LiveListEntity entity = gson.fromJson(jsonStr, LiveListEntity.class);
            return entity;
        } catch (JSONException exception) {
            throw new ApiException(exception);
        }
    }

    /**
     * 解析免费产品ID列表
     */
    public FreeProductIdListEntity parseFreeProductIds(String jsonStr) throws ApiException {
        if (TextUtils.isEmpty(jsonStr)) {
            throw new ApiException(5901);
        }
        try {
            JSONObject obj = new JSONObject(jsonStr);
            int code = obj.optInt("code");
            String msg = obj.optString("msg");
            if (code != 0) {
                throw new ApiException(msg, code);
            }
            com.google.gson.Gson gson = new com.google.gson.Gson();
           // Same flow as parseVideo, binding the full string to FreeProductIdListEntity.
           FreeProductIdListEntity entity = gson.fromJson(jsonStr, FreeProductIdListEntity.class);
            return entity;
        } catch (JSONException exception) {
            throw new ApiException(exception);
        }
    }


    /**
     * 解析产品鉴权数据，不检查返回码
     */
    public AuthProductEntity parseAuthProduct(String jsonStr) throws ApiException {
        if (TextUtils.isEmpty(jsonStr)) {
            throw new ApiException(5901);
        }

        // No envelope check: a nonzero code is not an error here, and the bean is built from
        // whatever the server sent; only Gson parse failures become ApiException.
        try {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            AuthProductEntity entity = gson.fromJson(jsonStr, AuthProductEntity.class);
            return entity;
        } catch (com.google.gson.JsonParseException e) {
            throw new ApiException(e);
        }

    }

    /**
     * 解析资讯详细 javabean
     *
     * @throws ApiException
     */
    public ZixunDetailEntity parseZixunDetail(String jsonStr) throws ApiException {
        if (TextUtils.isEmpty(jsonStr)) {
            throw new ApiException(5901);
        }
        try {
            JSONObject object = new JSONObject(jsonStr);
            int code = object.optInt("code");
            String msg = object.optString("msg");
            if (code != 0) {
                throw new ApiException(msg, code);
            }
            // getString on a nested object returns its JSON text. That text goes back through
            // parseWithClass, which checks "code" again inside "info"; with no code there, optInt
            // gives 0 and binding proceeds.
            String infojsonStr = object.getString("info");
            return parseWithClass(infojsonStr, ZixunDetailEntity.class);
        } catch (JSONException e) {
            throw new ApiException(e);
        }
    }

    /**
     * @param jsonStr 传递进来的json字符串
     * @return 返回对应的javabean
     * @throws ApiException
     */
    public <T> T parseWithClass(String jsonStr, Class<T> pojo)
            throws ApiException {
        if (TextUtils.isEmpty(jsonStr)) {
            throw new ApiException(5901);
        }
        // Keeps the envelope error so the broad catch below can rethrow it as is, keeping its msg
        // and code instead of wrapping it in a second ApiException.
        ApiException ae = null;
        try {
            JSONObject object = new JSONObject(jsonStr);
            int code = object.optInt("code");
            String msg = object.optString("msg");
            if (code != 0) {
                ae = new ApiException(msg, code);
                throw ae;
            }
            com.google.gson.Gson gson = new com.google.gson.Gson();
            T re = gson.fromJson(jsonStr, pojo);
            return re;
        } catch (Exception e) {
            if (ae != null) {
                throw ae;
            }
            throw new ApiException(e);
        }

    }

    public boolean isSpecialCode(String jsonStr) throws ApiException {
        if (TextUtils.isEmpty(jsonStr)) {
            throw new ApiException(5901);
        }
        try {
            JSONObject object = new JSONObject(jsonStr);
            int code = object.optInt("code");
            // True only when the code equals 112 exactly; a missing code reads as 0 and gives
            // false. The code is not treated as an error here.
            return code == 112;
        } catch (Exception e) {
            throw new ApiException(e);
        }
    }


    /**
     * @param jsonStr 传递进来的json字符串
     * @return 返回对应的javabean
     * @throws ApiException
     */
    public <T> T parseWithType(String jsonStr, Type type)
            throws ApiException {
        if (TextUtils.isEmpty(jsonStr)) {
            throw new ApiException(5901);
        }
        try {
            // No envelope check. Passing a Type rather than a Class lets callers bind generic
            // targets, such as a list of beans, through Gson; the result is returned unchecked as
            // T.
            com.google.gson.Gson gson = new com.google.gson.Gson();
            T re = gson.fromJson(jsonStr, type);
            return re;
        } catch (Exception e) {

            throw new ApiException(e);
        }
    }

    /**
     * 不经过任何转换返回javabean
     *
     * @throws ApiException
     */
    public <T> T parseRaw(String jsonStr, Class<T> pojo) throws ApiException {
        if (TextUtils.isEmpty(jsonStr)) {
            throw new ApiException(5901);
        }
        try {
            // Same as parseWithType but with a Class, and again without reading "code" or "msg".
            com.google.gson.Gson gson = new com.google.gson.Gson();
            T re = gson.fromJson(jsonStr, pojo);
            return re;
        } catch (Exception e) {
            throw new ApiException(e);
        }

    }

}
