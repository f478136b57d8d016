/*
 * Carries a consent outcome: a status of personalized, non-personalized or unknown, a granted flag
 * and an optional provider list. Only the status can change after construction, which lets a
 * presenter downgrade a result in place.
 */
package com.lordavia.userdatacollection.core.consent;

import java.util.List;

public class ConsentResult {
    private boolean granted;
    private ConsentStatus status;
    private List<AdProvider> providers;

    public enum ConsentStatus {
        PERSONALIZED,
        NON_PERSONALIZED,
        UNKNOWN
    }

    public List<AdProvider> getProviders() {
        return this.providers;
    }

    /**
     * Leaves providers null.
     */
    public ConsentResult(ConsentStatus status, boolean granted) {
        this.status = status;
        this.granted = granted;
    }

    public ConsentStatus getStatus() {
        return this.status;
    }

    public boolean isGranted() {
        return this.granted;
    }

    public void setStatus(ConsentStatus status) {
        this.status = status;
    }

    public ConsentResult(ConsentStatus status, boolean granted, List<AdProvider> providers) {
        this.status = status;
        this.granted = granted;
        this.providers = providers;
    }
}
