/*
 * Bundles one payment channel's processor, its order API listener and an integer mode. Builder
 * derives the channel from the processor's runtime type, and PayHandler later reads the listener
 * and mode to query orders.
 */
package com.lordavia.opensdk.core.pay;

/**
 * 支付请求
 * {@link PayRequest#mode} 支付模式
 * {@link PayRequest#channel} 何种支付
 * {@link PayRequest#payMode} 支付方式
 * {@link PayRequest#listener} 订单接口
 */
public class PayRequest {

    /**
     * Stays MODE_DEFAULT (1) unless withMode overrides it; MODE_NONE is 0.
     */
    private int mode = MODE_DEFAULT;//支付模式
    private PayChannel channel;
    private PayMode payMode;
    private PayManager.OrderApi listener;

    /**
     * Delegates to the processor, so withProcessor must have run before this is called.
     */
    public Boolean checkAvailable(PayManager.PayType type) {
        return payMode.isPaySupported(type);
    }

    protected Boolean hasListener() {
        if (listener == null) {
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }

    protected PayChannel getChannel() {
        return channel;
    }

    public int getMode() {
        return mode;
    }

    protected PayManager.OrderApi getListener() {
        return listener;
    }

    protected PayMode getProcessor() {
        return payMode;
    }


    public static final int MODE_NONE = 0;

    public static final int MODE_DEFAULT = 1;


    private PayRequest(PayChannel channel) {
        this.channel = channel;
    }

    public enum PayChannel {
        WECHAT_PAY, ALI_PAY, HUAWEI_PAY, GOOGLE_PAY
    }

    /**
     * withProcessor must be called first, because it creates the request that withMode and
     * withListener write into and that build returns. For example, a PayProvider processor yields
     * channel HUAWEI_PAY.
     */
    public static class Builder<T extends PayMode> {
        private PayRequest request;

        public Builder<T> withProcessor(T processor) {
            // When a processor implements more than one of these types, the first matching check
            // decides the channel.
            if (processor instanceof WechatPayMode) {
                request = new PayRequest(PayChannel.WECHAT_PAY);
            } else if (processor instanceof PayProvider) {
                request = new PayRequest(PayChannel.HUAWEI_PAY);
            } else if (processor instanceof PayRequester) {
                request = new PayRequest(PayChannel.ALI_PAY);
            } else if (processor instanceof OwnedProductQuery) {
                request = new PayRequest(PayChannel.GOOGLE_PAY);
            }
            request.payMode = processor;
            return this;
        }

        public PayRequest build() {
            return request;
        }

        public Builder<T> withMode(int mode) {
            request.mode = mode;
            return this;
        }

        public Builder<T> withListener(PayManager.OrderApi listener) {
            request.listener = listener;
            return this;
        }
    }

}
