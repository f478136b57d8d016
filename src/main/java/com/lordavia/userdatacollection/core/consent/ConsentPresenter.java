/*
 * Implements the consent flow on top of a collection flag kept through consentStore. queryConsent
 * reads that flag and reports it at once; showConsent opens either the multi-stage dialog from
 * ConsentDialogs or, when consent is already personalized, a TipDialog offering to withdraw it.
 * Buttons that change the choice pass it to consentStore.setCollectionEnabled before handing a
 * ConsentResult to the callback, so the flag and the reported status agree. Consent is always
 * reported as required.
 */
package com.lordavia.userdatacollection.core.consent;

import android.app.Activity;
import android.content.DialogInterface;

import com.lordavia.userdatacollection.core.R;
import com.lordavia.userdatacollection.core.impl.UserDataCollectorImpl;
import com.lordavia.userdatacollection.core.widget.TipDialog;

import java.util.List;

public class ConsentPresenter implements ConsentHandler {
    private UserDataCollectorImpl consentStore = new UserDataCollectorImpl();

    @Override // com.lordavia.userdatacollection.core.consent.ConsentHandler
    public void showProviders(Activity activity, ConsentCallback consentCallback) {
        // Passing null providers makes the dialog's provider stage show the default no-provider
        // text.
        showProviderDialog(activity, null, consentCallback);
    }

    @Override // com.lordavia.userdatacollection.core.consent.ConsentHandler
    public boolean isRequired() {
        return true;
    }

    private void showProviderDialog(final Activity activity, final List<AdProvider> providers, final ConsentCallback callback) {
        new ConsentDialogs.ConsentDialogBuilder(activity, providers).setPositiveListener(new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface dialog, int which) {
                // Agreeing passes true to the store before reporting, so a later queryConsent
                // returns PERSONALIZED.
                ConsentPresenter.this.consentStore.setCollectionEnabled(activity, true);
                ConsentResult result = new ConsentResult(ConsentResult.ConsentStatus.PERSONALIZED, true, providers);
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        }).setNegativeListener(new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface dialog, int which) {
                ConsentPresenter.this.consentStore.setCollectionEnabled(activity, false);
                // Skipping still yields granted true; only the status marks the refusal.
                ConsentResult result = new ConsentResult(ConsentResult.ConsentStatus.NON_PERSONALIZED, true, providers);
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        }).setSkipAllowed(true).show();
    }

    @Override // com.lordavia.userdatacollection.core.consent.ConsentHandler
    public void showConsent(final Activity activity, final ConsentResult consentRestult, final ConsentCallback callback) {
        // UNKNOWN and NON_PERSONALIZED both open the full consent dialog with the result's
        // providers; only PERSONALIZED reaches the withdrawal prompt.
        if (consentRestult.getStatus() == ConsentResult.ConsentStatus.UNKNOWN || consentRestult.getStatus() == ConsentResult.ConsentStatus.NON_PERSONALIZED) {
            showProviderDialog(activity, consentRestult.getProviders(), callback);
        } else {
            // Consent already given: offer to withdraw it
            new TipDialog.Builder(activity).setMessage(R.string.close_conset_tip).setPositiveButton(R.string.close_conset_cancle, new DialogInterface.OnClickListener() {
                @Override // android.content.DialogInterface.OnClickListener
                public void onClick(DialogInterface dialog, int which) {
                    if (callback != null) {
                        // Keeping consent reports the same result untouched and leaves the stored
                        // flag as it was.
                        callback.onResult(consentRestult);
                    }
                }
            }).setNegativeButton(R.string.close_conset, new DialogInterface.OnClickListener() {
                @Override // android.content.DialogInterface.OnClickListener
                public void onClick(DialogInterface dialog, int which) {
                    ConsentPresenter.this.consentStore.setCollectionEnabled(activity, false);
                    // The caller's own result object is changed, so anyone holding it sees
                    // NON_PERSONALIZED afterwards.
                    consentRestult.setStatus(ConsentResult.ConsentStatus.NON_PERSONALIZED);
                    if (callback != null) {
                        callback.onResult(consentRestult);
                    }
                }
            }).create().show();
        }
    }

    @Override // com.lordavia.userdatacollection.core.consent.ConsentHandler
    public void queryConsent(Activity activity, ConsentCallback callback) {
        // Answers synchronously on the calling thread with no providers; granted is true in both
        // cases, so callers must read the status.
        callback.onResult(this.consentStore.isCollectionEnabled(activity) ? new ConsentResult(ConsentResult.ConsentStatus.PERSONALIZED, true, null) : new ConsentResult(ConsentResult.ConsentStatus.NON_PERSONALIZED, true, null));
    }
}
