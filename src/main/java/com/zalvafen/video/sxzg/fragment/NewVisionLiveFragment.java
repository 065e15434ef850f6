package com.zalvafen.video.sxzg.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.fragment.adapter.LiveScheduleAdapter;
import com.zalvafen.video.sxzg.listener.OnClickTypeListener;
import com.zalvafen.video.sxzg.listener.OnFragmentListener;
import com.zalvafen.view.MyListView;

import java.util.ArrayList;

/**
 * One page of the live programme info pager (argument "num" is its page): the page's programmes
 * as live schedule rows, which open, replay or remind their programme.
 */
public class NewVisionLiveFragment extends Fragment {

    private ArrayList<RecommendData> data;

    public void setData(ArrayList<RecommendData> data, OnClickTypeListener pageListener,
                        OnFragmentListener fragmentListener, Context context) {
        // The rows open their own programmes, so the listeners are not needed here.
        this.data = data;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MyListView list = new MyListView(getActivity());
        list.setAdapter(new LiveScheduleAdapter(getActivity(), inflater,
                data == null ? new ArrayList<RecommendData>() : data));
        return list;
    }
}
