/*
 * Singleton that routes payment calls to the PayRequest registered for each channel and restores
 * unfinished orders for the HUAWEI_PAY channel. init must come first, because the stored context
 * backs the network check, the toasts and the SharedPreferences flag. pay, purchase and
 * initPayMode check that the channel has a processor and that the network is up, then delegate to
 * that processor. fixUnfinishedOrders asks the HUAWEI_PAY provider for pending purchases and
 * passes each one to consumeRestoredPurchase, which sends it to the OrderApi listener through
 * requestOrder. RestoreResultCallback counts the answers in fields kept on the singleton and
 * reports one result.
 */
package com.lordavia.opensdk.core.pay;

import static com.lordavia.opensdk.core.pay.dto.PayResult.PayResultStatus.FAILED;
import static com.lordavia.opensdk.core.pay.dto.PayResult.PayResultStatus.SUCCESS;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.lordavia.opensdk.core.R;
import com.lordavia.opensdk.core.pay.dto.PayContext;
import com.lordavia.opensdk.core.pay.dto.PayOrder;
import com.lordavia.opensdk.core.pay.dto.PayResult;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付请求发起对象
 */
public class PayManagerImpl implements PayManager {

    /**
     * Key for the order-check flag in the LORDAVIA_PAY_DEFAULT preferences.
     */
    private static final String orderCheckKey = "KEY_NEED_CHECK_ORDER";
    private static final String logTag = "LordaviaPay";
    /**
     * Created lazily by getInstance and also returned by registerPayMode, so calls can be chained.
     */
    private static PayManager instance;
    private Context context;
    private SharedPreferences prefs;

    /**
     * 注册的第三方支付平台
     */
    final Map<PayRequest.PayChannel, PayRequest> payModes = new HashMap<>();

    /**
     * Shared restore state: the number of restore answers received and the latest SUCCESS among
     * them. fixUnfinishedOrders resets both before each run.
     */
    int restoreCount = 0;
    PayResult lastSuccessResult = null;

    /**
     * Private, so getInstance is the only way to get a manager.
     */
    private PayManagerImpl() {
    }

    /**
     * Returns false when the connectivity service or the active network info is null; a network
     * that is still connecting counts as available.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Synchronized, so concurrent first calls create a single instance.
     */
    public synchronized static PayManager getInstance() {
        if (instance == null) {
            instance = new PayManagerImpl();
        }
        return instance;
    }

    @Override
    public PayManager registerPayMode(PayRequest request) {
        // One request per channel: registering the same channel again replaces the earlier
        // request.
        payModes.put(request.getChannel(), request);
        return instance;
    }

    /**
     * Expects the channel to be registered, since the map lookup result is dereferenced directly.
     */
    public PayMode getPayMode(PayRequest.PayChannel channel) {
        return payModes.get(channel).getProcessor();
    }

    public PayRequest getPayModeHolder(PayRequest.PayChannel channel) {
        return payModes.get(channel);
    }

    @Override
    public void init(Context context) {
        this.context = context;
        // prefs exists only after init; setNeedCheckOrder and isNeedCheckOrder depend on it.
        prefs = context.getSharedPreferences("LORDAVIA_PAY_DEFAULT", Activity.MODE_PRIVATE);
    }

    @Override
    public void onWechatIntent(Intent intent) {
        // Only the WECHAT_PAY processor receives the intent, cast to WechatPayMode; with no
        // registered request or processor the intent is ignored.
        if (payModes.get(PayRequest.PayChannel.WECHAT_PAY) != null
                &&
                payModes.get(PayRequest.PayChannel.WECHAT_PAY).getProcessor() != null
        ) {
            ((WechatPayMode) payModes.get(PayRequest.PayChannel.WECHAT_PAY).getProcessor()).handleWechatIntent(intent);
        }
    }

    @Override
    public boolean hasPayMode(PayRequest.PayChannel channel) {
        return payModes.get(channel) != null;
    }


    @Override
    public void initPayMode(PayRequest.PayChannel channel) {
        // Same guard as pay and purchase: a missing request or processor shows the
        // not_init_paymode toast and nothing else happens.
        if (payModes.get(channel) != null
                &&
                payModes.get(channel).getProcessor() != null
        ) {
            if (!ensureNetwork(context)) {
                return;
            }
            // Clears the processor's pay token.
            payModes.get(channel).getProcessor().setPayToken(null);
        } else {
            Toast.makeText(context, R.string.not_init_paymode, Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public boolean hasPurchased(PayType payType) {
        // Returns true at the first registered request whose checkAvailable accepts payType; with
        // no registered modes the result is false.
        for (PayRequest value : payModes.values()) {
            if (value.checkAvailable(payType)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void purchase(PayRequest.PayChannel channel, PayOrder params, PayResultCallback callback) {
        if (payModes.get(channel) != null
                &&
                payModes.get(channel).getProcessor() != null
        ) {
            // When offline, ensureNetwork has already shown a toast and the callback is never
            // invoked.
            if (!ensureNetwork(context)) {
                return;
            }
            payModes.get(channel).getProcessor().purchase(params, callback);
        } else {
            Toast.makeText(context, R.string.not_init_paymode, Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void startOrderCheck(Activity activity, PayResultCallback payResultCallback, String inAppPurchaseData, String payload, PayType type) {
        // Refuses to start when no channel is registered, or when any registered channel lacks a
        // listener, and throws RuntimeException before a PayHandler is built.
        if (payModes.size() == 0) {
            throw new RuntimeException("当前没有配置支付服务，请配置后调用！");
        }
        for (PayRequest value : payModes.values()) {
            if (!value.hasListener()) {
                throw new RuntimeException(value.getChannel() + " 没有setOrderObservableRequester ，请设置后调用！");
            }
        }
        PayHandler handler = new PayHandler(activity, payResultCallback, inAppPurchaseData, payload, type);
        handler.show3();
    }


    @Override
    public void pay(PayRequest.PayChannel channel, PayOrder payOrder, PayResultCallback callback) {
        if (payModes.get(channel) != null
                &&
                payModes.get(channel).getProcessor() != null
        ) {
            if (!ensureNetwork(context)) {
                return;
            }
            payModes.get(channel).getProcessor().pay(payOrder, callback);
        } else {
            Toast.makeText(context, R.string.not_init_paymode, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Receives the pending purchases found by the HUAWEI_PAY provider, sends each one to the order
     * listener and reports one combined result to the caller's callback.
     */
    static class RestoreHandler implements PayProvider.RestoreCallback {
        /**
         * When true, orders whose source is SUBSCRIBE are not restored.
         */
        final boolean skipSubscriptions;
        final PayResultCallback callback;
        final PayManagerImpl manager;

        RestoreHandler(PayManagerImpl manager, PayResultCallback callback, boolean skipSubscriptions) {
            this.manager = manager;
            this.callback = callback;
            this.skipSubscriptions = skipSubscriptions;
        }

        @Override
        public void onFailure(String msg) {
            // A failed provider query becomes FAILED code 1012 with the provider message appended.
            PayResult payResult = new PayResult(FAILED, 1012, "查询补单信息失败：" + msg);
            callback.onResult(payResult);
        }

        @Override
        public void onSuccess(List<PayContext> list) {
            PayRequest payRequest = manager.payModes.get(PayRequest.PayChannel.HUAWEI_PAY);
            // Needs the HUAWEI_PAY request and its OrderApi listener; otherwise the result is
            // FAILED code 1011.
            if (payRequest == null || payRequest.getListener() == null) {
                PayResult payResult = new PayResult(FAILED, 1011, "没有没有设置补单处理请求接口OrderObservableRequester");
                callback.onResult(payResult);
                return;
            }
            // A null or empty list gives FAILED code 1013 without contacting the listener.
            if (list == null || list.size() == 0) {
                PayResult payResult = new PayResult(FAILED, 1013, "没有查询到补单信息");
                callback.onResult(payResult);
                return;
            }
            // One callback instance is shared by all orders so it can count their answers.
            RestoreResultCallback resultCallback = new RestoreResultCallback(this, list);

            Map<String, String> params = new HashMap<>();
            for (PayContext payContext : list) {
                if (skipSubscriptions && payContext.getSource() == PayType.SUBSCRIBE) {
                    continue;
                }
                params.put("inAppPurchaseData", payContext.getPayload());
                params.put("inAppPurchaseDataSignature", payContext.getOrderInfo());
                params.put("is_international", String.valueOf(manager.payModes.get(PayRequest.PayChannel.HUAWEI_PAY).getMode()));

                // 发起补单请求
                manager.consumeRestoredPurchase(payContext, resultCallback);
            }
        }

        /**
         * Collects the answers of one restore run and calls the outer callback once the answer
         * count reaches the number of orders in the list.
         */
        static class RestoreResultCallback implements PayResultCallback {
            final RestoreHandler handler;
            final List<PayContext> orders;

            RestoreResultCallback(RestoreHandler handler, List<PayContext> orders) {
                this.handler = handler;
                this.orders = orders;
            }

            @Override
            public void onResult(PayResult result) {
                // Example with three orders answering FAILED, SUCCESS, FAILED: restoreCount goes
                // 1, 2, 3, lastSuccessResult is set on the second answer, and on the third the
                // caller gets that SUCCESS result. With no success the caller gets the last
                // answer.
                handler.manager.restoreCount++;
                if (result.getStatus() == SUCCESS) {
                    handler.manager.lastSuccessResult = result;
                }
                if (handler.manager.restoreCount >= orders.size()) {
                    if (handler.manager.lastSuccessResult != null) {
                        handler.callback.onResult(handler.manager.lastSuccessResult);
                    } else {
                        handler.callback.onResult(result);
                    }
                }
            }
        }
    }

    @Override
    public void fixUnfinishedOrders(Activity activity, boolean ignorAutoPay, PayResultCallback callback) {

        // Resetting the shared counters first keeps answers from an earlier run out of this count;
        // the HUAWEI_PAY processor must implement PayProvider for the cast.
        if (payModes.get(PayRequest.PayChannel.HUAWEI_PAY) != null) {
            restoreCount = 0;
            lastSuccessResult = null;
            // 查询补单信息
            ((PayProvider) payModes.get(PayRequest.PayChannel.HUAWEI_PAY).getProcessor())
                    .restoreOrders(activity, ignorAutoPay, new RestoreHandler(this, callback, ignorAutoPay));
        } else {
            // With no HUAWEI_PAY channel there is nothing to restore, so the result is FAILED code
            // 1010.
            PayResult payResult = new PayResult(FAILED, 1010, "不需要修复订单");
            callback.onResult(payResult);
        }
    }

    @Override
    public void setNeedCheckOrder(boolean needCheckOrder) {
        // Needs prefs from init; apply writes without waiting for the disk.
        prefs.edit().putBoolean(orderCheckKey, needCheckOrder).apply();

    }

    @Override
    public boolean isNeedCheckOrder() {
        // Defaults to true when the flag was never stored.
        return prefs.getBoolean(orderCheckKey, true);
    }

    @Override
    public void restoreOrders(Activity activity, boolean ignoreAutos, PayProvider.RestoreCallback processor) {
        if (payModes.get(PayRequest.PayChannel.HUAWEI_PAY) != null) {
            ((PayProvider) payModes.get(PayRequest.PayChannel.HUAWEI_PAY).getProcessor()).restoreOrders(activity, ignoreAutos, processor);
        } else {
            // With no HUAWEI_PAY channel the processor gets success with a null list, not a
            // failure.
            processor.onSuccess(null);
        }
    }

    @Override
    public void queryProducts(Activity activity, Collection<String> products, Collection<String> subscribes, PayProvider.ProductsCallback callback) {
        // With no HUAWEI_PAY channel the callback is never called.
        if (payModes.get(PayRequest.PayChannel.HUAWEI_PAY) != null) {
            ((PayProvider) payModes.get(PayRequest.PayChannel.HUAWEI_PAY).getProcessor()).queryProducts(activity, products, subscribes, callback);
        }

    }

    /**
     * Shows a short work_no toast when offline, so callers can simply return on false.
     */
    public static boolean ensureNetwork(Context context) {
        if (!isNetworkAvailable(context)) {
            Toast.makeText(context, R.string.work_no, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public interface PayResultCallback {
        /**
         * 支付结果
         *
         * @param payResult 支付结果
         */
        void onResult(PayResult payResult);
    }

    /**
     * Wraps an OrderApi response. Code 10015 starts client-side consumption in retryConsume, any
     * other code goes straight to the callback, and a stream error becomes FAILED code 1008 with
     * an error extra.
     */
    private Observer<? super PayResult> queryOrderObserver(PayResult orderType, PayResultCallback callback) {
        return new Observer<PayResult>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.d(logTag, "queryPayOrder onSubscribe.");
            }

            @Override
            public void onNext(PayResult result) {
                // When the call comes from consumeRestoredPurchase, orderType's message holds the
                // purchase payload.
                if (retryConsume(orderType.getMessage(), result.getCode(), callback)) {
                    return;
                }
                callback.onResult(result);
            }

            @Override
            public void onError(Throwable e) {
                Log.e(logTag, "queryPayOrder onError.", e);
                PayResult payResult = new PayResult(FAILED);
                payResult.setExtra("Request PayResult error");
                payResult.setCode(1008);
                callback.onResult(payResult);
            }

            @Override
            public void onComplete() {
                Log.d(logTag, "queryPayOrder onComplete.");
            }
        };
    }

    /**
     * Acts only on status 10015 and only when the HUAWEI_PAY processor is a PayProvider. It
     * returns true once consumption has started, so the caller skips its own callback. The
     * reported status is SUCCESS either way: code 10017 when consumption succeeded, or 10016 with
     * the consume code and extra when it failed.
     */
    private boolean retryConsume(String orderInfo, int consumeSatus, PayResultCallback callback) {
        if (consumeSatus == 10015) {
            PayMode payMode = ((PayManagerImpl) getInstance()).getPayMode(PayRequest.PayChannel.HUAWEI_PAY);
            if (payMode instanceof PayProvider) {
                PayProvider payRequester = (PayProvider) payMode;
                payRequester.consumePurchase(orderInfo, new PayResultCallback() {
                    @Override
                    public void onResult(PayResult r) {
                        PayResult payResult = new PayResult(SUCCESS);
                        if (r.getStatus() == SUCCESS) {
                            payResult.setCode(10017);
                            payResult.setExtra("华为支付购买成功，并客户端消耗成功");
                        } else {
                            payResult.setCode(10016);
                            payResult.setExtra("华为支付购买成功，但客户端消耗失败 code:" + r.getCode() + ",msg:" + r.getExtra());
                        }
                        Log.i(logTag, payResult.getExtra());
                        callback.onResult(payResult);
                    }
                });
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds order parameters from a pending purchase: detail carries its order info, message
     * carries its payload, and the order id is empty. Every answer's extra gets the
     * restore-success prefix before it is forwarded.
     */
    final void consumeRestoredPurchase(PayContext result, PayResultCallback callback) {
        PayResult orderParam = new PayResult(SUCCESS);
        orderParam.setDetail(result.getOrderInfo());
        orderParam.setMessage(result.getPayload());
        requestOrder(PayRequest.PayChannel.HUAWEI_PAY, "", orderParam, result.getSource(), new PayResultCallback() {
            @Override
            public void onResult(PayResult payResult) {
                payResult.setExtra("补单成功 ," + payResult.getExtra());
                callback.onResult(payResult);
            }
        });


    }


    /**
     * Sends the order to the channel's OrderApi listener, with the channel mode as region. No
     * schedulers are applied here, so threading follows the listener's Observable. The channel
     * must be registered with a listener.
     */
    void requestOrder(PayRequest.PayChannel channel, String orderId, PayResult payResult, PayType type, PayResultCallback callback) {
        PayRequest payRequest = getPayModeHolder(channel);
        payRequest.getListener().createPurchaseOrder(orderId, payRequest.getMode(), payResult, type)
                .subscribe(queryOrderObserver(payResult, callback));
    }
}
