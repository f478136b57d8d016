package com.lordavia.audiofitplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.lordavia.commonapi.CommonApi;
import com.lordavia.commonapi.entiy.ResponseResult;
import com.lordavia.commonui.R;
import com.lordavia.commonui.account.act.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import backend.AccountArea;
import backend.BackendServer;
import io.reactivex.Observable;

/** Account jobs against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.startLocal();
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        String phone = "13800000001";
        String codeToken = await(CommonApi.getApi().sendFeedback(phone, 1)).getData();
        String code = server.area(AccountArea.class).lastCode(phone);
        assertEquals(0, await(CommonApi.getApi().loginUser(phone, "right-pass", code, codeToken)).getCode());

        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone_input)).setText(phone);
        ((EditText) login.findViewById(R.id.password_input)).setText("wrong-pass");
        login.findViewById(R.id.check_agree).performClick();
        login.findViewById(R.id.login_tv).performClick();
        waitFor(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(CommonApi.getInstance().isLogin());
    }

    /** Runs the main looper until the request's reply has come. */
    static <T> T await(Observable<T> request) throws Exception {
        AtomicReference<T> reply = new AtomicReference<>();
        request.subscribe(reply::set);
        waitFor(() -> reply.get() != null);
        return reply.get();
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }
}
