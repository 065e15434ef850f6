package com.zalvafen.video.sxzg.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.db.ChannelDao2;
import com.zalvafen.video.sxzg.db.DatabaseHelper;
import com.zalvafen.video.sxzg.listener.BundleListener;
import com.zalvafen.video.sxzg.view.adp.LiveChannelAdapter;

/**
 * The live page's switch-channel menu: the live channels synced at launch, the current one marked;
 * a picked channel goes to the bundle listener.
 */
public class LiveSwitchChannelFrament extends Fragment {

	private BundleListener bundleListener;
	private LiveChannelAdapter adapter;

	public void setBundleListener(BundleListener bundleListener) {
		this.bundleListener = bundleListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = (ListView) inflater.inflate(R.layout.live_switch_channel_fragment, container, false);
		adapter = new LiveChannelAdapter(getActivity(),
				new ChannelDao2(OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class)).queryAll(),
				getArguments(), bundleListener);
		list.setAdapter(adapter);
		return list;
	}

	/** Marks the channel of the new extras as the current one. */
	public void refresh(Bundle args) {
		if (adapter != null) {
			adapter.updateArgs(args);
		}
	}
}
