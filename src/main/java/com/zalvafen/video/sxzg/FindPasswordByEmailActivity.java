/*
 * Requests a password-reset email for an address the user types, then locks the send button behind
 * a 60-second countdown. A valid address is put into a Bundle under "uname" and run through
 * ResetPasswordTask. Its background step calls HttpActions.resetUserPwd and parses the JSON result
 * code and message into the same Bundle, and its UI step reacts to that code. On code 0 a Timer is
 * created and EmailCountdownTask ticks once a second, updating the countdown label on the UI
 * thread until it restores the button and tears the timer down. The result handler and the ticking
 * task share timer, countdownTask and countdownSeconds.
 */
package com.zalvafen.video.sxzg;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.video.sxzg.api.HttpActions;
import com.zalvafen.video.sxzg.parser.JsonResponseParser;
import com.zalvafen.video.sxzg.util.ApiException;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.Logger;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class FindPasswordByEmailActivity extends BaseActivity implements View.OnClickListener {

    private EditText emailEditText;
    private Button sendButton;
    private RelativeLayout countdownLayout;
    private TextView countdownText;
    private TextView titleText;
    private TextView backButton;
    private Context context;

    /**
     * onClick sets this to true before every execute, so a successful result goes to the countdown
     * branch of onResetResult rather than the toast-and-finish branch.
     */
    private boolean isResending = false;
    private EmailCountdownTask countdownTask;
    private Timer timer;
    /**
     * Seconds left on the countdown; set on the UI thread when the timer starts and decremented on
     * the Timer thread by each tick.
     */
    private int countdownSeconds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_password_by_email_activity);
        context = this;
        initViews();
    }

    private void initViews() {
        countdownText = (TextView) findViewById(R.id.second_send_time);
        emailEditText = (EditText) findViewById(R.id.email_address);
        countdownLayout = (RelativeLayout) findViewById(R.id.second_send_time_llyt);
        sendButton = (Button) findViewById(R.id.btn_send_email);
        titleText = (TextView) findViewById(R.id.ty_title_tv);
        backButton = (TextView) findViewById(R.id.title_back_btn);
        titleText.setText(R.string.find_by_email);
        sendButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_send_email:
                String email = emailEditText.getText().toString().trim();
                // For an address that fails isValidEmail, an empty string gets its own message and
                // anything else gets the format message.
                if (CommonUtils.isValidEmail(email)) {
                    sendButton.setClickable(true);
                    Bundle formedData = new Bundle();
                    formedData.putString("uname", email);
                    isResending = true;
                    // Each valid tap starts a new task, and the send button becomes unclickable
                    // only once a successful result arrives, so taps made before that can start
                    // several requests.
                    new ResetPasswordTask().execute(formedData);
                } else {
                    if (email.length() == 0) {
                        Toast.makeText(getApplicationContext(), R.string.email_not_empty, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.email_not_true_form, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.title_back_btn:
                finish();
                break;
        }
    }

    /**
     * The timer fires this every second. The UI work is posted to the main thread, while the
     * decrement below runs on the Timer thread right after posting.
     */
    class EmailCountdownTask extends TimerTask {

        @Override
        public void run() {
            FindPasswordByEmailActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    // Starting from 60, the label shows values down to 0. The first tick that
                    // finds -1 resets the label to 60, stops the task and timer, hides the
                    // countdown row and makes the button clickable again. The posted runnable may
                    // run before or after the decrement, so the value shown on a tick can be off
                    // by one.
                    if (countdownSeconds >= 0) {
                        countdownText.setEnabled(false);
                        countdownText.setText(CommonUtils.formatColoredText(countdownSeconds + " ", "red", "12"));
                    } else {
                        countdownText.setEnabled(true);
                        countdownText.setText(CommonUtils.formatColoredText("60 ", "red", "12"));
                        // Both references are nulled so the timer == null check in onResetResult
                        // lets a later success start a fresh countdown.
                        countdownTask.cancel();
                        countdownTask = null;
                        timer.cancel();
                        timer = null;
                        countdownLayout.setVisibility(View.INVISIBLE);
                        sendButton.setClickable(true);
                        // set the sendButton color back white when the timer finished.
                        sendButton.setTextColor(context.getResources().getColor(R.color.white));
                        sendButton.setBackgroundResource(R.drawable.loginutton);
                    }
                }
            });
            countdownSeconds--;
        }
    }

    class ResetPasswordTask extends AsyncTask<Bundle, Integer, Bundle> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bundle doInBackground(Bundle... params) {
            return requestPasswordReset(params);
        }

        @Override
        protected void onPostExecute(Bundle result) {
            onResetResult(result);
        }

        /**
         * Also reads "upass" and "code" from the Bundle, but onClick stores only "uname", so both
         * are passed as null. The JSON reply is reduced to its code and msg entries, which are
         * written back into the input Bundle; it then carries uname, code and msg to
         * onPostExecute.
         */
        protected Bundle requestPasswordReset(Bundle... params) {
            Bundle formedData = params[0];
            if (formedData != null) {
                try {
                    String result = new HttpActions(context).resetUserPwd(context, formedData.getString("uname"),
                            formedData.getString("upass"), formedData.getString("code"));
                    Logger.debug("FindPasswordByEmailActivity", "Reset password result json is : " + result);
                    Map<String, String> map = JsonResponseParser.getInstance().parseResultCode(result);
                    // A missing or non-numeric "code" entry makes Integer.valueOf throw
                    // NumberFormatException, which the ApiException handler below does not catch.
                    formedData.putInt("code", Integer.valueOf(map.get("code")));
                    formedData.putString("msg", map.get("msg"));
                } catch (ApiException e) {
                    // An API failure is recorded under the same keys, so onResetResult treats it
                    // like a server reply with that code.
                    formedData.putInt("code", e.getCode());
                    formedData.putString("msg", e.getMessage());
                }
            }
            // A null input Bundle comes back as null, and onResetResult reads from it without a
            // null check.
            return formedData;
        }

        protected void onResetResult(Bundle resultData) {
            // Calls AsyncTask's own onPostExecute with the result, not this class's override.
            super.onPostExecute(resultData);
            if (resultData.getInt("code") == 0) {
                if (!isResending) {
                    Toast.makeText(getApplicationContext(), R.string.send_email_succeed, Toast.LENGTH_SHORT).show();
                    ((Activity) context).finish();
                } else {
                    countdownLayout.setVisibility(View.VISIBLE);
                    // A second success while the countdown runs only shows the row again; the
                    // running timer keeps its current count.
                    if (timer == null) {
                        timer = new Timer();
                        countdownSeconds = 60;
                        countdownTask = new EmailCountdownTask();
                        timer.schedule(countdownTask, 1000, 1000);
                        sendButton.setClickable(false);
                        // set the sendButton color gray when the timer begin.
                        sendButton.setBackgroundResource(R.drawable.btn_not_selected);
                        sendButton.setTextColor(context.getResources().getColor(R.color.user_block_divider));
                    }
                    String alreadySendEmailContent = context.getString(R.string.send_email_succeed);
                    alreadySendEmailContent.replaceAll("xxx", resultData.getString("uname"));
                }

            } else if (926 != resultData.getInt("code")) {
                Toast.makeText(getApplicationContext(), R.string.user_not_exist, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }
}
