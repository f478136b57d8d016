package com.lordavia.common;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.lordavia.commonui.DiscountManager;
import com.lordavia.opensdk.core.pay.OwnedProductQuery;
import com.lordavia.opensdk.core.pay.PayManagerImpl;
import com.lordavia.opensdk.core.pay.PayMode;
import com.lordavia.opensdk.core.pay.PayRequest;

import java.util.ArrayList;
import java.util.Map;

/**
 * 应用内购买状态: whether the app's one-off store purchase is owned. VIP bought through the
 * server is the account's state (UserManager), not this.
 * <p>
 * Only a store channel that can list owned products (OwnedProductQuery, the GOOGLE_PAY channel)
 * answers; it is registered with PayManagerImpl only where that billing service exists. This build
 * registers none, so the answer is "not bought".
 */
public class PayHelper {

    private PayHelper() {
    }

    /**
     * True only when the registered store channel reports one of its products as owned.
     */
    public static boolean isPurchased(Context context) {
        PayManagerImpl payManager = (PayManagerImpl) PayManagerImpl.getInstance();
        if (!payManager.hasPayMode(PayRequest.PayChannel.GOOGLE_PAY)) {
            return false;
        }
        PayMode payMode = payManager.getPayMode(PayRequest.PayChannel.GOOGLE_PAY);
        if (!(payMode instanceof OwnedProductQuery)) {
            return false;
        }
        Map<String, Boolean> owned = ((OwnedProductQuery) payMode).checkProductsOwned(new ArrayList<String>());
        return owned != null && owned.containsValue(Boolean.TRUE);
    }

    /**
     * 付费功能已开启: the paid functions are on because the purchase is owned.
     */
    public static boolean isPayEnabled(Context context) {
        return isPurchased(context);
    }

    /**
     * 检查更新: the update check is DiscountManager's; it loads the server config (cached for a
     * day) and shows the update dialog when a newer version is listed, otherwise the discount and
     * startup dialogs, with showVipTips passed through.
     */
    public static void checkUpdate(FragmentActivity activity, boolean showVipTips) {
        DiscountManager.getInstance().loadConfigWithFlag(activity, null, showVipTips);
    }

    /**
     * The pay cache is PayManagerImpl's order-check flag: cleared, the unfinished store orders are
     * checked again on the next check. The purchase state itself is never cached here.
     */
    public static void clearPayCache(Context context) {
        PayManagerImpl.getInstance().setNeedCheckOrder(true);
    }
}
