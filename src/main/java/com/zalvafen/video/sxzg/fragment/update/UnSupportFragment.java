package com.zalvafen.video.sxzg.fragment.update;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.fragment.BaseFragment;

/**
 * Stands in for a module or tab whose type this version cannot show: it shows the tip it was
 * given (the unknown type).
 */
public class UnSupportFragment extends BaseFragment {

	private String tip;

	public void setTipText(String tip) {
		this.tip = tip;
	}

	public void setTip(String tip) {
		setTipText(tip);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_unsupport_layout, container, false);
		((TextView) view.findViewById(R.id.unsupport_message)).setText(tip);
		return view;
	}
}
