// Stand-in for com.alipay.sdk.app.OpenAuthTask from the Alipay SDK, which no registry here serves.
// There is no Alipay client on this machine, so nobody is signed in to Alipay: every
// authorization answers result code 4000 (failed) with "Not signed in with Alipay".
package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Bundle;

import java.util.Map;

public class OpenAuthTask {
    public static final int FAIL = 4000;

    public enum BizType {
        AccountAuth
    }

    public interface Callback {
        void onResult(int resultCode, String memo, Bundle result);
    }

    public OpenAuthTask(Activity activity) {
    }

    public void execute(String scheme, BizType bizType, Map<String, String> params, Callback callback, boolean showLoading) {
        callback.onResult(FAIL, "Not signed in with Alipay", null);
    }
}
