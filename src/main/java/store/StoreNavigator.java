package store;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lordavia.common.Logger;
import com.lordavia.core.utils.MarketUtils;

/**
 * 应用市场跳转: opens pages of the app store. It only opens pages; whether anything was bought is
 * never known here.
 */
public class StoreNavigator {

    private StoreNavigator() {
    }

    /**
     * Opens the store page of the given package; an empty one means this app's own page, which
     * MarketUtils opens.
     */
    public static void openProductPage(Activity activity, String packageName) {
        if (activity == null) return;
        if (TextUtils.isEmpty(packageName)) {
            MarketUtils.goToMarket(activity);
            return;
        }
        open(activity, "market://details?id=" + packageName, "https://play.google.com/store/apps/details?id=" + packageName);
    }

    /**
     * Opens the store's search for the publisher's apps, found by the first two parts of this
     * app's package name (e.g. "com.lordavia").
     */
    public static void openMoreApps(Activity activity) {
        if (activity == null) return;
        String packageName = activity.getPackageName();
        int first = packageName.indexOf('.');
        int second = first < 0 ? -1 : packageName.indexOf('.', first + 1);
        String publisher = second < 0 ? packageName : packageName.substring(0, second);
        open(activity, "market://search?q=" + publisher, "https://play.google.com/store/search?q=" + publisher + "&c=apps");
    }

    /**
     * Tries the market app first, then the web page. With neither available nothing opens.
     */
    private static void open(Activity activity, String marketUrl, String webUrl) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)));
        } catch (ActivityNotFoundException e) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
            } catch (ActivityNotFoundException e2) {
                Logger.d("StoreNavigator no store or browser:", e2);
            }
        }
    }
}
