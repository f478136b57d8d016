// Stand-in for com.tencent.connect.auth.QQToken from the QQ open SDK, which no registry here
// serves: the QQ session (access token until its expiry, open id).
package com.tencent.connect.auth;

public class QQToken {
    private String accessToken;
    private String openId;
    private long expiresAt;

    public QQToken(String appId) {
    }

    /** expiresIn in seconds from now. */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }

    public boolean isSessionValid() {
        return accessToken != null && openId != null && System.currentTimeMillis() < expiresAt;
    }
}
