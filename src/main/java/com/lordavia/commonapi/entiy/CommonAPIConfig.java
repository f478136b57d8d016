package com.lordavia.commonapi.entiy;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * CommonApi 的应用配置: who the app is (application id, channel, version) and its keys for the
 * backend. Built once at start and handed to CommonApi.init.
 */
public class CommonAPIConfig {
    private String applicationId;
    private String channel;
    private String version;
    private int versionCode;
    private String appKey;
    private String secretKey;
    /**
     * 是否单点登录
     */
    private boolean sso;
    /**
     * Cloud storage bucket (by its bos url) → where its upload token comes from. This build
     * configures the feedback images' bucket only; the head image bucket urls stay null.
     */
    private final Map<String, IGetAppBaseBosUrlObservable> appBaseBosUrlMap = new HashMap<>();
    private String baiduHeadBaseBosUrl;
    private String huaweiHeadBaseBosUrl;
    private String huaweiFeedbackBaseBosUrl;

    private CommonAPIConfig() {
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getChannel() {
        return channel;
    }

    public String getVersion() {
        return version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public boolean isSSO() {
        return sso;
    }

    public Map<String, IGetAppBaseBosUrlObservable> getAppBaseBosUrlMap() {
        return appBaseBosUrlMap;
    }

    public String getBaiduHeadBaseBosUrl() {
        return baiduHeadBaseBosUrl;
    }

    public String getHuaweiHeadBaseBosUrl() {
        return huaweiHeadBaseBosUrl;
    }

    public String getHuaweiFeedbackBaseBosUrl() {
        return huaweiFeedbackBaseBosUrl;
    }

    /**
     * 获取云存储 token
     */
    public interface IGetAppBaseBosUrlObservable {
        Observable<BaiduToken> getObservable();
    }

    public static class Builder {
        private final CommonAPIConfig config = new CommonAPIConfig();

        public Builder setApplicationId(String applicationId) {
            config.applicationId = applicationId;
            return this;
        }

        public Builder setChannel(String channel) {
            config.channel = channel;
            return this;
        }

        public Builder setVersion(String version, int versionCode) {
            config.version = version;
            config.versionCode = versionCode;
            return this;
        }

        public Builder setKeys(String appKey, String secretKey) {
            config.appKey = appKey;
            config.secretKey = secretKey;
            return this;
        }

        /**
         * The feedback images' bucket ("huawei://bucket/") and where its upload token comes from.
         */
        public Builder setFeedbackBucket(String bucketUrl, IGetAppBaseBosUrlObservable token) {
            config.huaweiFeedbackBaseBosUrl = bucketUrl;
            config.appBaseBosUrlMap.put(bucketUrl, token);
            return this;
        }

        public CommonAPIConfig build() {
            return config;
        }
    }
}
