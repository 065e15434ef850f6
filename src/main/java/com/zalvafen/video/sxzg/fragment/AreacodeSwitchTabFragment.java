package com.zalvafen.video.sxzg.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zalvafen.http.ApiRequest;
import com.zalvafen.http.HttpRequestBuilder;
import com.zalvafen.video.sxzg.beans.NewLiveInteractNavigation;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.fragment.adapter.PageTabFragmentAdapter;
import com.zalvafen.video.sxzg.util.AppConfig;
import com.zalvafen.video.sxzg.util.ViewStateHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Switchable tabs (areas 32, 37, 43): a row of tab names over a pager whose pages are the tabs'
 * own pages (live list, recommend grid, ...). The tabs come from the navigation given, or else are
 * loaded from the area's path.
 */
public class AreacodeSwitchTabFragment extends BaseFragment {

    private NewLiveInteractNavigation navigation;

    private String path;

    private int width = ViewGroup.LayoutParams.MATCH_PARENT;

    private int height;

    private LinearLayout root;

    public void setPath(String path) {
        this.path = path;
    }

    public void setNavigation(NewLiveInteractNavigation navigation) {
        this.navigation = navigation;
    }

    public void setLayoutSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        if (navigation != null) {
            showTabs(navigation.getTabs());
        } else if (path != null) {
            loadNavigation();
        }
        return root;
    }

    private void loadNavigation() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("path", path);
        ApiRequest<NewLiveInteractNavigation> request = new ApiRequest<NewLiveInteractNavigation>(
                new ApiRequest.ResponseListener<NewLiveInteractNavigation>() {
                    @Override
                    public void onSuccess(NewLiveInteractNavigation result) {
                        if (result != null && root != null) {
                            navigation = result;
                            showTabs(result.getTabs());
                        }
                    }

                    @Override
                    public void onFailure(Response result) {
                    }
                });
        AppConfig.getInstance().getRequestQueue().add(request.createRequest(
                HttpRequestBuilder.getInstance().getOmsPath(param), new TypeToken<NewLiveInteractNavigation>() {
                }));
    }

    private void showTabs(List<NewLiveInteractNavigation.LiveInteractNewTab> tabs) {
        if (tabs == null || tabs.isEmpty() || getActivity() == null) {
            return;
        }
        final ViewPager pager = new ViewPager(getActivity());
        pager.setId(View.generateViewId());
        LinearLayout names = new LinearLayout(getActivity());
        for (int i = 0; i < tabs.size(); i++) {
            TextView name = new TextView(getActivity());
            name.setText(tabs.get(i).getName());
            name.setPadding(16, 8, 16, 8);
            final int position = i;
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            names.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(names);
        root.addView(pager, new LinearLayout.LayoutParams(width,
                height > 0 ? height : ViewStateHelper.getInstance().getScreenWidth()));
        pager.setAdapter(new PageTabFragmentAdapter(getChildFragmentManager(), tabs));
    }
}
