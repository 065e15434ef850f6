/*
 * Inflates the new0 recommendation layout and holds the area data and click callback given to
 * setData, which changes no view.
 */
package com.zalvafen.video.sxzg.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.RecommendArea;
import com.zalvafen.video.sxzg.listener.OnClickTypeListener;

public class AreacodeNew0Fragment extends BaseFragment {
    protected static String TAG = AreacodeNew0Fragment.class.getSimpleName();
    private RecommendArea areaData;
    private OnClickTypeListener callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend_new0, container, false);
        initView(view);
        return view;
    }

    private void initView(View convertView){

    }


    /**
     * Call before the view is created; both values are stored by reference.
     */
    public void setData(RecommendArea ra, OnClickTypeListener callback) {
        this.areaData = ra;
        this.callback = callback;
    }

}
