package com.zalvafen.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.adapter.AnswerAdapter;
import com.zalvafen.video.sxzg.beans.ActivityInfoEntity;
import com.zalvafen.video.sxzg.beans.AnswerBean;
import com.zalvafen.video.sxzg.beans.BaseEntity;
import com.zalvafen.video.sxzg.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播互动,音乐vote: the ranked answers of a music vote, each with its count bar and vote button,
 * under the question and the activity's note/ad strip.
 */
public class MusicVoteView extends RelativeLayout {

	private ListView listView;
	private TextView titleText;
	private List<AnswerBean.Answer> answers = new ArrayList<AnswerBean.Answer>();
	private String question = "";
	private Context context;
	private MyImageView adImage;
	private AlwaysMarqueeTextView noteText;
	private MusicVoteClickListener voteClickListener;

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
		LayoutInflater.from(context).inflate(R.layout.live_interact_vote_music_layout, this, true);
		listView = (ListView) findViewById(R.id.live_vote_music_listview);
		titleText = (TextView) findViewById(R.id.music_vote_title_textview);
		adImage = (MyImageView) findViewById(R.id.ad_myIV);
		noteText = (AlwaysMarqueeTextView) findViewById(R.id.tv_note);
	}

	public void setVoteClickListener(MusicVoteClickListener voteClickListener) {
		this.voteClickListener = voteClickListener;
	}

	public static interface MusicVoteClickListener {
		public void onAnswerSelected(AnswerBean.Answer answer);
	}

	public void setVoteData(BaseEntity<List<AnswerBean>> entity) {
		setChangedData(entity);
		refresh();
	}

	/** Keeps the new counts; refresh() shows them. */
	public void setChangedData(BaseEntity<List<AnswerBean>> entity) {
		List<AnswerBean> answerBeans = entity.getInfo();
		if (answerBeans != null && answerBeans.size() > 0) {
			question = answerBeans.get(0).getQuestion();
			if (answerBeans.get(0).getAnwserList() != null) {
				answers.clear();
				answers.addAll(answerBeans.get(0).getAnwserList());
			}
		}
	}

	/** A new adapter each time, as the bars scale against the total of the counts it is given. */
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
		listView.setAdapter(adapter);
	}

	public void setActivityInfo(ActivityInfoEntity entity) {
		boolean strip = entity != null && entity.getInfo() != null && entity.getInfo().getNoteinfoResult() != null;
		final ActivityInfoEntity.NoteInfo noteInfo = strip ? entity.getInfo().getNoteinfoResult().getNoteinfo() : null;
		final ActivityInfoEntity.AdInfo adinfo = strip ? entity.getInfo().getNoteinfoResult().getAdinfo() : null;
		noteText.setVisibility(noteInfo == null ? GONE : VISIBLE);
		if (noteInfo != null) {
			noteText.setText(noteInfo.getName());
			noteText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					noteInfo.dealWithClickType(context, null);
				}
			});
		}
		adImage.setVisibility(adinfo == null ? GONE : VISIBLE);
		if (adinfo != null) {
			CommonUtils.setupImageView(context, adImage);
			adImage.setImage(adinfo.getCover());
			adImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					adinfo.dealWithClickType(context, null);
				}
			});
		}
	}
}
