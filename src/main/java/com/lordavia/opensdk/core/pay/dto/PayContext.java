/*
 * Holds the pay type a payment came from, fixed at construction, plus payload and order-info
 * strings that stay null until set. The two string fields are package-visible, so other classes in
 * this package can write them directly.
 */
package com.lordavia.opensdk.core.pay.dto;

import com.lordavia.opensdk.core.pay.PayManager;

public class PayContext {
    private final PayManager.PayType source;
    String payload;
    String orderInfo;

    public PayContext(PayManager.PayType source) {
        this.source = source;
    }

    public String getPayload() {
        return payload;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public PayManager.PayType getSource() {
        return source;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }
}
