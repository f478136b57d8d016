/*
 * Carries a WeChat user info reply read-only: there are no setters, and sex and age stay 0 unless
 * filled.
 */
package com.lordavia.opensdk.wechat.entiy;

/**
 * 微信 sns/userinfo reply.
 */
public class WXRequestInfo {
    private String openid;
    private String nickname;
    private int sex;
    private int age;
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
