/*
 * Holds the profile a login channel reports, fixed to one login mode at construction and filled in
 * through setters afterwards.
 */
package com.lordavia.opensdk.core.login.entiy;

/**
 * 第三方登录用户信息: what a login channel tells about its user. gender is "0" man, "1" woman,
 * "-1" not given.
 */
public class LoginUserInfo {
    /**
     * transient keeps the mode out of serialization, so only the profile fields are written.
     */
    private transient LoginMode.Mode loginMode;
    private String nickname;
    private String gender;
    private String openid;
    private String headUrl;
    /**
     * An int, so it stays 0 unless setAge is called.
     */
    private int age;

    public LoginUserInfo(LoginMode.Mode loginMode) {
        this.loginMode = loginMode;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
