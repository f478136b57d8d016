package com.lordavia.opensdk.core.pay;

/**
 * 发起支付请求
 */
public interface PayRequester extends PayMode {

}
