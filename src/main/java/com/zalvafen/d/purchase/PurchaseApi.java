package com.zalvafen.d.purchase;

import com.zalvafen.http.BaseApi;
import com.zalvafen.http.ResponseCallback;
import com.zalvafen.video.sxzg.beans.AuthBean;

/**
 * 购买相关接口
 */
public interface PurchaseApi extends BaseApi {
    /**
     * 查询此节目是否有权限可以播放
     * @param contentId 节目id
     * @param product 节目权限
     * @param callback 回调
     */
    public void checkPurchase(String contentId, AuthBean.Product product, final ResponseCallback<AuthBean.Product> callback);

}
