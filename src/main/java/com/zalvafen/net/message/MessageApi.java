package com.zalvafen.net.message;

import android.content.Context;

import com.zalvafen.http.BaseApi;
import com.zalvafen.http.ResponseCallback;
import com.zalvafen.video.sxzg.beans.MessageBean;
import com.zalvafen.video.sxzg.beans.ResponseInfo;

import java.util.ArrayList;

/**
 * 消息列表接口
 */
public interface MessageApi extends BaseApi {

    /**
     * 加载消息列表
     */
    void loadMessages(Context context, ResponseCallback<ResponseInfo<ArrayList<MessageBean>>> callback);
}
