package com.lordavia.opensdk.core.pay;

import com.lordavia.opensdk.core.pay.dto.PayOrder;

/**
 * 发起支付请求
 */
public interface PayMode {

    /**
     * 调用该方法进入支付流程
     *
     * @param payOrder 支付订单
     * @param callback 回调处理
     */
    void pay(PayOrder payOrder, PayManagerImpl.PayResultCallback callback);

    /**
     * PayManagerImpl.initPayMode passes null here to reset the token, but only when the network is
     * available.
     */
    void setPayToken(String token);

    /**
     * 调用该方法直接购买物品
     *
     * @param payOrder 支付订单
     * @param callback 回调处理
     */
    void purchase(PayOrder payOrder, PayManagerImpl.PayResultCallback callback);

    /**
     * 是否支持订阅或者包月
     *
     * @param type PayType.SUBSCRIBE|PayType.PURCHASE
     */
    Boolean isPaySupported(PayManager.PayType type);
}
