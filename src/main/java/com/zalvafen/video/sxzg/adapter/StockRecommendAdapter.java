/*
 * Shows recommendation items as rows of cover image and title, sizing each cover from the screen
 * width so three fit across. getView inflates a row or reuses it through its tag holder, fills it
 * when the item is not null, and then calls adjustItemSize on the image on every bind.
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

import java.util.List;

public class StockRecommendAdapter extends BaseListAdapter {

    private Context context;

    private LayoutInflater inflater;

    /**
     * Caller's list, used as is; getCount and getView require it to be non-null.
     */
    private List<RecommendData> recommendations;

    public StockRecommendAdapter(Context context, List<RecommendData> recommendations,String clickParam) {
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
        StockItemHolder holder;
        final RecommendData recommendation = recommendations.get(position);
        if (convertView == null) {
            holder = new StockItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.stock_left_item, null);
            holder.image = (MyImageView) convertView.findViewById(R.id.vd_stock_fragment_item);
            holder.title = (TextView) convertView.findViewById(R.id.stock_title);
            convertView.setTag(holder);
        } else {
            holder = (StockItemHolder) convertView.getTag();
        }
        if(recommendation != null){
            String image = recommendation.getCover();
            holder.image.setImage(image);
            holder.title.setText(recommendation.getTitle());
        }
        // Sizing runs on every bind, not only on inflate, so reused rows are sized too.
        adjustItemSize(holder.image);
        return convertView;
    }

    class StockItemHolder {
        MyImageView image;

        TextView title;

    }

    /**
     * 根据屏幕宽度动态调整视图大小
     * 
     * @param view
     */
    public void adjustItemSize(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int sWidth = CommonUtils.dpToPx(context, 16F);
        int pWidth = CommonUtils.dpToPx(context, 6F);
        // Horizontal margin total: 16 dp plus two 6 dp gaps plus 18 raw pixels, taken off before
        // the width is split three ways.
        int ML = sWidth + (2*pWidth) + 18;// 留白区域边距
        int w = (ViewStateHelper.getInstance().getScreenWidth() - ML) / 3;
        // Height keeps a 140:110 ratio. Example: if the dp values come to 48 and 18 px, ML = 48 +
        // 36 + 18 = 102, and on a 1080 px screen w = 978 / 3 = 326 and h = 326 * 110 / 140 = 256.
        int h = w * 110 / 140;
        lp.width = w;
        lp.height = h;
        view.setLayoutParams(lp);
    }

}
