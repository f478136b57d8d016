/*
 * Robolectric tests of paid VIP, points and feature locks against a local BackendServer that is
 * shared by the whole class. Each test signs in a fresh phone account through signIn(), so
 * accounts and points never carry over, while the class's state does: pay flags, discount and open
 * dialogs, which the @After method resets. Tests drive real screens, open effects with pick() or
 * buy with buyWithHuaweiPay(), and use waitFor() for work that finishes on other threads, often
 * waiting for a second login broadcast so that a user refresh does not land in a later test.
 */
package com.lordavia.audiofitplus;

import static com.lordavia.audiofitplus.AccountJobsTest.await;
import static com.lordavia.audiofitplus.AccountJobsTest.userChanges;
import static com.lordavia.audiofitplus.AccountJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordavia.audiofitplus.acts.IntegralActivity;
import com.lordavia.audiofitplus.acts.IntegralHistoryActivity;
import com.lordavia.audiofitplus.acts.MainActivity;
import com.lordavia.audiofitplus.acts.SettingActivity;
import com.lordavia.audiofitplus.engine.ShadowEngine;
import com.lordavia.audiofitplus.utils.ScoreRuleManager;
import com.lordavia.audiofitplus.utils.UnlockManager;
import com.lordavia.audiofitplus.widget.SignInDialog;
import com.lordavia.audiofitplus.widget.VipUnlockDialog;
import com.lordavia.commonapi.CommonApi;
import com.lordavia.commonapi.util.CurrentUserBroadcast;
import com.lordavia.commonapi.entiy.LoginingInfo;
import com.lordavia.commonapi.util.PrefsHelper;
import com.lordavia.commonui.dialog.DefaultDialog;
import com.lordavia.commonui.view.CampaignDialog;
import com.lordavia.commonui.vip.act.BeComeVipActivity;
import com.lordavia.commonui.vip.act.BuyVipFailedActivity;
import com.lordavia.commonui.vip.act.BuyVipSuccessActivity;
import com.lordavia.opensdk.huawei.HuaweiPayService;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import backend.AccountArea;
import backend.BackendServer;
import backend.ConfigArea;
import backend.ScoreArea;
import backend.VipArea;

/** VIP purchase, points and feature locks against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VipJobsTest {
    /**
     * One server for the class, started in startServer().
     */
    private static BackendServer server;
    /**
     * Counter behind signIn's phone numbers, so each call in the class gets an account not used
     * before.
     */
    private static int phones;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.startLocal();
        // the tests that meet an offer publish it
        server.area(VipArea.class).endDiscount();
    }

    /** The dialog managers are app-wide: what a test leaves open would hold back the next one's. */
    @After
    public void closeDialogsAndEndPayments() {
        // Every dialog still showing is dismissed; the pay flags and discount go back to what
        // startServer() left.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) dialog.dismiss();
        HuaweiPayService.setPaid(false);
        server.area(VipArea.class).confirmPayments(false);
        server.area(VipArea.class).endDiscount();
    }

    /**
     * Registers a new phone account and signs it in; returns its user id. Its first login was
     * elsewhere (on another phone), so it starts with no points: no register reward here.
     */
    private static String signIn(Activity activity) throws Exception {
        // The counter is formatted as four digits, so the first call appends 0001.
        String phone = "1390000" + String.format("%04d", ++phones);
        String codeToken = await(CommonApi.getApi().sendFeedback(phone, 1)).getData();
        // Registers the account with the server's last code for the phone and the code token from
        // the call before.
        await(CommonApi.getApi().loginUser(phone, "pass-1234", server.area(AccountArea.class).lastCode(phone), codeToken));
        // Logs in once through the API before the token provider's login.
        await(CommonApi.getApi().fetchUserAndVipByCode(phone, "pass-1234"));
        LoginingInfo info = new LoginingInfo();
        // The login info carries the phone and password of the account just registered.
        info.setType(-1);
        info.setPhoneOrEmail(phone);
        info.setPwd("pass-1234");
        // Counts login broadcasts from here on, so the wait below counts only this login's.
        AtomicInteger logins = userChanges(CurrentUserBroadcast.USER_CHANGE_TYPE_LOGIN);
        await(CommonApi.getTokenProvider().login(activity, info));
        // the login's answer, then its refresh of the user info, which would otherwise land in a later test
        waitFor(() -> logins.get() == 2);
        // The id the tests pass to the server's areas to grant points or start a campaign.
        return CommonApi.getInstance().getUser().getId();
    }

    /** Buys the first product on the VIP page through the Huawei channel. */
    private static BeComeVipActivity buyWithHuaweiPay() throws Exception {
        BeComeVipActivity vip = Robolectric.buildActivity(BeComeVipActivity.class).setup().get();
        signIn(vip);
        // Buy enables once the page has loaded its products for the signed-in user.
        waitFor(() -> vip.findViewById(R.id.buy).isEnabled());
        // The agreement box must be ticked before buying.
        vip.findViewById(R.id.check_agree).performClick();
        vip.findViewById(R.id.buy).performClick();
        // Buy opens a popup of pay channels; the latest popup window is that list.
        PopupWindow channels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Taps that channel's row; the caller decides through the pay flags how the payment turns
        // out.
        channels.getContentView().findViewById(com.lordavia.opensdk.core.R.id.pay_huawei_tv).performClick();
        return vip;
    }

    @Test
    public void unpaidPurchaseEndsOnTheFailedScreenAndTheUserStaysNonVip() throws Exception {
        // The pay flags are still false here, as the @After method leaves them.
        BeComeVipActivity vip = buyWithHuaweiPay();
        // The result screen is started after the pay call returns, so the test waits for it.
        waitFor(() -> shadowOf(vip).peekNextStartedActivity() != null);
        Intent next = shadowOf(vip).getNextStartedActivity();
        assertEquals(BuyVipFailedActivity.class.getName(), next.getComponent().getClassName());
        Activity failed = Robolectric.buildActivity(BuyVipFailedActivity.class, next).setup().get();
        assertTrue(((TextView) failed.findViewById(R.id.pay_error_reason_tv)).getText().toString().contains("not paid"));
        // The user is refreshed from the server before the VIP check.
        await(CommonApi.getTokenProvider().refreshUser());
        assertFalse(CommonApi.getInstance().isVip());
        // A non-VIP user still finds the Gate effect locked.
        assertTrue(UnlockManager.getInstance().isFxLocked(ScoreRuleManager.EffectType.Gate));
    }

    @Test
    public void paidPurchaseShowsTheSuccessScreenAndVipOpensALockedFx() throws Exception {
        // Both the client's pay result and the server's confirmation are set to paid.
        HuaweiPayService.setPaid(true);
        server.area(VipArea.class).confirmPayments(true);
        BeComeVipActivity vip = buyWithHuaweiPay();
        waitFor(() -> shadowOf(vip).peekNextStartedActivity() != null);
        Intent next = shadowOf(vip).getNextStartedActivity();
        assertEquals(BuyVipSuccessActivity.class.getName(), next.getComponent().getClassName());
        Activity success = Robolectric.buildActivity(BuyVipSuccessActivity.class, next).setup().get();
        TextView expiry = success.findViewById(R.id.vip_expire);
        // VIP status arrives asynchronously; the expiry is read after it does.
        waitFor(() -> CommonApi.getInstance().isVip());
        // The screen shows at least the first ten characters of the user's expiry.
        assertTrue(expiry.getText().toString().contains(CommonApi.getInstance().getUser().getExpired_at().substring(0, 10)));
        // VIP alone unlocks Echo, with no points spent.
        assertFalse(UnlockManager.getInstance().isFxLocked(ScoreRuleManager.EffectType.Echo));
    }

    @Test
    public void signInAddsTheRulesPointsOnceADayAndShowsInTheHistory() throws Exception {
        Activity points = Robolectric.buildActivity(IntegralActivity.class).setup().get();
        // Signs in on one points screen; the screen checked below is a second one built
        // afterwards.
        signIn(points);
        // the screen refreshes the user on opening; updateCurrentUser empties it for a moment and
        // then tells of the change (2): the tap waits for that, as a user's would
        AtomicInteger refreshed = userChanges(2);
        points = Robolectric.buildActivity(IntegralActivity.class).setup().get();
        TextView signIn = points.findViewById(R.id.go_sign_in);
        // The tap waits until sign-in is enabled and the refresh's user change has arrived.
        waitFor(() -> signIn.isEnabled() && refreshed.get() > 0);
        signIn.performClick();
        // The sign-in dialog appears once the server has answered.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SignInDialog);
        TextView total = points.findViewById(R.id.integral);
        // The total reads 10 once the sign-in points are counted.
        waitFor(() -> "10".equals(total.getText().toString()));
        assertFalse(signIn.isEnabled());
        // A second sign-in the same day is refused with a non-zero code.
        assertNotEquals(0, await(ScoreRuleManager.getInstance().fetchRule("RULE_SIGN_IN")).getCode());
        // The server's total agrees with the screen: 10 points.
        assertEquals(10, await(ScoreRuleManager.getInstance().fetchScoreAll()).getData().getScore());
        RecyclerView history = Robolectric.buildActivity(IntegralHistoryActivity.class).setup().get().findViewById(R.id.integralListView);
        // One history entry, for the sign-in.
        waitFor(() -> history.getAdapter().getItemCount() == 1);
    }

    @Test
    public void thePointsScreenOffersFxUntilEveryFxIsBought() throws Exception {
        // 700 points for the new account, granted before the exchange; the first pick only
        // provides the activity to sign in on.
        server.area(ScoreArea.class).grant(server, signIn(pick(ScoreRuleManager.EffectType.Compressor)), 700);
        // A second pick shows the unlock dialog, as the account is now signed in.
        pick(ScoreRuleManager.EffectType.Compressor);
        ShadowDialog.getLatestDialog().findViewById(R.id.score_exchange).performClick();
        // Compressor unlocks once the exchange succeeds on the server.
        waitFor(() -> !UnlockManager.getInstance().isFxLocked(ScoreRuleManager.EffectType.Compressor));
        // the account as the server now tells it (each screen refreshes it on opening)
        await(CommonApi.getTokenProvider().refreshUser());
        // With one effect bought and others left, the exchange button is enabled.
        TextView exchangeFx = Robolectric.buildActivity(IntegralActivity.class).setup().get().findViewById(R.id.get_fx);
        waitFor(exchangeFx::isEnabled);
        // the other six, as another phone's taps bought them (the loop also asks for Flanger,
        // which the app leaves free and the server has no rule for, so it refuses it)
        for (ScoreRuleManager.EffectType fx : ScoreRuleManager.EffectType.values()) {
            // Each exchange goes straight to the API; a refused one does not stop the loop.
            if (fx != ScoreRuleManager.EffectType.Compressor) await(ScoreRuleManager.getInstance().exchangeEffect(fx.name()));
        }
        // The user is refreshed once more so the new screen sees every purchase.
        await(CommonApi.getTokenProvider().refreshUser());
        TextView noFx = Robolectric.buildActivity(IntegralActivity.class).setup().get().findViewById(R.id.get_fx);
        // requests still on their way may refresh the screen while the user is being replaced
        // (updateCurrentUser clears it first); the user change that follows settles it
        waitFor(() -> noFx.getText().toString().equals(noFx.getContext().getString(R.string.exchange_finish)) && !noFx.isEnabled());
    }

    @Test
    public void aRewardAdWithNoAdTellsTheUserAndGrantsNoPoints() throws Exception {
        // Signs in on a points screen, then builds a fresh one for the tap.
        signIn(Robolectric.buildActivity(IntegralActivity.class).setup().get());
        Activity points = Robolectric.buildActivity(IntegralActivity.class).setup().get();
        TextView watchAd = points.findViewById(R.id.go_watch_ad);
        waitFor(watchAd::isEnabled);
        watchAd.performClick();
        String noAd = points.getString(R.string.ad_load_faild);
        // With no ad to show, the failure text appears as a toast.
        waitFor(() -> noAd.equals(ShadowToast.getTextOfLatestToast()));
        // No ad watched, so the account still has 0 points.
        assertEquals(0, await(ScoreRuleManager.getInstance().fetchScoreAll()).getData().getScore());
    }

    /** Opens the FX panel of deck A and picks the effect, which is locked until it is unlocked. */
    private static MainActivity pick(ScoreRuleManager.EffectType fx) {
        // A new DJ screen each call; the FX button opens deck A's panel.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.fxA).performClick();
        Spinner type = main.findViewById(R.id.rlA).findViewById(R.id.fxType);
        // The spinner lists effects in EffectType order, so the ordinal is the position.
        type.setSelection(fx.ordinal());
        // Runs the selection listener, which shows the unlock dialog while the effect is locked.
        shadowOf(Looper.getMainLooper()).idle();
        // Returned so callers can sign in on it or inspect its spinner.
        return main;
    }

    @Test
    public void fxExchangeWithTooFewPointsIsRefusedAndOpensThePointsScreen() throws Exception {
        // No points are granted, so the new account has 0.
        signIn(pick(ScoreRuleManager.EffectType.Roll));
        MainActivity main = pick(ScoreRuleManager.EffectType.Roll);
        // The exchange is refused and the points screen is started.
        ShadowDialog.getLatestDialog().findViewById(R.id.score_exchange).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The refusal starts the points screen, and a toast says points are short.
        assertEquals(IntegralActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.integral_not_enough), ShadowToast.getTextOfLatestToast());
        // Roll stays locked.
        assertTrue(UnlockManager.getInstance().isFxLocked(ScoreRuleManager.EffectType.Roll));
    }

    @Test
    public void fxUnlockedByPointsOpensAndStaysUnlocked() throws Exception {
        // 100 points; the score of 0 at the end shows the exchange spent all of them.
        server.area(ScoreArea.class).grant(server, signIn(pick(ScoreRuleManager.EffectType.Echo)), 100);
        MainActivity first = pick(ScoreRuleManager.EffectType.Echo);
        // A locked effect shows the unlock dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipUnlockDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.score_exchange).performClick();
        waitFor(() -> !UnlockManager.getInstance().isFxLocked(ScoreRuleManager.EffectType.Echo));
        // the same screen offers it unlocked as well
        Spinner offered = first.findViewById(R.id.rlA).findViewById(R.id.fxType);
        // An unlocked entry's map has no image, which is where the lock icon comes from.
        waitFor(() -> ((Map<?, ?>) offered.getAdapter().getItem(ScoreRuleManager.EffectType.Echo.ordinal())).get("image") == null);
        // Picking Echo on a new screen opens no dialog and keeps the selection.
        MainActivity main = pick(ScoreRuleManager.EffectType.Echo);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Spinner type = main.findViewById(R.id.rlA).findViewById(R.id.fxType);
        assertEquals(ScoreRuleManager.EffectType.Echo.ordinal(), type.getSelectedItemPosition());
        // 100 granted and 0 left: the exchange cost 100.
        assertEquals(0, await(ScoreRuleManager.getInstance().fetchScoreAll()).getData().getScore());
    }

    @Test
    public void aVisualUnlockedByPointsAsTheVjListClosesShowsUnlockedWhenItReopens() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 200 points for the new account.
        server.area(ScoreArea.class).grant(server, signIn(main), 200);
        main.findViewById(R.id.btnVJ).performClick();
        Dialog vj = ShadowDialog.getLatestDialog();
        Spinner visuals = vj.findViewById(R.id.fxType);
        int danceRing = 0;
        while (!"vjsketch-dance_ring".equals(((Map<?, ?>) visuals.getItemAtPosition(danceRing)).get("effect"))) danceRing++;
        // Selecting the locked visual shows the unlock dialog; its exchange is tapped below.
        visuals.setSelection(danceRing);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.score_exchange).performClick();
        // The VJ list is closed before the unlock is confirmed, so the check is that reopening
        // shows the result.
        vj.findViewById(R.id.close).performClick();
        // Unlocking finishes after the list is closed.
        waitFor(() -> !UnlockManager.getInstance().isVjLocked("vjsketch-dance_ring"));
        main.findViewById(R.id.btnVJ).performClick();
        visuals.setSelection(danceRing);
        shadowOf(Looper.getMainLooper()).idle();
        // The selection stays, so no unlock dialog took it back.
        assertEquals(danceRing, visuals.getSelectedItemPosition());
    }

    @Test
    public void pastTheTwoFreeRecordingsRecordAsksForUnlockingAndRecordsOnceUnlockedByPoints() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 100 points, spent below to unlock recording.
        server.area(ScoreArea.class).grant(server, signIn(main), 100);
        // Two recordings, each started, completed and saved under a name.
        for (String name : new String[]{"first", "second"}) {
            main.findViewById(R.id.record).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.completeRecord).performClick();
            Dialog save = ShadowDialog.getLatestDialog();
            ((EditText) save.findViewById(R.id.filename)).setText(name);
            save.findViewById(R.id.butOK).performClick();
        }
        main.findViewById(R.id.record).performClick();
        // The third start asks for unlocking instead of recording.
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipUnlockDialog);
        // The engine is not recording while the dialog is up.
        assertFalse(ShadowEngine.isRecording());
        ShadowDialog.getLatestDialog().findViewById(R.id.score_exchange).performClick();
        // The exchange unlocks recording.
        waitFor(() -> !UnlockManager.getInstance().isRecordLocked());
        main.findViewById(R.id.record).performClick();
        // The same button now starts recording.
        assertTrue(ShadowEngine.isRecording());
    }

    @Test
    public void aNewerVersionOnTheServerShowsTheUpdateDialog() throws Exception {
        // The server publishes a newer version before the screen checks.
        server.area(ConfigArea.class).publish(2, "1.1", false);
        try {
            Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
            settings.findViewById(R.id.app_version).performClick();
            // The tap asks the server; the update dialog appears when the answer comes back.
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof DefaultDialog && ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // The older version is put back in finally, so later tests see no update even if this
            // one fails.
            server.area(ConfigArea.class).publish(1, "1.0", false);
        }
    }

    @Test
    public void theServersDiscountShowsWhenAnUnlockDialogCloses() throws Exception {
        // One hour in milliseconds: 3600 × 1000.
        server.area(VipArea.class).offerDiscount("Summer offer", "vip_year", 49f, 3600 * 1000L);
        // The Limiter dialog on this screen is the one closed below.
        signIn(pick(ScoreRuleManager.EffectType.Limiter));
        MainActivity main = pick(ScoreRuleManager.EffectType.Limiter);
        // Closing the unlock dialog brings up the discount offer as a fragment tagged DISCOUNT.
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("DISCOUNT") != null);
        View offer = main.getSupportFragmentManager().findFragmentByTag("DISCOUNT").getView();
        assertEquals("Summer offer", ((TextView) offer.findViewById(com.lordavia.commonui.R.id.tv_title)).getText().toString());
        // vip_year shows as 12 months.
        assertEquals("12 months", ((TextView) offer.findViewById(com.lordavia.commonui.R.id.product_discount)).getText().toString());
        // The price 49 shows with two decimals and a currency sign.
        assertEquals("$49.00", ((TextView) offer.findViewById(com.lordavia.commonui.R.id.tv_discount)).getText().toString());
        // Tapping the offer starts the VIP page, which is built from that intent.
        offer.findViewById(com.lordavia.commonui.R.id.bg).performClick();
        Activity vip = Robolectric.buildActivity(BeComeVipActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TextView price = vip.findViewById(com.lordavia.commonui.R.id.now_price);
        waitFor(() -> vip.findViewById(R.id.buy).isEnabled());
        // The VIP page shows the discounted price, without the sign.
        assertEquals("49.00", price.getText().toString());
    }

    @Test
    public void theUsersCampaignShowsOnTheStartupCheckAndLeadsToTheVipPage() throws Exception {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // A campaign for the signed-in user, linking to the VIP page, lasting one hour.
        server.area(VipArea.class).startCampaign(server, signIn(settings), "activity://vip", "", 3600 * 1000L);
        // The first check runs while the app's first-start flag is still set.
        settings.findViewById(R.id.app_version).performClick();
        // the first start only takes note of itself
        waitFor(() -> !PrefsHelper.getInstance().getBoolean("KEY_IS_FIRST_START_APP", true));
        // The second check shows the campaign dialog.
        settings.findViewById(R.id.app_version).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CampaignDialog);
        ShadowDialog.getLatestDialog().findViewById(com.lordavia.commonui.R.id.bg).performClick();
        // The campaign's link starts the VIP page.
        assertEquals(BeComeVipActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
