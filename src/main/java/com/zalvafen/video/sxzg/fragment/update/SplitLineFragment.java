/*
 * Supplies a fragment whose only content is the split line layout, inflated unattached so the
 * framework adds it to the container itself.
 */
package com.zalvafen.video.sxzg.fragment.update;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.fragment.BaseFragment;

public class SplitLineFragment extends BaseFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_split_line_layout, container, false);
	}
}
