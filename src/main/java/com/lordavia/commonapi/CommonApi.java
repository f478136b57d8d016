/*
 * Holds one lazily created process-wide instance with the Application, the CommonAPIConfig, the
 * ApiRepository, the UserManager token provider and a ToutiaoManager, and exposes them through
 * synchronized static getters. init must run first: it sets the config that setDebug, getAppKey
 * and getUuid read, and the handler behind runOnMainThread. setup then supplies the repository and
 * token provider; until it runs, getApi and getTokenProvider return null. serverUrl rewrites fixed
 * addresses when a system property is set, and a static four-thread pool is shared through
 * getExecutor.
 */
package com.lordavia.commonapi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.lordavia.commonapi.entiy.CommonAPIConfig;
import com.lordavia.commonapi.entiy.Discount;
import com.lordavia.commonapi.entiy.ResponseResult;
import com.lordavia.commonapi.entiy.User2;
import com.lordavia.commonapi.util.FileUtils;
import com.lordavia.commonui.DiscountManager;
import com.lordavia.commonui.account.act.LoginActivity;

import io.reactivex.Observable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CommonApi {

    public final static String TAG = "LordaviaCommonApi";
    /**
     * The backend address setting: points NetManager and the code's other fixed hosts at one
     * server on this machine.
     */
    public static final String SERVER_URL_PROPERTY = "lordavia.server.url";
    /**
     * Created with the class and shared by every caller of getExecutor; nothing here shuts it
     * down.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(4);
    /**
     * Null until init runs, so runOnMainThread before init throws NullPointerException.
     */
    private static Handler mainHandler;

    private CommonApi() {
    }
    private static CommonApi instance;
    /**
     * 采用单例模式
     */
    public synchronized static ApiRepository getApi() {
        return getInstance().api;
    }

    /**
     * The static synchronized getters all lock the class, so creating the instance and reading its
     * api, token provider and ToutiaoManager fields never overlap.
     */
    public static synchronized CommonApi getInstance() {
        if (instance == null) {
            instance = new CommonApi();
        }
        return instance;
    }



    /**
     * A fixed host's address as the setting {@value #SERVER_URL_PROPERTY} points it: the same path
     * on the set server, e.g. https://config-api.example/config/ -> http://127.0.0.1:8080/config/.
     * Without the setting the address stays as the code gives it.
     */
    public static String serverUrl(String fixedUrl) {
        String server = System.getProperty(SERVER_URL_PROPERTY);
        if (TextUtils.isEmpty(server)) return fixedUrl;
        // Finds the first slash after the scheme's "://", so a fixed address with no path gives
        // -1, and the result is just the server with a trailing slash added. A query string after
        // the path is kept.
        int path = fixedUrl.indexOf('/', fixedUrl.indexOf("://") + 3);
        return (server.endsWith("/") ? server : server + "/") + (path < 0 ? "" : fixedUrl.substring(path + 1));
    }

    public static ExecutorService getExecutor() {
        return executor;
    }

    public static synchronized ToutiaoManager getToutiaoManager() {
        return getInstance().toutiaoManager;
    }

    public static synchronized UserManager getTokenProvider() {
        return getInstance().tokenProvider;
    }

    private Application application;
    private ApiRepository api;
    private UserManager tokenProvider;
    private ToutiaoManager toutiaoManager;
    private boolean debug = false;
    private CommonAPIConfig config;

    public String getAppKey() {
        return config.getAppKey();
    }

    public CommonAPIConfig getConfig() {
        return config;
    }

    public Context getContext() {
        return application;
    }

    public String getSecretKey() {
        return config.getSecretKey();
    }

    public CommonApi init(Application application, CommonAPIConfig config) {
        this.application = application;
        // A no-argument Handler binds to the Looper of the thread calling init, so runOnMainThread
        // posts to that thread; it throws if that thread has no Looper.
        mainHandler = new Handler();
        this.config = config;
        toutiaoManager = new ToutiaoManager();
        return this;
    }


    public CommonApi setDebug(boolean debug) {
        this.debug = debug;
        // Reads config, so init must have run first; each key of getAppBaseBosUrlMap is passed to
        // r3.a_2.a.
        for (String key: config.getAppBaseBosUrlMap().keySet()) {
            r3.a_2.a(key);
        }
        return this;
    }

    public boolean isDebug() {
        return this.debug;
    }

    public void runOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public synchronized CommonApi setup( ApiRepository api, UserManager userProvider) {
        this.api = api;
        this.tokenProvider = userProvider;
        return this;
    }

    /**
     * The screens' names for the token provider's user questions.
     */
    public boolean isLogin() {
        return getTokenProvider().hasCurrentUser();
    }

    public boolean isVip() {
        return getTokenProvider().isVipUser();
    }

    /**
     * 折扣会员: a signed-in user whose discount offer, as DiscountManager keeps it (the cached
     * user_get_discount answer), still runs: before its expiry, or an event without a countdown.
     */
    public boolean isDiscountVip() {
        if (!isLogin()) return false;
        Discount discount = FileUtils.readObjectFromFile(DiscountManager.getDiscountCachePath());
        // && binds tighter than ||, so an event whose total_time is -1 returns true even after the
        // expiry date. Example: an expiry already past with total_time -1 gives true, and with
        // total_time 0 gives false. A null discount gives false.
        return discount != null && (discount.getExpireDate() > System.currentTimeMillis()
                || discount.getEvent() != null && discount.getEvent().getTotal_time() == -1);
    }

    public User2 getUser() {
        return getTokenProvider().getCurrentUser();
    }

    public void saveUser(User2 user) {
        getTokenProvider().updateCurrentUser(user);
    }

    public Observable<ResponseResult<User2>> fetchUser() {
        return getTokenProvider().fetchUserInfo();
    }

    /**
     * 去登录: opens the login screen.
     */
    public void login(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
