package com.lordavia.commonapi.entiy;

/**
 * 支付宝订单 (alipay_unified_order, alipay_subscription_sign): the signed order string for the
 * Alipay SDK and the server's order number.
 */
public class AliPayOrderInfo {
    private String order_info;
    private String out_trade_no;

    public String getOrder_info() {
        return order_info;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }
}
