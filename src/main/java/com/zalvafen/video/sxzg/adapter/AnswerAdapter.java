/*
 * Shows a ranked list of vote answers, one row per Answer, with its rank number, answer text, a
 * progress bar of its vote count and a submit button. The bar maximum is the sum of all counts
 * taken when the adapter is built, so each bar shows that answer's share of all votes. Tapping a
 * row's submit button passes that row's Answer to the OnVoteSubmitListener given to setListener;
 * with none set, taps do nothing.
 */
package com.zalvafen.video.sxzg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.AnswerBean;
import com.zalvafen.video.sxzg.beans.AnswerBean.Answer;
import com.zalvafen.view.TextProgressBar;

import java.util.List;

public class AnswerAdapter extends ArrayAdapter<AnswerBean.Answer> {
	
	private OnVoteSubmitListener listener;
	
    private Context context;
    /**
     * Sum of every answer's select count, used as the maximum of each row's progress bar. Example:
     * counts 3, 5 and 2 give 10, so the bars read 3/10, 5/10 and 2/10; an empty list gives 0.
     */
    private int maxSelectCount = 0;
    
    public AnswerAdapter(Context context, List<Answer> list) {
        super(context, 0, list);
        this.context = context;
        
        maxSelectCount = sumSelectCount(list);
    }
    
    /**统计投票总计数*/
    private int sumSelectCount(List<Answer>list){
    	int sumCount = 0;
    	for (Answer a : list) {
    		sumCount += a.getSelectCount();
		}
    	return sumCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Answer ma = getItem(position);

        // Rows are recycled: child views are looked up once at inflation and kept in the holder
        // stored as the view's tag.
        AnswerViewHolder holder;
        if (null == convertView) {
        	convertView = View.inflate(context, R.layout.live_interact_vote_music_list_item, null);
        	holder = new AnswerViewHolder();
        	holder.orderView = (TextView)convertView.findViewById(R.id.list_order_textview);
        	holder.nameView = (TextView)convertView.findViewById(R.id.music_name_textview);
        	holder.progressView = (TextProgressBar)convertView.findViewById(R.id.music_vote_count_progress);
        	holder.submitView = (ImageView) convertView.findViewById(R.id.music_vote_submit_imageview);
        	
        	convertView.setTag(holder);
        } else {
        	holder = (AnswerViewHolder) convertView.getTag();
        }
        
        if (null != ma) {
        	// A new listener is attached on every bind so a recycled row submits the answer it now
        	// shows, not the one it was created for.
        	holder.submitView.setOnClickListener(new VoteClickListener(ma));
        	
        	// The colour is set on every bind, including black from the fourth row on, because a
        	// recycled row keeps the colour of the row it last showed.
        	if (0 == position) { //Top 1顏色
        		holder.orderView.setTextColor(context.getResources().getColor(R.color.ignitu));
        	} else if (1 == position) { //Top 2顏色
        		holder.orderView.setTextColor(context.getResources().getColor(R.color.ignitu));
        	} else if (2 == position) { //Top 3顏色
        		holder.orderView.setTextColor(context.getResources().getColor(R.color.ignitu));
        	} else { //4名開始顏色
        		holder.orderView.setTextColor(Color.BLACK);
        	}
        	holder.orderView.setText((position + 1) + ".");
        	
        	holder.nameView.setText(ma.getAnswer());
        	
        	holder.progressView.setMax(maxSelectCount);
        	holder.progressView.setProgress(ma.getSelectCount());
        }
        
        return convertView;
    }
    
    /**提交按鈕監聽器*/
    class VoteClickListener implements View.OnClickListener {
        
    	private Answer answer;
    	
    	public VoteClickListener(Answer ma) {
			this.answer = ma;
		}
    	
		@Override
        public void onClick(View v) {
			// The listener field is read at click time, so setListener may be called after rows
			// are already bound.
			if (null != listener) {
				listener.onVoteSubmit(answer);
			}
        }
    }
    
    /**投票對象的監聽器*/
    public static interface OnVoteSubmitListener {
    	public void onVoteSubmit(Answer answer);
    }
    
    public void setListener(OnVoteSubmitListener listener) {
		this.listener = listener;
	}
    
    /**封裝投票對象Answer的視圖控件*/
    public class AnswerViewHolder {
    	private TextView orderView;
    	private TextView nameView;
    	private TextProgressBar progressView;
    	private ImageView submitView;
    }
}
