/*
 * Sends WeChat payment requests built from a WechatOrder and reports the outcome to a
 * PayResultCallback. purchase stores the callback and sends the request. The payment result comes
 * back later through handleWechatIntent, which reports to that stored callback, so a newer
 * purchase replaces the callback of an earlier one. Only the PURCHASE pay type is supported; pay
 * and setPayToken throw.
 */
package com.lordavia.opensdk.wechat;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lordavia.opensdk.core.pay.PayManager;
import com.lordavia.opensdk.core.pay.PayManagerImpl;
import com.lordavia.opensdk.core.pay.WechatPayMode;
import com.lordavia.opensdk.core.pay.dto.PayOrder;
import com.lordavia.opensdk.core.pay.dto.PayResult;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付服务
 *
 */

public class WechatPayService implements WechatPayMode {
    private static final String TAG = "WechatPayService";

    private Context context;
    private String appId;
    private IWXAPI api;
    private PayManagerImpl.PayResultCallback callback;

    /**
     * The API handle is created here once, so isApiReady fails only if the factory returned null.
     */
    public WechatPayService(Context context,String appId){
        this.context = context;
        this.appId = appId;
        if(api == null){
            api = WXAPIFactory.createWXAPI(context, appId);
        }
    }

    /**
     * When the handle is missing, it reports failure 10014 to any stored callback and returns
     * false so that callers stop.
     */
    private boolean isApiReady(){
        if(api==null){
            if(callback!=null){
                PayResult result = new PayResult(PayResult.PayResultStatus.FAILED
                        ,10014," iwxapi==null,不可用微信支付");
                callback.onResult(result);
            }
            return false;
        }
        return true;
    }
    /**
     * Any order that is not a WechatOrder, null included, is reported as failure 1009 and
     * rejected.
     */
    private boolean isOrderValid(PayOrder orderInfo) {
        if (orderInfo instanceof PayOrder.WechatOrder) {
            return true;
        }
        PayResult result = new PayResult(PayResult.PayResultStatus.FAILED
                , 1009, "微信订单信息有误！");
        callback.onResult(result);
        return false;

    }

    private void sendPayRequest(PayOrder orderInfo) {
        if(!isApiReady())return;
        if(!isOrderValid(orderInfo))return;
        // Each PayReq field is copied unchanged from the order, including the signature, so the
        // order must already be signed for this app.
        PayOrder.WechatOrder order = (PayOrder.WechatOrder) orderInfo;
        PayReq request = new PayReq();
        request.appId = order.getAppId();
        request.partnerId = order.getPartnerId();
        request.prepayId = order.getPrepayId();
        request.nonceStr = order.getNonceStr();
        request.timeStamp = order.getTimestamp();
        request.packageValue = order.getPackageValue();
        request.sign = order.getPaySign();
        api.sendReq(request);
    }

    @Override
    public void handleWechatIntent(Intent intent){
        if(!isApiReady())return;
        api.handleIntent(intent, new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {

            }

            @Override
            public void onResp(BaseResp baseResp) {
                // With no stored callback, meaning no purchase has run, the response is dropped.
                if (callback == null) return;
                    Log.w(TAG, "wechat pay onResp errCode:" + baseResp.errCode + ",errStr:" + baseResp.errStr);
                    // errCode 0 becomes SUCCESS with code 1000. Any other value, such as -2,
                    // becomes FAILED with code 1005. Both carry errStr.
                    PayResult result = baseResp.errCode == 0 ?
                            new PayResult(PayResult.PayResultStatus.SUCCESS, 1000, baseResp.errStr) :
                            new PayResult(PayResult.PayResultStatus.FAILED, 1005, baseResp.errStr);
                    callback.onResult(result);
                }
        });
    }

    @Override
    public void pay(PayOrder orderInfo, PayManagerImpl.PayResultCallback callback) {
        // Subscription payments are not offered for WeChat, so calling this throws a
        // RuntimeException.
        throw new RuntimeException("微信暂不支持订阅");
    }

    @Override
    public void setPayToken(String token) {
        throw new RuntimeException("微信暂不支持订阅");
    }

    @Override
    public void purchase(PayOrder orderInfo, PayManagerImpl.PayResultCallback callback) {
        this.callback = callback;
        sendPayRequest(orderInfo);
    }

    @Override
    public Boolean isPaySupported(PayManager.PayType payType) {
        return payType == PayManager.PayType.PURCHASE;
    }

    @Override
    public boolean isWXAppInstalled() {
        return api.isWXAppInstalled();
    }
}
