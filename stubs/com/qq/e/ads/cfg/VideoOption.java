// Stand-in for com.qq.e.ads.cfg.VideoOption from the GDT (Tencent) ad SDK, not served here: the
// video options a feed request passes to the mediation; no ad network reads them here.
package com.qq.e.ads.cfg;

public class VideoOption {
    public static class Builder {
        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
