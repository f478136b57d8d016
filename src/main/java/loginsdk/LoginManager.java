/*
 * A single shared instance maps each LoginMode.Mode to the LoginMode registered for it, and login
 * and logout find that mode's service through getLoginService and hand the call on to it. init
 * must run before a login on an unregistered mode, because the failure message is read from the
 * stored Application's string resources.
 */
package loginsdk;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lordavia.opensdk.core.R;
import com.lordavia.opensdk.core.login.entiy.ILordaviaLogin;
import com.lordavia.opensdk.core.login.entiy.LoginMode;
import com.lordavia.opensdk.core.login.entiy.LoginResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录核心: keeps one login service per mode (added by the application at start) and starts the
 * logins on them. A mode that was not added answers CODE_NOT_INIT.
 */
public class LoginManager implements ILordaviaLogin {
    private static LoginManager instance;
    private final Map<LoginMode.Mode, LoginMode> modes = new HashMap<>();
    private Application app;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    @Override
    public void init(@NonNull Application app) {
        this.app = app;
    }

    @Override
    public ILordaviaLogin addLoginMode(@NonNull LoginMode loginMode) {
        // Registering a second LoginMode with the same Mode replaces the first, and returning this
        // lets registrations be chained.
        modes.put(loginMode.getMode(), loginMode);
        return this;
    }

    @Nullable
    @Override
    public LoginChannel getLoginService(LoginMode.Mode mode) {
        LoginMode loginMode = modes.get(mode);
        return loginMode == null ? null : loginMode.getLoginService();
    }

    @Override
    public void login(@NonNull LoginMode.Mode mode, @Nullable LoginChannel.LoginCallback callback) {
        LoginChannel service = getLoginService(mode);
        if (service == null) {
            if (callback != null) {
                // This failure reaches the callback through onResult as a FAIL result, not through
                // onError, and with a null callback an unknown mode does nothing.
                callback.onResult(new LoginResult(LoginResult.Result.FAIL, LoginResult.CODE_NOT_INIT, app.getString(R.string.not_init_login_mode)));
            }
            return;
        }
        service.login(callback);
    }

    @Override
    public void logout(@NonNull LoginMode.Mode mode) {
        LoginChannel service = getLoginService(mode);
        // Logging out of a mode that was never registered does nothing.
        if (service != null) {
            service.logout();
        }
    }
}
