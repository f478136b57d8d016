package adreport;

/**
 * 广告转化上报: tells an ad network's conversion service about the app's registrations and
 * payments.
 */
public interface AdReporter {
    void init();

    void onRegister();

    void onPay();

    void onPayEvent(String event);

    /**
     * Result of one upload.
     */
    interface Listener {
        void onSuccess();

        void onError(String message);
    }
}
