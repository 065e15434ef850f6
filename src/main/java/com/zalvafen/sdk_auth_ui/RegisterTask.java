/*
 * Registers a user off the main thread and, if that succeeds, logs in with the same credentials.
 * requestRegister packs both outcomes into a Bundle under reg_code, reg_msg, login_code and
 * login_str. onRegisterResult then picks one of three outcomes: close the dialog and pass the
 * login reply to the listener, show the login screen, or show the registration error.
 */
package com.zalvafen.sdk_auth_ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.zalvafen.sdk_auth_ui.api.AuthRequestBuilder;
import com.zalvafen.sdk_auth_ui.utils.SdkException;
import com.zalvafen.sdk_auth_ui.utils.ULog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */
class RegisterTask extends AsyncTask<String, Integer, Bundle> {

    final AuthDialog owner;

    private ProgressDialog progressDialog;

    RegisterTask(AuthDialog dialog) {
        this.owner = dialog;
    }

    /**
     * Uses all three parameters for registerUser and only the first two, as account and password,
     * for the follow-up login.
     */
    protected Bundle requestRegister(String... strings) {
        Bundle bundle = new Bundle();
        String jsonResult;
        String jsonResult1;
        int loginCode = -1;
        try {
            jsonResult = new AuthRequestBuilder().registerUser(owner.context, owner.clientType, owner.pcode, owner.appId, owner.appKey, strings[0], strings[1], strings[2]);
            ULog.debug("RegisterResult jsonResult: " + jsonResult);
        } catch (SdkException e) {
            jsonResult = "{\"code\":" + e.getCode() + ",\"msg\":\"" + e.getMessage() + "\"}";
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonResult);
            int code = jsonObject.optInt("code");
            String msg = jsonObject.optString("msg");
            bundle.putInt("reg_code", code);
            bundle.putString("reg_msg", msg);
        } catch (JSONException e) {
            // A reply that is not JSON gives reg_code -1 and keeps the raw text as the message.
            bundle.putInt("reg_code", -1);
            bundle.putString("reg_msg", jsonResult);

        }

        try {
            jsonObject = new JSONObject(jsonResult);
            // getInt throws when code is absent, so a reply without code skips the login and lands
            // in the catch below.
            int code = jsonObject.getInt("code");
            if (code == 0) {
                jsonResult1 = new AuthRequestBuilder().passwordLogin(owner.context, owner.clientType, owner.pcode, owner.appId, owner.appKey, strings[0], strings[1]);
                ULog.debug("Login jsonResult: " + jsonResult1);
                jsonObject = new JSONObject(jsonResult1);
                loginCode = jsonObject.optInt("code");
                bundle.putInt("login_code", loginCode);
                bundle.putString("login_str", jsonResult1);
            }
        } catch (Exception e) {
            // Any failure here, including an SdkException from the login call, records login_code
            // -1 and leaves login_str unset.
            bundle.putInt("login_code", -1);

        }
        return bundle;
    }

    protected void onRegisterResult(Bundle result) {
        super.onPostExecute(result);
        ULog.info("Register final result: " + result);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // login_code is read only after reg_code is 0, and by then the block above has always
        // stored it; login_str is read only when login_code is 0, which is when it was stored.
        if (result.getInt("reg_code") == 0) {
            if (result.getInt("login_code") == 0) {
                if (owner.dialog != null) {
                    owner.dialog.dismiss();
                }
                if (owner.loginListener != null) {
                    owner.loginListener.OnLoginClick(result.getString("login_str"));
                }
            } else {
                Toast.makeText(owner.context, "注册成功！", Toast.LENGTH_SHORT).show();
                owner.showLogin(owner.context, owner.clientType, owner.pcode, owner.appId, owner.appKey, owner.loginListener);
            }

        } else {
            // For example, a reply with code 3 and msg bad shows the toast bad(3).
            Toast.makeText(owner.context, result.getString("reg_msg") + "(" + result.getInt("reg_code") + ")", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected Bundle doInBackground(String... strings) {
        return requestRegister(strings);
    }

    @Override
    protected void onPostExecute(Bundle bundle) {
        onRegisterResult(bundle);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(owner.context);
        progressDialog.setMessage("正在为您注册，请稍后...");
        progressDialog.show();
    }
}
