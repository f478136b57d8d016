package com.lordavia.lru;

import android.content.Context;

import java.io.File;

/**
 * Settings of one image cache: the folder name under the app cache dir, whether bitmaps are also
 * kept there as PNG files, and the share of the heap the memory cache may use.
 */
public class CacheConfig {

    final File diskCacheDir;
    final boolean diskCacheEnabled;
    final int memCacheSizeKb;

    private CacheConfig(Builder builder) {
        File base = builder.context.getExternalCacheDir();
        if (base == null) {
            base = builder.context.getCacheDir();
        }
        diskCacheDir = new File(base, builder.uniqueName);
        diskCacheEnabled = builder.diskCacheEnabled;
        memCacheSizeKb = Math.max(1024, Math.round(builder.memCacheSizePercent * Runtime.getRuntime().maxMemory() / 1024));
    }

    public static CacheConfig create(Builder builder) {
        return new CacheConfig(builder);
    }

    public static class Builder {
        private final Context context;
        private final String uniqueName;
        private boolean diskCacheEnabled = true;
        private float memCacheSizePercent = 0.1f;

        public Builder(Context context, String uniqueName) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            this.uniqueName = uniqueName;
        }

        public void setDiskCacheEnabled(boolean diskCacheEnabled) {
            this.diskCacheEnabled = diskCacheEnabled;
        }

        /**
         * @param percent share of the maximum heap, between 0.01 and 0.8
         */
        public void setMemCacheSizePercent(float percent) {
            if (percent < 0.01f || percent > 0.8f) {
                throw new IllegalArgumentException("setMemCacheSizePercent - percent must be between 0.01 and 0.8 (inclusive)");
            }
            this.memCacheSizePercent = percent;
        }
    }
}
