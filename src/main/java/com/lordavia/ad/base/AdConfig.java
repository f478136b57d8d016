/*
 * Read-only view of ad load settings built through AdConfigBuilder, which holds a timeout (default
 * 5000 ms) and a retry count (default 2). AdConfig keeps a reference to the builder rather than
 * copying its fields, so setter calls made after build() still change what the getters return.
 */
package com.lordavia.ad.base;

/**
 * 广告加载配置
 * 包含: 超时时间, 重试次数
 */
public class AdConfig {
    public final static int MODE_SINGLE = 1;
    public final static int MODE_MULTI = 2;

    private AdConfigBuilder config;
    public AdConfig(AdConfigBuilder config) {
        this.config = config;
    }

    public long getTimeoutMillis() {
        return config.timeoutMillis;
    }

    public int getMaxRetries() {
        return config.maxRetries;
    }

    public static class AdConfigBuilder {
        private static final long DEFAULT_TIMEOUT_MILLIS = 5000;
        private static final long MIN_TIMEOUT_MILLIS = 1000;
        private long timeoutMillis = DEFAULT_TIMEOUT_MILLIS;
        private int maxRetries = 2;

        public AdConfig build() {
            return new AdConfig(this);
        }

        public AdConfigBuilder setTimeoutMillis(long timeoutMillis) {
            // Values below 1000 ms are silently ignored and the previous timeout stays. For
            // example, setTimeoutMillis(500) leaves 5000, while setTimeoutMillis(1000) takes
            // effect.
            if (timeoutMillis >= MIN_TIMEOUT_MILLIS) {
                this.timeoutMillis = timeoutMillis;
            }
            return this;
        }

        public AdConfigBuilder setMaxRetries(int maxRetries) {
            // Stored as given, with no range check.
            this.maxRetries = maxRetries;
            return this;
        }
    }
}
