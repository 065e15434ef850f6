/*
 * Runs the search-screen requests: keyword program search, search within a product, hot-word and
 * category lists fetched by path, and related-word suggestions. Each method wraps the callback in
 * an ApiRequest listener that forwards results under its own id. It builds a Volley request
 * through HttpRequestBuilder with a Gson TypeToken for the reply, tags it with the same id and
 * adds it to the app-wide queue, so cancelRequest(id) reaches it. searchVideosByProduct and
 * searchWords also call onPreRequest before anything is built, and only searchWords catches build
 * errors.
 */
package com.zalvafen.net.search;

import com.android.volley.Request;
import com.zalvafen.http.ApiRequest;
import com.zalvafen.http.HttpRequestBuilder;
import com.zalvafen.http.ResponseCallback;
import com.zalvafen.video.sxzg.beans.BaseEntity;
import com.zalvafen.video.sxzg.beans.CategoryItemInfo;
import com.zalvafen.video.sxzg.beans.HotWordInfo;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.beans.SearchWord;
import com.zalvafen.video.sxzg.beans.VideoEntity;
import com.zalvafen.video.sxzg.util.ApiException;
import com.zalvafen.video.sxzg.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class SearchApiImpl implements SearchApi {


    /**
     * Cancels every request tagged with requestId, for example 17 for keyword search or 62 for
     * related words.
     */
    @Override
    public void cancelRequest(int requestId) {
        com.zalvafen.video.sxzg.util.AppConfig.getInstance().getRequestQueue().cancelAll(requestId);
    }

    @Override
    public void searchVideos(String keyword, int rows, int page, List<NameValuePair> sortOrderAndLength, String[] otherAttrs, final boolean continueSearch, final ResponseCallback<VideoEntity> callback) {
        ApiRequest<VideoEntity> videoListRequest = new ApiRequest<VideoEntity>(new ApiRequest.ResponseListener<VideoEntity>() {
            @Override
            public void onSuccess(VideoEntity response) {
                // Only non-null replies and errors are forwarded; a null response or null error
                // reaches no callback method.
                if (response != null) {
                    callback.onRequestSuccess(17, response);
                }
            }

            @Override
            public void onFailure(Response error) {
                if (error != null) {
                    callback.onRequestFail(17, error);
                }
            }
        });

        // programSearch receives keyword, paging, sort pairs and extra attributes directly, unlike
        // the product search, which first collects them into a map.
        Request requestTask = videoListRequest.createRequest(HttpRequestBuilder.getInstance().programSearch(keyword, rows, page, sortOrderAndLength, otherAttrs), new com.google.gson.reflect.TypeToken<VideoEntity>() {
        });
        requestTask.setTag(17);
        com.zalvafen.video.sxzg.util.AppConfig.getInstance().getRequestQueue().add(requestTask);
    }

    /**
     * 产品包搜索
     */
    @Override
    public void searchVideosByProduct(String keyword, int rows, int page, String productId, List<NameValuePair> sortOrderAndLength, String[] otherAttrs, final ResponseCallback<VideoEntity> callback) {
        // onPreRequest(47) fires synchronously before the request is even created, so the caller
        // can react before any network work starts.
        if(callback!=null){
            callback.onPreRequest(47);
        }
        ApiRequest<VideoEntity> videoListRequest = new ApiRequest<VideoEntity>(new ApiRequest.ResponseListener<VideoEntity>() {
            @Override
            public void onSuccess(VideoEntity response) {
                if (callback != null) {
                    callback.onRequestSuccess(47, response);
                }
            }

            @Override
            public void onFailure(Response error) {
                if (callback != null) {
                    callback.onRequestFail(47, error);
                }
            }
        });

        Map<String, String> keywordParam = new HashMap<String, String>();
        keywordParam.put("keyword", keyword);
        // Paging goes as strings: rows 20 and page 3 become psize "20" and pno "3".
        keywordParam.put("psize", String.valueOf(rows));
        keywordParam.put("pno", String.valueOf(page));
        // A null keyword or productId still puts its key with a null value, since HashMap accepts
        // null values.
        keywordParam.put("productId", productId);

        // otherAttrs is joined by CommonUtils.arrayToString and sent only when the array has
        // entries; a null or empty array leaves the key out.
        if (otherAttrs != null && otherAttrs.length > 0) {
            keywordParam.put("otherAttrs", CommonUtils.arrayToString(otherAttrs));
        }

        // The sort and length pairs travel to keywordSearch separately from the map of plain
        // parameters.
        Request requestTask = videoListRequest.createRequest(HttpRequestBuilder.getInstance().keywordSearch(
                sortOrderAndLength, keywordParam), new com.google.gson.reflect.TypeToken<VideoEntity>() {
        });
        requestTask.setTag(47);
        com.zalvafen.video.sxzg.util.AppConfig.getInstance().getRequestQueue().add(requestTask);
    }

    @Override
    public void loadHotWords(String path, final ResponseCallback<BaseEntity<ArrayList<HotWordInfo>>> callback) {
        ApiRequest<BaseEntity<ArrayList<HotWordInfo>>> hotRequest = new ApiRequest<BaseEntity<ArrayList<HotWordInfo>>>(new ApiRequest.ResponseListener<BaseEntity<ArrayList<HotWordInfo>>>() {
            @Override
            public void onSuccess(BaseEntity<ArrayList<HotWordInfo>> response) {
                if (response != null) {
                    callback.onRequestSuccess(57, response);
                }
            }

            @Override
            public void onFailure(Response error) {
                if (error != null) {
                    callback.onRequestFail(57, error);
                }
            }
        });
        // Hot words and categories both go through getOmsPath and differ only by path, reply type
        // and the ids 57 and 58.
        Map<String, String> params = new HashMap<String, String>();
        params.put("path", path);
        Request requestTask = hotRequest.createRequest(HttpRequestBuilder.getInstance().getOmsPath(params),
                new com.google.gson.reflect.TypeToken<BaseEntity<ArrayList<HotWordInfo>>>() {
                });
        requestTask.setTag(57);
        com.zalvafen.video.sxzg.util.AppConfig.getInstance().getRequestQueue().add(requestTask);

    }

    @Override
    public void loadCategories(String path, final ResponseCallback<BaseEntity<ArrayList<CategoryItemInfo>>> callback) {
        ApiRequest<BaseEntity<ArrayList<CategoryItemInfo>>> hotRequest = new ApiRequest<BaseEntity<ArrayList<CategoryItemInfo>>>(new ApiRequest.ResponseListener<BaseEntity<ArrayList<CategoryItemInfo>>>() {
            @Override
            public void onSuccess(BaseEntity<ArrayList<CategoryItemInfo>> response) {
                if (response != null) {
                    callback.onRequestSuccess(58, response);
                }
            }

            @Override
            public void onFailure(Response error) {
                if (error != null) {
                    callback.onRequestFail(58, error);
                }
            }
        });
        Map<String, String> params = new HashMap<String, String>();
        params.put("path", path);
        Request requestTask = hotRequest.createRequest(HttpRequestBuilder.getInstance().getOmsPath(params),
                new com.google.gson.reflect.TypeToken<BaseEntity<ArrayList<CategoryItemInfo>>>() {
                });
        // Tag 58 keeps category requests separately cancellable from hot words (57), even though
        // both use the same URL builder.
        requestTask.setTag(58);
        com.zalvafen.video.sxzg.util.AppConfig.getInstance().getRequestQueue().add(requestTask);

    }

    @Override
    public void searchWords(String filter, int pno, String keyword, final ResponseCallback<BaseEntity<ArrayList<SearchWord.SearchInfo>>> callback) {
        if(callback!=null){
            callback.onPreRequest(62);
        }
        ApiRequest<BaseEntity<ArrayList<SearchWord.SearchInfo>>> request = new ApiRequest<BaseEntity<ArrayList<SearchWord.SearchInfo>>>(new ApiRequest.ResponseListener<BaseEntity<ArrayList<SearchWord.SearchInfo>>>() {
            @Override
            public void onSuccess(BaseEntity<ArrayList<SearchWord.SearchInfo>> response) {
                // Both the reply and the callback must be non-null here, so a null callback is
                // tolerated at every step of this method.
                if (response != null && callback != null) {
                    callback.onRequestSuccess(62, response);
                }
            }

            @Override
            public void onFailure(Response error) {
                if (error != null && callback != null) {
                    callback.onRequestFail(62, error);
                }
            }
        });
        Request requestTask = null;
        // An ApiException while building is printed and swallowed; onPreRequest(62) has then
        // already fired and no success or failure follows.
        try {
            requestTask = request.createRequest(HttpRequestBuilder.getInstance().getHotword(keyword, pno, filter),
                    new com.google.gson.reflect.TypeToken<BaseEntity<ArrayList<SearchWord.SearchInfo>>>() {
                    });
            // A null request from createRequest is simply not queued, with no callback either.
            if (requestTask != null) {
                requestTask.setTag(62);
                com.zalvafen.video.sxzg.util.AppConfig.getInstance().getRequestQueue().add(requestTask);
            }
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }
}
