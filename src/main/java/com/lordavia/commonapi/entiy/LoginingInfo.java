package com.lordavia.commonapi.entiy;

import com.lordavia.opensdk.core.login.entiy.LoginResult;

/**
 * 登录信息 for UserManager.login: type 0 QQ, 1 WeChat, 2 Alipay, 4 Huawei ID (their tokens in
 * threeLoginInfo), -1 phone and 3 email (account and password here).
 */
public class LoginingInfo {
    private int type;
    private LoginResult.ThreeLoginInfo threeLoginInfo;
    private String phoneOrEmail;
    private String pwd;
    /**
     * Huawei ID of the international service.
     */
    private boolean isHuaweiInti;

    public int getType() {
        return type;
    }

    public LoginResult.ThreeLoginInfo getThreeLoginInfo() {
        return threeLoginInfo;
    }

    public String getPhoneOrEmail() {
        return phoneOrEmail;
    }

    public String getPwd() {
        return pwd;
    }

    public boolean isHuaweiInti() {
        return isHuaweiInti;
    }

    public void setThreeLoginInfo(LoginResult.ThreeLoginInfo threeLoginInfo) {
        this.threeLoginInfo = threeLoginInfo;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPhoneOrEmail(String phoneOrEmail) {
        this.phoneOrEmail = phoneOrEmail;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
