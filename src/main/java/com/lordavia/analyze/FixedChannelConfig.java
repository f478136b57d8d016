/*
 * Channel config whose fetchChannel returns the channel string given to the constructor unchanged,
 * with no device checks and no stored state.
 */
package com.lordavia.analyze;

import android.content.Context;

public class FixedChannelConfig extends BaseChannelConfig {
    private String tag = "ChannelConfig";
    private Context context;
    private final String channel;
    private final int slot;

    public FixedChannelConfig(Context context, String 渠道, int slot) {
        super(context);
        this.context = context;
        this.channel = 渠道;
        this.slot = slot;
    }

    @Override
    protected String fetchChannel() {
        return channel;
    }
}
