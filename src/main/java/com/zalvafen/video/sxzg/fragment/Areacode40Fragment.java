package com.zalvafen.video.sxzg.fragment;

import android.os.Bundle;
import android.view.View;

import com.zalvafen.video.sxzg.beans.RecommendArea;
import com.zalvafen.video.sxzg.listener.AreaCallback;
import com.zalvafen.video.sxzg.listener.OnClickTypeListener;

/**
 * 专题 with a callback (area 59): the grid of area 41; the area callback runs once the view is
 * built.
 */
public class Areacode40Fragment extends Areacode41Fragment {

    private AreaCallback callback;

    public void setData(RecommendArea area, OnClickTypeListener listener, AreaCallback callback) {
        setData(area, listener);
        this.callback = callback;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (callback != null) {
            callback.onCallback();
        }
    }
}
