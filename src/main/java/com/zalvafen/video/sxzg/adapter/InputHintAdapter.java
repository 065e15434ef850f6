/*
 * Lists typed-input suggestions and passes a tapped suggestion to a Handler rather than acting on
 * it here. A click clears the SearchActivity's suggestEnabled flag. It then posts a message with
 * what 4097 and the chosen text under "selectContent", which the handler's owner processes.
 * Because of that cast, the context must be a SearchActivity.
 */
package com.zalvafen.video.sxzg.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.SearchActivity;

import java.util.List;

public class InputHintAdapter extends BaseAdapter {
    /**
     * getCount and getView read this list directly, so a caller that changes it must call
     * notifyDataSetChanged to keep the list view in step.
     */
    public List<String> contents;
    private Handler handler;
    private Context context;

    public InputHintAdapter(Context context, Handler handler, List<String> contents) {
        this.context = context;
        this.handler = handler;
        this.contents = contents;
    }

    @Override
    public int getCount() {

        return this.contents.size();
    }

    @Override
    public Object getItem(int arg0) {
        return this.contents.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        InputHintViewHolder holder;
        if (convertView == null) {
            holder = new InputHintViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.search_input_listview_item, null);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_input_content);
            convertView.setTag(holder);
        } else {
            holder = (InputHintViewHolder) convertView.getTag();
        }
        holder.contentView.setText(contents.get(position));
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // suggestEnabled is cleared before the message is posted, so it is already false
                // when the handler processes the message. The text sent is read at click time
                // using the final position captured for this row.
                Message msg = new Message();
                msg.what = 4097;
                Bundle bundle = new Bundle();
                ((SearchActivity) context).suggestEnabled = false;
                bundle.putString("selectContent", contents.get(position));
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        });
        return convertView;
    }

    static class InputHintViewHolder {
        TextView contentView;
    }
}
