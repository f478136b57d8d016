// Stand-in for com.tencent.tauth.IUiListener from the QQ open SDK (tauth), which no registry here
// serves: the answer of a QQ call.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
