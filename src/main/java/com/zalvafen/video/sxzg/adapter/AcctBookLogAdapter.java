/*
 * Shows a list of recharge records, one row per AcctBookLogBean, with its streaming number,
 * formatted timestamp and amount followed by the yuan sign. Each row's layout is inflated once and
 * then reused through a holder stored in the view's tag, so later binds only set text. The list
 * given to the constructor is kept by reference, not copied.
 */
package com.zalvafen.video.sxzg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.AcctBookLogBean;
import com.zalvafen.video.sxzg.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值记录Adapter
 * 
 */
public class AcctBookLogAdapter extends BaseAdapter{
    
    private Context context ;
    /**
     * The constructor replaces this empty list with its argument, so the argument must not be
     * null: getCount calls size on it.
     */
    private List<AcctBookLogBean> records = new ArrayList<AcctBookLogBean>();
    
    public AcctBookLogAdapter(Context context , List<AcctBookLogBean> acctBookLogBeans){
        
        this.context = context;
        this.records = acctBookLogBeans;
        
    }
    

    @Override
    public int getCount() {
       
        return records.size();
    }

    @Override
    public Object getItem(int position) {
       
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
     
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        AcctBookLogBean data = records.get(position);
        AcctBookLogHolder holder; 
        // A null view means there is no recycled row. The layout is inflated, and its three text
        // views are cached in a holder that is set as the tag. A recycled view already carries
        // that holder.
        if(view==null){
            holder = new AcctBookLogHolder();
            view = LayoutInflater.from(context).inflate(R.layout.record_listview_single_item, null);
            holder.pidView = (TextView)view.findViewById(R.id.tv_charge_pid);
            holder.timeView = (TextView)view.findViewById(R.id.tv_charge_time);
            holder.valueView = (TextView)view.findViewById(R.id.tv_charge_value);
            view.setTag(holder);
        }else{
            holder = (AcctBookLogHolder)view.getTag();
        }
        
        // Null entries skip binding entirely.
        if(data!=null){
            holder.pidView.setText(data.getStreamingNo());
            // A formatting failure is caught and printed, so one bad timestamp does not stop the
            // amount from being bound. The time view then keeps whatever text it had before.
            try {
                holder.timeView.setText(CommonUtils.formatTimestamp(data.getTimestamp()));
            } catch (Exception e) {
                
                e.printStackTrace();
            }
            // The amount is shown as getMoney() with "元" appended. For example, 30 becomes "30元".
            holder.valueView.setText(data.getMoney() + "元");
        }
        
        return view;
    }
    
    static class AcctBookLogHolder{
       /** 交易单号 */
        TextView pidView;
       /** 交易时间 */
        TextView timeView;
       /** 交易额 */
        TextView valueView;

    }

}
