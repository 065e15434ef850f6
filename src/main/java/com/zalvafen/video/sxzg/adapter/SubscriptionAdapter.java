/*
 * Lists subscription products with image, name, description, subscriber count and an action button
 * whose label and background depend on the product's type. The data list may be null, which gives
 * an empty list, and setSubscriptions swaps it and refreshes. Each row's button stores its
 * position as a tag. One listener, set when the holder is created, reads that tag on click and
 * passes the product and its type to the hosting SubscriptionActivity's onItemAction.
 */
package com.zalvafen.video.sxzg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.SubscriptionActivity;
import com.zalvafen.video.sxzg.beans.SubscriptionBean;
import com.zalvafen.view.MyImageView;

import java.util.List;

public class SubscriptionAdapter extends BaseAdapter {

    public static final String TAG = SubscriptionAdapter.class.getSimpleName();

    private List<SubscriptionBean> subscriptions;

    private Context context;

	/**
	 * Starts with no data, so getCount reports 0 until setSubscriptions is called.
	 */
	public SubscriptionAdapter(final Context context ) {
		this(context, null);
	}

	public SubscriptionAdapter(final Context context, final List<SubscriptionBean> subscriptions) {
		this.context = context;
		this.subscriptions = subscriptions;
	}
	
	public void setSubscriptions(final List<SubscriptionBean> subscriptions) {
		this.subscriptions = subscriptions;
		notifyDataSetChanged();
	}
    
	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getCount() {
		return subscriptions == null ? 0 : subscriptions.size();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getItem(int position) {
        // Out-of-range positions and a null list give null instead of throwing.
        return (subscriptions != null && position >= 0 && position < subscriptions.size() )? subscriptions.get(position) : null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SubscriptionHolder holder;
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.subscription_item, null);
			holder = new SubscriptionHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder = (SubscriptionHolder)convertView.getTag();
		}
		// Indexing without a null check relies on getCount returning 0 for a null list, so no rows
		// are requested then.
		SubscriptionBean data = subscriptions.get(position);
		holder.getImage().setImage(data.getImgPath());
		holder.getTitle().setText(data.getProductName());
		holder.getIntro().setText("介绍："+data.getDescription());
		holder.getTimes().setText("已订阅人数："+data.getSubtoal()+"人");
		// The position tag lets the listener set once in bindViews find the product this recycled
		// row currently shows.
		holder.getActionButton().setTag(position);
		// Type 0 shows the subscription_deorder label on a black background; any other type shows
		// subscription_order on orange.
		if(data.getType() == 0) {
			holder.getActionButton().setText(R.string.subscription_deorder);
			holder.getActionButton().setBackgroundResource(R.drawable.btn_black_round_bg);
		}else {
			holder.getActionButton().setText(R.string.subscription_order);
			holder.getActionButton().setBackgroundResource(R.drawable.btn_orange_round_bg);
		}
		return convertView;
	}

    
	class SubscriptionHolder {
        private MyImageView image;
        private TextView title;
        private TextView intro;
        private TextView times;
        private Button actionButton;
        
        private View itemView;
        
		/**
		 * The holder is built once per inflated row, so the view lookups and the click listener
		 * are set up only then.
		 */
		public SubscriptionHolder(final View convertView) {
			this.itemView = convertView;
			bindViews();
		}
        
		private void bindViews() {
			image = (MyImageView)itemView.findViewById(R.id.subscription_img);
			title = (TextView)itemView.findViewById(R.id.subscription_title);
			intro = (TextView)itemView.findViewById(R.id.subscription_intro);
			times = (TextView)itemView.findViewById(R.id.subscription_times);
			actionButton = (Button)itemView.findViewById(R.id.subscription_action);
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is rewritten on every bind, so it holds the current position. The
                    // context cast requires this adapter to be built with a SubscriptionActivity,
                    // or the click throws ClassCastException.
                    int position = (Integer)v.getTag();
                    SubscriptionBean data = subscriptions.get(position);
                    ((SubscriptionActivity)context).onItemAction(data.getType(), data);
                }
            });
		}

		/**
		 * @return the image
		 */
		public MyImageView getImage() {
			return image;
		}

		/**
		 * @return the title
		 */
		public TextView getTitle() {
			return title;
		}

		/**
		 * @return the intro
		 */
		public TextView getIntro() {
			return intro;
		}

		/**
		 * @return the times
		 */
		public TextView getTimes() {
			return times;
		}

		/**
		 * @return the actionButton
		 */
		public Button getActionButton() {
			return actionButton;
		}
        
	}
}
