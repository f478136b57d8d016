/*
 * Robolectric tests of the screens around the DJ decks: feedback with an image and a reply, common
 * questions, settings rows, the exit dialog and the start-up activation report. One local
 * BackendServer is started per class and shared by all its tests, so what a test publishes or
 * submits stays for the later ones. Screens are driven by taps; started() takes each started
 * intent off the shadow's queue, and it is either checked or used to build the next activity.
 * item() lays out a RecyclerView so its rows can be tapped. logIn() registers an account through
 * the API and then logs in through the login screen.
 */
package com.lordavia.audiofitplus;

import static com.lordavia.audiofitplus.AccountJobsTest.await;
import static com.lordavia.audiofitplus.AccountJobsTest.userChanges;
import static com.lordavia.audiofitplus.AccountJobsTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lordavia.audiofitplus.acts.HelpActivity;
import com.lordavia.audiofitplus.acts.IntegralActivity;
import com.lordavia.audiofitplus.acts.MainActivity;
import com.lordavia.audiofitplus.acts.SettingActivity;
import com.lordavia.audiofitplus.engine.Engine;
import com.lordavia.common.MyApp;
import com.lordavia.common.act.SplashActivity;
import com.lordavia.commonapi.CommonApi;
import com.lordavia.commonapi.util.CurrentUserBroadcast;
import com.lordavia.commonapi.util.PrefsHelper;
import com.lordavia.commonui.account.act.LoginActivity;
import com.lordavia.commonui.feedback.FeedbackActivity;
import com.lordavia.commonui.feedback.FeedbackDetailActivity;
import com.lordavia.commonui.feedback.MoreQuestionActivity;
import com.lordavia.commonui.feedback.NewFeedBackActivity;
import com.lordavia.commonui.vip.act.BeComeVipActivity;
import com.lordavia.commonui.vip.act.BuyVipSuccessActivity;
import com.lordavia.userdatacollection.core.utils.WebViewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import backend.AccountArea;
import backend.BackendServer;
import backend.FeedbackArea;
import backend.StartArea;
import backend.StorageArea;

/** Feedback, settings rows and the exit dialog, driven as a user drives them. */
@RunWith(RobolectricTestRunner.class)
public class PeripheryJobsTest {
    /**
     * Started once for the class in startServer() and shared by every test, not reset between
     * them.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.startLocal();
    }

    @Test
    public void feedbackWithAnImageReachesTheServerShowsInHistoryGetsAReplyAndEnds() throws Exception {
        // Feedback is filed for a logged-in user, so the test logs in first.
        logIn("13800000013");
        // The feedback entry used here is the one on the VIP success screen.
        Activity success = Robolectric.buildActivity(BuyVipSuccessActivity.class).setup().get();
        View entry = success.findViewById(com.lordavia.commonui.R.id.feedback);
        // The entry's first child is the label that reads Feedback.
        assertEquals("Feedback", ((TextView) ((ViewGroup) entry).getChildAt(0)).getText().toString());
        entry.performClick();
        // The tap started the form; its intent builds the form activity.
        NewFeedBackActivity form = Robolectric.buildActivity(NewFeedBackActivity.class, started(NewFeedBackActivity.class)).setup().get();

        // Position 1 in the type list is the type the history title later shows in brackets.
        item(form, com.lordavia.commonui.R.id.type_rl, 1).performClick();
        // The permissions are granted before the image slot's add button is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // The add button of the first image slot starts an image chooser.
        item(form, com.lordavia.commonui.R.id.image_rl, 0).findViewById(com.lordavia.commonui.R.id.add).performClick();
        File image = new File(form.getCacheDir(), "crash.png");
        // A few bytes are enough: later they are only compared byte for byte with what the server
        // stored.
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 0, (byte) 0xff});
        // A content URI through the app's FileProvider authority, as a chooser would hand back.
        Uri uri = FileProvider.getUriForFile(form, "com.lordavia.audiofitplus.fileprovider", image);
        // started(null) takes the chooser intent without checking its class, and the URI is
        // delivered to the form as its result.
        shadowOf(form).receiveResult(started(null), Activity.RESULT_OK, new Intent().setData(uri));
        ((EditText) form.findViewById(com.lordavia.commonui.R.id.content_et)).setText("Deck B stops");
        ((EditText) form.findViewById(com.lordavia.commonui.R.id.contact_et)).setText("dj@example.com");
        form.findViewById(com.lordavia.commonui.R.id.submit).performClick();
        // The form finishes once the submit has gone through.
        waitFor(form::isFinishing);

        // Only this test files feedback on the class's server, so the first id is its feedback.
        String id = server.area(FeedbackArea.class).repairIds().get(0);
        List<String> keys = server.area(FeedbackArea.class).images(id);
        // One image was attached, so exactly one storage key is expected.
        assertEquals(1, keys.size());
        // The image is stored under the feedback bucket at "bucket/key" and must match the file's
        // bytes.
        assertArrayEquals(Files.readAllBytes(image.toPath()), server.area(StorageArea.class).object(MyApp.FEEDBACK_BUCKET + "/" + keys.get(0)));

        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // The history list loads from the server; the test waits until its one entry arrives.
        waitFor(() -> ((RecyclerView) feedback.findViewById(com.lordavia.commonui.R.id.feedback_history_rv)).getAdapter().getItemCount() == 1);
        View history = item(feedback, com.lordavia.commonui.R.id.feedback_history_rv, 0);
        // The title is the chosen type in brackets followed by the text, with no space between.
        assertEquals("[Problem or bug]Deck B stops", ((TextView) history.findViewById(com.lordavia.commonui.R.id.title_tv)).getText().toString());

        // The reply is added on the server before the detail screen opens, so the detail's load
        // includes it.
        server.area(FeedbackArea.class).reply(id, "Fixed in the next version");
        history.findViewById(com.lordavia.commonui.R.id.item).performClick();
        FeedbackDetailActivity detail = Robolectric.buildActivity(FeedbackDetailActivity.class, started(FeedbackDetailActivity.class)).setup().get();
        // Two entries: the user's feedback and the reply.
        waitFor(() -> ((RecyclerView) detail.findViewById(com.lordavia.commonui.R.id.feedback_rv)).getAdapter().getItemCount() == 2);
        // The reply is the second entry, at position 1.
        View reply = item(detail, com.lordavia.commonui.R.id.feedback_rv, 1);
        assertEquals("Fixed in the next version", ((TextView) reply.findViewById(com.lordavia.commonui.R.id.content_tv)).getText().toString());
        detail.findViewById(com.lordavia.commonui.R.id.end_feedback).performClick();
        // Ending the feedback closes the detail screen.
        waitFor(detail::isFinishing);
        // The ended status is read back through the API, not from the screen.
        assertEquals(FeedbackArea.ENDED, await(CommonApi.getTokenProvider().getRepairs()).getData().get(0).getStatus());
    }

    @Test
    public void theDesksCommonQuestionsAreListedAndOneOpensItsPage() throws Exception {
        // Questions are published in this order, and the more-questions list keeps it.
        server.area(FeedbackArea.class).publishQuestion("How do I sync the decks?", "https://help.example/sync");
        server.area(FeedbackArea.class).publishQuestion("Where are my recordings?", "https://help.example/recordings");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // The feedback screen lists both questions before the more link is tapped.
        waitFor(() -> ((RecyclerView) feedback.findViewById(com.lordavia.commonui.R.id.more_questions_rv)).getAdapter().getItemCount() == 2);
        feedback.findViewById(com.lordavia.commonui.R.id.more_questions_tv).performClick();
        MoreQuestionActivity more = Robolectric.buildActivity(MoreQuestionActivity.class, started(MoreQuestionActivity.class)).setup().get();
        waitFor(() -> ((RecyclerView) more.findViewById(com.lordavia.commonui.R.id.more_questions_rv)).getAdapter().getItemCount() == 2);
        // Position 1 is the second question published.
        View question = item(more, com.lordavia.commonui.R.id.more_questions_rv, 1);
        assertEquals("Where are my recordings?", ((TextView) question.findViewById(com.lordavia.commonui.R.id.question_tv)).getText().toString());
        question.performClick();
        // A question opens the web page screen with its link in EXTRA_URL.
        assertEquals("https://help.example/recordings", started(WebViewActivity.class).getStringExtra("EXTRA_URL"));
    }

    @Test
    public void adviceRowWritesAMailWithTheDeviceInfo() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_advice_problem).performClick();
        // A mail app is outside the app, so no class is checked; the intent's action, data and
        // extras are checked instead.
        Intent mail = started(null);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(settings.getString(R.string.advice_problem), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body starts with the device information, beginning with the Android version.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("ANDROID_VERSION="));
    }

    @Test
    public void mainVolumeRowSetsTheEnginesMasterVolume() {
        // A DJ screen is set up first; the assertion then reads Engine's static main volume.
        Robolectric.buildActivity(MainActivity.class).setup();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("Master volume", ((TextView) settings.findViewById(R.id.tv_main_vol)).getText().toString());
        settings.findViewById(R.id.tv_main_vol).performClick();
        ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.volABSeekBar)).setProgress(30);
        assertEquals(0.3f, Engine.getMainVolume(), 0.001f);
    }

    @Test
    public void helpRowAndThePointsScreensVipAndLoginRowsOpenTheirScreens() {
        // Each tap below is checked by the class it started; only the points screen is built, to
        // tap its rows.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_help).performClick();
        started(HelpActivity.class);
        settings.findViewById(R.id.tv_integral).performClick();
        // The points screen is built from the intent the settings row started.
        IntegralActivity points = Robolectric.buildActivity(IntegralActivity.class, started(IntegralActivity.class)).setup().get();
        points.findViewById(R.id.become_vip).performClick();
        started(BeComeVipActivity.class);
        points.findViewById(R.id.user_info).performClick();
        // The user info row opens the login screen.
        started(LoginActivity.class);
    }

    @Test
    public void backFromSettingsLoggedOutLeavesSettings() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Back on the settings screen finishes it straight away, with no dialog.
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void backOnTheDjScreenAsksAndExitFinishesTheApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Back on the DJ screen does not finish it but shows the exit dialog fragment.
        main.onBackPressed();
        // Runs the fragment transaction so the fragment can be found by its tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment exit = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ExitDialogFragment");
        Dialog dialog = exit.getDialog();
        assertTrue(dialog.isShowing());
        assertFalse(main.isFinishing());
        // The button with the btn_cancel id is the one that reads Exit, and it is the one that
        // finishes the screen.
        TextView confirm = dialog.findViewById(com.lordavia.core.R.id.btn_cancel);
        assertEquals("Exit", confirm.getText().toString());
        confirm.performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void startReportsTheActivationAndFetchesTheNewOaidCertificate() throws Exception {
        // The published certificate is what the start-up fetch later writes to the file checked at
        // the end.
        server.area(StartArea.class).publishCert(Integer.MAX_VALUE, "-----BEGIN CERTIFICATE-----\n");
        // The process-wide prefs outlive a test here: start as on a day without a report or check.
        PrefsHelper.getInstance().putLong("KEY_LAST_ACTIVATE_TIME", 0);
        // Both prefs start at 0, so activation and certificate check both fall due on this start.
        PrefsHelper.getInstance().putLong("KEY_UPATE_OAID_CONFIG", 0);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // the privacy dialog, then the ad consent dialog when it asks
        for (int i = 0; i < 2 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            ShadowDialog.getLatestDialog().findViewById(com.lordavia.userdatacollection.core.R.id.btn_confirm).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // The certificate lands in the files dir, named after the package with ".cert.pem".
        File cert = new File(splash.getFilesDir(), splash.getPackageName() + ".cert.pem");
        // Both the activation report and the certificate fetch run off the main thread, so the
        // test waits for each.
        waitFor(() -> !server.area(StartArea.class).activations().isEmpty());
        waitFor(cert::exists);
        // The file holds exactly the published text, read as UTF-8.
        assertEquals("-----BEGIN CERTIFICATE-----\n", new String(Files.readAllBytes(cert.toPath()), "UTF-8"));
    }

    /** The activity the last tap started (of that class, when one is given). */
    private static Intent started(Class<?> type) {
        // Each call takes the next intent off the application's queue, so repeated calls walk
        // through successive starts. With nothing started the intent is null, and a given type
        // then fails on getComponent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (type != null) assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static View item(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // Exact measure specs of 1000 × 2000 px give the list a size; without a layout no view
        // holders exist and findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        // The position must fall inside the laid-out 2000 px, or no holder is found.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Registers the phone's account on the server and logs in on the login screen. */
    private static void logIn(String phone) throws Exception {
        // The call's data is a code token that loginUser needs together with the code.
        String codeToken = await(CommonApi.getApi().sendFeedback(phone, 1)).getData();
        // The server keeps the last code it issued for the phone, standing in for reading it off a
        // text message.
        String code = server.area(AccountArea.class).lastCode(phone);
        // Registers the account with the password the screen login then uses.
        await(CommonApi.getApi().loginUser(phone, "pass-13", code, codeToken));
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(com.lordavia.commonui.R.id.phone_input)).setText(phone);
        ((EditText) login.findViewById(com.lordavia.commonui.R.id.password_input)).setText("pass-13");
        // The agreement box must be ticked before logging in.
        login.findViewById(com.lordavia.commonui.R.id.check_agree).performClick();
        // Counts login broadcasts from here on, so the wait below sees only this login's.
        AtomicInteger logins = userChanges(CurrentUserBroadcast.USER_CHANGE_TYPE_LOGIN);
        login.findViewById(com.lordavia.commonui.R.id.login_tv).performClick();
        // the login's answer, then its refresh of the user info, which would otherwise land in a later test
        waitFor(() -> logins.get() == 2);
    }
}
