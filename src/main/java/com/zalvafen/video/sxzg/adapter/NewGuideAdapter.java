/*
 * Pages through a fixed set of four guide images in a ViewPager. It inflates one view per page and
 * reports image taps, with the page position, to the OnGuideClickListener given at construction.
 */
package com.zalvafen.video.sxzg.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.zalvafen.video.sxzg.R;

/**
 * 引导页adapter
 */
public class NewGuideAdapter extends PagerAdapter {


    private Context context;
    private OnGuideClickListener listener;

    public interface OnGuideClickListener{
        public void onGuideClick(int position, View view);
    }



    /**
     * Page order and page count both come from this array.
     */
    private Integer[] guideImages = {
            R.drawable.guide1,
            R.drawable.guide2,
            R.drawable.guide3,
            R.drawable.icon_tip_transparent
    };

    public NewGuideAdapter(Context context, OnGuideClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return guideImages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // A fresh view is inflated on every call; none is cached.
        View view = inflater.inflate(R.layout.item_guide_layout, null);

        ImageView iv = (ImageView) view.findViewById(R.id.guide_image);
        Button enter= (Button) view.findViewById(R.id.btn_click_enter);
        // Position indexes the array directly, which holds for 0 to 3 since getCount reports four
        // pages.
        iv.setImageResource(guideImages[position]);
        iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onGuideClick(position, view);
            }
        });

        // The view itself is returned as the page key, which isViewFromObject matches by identity.
        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }
}
