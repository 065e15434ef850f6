/*
 * Runs a subscription request through AuthRequestBuilder.subscribe off the main thread and reports
 * the outcome to an OnOrderListener. The caller's Bundle carries the request fields.
 * subscribeInBackground merges the parsed reply into that Bundle and returns it, or records code
 * and msg from an SdkException. On the main thread deliverResult closes the optional progress
 * dialog and chooses success, failure or a generated fallback failure from the "code" key. The
 * progressDialog field is shared by onPreExecute, which creates it, and onCancelled and
 * deliverResult, which close it.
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

public class StreamingSubscribeTask extends AsyncTask<Bundle, Integer, Bundle> {
    private final String TAG = "StreamingSub task";
    private ProgressDialog progressDialog = null;
    private Context context;
    private OnOrderListener listener;

//是否开启dialog
    private boolean showDialog = true;

    /**
     * showDialog controls the progress dialog and also whether onPreExecute reports OnOrderPre.
     */
    public StreamingSubscribeTask(Context c, OnOrderListener listener, boolean showDialog) {
        this.context = c;
        this.listener = listener;
        this.showDialog = showDialog;
    }

    @Override
    protected Bundle doInBackground(Bundle... param) {


        return subscribeInBackground(param);
    }


    protected Bundle subscribeInBackground(Bundle... param) {
        // Only the first Bundle is read; it doubles as the returned result, so reply keys
        // overwrite input keys with the same name.
        Bundle data = param[0];
        try {
            AuthRequestBuilder builder = new AuthRequestBuilder();
            String response = builder.subscribe(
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
            // Request or parse failures are stored as code and msg, which deliverResult sends to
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
        if(showDialog) {
            progressDialog = new ProgressDialog(this.context);
            progressDialog.setMessage("正在订购，请稍候...");
            progressDialog.show();
            // OnOrderPre is reported only when the dialog is enabled.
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
     * After a cancel AsyncTask skips onPostExecute, so the dialog is closed and OnOrderCancel is
     * reported here instead.
     */
    @Override
    protected void onCancelled() {
        if(showDialog) {
            if (progressDialog != null) {
                progressDialog.cancel();
            }
        }
        if (listener != null) {
            listener.OnOrderCancel();
        }
        super.onCancelled();
    }

    protected void deliverResult(Bundle bundle) {
        super.onPostExecute(bundle);

        if(showDialog) {
            if (progressDialog != null) {
                progressDialog.cancel();
            }
        }

        // A null bundle or one without code counts as failure. Code 0 passes msg to
        // OnOrderSuccess; any other code, for example 5970, passes msg to OnOrderFail.
        if (bundle != null && bundle.containsKey("code")) {
            int code = bundle.getInt("code");// <!-- 返回结果码 -->
            if (code == 0) {
                if (listener != null)
                    listener.OnOrderSuccess(bundle.getString("msg"));
            } else {
                if (listener != null)
                    listener.OnOrderFail(bundle.getString("msg"));
            }
        }else {
            if (listener != null) {
                String result = null;
                try {
                    // The fallback failure text is a Gson-built JSON object with code -1 and a
                    // fixed msg; it stays null if serialising throws.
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
