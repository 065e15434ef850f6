/*
 * Shows recommendation items as rows of cover, title and aspect text, sizing each cover from the
 * screen width so three fit across in a portrait shape. Rows are inflated or reused through a tag
 * holder, filled when the item is not null, and resized by adjustItemSize on every bind.
 */
package com.zalvafen.video.sxzg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.ViewStateHelper;
import com.zalvafen.view.MyImageView;

import java.util.ArrayList;
import java.util.List;

public class TvRecommendAdapter extends BaseListAdapter {

    private Context context;

    private LayoutInflater inflater;

    /**
     * The constructor replaces this empty list with its argument, which must be non-null because
     * getCount calls size on it.
     */
    private List<RecommendData> recommendations = new ArrayList<RecommendData>();

    public TvRecommendAdapter(Context context, List<RecommendData> recommendations) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.recommendations = recommendations;
    }

    @Override
    public int getCount() {
        return recommendations.size();
    }

    @Override
    public Object getItem(int position) {
        return recommendations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final RecommendData recommend = recommendations.get(position);
        TvItemHolder holder;
        if (convertView == null) {
            holder = new TvItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.tv_189_item, null);
            holder.image = (MyImageView) convertView.findViewById(R.id.vd_tv_fragment_item);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.subtitle = (TextView) convertView.findViewById(R.id.tv_describe);
            convertView.setTag(holder);
        } else {
            holder = (TvItemHolder) convertView.getTag();
        }
        if(recommend != null) {
            holder.image.setImage(recommend.getCover());
            holder.title.setText(recommend.getTitle());
            holder.subtitle.setText(recommend.getAspect());
        }
        // Resized on each bind so reused rows match newly inflated ones.
        adjustItemSize(holder.image);
        return convertView;
    }

    class TvItemHolder {
        MyImageView image;

        TextView title;

        TextView subtitle;
    }

    /**
     * 根据屏幕宽度动态调整视图大小
     * 
     * @param view
     */
    public void adjustItemSize(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int sWidth = CommonUtils.dpToPx(context, 12F);
        int pWidth = CommonUtils.dpToPx(context, 6F);
        // The margin is 12 dp plus two 6 dp gaps plus 18 raw pixels, taken off before the width is
        // split three ways.
        int ML = sWidth + (2 * pWidth) + 18;// 留白区域边距
        int w = (ViewStateHelper.getInstance().getScreenWidth() - ML) / 3;
        // Height is w*180/140, so the cover is taller than wide. Example: if the dp values are 36
        // and 18 px, ML = 36 + 36 + 18 = 90, and on a 1080 px screen w = 330 and h = 330*180/140 =
        // 424.
        int h = w * 180 / 140;
        lp.width = w;
        lp.height = h;
        view.setLayoutParams(lp);
    }

}
