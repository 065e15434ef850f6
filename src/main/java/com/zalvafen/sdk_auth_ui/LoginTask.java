/*
 * Logs in with an account and password off the main thread and hands the server's JSON reply to
 * the dialog's login listener. onPreExecute shows a progress dialog, doInBackground calls
 * requestLogin, and onPostExecute sends the reply to onLoginResult. That method may store the
 * credentials, closes both dialogs and notifies the listener. All state lives on the owning
 * AuthDialog.
 */
package com.zalvafen.sdk_auth_ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.zalvafen.sdk_auth_ui.api.AuthRequestBuilder;
import com.zalvafen.sdk_auth_ui.utils.SdkException;
import com.zalvafen.sdk_auth_ui.utils.SpUtils;
import com.zalvafen.sdk_auth_ui.utils.ULog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号密码登录
 */
class LoginTask extends AsyncTask<String, Integer, String> {

    final AuthDialog owner;

    private ProgressDialog progressDialog;

    LoginTask(AuthDialog dialog) {
        this.owner = dialog;
    }

    /**
     * Expects the account at index 0 and the password at index 1; the parameter shadows the field,
     * hence this.owner. A failed request is rewritten as a JSON string with the exception's code
     * and message, so callers always get a string.
     */
    protected String requestLogin(String... owner) {
        String jsonResult;
        try {
            jsonResult = new AuthRequestBuilder().passwordLogin(this.owner.context, this.owner.clientType, this.owner.pcode, this.owner.appId, this.owner.appKey, owner[0], owner[1]);
            ULog.debug("Login jsonResult: " + jsonResult);
        } catch (SdkException e) {
            jsonResult = "{\"code\":" + e.getCode() + ",\"msg\":\"" + e.getMessage() + "\"}";
        }
        return jsonResult;
    }

    protected void onLoginResult(String result) {
        super.onPostExecute(result);
        ULog.info("loginResult: " + result);

        JSONObject jsonObject = null;
        try {
            // Credentials are stored only when the remember box is ticked and the reply's code is
            // 0; an unparsable reply skips saving but still reaches the listener.
            if (owner.rememberCheckBox.isChecked()) {
                jsonObject = new JSONObject(result);
                int code = jsonObject.optInt("code");
                if (code == 0) {
                    SpUtils.saveAccount(owner.context, owner.accountInput.getText().toString().trim());
                    SpUtils.savePassword(owner.context, owner.passwordInput.getText().toString().trim());
                }
            }
        } catch (JSONException e) {

        }

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (owner.loginListener != null) {
            owner.loginListener.OnLoginClick(result);
        }
        if (this.owner.dialog != null) {
            this.owner.dialog.dismiss();
        }
    }

    @Override
    protected String doInBackground(String... strings) {
        return requestLogin(strings);
    }

    /**
     * Cancellation closes both dialogs but never calls the listener.
     */
    @Override
    protected void onCancelled() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (this.owner.dialog != null) {
            this.owner.dialog.dismiss();
        }
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(String s) {
        onLoginResult(s);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(this.owner.context);
        progressDialog.setMessage("正在为您登录，请稍后...");
        progressDialog.show();
    }
}
