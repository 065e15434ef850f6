/*
 * Collects order parameters in public fields and copies them into one static Bundle that other
 * code reads through getOrderEntity. getOrderEntity returns null until setEntity has run once. The
 * Bundle is created on that first call, and each later setEntity overwrites the same keys. Several
 * Bundle keys differ from the field names, and ifBilled and paymode are not copied at all.
 */
package com.zalvafen.sdk_auth_ui.bean;

import android.os.Bundle;

import com.zalvafen.sdk_auth_ui.utils.ULog;

public class OrderEntity
{
    /**
     * This Bundle is shared process-wide, and getOrderEntity hands out this same object, so
     * changes made through it are seen by every later caller.
     */
    private static Bundle bundleEntity = null;
    public String appId;
    public String payCode;
    public int ifBilled;
    public String contentId;
    public String purchaseType;
    public String url;
    public String smsContent;
    public String smsUpCode;
    public String productId;
    public String appSecret;
    public String smsDownCode;
    public String channelId;
    public String paymode;
    public String devId;
    /**
     * These defaults keep setEntity's booleanValue calls from failing when the fields are left
     * unset; assigning null to either one makes that call throw.
     */
    public Boolean send_sms = Boolean.valueOf(false);
    public Boolean notShowSms = Boolean.valueOf(true);

    public static Bundle getOrderEntity() {
        // 只记录键名, 避免把 appSecret 等值写入日志
        ULog.info("getEntity() -> bundleEntity : " + (bundleEntity == null ? null : bundleEntity.keySet()));
        return bundleEntity;
    }

    public static String print(Bundle bs)
    {
        // A null Bundle gives null and an empty one gives an empty string. Otherwise each entry is
        // followed by a comma, as in "a=1,b=null,".
        if (bs == null){
            return null;
        }
        StringBuffer buffer = new StringBuffer();
        for (String key : bs.keySet()) {
            Object value = bs.get(key);
            buffer.append(key).append("=").append(value == null ? "null" : value.toString()).append(",");
        }
        return buffer.toString();
    }

    public static void setEntity(OrderEntity entity) {
        if (bundleEntity == null)
            bundleEntity = new Bundle();
        // Keys are renamed on the way in: appId becomes "appid", devId "devid", channelId
        // "channelID", send_sms "sendSMS", notShowSms "not_show_sms" and payCode "empPayCode".
        // Readers of the Bundle must use these keys.
        bundleEntity.putString("url", entity.url);
        bundleEntity.putString("appid", entity.appId);
        bundleEntity.putString("devid", entity.devId);
        bundleEntity.putString("appSecret", entity.appSecret);
        bundleEntity.putString("productId", entity.productId);
        bundleEntity.putString("contentId", entity.contentId);
        bundleEntity.putString("purchaseType", entity.purchaseType);
        bundleEntity.putString("channelID", entity.channelId);
        bundleEntity.putString("smsContent", entity.smsContent);
        bundleEntity.putString("smsUpCode", entity.smsUpCode);
        bundleEntity.putString("smsDownCode", entity.smsDownCode);
        bundleEntity.putBoolean("sendSMS", entity.send_sms.booleanValue());
        bundleEntity.putBoolean("not_show_sms", entity.notShowSms.booleanValue());
        bundleEntity.putString("empPayCode", entity.payCode);
    }
}
