/*
 * Shows the products of an AuthBean as a list with one line of text each, and reports a tap on
 * that text to a ProductSelectDialog listener. The constructor takes the bean's product list as
 * the backing data, getCount and getItem read that list by position, and getView inflates or
 * reuses a row whose text depends on the product's purchase type.
 */
package com.zalvafen.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.AuthBean;
import com.zalvafen.view.ProductSelectDialog;

import java.util.ArrayList;
import java.util.List;

public class ProductOrderAdapter extends BaseAdapter {

    private Context context;

    /**
     * The constructor replaces this empty list with the list returned by the bean and keeps that
     * list by reference.
     */
    private List<AuthBean.Product> products = new ArrayList<AuthBean.Product>();

    private AuthBean authBean = null;

    private ProductSelectDialog.OnProductSelectedListener listener;

    public ProductOrderAdapter(Context context, AuthBean autBean, ProductSelectDialog.OnProductSelectedListener listener) {

        this.context = context;
        this.authBean = autBean;
        this.products = autBean.getProducts();
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return this.products.size();
    }

    @Override
    public Object getItem(int position) {
        return this.products.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position itself as the id.
        return (long) position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // On first use the row is inflated and its TextView is cached in a ViewHolder stored as
        // the tag; a recycled convertView reuses that holder instead of looking the view up again.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.popwin_more_order_choice_item, null);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.tv_order_dsp);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final AuthBean.Product product = products.get(position);
        if (product != null) {
            // PurchaseType=3或1 定次
            // PurchaseType=0 包月
            if (3 == product.getPurchaseType() || 1 == products.get(position).getPurchaseType()) {
                viewHolder.textView.setText(context.getString(R.string.order_by_times) + product.getFee() / 100
                                + context.getString(R.string.per_time));
            } else if (product.getPurchaseType() == 0) {// 包月
                viewHolder.textView.setText(context.getString(R.string.order_order) + product.getProductName() + "  "
                                + products.get(position).getFee() / 100 + context.getString(R.string.per_month));
            }
        }

        // The listener is set on the text view rather than the whole row, and it passes the
        // product captured for this position.
        viewHolder.textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.onProductSelected(product);
                }

            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView textView;
    }
}
