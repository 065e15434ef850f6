/*
 * Checks for an app update. checkUpdate signals onPreRequest(4), posts to a fixed endpoint with
 * parameters built from the current version, and splits the parsed UpdateBean by isNeedUpdate. An
 * update that is needed goes to onRequestSuccess(4), and any other reply goes to
 * onAfterRequest(5). The queued request carries tag 4, and this class offers no cancel method.
 */
package com.zalvafen.net.update;

import com.android.volley.Request;
import com.zalvafen.http.ApiRequest;
import com.zalvafen.http.HttpRequestBuilder;
import com.zalvafen.http.ResponseCallback;
import com.zalvafen.video.sxzg.alipay.bean.UpdateBean;
import com.zalvafen.video.sxzg.beans.Response;

public class UpdateChecker implements UpdateApi<UpdateBean> {

    /**
     * 检测更新
     */
    @Override
    public void checkUpdate(String cpId, String curVersion, final ResponseCallback<UpdateBean> callback) {
        if (callback != null) {
            callback.onPreRequest(4);
        }
        ApiRequest<UpdateBean> request = new ApiRequest<UpdateBean>(new ApiRequest.ResponseListener<UpdateBean>() {
            @Override
            public void onSuccess(UpdateBean response) {
                // A null parsed reply triggers no callback at all, so after onPreRequest the
                // caller hears nothing more.
                if (response != null) {
                    if (response.isNeedUpdate()) {
                        //需要升级
                        if (callback != null) {
                            callback.onRequestSuccess(4, response);
                        }
                    } else {
                        if (callback != null) {
                            // The no-update case reports id 5 through onAfterRequest rather than a
                            // success, so callers must handle both methods to see every non-null
                            // reply.
                            callback.onAfterRequest(5, response);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Response error) {
                if (callback != null) {
                    callback.onRequestFail(4, error);
                }
            }
        });

        Request<UpdateBean> requestTask = request.createRequest("https://msp.alipay.com/x.htm", HttpRequestBuilder.getInstance().buildAlipayParams(curVersion), new com.google.gson.reflect.TypeToken<UpdateBean>() {});
        requestTask.setTag(4);
        com.zalvafen.video.sxzg.util.AppConfig.getInstance().getRequestQueue().add(requestTask);
    }
}
