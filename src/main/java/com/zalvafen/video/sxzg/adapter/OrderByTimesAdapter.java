/*
 * Lists pay-per-view orders with the product name, the end of validity and whether that moment has
 * already passed. The order list can be given to the constructor or replaced later through
 * setOrders, which refreshes the list view. Rows recycle a holder kept in the view tag.
 */
package com.zalvafen.video.sxzg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.OrderBean;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.view.MyImageView;

import java.util.List;

public class OrderByTimesAdapter extends BaseAdapter {
    public static final String TAG = OrderByTimesAdapter.class.getSimpleName();
    private Context context;
    private List<OrderBean> orders;

    /**
     * Starts with no orders, which getCount reports as zero until setOrders is called.
     */
    public OrderByTimesAdapter(Context context) {
        this(context, null);
    }

    public OrderByTimesAdapter(Context context, List<OrderBean> orders) {
        this.context = context;
        this.orders = orders;
    }

    public void setOrders(List<OrderBean> orders) {
        this.orders = orders;
        // Tells the attached list view to call getCount and getView again for the new list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orders == null ? 0 : orders.size();
    }

    @Override
    public Object getItem(int index) {
        return null;
    }

    @Override
    public long getItemId(int index) {
        return 0;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {
        OrderByTimesHolder holder = null;
        if(view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.order_by_times_item, null);
            holder = new OrderByTimesHolder(view);
            view.setTag(holder);
        } else {
            holder = (OrderByTimesHolder) view.getTag();
        }
        OrderBean order = orders.get(index);
        holder.getTitleView().setText(order.getProductName());
        holder.getOrderTimeView().setText("有效时间："+order.getPendWithHourMin());
        // An order counts as expired from the exact millisecond of getPendLong onward; for
        // example, when pendLong equals the current time, the red expired marker is shown.
        if (System.currentTimeMillis() >= order.getPendLong()) {
            // The status is appended in three pieces so only the middle text goes through
            // CommonUtils.colorText with red, while the brackets keep the normal text colour.
            holder.getOrderTimeView().append("(");
            holder.getOrderTimeView().append(CommonUtils.colorText("已过期", "red", ""));
            holder.getOrderTimeView().append(")");
        } else {
            holder.getOrderTimeView().append("(未过期)");
        }
        holder.getBelongsView().setText("产品包："+order.getProductName());
        return view;
    }


    /**
     * Looks up the row's child views once, when the row is inflated; only the title, order-time
     * and belongs views are exposed through getters.
     */
    class OrderByTimesHolder {
        private View itemView;
        private MyImageView screenshotView;
        private TextView titleView;
        private TextView orderTimeView;
        private TextView belongsView;
        private TextView lengthView;

        public OrderByTimesHolder(View root) {
            itemView = root;
            bindViews();
        }

        private void bindViews() {
            screenshotView = (MyImageView)itemView.findViewById(R.id.order_by_times_screenshot);
            titleView = (TextView)itemView.findViewById(R.id.order_by_times_title);
            orderTimeView = (TextView)itemView.findViewById(R.id.order_by_times_order_time);
            belongsView = (TextView)itemView.findViewById(R.id.order_by_times_belongs);
            lengthView = (TextView)itemView.findViewById(R.id.order_by_times_length);
        }

        public TextView getTitleView() {
            return titleView;
        }

        public TextView getOrderTimeView() {
            return orderTimeView;
        }

        public TextView getBelongsView() {
            return belongsView;
        }
    }
}
