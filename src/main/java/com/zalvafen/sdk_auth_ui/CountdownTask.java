/*
 * Updates an AuthView's verification-code button on each tick: while seconds remain it shows a
 * disabled grey countdown, and at zero it restores the button and stops the dialog's timer.
 */
package com.zalvafen.sdk_auth_ui;

import com.zalvafen.sdk_auth_ui.utils.SmsUtils;

/**
 * 倒计时
 */
class CountdownTask implements Runnable {
    final AuthView owner;

    CountdownTask(AuthView view) {
        this.owner = view;
    }

    @Override
    public void run() {
        // Reads remaining but never lowers it, so the count must drop between ticks for the zero
        // branch to be reached.
        if (owner.remaining > 0) {
            if (owner.button != null) {
                owner.button.setEnabled(false);
                owner.button.setBackgroundColor(0xffd8d8d8);
                owner.button.setText(SmsUtils.colorText(owner.remaining + " ", "blue", "12"));
                owner.button.append("秒");
            }
        } else {
            if (owner.button != null) {
                owner.button.setEnabled(true);
                owner.button.setText("获取验证码");
                owner.button.setBackgroundColor(0xff04b486);
            }

            owner.authDialog.timer.cancel();
            owner.authDialog.timer = null;
            owner.authDialog.timerTask.cancel();
            owner.authDialog.timerTask = null;
        }
    }
}
