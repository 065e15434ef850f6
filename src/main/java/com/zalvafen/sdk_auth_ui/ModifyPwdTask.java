/*
 * Changes the user's password off the main thread and passes the server's raw JSON reply to the
 * dialog's modify-password listener. A progress dialog is shown before the request. Once the reply
 * arrives the listener is called first, and then the progress dialog and the auth dialog are
 * closed.
 */
package com.zalvafen.sdk_auth_ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.zalvafen.sdk_auth_ui.api.AuthRequestBuilder;
import com.zalvafen.sdk_auth_ui.utils.SdkException;
import com.zalvafen.sdk_auth_ui.utils.ULog;

/**
 * 修改密码
 */
class ModifyPwdTask extends AsyncTask<String, Integer, String> {

    final AuthDialog owner;

    private ProgressDialog progressDialog;

    ModifyPwdTask(AuthDialog dialog) {
        this.owner = dialog;
    }

    /**
     * Sends the first two parameters to modifyPassword in order; a failed request becomes a JSON
     * string holding the exception's code and message.
     */
    protected String requestModifyPwd(String... strings) {
        String jsonResult;

        try {
            jsonResult = new AuthRequestBuilder().modifyPassword(owner.context, owner.clientType, owner.pcode, owner.appId, owner.appKey, strings[0], strings[1]);
            ULog.debug("modifyUserPwd jsonResult: " + jsonResult);
        } catch (SdkException e) {
            jsonResult = "{\"code\":" + e.getCode() + ",\"msg\":\"" + e.getMessage() + "\"}";
        }
        return jsonResult;
    }

    protected void onModifyPwdResult(String result) {
        super.onPostExecute(result);
        ULog.info("ModifyUserPwdResult: " + result);

        // The reply is not parsed here, so the listener gets success and error replies alike.
        if (owner.modifyPwdListener != null) {
            owner.modifyPwdListener.onModifyPwdClick(result);
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (owner.dialog != null) {
            owner.dialog.dismiss();
        }
    }

    @Override
    protected String doInBackground(String... strings) {
        return requestModifyPwd(strings);
    }

    @Override
    protected void onPostExecute(String s) {
        onModifyPwdResult(s);
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(owner.context);
        progressDialog.setMessage("密码修改中，请稍后...");
        progressDialog.show();
    }
}
