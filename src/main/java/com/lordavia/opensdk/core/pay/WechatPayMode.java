/*
 * Adds a client-app installation check and an intent hook to PayMode.
 */
package com.lordavia.opensdk.core.pay;

import android.content.Intent;

public interface WechatPayMode extends PayMode {
    /**
     * 是否安装了微信客户端
     */
    boolean isWXAppInstalled();

    void handleWechatIntent(Intent intent);
}
