/*
 * Shows a normal live vote: a title and a grid of answers, plus an optional note line and ad
 * image. setVoteData reads the first AnswerBean, fills the title and the answers list, builds a
 * fresh VoteAnswerAdapter and routes answer clicks to the registered NorVoteClickListener.
 * setChangedData only stores the new question and answers without touching any view, so refresh
 * must follow it to redraw. setActivityInfo fills the note and ad on their own, apart from the
 * vote data.
 */
package com.zalvafen.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.adapter.VoteAnswerAdapter;
import com.zalvafen.video.sxzg.beans.ActivityInfoEntity;
import com.zalvafen.video.sxzg.beans.AnswerBean;
import com.zalvafen.video.sxzg.beans.BaseEntity;
import com.zalvafen.video.sxzg.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播互动互动,普通vote
 */
public class NorVoteView extends RelativeLayout {

	private GridView gridView;
	private TextView titleText;
	private VoteAnswerAdapter adapter = null;
	/**
	 * One list for the whole life of the view: setVoteData and setChangedData clear and refill it
	 * in place rather than replacing it, and it is the list handed to each new adapter.
	 */
	private List<AnswerBean.Answer> answers = new ArrayList<AnswerBean.Answer>();
	private String question = "";
	private Context context = null;
	private MyImageView adImage, noteImage;
	private TextView adText;
	private AlwaysMarqueeTextView noteText;

	public NorVoteView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public NorVoteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public NorVoteView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	/**
	 * Inflates the layout with this view as root and attaches it, so the ids below resolve among
	 * this view's own children.
	 */
	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.live_interact_vote_nor_layout, this, true);
		gridView = (GridView) findViewById(R.id.live_vote_nor_gridview);
		titleText = (TextView) findViewById(R.id.nor_vote_title_textview);
		adImage = (MyImageView) findViewById(R.id.ad_myIV);
		noteImage = (MyImageView) findViewById(R.id.note_myIV);
		adText = (TextView) findViewById(R.id.tv_ad);
		noteText = (AlwaysMarqueeTextView) findViewById(R.id.tv_note);
	}

	private NorVoteClickListener voteClickListener;

	public void setVoteClickListener(NorVoteClickListener voteClickListener) {
		this.voteClickListener = voteClickListener;
	}

	public static interface NorVoteClickListener {
		public void onAnswerSelected(AnswerBean.Answer answer);
	}

	/**
	 * Only the first AnswerBean is read. A null or empty info list leaves the title and answers as
	 * they were, but the adapter is still rebuilt. index goes to the adapter unchanged.
	 */
	public void setVoteData(BaseEntity<List<AnswerBean>> entity, int index) {
		List<AnswerBean> answerBeans = entity.getInfo();
		if (answerBeans != null && answerBeans.size() > 0) {
			question = answerBeans.get(0).getQuestion();
			if (TextUtils.isEmpty(question)) {
				titleText.setVisibility(GONE);
			} else {
				titleText.setVisibility(VISIBLE);
				titleText.setText(question);
			}

			List<AnswerBean.Answer> answerList = answerBeans.get(0).getAnwserList();
			// A non-null but empty list clears the answers here, unlike setChangedData, which
			// keeps the old answers when the new list is empty.
			if (answerList != null) {
				answers.clear();
				answers.addAll(answerList);
			}
		}

		// A new adapter is built on every call, so the answer click listener below is attached
		// again each time.
		adapter = new VoteAnswerAdapter(context, answers);
		adapter.setIndex(index);
		adapter.setOnAnswerClickListener(new VoteAnswerAdapter.OnAnswerClickListener() {

			@Override
			public void onAnswerClick(AnswerBean.Answer answer) {
				if (voteClickListener != null) {
					voteClickListener.onAnswerSelected(answer);
				}
			}
		});
		gridView.setOnScrollListener(null);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressLint("ResourceAsColor")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MyImageView headerImage = (MyImageView) view.findViewById(R.id.nor_vote_header_image);
				LinearLayout layout = (LinearLayout) view.findViewById(R.id.nor_imageview);
				TextView textView1 = (TextView) view.findViewById(R.id.nor_vote_name_textview);
				TextView textView2 = (TextView) view.findViewById(R.id.nor_vote_resume_textview);
				TextView textView3 = (TextView) view.findViewById(R.id.nor_vote_details_textview);

				// The tag on the header image records whether this cell's overlay is shown, and a
				// missing tag counts as hidden. The first tap therefore shows the name, resume and
				// details texts over the cover background, and the next tap hides them again.
				Boolean isClicked = false;
				if (headerImage.getTag() != null) {
					isClicked = (Boolean) headerImage.getTag();
				}
				if (isClicked) {
					layout.setBackgroundResource(android.R.color.transparent);
					textView1.setVisibility(View.GONE);
					textView2.setVisibility(View.GONE);
					textView3.setVisibility(View.GONE);
					headerImage.setTag(false);
				} else {
					layout.setBackgroundResource(R.drawable.vote_cover_layer_background);
					textView1.setVisibility(View.VISIBLE);
					textView2.setVisibility(View.VISIBLE);
					textView3.setVisibility(View.VISIBLE);
					headerImage.setTag(true);
				}
			}
		});
	}

	/**
	 * Updates data only: the question and answers are stored, but nothing is redrawn until refresh
	 * runs. A null or empty answer list keeps the previous answers.
	 */
	public void setChangedData(BaseEntity<List<AnswerBean>> entity) {
		List<AnswerBean> answerBeans = entity.getInfo();
		if (answerBeans != null && answerBeans.size() > 0) {
			question = answerBeans.get(0).getQuestion();

			List<AnswerBean.Answer> answerList = answerBeans.get(0).getAnwserList();
			if (answerList != null && answerList.size() > 0) {
				answers.clear();
				answers.addAll(answerList);
			}
		}
	}

	public void setActivityInfo(ActivityInfoEntity entity) {
		// With no note info result at all, both the note text and the ad image are hidden;
		// otherwise each one is shown or hidden on its own.
		if (entity == null || entity.getInfo() == null || entity.getInfo().getNoteinfoResult() == null) {
			noteText.setVisibility(View.GONE);
			adImage.setVisibility(View.GONE);
			return;
		}
		// 备注
		final ActivityInfoEntity.NoteInfo noteInfo = entity.getInfo().getNoteinfoResult().getNoteinfo();
		// 广告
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
			// Each click, on the note or the ad, calls that entity's dealWithClickType with the
			// context and null.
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

	/**
	 * Re-applies the stored question, because setChangedData leaves the title alone, then notifies
	 * the adapter. It relies on setVoteData having created the adapter first.
	 */
	public void refresh() {
		if (TextUtils.isEmpty(question)) {
			titleText.setVisibility(GONE);
		} else {
			titleText.setVisibility(VISIBLE);
			titleText.setText(question);
		}

		adapter.notifyDataSetChanged();
	}
}
