/*
 * Shows a user's orders one per row and drives the unsubscribe and renew actions for monthly
 * orders. getView formats each OrderBean by purchase type. Type 3 rows show fee, dates and payment
 * method with no button, while type 0 rows also get an action button whose label, enabled state
 * and tags depend on the unsubscribed flag and on whether the order's end time has passed. The
 * button's single click listener, created with the row holder, reads the row index and action type
 * back from those tags. It runs a two-step confirmation before unsubscribing and reports either
 * action to the OnOrderActionListener as a Bundle.
 */
package com.zalvafen.video.sxzg.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zalvafen.video.sxzg.OrderListActivity;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.OrderBean;
import com.zalvafen.video.sxzg.beans.staticbean.StaticBean;
import com.zalvafen.video.sxzg.fragment.update.DialogFragment;
import com.zalvafen.video.sxzg.util.DateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderByMonthAdapter extends BaseAdapter {
	public static final String TAG = OrderByTimesAdapter.class.getSimpleName();
	private List<OrderBean> orders;
	private Context context;
	private OnOrderActionListener actionListener;
	private Map<String, StaticBean> staticBeans = new HashMap<String, StaticBean>();
	
	public void setStaticBeans(Map<String, StaticBean> staticBeans) {
		this.staticBeans = staticBeans;
	}
	
	/**
	 * Must be set before any action button is clicked, because both the unsubscribe and renew
	 * paths call it without a null check.
	 */
	public void setActionListener(OnOrderActionListener actionListener) {
		this.actionListener = actionListener;
	}
	
	public OrderByMonthAdapter(Context context, List<OrderBean> orders) {
		this.context = context;
		this.orders = orders;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty.
		return (orders == null ? 0 : orders.size());
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int index, View view, ViewGroup arg2) {
		OrderByMonthHolder holder = null;
		// The holder binds all child views and attaches the button listener once per inflated row;
		// recycled rows reuse it from the tag.
		if(view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.order_by_month_item_new, null);
			holder = new OrderByMonthHolder(view);
			view.setTag(holder);
		} else {
			holder = (OrderByMonthHolder) view.getTag();
		}

		final OrderBean order = orders.get(index);
		//订购类型 0:包月订购，3:按次订购
		if (3 == order.getPurchaseType()) {
			// The fee is divided by 100 with integer division, so a fee of 1990 shows as 19 and
			// anything below 100 shows as 0.
			holder.projectView.setText(order.getFee()/100 + context.getString(R.string.details_count_order) + order.getProductName());
			holder.feeView.setText(context.getString(R.string.order_by_times) + order.getFee()/100 + context.getString(R.string.order_by_yuan_ci));
			holder.startTimeView.setText(context.getString(R.string.order_by_dinggoushijian) + order.getPstart());
			holder.orderTimeView.setText(context.getString(R.string.order_by_youxiaoshijian) + order.getPend());
			//设置支付方式
			if (!TextUtils.isEmpty(order.getPayModeName())) {
				holder.paymentTypeView.setText(context.getString(R.string.order_by_zhifufangshi) + order.getPayModeName());
			} else {
				if (order.getPayMode() == 0) {
					holder.paymentTypeView.setText(context.getString(R.string.order_by_zhifufangshi)+context.getString(R.string.order_by_dianxinshouji));
				} else {
					holder.paymentTypeView.setText(context.getString(R.string.order_by_zhifufangshi)+"其他"+"(" + order.getPayMode()+")");
				}
			}
			// Type 3 rows have no action, so the button and the end-time line are hidden; this
			// also undoes a VISIBLE state left behind by a recycled type 0 row.
			holder.actionButton.setVisibility(View.GONE);
			holder.endTimeView.setVisibility(View.GONE);
		} else if (order.getPurchaseType() == 0) {
			holder.projectView.setText(context.getString(R.string.details_productsuites) + order.getProductName());
			holder.feeView.setText(context.getString(R.string.order_by_baoyuedingou) + order.getFee()/100 + context.getString(R.string.order_by_yuan_yue));
			holder.startTimeView.setText(context.getString(R.string.order_by_dinggoushijian) + order.getPstart());
			holder.orderTimeView.setText(context.getString(R.string.order_by_youxiaoshijian) + order.getPend());
			holder.actionButton.setVisibility(View.VISIBLE);
			// An unsubscribed value of 0 means the order is still active, so the button offers
			// unsubscribing and action_type 0 routes its click to the confirmation dialogs.
			if (order.getUnsubscribed() == 0) {
				holder.actionButton.setText(R.string.order_unorder);
				holder.actionButton.setEnabled(true);
				holder.actionButton.setBackgroundResource(R.drawable.btn_black_round_bg_new);
				holder.actionButton.setTag(R.id.action_type, 0);
				holder.endTimeView.setVisibility(View.GONE);
			} else {
				// The end time in milliseconds is formatted as yyyy-MM-dd HH:mm:ss and passed to
				// DateUtils.isExpired. An ended order can be renewed (action_type 1), while one
				// that has not ended yet gets a disabled button.
				if (DateUtils.isExpired(DateUtils.formatTime("yyyy-MM-dd HH:mm:ss", String.valueOf(order.getPendLong())))) {
					holder.actionButton.setText(R.string.order_reorder);
					holder.actionButton.setEnabled(true);
					holder.actionButton.setBackgroundResource(R.drawable.btn_deepred_bg);
					holder.orderTimeView.setText(context.getString(R.string.order_by_dinggoushijian) + order.getPstart()+context.getString(R.string.order_by_yiguoqi));
					holder.actionButton.setTag(R.id.action_type, 1);
				} else {
					holder.actionButton.setText(R.string.order_deorder);
					// A disabled button receives no clicks, so this branch sets no action_type.
					holder.actionButton.setEnabled(false);
					holder.actionButton.setBackgroundResource(R.drawable.btn_gray_bg_new);
				}
				holder.endTimeView.setVisibility(View.VISIBLE);
				// A failure while formatting the unsubscribe time is only printed, and the line
				// then keeps whatever text it already had.
				try {
					holder.endTimeView.setText(context.getString(R.string.order_by_tuidingshijian)  + DateUtils.formatDateTime(order.getUnsubscribedTime()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			if (!TextUtils.isEmpty(order.getPayModeName())) {
				holder.paymentTypeView.setText(context.getString(R.string.order_by_zhifufangshi) + order.getPayModeName());
			} else {
				if (order.getPayMode() == 0) {
					holder.paymentTypeView.setText(context.getString(R.string.order_by_zhifufangshi)+context.getString(R.string.order_by_dianxinshouji));
				} else {
					holder.paymentTypeView.setText(context.getString(R.string.order_by_zhifufangshi)+"其他"+"(" + order.getPayMode()+")");
				}
			}
			// Stores the row position so the shared listener, created once per holder, knows which
			// order it acts on after the view is recycled.
			holder.actionButton.setTag(R.id.data_index, index);
		}
		return view;
	}


    class OrderByMonthHolder {
        TextView projectView;
        TextView startTimeView;
        TextView endTimeView;
        TextView orderTimeView;
        TextView feeView;
        TextView paymentTypeView;
        Button actionButton;
        View itemView;

        public OrderByMonthHolder(View root) {
            itemView = root;
            bindViews();
        }

        private void bindViews() {
            projectView = (TextView)itemView.findViewById(R.id.order_by_moth_project);
            startTimeView = (TextView)itemView.findViewById(R.id.order_time_start);
            endTimeView = (TextView)itemView.findViewById(R.id.order_time_end);
            orderTimeView = (TextView)itemView.findViewById(R.id.order_by_month_order_time);
            feeView = (TextView)itemView.findViewById(R.id.order_by_month_fee);
            paymentTypeView = (TextView)itemView.findViewById(R.id.order_by_month_payment_type);
            actionButton = (Button)itemView.findViewById(R.id.order_by_month_action);
            // Because it is created once per holder, it captures no order; it reads data_index and
            // action_type from the button's tags at click time and looks the order up in the
            // current list.
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int)v.getTag(R.id.data_index);
                    switch ((int)v.getTag(R.id.action_type)) {
                        case 0:
                            // 退订
                            final DialogFragment dialog1 = new DialogFragment();
                            // Unsubscribing asks twice: confirming the first dialog dismisses it
                            // and opens a second, and only confirming the second sends the
                            // request. Cancel on either dialog just dismisses it.
                            dialog1.setTitle(context.getString(R.string.dialog_net_remian))
                                    .setMessage(context.getString(R.string.user_center_unOrder_before)+"“" + ((OrderBean) orders.get(index)).getProductName() + "”" + context.getString(R.string.user_center_unOrder_after))
                                    .setButton(1, context.getString(R.string.ok), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog1.dismiss();
                                            final DialogFragment dialog2 = new DialogFragment();
                                            dialog2.setTitle(context.getString(R.string.dialog_net_remian))
                                                    .setMessage(context.getString(R.string.user_center_unOrder_second_before)+"“" + ((OrderBean) orders.get(index)).getProductName() + "”" + context.getString(R.string.user_center_unOrder_second_after))
                                                    .setButton(1, context.getString(R.string.ok), new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            dialog2.dismiss();
                                                            // Shows a loading label and disables the button so
                                                            // the request cannot be sent again from this row
                                                            // while it runs.
                                                            actionButton.setText(context.getResources().getString(R.string.order_loading));
                                                            actionButton.setEnabled(false);
                                                            Bundle b = new Bundle();
                                                            // orderType 0 with subId and productId asks the
                                                            // listener to unsubscribe; orderType 1 below carries
                                                            // fee, productId, productName and purchaseType for a
                                                            // renewal.
                                                            b.putInt("orderType", 0);
                                                            b.putString("subId", ((OrderBean) orders.get(index)).getSubId());
                                                            b.putString("productId", ((OrderBean) orders.get(index)).getProductId());
                                                            actionListener.onAction(b);
                                                        }
                                                    })
                                                    .setButton(2, context.getString(R.string.cancel), new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            dialog2.dismiss();
                                                        }
                                                    });
                                            dialog2.show(((OrderListActivity) context).getSupportFragmentManager(), "UNORDER");
                                        }
                                    }).setButton(2, context.getString(R.string.cancel), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog1.dismiss();
                                        }
                                    });
                            // Both dialogs are shown through the support fragment manager of the
                            // context cast to OrderListActivity, so the adapter must be created
                            // with that activity as its context.
                            dialog1.show(((OrderListActivity) context).getSupportFragmentManager(), "ONCE_UNORDER");
                            break;
                        case 1:
                            // 续订
                            Bundle b = new Bundle();
                            // Renewal needs no confirmation and reports straight to the listener.
                            b.putInt("orderType", 1);
                            b.putInt("fee", ((OrderBean) orders.get(index)).getFee());
                            b.putString("productId", ((OrderBean) orders.get(index)).getProductId());
                            b.putString("productName", ((OrderBean) orders.get(index)).getProductName());
                            b.putInt("purchaseType", ((OrderBean) orders.get(index)).getPurchaseType());
                            actionListener.onAction(b);
                            break;
                    }
                }
            });
        }
    }
	
	/**
	 * Receives a Bundle whose int orderType tells the implementation which action the user chose:
	 * 0 to unsubscribe, 1 to renew.
	 */
	public interface OnOrderActionListener {
		public void onAction(Bundle parm);
	}
}
