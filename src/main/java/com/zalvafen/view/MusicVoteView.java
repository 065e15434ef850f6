package com.zalvafen.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvafen.video.sxzg.adapter.AnswerAdapter;
import com.zalvafen.video.sxzg.beans.ActivityInfoEntity;
import com.zalvafen.video.sxzg.beans.AnswerBean;
import com.zalvafen.video.sxzg.beans.BaseEntity;
import com.zalvafen.video.sxzg.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播互动，音乐投票：题目下列出歌曲和各自的票数，点投票按钮时回调监听者
 */
public class MusicVoteView extends LinearLayout {

	private TextView titleText;
	private ListView answerList;
	private AlwaysMarqueeTextView noteText;
	private MyImageView adImage;
	private String question = "";
	private final List<AnswerBean.Answer> answers = new ArrayList<AnswerBean.Answer>();
	private MusicVoteClickListener voteClickListener;
	private Context context;

	public MusicVoteView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public MusicVoteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	private void initViews() {
		setOrientation(VERTICAL);
		int pad = (int) (8 * getResources().getDisplayMetrics().density);
		titleText = new TextView(context);
		titleText.setTextColor(Color.BLACK);
		titleText.setPadding(pad, pad, pad, pad);
		addView(titleText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		answerList = new ListView(context);
		addView(answerList, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		noteText = new AlwaysMarqueeTextView(context);
		noteText.setPadding(pad, pad, pad, pad);
		noteText.setVisibility(GONE);
		addView(noteText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		adImage = new MyImageView(context);
		adImage.setVisibility(GONE);
		addView(adImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public static interface MusicVoteClickListener {
		public void onAnswerSelected(AnswerBean.Answer answer);
	}

	public void setVoteClickListener(MusicVoteClickListener voteClickListener) {
		this.voteClickListener = voteClickListener;
	}

	/** 显示题目和歌曲列表 */
	public void setVoteData(BaseEntity<List<AnswerBean>> entity) {
		setChangedData(entity);
		refresh();
	}

	/** 只记下新的题目和票数，refresh()时才显示 */
	public void setChangedData(BaseEntity<List<AnswerBean>> entity) {
		List<AnswerBean> answerBeans = entity.getInfo();
		if (answerBeans != null && answerBeans.size() > 0) {
			question = answerBeans.get(0).getQuestion();
			List<AnswerBean.Answer> answerList = answerBeans.get(0).getAnwserList();
			if (answerList != null) {
				answers.clear();
				answers.addAll(answerList);
			}
		}
	}

	/** 按记下的数据重建列表，票数条按新的总票数计算 */
	public void refresh() {
		titleText.setVisibility(TextUtils.isEmpty(question) ? GONE : VISIBLE);
		titleText.setText(question);
		AnswerAdapter adapter = new AnswerAdapter(context, new ArrayList<AnswerBean.Answer>(answers));
		adapter.setListener(new AnswerAdapter.OnVoteSubmitListener() {
			@Override
			public void onVoteSubmit(AnswerBean.Answer answer) {
				if (voteClickListener != null) {
					voteClickListener.onAnswerSelected(answer);
				}
			}
		});
		answerList.setAdapter(adapter);
	}

	/** 设置备注，广告 */
	public void setActivityInfo(ActivityInfoEntity entity) {
		if (entity == null || entity.getInfo() == null || entity.getInfo().getNoteinfoResult() == null) {
			noteText.setVisibility(View.GONE);
			adImage.setVisibility(View.GONE);
			return;
		}
		final ActivityInfoEntity.NoteInfo noteInfo = entity.getInfo().getNoteinfoResult().getNoteinfo();
		final ActivityInfoEntity.AdInfo adinfo = entity.getInfo().getNoteinfoResult().getAdinfo();
		if (noteInfo != null) {
			noteText.setVisibility(View.VISIBLE);
			noteText.setText(noteInfo.getName());
			noteText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					noteInfo.dealWithClickType(context, null);
				}
			});
		} else {
			noteText.setVisibility(View.GONE);
		}
		if (adinfo != null) {
			adImage.setVisibility(View.VISIBLE);
			CommonUtils.setupImageView(context, adImage);
			adImage.setImage(adinfo.getCover());
			adImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					adinfo.dealWithClickType(context, null);
				}
			});
		} else {
			adImage.setVisibility(View.GONE);
		}
	}
}
