package com.zalvafen.video.sxzg.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.InfoEntity;
import com.zalvafen.view.MyImageView;

/**
 * 资讯静态页的一页：图片、标题和简介，点击打开它的详情。
 */
public class InfoFragment extends Fragment {
    private InfoEntity infoEntity;

    public static InfoFragment newInstance(int pageType) {
        InfoFragment fragment = new InfoFragment();
        Bundle args = new Bundle();
        args.putInt("pageType", pageType);
        fragment.setArguments(args);
        return fragment;
    }

    public void setInfoEntity(InfoEntity infoEntity) {
        this.infoEntity = infoEntity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.info_fragment, container, false);
        if (infoEntity != null) {
            ((MyImageView) view.findViewById(R.id.info_fragment_img)).setImage(infoEntity.getCover());
            ((TextView) view.findViewById(R.id.info_fragment_title)).setText(infoEntity.getTitle());
            ((TextView) view.findViewById(R.id.info_fragment_desc)).setText(infoEntity.getDescription());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    infoEntity.dealWithClickType(getActivity(), null);
                }
            });
        }
        return view;
    }
}
