/*
 * Shows recommendation items three per row. The constructor groups the flat item list into triples
 * once, and the adapter counts and binds those triples rather than the raw items. Each row fills
 * up to three slots with a cover and a title; the first slot is always assigned, and later slots
 * are hidden when the last triple is short. A tap on a slot logs a click with the adapter's type
 * and source, then lets that item run its own click handling.
 */
package com.zalvafen.video.sxzg.view.adp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.adapter.BaseListAdapter;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.beans.ThreeRecommendData;
import com.zalvafen.video.sxzg.listener.OnClickTypeListener;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.view.MyImageView;

import java.util.ArrayList;
import java.util.List;

public class ThreeRecommendAdapter extends BaseListAdapter {
    private Context context;
    /**
     * Holds the grouped rows. The constructor's list is only read during grouping, so later
     * changes to it do not appear.
     */
    private List<ThreeRecommendData> items = new ArrayList<ThreeRecommendData>();
    private OnClickTypeListener callback;
    /**
     * type and source are passed unchanged to CommonUtils.trackClick on each tap.
     */
    private String source;
    private int type;

    public ThreeRecommendAdapter(Context context, List<RecommendData> items, String source,
            int type) {
        this.context = context;
        this.items = groupIntoTriples(items);
        this.source = source;
        this.type = type;
    }

    public void setCallback(OnClickTypeListener callback) {
        this.callback = callback;
    }

    /**
     * Walks the list in steps of three, making one triple per step; slots past the end stay unset.
     * Seven items give three triples: items 0 to 2, items 3 to 5, and item 6 alone with data2 and
     * data3 null. An empty list gives no rows.
     */
    private List<ThreeRecommendData> groupIntoTriples(List<RecommendData> items) {
        List<ThreeRecommendData> group = new ArrayList<ThreeRecommendData>();

        for (int i = 0; i < items.size(); i += 3) {
            ThreeRecommendData one = new ThreeRecommendData();
            one.setData1(items.get(i));
            if (i + 1 < items.size())
                one.setData2(items.get(i + 1));
            if (i + 2 < items.size())
                one.setData3(items.get(i + 2));
            group.add(one);
        }

        return group;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ThreePicHolder holder = null;
        // Views are looked up once per inflated row and stored in the tag; recycled rows reuse
        // them.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.pic_three_view_item, null);

            holder = new ThreePicHolder();

            holder.itemLayout1 = (RelativeLayout) convertView
                    .findViewById(R.id.three_pic_view_item_rl1);
            holder.itemLayout2 = (RelativeLayout) convertView
                    .findViewById(R.id.three_pic_view_item_rl2);
            holder.itemLayout3 = (RelativeLayout) convertView
                    .findViewById(R.id.three_pic_view_item_rl3);
            holder.image1 = (MyImageView) convertView.findViewById(R.id.three_pic_view_item_img1);
            holder.image2 = (MyImageView) convertView.findViewById(R.id.three_pic_view_item_img2);
            holder.image3 = (MyImageView) convertView.findViewById(R.id.three_pic_view_item_img3);
            holder.name1 = (TextView) convertView.findViewById(R.id.three_pic_view_item_name1);
            holder.name2 = (TextView) convertView.findViewById(R.id.three_pic_view_item_name2);
            holder.name3 = (TextView) convertView.findViewById(R.id.three_pic_view_item_name3);

            convertView.setTag(holder);
        } else {
            holder = (ThreePicHolder) convertView.getTag();
        }

        // Final so each click listener below captures this row's own triple.
        final ThreeRecommendData triple = items.get(position);

        // data1 is not null-checked: groupIntoTriples assigns it from the list for every triple,
        // unlike data2 and data3.
        holder.image1.setImage(triple.getData1().getCover());
        holder.name1.setText(triple.getData1().getTitle());
        holder.itemLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap logs the click with type, source and the item's title, then passes the
                // context and a null second argument to the item's own click handling.
                CommonUtils.trackClick(type, source, triple.getData1().getTitle());
                triple.getData1().dealWithClickType(context,null);
            }
        });

        // A missing slot is made INVISIBLE rather than GONE, so the other slots keep their place.
        // Visibility is set in both branches because a recycled row may carry the previous row's
        // state.
        if (triple.getData2() != null) {
            holder.image2.setImage(triple.getData2().getCover());
            holder.name2.setText(triple.getData2().getTitle());
            holder.itemLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.trackClick(type, source, triple.getData2().getTitle());
                    triple.getData2().dealWithClickType(context,null);
                }
            });
            holder.itemLayout2.setVisibility(View.VISIBLE);
        } else {
            holder.itemLayout2.setVisibility(View.INVISIBLE);
        }


        if (triple.getData3() != null) {
            holder.image3.setImage(triple.getData3().getCover());
            holder.name3.setText(triple.getData3().getTitle());
            holder.itemLayout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.trackClick(type, source, triple.getData3().getTitle());
                    triple.getData3().dealWithClickType(context,null);
                }
            });
            holder.itemLayout3.setVisibility(View.VISIBLE);
        } else {
            holder.itemLayout3.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * One row's three slots, each with its container, cover and title.
     */
    class ThreePicHolder {
        public RelativeLayout itemLayout1;
        public RelativeLayout itemLayout2;
        public RelativeLayout itemLayout3;
        public MyImageView image1;
        public MyImageView image2;
        public MyImageView image3;
        public TextView name1;
        public TextView name2;
        public TextView name3;
    }
}
