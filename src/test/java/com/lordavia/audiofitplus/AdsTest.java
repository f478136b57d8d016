/*
 * Checks each ad slot against the app's ad SDK, which has no ad to give, and asserts that the
 * screen's job still goes on. The local backend server supplies the ad config and switches; a test
 * waits until the app's splash strategy carries the server's unit before acting. Log lines written
 * under the SDK's tags prove a request was made and failed. Intents started by screens are popped
 * one at a time and compared, so a leftover intent must be popped before the next check.
 */
package com.lordavia.audiofitplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lordavia.ad.AdManager;
import com.lordavia.ad.strategy.AdStrategy;
import com.lordavia.audiofitplus.acts.HelpActivity;
import com.lordavia.audiofitplus.acts.MainActivity;
import com.lordavia.audiofitplus.widget.VipUnlockDialog;
import com.lordavia.common.act.SplashActivity;
import com.lordavia.userdatacollection.core.utils.WebViewActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import backend.AdConfigArea;
import backend.BackendServer;
import backend.VipArea;

/** Every ad slot asks the registered ad SDK, which has no ad, and the job goes on. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Shared across all tests; the one switch a test changes is set back in resetSwitches.
     */
    private static BackendServer server;

    private static void idle() {
        // Runs every task already due on the main looper without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * True when any entry logged under the tag contains the text as a substring.
     */
    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static Intent nextStarted() {
        // Pops the oldest started intent not yet taken, or returns null when there is none.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @BeforeClass
    public static void startServer() {
        server = BackendServer.startLocal();
        // no discount offer: it would come up over the dialogs when an ad fails
        server.area(VipArea.class).endDiscount();
    }

    @After
    public void resetSwitches() {
        // One test turns the splash off, and the server is shared by the class, so the switch is
        // set back on after every test.
        server.area(AdConfigArea.class).setSwitch("rc_splash_ad_enabled", true);
    }

    /** Waits until the server's ad config has reached the app (the start asks for it). */
    private static void awaitServerConfig() throws Exception {
        // Polls about ten seconds, 500 rounds of 20 ms, idling the looper each round so the config
        // reply can be applied.
        for (int i = 0; i < 500; i++) {
            AdStrategy splash = AdManager.getInstance().getStrategy("splash");
            // The first display unit equal to the server's splash unit shows that the server's
            // config, not some other config, is now active.
            if (splash != null && "ad-unit-splash".equals(splash.getDisplay().get(0).getUnitId())) {
                return;
            }
            Thread.sleep(20);
            idle();
        }
        throw new AssertionError("the server's ad config did not come");
    }

    @Test
    public void splashWithTheServersConfigAndNoAdGoesOnToTheDjScreen() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The first start shows the consent dialog, and confirming it lets the start go on and ask
        // for the config.
        ShadowDialog.getLatestDialog().findViewById(com.lordavia.userdatacollection.core.R.id.btn_confirm).performClick();
        awaitServerConfig();
        // Drops the intent that first start launched, so the next check sees only the second
        // splash's intent.
        nextStarted();

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The skip button stays visible even though no ad came.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.tv_skip).getVisibility());
        assertTrue(logged("GromoreTTSplash", "no ad for unit ad-unit-splash"));
        // With no ad, the splash moves straight on to the main screen and finishes.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void serversSplashSwitchShowsTheSplashOnReturnFromBackground() throws Exception {
        ActivityController<HelpActivity> help = Robolectric.buildActivity(HelpActivity.class).setup();
        awaitServerConfig();
        // Stopping and restarting the activity acts as going to the background and back, which the
        // server's splash switch turns into a splash start.
        help.pause().stop();
        help.restart().start().resume();
        Intent resume = nextStarted();
        assertEquals(SplashActivity.ACTION_RESUME_SPLASH_SHOW, resume.getAction());

        Activity splash = Robolectric.buildActivity(SplashActivity.class, resume).setup().get();
        assertTrue(splash.isFinishing());
        // A splash started to resume finishes without starting another screen.
        assertNull(nextStarted());
    }

    @Test
    public void fxUnlockByRewardAdWithNoAdTellsTheUserAndTheFxStaysLocked() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.fxA).performClick();
        idle();
        Spinner type = main.findViewById(R.id.rlA).findViewById(R.id.fxType);
        // Picking the second fx type, a locked one, brings up the unlock dialog rather than
        // playing it.
        type.setSelection(1);
        idle();
        Dialog unlock = ShadowDialog.getLatestDialog();
        assertTrue(unlock instanceof VipUnlockDialog);
        unlock.findViewById(R.id.look_ads).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        // the SDK's first "no ad" tells the user, though the strategy goes on to try the next load
        while (!logged("TT_Gromore_RewardAd", "onError")) shadowOf(Looper.getMainLooper()).runOneTask();
        assertFalse(loading.isShowing());
        assertEquals(main.getString(R.string.ad_load_faild), ShadowToast.getTextOfLatestToast());
        // Choosing the locked type again asks once more, showing the fx was not unlocked.
        type.setSelection(1);
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipUnlockDialog);
        // The spinner is set back to the first type.
        assertEquals(0, type.getSelectedItemPosition());
    }

    @Test
    public void interstitialWithNoAdOnReturnFromBackgroundLeavesTheScreenAsItWas() throws Exception {
        // With the splash off, returning from the background asks for an interstitial instead.
        server.area(AdConfigArea.class).setSwitch("rc_splash_ad_enabled", false);
        ActivityController<HelpActivity> help = Robolectric.buildActivity(HelpActivity.class).setup();
        awaitServerConfig();
        help.pause().stop();
        help.restart().start().resume();
        idle();
        assertTrue(logged("TT_Gromore_Interstitial", "onError"));
        // The failed interstitial leaves the activity open, starts nothing and keeps its views
        // showing.
        assertFalse(help.get().isFinishing());
        assertNull(nextStarted());
        assertTrue(help.get().findViewById(R.id.cueA).isShown());
    }

    @Test
    public void consentLinkOpensTheBundledAgreementWhenOffline() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // No active network makes the consent link fall back to the page bundled in the app.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(SplashActivity.class).setup();
        TextView note = ShadowDialog.getLatestDialog().findViewById(com.lordavia.userdatacollection.core.R.id.message1);
        Spanned text = (Spanned) note.getText();
        int at = text.toString().indexOf("User Agreement");
        // Asks for the spans over the first character of the link text, so links[0] is the one
        // under "User Agreement".
        ClickableSpan[] links = text.getSpans(at, at + 1, ClickableSpan.class);
        links[0].onClick(note);

        Intent page = nextStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        WebView web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get()
                .findViewById(com.lordavia.userdatacollection.core.R.id.webview);
        assertEquals("file:///android_asset/user_agreement/useragreement.html", shadowOf(web).getLastLoadedUrl());
        // Opening and closing the asset throws if it is not packaged, so this proves the loaded
        // file exists.
        app.getAssets().open("user_agreement/useragreement.html").close();
    }
}
