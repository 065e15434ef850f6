package com.zalvafen.net.update;

import com.zalvafen.http.ResponseCallback;

/**
 * 更新接口
 */
public interface UpdateApi<T> {

    /**
     * 检测更新
     */
    void checkUpdate(String cpId,String curVersion, ResponseCallback<T> callback);
}
