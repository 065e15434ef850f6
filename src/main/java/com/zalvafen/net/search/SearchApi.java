package com.zalvafen.net.search;

import com.zalvafen.http.BaseApi;
import com.zalvafen.http.ResponseCallback;
import com.zalvafen.video.sxzg.beans.BaseEntity;
import com.zalvafen.video.sxzg.beans.CategoryItemInfo;
import com.zalvafen.video.sxzg.beans.HotWordInfo;
import com.zalvafen.video.sxzg.beans.SearchWord;
import com.zalvafen.video.sxzg.beans.VideoEntity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 搜索接口
 */
public interface SearchApi extends BaseApi {


    /**
     * 按关键字搜索节目
     */
    void searchVideos(String keyword, int rows, int page, List<NameValuePair> sortOrderAndLength, String[] otherAttrs,
                      final boolean continueSearch, final ResponseCallback<VideoEntity> callback);
    /**
     * 产品包搜索
     */
    void searchVideosByProduct(String keyword, int rows, int page,String productId,List<NameValuePair> sortOrderAndLength, String[] otherAttrs, final ResponseCallback<VideoEntity> callback);

    /**
     * 加载热词列表
     */
    void loadHotWords(String path,final ResponseCallback<BaseEntity<ArrayList<HotWordInfo>>> callback);


    /**
     * 加载分类列表
     */
    void loadCategories(String path,final ResponseCallback<BaseEntity<ArrayList<CategoryItemInfo>>> callback);

    /**
     * 根据关键字搜索相关词
     */
    void searchWords(String filter, int pno, String keyword, ResponseCallback<BaseEntity<ArrayList<SearchWord.SearchInfo>>> callback);
}
