/*
 * Lists vote answers, each with a picture, name, content text, vote count and a submit image. Rows
 * are recycled through AnswerViewHolder. Each bind attaches a new AnswerClickListener holding that
 * row's answer. A click on the submit image passes that answer to the OnAnswerClickListener set
 * through setOnAnswerClickListener, if one has been set.
 */
package com.zalvafen.video.sxzg.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.AnswerBean.Answer;
import com.zalvafen.video.sxzg.util.ViewStateHelper;
import com.zalvafen.view.MyImageView;

import java.util.List;

public class VoteAnswerAdapter extends BaseListAdapter{
	private Context context;
	private List<Answer> answers;
	private OnAnswerClickListener listener;
	
	public VoteAnswerAdapter(Context context, List<Answer> answers){
		this.context = context;
		this.answers = answers;
	}

	@Override
	public int getCount() {
		return answers == null ? 0 : answers.size();
	}

	@Override
	public Object getItem(int position) {
		return answers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Answer ans = answers.get(position);
		AnswerViewHolder holder;
		// The views are looked up and the picture height set only when a row is inflated; a
		// recycled row keeps both.
		if(convertView == null){
			convertView = View.inflate(context, R.layout.live_interact_vote_nor_list_item, null);
			holder = new AnswerViewHolder();
			holder.picView = (MyImageView) convertView.findViewById(R.id.nor_vote_header_image);
			holder.nameView = (TextView) convertView.findViewById(R.id.nor_vote_name_textview);
			holder.resumeView = (TextView) convertView.findViewById(R.id.nor_vote_resume_textview);
			holder.detailsView = (TextView) convertView.findViewById(R.id.nor_vote_details_textview);
			holder.countView = (TextView) convertView.findViewById(R.id.nor_vote_count_textview);
			holder.submitView = (ImageView) convertView.findViewById(R.id.nor_vote_submit_imageview);
			setPicHeight(holder.picView);
			convertView.setTag(holder);
		}else{
			holder = (AnswerViewHolder) convertView.getTag();
		}
		
		if(ans != null){
			// Replaced on every bind so a recycled row's submit image reports the answer it now
			// shows, not an earlier one.
			holder.submitView.setOnClickListener(new AnswerClickListener(ans));
			String picPath = ans.getAnswerPic();
			// Only a valid, non-empty URL is loaded. Otherwise the old drawable is cleared and a
			// placeholder background is shown, so a recycled row does not keep the previous
			// answer's picture.
			if(URLUtil.isValidUrl(picPath) && !TextUtils.isEmpty(picPath))
				holder.picView.setImage(picPath);
			else {
				holder.picView.setImageDrawable(null);
				holder.picView.setBackgroundResource(R.drawable.loading_pic);
			}
			holder.nameView.setText(ans.getAnswer());
			holder.detailsView.setText("");
			holder.resumeView.setText(ans.getContent());
			holder.countView.setText(ans.getSelectCount()+"");
		}
		return convertView;
	}

	/**
	 * 设置照片区域高度
	 * @param pic
	 */
	public void setPicHeight(View pic){
		// The height is a third of the screen width, so a 1080 pixel screen gives 360; the width
		// is left as the layout sets it.
		ViewGroup.LayoutParams params = pic.getLayoutParams();
		params.height = ViewStateHelper.getInstance().getScreenWidth()/3;
		pic.setLayoutParams(params);
	}

	public void setOnAnswerClickListener(OnAnswerClickListener listener){
		this.listener = listener;
	}
	public interface OnAnswerClickListener{
		void onAnswerClick(Answer answer);
	}

	class AnswerClickListener implements View.OnClickListener {
		private Answer answer;
		public AnswerClickListener(Answer answer){
			this.answer = answer;
		}
		@Override
		public void onClick(View v) {
			// The listener is read at click time, so one set after the rows are bound still
			// receives clicks; with none set, clicks do nothing.
			if(listener != null)
				listener.onAnswerClick(answer);
		}
	}

	public class AnswerViewHolder{
		private MyImageView picView;
		private TextView nameView;
		private TextView resumeView;
		private TextView detailsView;
		private TextView countView;
		private ImageView submitView;
	}
}
