/*
 * Declares the payment manager contract: callers register one PayRequest per channel, call init,
 * then pay or purchase through a channel and get results through PayManagerImpl.PayResultCallback.
 * Order restoration, product queries and order checks go through the same manager. OrderApi is the
 * listener contract the implementation uses to send orders to a server as Observables.
 */
package com.lordavia.opensdk.core.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lordavia.opensdk.core.pay.dto.PayOrder;
import com.lordavia.opensdk.core.pay.dto.PayResult;

import io.reactivex.Observable;

import java.util.Collection;

public interface PayManager {

    /**
     * 设置第三方支付
     *
     * @param request 第三方支付对象
     */
    PayManager registerPayMode(PayRequest request);

    /**
     * Kind of purchase passed to ownership checks, order checks and server order calls.
     */
    enum PayType {
        /**
         * 一次性购买
         */
        PURCHASE,
        /**
         * 订阅
         */
        SUBSCRIBE
    }

    void init(Context context);

    void onWechatIntent(Intent intent);

    boolean hasPayMode(PayRequest.PayChannel channel);

    void initPayMode(PayRequest.PayChannel channel);

    boolean hasPurchased(PayType payType);

    void purchase(PayRequest.PayChannel channel, PayOrder params, PayManagerImpl.PayResultCallback callback);

    void startOrderCheck(Activity activity, PayManagerImpl.PayResultCallback payResultCallback, String inAppPurchaseData, String payload, PayType type);

    void pay(PayRequest.PayChannel channel, PayOrder payOrder, PayManagerImpl.PayResultCallback payResultCallback);

    void setNeedCheckOrder(boolean enable);

    void fixUnfinishedOrders(Activity activity, boolean ignorAutoPay, PayManagerImpl.PayResultCallback callback);

    void restoreOrders(Activity activity, boolean ignoreAutos, PayProvider.RestoreCallback processor);

    void queryProducts(Activity activity, Collection<String> products, Collection<String> subscribes, PayProvider.ProductsCallback callback);

    /**
     * In PayManagerImpl this reads a stored flag that defaults to true.
     */
    boolean isNeedCheckOrder();


    /**
     * 根据业务查询订单
     */
    interface OrderApi {

        /**
         * PayManagerImpl calls this with the channel mode as region and treats result code 10015
         * as a request to consume the purchase on the client.
         */
        Observable<PayResult> createPurchaseOrder(String orderId, int region, PayResult orderType, PayType type);

        /**
         * 服务端订单查询
         *
         * @return 订单查询返回的Bean
         */
        Observable<PayOrder> queryPurchaseOrder(String orderId, int region, PayType type);
    }

    /**
     * 订单检查获取订单数据对象
     */
    interface PayOrderHolder {

        PayOrder getPayParams();

        PayResult getOrderType();
    }
}
