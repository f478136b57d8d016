/*
 * Drives one payment attempt that starts from a channel-picker popup. show3 opens the popup, and
 * each click callback for Alipay, Huawei or WeChat first checks the network and, where needed, the
 * payment app, then shows a blocking progress dialog and subscribes to the order query of that
 * channel's PayRequest. The observer turns each received order into either an "already subscribed"
 * toast or a purchase or pay call, and that call's result returns through onPayResult. Successful
 * results go on to requestOrder for delivery, and DeliveryResultListener finally hands the result
 * to the caller's callback. The progress dialog field is shared by the click handlers, the
 * observer, onPayResult and the delivery listener.
 */
package com.lordavia.opensdk.core.pay;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lordavia.analyze.AnalyzeDispatcher;
import com.lordavia.opensdk.core.R;
import com.lordavia.opensdk.core.pay.dto.PayOrder;
import com.lordavia.opensdk.core.pay.dto.PayResult;
import com.lordavia.opensdk.core.pay.ui.PayChannelPopup;
import com.lordavia.opensdk.core.pay.ui.PayProgressDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class PayHandler implements PayChannelPopup.PayChoiceListener{
    private static final String TAG = "LordaviaPayDesk";
    final Activity activity;
    final PayManagerImpl.PayResultCallback callback;
    /**
     * Product identifier string passed to every order query and recorded in the analytics for
     * successful pay results; only the constructor sets it.
     */
    private String goodString;
    private final PayManagerImpl payManager;
    private final String clientId;
    private final PayManager.PayType payType;
    /**
     * Created lazily on the UI thread by showProgress and reused for later attempts; it is null
     * before the first click that reaches showProgress, which is why onPayResult checks for null.
     */
    PayProgressDialog progressDialog;

    public PayHandler(Activity activity, PayManagerImpl.PayResultCallback callback,
                      String goodString, String clientId, PayManager.PayType payType) {
        this.activity = activity;
        this.callback = callback;
        this.goodString = goodString;
        // Cast to PayManagerImpl so that methods such as getPayModeHolder and getPayMode are
        // reachable.
        this.payManager = (PayManagerImpl) PayManagerImpl.getInstance();
        this.clientId = clientId;
        this.payType = payType;
    }
    /**
     * A new observer is built for each click, so the channel used for tracking and payment is
     * fixed for the orders of that one query.
     */
    private Observer<? super PayOrder> createObserver(final PayRequest.PayChannel channel) {
        return new Observer<PayOrder>() {

            @Override
            public void onSubscribe(Disposable disposable) {
                Log.d(TAG, "onSelectWeixin onSubscribe.");
            }
            @Override
            public void onNext(PayOrder order) {
                // A StatusOrder whose status is exactly "signed" ends the flow with a toast and no
                // payment; calling equals on the literal keeps a null status from throwing.
                if (order instanceof PayOrder.StatusOrder && "signed".equals(((PayOrder.StatusOrder) order).getStatus())) {
                    Toast.makeText(activity, R.string.has_subscribe_order, Toast.LENGTH_LONG).show();
                } else {
                    // Client orders carry this handler's clientId into the purchase or pay call.
                    if (order instanceof PayOrder.ClientOrder) {
                        ((PayOrder.ClientOrder) order).setClientId(clientId);
                    }
                    handleOrder(channel, order);
                }
            }

            @Override
            public void onComplete() {
                Log.d(TAG, "onSelectWeixin onComplete.");
                // Closes the dialog from showProgress when the query stream ends, whether or not
                // an order arrived.
                progressDialog.dismiss();
            }
            @Override
            public void onError(Throwable throwable) {
                Log.d(TAG, "onSelectWeixin Throwable.", throwable);
                progressDialog.dismiss();
                // Only a generic toast is shown here; the caller's callback is not invoked on a
                // query error.
                Toast.makeText(activity, R.string.order_error, Toast.LENGTH_LONG).show();
            }
        };
    }

    /**
     * Binds the channel and order id so that the payment call's single-argument callback can be
     * routed back into onPayResult.
     */
    private PayManagerImpl.PayResultCallback createResultCallback(final PayRequest.PayChannel channel, final String orderId) {
        return result -> onPayResult(channel, orderId, result);
    }
    /**
     * Failed results are tracked with their code as the reason, and the caller is told at once
     * when the order id is empty or the code is CODE_1002. Successful results are tracked with
     * goodString and passed with the order id to requestOrder, whose DeliveryResultListener
     * reports to the caller later.
     */
    private void onPayResult(final PayRequest.PayChannel channel, final String orderId, PayResult result) {
        if (result.getStatus() == PayResult.PayResultStatus.FAILED) {
            AnalyzeDispatcher.getInstance().trackEventMap("pay_result",
                    new String[]{"order_mode", channel.name()},
                    new String[]{"result", result.getStatus().name()},
                    new String[]{"reason", String.valueOf(result.getCode())}
            );
            // TextUtils.isEmpty treats both null and "" as a missing order id.
            if (TextUtils.isEmpty(orderId)) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                callback.onResult(result);
                return;
            } else if (result.getCode() == PayResult.CODE_1002) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                callback.onResult(result);
                return;
            }
        } else {
            AnalyzeDispatcher.getInstance().trackEventMap("pay_result",
                    new String[]{"order_mode", channel.name()},
                    new String[]{"result", result.getStatus().name()},
                    new String[]{"goodString", goodString}
            );
            ((PayManagerImpl) PayManagerImpl.getInstance()).requestOrder(channel, orderId, result, payType, new DeliveryResultListener(this, channel));
        }
    }

    /**
     * A PURCHASE type calls purchase and is tracked with order_type "pay"; every other type calls
     * pay and is tracked as "subscribe". Both calls get a result callback bound to this channel
     * and to this order's id.
     */
    private void handleOrder(final PayRequest.PayChannel channel, PayOrder order) {
        if (payType == PayManager.PayType.PURCHASE) {
            AnalyzeDispatcher.getInstance().trackEventMap("vip_order_result",
                    new String[]{"order_mode", channel.name()},
                    new String[]{"order_type", "pay" });
            PayManagerImpl.getInstance().purchase(channel, order, createResultCallback(channel, order.getOrderId()));
        } else {
            AnalyzeDispatcher.getInstance().trackEventMap("vip_order_result",
                    new String[]{"order_mode", channel.name()},
                    new String[]{"order_type", "subscribe" });
            PayManagerImpl.getInstance().pay(channel, order, createResultCallback(channel, order.getOrderId()));
        }
    }

    /**
     * Posted to the UI thread because dialogs must be shown there; the dialog cannot be cancelled
     * by the user while an order is being handled.
     */
    private void showProgress() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog == null) {
                    progressDialog = new PayProgressDialog(activity);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setCancelable(false);
                }
                progressDialog.show();
            }
        });
    }

    @Override
    public void onAliPayClick() {
        AnalyzeDispatcher.getInstance().trackStringEvent("vip_order", "order_mode", "ALI_PAY");
        // The click is tracked before this check, so attempts stopped for lack of network are
        // still counted.
        if (!PayManagerImpl.ensureNetwork(activity)) {
            return;
        }
        // Checked before showProgress, so a missing Alipay app produces only a toast and no
        // dialog.
        if (AlipayUtils.isAlipayMissing(activity)) {
            Toast.makeText(activity, R.string.alipay_no, Toast.LENGTH_SHORT).show();
            return;
        }
        showProgress();
        PayRequest wxPay = payManager.getPayModeHolder(PayRequest.PayChannel.ALI_PAY);
        wxPay.getListener().queryPurchaseOrder(goodString, wxPay.getMode(), payType)
                .subscribe(createObserver(PayRequest.PayChannel.ALI_PAY));
    }

    @Override
    public void onHuaweiPayClick() {
        AnalyzeDispatcher.getInstance().trackStringEvent("vip_order", "order_mode", "HUAWEI_PAY");
        if (!PayManagerImpl.ensureNetwork(activity)) {
            return;
        }
        // Unlike Alipay and WeChat, no app-presence check runs before the Huawei order query.
        showProgress();
        PayRequest pRequest = payManager.getPayModeHolder(PayRequest.PayChannel.HUAWEI_PAY);
        pRequest.getListener().queryPurchaseOrder(goodString, pRequest.getMode(), payType)
                .subscribe(createObserver(PayRequest.PayChannel.HUAWEI_PAY));
    }

    @Override
    public void onWechatPayClick() {
        AnalyzeDispatcher.getInstance().trackStringEvent("vip_order", "order_mode", "WECHAT_PAY");
        if (!PayManagerImpl.ensureNetwork(activity)) {
            return;
        }
        // Assumes the mode registered for WECHAT_PAY is a WechatPayMode; any other type would
        // throw ClassCastException here.
        if (((WechatPayMode) payManager.getPayMode(PayRequest.PayChannel.WECHAT_PAY)).isWXAppInstalled()) {
            showProgress();
            PayRequest wxPay = payManager.getPayModeHolder(PayRequest.PayChannel.WECHAT_PAY);
            wxPay.getListener().queryPurchaseOrder(goodString, wxPay.getMode(), payType)
                    .subscribe(createObserver(PayRequest.PayChannel.WECHAT_PAY));
        } else {
            Toast.makeText(activity, R.string.no_wx, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Skips the popup when the activity is already destroyed, because no window can be attached to
     * it.
     */
    void show3() {
        if (activity.isDestroyed()) {
            return;
        }
        PayChannelPopup popup = new PayChannelPopup(activity, payManager, this, payType);
        popup.show();
    }


    /**
     * Receives the outcome of requestOrder after a successful payment, tracks it as
     * vip_delivery_result and forwards it unchanged to the caller's callback. The class is static
     * and reaches the handler's state through the explicit reference.
     */
    static class DeliveryResultListener implements PayManagerImpl.PayResultCallback {

        final PayHandler payHandler;
        final PayRequest.PayChannel channel;

        DeliveryResultListener(PayHandler payHandler, PayRequest.PayChannel channel) {
            this.payHandler = payHandler;
            this.channel = channel;
        }

        @Override
        public void onResult(PayResult result) {
            AnalyzeDispatcher.getInstance().trackEventMap("vip_delivery_result",
                    new String[]{"order_mode", channel.name()},
                    new String[]{"result", result.getStatus().name()}
            );
            // The dialog is dismissed here only when the activity is finishing and the dialog is
            // still showing.
            if (payHandler.activity.isFinishing()) {
                if (payHandler.progressDialog != null && payHandler.progressDialog.isShowing()) {
                    payHandler.progressDialog.dismiss();
                }
            }
            payHandler.callback.onResult(result);
        }
    }
}
