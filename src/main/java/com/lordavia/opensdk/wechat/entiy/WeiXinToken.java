/*
 * Holds a WeChat access-token reply; errcode reads 0 both on success and when never set.
 */
package com.lordavia.opensdk.wechat.entiy;

/**
 * 微信 oauth2/access_token reply; errcode 0 means success.
 */
public class WeiXinToken {
    private String access_token;
    private String openid;
    private int errcode;
    private String errmsg;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }

    /**
     * The only setter, so openid is the one field that can be replaced after the object is filled.
     */
    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
