/*
 * No-op AdLoadListener for places that require a non-null listener; both callbacks ignore their
 * arguments.
 */
package com.lordavia.ad.base;

import androidx.annotation.NonNull;

public class EmptyAdLoadListener implements AdViewProvider.AdLoadListener {
    @Override
    public void onLoaded(@NonNull AdViewProvider.AdContainer container) {

    }

    @Override
    public void onError(int errorCode, String errorMsg) {

    }
}
