/*
 * Fetches the EMP initialisation parameters in the background and hands them to an
 * InitEmpSdkCallback, showing a progress dialog meanwhile. startInit is the only way in. It packs
 * url, devid, appId and secret into execute, and initInBackground either reuses the static
 * cachedBean or calls AuthRequestBuilder.initSdk and parses the JSON with Gson. The background
 * step signals failure by putting "code" and "msg" into the result Bundle and success by putting
 * the bean under "bundleEmp". deliverResult reads those keys on the main thread, stores a received
 * bean in cachedBean and reports success only when the bean's own code is 0.
 */
package com.zalvafen.sdk_auth_ui.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zalvafen.sdk_auth_ui.bean.InitEmpSdkBean;
import com.zalvafen.sdk_auth_ui.api.AuthRequestBuilder;
import com.zalvafen.sdk_auth_ui.utils.SdkException;
import com.zalvafen.sdk_auth_ui.utils.ULog;

/**
 * 异步初始化EMP的参数
 */

public class InitEmpSdkTask extends AsyncTask<String, Integer, Bundle> {
    private Context context;
    private InitEmpSdkCallback callback;
    private ProgressDialog progressDialog;

    /**
     * Static, so it is shared by every task instance. It is set from deliverResult on the main
     * thread and read from initInBackground on a worker thread.
     */
    private static InitEmpSdkBean cachedBean;

    protected Bundle initInBackground(String... param) {
        String url = null;
        String devid = null;
        String appId = null;
        String secret = null;
        // Fewer than four parameters leave every value null, and the request is then sent with
        // null fields.
        if (param != null && param.length >= 4) {
            url = param[0];
            devid = param[1];
            appId = param[2];
            secret = param[3];
        }
        Bundle result = new Bundle();
        boolean hasLoad = false;
        // The cache is reused only if the bean holds a non-empty EMP app id and secret. A cached
        // bean with an error code but no credentials therefore triggers a fresh request.
        if (cachedBean != null && cachedBean.getInfo() != null && !TextUtils.isEmpty(cachedBean.getInfo().getEmpAppId()) && !TextUtils.isEmpty(cachedBean.getInfo().getEmpSecret())) {
            hasLoad = true;
            //已经请求过，请求成功后，无需请求
            result.putParcelable("bundleEmp", cachedBean);
        }
        if (!hasLoad) {
            ULog.debug("InitEmpSdkAsyncTask---EMPSDK参数初始化---");
            try {
                String json;
                AuthRequestBuilder au = new AuthRequestBuilder();
                // initSdk takes appId and secret before devid, while execute receives devid
                // second, so the order is rearranged here.
                json = au.initSdk(context, url, appId, secret, devid);

                // An empty reply is turned into the same 5970 failure code used for unparsable
                // JSON.
                if (TextUtils.isEmpty(json)) {
                    throw new SdkException(5970);
                }

                // the response carries the EMP secret, so only its length is logged
                ULog.debug("InitEmpSdkAsyncTask json length " + (json == null ? 0 : json.length()));
                Gson g = new Gson();
                InitEmpSdkBean bean = g.fromJson(json, InitEmpSdkBean.class);
                result.putParcelable("bundleEmp", bean);
                ULog.debug("InitEmpSdkAsyncTask " + bean.toString());
            } catch (SdkException e) {
                e.printStackTrace();
                result.putInt("code", e.getCode());
                result.putString("msg", e.getMessage());
                ULog.debug("InitEmpSdkAsyncTask code=" + e.getCode() + ", msg=" + e.getMessage());
            } catch (JsonParseException e) {
                e.printStackTrace();
                result.putInt("code", 5970);
                result.putString("msg", e.getMessage());
                ULog.debug("InitEmpSdkAsyncTask code=5970, msg=" + e.getMessage());
            }
        } else {
            ULog.debug("InitEmpSdkAsyncTask---EMPSDK参数已存在，无需初始化---");
        }
        return result;
    }

    /**
     * Private, so instances come only from startInit.
     */
    private InitEmpSdkTask(Context context, InitEmpSdkCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public static void startInit(Context context, String url, String devid, String appId, String secret, InitEmpSdkCallback callback) {
        new InitEmpSdkTask(context, callback).execute(url, devid, appId, secret);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Unlike the subscribe tasks, this always shows a dialog, so context must be able to host
        // one.
        progressDialog = new ProgressDialog(this.context);
        progressDialog.setMessage("初始化支付...");
        progressDialog.show();

    }

    @Override
    protected Bundle doInBackground(String... param) {

        return initInBackground(param);
    }

    @Override
    protected void onPostExecute(Bundle bundle) {

        deliverResult(bundle);

    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }


    protected void deliverResult(Bundle bundle) {
        super.onPostExecute(bundle);
        if (progressDialog != null) {
            progressDialog.cancel();
        }

        // A code key exists only when the background step failed, because success stores only
        // bundleEmp.
        if (bundle.containsKey("code")) {
            ULog.debug("InitEmpSdkAsyncTask---onPostExecute()---EMPSDK参数，初始化失败---");
            // Calls onCancelled directly to repeat its dialog cleanup before reporting the
            // failure.
            onCancelled();
            if (this.callback != null) {
                this.callback.onInitFail(bundle.getInt("code"), bundle.getString("msg"));
            }
        } else {
            // If no bean is present, neither callback method is called.
            InitEmpSdkBean b = bundle.getParcelable("bundleEmp");
            if (b != null) {
                ULog.debug("InitEmpSdkAsyncTask->onPostExecute()->EMPSDK参数 ->" + b.toString());
                // The bean is cached even when its code is nonzero, but initInBackground reuses it
                // only when its credentials are present.
                cachedBean = b;
                if (this.callback != null) {
                    // A parsed reply can still carry a server failure. For example, code 0 leads
                    // to onInitSuccess, while code 3 leads to onInitFail(3, msg).
                    if (b.getCode() == 0) {
                        this.callback.onInitSuccess(b);
                    } else {
                        this.callback.onInitFail(b.getCode(), b.getMsg());
                    }
                }
            }
        }
    }

}
