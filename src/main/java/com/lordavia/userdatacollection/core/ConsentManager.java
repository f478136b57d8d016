package com.lordavia.userdatacollection.core;

import android.app.Activity;

import com.lordavia.userdatacollection.core.consent.ConsentCallback;
import com.lordavia.userdatacollection.core.consent.ConsentHandler;
import com.lordavia.userdatacollection.core.consent.ConsentPresenter;
import com.lordavia.userdatacollection.core.consent.ConsentResult;

/**
 * 广告个性化同意入口. Forwards to the app's ConsentHandler, which keeps the answer through
 * UserDataCollectorImpl.
 */
public class ConsentManager {
    private static ConsentManager instance;
    private final ConsentHandler handler = new ConsentPresenter();

    private ConsentManager() {
    }

    public static synchronized ConsentManager getInstance() {
        if (instance == null) {
            instance = new ConsentManager();
        }
        return instance;
    }

    /**
     * Asks for consent only when the handler requires it and the stored answer is not
     * PERSONALIZED; otherwise the stored answer is reported at once.
     */
    public void requestConsent(final Activity activity, final ConsentCallback callback) {
        handler.queryConsent(activity, new ConsentCallback() {
            @Override
            public void onError(String description) {
                callback.onError(description);
            }

            @Override
            public void onResult(ConsentResult result) {
                if (handler.isRequired() && result.getStatus() != ConsentResult.ConsentStatus.PERSONALIZED) {
                    handler.showConsent(activity, result, callback);
                } else {
                    callback.onResult(result);
                }
            }
        });
    }

    /**
     * 查询已保存的同意状态
     */
    public void requestConsentStatus(Activity activity, ConsentCallback callback) {
        handler.queryConsent(activity, callback);
    }

    /**
     * 显示同意选项: not personalized opens the consent dialog, personalized offers to withdraw.
     */
    public void showConsentForm(Activity activity, ConsentResult result, ConsentCallback callback) {
        handler.showConsent(activity, result, callback);
    }
}
