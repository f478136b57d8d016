/*
 * Refreshes the app token for the API layer and hands callers an Observable that reports how the
 * refresh went. getToken goes through fetchTokenLocked, where the first caller marks a request as
 * running and calls startTokenRequest. That method subscribes to the network token call, writes
 * the received token to preferences under KEY_APP_TOKEN and records any failure in
 * tokenRequestError. A caller that arrives while the flag is set builds an Observable over the
 * same stored token and error instead of starting a second call. getAppToken reads the stored
 * value, which both returned Observables and the request header interceptor use.
 */
package com.lordavia.commonapi;

import android.text.TextUtils;

import com.lordavia.commonapi.entiy.ResponseResult;
import com.lordavia.commonapi.util.LogUtils;
import com.lordavia.commonapi.util.PrefsHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class AppTokenLoader {
    private final static String TAG = "a";
    /**
     * Lazily created single instance; getInstance is synchronized so concurrent first calls share
     * one object.
     */
    private static AppTokenLoader instance;
    /**
     * Monitor held while a request is started and while a waiting caller builds its Observable, so
     * a waiter blocks until startTokenRequest has returned.
     */
    private final Object syncLock = new Object();
    /**
     * Last Observable handed out; both branches of fetchTokenLocked overwrite this field before
     * returning it.
     */
    private Observable<String> tokenObservable;
    /**
     * Set under lock by the caller that starts a request, and cleared in a finally once
     * startTokenRequest returns, even if it throws.
     */
    private boolean requesting = false;
    /**
     * Failure from the latest network call, cleared when a new request starts and written by the
     * network observer; volatile because that observer's thread may differ from the thread that
     * subscribes to the returned Observable.
     */
    private volatile Throwable tokenRequestError;

    /**
     * Guards only the check and set of requesting; each branch releases it before doing its slower
     * work.
     */
    private final Lock lock = new ReentrantLock();

    private AppTokenLoader() {
    }


    public static synchronized AppTokenLoader getInstance() {
        if (instance == null) {
            instance = new AppTokenLoader();
        }
        return instance;
    }


    /**
     * 加数据锁，加锁成功以后,加入一个同步锁，然后发起请求。
     * 如果已经有请求就不重复请求，返回读取本地Token的Observable。
     */
    private Observable<String> fetchTokenLocked() {
        LogUtils.debug("AppTokenLoader getNetTokenLocked this:" + this);
        lock.lock();
        try {
            // The check and the set happen under lock, so of several callers racing here one
            // starts a request and the rest take the waiting branch.
            if (requesting == false) {
                requesting = true;
                LogUtils.debug("AppTokenLoader没有请求，发起一次新的Token请求 isSync:");
                //重新获取最新的数据，获取数据的时候，先加上数据锁，同步锁
                synchronized (syncLock) {
                    //加上同步锁之后，再去释放数据锁

                    lock.unlock();
                    LogUtils.debug("AppTokenLoader 开始请求：");
                    Observable<String> result;
                    // Clearing the flag in a finally means a throwing start does not leave later
                    // callers stuck in the waiting branch.
                    try {
                        result = startTokenRequest();
                    } finally {
                        requesting = false;
                    }
                    LogUtils.debug("AppTokenLoader 请求完成 isSync:");
                    return result;
                }
            } else {
                // The lock is released before blocking on syncLock, so other callers can still
                // check the flag while this one waits for the running start to finish.
                lock.unlock();
                LogUtils.debug("AppTokenLoader已经有请求，等待返回结果……");
                //已经有人请求了，不做新的请求操作，返回本地存储的Token
                synchronized (syncLock) {
                    // Waiting callers get an Observable that emits the token stored at subscription
                    // time, or an error if the last request failed or nothing is stored.
                    tokenObservable = Observable.create(new ObservableOnSubscribe<String>() {
                        @Override
                        public void subscribe(ObservableEmitter<String> e) throws Exception {
                            LogUtils.debug("返回等待的结果：startTokenRequest return result onNext");
                            Throwable error = tokenRequestError;
                            String token = getAppToken();
                            // An error outranks a stored token, so a token left from an earlier
                            // success is not emitted after a failed refresh.
                            if (error != null) {
                                e.onError(error);
                            } else if (TextUtils.isEmpty(token)) {
                                e.onError(new Exception("刷新APP token 请求失败"));
                            } else {
                                e.onNext(token);
                                e.onComplete();
                            }
                        }
                    });
                    LogUtils.debug("AppTokenLoader已经有请求，返回等待的结果");
                }
                return tokenObservable;
            }
        } catch (Exception ex) {
            // The catch covers both branches; the lock is released only if this thread still holds
            // it, since each branch unlocks before its main work.
            if (((ReentrantLock) lock).isHeldByCurrentThread()) {
                lock.unlock();
            }
            throw ex;
        }
    }


    /**
     * 发起Token请求，并返回一个读取本地存储Token的Observable
     */
    private Observable<String> startTokenRequest() {
        LogUtils.debug("startTokenRequest thread:" + Thread.currentThread());
        // Cleared before the new call so the returned Observable does not report a previous
        // failure.
        tokenRequestError = null;
        // The subscription's own result is not returned; its effects are the stored token and, on
        // failure, tokenRequestError.
        CommonApi.getApi().getService().getToken(CommonApi.getInstance().getAppKey(), CommonApi.getInstance().getSecretKey())
                .map(new io.reactivex.functions.Function<ResponseResult<String>, String>() {
                    @Override
                    public String apply(ResponseResult<String> stringResponseResult) throws Exception {
                        String token = stringResponseResult.getData();
                        LogUtils.debug("存储Token=" + (TextUtils.isEmpty(token) ? "" : "***") + ",thread:" + Thread.currentThread());
                        // Stored before it reaches the observer, so getAppToken and the header
                        // interceptor pick up the new value.
                        PrefsHelper.getInstance().putString("KEY_APP_TOKEN", token);
                        return stringResponseResult.getData();
                    }

                })
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        LogUtils.debug("mTokenObservable onSubscribe");
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull String token) {
                        //返回是ResponseResult里面的data数据
                        LogUtils.debug( "mTokenObservable onNext");

                    }

                    @Override
                    public void onComplete() {
                        LogUtils.debug("mTokenObservable onComplete");
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable ex) {
                        LogUtils.error("mTokenObservable onError", ex);
                        // Recorded for the Observables that read the error when subscribed.
                        tokenRequestError = ex;
                    }
                });
        // Reads storage when subscribed, not when built. A failed request or an empty stored token
        // becomes an error, which ends the ConfigAPi retry with that error.
        tokenObservable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                LogUtils.debug("startTokenRequest return result onNext");
                Throwable error = tokenRequestError;
                String token = getAppToken();
                if (error != null) {
                    e.onError(error);
                } else if (TextUtils.isEmpty(token)) {
                    e.onError(new Exception("刷新APP token 请求失败"));
                } else {
                    // Emits the token without completing; in the ConfigAPi retry handler the
                    // emitted item is what triggers the resubscription.
                    e.onNext(token);
                }
            }
        });
        LogUtils.debug("startTokenRequest return result thread：" + Thread.currentThread());
        return tokenObservable;

    }

    /**
     * Returns the token most recently stored by startTokenRequest; the header interceptor sends it
     * as Authorization.
     */
    public String getAppToken() {
        return PrefsHelper.getInstance().getString("KEY_APP_TOKEN");
    }

    /**
     * Called by the ConfigAPi retry handlers when a response reports an invalid app token.
     */
    public Observable<String> getToken() {
        return fetchTokenLocked();
    }
}
