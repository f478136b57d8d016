/*
 * Builds three PayManager.OrderApi implementations, each joining two server calls from CommonApi's
 * token provider to PayManager. queryPurchaseOrder asks the server to create an order and turns
 * the response into a PayOrder, returning null unless the response code matches a handled case.
 * createPurchaseOrder asks for the outcome of a purchase, or of a restore in the Ali and Huawei
 * strategies, and converts it with the shared createPayResultMapper, so all three report results
 * with the same codes and status rules.
 */
package com.lordavia.commonui.vip;

import androidx.annotation.Nullable;

import com.lordavia.commonapi.CommonApi;
import com.lordavia.commonapi.entiy.AliPayOrderInfo;
import com.lordavia.commonapi.entiy.HuaweiPayOrderInfo;
import com.lordavia.commonapi.entiy.PayOrderResult;
import com.lordavia.commonapi.entiy.ResponseResult;
import com.lordavia.commonapi.entiy.WeChatPayOrderInfo;
import com.lordavia.commonapi.util.LogUtils;
import com.lordavia.opensdk.core.pay.PayManager;
import com.lordavia.opensdk.core.pay.dto.PayOrder;
import com.lordavia.opensdk.core.pay.dto.PayResult;

import io.reactivex.annotations.NonNull;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class VipPayStrategies {
    public static PayManager.OrderApi createAliPayStrategy() {
        return new PayManager.OrderApi() {

            @Override
            public Observable<PayResult> createPurchaseOrder(String orderInfo, int purchaseId, PayResult payResult, PayManager.PayType payType) {
                // Only PayType.PURCHASE uses orderInfo; every other type goes to the argument-free
                // restore query. purchaseId and payResult are not used by this strategy.
                if (payType == PayManager.PayType.PURCHASE) {
                    return CommonApi.getTokenProvider().queryAliPurchaseResult(orderInfo).map(createPayResultMapper());
                } else {
                    return CommonApi.getTokenProvider().queryAliRestoreResult().map(createPayResultMapper());
                }
            }

            @Override
            public Observable<PayOrder> queryPurchaseOrder(String productId, final int purchaseId, PayManager.PayType payType) {
                return CommonApi.getTokenProvider().createPayment(productId, payType).map(new Function<ResponseResult<AliPayOrderInfo>, PayOrder>() {
                    @Nullable
                    @Override
                    public PayOrder apply(@NonNull ResponseResult<AliPayOrderInfo> result) throws Exception {
                        // Code 0 gives a status order whose status carries the server's order_info
                        // and whose order id is out_trade_no.
                        if (result.getCode() == 0) {
                            AliPayOrderInfo orderInfo = result.getData();
                            return PayOrder.createStatusOrder()
                                    .setStatus(orderInfo.getOrder_info())
                                    .setOrderId(orderInfo.getOut_trade_no());
                        } else if (result.getCode() == 1505) {
                            // Code 1505 yields a status order whose status is the literal "signed"
                            // and which has no order id; any other code maps to null.
                            return PayOrder.createStatusOrder().setStatus("signed");
                        }
                        return null;
                    }
                });
            }
        };
    }

    protected static Function<ResponseResult<PayOrderResult>, PayResult> createPayResultMapper() {
        return new Function<ResponseResult<PayOrderResult>, PayResult>() {
            @Override
            public PayResult apply(@NonNull ResponseResult<PayOrderResult> result) throws Exception {
                // Starts as FAILED; only a code-0 response with pay_result 0 switches the status
                // to SUCCESS, while every other path only sets a code and possibly an extra.
                PayResult payResult = new PayResult(PayResult.PayResultStatus.FAILED);
                if (result.getCode() == 0) {
                    PayOrderResult payOrderResult = result.getData();
                    if (payOrderResult != null) {
                        // Traced: code 0 with pay_result 0 gives code 1000 and SUCCESS; pay_result
                        // 2 gives 10015 and stays FAILED; any other pay_result gives 1001, also
                        // FAILED.
                        if (payOrderResult.getPay_result() == 0) {
                            payResult.setCode(1000);
                            payResult.setStatus(PayResult.PayResultStatus.SUCCESS);
                        } else if (payOrderResult.getPay_result() == 2) {
                            payResult.setCode(10015);
                        } else {
                            payResult.setCode(1001);
                        }
                    } else {
                        payResult.setCode(1008);//请求结果服务器返回数据为null
                    }
                    // The server's reason is attached as extra whenever data is present, on
                    // success as well as on failure.
                    if (payOrderResult != null) {
                        LogUtils.info("requestPayResult success getPay_result:" + payOrderResult.getPay_result() + ",Reason:" + payOrderResult.getReason());
                        payResult.setExtra(payOrderResult.getReason());
                    }
                } else {
                    // A non-zero response code and null data share code 1008; they differ in
                    // extra, which here holds the response code and message.
                    payResult.setCode(1008);//请求结果服务器返回错误码
                    payResult.setExtra("requestPayResult failed code:" + result.getCode() + ",msg:" + result.getMsg());
                }
                LogUtils.info("Code:" + payResult.getCode() + ",msg:" + payResult.getMessage());
                return payResult;
            }
        };
    }

    public static PayManager.OrderApi createHuaweiPayStrategy() {
        return new PayManager.OrderApi() {

            @Override
            public Observable<PayResult> createPurchaseOrder(String goodsId, final int purchaseId, PayResult payResult, PayManager.PayType payType) {
                if (payType == PayManager.PayType.PURCHASE) {
                    return CommonApi.getTokenProvider().queryHuaweiPurchaseResult(payResult.getMessage(), payResult.getDetail(), purchaseId)
                            .map(createPayResultMapper());
                } else {
                    return CommonApi.getTokenProvider().queryHuaweiRestoreResult(payResult.getMessage(), payResult.getDetail(), purchaseId)
                            .map(createPayResultMapper());
                }
            }

            @Override
            public Observable<PayOrder> queryPurchaseOrder(String productDesc, int productId, PayManager.PayType payType) {
                // The int parameter named productId goes to getHuaweiPayOrder along with
                // productDesc; payType is not used.
                return CommonApi.getTokenProvider().getHuaweiPayOrder(productDesc, productId).map(new Function<ResponseResult<HuaweiPayOrderInfo>, PayOrder>() {
                    @Nullable
                    @Override
                    public PayOrder apply(ResponseResult<HuaweiPayOrderInfo> result) throws Exception {
                        if (result.getCode() == 0) {
                            HuaweiPayOrderInfo orderInfo = result.getData();
                            // Code 0 gives a client order carrying only out_trade_no as its id;
                            // any other code maps to null.
                            return PayOrder.createClientOrder().setOrderId(orderInfo.getOut_trade_no());
                        }
                        return null;
                    }
                });
            }
        };
    }

    public static PayManager.OrderApi createWeChatPayStrategy() {
        return new PayManager.OrderApi() {
            @Override
            public Observable<PayResult> createPurchaseOrder(String orderId, int purchaseId, PayResult payResult, PayManager.PayType payType) {
                // payType, purchaseId and payResult are all ignored: every call queries by
                // orderId, so a restore goes through the same query as a purchase.
                return CommonApi.getTokenProvider().queryWechatPayResult(orderId).map(createPayResultMapper());
            }

            @Override
            public Observable<PayOrder> queryPurchaseOrder(String goodsId, int goodsPrice, PayManager.PayType payType) {
                // Only goodsId reaches the server; goodsPrice and payType are not sent.
                return CommonApi.getTokenProvider().createWeChatPayOrder(goodsId).map(new Function<ResponseResult<WeChatPayOrderInfo>, PayOrder>() {
                    @Nullable
                    @Override
                    public PayOrder apply(@NonNull ResponseResult<WeChatPayOrderInfo> result) throws Exception {
                        if (result.getCode() == 0) {
                            WeChatPayOrderInfo orderInfo = result.getData();
                            // On code 0 every field of the createWechatOrder order is copied from
                            // the response, with out_trade_no stored both as outTradeNo and as the
                            // order id; other codes map to null.
                            return PayOrder.createWechatOrder()
                                    .setAppId(orderInfo.getAppid())
                                    .setNonceStr(orderInfo.getNoncestr())
                                    .setOutTradeNo(orderInfo.getOut_trade_no())
                                    .setPackageValue(orderInfo.getPackage_value())
                                    .setPartnerId(orderInfo.getPartnerid())
                                    .setPaySign(orderInfo.getPay_sign())
                                    .setTimestamp(orderInfo.getTimestamp())
                                    .setPrepayId(orderInfo.getPrepayid())
                                    .setOrderId(orderInfo.getOut_trade_no());
                        }
                        return null;
                    }
                });
            }
        };
    }
}
