/*
 * Reports whether the package named by the constant is installed, by asking the package manager
 * for its info and treating a NameNotFoundException as absent.
 */
package util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用检测
 */
public class AppUtils {
    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    /**
     * 是否安装了支付宝客户端
     */
    public static boolean isAlipayInstalled(Context context) {
        try {
            // Only the throw matters here; flag 0 asks for no extra package details and the
            // returned info is discarded.
            context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
