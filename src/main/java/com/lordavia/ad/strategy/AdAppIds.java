/*
 * Pairs an ad platform name with one app id; AdManager gives each SDK only the ids whose name
 * matches it.
 */
package com.lordavia.ad.strategy;

/**
 * 广告平台的应用id
 */
public class AdAppIds {
    private String adName;
    private String appId;

    public String getAdName() {
        return adName;
    }

    public String getAppId() {
        return appId;
    }
}
