package com.zalvafen.video.sxzg.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvafen.video.sxzg.adapter.PagerTabAdapter;
import com.zalvafen.video.sxzg.api.HttpActions;
import com.zalvafen.video.sxzg.beans.BaseEntity;
import com.zalvafen.video.sxzg.beans.RecommendArea;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.util.ApiException;

import java.util.ArrayList;

/**
 * 加载PagerTabAdapter一个标签页的内容：参数为(位置, 类型, PagerTabAdapter, 标签页路径)。
 * 类型34为路径下的直播节目列表，18为setLiveids给出的频道当前节目（按34的列表显示），其余类型
 * (39、44、65)为路径下的推荐位。结果交给onTabLoaded；失败时类型为100，refreshType为原类型，
 * 重试时据此重新加载。
 */
public class LoadTabContentTask extends AsyncTask<Object, Void, BaseEntity<? extends Object>> {

    private Context context;
    private String[] liveids;
    private int index;
    private int type;
    private int resultType;
    private int refreshType;
    private PagerTabAdapter adapter;

    public LoadTabContentTask(Context context) {
        this.context = context;
    }

    public void setLiveids(String[] liveids) {
        this.liveids = liveids;
    }

    @Override
    protected BaseEntity<? extends Object> doInBackground(Object... params) {
        index = (Integer) params[0];
        type = (Integer) params[1];
        adapter = (PagerTabAdapter) params[2];
        String path = (String) params[3];
        resultType = type == 18 ? 34 : type;
        try {
            HttpActions act = new HttpActions(context);
            Gson gson = new Gson();
            if (type == 18 || type == 34) {
                String json = type == 18 ? act.getLiveChannelPrograms(context, liveids, null) : act.getOmsPath(context, path);
                BaseEntity<ArrayList<RecommendData>> entity = gson.fromJson(json,
                        new TypeToken<BaseEntity<ArrayList<RecommendData>>>() {
                        }.getType());
                if (entity != null && entity.getInfo() == null) {
                    entity.setInfo(entity.getData());
                }
                return checked(entity);
            }
            String json = act.getOmsPath(context, path);
            BaseEntity<RecommendArea> entity = gson.fromJson(json, new TypeToken<BaseEntity<Object>>() {
            }.getType());
            if (entity != null) {
                entity.setInfo(gson.fromJson(json, RecommendArea.class));
            }
            return checked(entity);
        } catch (ApiException e) {
            return failed(e.getCode(), e.getMessage());
        } catch (RuntimeException e) {
            return failed(0, e.getMessage());
        }
    }

    private BaseEntity<? extends Object> checked(BaseEntity<? extends Object> entity) {
        if (entity == null) {
            return failed(0, null);
        }
        if (entity.getCode() != 0) {
            resultType = 100;
            refreshType = type;
        }
        return entity;
    }

    private BaseEntity<? extends Object> failed(int code, String msg) {
        BaseEntity<Object> entity = new BaseEntity<Object>();
        entity.setCode(code);
        entity.setMsg(msg);
        resultType = 100;
        refreshType = type;
        return entity;
    }

    @Override
    protected void onPostExecute(BaseEntity<? extends Object> result) {
        adapter.onTabLoaded(index, resultType, refreshType, result);
    }
}
