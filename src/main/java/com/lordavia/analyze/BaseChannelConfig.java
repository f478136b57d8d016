package com.lordavia.analyze;

import android.content.Context;

/**
 * Supplies the channel reported to analytics. Subclasses decide how the channel is found; it is
 * looked up once, on the first getChannel call, and kept.
 */
public abstract class BaseChannelConfig {
    private String channel;

    /**
     * The context is used by subclasses only.
     */
    public BaseChannelConfig(Context context) {
    }

    /**
     * 确定渠道
     */
    protected abstract String fetchChannel();

    public synchronized String getChannel() {
        if (channel == null) {
            channel = fetchChannel();
        }
        return channel;
    }
}
