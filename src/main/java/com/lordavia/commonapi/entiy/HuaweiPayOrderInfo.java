package com.lordavia.commonapi.entiy;

/**
 * 华为订单 (huawei_unified_order): the server's order number.
 */
public class HuaweiPayOrderInfo {
    private String out_trade_no;

    public String getOut_trade_no() {
        return out_trade_no;
    }
}
