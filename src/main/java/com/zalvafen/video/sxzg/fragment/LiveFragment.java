package com.zalvafen.video.sxzg.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.adapter.LiveDetailAdapter;
import com.zalvafen.video.sxzg.beans.LiveScheduleInfo;

import java.util.ArrayList;

/**
 * One day's programmes of a live item (LiveDetailFragmentAdapter's page): the rows of
 * LiveDetailAdapter, with play, replay and reminder.
 */
public class LiveFragment extends Fragment {

	private ArrayList<LiveScheduleInfo> schedules = new ArrayList<LiveScheduleInfo>();
	private LiveScheduleInfo scheduleInfo;
	private String scheduleDate;
	private PositionCallback positionCallback;

	/** Tells the page which page the pager shows now. */
	public interface PositionCallback {
		int getCurrentPosition();
	}

	public void setScheduleData(ArrayList<LiveScheduleInfo> schedules, LiveScheduleInfo scheduleInfo) {
		this.schedules = schedules;
		this.scheduleInfo = scheduleInfo;
	}

	public void setScheduleDate(String scheduleDate) {
		this.scheduleDate = scheduleDate;
	}

	public void setPositionCallback(PositionCallback positionCallback) {
		this.positionCallback = positionCallback;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.live_detail_schedule_fragment, container, false);
		((ListView) view.findViewById(R.id.schedule_list)).setAdapter(
				new LiveDetailAdapter(getActivity(), inflater, schedules, scheduleInfo));
		return view;
	}
}
