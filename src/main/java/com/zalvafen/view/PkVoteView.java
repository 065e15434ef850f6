/*
 * Shows a two-sided live PK vote: a title, two answer texts, two vertical progress bars with
 * percentage labels, and an optional note line and ad image. Only the first AnswerBean and its
 * first two answers are used; the first answer is the positive side and the second the negative.
 * setVoteData writes straight to the views, while setChangedData stores new values in fields that
 * refresh later copies onto the views. Taps on either submit area call voteClickListener without a
 * null check, so setVoteClickListener must come before either side can be tapped.
 */
package com.zalvafen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.ActivityInfoEntity;
import com.zalvafen.video.sxzg.beans.AnswerBean;
import com.zalvafen.video.sxzg.beans.BaseEntity;
import com.zalvafen.video.sxzg.util.CommonUtils;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

/**
 * 直播pk 互动
 */
public class PkVoteView extends RelativeLayout implements View.OnClickListener {

    private static final String TAG = PkVoteView.class.getSimpleName();

    private VerticalTextProgressBar positiveProgress;
    private VerticalTextProgressBar negativeProgress;
    private TextView titleText;
    private TextView positiveText;
    private TextView negativeText;
    private LinearLayout positiveLayout;
    private LinearLayout negativeLayout;
    /** 正方选项 */
    private AnswerBean.Answer positiveAnswer;
    /** 反方选项 */
    private AnswerBean.Answer negativeAnswer;
    private Context context = null;

    /**
     * The fields from question to negativePercent hold what setChangedData computes for refresh to
     * apply; setVoteData does not fill them.
     */
    private String question;
    private String positiveAnswerText;
    private String negativeAnswerText;
    private int positiveCount;
    private int negativeCount;
    private float positivePercent;
    private float negativePercent;
    private MyImageView adImage, noteImage;
    private TextView adText;
    private AlwaysMarqueeTextView noteText;

    public PkVoteView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public PkVoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public PkVoteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    /**
     * Inflates and attaches the pk layout, then routes clicks on both submit areas to onClick.
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.live_interact_vote_pk_layout, this, true);
        positiveProgress = (VerticalTextProgressBar) findViewById(R.id.positive_progressbar);
        negativeProgress = (VerticalTextProgressBar) findViewById(R.id.negative_progressbar);
        titleText = (TextView) findViewById(R.id.pk_title_textview);
        positiveText = (TextView) findViewById(R.id.positive_suggest_textview);
        negativeText = (TextView) findViewById(R.id.negative_suggest_textview);
        positiveLayout = (LinearLayout) findViewById(R.id.positive_submit_ll);
        negativeLayout = (LinearLayout) findViewById(R.id.negative_submit_ll);
        adImage = (MyImageView) findViewById(R.id.ad_myIV);
        noteImage = (MyImageView) findViewById(R.id.note_myIV);
        adText = (TextView) findViewById(R.id.tv_ad);
        noteText = (AlwaysMarqueeTextView) findViewById(R.id.tv_note);

        positiveLayout.setOnClickListener(this);
        negativeLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch hands that side's stored Answer to the listener. The Answer is null until a
        // vote load with at least two answers.
        switch (v.getId()) {
            case R.id.positive_submit_ll: {
                voteClickListener.onPositiveClick(positiveAnswer);
                positiveProgress.invalidate();
            }
                break;
            case R.id.negative_submit_ll: {
                voteClickListener.onNegativeClick(negativeAnswer);
                negativeProgress.invalidate();
            }
                break;
            default:
                break;
        }
    }

    private PkVoteClickListener voteClickListener;

    public void setVoteClickListener(PkVoteClickListener voteClickListener) {
        this.voteClickListener = voteClickListener;
    }

    public static interface PkVoteClickListener {
        /**
         * 选择正方
         */
        public void onPositiveClick(AnswerBean.Answer answerBean);

        /**
         * 选择反方
         */
        public void onNegativeClick(AnswerBean.Answer answerBean);
    }

    /**
     * A list with fewer than two answers leaves everything except the title unchanged. Both bars
     * share one max, the total vote count, so their fills compare directly.
     */
    public void setVoteData(BaseEntity<List<AnswerBean>> entity) {
        List<AnswerBean> answerBeans = entity.getInfo();
        if (answerBeans != null && answerBeans.size() > 0) {
            String title = answerBeans.get(0).getQuestion();
            titleText.setText(title == null ? "" : title);

            List<AnswerBean.Answer> responseList = answerBeans.get(0).getAnwserList();
            if (responseList != null && responseList.size() >= 2) {
                positiveAnswer = responseList.get(0);
                negativeAnswer = responseList.get(1);

                String positiveValue = responseList.get(0).getAnswer();
                String negativeValue = responseList.get(1).getAnswer();

                positiveText.setText(positiveValue == null ? "" : positiveValue);
                negativeText.setText(negativeValue == null ? "" : negativeValue);

                int positiveCount = responseList.get(0).getSelectCount();
                int negativeCount = responseList.get(1).getSelectCount();

                // With 0 and 0 votes the max is 0 and calcPercent returns 0, so the labels read
                // 0.0% and 100.0%.
                positiveProgress.setMax(positiveCount + negativeCount);
                negativeProgress.setMax(positiveCount + negativeCount);

                positiveProgress.setProgress(positiveCount);
                negativeProgress.setProgress(negativeCount);

                float positivePrecent = calcPercent(positiveCount + negativeCount, positiveCount);
                // The negative share is 100 minus the rounded positive share. Float subtraction
                // can leave stray digits (100 - 66.7 is not exactly 33.3), which the next line
                // rounds back to one decimal, giving 66.7% and 33.3%.
                float negativePercent = 100 - positivePrecent;
                // Formatted in Locale.US, so Float.parseFloat can read it back in any locale.
                negativePercent = Float.parseFloat(String.format(Locale.US, "%.1f", negativePercent));
                positiveProgress.setText(positivePrecent + "%");
                negativeProgress.setText(negativePercent + "%");
            }

        }

    }

    /**
     * Same parsing as setVoteData, but only the bar maxima are set now. The texts, counts and
     * percentages go into fields, and refresh must be called to show them.
     */
    public void setChangedData(BaseEntity<List<AnswerBean>> entity) {
        List<AnswerBean> answerBeans = entity.getInfo();
        if (answerBeans != null && answerBeans.size() > 0) {
            question = answerBeans.get(0).getQuestion();

            List<AnswerBean.Answer> responseList = answerBeans.get(0).getAnwserList();
            if (responseList != null && responseList.size() >= 2) {
                positiveAnswer = responseList.get(0);
                negativeAnswer = responseList.get(1);

                String positiveValue = responseList.get(0).getAnswer();
                String negativeValue = responseList.get(1).getAnswer();

                positiveAnswerText = positiveValue == null ? "" : positiveValue;
                negativeAnswerText = negativeValue == null ? "" : negativeValue;

                int positiveCount = responseList.get(0).getSelectCount();
                int negativeCount = responseList.get(1).getSelectCount();

                positiveProgress.setMax(positiveCount + negativeCount);
                negativeProgress.setMax(positiveCount + negativeCount);

                // The this. prefix is needed because the locals of the same name shadow the
                // fields.
                this.positiveCount = positiveCount;
                this.negativeCount = negativeCount;

                positivePercent = calcPercent(positiveCount + negativeCount, positiveCount);
                negativePercent = 100 - positivePercent;
                negativePercent = Float.parseFloat(String.format("%.1f", negativePercent));
            }

        }

    }

    /**
     * 设置备注，广告
     */
    public void setActivityInfo(ActivityInfoEntity entity) {
        // Hides both the note and the ad when there is no note info result; otherwise each one is
        // shown with its click action or hidden on its own.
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
     * Copies onto the views what setChangedData stored. Before any setChangedData, the fields hold
     * their defaults: counts of 0 and labels of 0.0%.
     */
    public void refresh() {

        titleText.setText(question);
        positiveText.setText(positiveAnswerText);
        negativeText.setText(negativeAnswerText);
        positiveProgress.setProgress(positiveCount);
        negativeProgress.setProgress(negativeCount);
        positiveProgress.setText(positivePercent + "%");
        negativeProgress.setText(negativePercent + "%");
    }

    /**
     * Returns the percentage rounded to one decimal, or 0 when totalCount is 0 or selectCount
     * exceeds it. For example, 2 of 3 gives 66.7.
     */
    public static float calcPercent(int totalCount, int selectCount) {
        if (0 == totalCount || selectCount > totalCount) {
            return 0;
        }
        float result = 0;
        // Locale.US keeps the decimal point a dot, so parseFloat can read the text back. Values
        // here never exceed 100, so no grouping separator appears; for 1 of 8 the text is 12.5.
        NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
        numberFormat.setMaximumFractionDigits(1);
        result = Float.parseFloat(numberFormat.format((float) selectCount / (float) totalCount * 100f));
        return result;
    }
}
