package com.zalvafen.video.sxzg.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

/**
 * The schedule tab adapter keeps one per loading day tab, by position; the day's schedule itself
 * comes through VideoApi.getLiveSchedule.
 */
public class LiveInteractLoadScheduleTask extends AsyncTask<Object, Void, Object> {

	private Context context;

	public LiveInteractLoadScheduleTask(Context context) {
		this.context = context;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return null;
	}
}
