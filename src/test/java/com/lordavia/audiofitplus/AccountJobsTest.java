/*
 * Drives the account screens end to end under Robolectric against a local backend server started
 * once for the class. Tests fill the login or email form, click register, login or forget, and
 * type in the verification code that the server recorded for the account. A counter of login
 * broadcasts is registered before each test and checked after it, so the forced logout only runs
 * once every login's follow-up has arrived. Helpers sign accounts up through the API directly,
 * bypassing the screens. Every wait runs the main looper in short sleeps and fails the test after
 * about ten seconds.
 */
package com.lordavia.audiofitplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.lordavia.audiofitplus.widget.VipUnlockDialog;
import com.lordavia.commonapi.CommonApi;
import com.lordavia.commonapi.util.CurrentUserBroadcast;
import com.lordavia.commonui.R;
import com.lordavia.commonui.account.act.EmailLoginActivity;
import com.lordavia.commonui.account.act.LoginActivity;
import com.lordavia.commonui.account.act.PhoneBindActivity;
import com.lordavia.commonui.account.act.UserInfoActivity;
import com.lordavia.commonui.account.act.UserSecurityActivity;
import com.lordavia.opensdk.qq.QQOpenSdkProcessActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import backend.AccountArea;
import backend.BackendServer;
import io.reactivex.Observable;

/** Account jobs against the backend stand-in, driven on the login, user info and security screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Shared by all tests, so accounts made in one test stay on the server for the rest; each test
     * therefore uses its own phone number or email.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.startLocal();
    }

    private AtomicInteger logins;

    @Before
    public void countLogins() {
        // A new receiver and counter are made for each test, so the count starts at zero for every
        // test.
        logins = userChanges(CurrentUserBroadcast.USER_CHANGE_TYPE_LOGIN);
    }

    /** Each login is told of twice: its answer, then its refresh of the user info, which would bring the user back after a logout. */
    @After
    public void logOut() throws Exception {
        // If the count stays odd for about ten seconds, the final assertion in waitFor fails the
        // test during teardown.
        waitFor(() -> logins.get() % 2 == 0);
        // Logging out here leaves every test to start signed out, which the tests that assert
        // isLogin is false rely on.
        CommonApi.getTokenProvider().logout();
    }

    @Test
    public void registerByPhoneWithTheCodeLogsInShowsTheUserAndLogoutClearsIt() throws Exception {
        // The email and phone screens are filled through the same input ids, so fill serves both.
        Activity login = fill(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13800000010", "secret1");
        login.findViewById(R.id.reg).performClick();
        enterCode("13800000010");
        waitFor(login::isFinishing);
        // One login broadcasts twice, so a count of exactly 2 means the registration logged in
        // once and its refresh also came.
        waitFor(() -> logins.get() == 2);

        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // The account name shown for a phone registration is the phone number itself.
        assertEquals("13800000010", ((TextView) info.findViewById(R.id.user_name)).getText().toString());
        info.findViewById(R.id.logout).performClick();
        waitFor(info::isFinishing);
        assertFalse(CommonApi.getInstance().isLogin());
    }

    @Test
    public void registeringEarnsTheRegisterRulesPoints() throws Exception {
        Activity register = fill(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13800000007", "pass7");
        register.findViewById(R.id.reg).performClick();
        enterCode("13800000007");
        waitFor(register::isFinishing);
        // The boxed comparison reads false while the score is still missing instead of throwing on
        // unboxing, so the wait keeps polling until the server has granted the points.
        waitFor(() -> Integer.valueOf(100).equals(server.userByAccount("13800000007").other_data.get("score")));
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        signUp("13800000001", "right-pass");
        Activity login = fill(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13800000001", "wrong-pass");
        login.findViewById(R.id.login_tv).performClick();
        // Comparing from the constant side keeps a null latest toast from throwing before any
        // toast has appeared.
        waitFor(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login must leave the screen open.
        assertFalse(login.isFinishing());
        assertFalse(CommonApi.getInstance().isLogin());
    }

    @Test
    public void expiredAppTokenIsFetchedAgainAndTheLoginGoesThrough() throws Exception {
        signUp("13800000002", "pass2");
        // Invalidates the app tokens the server has already handed out, so the login below has to
        // obtain a new one before it can succeed.
        server.expireAppTokens();
        logIn("13800000002", "pass2");
        assertEquals("13800000002", CommonApi.getInstance().getUser().getE_name());
    }

    @Test
    public void emailRegisterThenEmailLogin() throws Exception {
        Activity register = fill(Robolectric.buildActivity(EmailLoginActivity.class).setup().get(), "dj@example.org", "mail-pass");
        register.findViewById(R.id.reg).performClick();
        enterCode("dj@example.org");
        waitFor(register::isFinishing);
        // Signs out after the registration so the email login below starts signed out.
        CommonApi.getTokenProvider().logout();

        logIn("dj@example.org", "mail-pass");
        assertEquals("dj@example.org", CommonApi.getInstance().getUser().getEmail());
    }

    @Test
    public void forgottenPasswordIsResetWithTheCodeAndTheNewOneLogsIn() throws Exception {
        signUp("13800000003", "old-pass");
        // The password field holds the new password; the forget flow sends a code and, once it is
        // entered, resets to this password and logs in.
        Activity login = fill(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13800000003", "new-pass");
        login.findViewById(R.id.forget).performClick();
        enterCode("13800000003");
        waitFor(login::isFinishing);
        assertTrue(CommonApi.getInstance().isLogin());
    }

    @Test
    public void editedNameComesBackFromTheServer() throws Exception {
        signUp("13800000004", "pass4");
        logIn("13800000004", "pass4");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        info.findViewById(R.id.user_name).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("DJ Four");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView name = info.findViewById(R.id.user_name);
        // getText returns a CharSequence, so contentEquals is used rather than equals.
        waitFor(() -> "DJ Four".contentEquals(name.getText()));
        // Checks the server's record as well as the screen, so the name really went to the
        // backend.
        assertEquals("DJ Four", server.userByAccount("13800000004").e_name);
    }

    @Test
    public void phoneIsBoundWithTheCodeSentToIt() throws Exception {
        // Registers by email so the account has no phone yet for the bind to set.
        Activity register = fill(Robolectric.buildActivity(EmailLoginActivity.class).setup().get(), "bind@example.org", "pass6");
        register.findViewById(R.id.reg).performClick();
        enterCode("bind@example.org");
        waitFor(register::isFinishing);
        Activity bind = Robolectric.buildActivity(PhoneBindActivity.class).setup().get();
        ((EditText) bind.findViewById(R.id.phone_input)).setText("13800000006");
        bind.findViewById(R.id.get_code).performClick();
        // String.valueOf turns a missing toast into "null", which keeps the wait false until the
        // toast naming the phone appears.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("13800000006"));
        ((EditText) bind.findViewById(R.id.code_input)).setText(server.area(AccountArea.class).lastCode("13800000006"));
        bind.findViewById(R.id.bind).performClick();
        waitFor(bind::isFinishing);
        assertEquals("13800000006", CommonApi.getInstance().getUser().getMobile());
    }

    @Test
    public void deletingTheAccountLogsOut() throws Exception {
        signUp("13800000005", "pass5");
        logIn("13800000005", "pass5");
        Activity security = Robolectric.buildActivity(UserSecurityActivity.class).setup().get();
        security.findViewById(R.id.delete_account).performClick();
        // Deleting takes two confirmations: the yes button of a custom dialog, then the negative
        // button of the alert that follows it.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(security::isFinishing);
        assertFalse(CommonApi.getInstance().isLogin());
        // The server must have dropped the account record, not just the session.
        assertNull(server.userByAccount("13800000005"));
    }

    @Test
    public void unlockDialogsPointsExchangeOpensLoginWhenSignedOut() {
        Activity host = Robolectric.buildActivity(UserSecurityActivity.class).setup().get();
        // Opened while signed out, so the points exchange cannot go ahead and must send the user
        // to login.
        VipUnlockDialog unlock = new VipUnlockDialog(host, "RULE_UNLOCK_RECORD", null);
        unlock.show();
        unlock.findViewById(com.lordavia.audiofitplus.R.id.score_exchange).performClick();
        // getNextStartedActivity hands back the intent the click started, without running that
        // activity.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void qqLoginSaysNotSignedIn() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Ticks the agreement box before the QQ button, as fill does for the other logins.
        login.findViewById(R.id.check_agree).performClick();
        login.findViewById(R.id.login_qq).performClick();
        Intent qq = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QQOpenSdkProcessActivity.class.getName(), qq.getComponent().getClassName());
        // Running the QQ activity on the captured intent, then idling the looper, lets its result
        // reach the app.
        Robolectric.buildActivity(QQOpenSdkProcessActivity.class, qq).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Not signed in with QQ", ShadowToast.getTextOfLatestToast());
        assertFalse(CommonApi.getInstance().isLogin());
    }

    /**
     * Puts the account and password into the form, ticks the agreement box and returns the same
     * activity so callers can chain a click.
     */
    private static Activity fill(Activity login, String account, String password) {
        ((EditText) login.findViewById(R.id.phone_input)).setText(account);
        ((EditText) login.findViewById(R.id.password_input)).setText(password);
        login.findViewById(R.id.check_agree).performClick();
        return login;
    }

    /** Types the code the server sent to the account into the code dialog. */
    private static void enterCode(String account) throws Exception {
        // The code dialog only shows after the server has answered the send-code request, so this
        // waits for it to be showing, not just created.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(server.area(AccountArea.class).lastCode(account));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void logIn(String account, String password) throws Exception {
        // Returns once the login screen finishes, which only happens on a successful login.
        Activity login = fill(Robolectric.buildActivity(LoginActivity.class).setup().get(), account, password);
        login.findViewById(R.id.login_tv).performClick();
        waitFor(login::isFinishing);
    }

    /** A registered phone account (the register request with the code sent to it). */
    private static void signUp(String phone, String password) throws Exception {
        // The reply's data is a token tied to the code just sent; the register request below needs
        // both the token and the code.
        String codeToken = await(CommonApi.getApi().sendFeedback(phone, 1)).getData();
        String code = server.area(AccountArea.class).lastCode(phone);
        // A reply code of 0 is taken as success.
        assertEquals(0, await(CommonApi.getApi().loginUser(phone, password, code, codeToken)).getCode());
    }

    /** Runs the main looper until the request's reply has come. */
    static <T> T await(Observable<T> request) throws Exception {
        // Keeps whatever the observable emitted last; the wait ends on the first non-null value.
        AtomicReference<T> reply = new AtomicReference<>();
        // Only a value handler is given, so the request's reply has to arrive through the main
        // looper runs in waitFor.
        request.subscribe(reply::set);
        waitFor(() -> reply.get() != null);
        return reply.get();
    }

    /** Counts the user changes of the type that the app tells of from now on. */
    static AtomicInteger userChanges(int type) {
        AtomicInteger changes = new AtomicInteger();
        CurrentUserBroadcast.register(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without the type extra reads as 0 and is not counted unless 0 is the
                // type asked for.
                if (intent.getIntExtra(CurrentUserBroadcast.EXTRA_USER_CHANGE_TYPE_KEY, 0) == type) {
                    changes.incrementAndGet();
                }
            }
        });
        return changes;
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        // At most 500 rounds of 20 ms, about ten seconds; each round idles the main looper so
        // posted callbacks and replies can run.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more, so a timeout shows up as an assertion failure.
        assertTrue(done.call());
    }
}
