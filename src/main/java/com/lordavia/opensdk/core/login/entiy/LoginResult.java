/*
 * Carries the outcome of one login attempt: SUCCESS or FAIL, a numeric code, a message, and on
 * success a ThreeLoginInfo holding the credential the provider returned. Error codes are grouped
 * by provider prefix in numeric bands. The Alipay flow in this module builds a result with the
 * three-argument constructor and attaches a ThreeLoginInfo built with chained setters.
 */
package com.lordavia.opensdk.core.login.entiy;

import androidx.annotation.NonNull;

public class LoginResult {

    /**
     * ALI codes span 400 to 405, HW and HUAWEI codes 300 to 302, QQ codes 101 to 106 and WX codes
     * 200 to 204, while 0 to 2 belong to no provider. 405 is declared above 404.
     */
    public static final int CODE_ALI_ERROR_UNKNOWN = 400;
    public static final int CODE_ALI_ERROR_NOT_INSTALL = 401;
    public static final int CODE_ALI_ERROR_NOT_INIT = 402;
    public static final int CODE_ALI_AUTHTASK_EXCEPTION = 403;
    public static final int CODE_ALI_ONRESULT_AUTH_CODE_NULL = 405;
    public static final int CODE_ALI_ONRESULT_FAIL = 404;
    public static final int CODE_HW_ERROR_UNKNOWN = 300;
    public static final int CODE_HUAWEI_ERROR_NOT_INIT = 301;
    public static final int CODE_HUAWEI_LOGIN_FAIL = 302;
    public static final int CODE_QQ_ERROR_NO_APPID = 101;
    public static final int CODE_QQ_RESULT_ERROR = 102;
    public static final int CODE_QQ_ONERROR = 103;
    public static final int CODE_QQ_TEO_NULL = 104;
    public static final int CODE_QQ_GET_INFO_CATCH_ERROR = 105;
    public static final int CODE_QQ_GET_INFO_ONERROR = 106;
    public static final int CODE_WX_ERROR_UNKNOWN = 200;
    public static final int CODE_WX_ERROR_NOT_INSTALL = 201;
    public static final int CODE_WX_ERROR_AUTH_DENIED = 202;
    public static final int CODE_WX_GETACCESSTOKEN_ERROR = 203;
    public static final int CODE_WX_GET_INFO_OBJ_NULL = 204;
    /**
     * CODE_SUCCESS has the value 0, the same as the default code left by the two-argument
     * constructor.
     */
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_LOGIN_CANCEL = 1;
    public static final int CODE_NOT_INIT = 2;

    private Result result;
    private int code;
    private String msg;
    private ThreeLoginInfo loginInfo;

    public int getCode() {
        return code;
    }

    public ThreeLoginInfo getLoginInfo() {
        return loginInfo;
    }

    @NonNull
    public String getMsg() {
        return msg;
    }

    @NonNull
    public Result getResult() {
        return result;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setLoginInfo(ThreeLoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }

    public void setMsg(@NonNull String msg) {
        this.msg = msg;
    }

    public void setResult(@NonNull Result result) {
        this.result = result;
    }

    /**
     * Leaves code at its default of 0, the value of CODE_SUCCESS, so a FAIL built here still reads
     * as code 0.
     */
    public LoginResult(Result result, String msg) {
        this.result = result;
        this.msg = msg;
    }

    public LoginResult(Result result, int code, String msg) {
        this.result = result;
        this.code = code;
        this.msg = msg;
    }

    public enum Result {
        SUCCESS, FAIL
    }

    /**
     * Holds the credential for the Mode it was created with; the Alipay flow sets only zfbAuthCode
     * and leaves the other fields null. Each setter returns this so calls can be chained, e.g. new
     * ThreeLoginInfo(Mode.ZHIFUBAO).setZfbAuthCode(code).
     */
    public static class ThreeLoginInfo {
        private LoginMode.Mode loginMode;
        private String weicinCode;
        private String huaweiAuthorizationCode;
        private String huaweiOpenId;
        private String huaweiIdToken;
        private String qqAccessToken;
        private String zfbAuthCode;

        /**
         * The mode is fixed here and has no setter.
         */
        public ThreeLoginInfo(LoginMode.Mode loginMode) {
            this.loginMode = loginMode;
        }

        public String getHuaweiAuthorizationCode() {
            return huaweiAuthorizationCode;
        }

        public String getHuaweiIdToken() {
            return huaweiIdToken;
        }

        public String getHuaweiOpenId() {
            return huaweiOpenId;
        }

        public LoginMode.Mode getLoginMode() {
            return loginMode;
        }

        public String getQqAccessToken() {
            return qqAccessToken;
        }

        public String getWeicinCode() {
            return weicinCode;
        }

        public String getZfbAuthCode() {
            return zfbAuthCode;
        }

        public ThreeLoginInfo setHuaweiAuthorizationCode(String huaweiAuthorizationCode) {
            this.huaweiAuthorizationCode = huaweiAuthorizationCode;
            return this;
        }

        public ThreeLoginInfo setHuaweiIdToken(String huaweiIdToken) {
            this.huaweiIdToken = huaweiIdToken;
            return this;
        }

        public ThreeLoginInfo setHuaweiOpenId(String huaweiOpenId) {
            this.huaweiOpenId = huaweiOpenId;
            return this;
        }

        public ThreeLoginInfo setQqAccessToken(String qqAccessToken) {
            this.qqAccessToken = qqAccessToken;
            return this;
        }

        /**
         * Stores into weicinCode, the field that getWeicinCode reads.
         */
        public ThreeLoginInfo setWeixinCode(String weicinCode) {
            this.weicinCode = weicinCode;
            return this;
        }

        public ThreeLoginInfo setZfbAuthCode(String zfbAuthCode) {
            this.zfbAuthCode = zfbAuthCode;
            return this;
        }
    }
}
