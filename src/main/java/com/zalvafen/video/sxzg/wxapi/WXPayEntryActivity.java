/*
 * Receives WeChat pay results. The SDK's handleIntent runs in onCreate and for each new intent,
 * and dispatches responses to onResp. A pay response is mapped to a success, cancel or failure
 * text and shown in a dialog. Closing the dialog, by its button or by dismissal, broadcasts the
 * error code within this app's package and closes the screen.
 */
package com.zalvafen.video.sxzg.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.zalvafen.video.sxzg.BaseActivity;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.fragment.update.DialogFragment;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelbase.BaseResp.ErrCode;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    /**
     * Created in onCreate; onNewIntent relies on that having run first.
     */
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the most recently delivered intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(final BaseResp resp) {
        Log.d("MicroMsg.SDKSample.WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode);
        String msg_err = null;
        String type_err_msg =getResources().getString(R.string.error_dialog);
        // Only pay commands are handled; any other response type shows nothing and leaves the
        // screen open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Success and cancel each get their own text, while the four error codes listed share
            // pay_wx_err. Any other code leaves msg_err null.
            switch (resp.errCode) {
            case ErrCode.ERR_OK:
                msg_err = getResources().getString(R.string.pay_wx_ok);
                break;
            case ErrCode.ERR_USER_CANCEL:
                msg_err = getResources().getString(R.string.pay_wx_cancle);
                break;
            case ErrCode.ERR_AUTH_DENIED:
                msg_err = getResources().getString(R.string.pay_wx_err);
                break;
            case ErrCode.ERR_COMM:
                msg_err = getResources().getString(R.string.pay_wx_err);
                break;
            case ErrCode.ERR_UNSUPPORT:
                msg_err = getResources().getString(R.string.pay_wx_err);
                break;
            case ErrCode.ERR_SENT_FAILED:
                msg_err = getResources().getString(R.string.pay_wx_err);
                break;
            default:
                break;
            }

            // The message fills the error_dialog format string with the chosen text and then the
            // numeric code, in that order.
            DialogFragment dialog = new DialogFragment();
            dialog.setTitle(getResources().getString(R.string.warning))
                  .setMessage(String.format(type_err_msg, msg_err,resp.errCode))
                  .setButton(1, "确定",
                             new View.OnClickListener() {

                                 @Override
                                 public void onClick(View v) {
                                    // 退出该页面
                                     Intent intent = new Intent("com.wxpay.broadcast");
                                     // setPackage limits delivery to receivers in this app, and
                                     // wxErrCode carries the raw SDK result code.
                                     intent.setPackage(getPackageName());
                                     intent.putExtra("wxErrCode", resp.errCode);
                                     sendBroadcast(intent);
                                     finish();
                                }
                             }).setDismissListener(new View.OnClickListener() {
						
						// Dismissing the dialog without the button sends the same broadcast and
						// finishes, so receivers get the result either way.
						@Override
						public void onClick(View v) {
							 Intent intent = new Intent("com.wxpay.broadcast");
			                 intent.setPackage(getPackageName());
			                 intent.putExtra("wxErrCode", resp.errCode);
			                 sendBroadcast(intent);
			                 finish();
						}
					});
            // Shown through the support fragment manager under the tag wxPayError.
            dialog.show(getSupportFragmentManager(), "wxPayError");
        }
    }
}
