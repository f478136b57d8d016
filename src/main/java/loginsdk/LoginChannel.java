package loginsdk;

import androidx.annotation.NonNull;

import com.lordavia.opensdk.core.login.entiy.LoginResult;

/**
 * 第三方登录渠道: the common type of the QQ, WeChat, Alipay and Huawei login services that
 * LoginMode pairs with a Mode. LoginManager starts a login on the service of the chosen mode; the
 * service answers through the callback.
 */
public interface LoginChannel {

    void login(@NonNull LoginCallback callback);

    void logout();

    /**
     * 登录结果: onResult with SUCCESS (and the channel's ThreeLoginInfo) or FAIL (code and
     * message, LoginResult's CODE_*); onError when the login could not start (e.g. the client app
     * is not installed).
     */
    interface LoginCallback {
        void onResult(@NonNull LoginResult result);

        void onError(int code, String errorMsg);
    }
}
