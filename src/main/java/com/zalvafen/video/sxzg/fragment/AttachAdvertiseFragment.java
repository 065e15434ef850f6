package com.zalvafen.video.sxzg.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalvafen.video.sxzg.beans.RecommendArea;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.listener.OnClickTypeListener;
import com.zalvafen.video.sxzg.listener.OnLoadListener;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.view.MyImageView;

/**
 * Advertisements attached under a screen's content (the register success pages): one image per
 * item of the area; a tap goes to the click listener, and the load listener hears when the images
 * are in place.
 */
public class AttachAdvertiseFragment extends BaseFragment {

    private RecommendArea area;

    private OnClickTypeListener clickListener;

    private OnLoadListener loadListener;

    public void bindAdvertise(RecommendArea area, OnClickTypeListener clickListener, OnLoadListener loadListener) {
        this.area = area;
        this.clickListener = clickListener;
        this.loadListener = loadListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout view = new LinearLayout(getActivity());
        view.setOrientation(LinearLayout.VERTICAL);
        if (area != null && area.getData() != null) {
            for (final RecommendData item : area.getData()) {
                MyImageView image = new MyImageView(getActivity());
                image.setImage(item.getCover());
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onClickType(CommonUtils.buildClickBundle(item));
                    }
                });
                view.addView(image);
            }
        }
        if (loadListener != null) {
            loadListener.onLoaded();
        }
        return view;
    }
}
