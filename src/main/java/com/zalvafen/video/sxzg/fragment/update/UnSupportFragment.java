package com.zalvafen.video.sxzg.fragment.update;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.fragment.BaseFragment;

/**
 * Placeholder for an area or tab type the client does not know; it shows the given tip, such as
 * "areaCode:99".
 */
public class UnSupportFragment extends BaseFragment {

	private String tipText;

	public void setTipText(String tipText) {
		this.tipText = tipText;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_unsupport_layout, container, false);
		((TextView) view.findViewById(R.id.unsupport_message)).setText(tipText);
		return view;
	}
}
