/*
 * Subscribes the user to the CCG package in the background, then shows a result dialog whose left,
 * right and close buttons all hand the same Bundle on to handleAction. The caller's Bundle travels
 * the whole path: doInBackground adds "code" and "msg" to it, onPostExecute reads them to choose
 * the success or failure text, and handleAction looks for an "auth_action" key before passing the
 * Bundle to GetVideoInfoAsyncTask. A cancellable loading dialog covers the request, and dismissing
 * it cancels the task. Only a code of 0 counts as success; every other value, including the -1
 * used for an unreadable code, goes to the failure dialog.
 */
package com.zalvafen.video.sxzg.asynctasks;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.zalvafen.video.sxzg.LoginAndRegisterActivity;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.parser.JsonResponseParser;
import com.zalvafen.video.sxzg.api.HttpActions;
import com.zalvafen.video.sxzg.util.ApiException;
import com.zalvafen.video.sxzg.util.Logger;
import com.zalvafen.view.LoadingDialog;
import com.zalvafen.view.ToastHelper;

import java.util.Map;

/**
 * 定购CCG的包，订购完成后立刻尝试播放该视频
 */
public class CcgOrderTask extends AsyncTask<Bundle, Void, Bundle> {
    private static final String TAG = CcgOrderTask.class.getSimpleName();
    /**
     * Used for dialogs, strings and the network call; when it is a LoginAndRegisterActivity,
     * handleAction finishes it.
     */
    private Context context;
    private LoadingDialog progressDialog;

    public CcgOrderTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = LoadingDialog.create(context, context.getString(R.string.product_ording));
        progressDialog.show();
        progressDialog.setCancelable(true);
        // Any dismissal of the dialog calls cancel(true), so backing out of it, which
        // setCancelable(true) allows, stops the task and interrupts the request thread.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
                cancel(true);
            }
        });
    }

    @Override
    protected Bundle doInBackground(Bundle... params) {
        // The caller's Bundle is filled in place and returned, so keys the caller put in, such as
        // "auth_action", reach onPostExecute and handleAction unchanged; params[0] must therefore
        // be non-null.
        Bundle bundle = params[0];
        try {
            HttpActions act = new HttpActions(context);
            String jsonResult = act.subscribeCCG(context);
            Logger.debug(TAG, "CcgOrder jsonResult = " + jsonResult);
            // Only the "code" and "msg" entries of the parsed map are read.
            Map<String, String> result = JsonResponseParser.getInstance().parseResultCode(jsonResult);
            // Assumes the parser returns a numeric "code"; a missing or non-numeric value throws
            // NumberFormatException, which is caught below and reported as a failed order.
            bundle.putInt("code", Integer.valueOf(result.get("code")));
            bundle.putString("msg", result.get("msg"));
        } catch (ApiException e) {
            Logger.error(TAG, "CcgOrder exception: " + e.getCode() + ", " + e.getMessage());
            // The exception's own code and message take the place of the server reply, so the
            // failure dialog shows them instead.
            bundle.putInt("code", e.getCode());
            bundle.putString("msg", e.getMessage());
        } catch (NumberFormatException e) {
            Logger.error(TAG, "CcgOrder invalid code: " + e.getMessage());
            // -1 marks a reply whose code could not be read; because it is non-zero it leads to
            // the failure dialog.
            bundle.putInt("code", -1);
            bundle.putString("msg", e.getMessage());
        }
        return bundle;
    }

    @Override
    protected void onPostExecute(final Bundle result) {
        super.onPostExecute(result);
        Logger.info(TAG, "--> onPostExecute");
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // doInBackground sets "code" on each of its three return paths (parsed reply,
        // ApiException, NumberFormatException), so this read never falls back to getInt's default
        // of 0.
        if (result.getInt("code") == 0) {
            new ToastHelper(context).showDialog(context.getString(R.string.dialog_net_remian),
                    context.getString(R.string.dialog_ccg_order_success), context.getString(R.string.ok), new ToastHelper.ButtonClickListener() {

                        @Override
                        public void btnRightClickListener(View v) {
                            handleAction(result);
                        }

                        @Override
                        public void btnNeutralClickListener(View v) {

                        }

                        @Override
                        public void btnLeftClickListener(View v) {
                            handleAction(result);
                        }

                        @Override
                        public void btnCloseClickListener(View v) {
                            handleAction(result);
                        }
                    });
        } else {
            // The failure text joins the raw Bundle values, so msg "timeout" with code 500 is
            // shown as "timeout(500)".
            new ToastHelper(context).showDialog(context.getString(R.string.dialog_net_remian),
                    result.get("msg") + "(" + result.get("code") + ")", context.getString(R.string.ok), new ToastHelper.ButtonClickListener() {

                        @Override
                        public void btnRightClickListener(View v) {
                            handleAction(result);
                        }

                        @Override
                        public void btnNeutralClickListener(View v) {

                        }

                        @Override
                        public void btnLeftClickListener(View v) {
                            handleAction(result);
                        }

                        @Override
                        public void btnCloseClickListener(View v) {
                            handleAction(result);
                        }
                    });
        }
    }

    /**
     * Starts the video-info task only when the caller's Bundle carried "auth_action", then cancels
     * this task and closes the login screen if that is what hosts it.
     */
    private void handleAction(Bundle result) {
        if (result.containsKey("auth_action")) {
            new GetVideoInfoAsyncTask(context).execute(result);
        }
        cancel(true);
        if (LoginAndRegisterActivity.class.isInstance(context)) {
            ((LoginAndRegisterActivity) context).finish();
        }
    }

    @Override
    protected void onCancelled() {
        // Only closes the loading dialog; no result dialog is shown and handleAction is not
        // reached on this path.
        super.onCancelled();
        Logger.info(TAG, "--> onCancelled");
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

}
