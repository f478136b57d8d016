// Stand-in for com.bytedance.sdk.openadsdk.TTNativeAd (bytedance ad SDK, not served here): a loaded
// native ad and its listeners. The stand-in never loads one.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTNativeAd {
    void render();

    View getAdView();

    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    interface ExpressRenderListener {
        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height, boolean isExpress);
    }
}
