// Stand-in for the app backend's token and account endpoints (part of BackendServer): app token,
// user token refresh, phone and e-mail register/login/reset with a captcha, phone binding, user
// info, account deletion. A captcha or e-mail code is "sent" by keeping it in the outbox (and
// printing it), from which the person at the start command or a test reads it.
package backend;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class AccountArea implements BackendServer.Area {
    private static final long CODE_LIFETIME = 10 * 60 * 1000L;

    /** A code sent to an account, known by its code_token. */
    private static class Captcha {
        String account;
        String code;
        long until;
    }

    private final Map<String, Captcha> captchas = new HashMap<>();
    /** account (phone or e-mail) -> the last code sent to it */
    private final Map<String, String> outbox = new HashMap<>();
    private final Random random = new Random();

    @Override
    public void register(BackendServer server) {
        // The manifest names no APP_KEY/APP_SECRET, so the app sends empty keys: any key is taken.
        server.add("POST", "/api/v1/gettoken", BackendServer.Access.OPEN, r -> server.newAppToken());
        server.add("POST", "/api/v2/token/user", BackendServer.Access.APP, r -> {
            synchronized (server) {
                BackendServer.User user = server.userByToken(r.param("old_user_token"));
                if (user == null) throw new BackendServer.Fail(1111, "please log in again");
                user.user_token = BackendServer.newUserToken();
                return user.user_token;
            }
        });
        server.add("POST", "/api/v2/user/get_captcha", BackendServer.Access.APP, r -> send(r.required("phone")));
        server.add("POST", "/api/v3/user/send_validation_email", BackendServer.Access.APP, r -> send(r.required("email")));
        server.add("POST", "/api/v2/user/send_reset_email", BackendServer.Access.APP, r -> {
            if (server.userByAccount(r.required("email")) == null) throw new BackendServer.Fail(1004, "This e-mail is not registered");
            return send(r.param("email"));
        });
        server.add("POST", "/api/v2/user/register", BackendServer.Access.APP, r -> {
            BackendServer.User user = create(server, r, r.required("phone"), -1);
            user.mobile = user.account;
            return user;
        });
        server.add("POST", "/api/v3/user/email_register", BackendServer.Access.APP, r -> {
            BackendServer.User user = create(server, r, r.required("email"), 3);
            user.email = user.account;
            return user;
        });
        server.add("POST", "/api/v3/user/login", BackendServer.Access.APP, r -> login(server, r.required("phone"), r.param("password")));
        server.add("POST", "/api/v3/user/email_login", BackendServer.Access.APP, r -> login(server, r.required("email"), r.param("password")));
        server.add("POST", "/api/v2/user/forget_password", BackendServer.Access.APP, r -> {
            String account = r.required("account");
            String password = r.required("new_password");
            check(r, account);
            synchronized (server) {
                BackendServer.User user = server.userByAccount(account);
                if (user == null) throw new BackendServer.Fail(1004, "This account is not registered");
                user.password = password;
                return user;
            }
        });
        server.add("POST", "/api/v2/user/set_phone", BackendServer.Access.USER, r -> {
            String phone = r.required("phone");
            check(r, phone);
            synchronized (server) {
                BackendServer.User other = server.userByAccount(phone);
                if (other != null && other != r.user()) throw new BackendServer.Fail(1003, "This phone number is already bound to another account");
                r.user().mobile = phone;
                r.user().oauth_is_bound = true;
                return r.user();
            }
        });
        server.add("POST", "/api/v2/user/get_user_info", BackendServer.Access.USER, r -> r.user());
        server.add("POST", "/api/v2/user/update_user_info", BackendServer.Access.USER, r -> {
            synchronized (server) {
                BackendServer.User user = r.user();
                if (r.param("e_image") != null) user.e_image = r.param("e_image");
                if (r.param("e_image_type") != null) user.e_image_type = r.param("e_image_type");
                if (r.param("e_name") != null) user.e_name = r.param("e_name");
                if (r.param("e_email") != null) user.email = r.param("e_email");
                if (r.param("e_sex") != null) user.e_sex = Integer.parseInt(r.param("e_sex"));
                if (r.param("e_birthday") != null) user.e_birthday = r.param("e_birthday");
                return user;
            }
        });
        server.add("POST", "/api/v3/user/destroy", BackendServer.Access.USER, r -> {
            synchronized (server) {
                server.users.remove(r.user().id);
                r.user().user_token = null;
                return r.user().id;
            }
        });
    }

    /** The last code sent to this phone or e-mail, or null. */
    public synchronized String lastCode(String account) {
        return outbox.get(account);
    }

    /** Sends a 6-digit code to the account; the reply is its code_token. */
    private synchronized String send(String account) {
        Captcha captcha = new Captcha();
        captcha.account = account;
        captcha.code = String.format("%06d", random.nextInt(1000000));
        captcha.until = System.currentTimeMillis() + CODE_LIFETIME;
        String token = UUID.randomUUID().toString().replace("-", "");
        captchas.put(token, captcha);
        outbox.put(account, captcha.code);
        System.out.println("[backend stand-in] code for " + account + ": " + captcha.code);
        return token;
    }

    /** The request's code and code_token must be a live code sent to this account; used once. */
    private synchronized void check(BackendServer.Request r, String account) throws BackendServer.Fail {
        Captcha captcha = r.param("code_token") == null ? null : captchas.get(r.param("code_token"));
        if (captcha == null || !captcha.account.equals(account) || !captcha.code.equals(r.param("code"))
                || captcha.until < System.currentTimeMillis()) {
            throw new BackendServer.Fail(1005, "Wrong or expired verification code");
        }
        captchas.remove(r.param("code_token"));
    }

    private BackendServer.User create(BackendServer server, BackendServer.Request r, String account, int loginWay) throws BackendServer.Fail {
        String password = r.required("password");
        check(r, account);
        synchronized (server) {
            if (server.userByAccount(account) != null) throw new BackendServer.Fail(1003, "This account is already registered");
            BackendServer.User user = server.newUser();
            user.account = account;
            user.e_name = account;
            user.password = password;
            user.login_way = loginWay;
            user.device_id = r.param("device_id");
            user.oauth_is_bound = true;
            return user;
        }
    }

    /** UserAndVipTime: first_login, user (with its user token), server_info. */
    private Map<String, Object> login(BackendServer server, String account, String password) throws BackendServer.Fail {
        synchronized (server) {
            BackendServer.User user = server.userByAccount(account);
            if (user == null) throw new BackendServer.Fail(1004, "This account is not registered");
            if (!user.password.equals(password)) throw new BackendServer.Fail(1002, "Wrong password");
            user.first_login = user.logins++ == 0;
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("first_login", user.first_login);
            reply.put("user", user);
            reply.put("server_info", null);
            return reply;
        }
    }
}
