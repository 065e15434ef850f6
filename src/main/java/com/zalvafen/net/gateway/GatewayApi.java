package com.zalvafen.net.gateway;

import com.zalvafen.http.BaseApi;
import com.zalvafen.http.ResponseCallback;
import com.zalvafen.video.sxzg.beans.BaseGateWayInterfaceEntity;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.beans.ResponseInfo;

/**
 * 网关接口
 */
public interface GatewayApi extends BaseApi {

    /**
     * 查询网关action
     */
    void queryAction(String actionName, ResponseCallback<ResponseInfo<BaseGateWayInterfaceEntity<String>>> callback);


    /**
     * 提交数据
     */
    void submitData(String formData, ResponseCallback<Response> callback);


    /**
     * 上报错误
     */
    void reportError(String error, ResponseCallback<ResponseInfo<BaseGateWayInterfaceEntity<String>>> callback);

}
