/*
 * Runs an employee subscription request off the main thread and reports the outcome to an
 * OnOrderListener. The caller's Bundle carries the request fields. subscribeInBackground sends
 * them through AuthRequestBuilder.subscribeEmployee, merges the parsed reply back into that same
 * Bundle, and returns it. On the main thread deliverResult closes the optional progress dialog and
 * chooses success, failure or a generated fallback failure from the "code" key. The progressDialog
 * field is the state shared by onPreExecute, which creates it, and onCancelled and deliverResult,
 * which close it.
 */
package com.zalvafen.sdk_auth_ui.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.gson.Gson;
import com.zalvafen.sdk_auth_ui.OnOrderListener;
import com.zalvafen.sdk_auth_ui.api.AuthRequestBuilder;
import com.zalvafen.sdk_auth_ui.parser.ResponseParser;
import com.zalvafen.sdk_auth_ui.utils.SdkException;
import com.zalvafen.sdk_auth_ui.utils.ULog;

import java.util.HashMap;
import java.util.Map;

public class BmsSubscribeTask extends AsyncTask<Bundle, Integer, Bundle> {
    private final String TAG = "EmpSdkBmsSubTask";
    private ProgressDialog progressDialog = null;
    private Context context;
    private OnOrderListener listener;

    //是否开启dialog
    private boolean showDialog = true;

    /**
     * showDialog controls the progress dialog and also whether onPreExecute reports OnOrderPre.
     */
    public BmsSubscribeTask(Context c, OnOrderListener listener, boolean showDialog) {
        this.context = c;
        this.listener = listener;
        this.showDialog = showDialog;
    }

    @Override
    protected Bundle doInBackground(Bundle... param) {


        return subscribeInBackground(param);
    }


    protected Bundle subscribeInBackground(Bundle... param) {
        // Only the first Bundle is read; it is both the request input and the returned result, so
        // parser keys overwrite any input keys with the same name.
        Bundle data = param[0];
        try {
            AuthRequestBuilder builder = new AuthRequestBuilder();
            String response = builder.subscribeEmployee(
                    this.context,
                    data.getString("url"),
                    data.getString("devid"),
                    data.getString("appid"),
                    data.getString("appSecret"),
                    data.getString("productId"),
                    data.getString("contentId"),
                    data.getString("purchaseType"),
                    data.getString("channelID"));
            ULog.debug(TAG + " result : " + response);

            ResponseParser parser = ResponseParser.getInstance();
            Bundle result = parser.parseModifyResponse(response);
            data.putAll(result);
        } catch (SdkException e) {
            e.printStackTrace();
            // Request or parse failures become code and msg entries, which deliverResult routes to
            // OnOrderFail because the code is nonzero.
            data.putInt("code", e.getCode());
            data.putString("msg", e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (showDialog) {
            progressDialog = new ProgressDialog(this.context);
            progressDialog.setMessage("正在同步，请稍后...");
            progressDialog.show();

            // The listener receives OnOrderPre only when the dialog is enabled.
            if (listener != null) {
                listener.OnOrderPre();
            }
        }
    }

    @Override
    protected void onPostExecute(Bundle bundle) {

        deliverResult(bundle);

    }

    /**
     * AsyncTask calls this instead of onPostExecute after a cancel, so the dialog is closed and
     * OnOrderCancel is reported here.
     */
    @Override
    protected void onCancelled() {
        if (showDialog && progressDialog != null) {
            progressDialog.cancel();
        }
        if (listener != null) {
            listener.OnOrderCancel();
        }
        super.onCancelled();
    }

    protected void deliverResult(Bundle bundle) {
        super.onPostExecute(bundle);
        if (showDialog) {
            if (progressDialog != null) {
                progressDialog.cancel();
            }
        }
        // A null bundle or one lacking code counts as failure. Code 0 passes msg to
        // OnOrderSuccess; any other value, for example 5970, passes msg to OnOrderFail.
        if (bundle != null && bundle.containsKey("code")) {
            int code = bundle.getInt("code");// <!-- 返回结果码 -->
            if (code == 0) {
                if (listener != null)
                    listener.OnOrderSuccess(bundle.getString("msg"));
            } else {
                if (listener != null)
                    listener.OnOrderFail(bundle.getString("msg"));
            }
        } else {
            if (listener != null) {
                String result = null;
                try {
                    // The fallback failure text is a Gson-built JSON object holding code -1 and a
                    // fixed msg; it is still delivered as null if serialising throws.
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("code", -1);
                    map.put("msg", "未知");
                    Gson gson = new Gson();
                    result = gson.toJson(map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                listener.OnOrderFail(result);
            }
        }
    }
}
