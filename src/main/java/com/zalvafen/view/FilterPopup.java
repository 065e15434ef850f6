package com.zalvafen.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.asynctasks.ChannelNewRightTask;
import com.zalvafen.video.sxzg.beans.staticbean.DataStaticEntity;
import com.zalvafen.video.sxzg.beans.staticbean.StaticBean;
import com.zalvafen.video.sxzg.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 过滤弹框：从静态页path读取过滤分组（每组一个标题和若干选项），每组选一项，确定后把选中的选项
 * 交给监听器。选项的clickParam是查询参数，"全部"的clickParam为空。
 */
public class FilterPopup implements View.OnClickListener {

	/** 过滤弹框的回调 */
	public interface FilterPopupListener {
		/**
		 * 确定过滤条件
		 * @param args pno、psize、imgtype
		 * @param channelFilter 是否频道过滤
		 * @param clear 是否全部选了"全部"
		 * @param selected 每组选中的选项
		 */
		void onFilterResult(Bundle args, boolean channelFilter, boolean clear, ArrayList<StaticBean> selected);

		/** 过滤数据加载中时锁定过滤按钮 */
		void setFilterSelected(boolean locked);

		default void onFilterItemChanged() {
		}

		default void onFilterConfirmed() {
		}

		default void onFilterReset() {
		}

		default void onFilterClosed() {
		}
	}

	/** 过滤分组 */
	public static class FilterGroup {
		private String title;
		private ArrayList<StaticBean> data;
	}

	private final Activity activity;
	private final FilterPopupListener listener;
	private final PopupWindow popupWindow;
	private final Button resetButton;
	private final Button confirmButton;
	private final LinearLayout groupsLayout;
	private List<FilterGroup> groups = new ArrayList<FilterGroup>();
	private int[] selectedIndexes = new int[0];
	private boolean channelFilter = true;
	/** 已按过滤条件显示结果的标志 */
	public View filterIndicator;

	public FilterPopup(Activity activity, View anchor, String path, FilterPopupListener listener) {
		this.activity = activity;
		this.listener = listener;
		LinearLayout content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.WHITE);
		groupsLayout = new LinearLayout(activity);
		groupsLayout.setOrientation(LinearLayout.VERTICAL);
		content.addView(groupsLayout);
		LinearLayout buttons = new LinearLayout(activity);
		buttons.setGravity(Gravity.CENTER_VERTICAL);
		filterIndicator = new View(activity);
		filterIndicator.setBackgroundColor(Color.RED);
		filterIndicator.setVisibility(View.GONE);
		buttons.addView(filterIndicator, new LinearLayout.LayoutParams(16, 16));
		resetButton = newButton(R.string.filter_reset);
		buttons.addView(resetButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		confirmButton = newButton(R.string.ok);
		buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		content.addView(buttons);
		popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(0));
		loadGroups(path);
		popupWindow.showAsDropDown(anchor);
	}

	public void setChannelFilter(boolean channelFilter) {
		this.channelFilter = channelFilter;
	}

	public PopupWindow getPopupWindow() {
		return popupWindow;
	}

	private Button newButton(int text) {
		Button button = new Button(activity);
		button.setText(text);
		button.setOnClickListener(this);
		return button;
	}

	private void loadGroups(String path) {
		listener.setFilterSelected(true);
		new ChannelNewRightTask(activity) {
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				listener.setFilterSelected(false);
				DataStaticEntity<List<FilterGroup>> entity = null;
				try {
					entity = new Gson().fromJson(result, new TypeToken<DataStaticEntity<List<FilterGroup>>>() {
					}.getType());
				} catch (RuntimeException e) {
					entity = null;
				}
				if (entity != null && entity.getData() != null) {
					showGroups(entity.getData());
				}
			}
		}.execute(path);
	}

	private void showGroups(List<FilterGroup> data) {
		groups = data;
		selectedIndexes = new int[data.size()];
		groupsLayout.removeAllViews();
		for (int g = 0; g < data.size(); g++) {
			LinearLayout row = new LinearLayout(activity);
			row.setGravity(Gravity.CENTER_VERTICAL);
			TextView title = new TextView(activity);
			title.setText(data.get(g).title);
			title.setTextColor(Color.GRAY);
			row.addView(title);
			List<StaticBean> options = data.get(g).data;
			for (int i = 0; options != null && i < options.size(); i++) {
				TextView option = new TextView(activity);
				option.setText(options.get(i).getTitle());
				option.setPadding(20, 12, 20, 12);
				option.setTag(new int[] { g, i });
				option.setOnClickListener(this);
				row.addView(option);
			}
			HorizontalScrollView scroll = new HorizontalScrollView(activity);
			scroll.addView(row);
			groupsLayout.addView(scroll);
		}
		markSelected();
	}

	/** 选中的选项红色，其他黑色 */
	private void markSelected() {
		for (int g = 0; g < groupsLayout.getChildCount(); g++) {
			ViewGroup row = (ViewGroup) ((ViewGroup) groupsLayout.getChildAt(g)).getChildAt(0);
			for (int i = 1; i < row.getChildCount(); i++) {
				((TextView) row.getChildAt(i)).setTextColor(i - 1 == selectedIndexes[g] ? Color.RED : Color.BLACK);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == resetButton) {
			selectedIndexes = new int[groups.size()];
			markSelected();
			listener.onFilterReset();
		} else if (v == confirmButton) {
			confirm();
		} else if (v.getTag() instanceof int[]) {
			int[] position = (int[]) v.getTag();
			selectedIndexes[position[0]] = position[1];
			markSelected();
			listener.onFilterItemChanged();
		}
	}

	private void confirm() {
		ArrayList<StaticBean> selected = new ArrayList<StaticBean>();
		boolean clear = true;
		for (int g = 0; g < groups.size(); g++) {
			List<StaticBean> options = groups.get(g).data;
			if (options != null && selectedIndexes[g] < options.size()) {
				StaticBean option = options.get(selectedIndexes[g]);
				selected.add(option);
				clear &= StringUtils.isBlank(option.getClickParam());
			}
		}
		Bundle args = new Bundle();
		args.putInt("pno", 1);
		args.putInt("psize", 20);
		args.putInt("imgtype", selected.isEmpty() ? 2 : selected.get(0).getImgtype());
		listener.onFilterConfirmed();
		popupWindow.dismiss();
		listener.onFilterResult(args, channelFilter, clear, selected);
	}
}
