/*
 * Extends PayMode with product queries, listing of pending purchases for restoration and
 * consumption of a purchase by payload. Each of these reports back through a callback.
 */
package com.lordavia.opensdk.core.pay;

import android.app.Activity;

import com.lordavia.opensdk.core.pay.dto.PayContext;
import com.lordavia.opensdk.core.pay.dto.PayInfo;

import java.util.Collection;
import java.util.List;

/**
 * 提供支付所需要的信息
 */
public interface PayProvider extends PayMode {
    /**
     * 查询物品及订阅信息
     */
    void queryProducts(Activity activity, Collection<String> products, Collection<String> subscribes, ProductsCallback callback);

    /**
     * 补单处理的回调
     */
    interface RestoreCallback {
        void onSuccess(List<PayContext> list);

        void onFailure(String errMsg);
    }


    /**
     * 查询结果回调
     */
    interface ProductsCallback {
        void onSuccess(List<PayInfo> list);

        void onFailure(String errMsg);
    }

    /**
     * PayManagerImpl passes its RestoreHandler here and treats a null or empty list as nothing to
     * restore.
     */
    void restoreOrders(Activity activity, boolean ignoreAutos, RestoreCallback processor);

    /**
     * 对物品进行消耗
     */
    void consumePurchase(String payload, PayManagerImpl.PayResultCallback tokenPayResultCallback);
}
