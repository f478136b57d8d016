// Stand-in for com.bytedance.sdk.openadsdk.TTAdDislike (bytedance ad SDK, not served here): the
// "not interested" callback of a shown ad.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
