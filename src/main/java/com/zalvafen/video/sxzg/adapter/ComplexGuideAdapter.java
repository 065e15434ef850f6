/*
 * Lays out navigation titles from TitleItemBean items, one text view per row. The width of each
 * text view depends on how many titles there are. getView binds a title and then calls
 * setItemWidth, which resizes the text view held in the shared holder field. That field and the
 * public titleView are overwritten on every bind, so both point to the row bound most recently.
 */
package com.zalvafen.video.sxzg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.TitleItemBean;
import com.zalvafen.video.sxzg.util.ViewStateHelper;

import java.util.ArrayList;

/**
 * 复杂导航
 *
 */
public class ComplexGuideAdapter extends BaseListAdapter {

	public TextView titleView;
    /**
     * getView assigns this before setItemWidth reads it, so setItemWidth only works after a
     * getView call has set it.
     */
    ComplexGuideHolder holder = null;
	private Context context;
	private ArrayList<TitleItemBean> items;
	private LayoutInflater inflater;
	
	/**
	 * Leaves items and inflater null, so getCount and getView need the two-argument constructor.
	 */
	public ComplexGuideAdapter() {
		super();
	}

	public ComplexGuideAdapter(Context context,ArrayList<TitleItemBean> items) {
		super();
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(this.context);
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
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
	    
		if (converView == null) {
			converView = inflater.inflate(R.layout.complex_guide_item, null);
			holder = new ComplexGuideHolder();
			holder.titleView = (TextView) converView.findViewById(R.id.complex_guide_title);
		} else {
		    holder = (ComplexGuideHolder) converView.getTag();
		}
		holder.titleView.setText(items.get(position).getTitle());
		// The tag is set on both branches, so the holder is always there when the view is
		// recycled.
		converView.setTag(holder);
		titleView = holder.titleView;
		setItemWidth(items.size());
		converView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

			}
		});
		return converView;
	}
	
	   /**
     * 设置条目宽度
     */
    public void setItemWidth(int num) {
        // With up to four items, each gets an equal share of the screen width: 1080 pixels and 3
        // items give 360 each. With five or more, each gets width / 9 * 2, dividing first, so 1080
        // gives 120 * 2 = 240. getView only calls this while items exist, so num is at least 1.
        int mScreenWidth = ViewStateHelper.getInstance().getScreenWidth();
        ViewGroup.LayoutParams para = holder.titleView.getLayoutParams();
        if(num<=4){
            para.width = mScreenWidth / num;
        }else{
            para.width = mScreenWidth / 9 * 2;
        }
        holder.titleView.setLayoutParams(para);
    }
	
	public class ComplexGuideHolder{
		public TextView titleView;
	}
}
