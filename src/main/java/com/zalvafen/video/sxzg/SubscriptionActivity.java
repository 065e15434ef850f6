/*
 * Shows the user's subscribed products and a second list of other products, and lets a tap on
 * either list subscribe or unsubscribe after a confirmation dialog. onCreate wires the views, then
 * initData with no bundle creates both adapters, attaches the click listeners and calls
 * requestData, which starts two requests that share one Bundle. Each successful request with a
 * non-empty list puts its list into that Bundle and calls initData again, which rebuilds both
 * lists from it, tags each bean's type, drops subscribed products from the second list and resizes
 * the views. The subscribe and unsubscribe callbacks then move beans between the two lists in
 * place and refresh both adapters.
 */
package com.zalvafen.video.sxzg;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.http.ResponseCallback;
import com.zalvafen.d.purchase.PurchaseApiImpl;
import com.zalvafen.video.sxzg.adapter.SubscriptionAdapter;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.beans.ResponseInfo;
import com.zalvafen.video.sxzg.beans.SubscriptionBean;
import com.zalvafen.video.sxzg.util.CollectionUtils;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.view.LoadingDialog;
import com.zalvafen.view.ToastHelper;

import java.util.ArrayList;

public class SubscriptionActivity extends BaseActivity {
    /**
     * Bundle keys under which the two request callbacks store their lists; initData reads the same
     * keys, so both sides must use these fields.
     */
    private final String subscribedKey = "subscribed";
    private final String recommendKey = "recommend";


    /**
     * Shared by requestData, subscribe and unsubscribe; each call replaces it with a new dialog,
     * and callbacks cancel whichever dialog the field holds when they run.
     */
    private LoadingDialog loadingDialog;

    private TextView titleBackButton;
    private TextView titleText;
    private TextView noDataText;
    private TextView recommendTitleText;

    private ListView subscribedList;
    private ListView recommendList;

    /**
     * Replaced by initData whenever a bundle arrives; the item click listeners read these fields
     * at click time, so a position indexes into whatever list is current.
     */
    private ArrayList<SubscriptionBean> subscribedBeans = null;
    private ArrayList<SubscriptionBean> recommendBeans = null;
    /**
     * Created only on the null-bundle path of initData; the bundle path calls setSubscriptions on
     * them, so it relies on that first call having run.
     */
    private SubscriptionAdapter subscribedAdapter = null;
    private SubscriptionAdapter recommendAdapter = null;

    /**
     * Holds this activity; the listeners cast it back to SubscriptionActivity to reach
     * onItemAction.
     */
    private Context context;

    /**
     * One requester serves the two list requests as well as the subscribe and unsubscribe calls.
     */
    private PurchaseApiImpl requester = new PurchaseApiImpl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscription_layout);
        context =this;
        initViews();
        // A null bundle selects the setup branch of initData, which ends by starting the network
        // requests.
        initData(null);
    }

    private void initViews() {
        titleBackButton = (TextView) findViewById(R.id.title_back_btn);
        titleText = (TextView) findViewById(R.id.ty_title_tv);
        titleText.setText(getResources().getString(R.string.title_subscription));
        noDataText = (TextView) findViewById(R.id.subscription_nodata);
        recommendTitleText = (TextView) findViewById(R.id.subscription_recommend_tv);
        subscribedList = (ListView) findViewById(R.id.my_subscription_list);
        recommendList = (ListView) findViewById(R.id.subscription_recommend_list);
        // The back button in the title bar closes the activity.
        titleBackButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // Item type: 0 = subscribed, 1 = recommended (not subscribed)
    private void initData(Bundle savedInstanceState) {
        // With a bundle, both lists are taken from it; this path runs from the request callbacks.
        // A key missing from the bundle yields null, which becomes an empty list, for example when
        // only the subscribed request has answered so far.
        if (savedInstanceState != null) {
            subscribedBeans = savedInstanceState.getParcelableArrayList(subscribedKey);
            recommendBeans = savedInstanceState.getParcelableArrayList(recommendKey);
            if (subscribedBeans != null) {
                for (SubscriptionBean bean : subscribedBeans) {
                    bean.setType(0);
                }
            } else {
                subscribedBeans = new ArrayList<SubscriptionBean>();
            }

            if (recommendBeans != null) {
                for (SubscriptionBean bean : recommendBeans) {
                    bean.setType(1);
                }
            } else {
                recommendBeans = new ArrayList<SubscriptionBean>();
            }

            // Walks the second list from the end so that removing index i does not shift entries
            // still to be checked; the inner break stops at the first match. Example: second list
            // [A,B,C] with subscribed [B] gives i=2 C kept, i=1 B removed, i=0 A kept, result
            // [A,C].
            for (int i = recommendBeans.size() - 1; i >= 0; i--) {
                for (SubscriptionBean bean : subscribedBeans) {
                    if (recommendBeans.get(i).getProductId().equals(bean.getProductId())) {
                        recommendBeans.remove(i);
                        break;
                    }
                }
            }

            // subscribe and unsubscribe later change these lists in place and only call
            // notifyDataSetChanged, so they depend on the adapters showing these same list
            // objects.
            subscribedAdapter.setSubscriptions(subscribedBeans);
            recommendAdapter.setSubscriptions(recommendBeans);

            // Each list's height is recomputed after its contents change; the same step follows
            // every move between lists.
            CommonUtils.adjustListViewHeight(subscribedList);
            CommonUtils.adjustListViewHeight(recommendList);

            updateEmptyViews();
        } else {
            // Runs only on the first call, so adapters and listeners are built once and both data
            // paths reuse them afterwards.
            subscribedAdapter = new SubscriptionAdapter(SubscriptionActivity.this);
            recommendAdapter = new SubscriptionAdapter(SubscriptionActivity.this);

            subscribedList.setAdapter(subscribedAdapter);
            recommendList.setAdapter(recommendAdapter);

            subscribedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The bean's own type decides the action, 0 for unsubscribe and 1 for
                    // subscribe, as set by initData or by the move callbacks.
                    SubscriptionBean bean = subscribedBeans.get(position);

                    ((SubscriptionActivity) context).onItemAction(bean.getType(), bean);
                }
            });

            recommendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    SubscriptionBean bean = recommendBeans.get(position);

                    ((SubscriptionActivity) context).onItemAction(bean.getType(), bean);
                }
            });
            requestData();
        }
    }

    public void requestData() {
        // One dialog covers both requests, and each callback cancels it when it runs.
        loadingDialog = LoadingDialog.create(context, "",getResources().getString(
                R.string.loading_data) ,true);
        loadingDialog.show();
        // Shared by both callbacks, so the second successful response rebuilds both lists with the
        // first one's data still in the bundle. Example: subscribed answers first with [A], so
        // initData shows [A] and an empty second list; history then answers with [A,B], and
        // initData shows [A] and [B].
        final Bundle bundle = new Bundle();
        requester.getSubscriptions(new ResponseCallback() {

            public void handleSuccess(int reqCode,
                                      ResponseInfo<ArrayList<SubscriptionBean>> respInfo) {
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }
                // An empty or missing list leaves the bundle and both lists unchanged; only the
                // dialog is closed.
                if (respInfo != null && !CollectionUtils.isEmpty(respInfo.getInfo())) {
                    bundle.putParcelableArrayList(subscribedKey, respInfo.getInfo());
                    initData(bundle);

                }
            }

            public void handleFailure(int reqCode, Response failureResp) {
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }
                // Builds a ResponseInfo from the failure's code and message and stores whatever
                // its getInfo returns under the key; this path shows nothing to the user and does
                // not call initData.
                if (failureResp != null) {
                    ResponseInfo<ArrayList<SubscriptionBean>> respInfo=new  ResponseInfo<ArrayList<SubscriptionBean>>();
                    respInfo.setCode(failureResp.getCode());
                    respInfo.setMsg(failureResp.getMsg());
                    bundle.putParcelableArrayList(subscribedKey, respInfo.getInfo());
                }

            }

            @Override
            public void onRequestFail(int arg0, Response arg1) {
                handleFailure(arg0, arg1);
            }

            @Override
            public void onRequestSuccess(int arg0, Object arg1) {
                // Unchecked cast, since the callback delivers the response as a plain Object.
                handleSuccess(arg0, (ResponseInfo<ArrayList<SubscriptionBean>>) arg1);
            }

        });
        // Starts right after the first request without waiting for it, so the two callbacks may
        // arrive in either order.
        requester.getSubscriptionHistory(new ResponseCallback() {

            public void handleSuccess(int reqCode,
                                      ResponseInfo<ArrayList<SubscriptionBean>> respInfo) {
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }
                if (respInfo != null && !CollectionUtils.isEmpty(respInfo.getInfo())) {
                    bundle.putParcelableArrayList(recommendKey, respInfo.getInfo());
                    initData(bundle);

                }
            }

            public void handleFailure(int reqCode, Response failureResp) {
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }
                if (failureResp != null) {
                    ResponseInfo<ArrayList<SubscriptionBean>> respInfo=new  ResponseInfo<ArrayList<SubscriptionBean>>();
                    respInfo.setCode(failureResp.getCode());
                    respInfo.setMsg(failureResp.getMsg());
                    bundle.putParcelableArrayList(recommendKey, respInfo.getInfo());
                }

            }

            @Override
            public void onRequestFail(int arg0, Response arg1) {
                handleFailure(arg0, arg1);

            }

            @Override
            public void onRequestSuccess(int arg0, Object arg1) {
                handleSuccess(arg0, (ResponseInfo<ArrayList<SubscriptionBean>>) arg1);

            }

        });
    }

    /**
     * An empty subscribed list shows the no-data text; an empty second list hides that list's
     * title.
     */
    private void updateEmptyViews() {
        if (subscribedBeans == null || subscribedBeans.size() == 0) {
            noDataText.setVisibility(View.VISIBLE);
        } else {
            noDataText.setVisibility(View.GONE);
        }

        if (recommendBeans == null || recommendBeans.size() == 0) {
            recommendTitleText.setVisibility(View.GONE);
        } else {
            recommendTitleText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * subscribed is the item's type: 1 offers subscribing, 0 offers unsubscribing, and any other
     * value does nothing.
     */
    public void onItemAction(int subscribed, final SubscriptionBean bean) {
        if (1 == subscribed) {
            boolean hasBought = false;
            String goodsID = bean.getProductId();
            // Checks the subscribed list by product id; the loop keeps going after a match, which
            // does not change the result.
            for (int i = 0; i < subscribedBeans.size(); i++) {
                if (goodsID.equals(subscribedBeans.get(i).getProductId())) {
                    hasBought = true;
                }
            }
            // A product already in the subscribed list gets a notice dialog with no listener
            // instead of the confirm dialog.
            if (hasBought) {
                final ToastHelper toastHelper = new ToastHelper(this);

                toastHelper.show("订阅提醒", "您已经订阅过: " + bean.getProductName() + "\n不需要重复订购！",
                        "确定", null, true);

            } else {
                new ToastHelper(context).show("提示", "确定订阅："+bean.getProductName()+"?", "确定", new ToastHelper.ButtonClickListener() {
                    @Override
                    public void btnLeftClickListener(View view) {
                        // Only the left button sends the request; the other buttons run empty
                        // handlers.
                        subscribe(bean);
                    }

                    @Override
                    public void btnRightClickListener(View view) {

                    }

                    @Override
                    public void btnNeutralClickListener(View view) {

                    }

                    @Override
                    public void btnCloseClickListener(View view) {

                    }

                }, true);
            }
        } else if (subscribed == 0) {
            new ToastHelper(context).show("提示", "确定取消订阅："+bean.getProductName()+"?", context.getString(R.string.ok), new ToastHelper.ButtonClickListener() {
                @Override
                public void btnLeftClickListener(View view) {
                    unsubscribe(bean);
                }

                @Override
                public void btnRightClickListener(View view) {

                }

                @Override
                public void btnNeutralClickListener(View view) {

                }

                @Override
                public void btnCloseClickListener(View view) {

                }

            }, true);
        }
    }

    /**
     * 订购
     */
    public void subscribe(final SubscriptionBean b) {
        loadingDialog = LoadingDialog.create(context, "正在为您订阅，请稍后...");
        loadingDialog.show();

        // The request takes only the product id; the callback refers back to b for its name and
        // id.
        requester.cancelOrder(b.getProductId(),
                new ResponseCallback() {
                    @Override
                    public void onRequestSuccess(int arg0, Object arg1) {
                        handleSuccess(arg0, (Response) arg1);
                    }

                    private void handleSuccess(int arg0, Response response) {
                        if (loadingDialog != null) {
                            loadingDialog.cancel();
                        }
                        // msg stays empty when the response is null, and the toast is still shown
                        // with it; unsubscribe behaves the same way.
                        String msg = "";
                        if (response != null) {
                            msg = "您已成功订阅：" + b.getProductName();
                            // Moves every bean with b's id from the second list to the end of the
                            // subscribed list, marking it type 0; going backward keeps indexes
                            // valid after remove. Example: second list [A,B] and b=B: at i=1 B
                            // moves, subscribed gains B, and the second list becomes [A].
                            for (int i = recommendBeans.size() - 1; i >= 0; i--) {
                                if (b.getProductId().equals(recommendBeans.get(i).getProductId())) {
                                    recommendBeans.get(i).setType(0);
                                    subscribedBeans.add(recommendBeans.get(i));
                                    recommendBeans.remove(i);
                                }
                            }
                            // Only notification is needed here because the lists were changed in
                            // place above.
                            subscribedAdapter.notifyDataSetChanged();
                            recommendAdapter.notifyDataSetChanged();

                            CommonUtils.adjustListViewHeight(subscribedList);
                            CommonUtils.adjustListViewHeight(recommendList);

                            updateEmptyViews();
                        }

                        new ToastHelper(context).show(msg, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onRequestFail(int arg0, Response arg1) {
                        if (loadingDialog != null) {
                            loadingDialog.cancel();
                        }

                        // On failure the toast shows the code and message joined by a colon; a
                        // null failure only closes the dialog.
                        if (arg1 != null) {
                            new ToastHelper(context).show(arg1.getCode() + ":" + arg1.getMsg(), Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * 取消订阅
     */
    private void unsubscribe(final SubscriptionBean b) {
        // Follows the same steps as subscribe, with the roles of the two lists swapped.
        loadingDialog = LoadingDialog.create(context, "", context.getString(R.string.unsubscription_loading), true);
        loadingDialog.show();

        requester.refundOrder(b.getProductId(), new ResponseCallback() {
            @Override
            public void onRequestSuccess(int arg0, Object arg1) {
                handleSuccess(arg0, (Response) arg1);
            }

            @Override
            public void onRequestFail(int arg0, Response arg1) {
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }

                if (arg1 != null) {
                    new ToastHelper(context).show(arg1.getCode() + ":" + arg1.getMsg(), Toast.LENGTH_SHORT);
                }
            }

            private void handleSuccess(int arg0, Response response) {
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }
                String msg = "";
                if (response != null) {
                    msg = "您已成功取消订阅: " + b.getProductName();
                    // Moves matching beans from the subscribed list to the end of the second list,
                    // marked type 1, scanning backward for the same index reason as in subscribe.
                    for (int i = subscribedBeans.size() - 1; i >= 0; i--) {
                        if (b.getProductId().equals(subscribedBeans.get(i).getProductId())) {
                            subscribedBeans.get(i).setType(1);
                            recommendBeans.add(subscribedBeans.get(i));
                            subscribedBeans.remove(i);
                        }
                    }
                    subscribedAdapter.notifyDataSetChanged();
                    recommendAdapter.notifyDataSetChanged();

                    CommonUtils.adjustListViewHeight(subscribedList);
                    CommonUtils.adjustListViewHeight(recommendList);

                    updateEmptyViews();
                }

                new ToastHelper(context).show(msg, Toast.LENGTH_SHORT);
            }
        });
    }
}
