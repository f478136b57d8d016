/*
 * Reports whether no installed app can handle the alipays scheme URI, by resolving a view intent
 * through the package manager; true means no handler exists.
 */
package com.lordavia.opensdk.core.pay;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AlipayUtils {

    public static boolean isAlipayMissing(Context activity) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(activity.getPackageManager());
        return componentName == null;
    }
}
