/*
 * Runs one payment at a time against a remote IAlixPay service. payAsync binds to the service in
 * the com.alipay.android.app package and starts a worker thread. run waits until
 * onServiceConnected has stored the binder, calls Pay, parses the returned string into a map and
 * posts a coded message to the handler. The handler turns that code into onRequestSuccess,
 * onRequestFail or onRequestCancel on the caller's ResponseCallback. The busy flag, service and
 * lock are shared by the caller, the binding callbacks and the worker, and the worker's finally
 * block unbinds, clears service and releases busy, so every call binds afresh.
 */
package com.zalvafen.pay.alipay;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.alipay.android.app.IAlixPay;
import com.alipay.android.app.IRemoteServiceCallback;
import com.zalvafen.http.ResponseCallback;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.util.Logger;
import com.zalvafen.video.sxzg.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * [支付宝工具类]
 */
public class AlipayTask extends Thread {
    
    private Context context;
    private IAlixPay service;
    private String orderInfo;
    /**
     * Set by payAsync and cleared only in run's finally block, so a second payAsync is refused
     * until the previous payment has finished and unbound.
     */
    private boolean busy;
    /**
     * Monitor the worker waits on until onServiceConnected stores the binder and calls notify.
     */
    private Object lock = new Object();
    private ResponseCallback<Response> callback;
    
    /**
     * 异步调用支付宝
     * @param context
     * @param orderInfo 订单信息（支付交易定单数据串行化）
     * @param callback
     */
    public boolean payAsync(Context context, String orderInfo, ResponseCallback<Response> callback) {
        // Returns false without binding when a payment is in progress or the order string is
        // blank, and the callback is never called in that case.
        if (busy || StringUtils.isBlank(orderInfo)) {
            return false;
        }
        busy = true;
        this.orderInfo = orderInfo;
        this.callback = callback;
        this.context = context;
        // service is cleared at the end of every run, so in practice this binds on each call. If
        // bindService reports failure, busy is released so a later call can try again.
        if (service == null) {
            // 支付宝的服务在支付宝应用（com.alipay.android.app）中，服务Intent须指明应用
            if (!this.context.bindService(new Intent(IAlixPay.class.getName()).setPackage("com.alipay.android.app"), connection,
                    Context.BIND_AUTO_CREATE)) {
                busy = false;
                return false;
            }
        }
        // The worker starts right after the bind is requested, so it may reach run before the
        // connection arrives. run handles that by waiting on lock.
        new Thread(this).start();
        return true;
    }

    @Override
    public void run() {
        try {
            // Checking service inside the same monitor that onServiceConnected holds means a
            // connection that arrives before the wait is seen here, instead of its notify being
            // lost.
            synchronized (lock) {
                if (service == null) {
                    lock.wait();
                }
            }
            // Registering lets the remote service ask this process to start activities through
            // remoteCallback.startActivity while Pay is blocking.
            service.registerCallback(remoteCallback);
            // 调用支付接口，获取支付结果
            String res = service.Pay(orderInfo);
            // 解析结果
            Map<String, String> map = parseResult(res);
            String status = null;
            String success = null;
            if (map != null && map.size() > 0) {
                status = map.get("resultStatus");
                success = map.get("success");
            }
            Message msg = handler.obtainMessage();
            // Status 9000 with success "true" becomes code 1, status 6001 becomes code 3, and
            // anything else becomes code 2. That includes an empty map, where both values stay
            // null. Example: resultStatus 6001 with success false ends in onRequestCancel.
            if (String.valueOf(9000).equalsIgnoreCase(status) && "true".equalsIgnoreCase(success)) {
                msg.what = 1;
            } else if (String.valueOf(6001).equalsIgnoreCase(status)) {
                msg.what = 3;
            } else {
                msg.what = 2;
            }
            msg.obj = map;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("com.zalvafen.biz.pay.alipay.AlipayPayer", e, e.getMessage());
            // Exceptions from the remote calls or parsing are reported as a failure with status
            // 4000 and the exception's message.
            notifyError(e.getMessage());
        } finally {
            try {
                service.unregisterCallback(remoteCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
                Logger.error("com.zalvafen.biz.pay.alipay.AlipayPayer", e, e.getMessage());
                notifyError(e.getMessage());
            }
            // Cleanup always runs, so the connection is released and busy is reset even when Pay
            // throws.
            context.unbindService(connection);
            service = null;
            busy = false;
        }
    }
    
    /**
     * Builds the same keys that parseResult produces, plus a message entry, so the handler's
     * failure branch reads it unchanged.
     */
    private void notifyError(String message) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("resultStatus", String.valueOf(4000));
        map.put("success", "false");
        map.put("message", message);
        Message msg = handler.obtainMessage();
        msg.what = 2;
        msg.obj = map;
        handler.sendMessage(msg);
    }
    
    /**
     * Created with the no-argument constructor, so it is tied to the Looper of the thread that
     * constructs this AlipayTask. All callbacks are delivered on that thread, not on the worker.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Map<String, String> map = (Map<String, String>) msg.obj;
            switch (msg.what) {
                case 1:
                    // 支付成功
                    if (callback != null) {
                        Response response = new Response();
                        try {
                            // parseInt throws NumberFormatException when resultStatus is missing
                            // or not numeric. The code is then left unset, but the callback still
                            // fires.
                            response.setCode(Integer.parseInt(map.get("resultStatus")));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            Logger.error("com.zalvafen.biz.pay.alipay.AlipayPayer", e, e.getMessage());
                        }
                        // parseResult never stores a message entry, so the message is null here.
                        // Only maps from notifyError carry one.
                        response.setMsg(map.get("message"));
                        callback.onRequestSuccess(3, response);
                    }
                    break;
                case 2:
                    // 支付失败
                    if (callback != null) {
                        Response response = new Response();
                        try {
                            // An error map from notifyError always yields 4000 here.
                            response.setCode(Integer.parseInt(map.get("resultStatus")));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            Logger.error("com.zalvafen.biz.pay.alipay.AlipayPayer", e, e.getMessage());
                        }
                        response.setMsg(map.get("message"));
                        callback.onRequestFail(3, response);
                    }
                    break;
                case 3:
                    if (callback != null) {
                        // Cancellation passes no Response, only the request code 3 that all three
                        // callbacks use.
                        callback.onRequestCancel(3);
                    }
                    break;
                default:
                    break;
            }
        };
    };
    
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            synchronized (lock) {
                // Stores the proxy and wakes the worker. Holding lock here pairs with the check in
                // run.
                AlipayTask.this.service = IAlixPay.Stub.asInterface(service);
                lock.notify();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            AlipayTask.this.service = null;
        }
    };
    
    private IRemoteServiceCallback remoteCallback = new IRemoteServiceCallback.Stub() {
        @Override
        public boolean isHideLoadingScreen() throws RemoteException {
            return false;
        }
        
        // The payment result is taken from Pay's return value in run, so this end notification
        // does nothing.
        @Override
        public void payEnd(boolean success, String result) throws RemoteException {
            
        }
        
        @Override
        public void startActivity(String pkg, String cls, int iFlag, Bundle extras) throws RemoteException {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            if (extras == null) {
                extras = new Bundle();
            }
            // The remote side's iFlag reaches the started activity under the "CallingPid" key. A
            // null bundle is replaced first so the flag is always added.
            extras.putInt("CallingPid", iFlag);
            intent.putExtras(extras);
            intent.setClassName(pkg, cls);
            context.startActivity(intent);
        }
    };
    
    /**
     * Splits the result on ';' and keeps only resultStatus and success. A blank result, or one
     * with no ';', gives an empty map, which run treats as failure. Example:
     * resultStatus={6001};memo={x};result={success="false"} yields resultStatus 6001, the text
     * between "resultStatus={" and the last '}'. It also yields success false, the text after
     * success=" up to the next quote.
     */
    private Map<String, String> parseResult(String result) {
        Map<String, String> map = new HashMap<String, String>();
        if (StringUtils.isBlank(result) || result.indexOf(";") == -1) {
            return map;
        }
        String[] list = result.split(";");
        String str = null;
        for (String item : list) {
            if (StringUtils.isBlank(item)) {
                continue;
            }
            // resultStatus is tested first, so an item containing both names is parsed only as
            // resultStatus.
            if (item.indexOf("resultStatus") != -1) {
                str = "resultStatus={";
                map.put("resultStatus", item.substring(item.indexOf(str) + (new String(str)).length(), item.lastIndexOf("}")));
            } else if (item.indexOf("success") != -1) {
                str = "success=\"";
                int start = item.indexOf(str) + (new String(str)).length();
                item = item.substring(start);
                map.put("success", item.substring(0, item.indexOf("\"")));
            }
        }
        return map;
    }
}
