package com.zalvafen.video.sxzg.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalvafen.video.sxzg.beans.RecommendArea;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.listener.OnClickTypeListener;
import com.zalvafen.video.sxzg.listener.OnLoadListener;
import com.zalvafen.view.MyImageView;

/**
 * An advertisement attached below a screen: one picture per item of its area; a tap hands the
 * item's click type and parameter to the listener.
 */
public class AttachAdvertiseFragment extends Fragment {

	private RecommendArea area;
	private OnClickTypeListener clickListener;
	private OnLoadListener loadListener;

	public void bindAdvertise(RecommendArea area, OnClickTypeListener clickListener, OnLoadListener loadListener) {
		this.area = area;
		this.clickListener = clickListener;
		this.loadListener = loadListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		if (area != null && area.getData() != null) {
			for (final RecommendData data : area.getData()) {
				MyImageView image = new MyImageView(getActivity());
				image.setImage(data.getCover());
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putInt("clickType", data.getClickType());
						bundle.putString("clickParam", data.getClickParam());
						bundle.putString("title", data.getTitle());
						if (clickListener != null) {
							clickListener.onClickType(bundle);
						}
					}
				});
				layout.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		}
		if (loadListener != null) {
			loadListener.onLoaded();
		}
		return layout;
	}
}
