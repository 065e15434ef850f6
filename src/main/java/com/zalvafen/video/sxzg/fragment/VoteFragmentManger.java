package com.zalvafen.video.sxzg.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalvafen.http.ResponseCallback;
import com.zalvafen.http.interactive.InteractiveApi;
import com.zalvafen.http.interactive.InteractiveApiImpl;
import com.zalvafen.video.sxzg.beans.AnswerBean;
import com.zalvafen.video.sxzg.beans.BaseEntity;
import com.zalvafen.video.sxzg.beans.RecommendArea;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.view.NorVoteView;

import java.util.List;

/**
 * 投票 (area 81, entries of type 3): for each vote entry its answers are loaded from the server by
 * the entry's activity id and shown as a vote view.
 */
public class VoteFragmentManger extends BaseFragment {

    private RecommendArea area;

    private InteractiveApi interactiveApi = new InteractiveApiImpl();

    public void setData(RecommendArea area) {
        this.area = area;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final LinearLayout view = new LinearLayout(getActivity());
        view.setOrientation(LinearLayout.VERTICAL);
        for (RecommendData item : area.getData()) {
            if (item.getType() != 3) {
                continue;
            }
            final NorVoteView vote = new NorVoteView(getActivity());
            view.addView(vote);
            interactiveApi.getAnswers(item.getActivityId(), new ResponseCallback<BaseEntity<List<AnswerBean>>>() {
                @Override
                public void onRequestSuccess(int requestCode, BaseEntity<List<AnswerBean>> result) {
                    if (result != null) {
                        vote.setVoteData(result, 0);
                    }
                }

                @Override
                public void onRequestFail(int requestCode, Response response) {
                }
            });
        }
        return view;
    }
}
