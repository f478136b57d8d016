// Stand-in for com.bytedance.sdk.openadsdk.TTNativeExpressAd (bytedance ad SDK, not served here): a
// loaded template (banner) ad. The stand-in never loads one.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

public interface TTNativeExpressAd {
    void setExpressInteractionListener(ExpressAdInteractionListener listener);

    void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback);

    View getExpressAdView();

    void render();

    void destroy();

    interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
