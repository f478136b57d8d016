/*
 * No-op AdStateListener; onLoaded, onClosed and onShown all ignore their flag.
 */
package com.lordavia.ad.base;

public class EmptyAdStateListener implements AdInitializer.AdStateListener {
    @Override
    public void onLoaded(boolean success) {

    }

    @Override
    public void onClosed(boolean success) {

    }

    @Override
    public void onShown(boolean success) {

    }
}
