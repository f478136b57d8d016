/*
 * Contract for consent flows: whether consent is needed, reading the stored choice, and showing
 * consent or provider dialogs that report through a ConsentCallback.
 */
package com.lordavia.userdatacollection.core.consent;

import android.app.Activity;

public interface ConsentHandler {
    boolean isRequired();

    void queryConsent(Activity activity, ConsentCallback consentCallback);

    void showConsent(Activity activity, ConsentResult consentResult, ConsentCallback consentCallback);

    void showProviders(Activity activity, ConsentCallback consentCallback);
}
