/*
 * Receives the outcome of a consent query or dialog, or an error message.
 */
package com.lordavia.userdatacollection.core.consent;

public interface ConsentCallback {
    void onError(String str);

    void onResult(ConsentResult consentResult);
}
