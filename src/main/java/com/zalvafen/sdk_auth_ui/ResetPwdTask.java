/*
 * Resets a password off the main thread from a Bundle holding accountNo, newPassword and checkNo,
 * then reacts to the outcome. The same Bundle carries the request in and the result out: code and
 * msg are added to it and read back in onResetPwdResult. On code 0 the dialog is closed and the
 * login screen is shown; otherwise a toast shows the message and code.
 */
package com.zalvafen.sdk_auth_ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.zalvafen.sdk_auth_ui.api.AuthRequestBuilder;
import com.zalvafen.sdk_auth_ui.parser.ResponseParser;
import com.zalvafen.sdk_auth_ui.utils.SdkException;
import com.zalvafen.sdk_auth_ui.utils.ULog;

/**
 * 重置密码
 */
class ResetPwdTask extends AsyncTask<Bundle, Integer, Bundle> {

    private final String tag = ResetPwdTask.class.getSimpleName();

    final AuthDialog owner;

    private ProgressDialog progressDialog;

    ResetPwdTask(AuthDialog dialog) {
        this.owner = dialog;
    }

    @Override
    protected Bundle doInBackground(Bundle... params) {
        return requestResetPwd(params);
    }

    protected Bundle requestResetPwd(Bundle... param) {
        Bundle receiveParam = param[0];
        String accountNo = receiveParam.getString("accountNo");
        String newPassword = receiveParam.getString("newPassword");
        String checkNo = receiveParam.getString("checkNo");

        try {
            String result = new AuthRequestBuilder().resetPassword(owner.context, owner.clientType, owner.pcode, owner.appId, owner.appKey, accountNo, newPassword, checkNo);
            ULog.info("Send resetPassword result : " + result);

            //解析
            Bundle bundle = ResponseParser.getInstance().parseLoginResponse(result);
            // parseLoginResponse returns only for code 0, with msg set to the whole reply; any
            // other code, or an empty or unreadable reply, arrives as an SdkException.
            receiveParam.putAll(bundle);
        } catch (SdkException e) {
            // The exception's code and message take the place of the parsed result, so code is set
            // on both paths.
            receiveParam.putInt("code", e.getCode());
            receiveParam.putString("msg", e.getMessage());
        }
        return receiveParam;
    }

    @Override
    protected void onCancelled() {
        // Cancellation only closes the progress dialog; no toast or login screen follows.
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Bundle bundle) {
        onResetPwdResult(bundle);
    }

    protected void onResetPwdResult(Bundle result) {
        super.onPostExecute(result);
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        if (result.getInt("code") == 0) {
            Toast.makeText(owner.context, "密码重置成功！", Toast.LENGTH_SHORT).show();
            if (owner.dialog != null) {
                owner.dialog.cancel();
            }
            owner.showLogin(owner.context, owner.clientType, owner.pcode, owner.appId, owner.appKey, owner.loginListener);
        } else {
            Toast.makeText(owner.context, result.getString("msg") + "(" + result.getInt("code") + ")", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(owner.context);
        progressDialog.setMessage("正在为您重置密码，请稍候...");
        progressDialog.show();
    }
}
