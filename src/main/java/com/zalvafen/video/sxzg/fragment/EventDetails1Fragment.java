/*
 * Shows one event taken from a RecommendArea. The first RecommendData fills the image, title and
 * description. It also supplies the rule path, the winner-list path and the activity id that the
 * three buttons use later. setRecommendArea must be called before the view is created, because
 * initView reads the area only once. If the area is missing or empty, the paths stay null, so the
 * rules and winner-list buttons do nothing on click and the apply button sends id 0. The item's
 * sign flag decides whether the apply button or the winner-list button is visible.
 */
package com.zalvafen.video.sxzg.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zalvafen.video.sxzg.ApplyActivity;
import com.zalvafen.video.sxzg.InteractiveRuleActivity;
import com.zalvafen.video.sxzg.LotteryListInfoAcitivity;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.RecommendArea;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.util.Logger;
import com.zalvafen.view.MyImageView;

import java.util.List;

public class EventDetails1Fragment extends BaseFragment implements OnClickListener{
    private static final String TAG = EventDetails1Fragment.class.getSimpleName();
    private RecommendArea recommendArea;
    private Button rulesButton, winnerListsButton, applyButton;
    private String rulePath;
    private String winPath;
    private String activityId, title;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.event_details_1_fragment_layout, container,false); 
        initView(view);
        return view;
    }
    
    public void setRecommendArea(RecommendArea recommendArea) {
        this.recommendArea = recommendArea;
    }

    /**
     * Any exception while binding is logged and swallowed, so onCreateView still returns the
     * inflated view, possibly only partly filled.
     */
    private void initView(View view) {
       try {
        MyImageView imageView = (MyImageView) view.findViewById(R.id.event_image);
        TextView title = (TextView) view.findViewById(R.id.event_title);
        TextView content = (TextView) view.findViewById(R.id.event_content);
        rulesButton = (Button) view.findViewById(R.id.event_rules_btn);
        winnerListsButton = (Button) view.findViewById(R.id.event_winner_lists);
        applyButton = (Button) view.findViewById(R.id.event_apply);
        // Listeners are attached before the data checks, so the buttons respond even when nothing
        // was bound; onClick then falls back on its own null checks.
        rulesButton.setOnClickListener(this);
        winnerListsButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);
            if (null != recommendArea) {
                List<RecommendData> data = recommendArea.getData();
                if (null != data && data.size() > 0) {
                    // Only the first item of the list is read; further items are never looked at.
                    RecommendData recommendData = data.get(0);
                    if (null != recommendData) {
                        imageView.setImage(recommendData.getCover());
                        title.setText(recommendData.getTitle());
                        content.setText(recommendData.getDescription());
                        rulePath = recommendData.getRulepath();
                        winPath = recommendData.getWinpath();
                        activityId = recommendData.getActivityId();
                        // The local TextView named title hides the field here, so this. is needed
                        // to keep the event title string for the winner-list intent.
                        this.title = recommendData.getTitle();
                        // A sign flag of exactly 1 shows the apply button and hides the winner
                        // list; any other value, such as 0, does the reverse.
                        if (recommendData.getIsSign() == 1) {
                            applyButton.setVisibility(View.VISIBLE);
                            winnerListsButton.setVisibility(View.GONE);
                            
                        } else {
                            applyButton.setVisibility(View.GONE);
                            winnerListsButton.setVisibility(View.VISIBLE);
                        }
                    } } }
        }
        catch (Exception e) {
            Logger.d(TAG, "initView exception: " +e.getMessage());
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.event_rules_btn:
            // A null or empty rule path turns this click into a no-op; otherwise the path travels
            // under the key "rulepath".
            if (null != rulePath && rulePath.length() > 0) {
                Intent intent = new Intent(getActivity(), InteractiveRuleActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("rulepath", rulePath);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            break;
        case R.id.event_winner_lists:
            // Only winPath is checked; activityId and title are put into the bundle even when they
            // are null.
            if (null != winPath && winPath.length() > 0) {
                Intent intent = new Intent(getActivity(), LotteryListInfoAcitivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", winPath);
                bundle.putString("activityID", activityId);
                bundle.putString("title", title);// 中奖名单跳转时，需要传标题
                intent.putExtras(bundle);
                startActivity(intent);
            }
            break;
        // Unlike the other two cases there is no check here; a missing or non-numeric activityId is
        // passed as 0.
        // ApplyActivity reads "activityid" as an int.
        case R.id.event_apply:
            Intent intent = new Intent(getActivity(), ApplyActivity.class);
            Bundle bundle = new Bundle();
            // For example, an activityId of "42" leaves 42 here and sends it as the int extra.
            int id = 0;
            try {
                id = Integer.parseInt(activityId);
            } catch (NumberFormatException e) {
                Logger.d(TAG, "activityId not numeric: " + activityId);
            }
            bundle.putInt("activityid", id);
            intent.putExtras(bundle);
            startActivity(intent);
            break;
        default:
            break;
        }
    }
}
