/*
 * Implements every ChannelService loader with one pattern: wrap the caller's callback in an
 * ApiRequest listener, build a Volley request from a URL and a Gson TypeToken, tag it with a fixed
 * integer, and add it to the shared queue held by AppConfig. Each loader has its own tag from 22
 * to 27. That same number is passed to the callback as the request id, so one callback can serve
 * several loaders and still tell them apart. Results arrive asynchronously, and a null result or
 * null failure response is dropped without calling the callback.
 */
package com.zalvafen.http.channel;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.zalvafen.http.ApiRequest;
import com.zalvafen.http.HttpRequestBuilder;
import com.zalvafen.http.ResponseCallback;
import com.zalvafen.video.sxzg.beans.InitBean;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.beans.staticbean.ChannelFilter;
import com.zalvafen.video.sxzg.beans.staticbean.ChannelPullDownList;
import com.zalvafen.video.sxzg.beans.staticbean.DataStaticEntity;
import com.zalvafen.video.sxzg.beans.staticbean.FreeLiveChannel;
import com.zalvafen.video.sxzg.beans.staticbean.FreeProdut;
import com.zalvafen.video.sxzg.beans.staticbean.LiveChannel;
import com.zalvafen.video.sxzg.util.AppConfig;
import com.zalvafen.video.sxzg.util.ViewStateHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取直播回看相关
 */
public class ChannelServiceImpl implements ChannelService {

    @Override
    public void cancelRequest(int seq) {
        // Volley cancels every queued request whose tag equals the argument. The int is boxed to
        // an Integer here just as in setTag, so cancelRequest(23) matches the request queued by
        // loadLiveChannels.
        AppConfig.getInstance().getRequestQueue().cancelAll(seq);
    }

    @Override
    public void loadInitConfig(final ResponseCallback<InitBean> callback) {
        // The anonymous listener captures callback, which is why the parameter is final. Neither
        // branch checks callback for null before using it.
        ApiRequest<InitBean> req = new ApiRequest<InitBean>(new ApiRequest.ResponseListener<InitBean>() {

            @Override
            public void onSuccess(InitBean result) {
                // A null result is swallowed, so a caller waiting on id 22 gets no reply at all.
                if(result!=null){
                    callback.onRequestSuccess(22,result);
                }
            }

            /**
             * 请求失败
             * @param result
             */
            @Override
            public void onFailure(Response result) {
                if(result!=null){
                    callback.onRequestFail(22,result);
                }
            }

        });
        // Unlike the other loaders, the config URL comes from getJsonPath with the current Context
        // rather than from an OMS path map. The anonymous TypeToken subclass keeps the generic
        // type so Gson can build an InitBean.
        Request qr = req.createRequest(HttpRequestBuilder.getInstance().getJsonPath(ViewStateHelper.getInstance().getContext()),new TypeToken<InitBean>(){});
        // The tag must equal the id passed to the callback so that cancelRequest(22) reaches this
        // request.
        qr.setTag(22);
        AppConfig.getInstance().getRequestQueue().add(qr);
    }

    @Override
    public void loadLiveChannels(final ResponseCallback<DataStaticEntity<List<LiveChannel>>> callback) {
        ApiRequest<DataStaticEntity<List<LiveChannel>>> req = new ApiRequest<DataStaticEntity<List<LiveChannel>>>(new ApiRequest.ResponseListener<DataStaticEntity<List<LiveChannel>>>() {


            @Override
            public void onSuccess(
                    DataStaticEntity<List<LiveChannel>> result) {
                if(result!=null){
                    callback.onRequestSuccess(23, result);
                }
            }


            @Override
            public void onFailure(Response result) {
                if(result!=null){
                    callback.onRequestFail(23, result);
                }
            }


        });
        // getOmsPath receives the resource path under the key path. The query string slip=0 is
        // part of that value, not a separate parameter.
        Map<String, String> params = new HashMap<String, String>();
        params.put("path", "/clt4/home/clt4/zb/zb201311/tj/index.json?slip=0");
        // The TypeToken must spell out the full nested generic type; otherwise Gson cannot know
        // the list element type and would not produce LiveChannel objects.
        Request qr = req.createRequest(HttpRequestBuilder.getInstance().getOmsPath(params),new TypeToken<DataStaticEntity<List<LiveChannel>>>(){});
        qr.setTag(23);
        AppConfig.getInstance().getRequestQueue().add(qr);

    }


    @Override
    public void loadFreeProduct(final ResponseCallback<FreeProdut> callback) {
        ApiRequest<FreeProdut> req = new ApiRequest<FreeProdut>(new ApiRequest.ResponseListener<FreeProdut>() {
            @Override
            public void onSuccess(FreeProdut result) {
                if(result!=null){
                    callback.onRequestSuccess(24, result);
                }
            }


            @Override
            public void onFailure(Response result) {
                if(result!=null){
                    callback.onRequestFail(24, result);
                }
            }
        });

        Map<String, String> params = new HashMap<String, String>();
        params.put("path", "clt4/home/clt4/qt/mfpid/index.json");
        // The result is a single FreeProdut object rather than a list wrapped in DataStaticEntity,
        // so the token type differs from the neighbouring loaders.
        Request qr = req.createRequest(HttpRequestBuilder.getInstance().getOmsPath(params),new TypeToken<FreeProdut>(){});
        qr.setTag(24);
        AppConfig.getInstance().getRequestQueue().add(qr);
    }


    @Override
    public void loadFreeLiveChannels(final ResponseCallback<DataStaticEntity<List<FreeLiveChannel>>> callback) {
        ApiRequest<DataStaticEntity<List<FreeLiveChannel>>> req = new ApiRequest<DataStaticEntity<List<FreeLiveChannel>>>(new ApiRequest.ResponseListener<DataStaticEntity<List<FreeLiveChannel>>>() {

            @Override
            public void onSuccess(
                    DataStaticEntity<List<FreeLiveChannel>> result) {
                if(result!=null){
                    callback.onRequestSuccess(25, result);
                }
            }


            @Override
            public void onFailure(Response result) {
                if(result!=null){
                    callback.onRequestFail(25, result);
                }
            }
        });
        Map<String, String> params = new HashMap<String, String>();
        params.put("path", "/clt4/home/clt4/zb/newzbtjlb/index.json");
        // Only the element type and the path differ from loadLiveChannels; the tag and id are 25.
        Request qr = req.createRequest(HttpRequestBuilder.getInstance().getOmsPath(params),new TypeToken<DataStaticEntity<List<FreeLiveChannel>>>(){});
        qr.setTag(25);
        AppConfig.getInstance().getRequestQueue().add(qr);

    }

    @Override
    public void loadChannelPullDowns(
            final ResponseCallback<DataStaticEntity<List<ChannelPullDownList.ChannelPullDown>>> callback) {
        // Same pattern with tag 26. The long generic type has to be repeated in the listener, the
        // request and the TypeToken, and all three must agree.
        ApiRequest<DataStaticEntity<List<ChannelPullDownList.ChannelPullDown>>> req = new ApiRequest<DataStaticEntity<List<ChannelPullDownList.ChannelPullDown>>>(new ApiRequest.ResponseListener<DataStaticEntity<List<ChannelPullDownList.ChannelPullDown>>>() {

            @Override
            public void onSuccess(DataStaticEntity<List<ChannelPullDownList.ChannelPullDown>> result) {
                if(result!=null){
                    callback.onRequestSuccess(26, result);
                }
            }


            @Override
            public void onFailure(Response result) {
                if(result!=null){
                    callback.onRequestFail(26, result);
                }

            }
        });

        Map<String, String> params = new HashMap<String, String>();
        params.put("path", "clt4/home/clt4/qt/tj/index.json");
        // The token names the nested ChannelPullDown class, so Gson fills list elements of that
        // class.
        Request qr = req.createRequest(HttpRequestBuilder.getInstance().getOmsPath(params),new TypeToken<DataStaticEntity<List<ChannelPullDownList.ChannelPullDown>>>(){});
        qr.setTag(26);
        AppConfig.getInstance().getRequestQueue().add(qr);

    }


    @Override
    public void loadChannelFilters(
            final ResponseCallback<DataStaticEntity<List<ChannelFilter.Channel>>> callback) {
        ApiRequest<DataStaticEntity<List<ChannelFilter.Channel>>> req = new ApiRequest<DataStaticEntity<List<ChannelFilter.Channel>>>(new ApiRequest.ResponseListener<DataStaticEntity<List<ChannelFilter.Channel>>>() {

            @Override
            public void onSuccess(
                    DataStaticEntity<List<ChannelFilter.Channel>> result) {
                if(result!=null){
                    callback.onRequestSuccess(27, result);
                }
            }


            @Override
            public void onFailure(Response result) {
                if(result!=null){
                    callback.onRequestFail(27, result);
                }
            }
        });

        Map<String, String> params = new HashMap<String, String>();
        params.put("path", "/clt4/home/clt4/qt/cpbsxlb/index.json");
        Request qr = req.createRequest(HttpRequestBuilder.getInstance().getOmsPath(params),new TypeToken<DataStaticEntity<List<ChannelFilter.Channel>>>(){});
        // This queue is also shared with UserServiceImpl, which uses tags such as 21 and 77. A new
        // loader needs a number not used anywhere, or cancelRequest and callback ids would cover
        // more than one request.
        qr.setTag(27);
        AppConfig.getInstance().getRequestQueue().add(qr);

    }

}
