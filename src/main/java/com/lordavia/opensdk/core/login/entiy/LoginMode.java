/*
 * Pairs a login service with the Mode it serves and an order-source setting. The Builder, obtained
 * from build, picks the Mode from which login interface the service implements. setOrderENV
 * adjusts that same LoginMode object, and crate returns it.
 */
package com.lordavia.opensdk.core.login.entiy;

import loginsdk.AlipayLoginService;
import loginsdk.HuaweiLoginService;
import loginsdk.LoginChannel;
import loginsdk.LoginService;
import loginsdk.QqLoginService;

import androidx.annotation.NonNull;

public class LoginMode {
    public static final int ORDER_SOURCE_INTL = 0;//order source: international
    public static final int ORDER_SOURCE_CN = 1;//order source: mainland China

    private final Mode mode;

    private LoginChannel loginService;

    /**
     * Defaults to ORDER_SOURCE_CN (1) unless setOrderENV changes it.
     */
    private int orderENV = ORDER_SOURCE_CN;

    public LoginChannel getLoginService() {
        return loginService;
    }

    public Mode getMode() {
        return mode;
    }

    public int getOrderENV() {
        return orderENV;
    }

    public static Builder build(@NonNull LoginChannel loginService) {
        return new Builder<>(loginService);
    }

    private LoginMode(Mode mode) {
        this.mode = mode;
    }

    public enum Mode {
        QQ, WECHAT, ZHIFUBAO, HUAWEI
    }

    public static class Builder<T extends LoginChannel> {

        private LoginMode loginMode;

        private Builder(@NonNull T loginService) {
            // The checks run in this order, so a service implementing both QqLoginService and
            // LoginService is treated as QQ. A service whose type is LoginService maps to WECHAT.
            if (loginService instanceof QqLoginService) {
                loginMode = new LoginMode(Mode.QQ);
            } else if (loginService instanceof LoginService) {
                loginMode = new LoginMode(Mode.WECHAT);
            } else if (loginService instanceof AlipayLoginService) {
                loginMode = new LoginMode(Mode.ZHIFUBAO);
            } else if (loginService instanceof HuaweiLoginService) {
                loginMode = new LoginMode(Mode.HUAWEI);
            }
            loginMode.loginService = loginService;
        }

        public LoginMode crate() {
            return loginMode;
        }

        /**
         * Writes straight into the LoginMode that crate returns, so a call made after crate still
         * changes that object.
         */
        public Builder<T> setOrderENV(int orderENV) {
            loginMode.orderENV = orderENV;
            return this;
        }
    }
}
