/*
 * Binds the user's favorites to list rows showing a square cover, a title, a brief line and, for
 * live-type entries, a start-to-end time range. With editMode set to 1, each row shows a check box
 * whose state is written straight into the bean's isSelected flag, so callers read selections from
 * the list they passed in. setEditMode triggers a redraw. Row views are reused through a
 * view-holder stored in the view's tag.
 */
package com.zalvafen.video.sxzg.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.FavoriteEntity.FavoriteInfo.FavoriteBean;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.ViewStateHelper;
import com.zalvafen.view.MyImageView;

import java.util.List;

/**
 * 我的收藏adapter
 *
 */
public class FavoriteAdapter extends BaseListAdapter {
	
	public static final String TAG = FavoriteAdapter.class.getSimpleName();
	private Context context;
	private List<FavoriteBean> favorites;
	/**
	 * 1 shows the selection check boxes; any other value hides them.
	 */
	private int editMode = 0;
	
	public FavoriteAdapter(Context context, List<FavoriteBean> favorites) {
		super();
		this.context = context;
		this.favorites = favorites;
	}
	
	public void setEditMode(int edit){
		editMode = edit;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return favorites == null ? 0 : favorites.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns null for any index outside 0..size-1, or when no list was given, instead of
		// throwing.
		return favorites != null && (arg0 >= 0 && arg0 <= favorites.size() - 1) ?
				favorites.get(arg0) : null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FavoriteViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new FavoriteViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.collection_watch_item_new, null);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
			viewHolder.image = (MyImageView) convertView.findViewById(R.id.myImageView);
			viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.watchedTime = (TextView) convertView.findViewById(R.id.tv_watched_time);
			viewHolder.divider = convertView.findViewById(R.id.view_line);
			viewHolder.briefText = (TextView) convertView.findViewById(R.id.tv_watch_brief);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (FavoriteViewHolder) convertView.getTag();
		}

		//求imgview的尺寸
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.image.getLayoutParams();
		// The cover width is 80% of a quarter of the screen width, and the height equals the
		// width. For example, 1080 px gives 270, then 216 × 216.
		int width = ViewStateHelper.getInstance().getScreenWidth() * 2 / 8;
		width = (int) (width * 0.8);
		params.width = width;
		params.height = params.width * 150 / 150;
		viewHolder.image.setLayoutParams(params);
		
		final FavoriteBean favorite = favorites.get(position);
		
		// The last row hides its divider line.
		if(position == favorites.size() - 1){
			viewHolder.divider.setVisibility(View.GONE);
		}else {
			viewHolder.divider.setVisibility(View.VISIBLE);
		}
		
		if(favorite.isLiveType()){
			viewHolder.watchedTime.setVisibility(View.VISIBLE);
			viewHolder.image.setImage(favorite.getHimgM7());
			viewHolder.title.setText(favorite.getTitle());
			if(favorite.getCategoryId() != null){
				viewHolder.briefText.setText(favorite.getCategoryId());
			}
			// The time range is written only when both the start and end times are non-empty.
			if(!TextUtils.isEmpty(favorite.getStartTime()) && !TextUtils.isEmpty(favorite.getEndTime())){
				viewHolder.watchedTime.setText(CommonUtils.formatTimeRange(favorite.getStartTime(), favorite.getEndTime()));
			}
		}else {
			viewHolder.watchedTime.setVisibility(View.GONE);
			viewHolder.image.setImage(favorite.getHimgM7());
			viewHolder.title.setText(favorite.getTitle());
			viewHolder.briefText.setText(favorite.getDescription());
		}
		
		
		if(1 == editMode){
			viewHolder.checkBox.setVisibility(View.VISIBLE);
			// The listener is attached before setChecked, so the programmatic check fires it for
			// this row's bean and writes that bean's own isSelected value back.
			viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					favorite.isSelected = isChecked;
				}
			});
			viewHolder.checkBox.setChecked(favorite.isSelected);
		}else {
			// Outside edit mode the box is cleared and hidden.
			viewHolder.checkBox.setChecked(false);
			viewHolder.checkBox.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	class FavoriteViewHolder {
		CheckBox checkBox;
		MyImageView image;
		TextView title;
		TextView watchedTime;
		TextView briefText;
		View divider;
	}

}
