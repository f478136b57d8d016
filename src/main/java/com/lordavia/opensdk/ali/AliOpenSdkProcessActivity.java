/*
 * Runs the Alipay OpenAuthTask authorization from an activity with no UI and turns its outcome
 * into a LoginResult for AliLoginService. onCreate looks up the service and reads the app id from
 * the launch intent, and the first onResume starts the task. Each later onResume, when the user
 * comes back from the Alipay client, arms a short timeout. Whichever of the Alipay callback and
 * the timeout runs first sets resultReceived and reports, and the other then does nothing. Every
 * outcome path finishes the activity.
 */
package com.lordavia.opensdk.ali;

import com.alipay.sdk.app.OpenAuthTask;
import loginsdk.LoginManager;
import util.AppUtils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lordavia.opensdk.core.login.entiy.LoginMode;
import com.lordavia.opensdk.core.login.entiy.LoginResult;
import com.lordavia.opensdk.core.ui.BaseProcessActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝三方授权开源方式登录无界面
 */
public class AliOpenSdkProcessActivity extends BaseProcessActivity {
    public static final String EXTRA_APP_ID = "EXTRA_APPID";
    private static final String TAG = "AliLoginActivity";
    private static final int REQUEST_CODE = 1;
    private String appId;
    /**
     * Set by whichever of the Alipay callback and the timeout handles the outcome first, so at
     * most one of them reports.
     */
    private boolean resultReceived = false;
    /**
     * Set only after OpenAuthTask.execute returns without throwing; onResume uses it to tell the
     * first resume from a return from Alipay.
     */
    private boolean authStarted = false;

    private static final int MSG_TIMEOUT = 1;

    private AliLoginService loginService;
    private ProcessHandler handler;

    /**
     * Writes each key as key=>value on its own line for the debug log. For example, a bundle
     * holding auth_code=abc gives auth_code=>abc followed by a newline, and a null bundle gives
     * the text null.
     */
    private static String bundleToString(Bundle bundle) {
        if (bundle == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            sb.append(key).append("=>").append(bundle.get(key)).append("\n");
        }
        return sb.toString();
    }


    private OpenAuthTask.Callback authCallback = new OpenAuthTask.Callback() {
        @Override
        public void onResult(int resultCode, String memo, Bundle result) {
            if (resultReceived) return;
            resultReceived = true;
            Log.d(TAG, String.format("结果码: %s\n结果信息: %s\n结果数据: %s", resultCode, memo, bundleToString(result)));
            // Only resultCode 9000 takes the path that reads auth_code; every other code is
            // reported as CODE_ALI_ONRESULT_FAIL with the code and memo.
            if (resultCode == 9000) {
                String authCode = result == null ? null : (String) result.get("auth_code");
                // A 9000 result without a non-empty auth_code still fails, with
                // CODE_ALI_ONRESULT_AUTH_CODE_NULL.
                if (TextUtils.isEmpty(authCode)) {
                    finishWithError(LoginResult.CODE_ALI_ONRESULT_AUTH_CODE_NULL, "auth_code 为空 memo:" + memo);
                } else {
                    LoginResult result1 = new LoginResult(LoginResult.Result.SUCCESS, LoginResult.CODE_SUCCESS, "登录成功");
                    // The login info carries only the Alipay auth code; its other credential
                    // fields stay null.
                    result1.setLoginInfo(new LoginResult.ThreeLoginInfo(LoginMode.Mode.ZHIFUBAO).setZfbAuthCode(authCode));
                    loginService.deliverResult(result1);
                    finish();
                }
            } else {
                finishWithError(LoginResult.CODE_ALI_ONRESULT_FAIL, "登录返回错误--resultCode:" + resultCode + ",memo:" + memo);
            }
        }
    };

    public void startAuth() {
        // Without an app id or a registered service nothing can start; finishWithError then
        // reports only if the service exists.
        if (TextUtils.isEmpty(appId) || loginService == null) {
            finishWithError(LoginResult.CODE_ALI_ERROR_NOT_INIT, "未配置AliLoinService 或者 appid  schem 为空");
            return;
        }
        // A missing client is reported through onError instead of as a FAIL LoginResult like the
        // other failures, and the user also sees a toast.
        if (!AppUtils.isAlipayInstalled(this)) {
            loginService.reportError(LoginResult.CODE_ALI_ERROR_NOT_INSTALL, "未安装支付宝客户端");
            Toast.makeText(this, com.lordavia.opensdk.core.R.string.alipay_no, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        try {
            Map<String, String> params = new HashMap<String, String>();
            // The app id is appended as a query parameter, and the whole URL is passed to
            // OpenAuthTask under the url key.
            String orderStr = "https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=" + appId + "&scope=auth_user&state=init";
            params.put("url", orderStr);
            // authCallback receives the outcome; if execute throws, authStarted stays false.
            new OpenAuthTask(this).execute(getString(R.string.alipay_scheme), OpenAuthTask.BizType.AccountAuth, params, authCallback, false);
            authStarted = true;
        } catch (Exception e) {
            finishWithError(LoginResult.CODE_ALI_AUTHTASK_EXCEPTION, "OpenAuthTask 执行出错");
        }
    }

    /**
     * Delivers a FAIL LoginResult through the service's onResult path and then finishes; when no
     * service was found it only logs and finishes.
     */
    void finishWithError(int code, String errorMsg) {
        Log.w(TAG, " onFail code:" + code + ",errorMsg:" + errorMsg);
        LoginResult result = new LoginResult(LoginResult.Result.FAIL, code, errorMsg);
        if (loginService != null) {
            loginService.deliverResult(result);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the service registered for ZHIFUBAO to be an AliLoginService; a null
        // lookup passes through and is handled in startAuth.
        loginService = (AliLoginService) LoginManager.getInstance().getLoginService(LoginMode.Mode.ZHIFUBAO);
        appId = getIntent().getStringExtra(EXTRA_APP_ID);
        handler = new ProcessHandler(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each resume after the task has started posts another timeout, and resultReceived keeps
        // the extra ones from reporting twice.
        if (authStarted) {
            // returning from the Alipay client: fail if no result arrives shortly
            handler.sendEmptyMessageDelayed(MSG_TIMEOUT, 200);
        } else {
            startAuth();
        }
    }

    /**
     * Holds the activity weakly so a pending timeout message does not keep a finished activity
     * alive, and it skips messages once the activity is destroyed.
     */
    private static class ProcessHandler extends Handler {

        private final WeakReference<AliOpenSdkProcessActivity> activityRef;

        private ProcessHandler(AliOpenSdkProcessActivity aliOpenSdkProcessActivity) {
            activityRef = new WeakReference<>(aliOpenSdkProcessActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            AliOpenSdkProcessActivity activity = activityRef.get();
            if (activity != null && !activity.isDestroyed()) {
                switch (msg.what) {
                    case MSG_TIMEOUT:
                        // The Alipay result already arrived within the 200 ms window, so the
                        // timeout does nothing.
                        if (activity.resultReceived) return;
                        activity.resultReceived = true;
                        activity.finishWithError(LoginResult.CODE_ALI_ERROR_UNKNOWN, "未获取到登录结果");
                        break;
                }
            }
        }
    }
}
