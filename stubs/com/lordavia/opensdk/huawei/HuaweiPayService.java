// Stand-in for the Huawei in-app purchase service (HUAWEI_PAY channel; the Huawei IAP SDK is not
// served here). A billing service with no payer: every purchase or subscription answers "not
// paid" (code 1002, which the pay desk reports at once), unless a test's own call setPaid(true)
// plays the payer; a paid purchase carries its purchase data (JSON naming the server order in
// developerPayload) and is kept until consumed, for restoreOrders.
package com.lordavia.opensdk.huawei;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.lordavia.opensdk.core.pay.PayManager;
import com.lordavia.opensdk.core.pay.PayManagerImpl;
import com.lordavia.opensdk.core.pay.PayProvider;
import com.lordavia.opensdk.core.pay.dto.PayContext;
import com.lordavia.opensdk.core.pay.dto.PayOrder;
import com.lordavia.opensdk.core.pay.dto.PayResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class HuaweiPayService implements PayProvider {
    private static boolean paid;
    private final List<PayContext> purchases = new ArrayList<>();

    /** A test's own call: the payer pays (true) or not (false). */
    public static void setPaid(boolean paid) {
        HuaweiPayService.paid = paid;
    }

    @Override
    public void pay(PayOrder payOrder, PayManagerImpl.PayResultCallback callback) {
        buy(payOrder, PayManager.PayType.SUBSCRIBE, callback);
    }

    @Override
    public void purchase(PayOrder payOrder, PayManagerImpl.PayResultCallback callback) {
        buy(payOrder, PayManager.PayType.PURCHASE, callback);
    }

    private void buy(PayOrder payOrder, PayManager.PayType type, PayManagerImpl.PayResultCallback callback) {
        if (!paid) {
            callback.onResult(new PayResult(PayResult.PayResultStatus.FAILED, PayResult.CODE_1002, "not paid"));
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("developerPayload", payOrder.getOrderId());
        data.addProperty("purchaseState", 0);
        data.addProperty("purchaseTime", System.currentTimeMillis());
        PayContext purchase = new PayContext(type);
        purchase.setPayload(data.toString());
        purchase.setOrderInfo("");
        purchases.add(purchase);
        // The pay desk hands message (purchase data) and detail (signature) to the server.
        PayResult result = new PayResult(PayResult.PayResultStatus.SUCCESS);
        result.setMessage(purchase.getPayload());
        result.setDetail(purchase.getOrderInfo());
        callback.onResult(result);
    }

    @Override
    public void setPayToken(String token) {
    }

    @Override
    public Boolean isPaySupported(PayManager.PayType type) {
        return true;
    }

    @Override
    public void queryProducts(Activity activity, Collection<String> products, Collection<String> subscribes, ProductsCallback callback) {
        callback.onFailure("no product information without the Huawei service");
    }

    @Override
    public void restoreOrders(Activity activity, boolean ignoreAutos, RestoreCallback processor) {
        processor.onSuccess(new ArrayList<>(purchases));
    }

    @Override
    public void consumePurchase(String payload, PayManagerImpl.PayResultCallback callback) {
        for (PayContext purchase : purchases) {
            if (purchase.getPayload().equals(payload)) {
                purchases.remove(purchase);
                callback.onResult(new PayResult(PayResult.PayResultStatus.SUCCESS));
                return;
            }
        }
        callback.onResult(new PayResult(PayResult.PayResultStatus.FAILED, PayResult.CODE_1001, "no such purchase"));
    }
}
