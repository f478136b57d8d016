/*
 * Base activity that runs a runtime-permission flow one permission at a time and manages page ads.
 * checkAndRequestPermissions() stores the request in shared fields and asks the collector to show
 * a consent tip. requestNextPermission() and onRequestPermissionsResult() then pass queued
 * permissions to the system one per round. When the queue is empty, processPermissionResult()
 * either reports through finishPermissionRequest() or opens a settings dialog. The requesting flag
 * blocks overlapping flows until a flow finishes. Separately, onStart()/onStop() work with
 * AdBaseApplication to show an interstitial or schedule a delayed rate dialog, and
 * bindAdContainers() lets up to four containers be filled after each successful ad show.
 */
package com.lordavia.core.component;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.lordavia.ad.AdManager;
import com.lordavia.ad.AdManager2;
import com.lordavia.ad.AdsReadyListener;
import com.lordavia.ad.base.AdInitializer;
import com.lordavia.ad.base.AdViewProvider.AdContainer;
import com.lordavia.ad.base.BaseAd;
import com.lordavia.ad.base.EmptyAdLoadListener;
import com.lordavia.ad.base.EmptyAdStateListener;
import com.lordavia.ad.base.RewardAd;
import com.lordavia.ad.StrategyAd;
import com.lordavia.ad.AdStrategyFactory;
import com.lordavia.ad.strategy.AdStrategy;
import com.lordavia.core.AdBaseApplication;
import com.lordavia.core.R;
import com.lordavia.core.utils.PermissionUtils;
import com.lordavia.core.utils.RateUtils;
import com.lordavia.userdatacollection.core.UserDataCollector;
import com.lordavia.userdatacollection.core.impl.UserDataCollectorImpl;

import config.RemoteConfig;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class AdBaseActivity extends AppCompatActivity implements AdsReadyListener {
    static final String TAG = "AdBaseActivity";

    public static final int NONE = 0;
    /**
     * Both timeouts are assigned in the static block below, right after RemoteConfig is
     * initialised on first class load. RESUME_TIMEOUT_MS is the gap TimedResumeChecker must see
     * between onHidden() and isTimeToShowAd().
     */
    public static final int TIMEOUT_MS;
    public static final int RESUME_TIMEOUT_MS;
    static {
        RemoteConfig.getInstance().init();
        TIMEOUT_MS = 6000;
        RESUME_TIMEOUT_MS = 6000;
    }

    /**
     * Invoked at most once per flow, from finishPermissionRequest(). When every permission is
     * granted, the first list holds all requested permissions and deniedList is empty.
     */
    public interface PermissionResultCallback {
        /**
         * @param permissions     the granted permissions
         * @param deniedList      the failed permissions
         * @param fromSystemDialog true if the user was sent to the app settings screen
         */
        void onResult(int requestCode, List<String> permissions, List<String> deniedList, boolean fromSystemDialog);
    }

    /**
     * onStop() calls onHidden() when the app goes to background. onStart() asks isTimeToShowAd()
     * through reloadAdsIfExpired() and then calls reset().
     */
    public interface ResumeChecker {
        void onHidden();

        boolean isTimeToShowAd();

        void reset();
    }

    /**
     * Replaceable through setResumeChecker(). Every use is null-guarded, so a null checker
     * switches resume timing off.
     */
    private ResumeChecker resumeChecker = new TimedResumeChecker();
    /**
     * Shows the consent tip before system requests and supplies the text for each permission's
     * popup tip.
     */
    private UserDataCollector collector = new UserDataCollectorImpl();

    /**
     * Posted by onStart() 1500 ms after a pending resume and cancelled by onStop(). It returns
     * early unless the application is an AdBaseApplication, because showRateOrAd() casts to that
     * type.
     */
    private final class DelayedPopupTask implements Runnable {

        @Override
        public void run() {
            if (AdBaseActivity.this.getApplication() == null ||
                    !(AdBaseActivity.this.getApplication() instanceof AdBaseApplication)) {
                return;
            }

            AdBaseActivity.this.showRateOrAd();
        }
    }

    /**
     * A zero timestamp means "never hidden or just reset", which always yields false. On a gap
     * that is too short, the timestamp moves to now, so the window restarts. For example, hidden
     * at 10000 and checked at 13000 gives false and stores 13000; a check at 19500 then sees 6500
     * > 6000 and returns true.
     */
    private class TimedResumeChecker implements ResumeChecker {
        private long lastHiddenTime;

        @Override
        public void onHidden() {
            this.lastHiddenTime = System.currentTimeMillis();
        }

        @Override
        public void reset() {
            this.lastHiddenTime = 0;
        }

        public boolean isTimeToShowAd() {
            if (this.lastHiddenTime == 0) {
                return false;
            }

            long currentTime = System.currentTimeMillis();
            if (currentTime - this.lastHiddenTime > RESUME_TIMEOUT_MS) {
                return true;
            } else {
                this.lastHiddenTime = currentTime;
                return false;
            }
        }
    }


    // PopupWindow and tip text
    private PopupWindow tipPopup;
    private TextView tipText;
    /**
     * Queue of permissions still to ask. requestNextPermission() consumes it from the front.
     */
    private List<String> pendingPermissions;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by skipNextAdPopup() or onActivityResult(). The next onStart() then skips the
     * interstitial and the delayed popup and clears this flag at its end.
     */
    private boolean skipNextAd = false;

    // page-level ad containers
    private AdContainer firstAd = null;
    private AdContainer thirdAd = null;
    private AdContainer secondAd = null;
    private AdContainer fourthAd = null;
    private ViewGroup firstAdContainer = null;
    private ViewGroup secondAdContainer = null;
    private ViewGroup thirdAdContainer = null;
    private ViewGroup fourthAdContainer = null;
    /**
     * Registered by bindAdContainers() and removed in onDestroy(). Each successful ad show reloads
     * every bound container.
     */
    private AdInitializer.AdStateListener stateListener = new EmptyAdStateListener() {
        @Override
        public void onShown(boolean success) {
            if (success) {
                AdBaseActivity.this.loadContainerAds();
            }
        }
    };
    /**
     * Null when no flow is active. onRequestPermissionsResult() ignores results unless their code
     * matches this value.
     */
    private Integer requestCode = null;
    private List<String> permissionsToRequest = null;
    private Map<String, String> permissionTips = null;
    private PermissionResultCallback resultCallback = null;
    /**
     * Non-null while the settings dialog is held. onStart() uses it, together with
     * permissionsToRequest, to re-check permissions.
     */
    private AlertDialog rationaleDialog = null;
    private DelayedPopupTask delayedPopupTask;
    /**
     * True from the start of a flow until finishPermissionRequest() runs.
     */
    private boolean requesting = false;

    @Override
    @Deprecated
    public void onReady() {}

    @Deprecated
    public void onAdEvent() {}

    @Deprecated
    public void onAppAdEvent(AdBaseApplication application) {}

    public String getHtmlLine(@StringRes int res) {
        // Two HTML breaks leave a blank line after each entry. For example, getHtmlLines(a, b)
        // yields "a<br/>b<br/><br/>".
        return getString(res) + "<br/><br/>";
    }

    public String getHtmlLines(@StringRes int first, @StringRes int second) {
        return getString(first) + "<br/>" + getString(second) + "<br/><br/>";
    }

    @SuppressLint("CheckResult")
    public boolean checkAndRequest(int requestCode, Map<String, String> requestPermissionsTip, PermissionResultCallback callback) {
        // No limit key, no READ_PHONE_STATE and no per-key limit.
        return checkAndRequestPermissions(null, requestCode, requestPermissionsTip, callback, false, false);
    }

    @SuppressLint("CheckResult")
    public boolean checkAndRequestWithPhoneState(int requestCode, Map<String, String> requestPermissionsTip, PermissionResultCallback callback,
                                                    boolean needReadPhone) {
        return checkAndRequestPermissions(null, requestCode, requestPermissionsTip, callback, needReadPhone, false);
    }

    @SuppressLint("CheckResult")
    public boolean checkAndRequestOncePerKey(String key, int requestCode, Map<String, String> requestPermissionsTip, PermissionResultCallback callback) {
        // The once-per-key variant always asks for READ_PHONE_STATE and enforces the two-day limit
        // in isRequestDueForKey().
        return checkAndRequestPermissions(key, requestCode, requestPermissionsTip, callback, true, true);
    }

    @SuppressLint("CheckResult")
    public boolean checkAndRequestPerKey(String key, int requestCode, Map<String, String> requestPermissionsTip, PermissionResultCallback callback, boolean needReadPhone) {
        return checkAndRequestPermissions(key, requestCode, requestPermissionsTip, callback, needReadPhone, false);
    }

    /**
     * Returns true only when a consent or permission flow was started. It throws on a null or
     * empty map, and it may add READ_PHONE_STATE (with a null tip) to the caller's map. Only
     * checkAndRequestOncePerKey() passes checkLimit true.
     */
    @SuppressLint("CheckResult")
    public boolean checkAndRequestPermissions(String limitKey, int requestCode, Map<String, String> requestPermissionsTip, PermissionResultCallback callback,
                                                 final boolean needReadPhone, boolean checkLimit) {

        // A null or empty map is a caller error and throws instead of returning.
        if (requestPermissionsTip == null || requestPermissionsTip.size() == 0) {
            throw new RuntimeException("checkAndRequestPermission(int requestCode, Map<String, String> requestPermissionsTip, OnCheckPermissionResult onCheckPermissionResult) 请求权限不能为空");
        }

        // Reentrancy guard
        if (requesting) {
            // A second call while a flow runs returns false without touching state or calling the
            // callback.
            return false;
        }

        requesting = true;

        // Expose request state fields for listeners and result callbacks
        this.permissionsToRequest = new ArrayList<>(requestPermissionsTip.keySet());
        this.resultCallback = callback;
        this.requestCode = requestCode;
        this.permissionTips = requestPermissionsTip;

        // isPhoneStateRequestDue() stores today's stamp whenever it returns true, so this branch
        // adds READ_PHONE_STATE at most once per calendar day. It is only evaluated when
        // needReadPhone is true.
        if (needReadPhone && isPhoneStateRequestDue()) {
            if (!PermissionUtils.hasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
                requestPermissionsTip.put(Manifest.permission.READ_PHONE_STATE, null);
            }
        }

        // Rebuilt because READ_PHONE_STATE may have just been added to the map.
        this.permissionsToRequest = new ArrayList<>(requestPermissionsTip.keySet());
        // With NONE, this only classifies permissions; the returned refused list becomes the
        // queue. If nothing is refused, it has already called finishRequest(), which fires the
        // callback and clears requesting.
        pendingPermissions = processPermissionResult(NONE);

        if (pendingPermissions.size() > 0) {

            // When the daily check skipped READ_PHONE_STATE, it is still appended to the end of
            // the queue as long as other permissions are pending and it is not yet granted.
            if (needReadPhone && !requestPermissionsTip.containsKey(Manifest.permission.READ_PHONE_STATE)) {
                if (!PermissionUtils.hasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
                    requestPermissionsTip.put(Manifest.permission.READ_PHONE_STATE, null);
                    pendingPermissions.add(Manifest.permission.READ_PHONE_STATE);
                }
            }

            // The limit applies only with checkLimit set, a key that is not yet due, and an
            // unrestricted RemoteConfig. In that case it goes straight to the settings dialog.
            // requesting stays true until a dialog button ends the flow.
            if (checkLimit && !isRequestDueForKey(limitKey) && !RemoteConfig.getInstance().isRestricted()) {
                processPermissionResult(2);
                return false;
            }

            // Acceptance starts the one-by-one system requests. Refusal reports the granted and
            // refused lists to the callback at once.
            collector.showPermissionTipWithDescriptions(this, requestPermissionsTip).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean granted) throws Exception {
                    if (granted) {
                        AdBaseActivity.this.requestNextPermission(requestCode);
                    } else {
                        AdBaseActivity.this.processPermissionResult(1);
                    }
                }
            });

            // true only means a flow started; results arrive later through the callback.
            return true;
        } else {
            // Nothing left to request; the callback has already been invoked
            requesting = false;
            return false;
        }
    }

    /**
     * Splits permissionsToRequest by current grant state. For example, with [A, B] and only A
     * granted: type 1 reports ok=[A] and refused=[B]; type 2 opens the settings dialog; any other
     * type only returns [B]. When nothing is refused, every type reports success.
     */
    private List<String> processPermissionResult(int refuseType) {
        List<String> ok = new ArrayList<>(), refuse = new ArrayList<>();

        for (String permission : permissionsToRequest) {
            if (PermissionUtils.hasPermission(this, permission)) {
                ok.add(permission);
            } else {
                refuse.add(permission);
            }
        }

        if (refuse.size() <= 0) {
            finishRequest(permissionsToRequest, refuse);
        } else if (refuseType == 1) {
            finishRequest(ok, refuse);
        } else if (refuseType == 2) {
            showSettingsDialog(ok, refuse);
        }
        return refuse;
    }

    /**
     * Compares yyyyMMdd strings in the default time zone. For example, a last request at 23:50 and
     * a check at 00:10 the next day is due after only twenty minutes. The stored default 0 makes
     * the first call due. A true result stores now.
     */
    public boolean isPhoneStateRequestDue() {
        SharedPreferences prefs = getSharedPreferences("app_options", MODE_PRIVATE);
        long lastRequestTime = prefs.getLong("last_request_read_phone", 0);
        long now = System.currentTimeMillis();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Date today = new Date(now);
        Date lastRequestDate = new Date(lastRequestTime);

        boolean isDue = !sdf.format(today).equals(sdf.format(lastRequestDate));

        if (isDue) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("last_request_read_phone", now);
            editor.apply();
        }

        return isDue;
    }

    /**
     * An empty or null key is always due and stores nothing. Otherwise the interval is 172,800,000
     * ms. A missing stamp reads as 0, so a key's first call is due, and each due call restamps it.
     */
    public boolean isRequestDueForKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return true;
        }

        SharedPreferences prefs = getSharedPreferences("app_options", MODE_PRIVATE);
        long lastRequestTime = prefs.getLong("last_request_" + key, 0);
        long now = System.currentTimeMillis();

        // At most once every two days per key
        boolean isDue = now - lastRequestTime >= 2L * 24 * 60 * 60 * 1000;

        if (isDue) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("last_request_" + key, now);
            editor.apply();
        }

        return isDue;
    }

    /**
     * Runs after consent and after each system result. The previous tip is dismissed first so that
     * only the current permission's tip shows. An empty queue calls processPermissionResult(2),
     * which reports success if everything is granted and otherwise opens the settings dialog.
     */
    private void requestNextPermission(int requestCode) {
        dismissTip();

        if (pendingPermissions.size() == 0) {
            processPermissionResult(2);
            return;
        }

        String[] permissionsToRequest = new String[1];
        // Request one permission at a time
        permissionsToRequest[0] = pendingPermissions.remove(0);

        // Show tip
        showTip(this.collector.getPermissionDescription(this, permissionsToRequest[0], this.permissionTips));

        // Start request system permission
        requestPermissions(permissionsToRequest, requestCode);
    }

    /**
     * Only suppresses the ad or rate popup on the next onStart().
     */
    public void skipNextAdPopup() {
        skipNextAd = true;
    }

    @Nullable
    protected RelativeLayout getAdLayout() {
        return null;
    }

    /**
     * Any container may be null and is then skipped by loadContainerAds(). Containers are only
     * filled after the state notifier reports a successful show.
     */
    protected void bindAdContainers(ViewGroup first, ViewGroup second, ViewGroup third, ViewGroup fourth) {
        firstAdContainer = first;
        secondAdContainer = second;
        thirdAdContainer = third;
        fourthAdContainer = fourth;
        AdManager2.getStateNotifier().addStateListener(stateListener);
    }

    protected void resetResumeTimer() {
        if (resumeChecker != null) {
            resumeChecker.reset();
        }
    }

    private void showRateOrAd() {
        // isSkipStartupAd() is turned on by onStart(), so the popup only proceeds for a started
        // activity.
        if (!((AdBaseApplication) getApplication()).isSkipStartupAd()) {
            logDebug("show RateDialog or show interstitial Ad canceled because activity stopped ");
            return;
        }
        showRateDialog();
    }

    /**
     * The popup is inflated once and reused, with a transparent background and focusable set.
     * Later calls only replace the text and show it again at the top of the content view.
     */
    private void showTip(String text) {
        View view;

        // Initialize PopupWindow
        if (tipPopup == null) {
            view = LayoutInflater.from(this).inflate(R.layout.pop_permissions_tip, null);
            tipText = (TextView) view.findViewById(R.id.msg);
            tipPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            ColorDrawable dw = new ColorDrawable(0);
            tipPopup.setBackgroundDrawable(dw);

            // Configure animations
            tipPopup.setAnimationStyle(R.style.permission_pop_anim);
        }

        // Update tip text
        tipText.setText(text);

        view = findViewById(android.R.id.content);
        tipPopup.showAtLocation(view, Gravity.TOP, 0, 0);
    }

    private void logDebug(String msg) {}

    public void setResumeChecker(ResumeChecker checker) {
        resumeChecker = checker;
    }

    /**
     * When the checker reports that the timeout has passed, the timer restarts.
     */
    private void reloadAdsIfExpired(AdBaseApplication app) {
        if (resumeChecker != null && resumeChecker.isTimeToShowAd()) {
            resetResumeTimer();
        }
    }

    /**
     * Shows the interstitial window ad.
     */
    public void showInterstitialWindow() {
        AdManager.getInstance().showInterstitial(this, "interstitial_window");
    }

    public void showRateDialog() {
        // A weak reference lets the rate helper avoid holding the activity.
        RateUtils.show(new WeakReference<>(this));
    }

    /**
     * Returns silently when no "reward" strategy exists or it is switched off. Only a selected
     * RewardAd gets a listener, and that listener shows the ad as soon as it loads.
     * attachContainer() starts the strategy in the given container.
     */
    public void showRewardAd(ViewGroup container) {
        AdStrategy strategy = AdManager.getInstance().getStrategy("reward");
        if (strategy == null || !strategy.isShow()) return;

        StrategyAd strategyAd = AdStrategyFactory.create(strategy);
        strategyAd.setCallback(new StrategyAd.CallbackAdapter() {
            @Override
            public void onAdSelected(BaseAd ad) {
                if (!(ad instanceof RewardAd)) return;
                ad.addListener(new RewardAd.RewardAdListener() {
                    @Override
                    public void onAdClosed() {}

                    @Override
                    public void onVideoStart() {}

                    @Override
                    public void onAdClicked2() {}

                    @Override
                    public void onAdError(String error) {}

                    @Override
                    public void onRewardVerified() {}

                    @Override
                    public void onRewardFailed(String msg) {}

                    @Override
                    public void onAdLoaded() {
                        ((RewardAd) ad).show(AdBaseActivity.this);
                    }
                });
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        });
        strategyAd.attachContainer(container);
    }

    /**
     * Each bound container loads its own slot. The loaded AdContainer is kept in a field so
     * onDestroy() can destroy it, and a later load overwrites the field.
     */
    private void loadContainerAds() {
        if (firstAdContainer != null) {
            AdManager2.getAdLoader().loadFirstAd(new EmptyAdLoadListener() {
                @Override
                public void onLoaded(@NonNull AdContainer container) {
                    firstAd = container;
                    firstAd.attachContainer(firstAdContainer);
                }
            });
        }

        if (secondAdContainer != null) {
            AdManager2.getAdLoader().loadSecondAd(new EmptyAdLoadListener() {
                @Override
                public void onLoaded(@NonNull AdContainer container) {
                    secondAd = container;
                    secondAd.attachContainer(secondAdContainer);
                }
            });

        }

        if (thirdAdContainer != null) {
            AdManager2.getAdLoader().loadThirdAd(new EmptyAdLoadListener() {
                @Override
                public void onLoaded(@NonNull AdContainer container) {
                    thirdAd = container;
                    thirdAd.attachContainer(thirdAdContainer);
                }
            });
        }

        if (fourthAdContainer != null) {
            AdManager2.getAdLoader().loadFourthAd(new EmptyAdLoadListener() {
                @Override
                public void onLoaded(@NonNull AdContainer container) {
                    fourthAd = container;
                    fourthAd.attachContainer(fourthAdContainer);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returning from a started-for-result activity counts as internal navigation, so the next
        // onStart() shows no interstitial or popup.
        skipNextAd = true;
    }

    @Override
    protected void onDestroy() {
        // Destroys every loaded page ad and unregisters the state listener added by
        // bindAdContainers().
        super.onDestroy();
        if (this.secondAd != null) {
            this.secondAd.destroy();
        }
        if (this.firstAd != null) {
            this.firstAd.destroy();
        }
        if (this.thirdAd != null) {
            this.thirdAd.destroy();
        }

        if (this.fourthAd != null) {
            this.fourthAd.destroy();
        }

        AdManager2.getStateNotifier().removeStateListener(this.stateListener);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request all permissions one by one
        if (this.requestCode != null && requestCode == this.requestCode) {
            requestNextPermission(requestCode);
        }
    }

    private void dismissTip() {
        if (tipPopup != null && tipPopup.isShowing()) {
            tipPopup.dismiss();
        }
    }

    private void finishRequest(List<String> okList, List<String> failList) {
        finishPermissionRequest(okList, failList, false);
    }

    /**
     * Clears requesting, notifies the callback, then resets every request field. It also dismisses
     * and drops the settings dialog if one is held.
     */
    private void finishPermissionRequest(List<String> okList, List<String> failList, boolean fromSettings) {
        // Release the reentrancy flag first, then notify callback
        requesting = false;

        if (this.resultCallback != null) {
            this.resultCallback.onResult(requestCode, okList, failList, fromSettings);
        }

        // Clean up
        this.resultCallback = null;
        this.requestCode = null;
        this.permissionsToRequest = null;
        this.permissionTips = null;

        if (rationaleDialog != null) {
            if (rationaleDialog.isShowing()) {
                rationaleDialog.dismiss();
            }
            rationaleDialog = null;
        }
    }

    /**
     * The dialog cannot be cancelled, so the flow ends only through a button. The positive button
     * opens this app's system details page and reports fromSystemDialog true. Cancel reports the
     * same lists with false.
     */
    void showSettingsDialog(final List<String> okList, final List<String> failList) {
        this.rationaleDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.request_permissions)
                .setCancelable(false)
                .setPositiveButton(R.string.label_set_permission, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.parse("package:" + getPackageName());
                        intent.setData(uri);
                        startActivity(intent);

                        finishPermissionRequest(okList, failList, true);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishRequest(okList, failList);
                    }
                })
                .create();

        this.rationaleDialog.show();
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (!(getApplication() instanceof AdBaseApplication)) return;

        AdBaseApplication app = (AdBaseApplication) getApplication();
        app.enableSkipStartupAd();

        boolean isPendingResume = app.isPendingResume();
        if (!skipNextAd && !app.isForeground() && app.isAdsEnabled()) {
            AdManager.getInstance().showInterstitialWithCallback(this, "interstitial_window", null);
        }
        app.clearForeground();

        if (skipNextAd) {
            app.resetAdSkipFlags();

            if (resumeChecker != null) {
                resumeChecker.reset();
            }
        } else if (isPendingResume) {
            reloadAdsIfExpired(app);

            if (resumeChecker != null) {
                resumeChecker.reset();
            }

            logDebug("planB try to delay popup rate or ad ");
            // Cancel the previous one
            if (delayedPopupTask != null) {
                mainHandler.removeCallbacks(delayedPopupTask);
            }

            delayedPopupTask = new DelayedPopupTask();
            mainHandler.postDelayed(delayedPopupTask, 1500L);
        }

        skipNextAd = false;

        Log.d("lordavia_tag","onStart");

        // Settings dialog still pending: re-check the permissions
        if (rationaleDialog != null && permissionsToRequest != null) {
            processPermissionResult(1);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (getApplication() instanceof AdBaseApplication) {
            AdBaseApplication app = (AdBaseApplication) getApplication();
            if (app.isSkipStartupAd()) {
                logDebug("planB last topMostActivityStopped try to reset delay runnable");
                app.markPendingResume();

                // If the pending runnable still exists, cancel it
                if (delayedPopupTask != null) {
                    mainHandler.removeCallbacks(delayedPopupTask);
                    delayedPopupTask = null;
                }
            }

            if (resumeChecker != null && app.isBackground()) {
                logDebug(" resumeChecker.onHidden() isEntryBackground:" + app.isBackground());
                resumeChecker.onHidden();
            }
        }
    }

}
