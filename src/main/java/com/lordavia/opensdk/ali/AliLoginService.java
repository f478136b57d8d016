/*
 * Holds the Alipay login callback and hands the actual authorization to AliOpenSdkProcessActivity.
 * login stores the callback and launches that activity with the app id. The activity later calls
 * deliverResult or reportError, which forward to the stored callback when one is set. One shared
 * instance is created lazily, so the activity and the caller reach the same callback.
 */
package com.lordavia.opensdk.ali;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lordavia.opensdk.core.login.entiy.LoginResult;

import androidx.annotation.NonNull;
import loginsdk.AlipayLoginService;
import loginsdk.LoginChannel;

public class AliLoginService implements AlipayLoginService {
    private static final String TAG = "AliLoinService";
    private final Context context;
    private final String appId;
    private LoginChannel.LoginCallback callback;
    private static AlipayLoginService instance;

    private AliLoginService(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    /**
     * The first call fixes the context and appId; later calls return that same instance and ignore
     * their arguments.
     */
    public static AlipayLoginService getInstance(Application application, String appId) {
        if (instance == null) {
            instance = new AliLoginService(application, appId);
        }
        return instance;
    }

    @Override
    public void logout() {

    }

    @Override
    public void login(@NonNull LoginChannel.LoginCallback callback) {
        // Stored before the activity starts so the activity's later report reaches it; a second
        // login replaces the earlier callback.
        this.callback = callback;
        // FLAG_ACTIVITY_NEW_TASK is needed because the stored context is the Application, not an
        // Activity.
        context.startActivity(new Intent(context, AliOpenSdkProcessActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(AliOpenSdkProcessActivity.EXTRA_APP_ID, appId));
    }

    /**
     * Reports through onError rather than onResult; the activity uses this only when the Alipay
     * client is missing.
     */
    void reportError(int code, String errorMsg) {
        Log.w(TAG, "onError code:" + code + ",errorMsg:" + errorMsg);
        if (callback != null) {
            callback.onError(code, errorMsg);
        }
    }

    void deliverResult(LoginResult result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
