/*
 * Shows a list of subscription orders and lets the user cancel an active one or renew an expired
 * one. getView binds each order into a recycled row and tags the row's button with the row index
 * and an action type. The button's listener reads those tags at click time. It either asks for
 * confirmation and then starts UnorderTask, or starts ReorderTask directly. Each task calls
 * HttpActions on a background thread, then on the main thread updates the clicked OrderBean in the
 * shared orders list and calls notifyDataSetChanged so the row redraws in its new state.
 */
package com.zalvafen.video.sxzg.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.OrderBean;
import com.zalvafen.video.sxzg.api.HttpActions;
import com.zalvafen.video.sxzg.parser.JsonResponseParser;
import com.zalvafen.video.sxzg.util.ApiException;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.Logger;
import com.zalvafen.view.LoadingDialog;
import com.zalvafen.view.ToastHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderListAdapter extends BaseAdapter {
    public static final String TAG = OrderByTimesAdapter.class.getSimpleName();
    private Context context;

    /**
     * Shared by getView, the button listener and both tasks, which all read and change entries by
     * index; it may be null, in which case getCount reports no rows.
     */
    private List<OrderBean> orders;

    /**
     * Keeps the caller's list reference itself, so the tasks' later changes to entries go into
     * that same list.
     */
    public void setOrders(List<OrderBean> orders) {
        this.orders = orders;
        this.notifyDataSetChanged();
    }

    public OrderListAdapter(Context context) {
        this(context, null);
    }

    public OrderListAdapter(Context context, List<OrderBean> orders) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public int getCount() {
        return orders == null ? 0 : orders.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Binds one order into a row and sets the button to one of three states, each of which decides
     * what a click does.
     */
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        OrderViewHolder holder;
        // Views are looked up and the listener attached only for a new row; a recycled row gets
        // its holder back from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.order_by_month_item, null);
            holder = new OrderViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }
        OrderBean order = orders.get(i);
        holder.projectView.setText(context.getString(R.string.details_productsuites) + order.getProductName());
        // The fee uses integer division by 100, so the remainder is dropped: a fee of 1999 is
        // shown as 19.
        holder.feeView.setText(context.getString(R.string.order_by_baoyuedingou)
        		+ (order.getFee() / 100) + context.getString(R.string.order_by_yuan_yue));
        holder.orderTimeView.setText(context.getString(R.string.order_by_youxiaoshijian) + order.getPend());
        // An unsubscribed value of 0 means the order is active: the button offers cancellation and
        // is tagged with action type 0.
        if(order.getUnsubscribed() == 0){
        	holder.actionButton.setText(R.string.order_unorder);
        	holder.actionButton.setEnabled(true);
        	holder.actionButton.setBackgroundResource(R.drawable.btn_black_round_bg);
        	holder.actionButton.setTag(R.id.action_type, 0);
        }else{
        	// Cancelled but not yet expired according to CommonUtils.isNotExpired on getPendLong:
        	// the button is disabled, so no click reaches the listener and no action type is
        	// needed.
        	if(CommonUtils.isNotExpired(String.valueOf(order.getPendLong()))){
        		holder.actionButton.setText(R.string.order_deorder);
        		holder.actionButton.setEnabled(false);
            	holder.actionButton.setBackgroundResource(R.drawable.btn_light_grey_btn);
        	}else{
        		// Cancelled and expired: the button offers renewal with action type 1, and the
        		// time line is rewritten to show the start time followed by the expired text.
        		holder.actionButton.setText(R.string.order_reorder);
	        	holder.actionButton.setEnabled(true);
	        	holder.actionButton.setBackgroundResource(R.drawable.btn_deepred_bg);
	        	holder.orderTimeView.setText(context.getString(R.string.order_by_prdertime) + order.getPstart() + context.getString(R.string.order_by_yiguoqi));
	        	holder.actionButton.setTag(R.id.action_type, 1);
        	}
        }
        // A non-empty pay mode name is shown as it is; otherwise pay mode 0 gets a fixed label,
        // and any other mode gets a generic label plus the number, so mode 3 ends in "(3)".
        if(!TextUtils.isEmpty(order.getPayModeName())){
        	holder.paymentView.setText(context.getString(R.string.order_by_zhifufangshi) + order.getPayModeName());
        }else{
        	if(order.getPayMode() == 0)
        		holder.paymentView.setText(context.getString(R.string.order_by_zhifufangshi) + context.getString(R.string.order_by_dianxinshouji));
        	else
        		holder.paymentView.setText(context.getString(R.string.order_by_zhifufangshi) + context.getString(R.string.order_qita) + "(" + order.getPayMode() + ")");
        }
        // Set on every bind, because a recycled row's button would otherwise still carry the index
        // of the order it showed before.
        holder.actionButton.setTag(R.id.data_index, i);
        return convertView;
    }

    class OrderViewHolder{
    	ImageView imageView;
    	TextView projectView;
    	TextView orderTimeView;
    	TextView feeView;
    	TextView paymentView;
    	Button actionButton;
    	
    	View rootView;
    	
    	public OrderViewHolder(View rootView){
    		this.rootView = rootView;
    		bindViews();
    	}
    	
    	private void bindViews(){
    		imageView = (ImageView) rootView.findViewById(R.id.order_by_month_img);
    		projectView = (TextView) rootView.findViewById(R.id.order_by_moth_project);
    		orderTimeView = (TextView) rootView.findViewById(R.id.order_by_month_order_time);
    		feeView = (TextView) rootView.findViewById(R.id.order_by_month_fee);
    		paymentView = (TextView) rootView.findViewById(R.id.order_by_month_payment_type);
    		actionButton = (Button) rootView.findViewById(R.id.order_by_month_action);
    		// One listener per inflated row; because it reads the tags when clicked, it always
    		// acts on the order the row currently shows.
    		actionButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					int postion = (Integer) view.getTag(R.id.data_index);
					int actionType = (Integer) view.getTag(R.id.action_type);
					switch (actionType) {
					// Cancellation needs confirmation: only the dialog's left button starts
					// UnorderTask, and the other buttons do nothing.
					case 0://退订
						new ToastHelper(context).showDialog(context.getString(R.string.dialog_net_remian),
						context.getString(R.string.user_center_unOrder_before)+"\""+orders.get(postion).getProductName()+"\""+ context.getString(R.string.user_center_unOrder_after),
						context.getString(R.string.ok), new ToastHelper.ButtonClickListener() {

							@Override
							public void btnRightClickListener(View view) {

							}

							@Override
							public void btnNeutralClickListener(View view) {

							}

							@Override
							public void btnLeftClickListener(View view) {

								new UnorderTask().execute(new Integer[]{postion});
							}

							@Override
							public void btnCloseClickListener(View view) {

							}
						});
						break;
					// Renewal starts at once, with no confirmation dialog.
					case 1://续订
						new ReorderTask().execute(new Integer[]{postion});
						break;
					default:
						break;
					}
					
				}
			});
    	}
    }
    
    /**
     * A raw AsyncTask, so its parameter and result travel as Object and are cast back in
     * doInBackground and onPostExecute.
     */
    public class UnorderTask extends AsyncTask{
        int position;
        LoadingDialog loadingDialog;
        
        @Override
        protected void onPreExecute() {
        	
        	// The loading dialog can be cancelled; cancelling it cancels the task with
        	// interruption, so the task ends in onCancelled instead of onPostExecute.
        	loadingDialog = LoadingDialog.create(context, "", context
					.getString(R.string.unorder_loading), true);
			loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					UnorderTask.this.cancel(true);
				}
			});
			loadingDialog.show();

            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return unorder((Integer[])objects);
        }

        /**
         * Runs on the background thread and keeps the index in the position field so showResult
         * can find the same order. A failed call becomes a map with the exception's code and
         * message, so showResult gets the same shape either way.
         */
        protected Map<String,String> unorder(Integer[] param){

            position = param[0];
            
            Logger.debug(TAG, "退订数据：" + orders.get(position).toString());
            Map<String,String> map2 = null;
            try {
                HttpActions actions = new HttpActions(context);
                // The request sends the order's subId and productId.
                String result = actions.unSubscribe(context,orders.get(position).getSubId(),orders.get(position).getProductId());
                map2 = new JsonResponseParser().parseResultCode(result);
            } catch (ApiException e) {
                map2=new HashMap<String, String>();
                map2.put("code", e.getCode()+"");
                map2.put("msg", e.getMessage());
            }
            
            return map2;
        }


        @Override
        protected void onPostExecute(Object o) {
            showResult((Map<String,String>) o);
        }

        /**
         * Runs on the main thread. Code 0 marks the order unsubscribed (1) and redraws, so getView
         * then shows the disabled or renew state. Any other code is reported in a toast with the
         * code appended.
         */
        protected void showResult(Map<String,String> map){
            super.onPostExecute(map);

			if (loadingDialog != null) {
				loadingDialog.cancel();
			}
            Logger.debug(TAG, "unOrder result = " + (String)map.get("code") + " : " + (String)map.get("msg"));

            String msg = null;
            if(Integer.parseInt(map.get("code")) == 0){
                msg = context.getString(R.string.unsubscirbe_result_success);
                orders.get(position).setUnsubscribed(1);
                notifyDataSetChanged();
            }else{
                msg = context.getString(R.string.unsubscirbe_result_failure) + map.get("code");
            }

            new ToastHelper(context).showToast(msg, Toast.LENGTH_SHORT);

        }

        /**
         * Runs instead of onPostExecute after a cancel, so the dialog still closes and the order
         * is left unchanged.
         */
        @Override
        protected void onCancelled() {
			if (loadingDialog != null) {
				loadingDialog.cancel();
			}
            super.onCancelled();
        }
    }

    public class ReorderTask extends AsyncTask{
        int position;
        LoadingDialog loadingDialog;
        
        @Override
        protected void onPreExecute() {

        	loadingDialog = LoadingDialog.create(context, "", context
					.getString(R.string.reorder_loading), true);
			loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface arg0) {
					ReorderTask.this.cancel(true);
				}
			});
			loadingDialog.show();

            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return reorder((Integer[])objects);
        }

        /**
         * Subscribes to the order's product again; the parsed map is expected to hold code and, on
         * success, subId.
         */
        protected Map<String,String> reorder(Integer[] param){

            position = param[0];
            
            Logger.debug(TAG, "续订数据：" + orders.get(position).getProductId());
            Map<String,String> map2 = null;
            try {
                HttpActions actions = new HttpActions(context);
                String result = actions.subscribe(context,orders.get(position).getProductId(),"","0");
                map2 = new JsonResponseParser().parseSubId(result);
            } catch (ApiException e) {
                map2=new HashMap<String, String>();
                map2.put("code", e.getCode()+"");
                map2.put("msg", e.getMessage());
            }
            
            return map2;
        }


        @Override
        protected void onPostExecute(Object o) {
            showResult((Map<String,String>) o);
        }

        /**
         * On success the order becomes active again and stores the new subId, which a later
         * UnorderTask sends when it cancels this order.
         */
        protected void showResult(Map<String,String> map){
            super.onPostExecute(map);
			if (loadingDialog != null) {
				loadingDialog.cancel();
			}
            String msg = null;
            if(Integer.parseInt(map.get("code")) == 0){
                msg = context.getString(R.string.order_xudingchenggong);
                orders.get(position).setUnsubscribed(0);
                orders.get(position).setSubId(map.get("subId"));
                notifyDataSetChanged();
            }else{
                msg = context.getString(R.string.order_xudingshibai)+":"+map.get("code");
            }
            new ToastHelper(context).showToast(msg,Toast.LENGTH_SHORT);

        }

        @Override
        protected void onCancelled() {
			if (loadingDialog != null) {
				loadingDialog.cancel();
			}
            super.onCancelled();
        }
    }

}
