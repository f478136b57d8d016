// Stand-in for com.tencent.connect.UserInfo from the QQ open SDK, which no registry here serves.
// The user's QQ profile comes from QQ's servers, which can't be reached here: without a session
// it answers "Not signed in with QQ", with one that QQ's profile can't be had.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        listener.onError(new UiError(-1, token.isSessionValid() ? "QQ profile not available" : Tencent.NOT_SIGNED_IN, null));
    }
}
