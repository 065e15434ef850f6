/*
 * Fills the shared search-result row layout with one BaseItemBean per row, showing its title,
 * description and a poster sized from the screen width, with the length field hidden. Tapping a
 * row starts MovieBookDetailActivity with the item's content id and a video_from value of 2. The
 * adapter reads the list it was given on every call, so changes to that list show after
 * notifyDataSetChanged.
 */
package com.zalvafen.moviebook.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.moviebook.MovieBookDetailActivity;
import com.zalvafen.moviebook.bean.BaseItemBean;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.adapter.BaseListAdapter;
import com.zalvafen.video.sxzg.listener.OnClickTypeListener;
import com.zalvafen.video.sxzg.util.ViewStateHelper;
import com.zalvafen.view.MyImageView;

import java.util.List;

public class MovieBookListAdapter extends BaseListAdapter {
    /**
     * Kept by reference, not copied; getCount and getView index it directly, so it must not be
     * null once the adapter is attached.
     */
    List<BaseItemBean> list;
    Context mContext;
    private OnClickTypeListener onClickTypeListener;
    private int clickparm;
    private LayoutInflater laInflater;
    private Activity activity;
    private boolean isClose;

    public MovieBookListAdapter(Context mContext, List<BaseItemBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public MovieBookListAdapter(Context mContext, List<BaseItemBean> list, OnClickTypeListener mOnClickTypeListener) {
        this.mContext = mContext;
        this.list = list;
        this.onClickTypeListener = mOnClickTypeListener;
        this.laInflater = LayoutInflater.from(this.mContext);
    }

    public MovieBookListAdapter(Context mContext, List<BaseItemBean> list, OnClickTypeListener onClickTypeListener, boolean isclose, Activity activity) {
        this.mContext = mContext;
        this.list = list;
        this.activity = activity;
        this.isClose = isclose;
        this.onClickTypeListener = onClickTypeListener;
    }

    public void setClicmparam(int clicmparam) {
        this.clickparm = clicmparam;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself boxed as an Integer, not the bean, so callers that need the
        // item must index the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    @SuppressLint("NewApi")
    public View getView(int position, View convertView, ViewGroup parent) {
        final BaseItemBean baseItemBean = list.get(position);
        ViewHolder holder;
        // Rows are recycled: only a fresh view is inflated and has its four child views looked up,
        // and those are cached in the tag as a ViewHolder. A recycled view reuses that holder, so
        // every field below is set again on each bind, or a row would keep content from the item
        // it showed before.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.search_result_item, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tv_search_result_item_title);
            holder.image = (MyImageView) convertView.findViewById(R.id.iv_search_result_item_img);
            holder.length = (TextView) convertView.findViewById(R.id.tv_search_result_item_length);
            holder.desc = (TextView) convertView.findViewById(R.id.tv_search_result_item_desc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.title.setText(baseItemBean.getTitle());
        holder.length.setVisibility(View.GONE);
        holder.desc.setText(baseItemBean.getDescription());

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
        // The image is a quarter of the screen wide with a 4:3 shape; for example, a 1080-pixel
        // screen gives 1080*2/8 = 270 wide and 270*150/200 = 202 high, with integer division
        // dropping the half pixel.
        layoutParams.width = ViewStateHelper.getInstance().getScreenWidth() * 2 / 8;
        layoutParams.height = layoutParams.width * 150 / 200;
        holder.image.setLayoutParams(layoutParams);

        holder.image.setImage(baseItemBean.getImgM7());

        // A new listener is set on every bind so that a recycled row opens the item it now shows,
        // captured through the final baseItemBean, rather than the item it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent itent = new Intent(mContext, MovieBookDetailActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putInt("video_from", 2);
                mBundle.putString("contentId", baseItemBean.getContentId());
                itent.putExtras(mBundle);
                mContext.startActivity(itent);
            }
        });

        return convertView;
    }

    public class ViewHolder {
        public TextView title, desc, length;
        public MyImageView image;
    }
}
