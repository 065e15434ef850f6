/*
 * Backs a ListView of DebugReportInfo entries held in its own list, capped at 2000, which drops
 * the oldest entry for each one added past the cap. Rows are recycled through a ViewHolder kept in
 * each view's tag and show the row position and the entry's data, tag and message.
 */
package com.zalvafen.video.sxzg.debug;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * @Description：测试信息log公用Adapter
 */
public class DebugReportAdapter extends BaseAdapter {

	public final static String TAG = DebugReportAdapter.class.getSimpleName();

	private LayoutInflater inflater;
	private List<DebugReportInfo> reports;

	public DebugReportAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		reports = new ArrayList<DebugReportInfo>();
	}

	@Override
	public int getCount() {
		return reports.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Inflates the row and looks up the four TextViews only when no recycled view is passed; a
		// recycled view's holder comes from its tag.
		ViewHolder holder;

		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.debug_info_list, null);
			holder.lineNumberView = (TextView) view.findViewById(R.id.LogLineNumber);
			holder.timeStampView = (TextView) view.findViewById(R.id.LogTimeStamp);
			holder.nameView = (TextView) view.findViewById(R.id.LogName);
			holder.contentView = (TextView) view.findViewById((R.id.LogContent));
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.lineNumberView.setText("< " + position + " >");
		holder.timeStampView.setText(reports.get(position).getData());
		holder.nameView.setText(reports.get(position).getTag());
		holder.contentView.setText(reports.get(position).getMessage());

		return view;
	}
	
	public void clear() {
		if (reports != null) {
			reports.clear();
		}
	}
	
	public String buildLogText(int limit, int start, boolean ascending) {
		StringBuffer buffer = new StringBuffer();
		return buffer.toString();
	}
	
	public void addReport(DebugReportInfo report) {
		// At 2000 entries the oldest is removed before appending, so the size stays at 2000. As
		// with any BaseAdapter, added entries appear on screen only after notifyDataSetChanged.
		if (this.reports.size() < 2000) {
			this.reports.add(report);
		} else {
			this.reports.remove(0);
			this.reports.add(report);
		}
	}

	public void addReports(Vector<DebugReportInfo> reports) {
		if (this.reports == null) {
			this.reports = new ArrayList<DebugReportInfo>();
		}

		// Each incoming report passes the same cap. With 1999 stored and 3 added, the first fills
		// the list to 2000 and the next two each evict the oldest.
		for (int i = 0; i < reports.size(); i++) {
			if (this.reports.size() < 2000) {
				this.reports.add(reports.get(i));

			} else {
				this.reports.remove(0);
				this.reports.add(reports.get(i));
			}
		}
	}
	
	/**
	 * @Description：ListView的ViewHolder
	 */
	private class ViewHolder {
		public TextView lineNumberView;
		public TextView timeStampView;
		public TextView nameView;
		public TextView contentView;
	}
}
