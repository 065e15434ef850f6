/*
 * Shows transaction records from TradRecordBean.TransactionDetailsBean items, one row each, with
 * the id, formatted creation time, name and bean count. The state column is hidden on every bind.
 * Each row's layout is inflated once and then reused through a holder in the view's tag. The
 * constructor's list is kept by reference, not copied.
 */
package com.zalvafen.video.sxzg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.TradRecordBean;
import com.zalvafen.video.sxzg.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易记录Adapter
 * 
 */
public class TransactionRecordAdapter  extends BaseAdapter{
    
    private Context context ;
    /**
     * The constructor replaces this empty list with its argument, which must not be null because
     * getCount calls size on it.
     */
    private  List<TradRecordBean.TransactionDetailsBean> transactions= new ArrayList<TradRecordBean.TransactionDetailsBean>();
    
    public TransactionRecordAdapter(Context context , List<TradRecordBean.TransactionDetailsBean> transactions){
        
        this.context = context;
        this.transactions = transactions;
        
    }
    

    @Override
    public int getCount() {
       
        return transactions.size();
    }

    @Override
    public Object getItem(int position) {
       
        return transactions.get(position);
    }

    @Override
    public long getItemId(int position) {
     
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        TradRecordBean.TransactionDetailsBean  data = transactions.get(position);
        TransactionHolder holder; 
        // Without a recycled view, the layout is inflated and its five text views are cached in a
        // holder set as the tag. A recycled view brings that holder back.
        if(view==null){
            holder = new TransactionHolder();
            view = LayoutInflater.from(context).inflate(R.layout.trans_listview_single_item, null);
            holder.pidView = (TextView)view.findViewById(R.id.tv_trans_pid);
            holder.timeView = (TextView)view.findViewById(R.id.tv_trans_time);
            holder.valueView = (TextView)view.findViewById(R.id.tv_trans_value);
            holder.moneyView = (TextView)view.findViewById(R.id.tv_money_value);
            holder.stateView = (TextView)view.findViewById(R.id.tv_state_value);
            view.setTag(holder);
        }else{
            holder = (TransactionHolder)view.getTag();
        }
        
        if(data!=null){
            // String.valueOf makes the number text, so setText(int) never treats it as a string
            // resource id. The bean count below is handled the same way.
            holder.pidView.setText(String.valueOf(data.getId()));
            // A formatting failure is caught and printed. The rest of the row is still bound, and
            // the time view keeps its earlier text.
            try {
                holder.timeView.setText(CommonUtils.formatDate(data.getCreateTime()));
            } catch (Exception e) {
                
                e.printStackTrace();
            }
            holder.valueView.setText(data.getName());
            holder.moneyView.setText(String.valueOf(data.getBeanCount()));
            // The state view is hidden on every bind, including recycled views.
            holder.stateView.setVisibility(View.GONE);
        }
        
        return view;
    }
    
    static class TransactionHolder{
       /** 交易单号 */
        TextView pidView;
       /** 交易时间 */
        TextView timeView;
       /** 交易额 */
        TextView valueView;
        /** 购买货币 */
        TextView moneyView;
        /** 交易状态 */
        TextView stateView; 
    }

}
