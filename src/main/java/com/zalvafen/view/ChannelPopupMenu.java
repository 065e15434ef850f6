package com.zalvafen.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.adapter.PopupTextAdapter;
import com.zalvafen.video.sxzg.beans.staticbean.ChannelPullDownList.ChannelPullDown;
import com.zalvafen.video.sxzg.beans.staticbean.StaticBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道切换菜单：标题下方列出频道，当前频道标红；点其他频道打开它并关闭当前页面。
 */
public class ChannelPopupMenu {

	private final PopupWindow popupWindow;

	public ChannelPopupMenu(final Activity activity, TextView titleView, int yOffset, final List<ChannelPullDown> channels,
			String currentTitle) {
		View content = LayoutInflater.from(activity).inflate(R.layout.channel_popup_window, null);
		ListView listView = (ListView) content.findViewById(R.id.listview_content);
		PopupTextAdapter adapter = new PopupTextAdapter(activity, new ArrayList<StaticBean>(channels));
		adapter.setSelectedPosition(-1);
		for (int i = 0; i < channels.size(); i++) {
			if (channels.get(i).getTitle() != null && channels.get(i).getTitle().equals(currentTitle)) {
				adapter.setSelectedPosition(i);
			}
		}
		final int selected = adapter.selectedPosition;
		listView.setAdapter(adapter);
		// The list takes the layout's remaining height, so the menu gets a fixed half-screen height.
		popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
				activity.getResources().getDisplayMetrics().heightPixels / 2, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffffff));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				popupWindow.dismiss();
				if (position != selected) {
					channels.get(position).dealWithClickType(activity, null);
					activity.finish();
				}
			}
		});
		float density = activity.getResources().getDisplayMetrics().density;
		popupWindow.showAsDropDown(titleView, 0, (int) (yOffset * density));
	}
}
