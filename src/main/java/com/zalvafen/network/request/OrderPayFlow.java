/*
 * Drives one order, preview-order or payment flow at a time. Each start method cancels the
 * previous flow, records the content and its listener, and sends an auth request. The auth reply
 * either opens an order dialog wired to orderCallback or is handed straight back to the listener.
 * A purchase check that needs payment opens the pay-choice dialog, and the chosen method creates
 * an order with this object as the RequestCallback, so the overrides here receive pay results.
 * flowType "1", "2" or "3" picks which listener hears success, failure and auth results, and one
 * shared loading box is shown only when normalState and confirmShown are both true.
 */
package com.zalvafen.network.request;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.zalvafen.http.RequestCallback;
import com.zalvafen.http.ResponseCallback;
import com.zalvafen.d.pay.PayService;
import com.zalvafen.d.pay.PayServiceImpl;
import com.zalvafen.d.purchase.PurchaseApi;
import com.zalvafen.d.purchase.PurchaseApiImpl;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.AuthBean;
import com.zalvafen.video.sxzg.beans.BaseUpdateBean;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.download.Download;
import com.zalvafen.video.download.DownloadTaskManager;
import com.zalvafen.video.sxzg.fragment.update.DialogFragment;
import com.zalvafen.video.sxzg.fragment.update.OrderDialogFragment;
import com.zalvafen.video.sxzg.fragment.update.ThirdPartPayChoiceDialogFragment;
import com.zalvafen.video.sxzg.util.CollectionUtils;
import com.zalvafen.video.sxzg.util.Logger;
import com.zalvafen.video.sxzg.util.ViewStateHelper;
import com.zalvafen.view.LoadingDialog;

/**
 * 订购，支付，自动更新流程控制器<br/>
 * <p/>
 * 根据用户选择的支付方式，来进行相应的网络请求、数据处理、数据解析、展示<br/>
 */
public class OrderPayFlow extends RequestCallback {

    /**
     * 是否允许显示加载框<br/>
     */
    private boolean confirmShown = false;
    /**
     * 订购的类型<br/>
     */

    private int orderType;
    /**
     * 订购的节目id<br/>
     */
    private String contentId;

    /**
     * 流程 <br/>
     */
    private String flowType;

    /**
     * 产品所在产品包<br/>
     */
    private String productPackage;
    /**
     * 推荐位id
     */
    private String recommendId;
    /**
     * 鉴权请求
     */
    private AuthRequester authRequester;
    /**
     * 显示指定产品订购的二次确认框<br/>
     */
    private OrderDialogFragment orderDialog;
    /**
     * 第三方支付选择界面<br/>
     */
    private ThirdPartPayChoiceDialogFragment payChoiceDialog;
    /**
     * 支付请求<br/>
     */
    private PayService payer;
    /**
     * 产品订购请求
     */
    private PurchaseApi productOrderer;
    /**
     * 更新弹窗<br/>
     */
    private DialogFragment updateDialog;
    /**
     * 加载对话框
     */
    private LoadingDialog loadingDialog;
    /**
     * 流程回调接口 <br/>
     */
    private FlowListener flowListener;
    /**
     * 订购回调接口 <br/>
     */
    private OrderListener orderListener;
    /**
     * 支付回调接口 <br/>
     */
    private PayListener payListener;
    /**
     * 单独订购产品的调用者 <br/>
     */
    private ResponseCallback<AuthBean.Product> orderCaller;
    /**
     * 父容器 <br/>
     */
    private FragmentActivity activity;
    /**
     * 状态是否正常 <br/>
     */
    private boolean normalState;
    /**
     * 免费试看节目id<br/>
     */
    private String preview;
    /**
     * 支付所需参数a <br/>
     */
    private String payParamA;
    /**
     * 支付所需参数b <br/>
     */
    private String payParamB;


    /**
     * Checked before every dialog is shown. When it is false, requests and listener calls still
     * run, but dialogs are created without being shown.
     */
    public boolean isNormalState() {
        Logger.debug("Auth", "isNormalState %s", normalState);
        return normalState;
    }

    /**
     * Neither cancelAll nor clearState resets this, so the value carries over between flows until
     * the caller changes it.
     */
    public void setNormalState(boolean normalState) {
        this.normalState = normalState;
    }


    public boolean isConfirmShown() {
        return confirmShown;
    }

    /**
     * Only together with a true normalState does this let showLoading create and show the loading
     * box. It also survives clearState.
     */
    public void setConfirmShown(boolean confirmShown) {
        this.confirmShown = confirmShown;
    }

    /**
     * 取消所有的请求<br/>
     */
    public void cancelAll() {
        // Order matters here. Each pending request and open dialog is stopped while its reference
        // still exists, and the loading box is dismissed before clearState drops that reference,
        // because clearState only nulls it. Code 1 matches the tag AuthRequesterImpl sets; codes 2
        // and 3 are handed to the purchase and pay services.
        if (authRequester != null) {
            authRequester.cancelRequest(1);
        }
        // isAdded skips dialogs that were built but never shown, which is what showOrderDialog
        // leaves behind when normalState is false.
        if (orderDialog != null && orderDialog.isAdded()) {
            orderDialog.cancelRequest();
            orderDialog.dismissAllowingStateLoss();
        }
        if (payChoiceDialog != null && payChoiceDialog.isAdded()) {
            payChoiceDialog.dismiss();
        }
        if (productOrderer != null) {
            productOrderer.cancelRequest(2);
        }
        if (payer != null) {
            payer.cancelRequest(3);
        }
        if (updateDialog != null && updateDialog.isAdded()) {
            updateDialog.dismiss();
        }

        dismissLoading();

        clearState();
    }

    /**
     * Resets per-flow data so that a new flow starts empty. activity, recommendId, normalState and
     * confirmShown keep their values. Afterwards flowType is null, so notifySuccess and
     * notifyFailure fall through to orderCaller.
     */
    private void clearState() {
        authRequester = null;
        orderDialog = null;
        payChoiceDialog = null;
        payer = null;
        updateDialog = null;

        loadingDialog = null;

        // orderType goes back to 0, so only startOrder, which sets it again, can reach the
        // orderType == 1 branch in handleAuth.
        orderType = 0;
        contentId = null;
        productPackage = null;
        flowType = null;
        flowListener = null;
        orderListener = null;
        payListener = null;
        orderCaller = null;
        preview = null;


        payParamA = null;
        payParamB = null;
        productOrderer = null;

    }


    /**
     * 开始订购流程<br/>
     *
     * @param type            订购类型
     * @param activity        父容器
     * @param contentId       内容id
     * @param recommendId     推荐位id
     * @param productPackage  内容所在产品包
     * @param callback        订购回调
     */
    public void startOrder(int type, FragmentActivity activity, String contentId, String recommendId,
                           String productPackage, FlowListener callback) {
        // Cancelling first makes each start method end any flow already running before it
        // overwrites the shared fields.
        cancelAll();
        this.orderType = type;
        this.activity = activity;
        this.contentId = contentId;
        // flowType "1" routes later success, failure and auth results to flowListener.
        this.flowType = "1";
        this.productPackage = productPackage;
        this.flowListener = callback;
        this.recommendId = recommendId;
        // No preview id is sent here, so the auth request's freeliveId is null.
        this.requestAuth(this.contentId, null);
    }

    /**
     * 开始试看订购流程<br/>
     *
     * @param activity       父容器
     * @param contentId      内容id
     * @param previewId      免费试看节目id
     * @param recommendId    推荐位id
     * @param productPackage 内容所在产品包
     * @param callback       订购回调
     */
    public void startPreviewOrder(FragmentActivity activity, String contentId, String previewId,
                                  String recommendId, String productPackage, OrderListener callback) {
        cancelAll();
        this.activity = activity;
        this.contentId = contentId;
        // previewId is forwarded to the auth request as its freeliveId.
        this.preview = previewId;
        this.productPackage = productPackage;
        // "3" routes results to orderListener. orderType stays 0 after cancelAll, so handleAuth
        // always opens the order dialog in this flow.
        this.flowType = "3";
        this.orderListener = callback;
        this.recommendId = recommendId;
        this.requestAuth(this.contentId, preview);
    }

    /**
     * 开始支付流程
     *
     * @param activity        父容器
     * @param recommendId     推荐位id
     * @param contentId       内容id
     * @param productPackage  内容所在产品包
     * @param callback        支付回调
     */
    public void startPayment(FragmentActivity activity, String contentId, String recommendId,
                             String payParamA, String payParamB, String productPackage,
                             PayListener callback) {
        cancelAll();
        this.activity = activity;
        this.contentId = contentId;
        this.productPackage = productPackage;
        // "2" routes results to payListener, which also gets payParamA and payParamB back
        // unchanged on success.
        this.flowType = "2";
        this.payParamA = payParamA;
        this.payParamB = payParamB;
        this.payListener = callback;
        this.recommendId = recommendId;
        this.requestAuth(this.contentId, null);
    }


    /**
     * 请求鉴权<br/>
     */
    private void requestAuth(String contentId, String preview) {
        // A new requester is made per call, and cancelAll later cancels through this reference
        // with code 1.
        authRequester = new AuthRequesterImpl();
        // The callback is raw-typed, so each result arrives as Object and is cast to AuthBean.
        authRequester.requestAuth(contentId, preview, productPackage, recommendId, new ResponseCallback() {
            @Override
            public void onPreRequest(int requestCode) {
                Logger.info("准备订购--内容：%s,产品包：%s", OrderPayFlow.this.contentId, productPackage);
                // The box appears only if both of showLoading's flags allow it.
                showLoading(activity.getString(R.string.product_loading), activity);
            }

            @Override
            public void onAfterRequest(int requestCode, Object result) {
                // AuthRequesterImpl calls this when the reply code is 136.
                handleAuth(requestCode, (AuthBean) result);
            }

            private void handleAuth(int requestCode, AuthBean authBean) {

                // Only orderType 1 can skip the dialog: when the first product asks for second
                // confirmation, the loader closes and the bean goes to the listener through
                // notifyAuth. Example: products [p] with p.isSecondConfirm() true takes the else
                // branch. A null bean, an empty list, a null first entry or false opens dialog
                // type 1.
                if (orderType == 1) {
                    if (authBean == null || CollectionUtils.isEmpty(authBean.getProducts()) || authBean.getProducts().get(0) == null ||
                            !authBean.getProducts().get(0).isSecondConfirm()) {
                        hideLoading();
                        // Dialog type 1 gets no preselected product, and its purchase outcome
                        // comes back through orderCallback.
                        showOrderDialog(authBean, 1, null);
                    } else {
                        dismissLoading();
                        notifyAuth(authBean);
                    }
                } else {
                    hideLoading();
                    showOrderDialog(authBean, 1, null);
                }
            }

            @Override
            public void onRequestSuccess(int requestCode, Object result) {
                // Any reply code other than 136 lands here and is reported as a finished flow with
                // request code 1, with no dialog or payment.
                handleSuccess(requestCode, (AuthBean) result);
            }

            private void handleSuccess(int requestCode, AuthBean authBean) {
                Logger.info("订购成功，不需要支付--内容：%s,产品包：%s", OrderPayFlow.this.contentId, productPackage);
                dismissLoading();
                notifySuccess(requestCode);
            }

            @Override
            public void onRequestCancel(int requestCode) {
                Logger.info("取消订购--内容：%s,产品包：%s", OrderPayFlow.this.contentId, productPackage);
                dismissLoading();
            }

            @Override
            public void onRequestFail(int requestCode, Response response) {
                Logger.info("订购失败--内容：%s,产品包：%s", OrderPayFlow.this.contentId, productPackage);
                dismissLoading();
                // The failure goes to whichever listener flowType selects.
                notifyFailure(response);
            }
        });

    }

    /**
     * This object is the RequestCallback given to the pay service and the pay-choice dialog, so
     * pay outcomes arrive in these overrides. The result must be a Response, or the cast throws
     * ClassCastException.
     */
    @Override
    public void onRequestSuccess(int requestCode, Object result) {
        notifyPaySuccess(requestCode, (Response) result);
    }

    /**
     * 支付成功<br/>
     * 支付成功之后直接通知上层<br/>
     *
     * @param object
     */

    public void notifyPaySuccess(int requestCode, Response object) {
        Logger.info("支付成功--内容：%s,产品包：%s", contentId, productPackage);
        dismissLoading();
        // The request code from the pay service is passed through to the listener unchanged.
        notifySuccess(requestCode);
    }

    @Override
    public void onRequestFail(int requestCode, Response response) {
        Logger.info("支付失败--内容：%s,产品包：%s", contentId, productPackage);
        dismissLoading();
        // Pay failures reach the listener chosen by flowType, or orderCaller when flowType is
        // unset.
        notifyFailure(response);
    }

    @Override
    public void onRequestCancel(int requestCode) {
        // A cancelled payment only closes the loader; no listener is told.
        dismissLoading();
        Logger.info("取消支付--内容：%s,产品包：%s", contentId, productPackage);
    }

    @Override
    public void onPreRequest(int requestCode) {
        // Even in normal state, the box appears only if confirmShown is also true.
        if (isNormalState()) {
            //只有正常状态下才显示弹出框
            showLoading(activity.getString(R.string.paying), activity);
            Logger.info("支付中--内容：%s,产品包：%s", contentId, productPackage);
        } else {
            Logger.info("支付中--不显示弹出框，内容：%s,产品包：%s", contentId, productPackage);
        }

    }

    /**
     * 显示加载框<br/>
     *
     * @param msg     要加载的文字
     * @param context ctx
     */
    private void showLoading(String msg, Context context) {

        // Both flags must be true. The dialog is created once with the first message and then
        // reused, so a later call with another msg shows the existing box unchanged until
        // dismissLoading drops it.
        if (isNormalState()) {
            if (isConfirmShown()) {
                if (loadingDialog == null) {
                    loadingDialog = LoadingDialog.create(context, "", msg);
                }
                loadingDialog.show();
            }
        }

    }

    /**
     * 隐藏加载框<br/>
     */
    private void hideLoading() {
        // Delegates to dismissLoading and does nothing else.
        dismissLoading();
    }

    /**
     * 消失加载框<br/>
     */
    private void dismissLoading() {
        // A box that exists but is not showing keeps its reference, so the next showLoading reuses
        // it with its old message.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Routes by flowType. "1" goes to flowListener with orderType and contentId, "3" goes to
     * orderListener, and "2" goes to payListener with the saved pay params. Only when flowType
     * matches none of these, as after clearState, does orderCaller hear success, with a null
     * result.
     */
    private void notifySuccess(int requestCode) {
        if ("1".equals(flowType)) {
            if (flowListener != null) {
                flowListener.onFlowComplete(requestCode, orderType, contentId);
            }
        } else if ("3".equals(flowType)) {
            if (orderListener != null) {
                orderListener.onSuccess(requestCode, contentId);
            }
        } else if ("2".equals(flowType)) {
            if (payListener != null) {
                payListener.onPayed(requestCode, contentId, payParamA, payParamB);
            }
        } else if (orderCaller != null) {
            orderCaller.onRequestSuccess(requestCode, null);
        }
    }

    /**
     * Uses the same routing as notifySuccess, but the orderCaller branch always reports request
     * code 3, whichever request failed.
     */
    private void notifyFailure(Response response) {
        if ("1".equals(flowType)) {
            if (flowListener != null) {
                flowListener.onFailure(response);
            }
        } else if ("3".equals(flowType)) {
            if (orderListener != null) {
                orderListener.onFailure(response);
            }
        } else if ("2".equals(flowType)) {
            if (payListener != null) {
                payListener.onFailure(response);
            }
        } else if (orderCaller != null) {
            orderCaller.onRequestFail(3, response);
        }
    }

    /**
     * There is no orderCaller branch, so with flowType unset the auth result is dropped.
     */
    private void notifyAuth(AuthBean bean) {
        if ("1".equals(flowType)) {
            if (flowListener != null) {
                flowListener.onAuthSuccess(bean);
            }
        } else if ("3".equals(flowType)) {
            if (orderListener != null) {
                orderListener.onAuthSuccess(bean);
            }
        } else if ("2".equals(flowType)) {
            if (payListener != null) {
                payListener.onAuthSuccess(bean);
            }
        }
    }

    /**
     * 产品订购
     *
     * @param product 指定产品
     */
    public void orderProduct(AuthBean.Product product) {
        // Uses the contentId the current flow stored. Results go to the shared orderCallback, so
        // an onAfterRequest from the check opens the pay-choice dialog.
        productOrderer = new PurchaseApiImpl();
        productOrderer.checkPurchase(contentId, product, orderCallback);
    }

    /**
     * 产品订购：需要支付时仍由本流程选择支付方式，其余结果及支付结果交给调用者<br/>
     *
     * @param activity 父容器
     * @param product  指定产品
     * @param callback 回调接口
     */
    public void orderProduct(FragmentActivity activity, AuthBean.Product product, final ResponseCallback<AuthBean.Product> callback) {
        // Setting orderCaller alone does not reroute notifySuccess or notifyFailure while a
        // flowType is still set.
        this.activity = activity;
        this.orderCaller = callback;
        productOrderer = new PurchaseApiImpl();
        // Only onAfterRequest goes to orderCallback, which opens the pay choice; every other event
        // goes straight to callback. callback must be non-null because it is called without a
        // check.
        productOrderer.checkPurchase(contentId, product, new ResponseCallback<AuthBean.Product>() {
            @Override
            public void onPreRequest(int requestCode) {
                callback.onPreRequest(requestCode);
            }

            @Override
            public void onAfterRequest(int requestCode, AuthBean.Product data) {
                // The later pay result is reported through notifySuccess and notifyFailure, which
                // reach orderCaller only when flowType is unset.
                orderCallback.onAfterRequest(requestCode, data);
            }

            @Override
            public void onRequestSuccess(int requestCode, AuthBean.Product data) {
                callback.onRequestSuccess(requestCode, data);
            }

            @Override
            public void onRequestFail(int requestCode, Response response) {
                callback.onRequestFail(requestCode, response);
            }

            @Override
            public void onRequestCancel(int requestCode) {
                callback.onRequestCancel(requestCode);
            }
        });
    }

    /**
     * 支持产品订购之后的回调<br/>
     */
    private ResponseCallback<AuthBean.Product> orderCallback = new ResponseCallback<AuthBean.Product>() {
        @Override
        public void onPreRequest(int requestCode) {
            Logger.info("准备订购--内容：%s,产品包：%s", contentId, productPackage);
            // activity is dereferenced here, so a flow or orderProduct with an activity must have
            // set it before any purchase request fires.
            showLoading(activity.getString(R.string.product_ording), activity);

        }

        @Override
        public void onAfterRequest(int requestCode, AuthBean.Product data) {
            // An onAfterRequest from the purchase check leads to the pay-choice dialog instead of
            // finishing the flow.
            showPayChoice(requestCode, data);
        }

        @Override
        public void onRequestCancel(int requestCode) {
            dismissLoading();
            Logger.info("取消订购--内容：%s,产品包：%s", contentId, productPackage);
        }

        @Override
        public void onRequestSuccess(int requestCode, AuthBean.Product data) {
            handleSuccess(requestCode, data);
        }

        /**
         * 订购成功的处理<br/>
         *
         * @param data
         */
        private void handleSuccess(int requestCode, AuthBean.Product data) {
            Logger.info("订购成功--内容：%s,产品包：%s", contentId, productPackage);
            dismissLoading();
            // requestCode is whatever the purchase service reported, and it is forwarded
            // unchanged.
            notifySuccess(requestCode);
        }

        @Override
        public void onRequestFail(int requestCode, Response response) {
            Logger.info("订购失败--内容：%s,产品包：%s", contentId, productPackage);
            dismissLoading();
            notifyFailure(response);
        }

        /**
         * 产品订购校验通过之后<br/>
         * 显示选择支付方式<br/>
         *
         * @param data
         */
        private void showPayChoice(int requestCode, final AuthBean.Product data) {
            // The purchase loader is closed before the choice dialog appears.
            dismissLoading();
            // This inner callback handles update checks and pay-method choices, and
            // OrderPayFlow.this is passed as a second callback to the dialog.
            payChoiceDialog = ThirdPartPayChoiceDialogFragment.newInstance(data, contentId, new ResponseCallback<BaseUpdateBean>() {

                @Override
                public void onRequestSuccess(int requestCode, BaseUpdateBean object) {
                    handleUpdateCheck(requestCode, object);
                }

                @Override
                public void onRequestFail(int requestCode, Response response) {
                    dismissLoading();
                    // Only flowListener hears this failure, whichever flowType is set.
                    if (flowListener != null) {
                        flowListener.onFailure(response);
                    }
                }

                @Override
                public void onPreRequest(int requestCode) {
                    // Only code 4 shows a loader; other codes start without one.
                    switch (requestCode) {
                        case 4:
                            Logger.info("开始检查更新：支付宝--内容：%s,产品包：%s", contentId, productPackage);
                            showLoading(activity.getString(R.string.check_alipay_update), activity);
                            break;
                        default:
                            break;
                    }

                }

                @Override
                public void onAfterRequest(int requestCode, BaseUpdateBean object) {
                    // The requestCode delivered here selects which pay path handlePayResult takes.
                    handlePayResult(requestCode, object);
                }

                @Override
                public void onRequestCancel(int requestCode) {
                    dismissLoading();
                    switch (requestCode) {
                        case 5:
                            Logger.info("取消检查更新：支付宝--内容：%s,产品包：%s", contentId, productPackage);
                            //取消检查更新
                            break;
                        default:
                            break;
                    }


                }

                /**
                 * 处理支付方式<br/>
                 * 支付宝和微信<br/>
                 *
                 * @param response 当前被选中的支付组件信息
                 */
                private void handlePayResult(int requestCode, BaseUpdateBean response) {
                    dismissLoading();
                    showLoading(activity.getString(R.string.paying), activity);

                    switch (requestCode) {
                        case 5:
                            Logger.info("开始第三方支付：支付宝--内容：%s,产品包：%s", contentId, productPackage);
                            // Code 5 creates an order with pay type 1, and OrderPayFlow.this
                            // receives its pre, success, fail and cancel events.
                            payer = new PayServiceImpl();
                            payer.createOrder(activity, 1, contentId, data, OrderPayFlow.this);
                            break;
                        case 78:
                            //如果是微信，要注册微信支付广播接收器
                            IntentFilter intentFilter = new IntentFilter();
                            // The receiver is registered before createOrder, so a result broadcast
                            // sent while the order is in progress is caught. The receiver
                            // unregisters itself after one broadcast, so each registration here is
                            // matched by one removal.
                            intentFilter.addAction("com.wxpay.broadcast");
                            ViewStateHelper.getInstance().getContext().registerReceiver(wxPayReceiver, intentFilter);
                            payer = new PayServiceImpl();
                            // Code 78 uses pay type 2, and its outcome is also read from the
                            // broadcast by wxPayReceiver.
                            payer.createOrder(activity, 2, contentId, data, OrderPayFlow.this);
                            break;
                        default:
                            break;
                    }
                }

                /**
                 * 处理版本检查结果<br/>
                 *
                 * @param response
                 */
                private void handleUpdateCheck(int requestCode, BaseUpdateBean response) {
                    hideLoading();
                    // Only code 4 builds the update dialog. The response's version is formatted
                    // into the string resource, so a version of "10.1" replaces the format's
                    // placeholder.
                    switch (requestCode) {
                        case 4:
                            updateDialog = new DialogFragment();
                            String newVersion = ViewStateHelper.getInstance().getContext().getString(R.string.check_alipay_update);
                            String version = response.getVersion();
                            newVersion = String.format(newVersion, version);
                            updateDialog.setTitle(activity.getString(R.string.upate_warning_title)).setMessage("" + newVersion).setButton(1, activity.getString(R.string
                                    .ok), new View
                                    .OnClickListener
                                    () {
                                @Override
                                public void onClick(View v) {
                                    //跳转支付宝下载
                                    Download download = new Download();
                                    // The download is built from the update response's package
                                    // name, version, URL and title, started as an APK, and given
                                    // the current normalState.
                                    download.setPackageName(response.getPackageName());
                                    download.setVersion(response.getVersion());
                                    download.setUrl(response.getUpdateUrl());
                                    download.setTitle(response.getTitle());
                                    download.setType(Download.DownloadType.APK);
                                    DownloadTaskManager.getInstance().startDownload(activity.getSupportFragmentManager(), download, true, isNormalState(),
                                            true);
                                }
                            }).setButton(2, activity.getString(R.string.cancel), new View
                                    .OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                            // The dialog stays in updateDialog even when it is not shown, and
                            // cancelAll dismisses it only if it was added.
                            if (isNormalState()) {
                                updateDialog.show(activity.getSupportFragmentManager(), "update");
                                Logger.info("检查更新成功,弹出对话框让用户选择更新：支付宝--内容：%s,产品包：%s", contentId, productPackage);
                            } else {
                                Logger.info("检查更新成功,状态不正确，不弹出对话框让用户选择更新：支付宝--内容：%s,产品包：%s", contentId, productPackage);

                            }
                            break;
                        default:
                            break;
                    }
                }

            }, OrderPayFlow.this);
            // In abnormal state the dialog is created and kept in payChoiceDialog but never shown,
            // so no method can be chosen.
            if (isNormalState()) {
                Logger.info("开始选择第三方支付--内容：%s,产品包：%s", contentId, productPackage);
                payChoiceDialog.show(activity.getSupportFragmentManager(), "pay");
            } else {
                Logger.info("取消选择第三方支付--内容：%s,产品包：%s", contentId, productPackage);
            }

        }
    };

    /**
     * 显示二次订购确认框<br/>
     */
    public void showSecondOrder(AuthBean bean, AuthBean.Product product) {
        // Opens dialog type 2, the only type that passes the selected product on to the dialog.
        showOrderDialog(bean, 2, product);
    }

    /**
     * 显示订购检查弹出框<br/>
     *
     * @param bean        鉴权返回的数据
     * @param orderType   订购类型
     * @param selectedPro 当前被选中的产品
     */
    private void showOrderDialog(AuthBean bean, int orderType, AuthBean.Product selectedPro) {
        // The dialog reports to orderCallback, and selectedPro is dropped unless orderType is 2.
        // This orderType parameter shadows the field of the same name.
        orderDialog = OrderDialogFragment.newInstance(bean, contentId, orderCallback, orderType, orderType == 2 ? selectedPro : null);
        if (isNormalState()) {
            Logger.info("选择订购--内容：%s,产品包：%s", contentId, productPackage);
            orderDialog.show(activity.getSupportFragmentManager(), "second order");
        } else {
            Logger.info("取消选择订购--内容：%s,产品包：%s", contentId, productPackage);
        }
    }

    /**
     * Listener for flowType "1". onAuthSuccess gets the bean when orderType 1 needs second
     * confirmation.
     */
    public static interface FlowListener {
        void onAuthSuccess(AuthBean authBean);

        //流程完全完成
        void onFlowComplete(int requestCode, int orderType, String contentId);

        //发生错误
        void onFailure(Response response);
    }

    /**
     * Listener for flowType "3". onSuccess is called with the stored contentId.
     */
    public static interface OrderListener {
        void onSuccess(int requestCode, String previewId);

        void onAuthSuccess(AuthBean authBean);

        void onFailure(Response response);
    }

    /**
     * Listener for flowType "2". onPayed echoes the payment parameters given to startPayment.
     */
    public static interface PayListener {
        void onPayed(int requestCode, String contentId, String payParamA, String payParamB);

        void onAuthSuccess(AuthBean authBean);

        void onFailure(Response response);
    }

    /**
     * Handles exactly one pay broadcast. wxErrCode 0 reports success with request code 78. Any
     * other value, or a missing extra (read as 1), builds a Response carrying the code and reports
     * failure.
     */
    private BroadcastReceiver wxPayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int errCode = intent.getIntExtra("wxErrCode", 1);
            switch (errCode) {
                case 0:
                    notifySuccess(78);
                    break;
                default:
                    Response response = new Response();
                    response.setCode(intent.getIntExtra("wxErrCode", 0));
                    notifyFailure(response);
                    break;
            }
            // Unregisters through the same ViewStateHelper context used for registration, ending
            // this one-shot listener.
            ViewStateHelper.getInstance().getContext().unregisterReceiver(wxPayReceiver);
        }
    };

}
