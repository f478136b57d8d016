/*
 * Base for tracker backends: holds a channel id, an enabled flag that starts false, and the
 * channel config that getChannel reads.
 */
package com.lordavia.analyze;

public abstract class AbstractAnalyzer implements AnalyzeTracker {
    private int channelId;
    private boolean enabled=false;
    private BaseChannelConfig config;

    public int getChannelId() {
        return channelId;
    }
    /**
     * setConfig must be called first, because config is read here without a null check.
     */
    public final String getChannel() {
        return config.getChannel();
    }

    public void setConfig(BaseChannelConfig config) {
        this.config = config;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
