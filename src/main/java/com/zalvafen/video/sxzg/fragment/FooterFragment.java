/*
 * Builds a footer view that shows the time it was created and passes taps anywhere on it to a
 * FooterListener.
 */
package com.zalvafen.video.sxzg.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.listener.FooterListener;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 脚fragment
 *
 */
public class FooterFragment extends Fragment {
    /**
     * tag
     */
    public static String TAG         = FooterFragment.class.getSimpleName();
    /**
     * 更新时间
     */
    private TextView     updatedAtView;
    /**
     * 视图
     */
    private View         rootView;
    /**
     * 脚监听器
     */
    private FooterListener listener    = null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no parent given, layout parameters on the root of refresh_footer are not applied at
        // inflation.
        rootView = inflater.inflate(R.layout.refresh_footer, null, false);
        updatedAtView = (TextView) rootView.findViewById(R.id.pull_to_load_updated_at);
        // The time is formatted once, as year/month/day and 24-hour hour:minute after the
        // refresh_at text, and it is not updated while the view lives.
        updatedAtView.setText(getActivity().getString(R.string.refresh_at) + new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(System.currentTimeMillis())));
        // The click target is the root view, so a tap anywhere on the footer counts.
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // listener is never assigned in this class, so the click is ignored while it is null.
                if (listener != null) {
                    listener.onFooterClick();
                }
            }
        });
        return rootView;
    }
}
