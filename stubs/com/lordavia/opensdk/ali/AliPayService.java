// Stand-in for the Alipay payment service (ALI_PAY channel; the Alipay SDK is not served here). A
// billing service with no payer: every order answers "not paid" (code 1002, which the pay desk
// reports at once), unless a test's own call setPaid(true) plays the payer.
package com.lordavia.opensdk.ali;

import com.lordavia.opensdk.core.pay.PayManager;
import com.lordavia.opensdk.core.pay.PayManagerImpl;
import com.lordavia.opensdk.core.pay.PayRequester;
import com.lordavia.opensdk.core.pay.dto.PayOrder;
import com.lordavia.opensdk.core.pay.dto.PayResult;

public class AliPayService implements PayRequester {
    private static boolean paid;

    /** A test's own call: the payer pays (true) or not (false). */
    public static void setPaid(boolean paid) {
        AliPayService.paid = paid;
    }

    @Override
    public void pay(PayOrder payOrder, PayManagerImpl.PayResultCallback callback) {
        purchase(payOrder, callback);
    }

    @Override
    public void setPayToken(String token) {
    }

    @Override
    public void purchase(PayOrder payOrder, PayManagerImpl.PayResultCallback callback) {
        if (paid) {
            callback.onResult(new PayResult(PayResult.PayResultStatus.SUCCESS));
        } else {
            callback.onResult(new PayResult(PayResult.PayResultStatus.FAILED, PayResult.CODE_1002, "not paid"));
        }
    }

    @Override
    public Boolean isPaySupported(PayManager.PayType type) {
        return true;
    }
}
