// Stand-in for com.qq.e.ads.cfg.VideoOption from the GDT (Tencent) ad SDK, not served here: the
// video options a feed request passes to the mediation.
package com.qq.e.ads.cfg;

public class VideoOption {
    private boolean autoPlayMuted;
    private int autoPlayPolicy;

    public static class Builder {
        private final VideoOption option = new VideoOption();

        public Builder setAutoPlayMuted(boolean muted) {
            option.autoPlayMuted = muted;
            return this;
        }

        public Builder setAutoPlayPolicy(int policy) {
            option.autoPlayPolicy = policy;
            return this;
        }

        public VideoOption build() {
            return option;
        }
    }
}
