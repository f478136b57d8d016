// Stand-in for com.tencent.tauth.Tencent from the QQ open SDK (tauth), which no registry here
// serves. There is no QQ client on this machine, so nobody is signed in to QQ: login answers the
// listener's onError "Not signed in with QQ", and no session becomes valid unless a token is set.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

public class Tencent {
    public static final String NOT_SIGNED_IN = "Not signed in with QQ";
    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static void setIsPermissionGranted(boolean granted) {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        listener.onError(new UiError(-1, NOT_SIGNED_IN, null));
        return -1;
    }

    public void logout(Context context) {
        token.setAccessToken(null, "0");
        token.setOpenId(null);
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public String getOpenId() {
        return token.getOpenId();
    }

    public QQToken getQQToken() {
        return token;
    }

    /** No QQ client answers here, so no result is for this SDK. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
