/*
 * Holds no members, and the private constructor blocks instantiation.
 */
package com.lordavia.opensdk.wechat;

public final class WechatUtils {
    private WechatUtils(){}
}
