package com.zalvafen.mediaplayer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalvafen.moviebook.MovieBookListActivity;
import com.zalvafen.moviebook.http.Request;
import com.zalvafen.video.sxzg.fragment.BaseFragment;

import org.apache.http.message.BasicNameValuePair;

/**
 * The movie book tab page: the poster service's templates, the newest first (tab type 66) or the
 * most made first (67); a row opens the template's detail.
 */
public class MovieBookNewFragment extends BaseFragment {

	private int type;

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = new ListView(getActivity());
		new MovieBookListActivity.TempListTask(listView).execute(
				new BasicNameValuePair(Request.KEY_TYPE, type == 67 ? Request.VALUE_CLICK : Request.VALUE_TIME),
				new BasicNameValuePair(Request.KEY_NUM, Request.VALUE_NUM));
		return listView;
	}
}
