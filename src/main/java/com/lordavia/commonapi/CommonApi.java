package com.lordavia.commonapi;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.lordavia.commonapi.entiy.CommonAPIConfig;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CommonApi {

    public final static String TAG = "LordaviaCommonApi";
    /**
     * Four threads are created when the class loads, and nothing in this class shuts them down.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(4);
    private static Handler mainHandler;

    private CommonApi() {
    }
    private static CommonApi instance;
    /**
     * 采用单例模式
     */
    public synchronized static ApiRepository getApi() {
        // Null until setup() runs; init() sets neither api nor tokenProvider.
        return getInstance().api;
    }

    public static synchronized CommonApi getInstance() {
        if (instance == null) {
            instance = new CommonApi();
        }
        return instance;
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

    /**
     * Must run before setDebug, getAppKey, getSecretKey and runOnMainThread, which read config or
     * mainHandler.
     */
    public CommonApi init(Application application, CommonAPIConfig config) {
        this.application = application;
        // A Handler built without a Looper binds to the calling thread's Looper. Call init on the
        // main thread so runOnMainThread posts there; each init replaces the static handler.
        mainHandler = new Handler();
        this.config = config;
        toutiaoManager = new ToutiaoManager();
        return this;
    }


    public CommonApi setDebug(boolean debug) {
        this.debug = debug;
        // The storage services read isDebug() themselves (HuaweiObsStorage turns on OBS logging).
        // A per-bucket call stood here, r3.a_2.a(key), whose class the tree does not have.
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
}
