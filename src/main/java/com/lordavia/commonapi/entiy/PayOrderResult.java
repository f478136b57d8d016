package com.lordavia.commonapi.entiy;

/**
 * 支付结果 (query_*_result, verify_*): pay_result 0 paid, 1 not paid, 2 to be consumed; reason is
 * the server's note.
 */
public class PayOrderResult {
    private int pay_result;
    private String reason;

    public int getPay_result() {
        return pay_result;
    }

    public String getReason() {
        return reason;
    }
}
