// Stand-in for com.umeng.commonsdk.listener.OnGetOaidListener from the Umeng common SDK
// (com.umeng.umsdk:common), which the Maven registry here does not serve.
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
