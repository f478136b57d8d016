// Stand-in for com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot (bytedance ad SDK, not
// served here): a request's mediation options, which nothing reads without ads.
package com.bytedance.sdk.openadsdk.mediation.ad;

public class MediationAdSlot {
    public static class Builder {
        public Builder setExtraObject(String key, Object value) {
            return this;
        }

        public Builder setSplashShakeButton(boolean shake) {
            return this;
        }

        public Builder setMuted(boolean muted) {
            return this;
        }

        public Builder setVolume(float volume) {
            return this;
        }

        public Builder setBidNotify(boolean notify) {
            return this;
        }

        public MediationAdSlot build() {
            return new MediationAdSlot();
        }
    }
}
