/*
 * Serializable order model returned by order queries. The base class carries only the order id,
 * and the nested subclasses add a status, a client id, free extra text, or the fields of a WeChat
 * payment request. Factory methods create empty instances of three subclasses, and every setter
 * returns this so that calls can be chained. Callers tell the kinds apart with instanceof, as
 * PayHandler does for StatusOrder and ClientOrder.
 */
package com.lordavia.opensdk.core.pay.dto;

import java.io.Serializable;

public class PayOrder implements Serializable {
    /**
     * Each class declares its own serialVersionUID of 1; changing one makes instances serialized
     * with the old value unreadable.
     */
    private static final long serialVersionUID = 1L;
    private String orderId;

    public static StatusOrder createStatusOrder() {
        return new StatusOrder();
    }

    public static ClientOrder createClientOrder() {
        return new ClientOrder();
    }

    public static WechatOrder createWechatOrder() {
        return new WechatOrder();
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * Returns PayOrder rather than the subclass, so a chain that starts with setOrderId loses the
     * subclass setters unless it casts; call the subclass setters first.
     */
    public PayOrder setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    /**
     * No factory method exists for ExtraOrder, so it is created with new.
     */
    public static class ExtraOrder extends PayOrder implements Serializable {
        private static final long serialVersionUID = 1L;
        private String extraInfo;

        public String getExtraInfo() {
            return extraInfo;
        }

        public ExtraOrder setExtraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
            return this;
        }
    }

    public static class StatusOrder extends PayOrder implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * The value "signed" makes PayHandler show the has-subscribe toast instead of starting a
         * payment.
         */
        private String status;

        public String getStatus() {
            return status;
        }

        public StatusOrder setStatus(String status) {
            this.status = status;
            return this;
        }
    }

    public static class ClientOrder extends PayOrder implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Filled in by PayHandler from its own clientId before purchase or pay is called.
         */
        private String clientId;

        public String getClientId() {
            return clientId;
        }

        public ClientOrder setClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }
    }

    /**
     * Holds the values a WeChat app payment request needs; each starts out null until it is set.
     */
    public static class WechatOrder extends PayOrder implements Serializable {
        private static final long serialVersionUID = 1L;

        private String prepayId;
        private String packageValue;
        private String appId;
        private String timestamp;
        private String nonceStr;
        private String partnerId;
        private String paySign;
        private String signType;
        private String outTradeNo;

        public String getPrepayId() {
            return prepayId;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public String getAppId() {
            return appId;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public String getPaySign() {
            return paySign;
        }

        public String getSignType() {
            return signType;
        }

        public WechatOrder setPrepayId(String prepayId) {
            this.prepayId = prepayId;
            return this;
        }

        public WechatOrder setPackageValue(String packageValue) {
            this.packageValue = packageValue;
            return this;
        }

        public WechatOrder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public WechatOrder setTimestamp(String timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public WechatOrder setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
            return this;
        }

        public WechatOrder setPartnerId(String partnerId) {
            this.partnerId = partnerId;
            return this;
        }

        public WechatOrder setPaySign(String paySign) {
            this.paySign = paySign;
            return this;
        }

        public WechatOrder setSignType(String signType) {
            this.signType = signType;
            return this;
        }

        /**
         * The server's order number (out_trade_no).
         */
        public WechatOrder setOutTradeNo(String outTradeNo) {
            this.outTradeNo = outTradeNo;
            return this;
        }
    }
}
