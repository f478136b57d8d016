/*
 * No method here sets a field, so every value comes in when the server's reply is turned into this
 * object, and the getters only hand it on to the WeChat payment request.
 */
package com.lordavia.commonapi.entiy;

/**
 * 微信订单 (wechat_unified_order): the signed fields of a WeChat PayReq and the server's order
 * number.
 */
public class WeChatPayOrderInfo {
    private String appid;
    private String noncestr;
    private String out_trade_no;
    /**
     * The name ends in _value because package is a Java keyword and cannot name a field.
     */
    private String package_value;
    private String partnerid;
    private String pay_sign;
    private String timestamp;
    private String prepayid;

    public String getAppid() {
        return appid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getPackage_value() {
        return package_value;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPay_sign() {
        return pay_sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPrepayid() {
        return prepayid;
    }
}
