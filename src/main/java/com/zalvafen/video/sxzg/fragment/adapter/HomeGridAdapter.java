/*
 * Binds RecommendData items into a grid of cover tiles, each with a title, a start-time label, a
 * status text and, for live items, two progress bars showing how far the current time lies between
 * start and end. getView reuses rows through a ViewHolder kept in the view tag, formats the time,
 * computes the progress, applies the per-liveType visibility, and then calls adjustItemSize so
 * three covers fit across the screen. The list passed to the constructor is kept by reference, so
 * changes the caller makes to it appear after the next refresh.
 */
package com.zalvafen.video.sxzg.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.adapter.BaseListAdapter;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.DateUtils;
import com.zalvafen.video.sxzg.util.ViewStateHelper;
import com.zalvafen.view.MyImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class HomeGridAdapter extends BaseListAdapter {

	private List<RecommendData> items = new ArrayList<RecommendData>();
	private Context context;

	public HomeGridAdapter(Context context, List<RecommendData> items) {
		super();
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int item) {
		return getRecommendData(item);
	}
	
	public RecommendData getRecommendData(int item){
		// Bounds-checked lookup: an index at or past the end, or a null list, yields null instead
		// of throwing.
		return (items!=null && item < items.size()) ? items.get(item) : null;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	class ViewHolder {
		RelativeLayout rootLayout;
		SeekBar myseekbar;
		SeekBar thumbSeekBar;
		MyImageView image;
		TextView titleView;
		TextView timeView;
		TextView statusView;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final RecommendData data = getRecommendData(position);
		final ViewHolder holder;
		// A new view looks up each child once and stores the holder in its tag; a recycled view
		// reuses that holder, so every property set below must be set on each call or the previous
		// item's value stays visible.
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.home_gridview_item, null);
			holder.rootLayout = (RelativeLayout) view
					.findViewById(R.id.home_gridview_item_rl);
			holder.myseekbar = (SeekBar) view.findViewById(R.id.myseekbar);
			holder.thumbSeekBar = (SeekBar) view.findViewById(R.id.mythumb);
			holder.image = (MyImageView) view
					.findViewById(R.id.home_gridview_item_img);
			holder.titleView = (TextView) view
					.findViewById(R.id.home_gridview_item_title);
			holder.timeView = (TextView) view
					.findViewById(R.id.home_gridview_item_describe);
			holder.statusView = (TextView) view
					.findViewById(R.id.home_gridview_item_stauts);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Time label: a start on the same day of the month as today shows only "HH:mm", any other
		// day shows "MM-dd HH:mm". Only the day-of-month number is compared. A missing start time
		// or a ParseException leaves time null.
		String time = null;
		try {
			if (!TextUtils.isEmpty(data.getStartTime())) {
				SimpleDateFormat format = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				Date startDate = format.parse(data.getStartTime());
				int liveDate = CommonUtils.getDayOfMonth(data.getStartTime());
				SimpleDateFormat timeFormat;
				Date currentDay = DateUtils.getCurrentDate();
				if (liveDate == currentDay.getDate()) { // 同一天
					timeFormat = new SimpleDateFormat("HH:mm");
				} else {
					timeFormat = new SimpleDateFormat("MM-dd HH:mm");
				}

				time = timeFormat.format(startDate);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Progress is elapsed * 100 / total in integer math, e.g. a 20:00 to 22:00 programme
		// viewed at 20:30 gives 30 min * 100 / 120 min = 25. Before the start it comes out
		// negative, after the end above 100, and a zero-length span or a parse failure gives 0.
		int progress = 0;
		try {
			if (!TextUtils.isEmpty(data.getStartTime())
					&& !TextUtils.isEmpty(data.getEndTime())) {
				SimpleDateFormat format = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				Date startDate = format.parse(data.getStartTime());
				Date endDate = format.parse(data.getEndTime());
				Date currentDate = DateUtils.getCurrentDate();
				long totalTime = (endDate.getTime() - startDate.getTime());
				long leftTime = (currentDate.getTime() - startDate.getTime());
				progress = totalTime == 0 ? 0 : (int) (leftTime * 100 / totalTime);

			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The label is hidden when no start time was given or it could not be parsed.
		if(TextUtils.isEmpty(time)){ // 时间为空时，不显示
		    holder.timeView.setVisibility(View.GONE);
		}else{
		    holder.timeView.setText(time);
            holder.timeView.setVisibility(View.VISIBLE);
		}
		holder.titleView.setText(data.getTitle());
		holder.image.setImage(data.getCover());
		int liveType = data.getLiveType();
		String customText = data.getLiveTypeName();
		// A non-empty subscript replaces the live type name as the status text.
		holder.statusView.setText(customText);
		if(!TextUtils.isEmpty(data.getSubscript())){
		    holder.statusView.setText(data.getSubscript());
		}
		// Types 0, 2 and 5 hide both bars, and type 5 also hides the status and gives the title
		// exactly two lines. Any other value changes nothing here, so it keeps whatever the
		// recycled row last showed.
		switch (liveType) {
		case 0: // 回看类型
			holder.myseekbar.setVisibility(View.GONE);
			holder.thumbSeekBar.setVisibility(View.GONE);
			holder.statusView.setTextColor(context.getResources().getColor(R.color.sliver_grey));
			holder.statusView.setVisibility(View.VISIBLE);
			holder.titleView.setSingleLine(true);
			break;
		case 1: // 正在直播，显示进度条
			// Only live items (type 1) get progress; the other types hide both bars, so a
			// recycled row shows them again here.
			holder.myseekbar.setVisibility(View.VISIBLE);
			holder.thumbSeekBar.setVisibility(View.VISIBLE);
			holder.myseekbar.setProgress(progress);
			holder.thumbSeekBar.setProgress(progress);
			holder.statusView.setVisibility(View.VISIBLE);
			holder.titleView.setSingleLine(true);
			break;
		case 2: // 预告直播
			holder.myseekbar.setVisibility(View.GONE);
			holder.thumbSeekBar.setVisibility(View.GONE);
			holder.statusView.setVisibility(View.VISIBLE);
			holder.titleView.setSingleLine(true);
			break;
		case 5:
		    holder.myseekbar.setVisibility(View.GONE);
            holder.thumbSeekBar.setVisibility(View.GONE);
            holder.statusView.setVisibility(View.GONE);
            holder.titleView.setSingleLine(false);
            holder.titleView.setMaxLines(2);
            holder.titleView.setMinLines(2);
		default:
			break;
		}
		// Set on every bind so the thumb bar only displays progress and never takes touch input.
		holder.thumbSeekBar.setEnabled(false); // 使不能拖动
		adjustItemSize(holder.image);
		return view;
	}

	// Width is (screen width - 12dp - 16dp - 18px) / 3, and height keeps a 140:110 ratio. On a
	// 1080px screen where 16dp is 48px and 6dp is 18px: (1080 - 36 - 48 - 18) / 3 = 326 wide, 326
	// * 110 / 140 = 256 high.
	public void adjustItemSize(View view) {
		LayoutParams layoutParams = view.getLayoutParams();
		int emptyWith = CommonUtils.dip2px(context, 16);
		int paddingWith = CommonUtils.dip2px(context, 6)*2;
		int itemWidth = (ViewStateHelper.getInstance().getScreenWidth()-paddingWith-emptyWith-18)/3;
		int itemHeight = itemWidth * 110 / 140;
		System.out.println(itemHeight + "---" + itemWidth);
		layoutParams.width = itemWidth;
		layoutParams.height = itemHeight;
		view.setLayoutParams(layoutParams);
	}
}
