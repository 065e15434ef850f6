/*
 * Declares a single call that fetches the app's update list and delivers it to a ResponseCallback.
 */
package com.zalvafen.update2;

import com.zalvafen.http.ResponseCallback;
import com.zalvafen.video.sxzg.beans.ResponseInfo;
import com.zalvafen.video.sxzg.beans.UpdateListBean;

/**
 * 版本更新服务
 */
public interface UpdateListService {
    public void requestUpdateList(ResponseCallback<ResponseInfo<UpdateListBean>> callback);
}
