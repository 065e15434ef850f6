package com.zalvafen.video.sxzg.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvafen.video.sxzg.adapter.ZiXunViewPagerAdapter;
import com.zalvafen.video.sxzg.api.HttpActions;
import com.zalvafen.video.sxzg.beans.BaseEntity;
import com.zalvafen.video.sxzg.beans.VideoEntity;
import com.zalvafen.video.sxzg.util.ApiException;

import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯标签页（类型3列表、4图片）的一页节目：参数为(位置, 类型, ZiXunViewHolder)；查询条件取自构造时的
 * Bundle：clickParam（"k1=v1&k2=v2"形式）、pno、psize。结果交给ZiXunViewPagerAdapter.onTabLoaded，
 * 失败时类型为100，refreshType为原类型。
 */
public class GetZiXunViewPagerTask extends AsyncTask<Object, Void, BaseEntity<VideoEntity.VidoeInfo>> {

    private static final String[] FIELDS = { "title", "description", "contentId", "productId", "himgM7", "length",
            "contentType", "categoryId" };

    private Context context;
    private Bundle extras;
    private int index;
    private int type;
    private ZiXunViewPagerAdapter.ZiXunViewHolder holder;

    public GetZiXunViewPagerTask(Context context, Bundle extras) {
        this.context = context;
        this.extras = extras == null ? new Bundle() : extras;
    }

    @Override
    protected BaseEntity<VideoEntity.VidoeInfo> doInBackground(Object... params) {
        index = (Integer) params[0];
        type = (Integer) params[1];
        holder = (ZiXunViewPagerAdapter.ZiXunViewHolder) params[2];
        List<BasicNameValuePair> query = new ArrayList<BasicNameValuePair>();
        String clickParam = extras.getString("clickParam");
        if (!TextUtils.isEmpty(clickParam)) {
            for (String pair : clickParam.split("&")) {
                String[] parts = pair.split("=", 2);
                if (parts.length == 2 && !TextUtils.isEmpty(parts[0])) {
                    query.add(new BasicNameValuePair(parts[0], parts[1]));
                }
            }
        }
        BaseEntity<VideoEntity.VidoeInfo> entity = null;
        try {
            String json = new HttpActions(context).programSearch(context, "1", extras.getInt("pno", 1),
                    extras.getInt("psize", 10), query, FIELDS);
            entity = new Gson().fromJson(json, new TypeToken<BaseEntity<VideoEntity.VidoeInfo>>() {
            }.getType());
        } catch (ApiException e) {
            entity = new BaseEntity<VideoEntity.VidoeInfo>();
            entity.setCode(e.getCode());
            entity.setMsg(e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return entity;
    }

    @Override
    protected void onPostExecute(BaseEntity<VideoEntity.VidoeInfo> result) {
        boolean ok = result != null && result.getCode() == 0 && result.getInfo() != null;
        holder.adapter.onTabLoaded(index, ok ? type : 100, ok ? 0 : type, result);
    }
}
