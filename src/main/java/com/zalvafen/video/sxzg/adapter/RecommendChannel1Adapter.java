/*
 * Fills a three-column grid of recommended items with a cover image, a title and an optional
 * aspect line, sizing each cover from the screen width. setItems and setLabelData each recompute
 * whether any item has a non-blank aspect, which decides for all rows together whether the aspect
 * line is shown. A cover tap records a tracking event from the label data and then lets the bean
 * handle the click, passing the whole list as a series when the base adapter's click type is 4 and
 * the entry is not TV.
 */
package com.zalvafen.video.sxzg.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.beans.staticbean.LableDataStaticEntity;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.ViewStateHelper;
import com.zalvafen.view.MyImageView;

import java.util.ArrayList;
import java.util.List;

public class RecommendChannel1Adapter extends BaseListAdapter {

    private Context context;

    private List<RecommendData> items;
    
    private LableDataStaticEntity<RecommendData, RecommendData, RecommendData, List<RecommendData>, List<RecommendData>> labelData;
    
    public RecommendChannel1Adapter(Context context) {
        this.context = context;
    }

    public void setItems(List<RecommendData> items) {
        this.items = items;
        hasAspect = checkHasAspect();
        notifyDataSetChanged();
    }
    
    public void setLabelData(LableDataStaticEntity<RecommendData, RecommendData, RecommendData, List<RecommendData>, List<RecommendData>> labelData) {
    	this.labelData = labelData;
        hasAspect = checkHasAspect();
        notifyDataSetChanged();
    }
    
    private boolean hasAspect = false; //是否有主题字段

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // No bounds check here: a position past the end throws from the list.
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Channel1ViewHolder holder;
        final RecommendData bean = items.get(position);

        if (convertView == null) {
            holder = new Channel1ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_recommend_channel1_item, null);
            holder.coverView = (MyImageView) convertView.findViewById(R.id.fragment_recommend_channel1_item_cover);
            holder.titleView = (TextView) convertView.findViewById(R.id.fragment_recommend_channel1_item_title);
            holder.aspectView = (TextView) convertView.findViewById(R.id.fragment_recommend_channel1_item_aspect);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.coverView.getLayoutParams();
            // Three columns share the screen width minus four 6dp gaps. Example: if the screen is
            // 1080px and dpToPx(6) is 18, (1080 - 72) / 3 = 336px wide and 336 * 180 / 145 = 417px
            // tall; the size is set only at inflation.
            params.width = (ViewStateHelper.getInstance().getScreenWidth() - 4 * CommonUtils.dpToPx(6)) / 3;
            params.height = params.width * 180 / 145;
            holder.coverView.setLayoutParams(params);

            convertView.setTag(holder);
        } else {
            holder = (Channel1ViewHolder) convertView.getTag();
        }

        // The listener is set on every bind, so it always uses the current position and bean
        // even after the view is recycled for another row.
        holder.coverView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	if (labelData != null && labelData.getLabel() != null) {
					// labelData's data list is read at the same index as items, so the two lists
					// must line up row for row.
					CommonUtils.trackEvent(10005, labelData.getLabel().getName(), CommonUtils.buildEventData(labelData.getData().get(position)).getString("title"));
				}
                if (CommonUtils.canOpenSeries(context) && getClickType() == 4 && labelData != null && !labelData.getData().get(position).isTV()) {
                    Bundle data = new Bundle();
                    data.putInt("series_id", position);
                    // This cast requires items to be an ArrayList; the receiver gets the whole
                    // list plus the tapped index as series_id.
                    data.putParcelableArrayList("series_list", (ArrayList<? extends Parcelable>) items);
                    data.putString("series_click_type", getIsSeries());
                    bean.dealWithClickType(context, data);
                } else {
                    bean.dealWithClickType(context, null);
                }
            }
        });

        if (bean != null) {
            holder.coverView.setImage(bean.getCover());
            holder.titleView.setText(bean.getTitle());
            holder.aspectView.setText(bean.getAspect());
        }
        
        // Set on every bind because recycled rows keep their previous visibility.
        if (hasAspect) {
        	holder.aspectView.setVisibility(View.VISIBLE);
		} else {
			holder.aspectView.setVisibility(View.GONE);
		}

        return convertView;
    }

    private final class Channel1ViewHolder {

        MyImageView coverView;

        TextView titleView;
        TextView aspectView;
    }
    
    /**检查数据是否有主题字段，无则隐藏主题栏*/
    private boolean checkHasAspect() {
		// rd.getAspect() must not be null, since trim is called on it; a null list or all-blank
		// aspects give false.
		if (null != items) {
			for (RecommendData rd : items) {
				if (!TextUtils.isEmpty(rd.getAspect().trim())) {
					return true;
				}
			}
			return false;
		}
		return false;
    }
}
