/*
 * Fills a two-column grid of recommended items with a cover image, a title and a topic icon that
 * appears only for items with an icon value. Views are sized and given their click listener once
 * at inflation; each bind stores the row's position in the holder, and the listener reads that
 * position at click time. A tap records a tracking event from the label data and then lets the
 * bean handle the click, passing the whole list as a series when the base adapter's click type is
 * 4 and the entry is not TV.
 */
package com.zalvafen.video.sxzg.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.beans.staticbean.LableDataStaticEntity;
import com.zalvafen.video.sxzg.listener.OnClickTypeListener;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.ViewStateHelper;
import com.zalvafen.view.MyImageView;

import java.util.ArrayList;
import java.util.List;

public class RecommendChannel2Adapter extends BaseListAdapter {

    private Context context;

    private List<RecommendData> items;
    
    private LableDataStaticEntity<RecommendData, RecommendData, RecommendData, List<RecommendData>, List<RecommendData>> labelData;
    private OnClickTypeListener clickHandler;

    public RecommendChannel2Adapter(Context context) {
        this.context = context;
    }

    public void setItems(List<RecommendData> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setLabelData(LableDataStaticEntity<RecommendData, RecommendData, RecommendData, List<RecommendData>, List<RecommendData>> labelData,OnClickTypeListener clickHandler) {
        this.labelData = labelData;
        this.clickHandler = clickHandler;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // No bounds check: a position past the end throws from the list.
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Channel2ViewHolder holder;
        final RecommendData bean = items.get(position);

        if (convertView == null) {
            holder = new Channel2ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_recommend_channel2_item, null);
            ImageView twoIconImageView = (ImageView) convertView.findViewById(R.id.fragment_recommend_channel2_item_topic);
            holder.coverView = (MyImageView) convertView.findViewById(R.id.fragment_recommend_channel2_item_pic);
            holder.titleView = (TextView) convertView.findViewById(R.id.fragment_recommend_channel2_item_text);
            
            // The topic icon is hidden at inflation, and its visibility is set again for each row
            // when the view is bound.
            if (TextUtils.isEmpty(items.get(position).getIcon())) {
            	twoIconImageView.setVisibility(View.GONE);
			}

            RelativeLayout.LayoutParams layoutParamsPic = (RelativeLayout.LayoutParams) holder.coverView.getLayoutParams();
            RelativeLayout.LayoutParams layoutParamText = (RelativeLayout.LayoutParams) holder.titleView.getLayoutParams();
            // Two columns share the screen width minus three 6dp gaps, and the title is as wide as
            // the picture. Example: if the screen is 1080px and dpToPx(6) is 18, (1080 - 54) / 2 =
            // 513px wide and 513 * 135 / 220 = 314px tall.
            layoutParamsPic.width = layoutParamText.width = (ViewStateHelper.getInstance().getScreenWidth() - 3 * CommonUtils.dpToPx(6)) / 2;
            layoutParamsPic.height = layoutParamsPic.width * 135 / 220;
            holder.coverView.setLayoutParams(layoutParamsPic);
            holder.titleView.setLayoutParams(layoutParamText);
            

            // The listener reads the position of the row currently bound to this view from the
            // holder and reads the list live at click time.
            final Channel2ViewHolder viewHolder = holder;
            holder.coverView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int position = viewHolder.position;
                    if (labelData != null && labelData.getLabel() != null) {
						// labelData's data list is read at the same index as items, so the two
						// lists must line up row for row.
						CommonUtils.trackEvent(10005, labelData.getLabel().getName(), CommonUtils.buildEventData(labelData.getData().get(position)).getString("title"));
					}
                    if (CommonUtils.canOpenSeries(context) && getClickType() == 4 && labelData != null && !labelData.getData().get(position).isTV()) {
                        Bundle data = new Bundle();
                        data.putInt("series_id", position);
                        // Requires items to be an ArrayList at click time; al.get(position) is the
                        // same element as items.get(position).
                        ArrayList<RecommendData> al = ((ArrayList<RecommendData>)items);
                        data.putParcelableArrayList("series_list", al);
                        data.putString("series_click_type", getIsSeries());
                        al.get(position).dealWithClickType(context, data);
                    } else {
                        items.get(position).dealWithClickType(context, null);
                    }
                }
            });

            convertView.setTag(holder);
        } else {
            holder = (Channel2ViewHolder) convertView.getTag();
        }

        holder.coverView.setImage(bean.getCover());
        holder.titleView.setText(bean.getTitle());
        // Must be set on every bind; without it a recycled view's listener would act on the row
        // the view was first inflated for.
        holder.position = position;
        // TextUtils.isEmpty treats null as empty, so items with a null or empty icon value hide
        // the topic icon.
        convertView.findViewById(R.id.fragment_recommend_channel2_item_topic).setVisibility(TextUtils.isEmpty(bean.getIcon()) ? View.GONE : View.VISIBLE);

        return convertView;
    }

    private final class Channel2ViewHolder {

        MyImageView coverView;

        TextView titleView;

        int position;
    }
}
