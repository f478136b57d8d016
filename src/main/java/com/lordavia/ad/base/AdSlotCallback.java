/*
 * Receiver told to show or hide an ad in a container with its id.
 */
package com.lordavia.ad.base;

import android.view.ViewGroup;

public interface AdSlotCallback {
    void showAd(ViewGroup adContainer, int containerId);
    void hideAd(ViewGroup adContainer, int containerId);
}
