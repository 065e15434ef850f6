/*
 * Collects free-text feedback and sends it through a GatewayApi, showing a loading dialog while
 * the request runs. onCreate binds the views, attaches the click handlers, then creates the
 * service; the commit handler rejects blank input and otherwise passes the text to submitFeedback.
 * There, one anonymous ResponseCallback owns the dialog: a direct onPreRequest call opens it
 * before submitData, and the success or failure path dismisses it. A toast then reports the
 * outcome, and a successful submit clears the input.
 */
package com.zalvafen.video.sxzg;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.http.ResponseCallback;
import com.zalvafen.net.gateway.GatewayApi;
import com.zalvafen.net.gateway.GatewayApiImpl;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.view.LoadingDialog;
import com.zalvafen.view.ToastHelper;

public class FeedbackActivity extends BaseActivity {

    private TextView backButton;
    private TextView titleText;
    private EditText feedbackEditText;
    private LinearLayout contentLayout;
    private TextView noDataText;
    private Button commitButton;

    /**
     * Holds the activity so the anonymous listeners and callback can build toasts and read strings
     * without writing FeedbackActivity.this.
     */
    private Context context;
    private GatewayApi feedbackService;
    /**
     * Created on the first submit and reused for later ones.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity);
        context = this;
        initViews();
        setListeners();
        // http request init
        feedbackService = new GatewayApiImpl();
    }

    private void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// Hides the soft keyboard attached to the tapped view before the activity closes.
            	CommonUtils.hideKeyboard(v);
                FeedbackActivity.this.finish();
            }
        });

        commitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String content = feedbackEditText.getText().toString();
                // Blankness is tested on the trimmed text, but the untrimmed text is what gets
                // submitted, so leading and trailing whitespace reaches submitData.
                if (TextUtils.isEmpty(content.trim())) {
                    new ToastHelper(context).show("请您输入反馈建议！", Toast.LENGTH_SHORT);
                    return;
                } else {
                    submitFeedback(content);
                }
            }
        });
    }

    private void initViews() {
        // onCreate sets context just before this call; both assignments store the same activity.
        context = this;
        backButton = (TextView) findViewById(R.id.title_back_btn);
        titleText = (TextView) findViewById(R.id.ty_title_tv);
        titleText.setText(getResources().getString(R.string.title_feedback));
        commitButton = (Button) findViewById(R.id.btn_commit_feedback);
        contentLayout = (LinearLayout) findViewById(R.id.feedback_content_layout);
        feedbackEditText = (EditText) findViewById(R.id.et_commit_feedback);
        noDataText = (TextView) findViewById(R.id.feedback_nodata);
    }

    /**
     * Every tap with valid text sends a new request; nothing blocks a second submit while one is
     * in flight apart from the loading dialog. submitData sends neither onPreRequest nor
     * onAfterRequest, so the loading dialog is shown here and closed with the answer.
     */
    private void submitFeedback(String content) {
        ResponseCallback callback = new ResponseCallback() {

            // Only a result code of 0 gives the user any feedback; a null result or any other code
            // ends silently, with the dialog already dismissed.
            private void handleSuccess(int requestType, Response result) {
                if (result != null) {
                    switch (result.getCode()) {
                        case 0:
                            new ToastHelper(context).show(context.getString(R.string.comit_feedback_success),
                                    Toast.LENGTH_SHORT);
                            // Clearing the field on success means a repeated tap hits the
                            // blank-text check instead of sending the same text again.
                            feedbackEditText.setText(null);
                            break;
                    }
                }
            }

            public void onRequestSuccess(int requestType, Object result) {
                onAfterRequest(requestType, result);
                handleSuccess(requestType, (Response) result);
            }

            public void onRequestFail(int requestType, Response errorResult) {
                // Passing null is enough here because onAfterRequest ignores its result argument
                // and only dismisses the dialog.
                onAfterRequest(requestType, null);
                new ToastHelper(context).show("提交反馈失败！请稍后再试", Toast.LENGTH_SHORT);
            }

            public void onPreRequest(int requestType) {
                if (null == loadingDialog) {
                    loadingDialog = LoadingDialog.create(context, context.getString(R.string.loading_data));
                }
                loadingDialog.show();
            }

            @Override
            public void onAfterRequest(int requestType, Object result) {
                // loadingDialog is non-null here because onPreRequest, which creates it on first
                // use, runs before submitData is called.
                loadingDialog.dismiss();
            }

        };
        // Called directly so the dialog is created and shown before the request starts;
        // onPreRequest does not read its request type argument.
        callback.onPreRequest(63);
        feedbackService.submitData(content, callback);
    }
}
