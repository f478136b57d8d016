/*
 * Hands out the user token and refreshes it from the server, collapsing refresh requests that
 * overlap into one. getTokenAsync enters getNetTokenLocked, where the first caller runs
 * requestUserToken while later callers block on a shared monitor until that call returns. Each
 * caller then gets an observable that, on subscription, emits the token held in memory or
 * preferences, or the error recorded by the last refresh. A good refresh result is stored through
 * setUserToken, which fills the field and the preferences entry that getUserToken reads back.
 */
package com.lordavia.commonapi;

import android.text.TextUtils;

import com.lordavia.commonapi.entiy.ResponseResult;
import com.lordavia.commonapi.util.LogUtils;
import com.lordavia.commonapi.util.PrefsHelper;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class UserTokenLoader {
    private final static String TAG = "q";

    /**
     * Held while a refresh is being started; callers that find a refresh under way wait on it, so
     * their observable is built only after requestUserToken has returned.
     */
    private final Object lock = new Object();
    private UserTokenLoader() {
    }

    private static UserTokenLoader instance;
    public static synchronized UserTokenLoader getInstance() {
        if(instance==null){
            instance = new UserTokenLoader();
        }
        return instance;
    }

    /**
     * Set by the first caller under tokenLock and cleared once requestUserToken returns; while it
     * is set, other callers take the waiting branch.
     */
    private boolean tokenRequesting = false;
    private final Lock tokenLock = new ReentrantLock();

    /**
     * In-memory copy of the token; when it is empty, getUserToken falls back to preferences.
     */
    private String userToken;
    private Observable<String> tokenObservable;
    /**
     * Error of the last refresh, written by the refresh subscriber's onError and reset when each
     * refresh starts; volatile so the subscribing thread sees that write.
     */
    private volatile Throwable tokenRequestError;


    /**
     * The first caller sets tokenRequesting and starts the refresh. Callers arriving while it is
     * set get an observable that reads the stored token on subscription, or an error if the last
     * refresh failed or nothing is stored. tokenLock guards only the
     * flag and is released before taking lock, so a second caller can see the flag and then wait
     * on lock.
     */
    private Observable<String> getNetTokenLocked(boolean isEvent) {
        LogUtils.debug("UserTokenLoader getNetTokenLocked this:"+this);
        tokenLock.lock();
        // 锁定之后一定要释放
        try {
            if (!tokenRequesting) {
                tokenRequesting = true;
                LogUtils.debug("UserTokenLoader没有请求，发起一次新的Token请求 isSync:");
                synchronized (lock) {
                    tokenLock.unlock();
                    LogUtils.debug("UserTokenLoader 开始请求：");
                    Observable<String> userTokenObservable;
                    try {
                        userTokenObservable = requestUserToken();
                    } finally {
                        // Cleared once requestUserToken has returned, also when it throws, so the
                        // next call starts a new refresh.
                        tokenRequesting = false;
                    }
                    LogUtils.debug("UserTokenLoader 请求完成 isSync:");
                    return userTokenObservable;
                }
            } else { // 有令牌请求，直接返回记录的请求结果。
                tokenLock.unlock();
                LogUtils.debug("UserTokenLoader已经有请求，等待返回结果……");
                // Blocks until the caller holding lock has returned from requestUserToken.
                synchronized (lock) {
                    //创建新的Observable，并发射当前的userToken
                    tokenObservable = Observable.create(new ObservableOnSubscribe<String>() {
                        @Override
                        public void subscribe(ObservableEmitter<String> e) throws Exception {
                            LogUtils.debug("返回等待的结果：startTokenRequest return result onNext");
                            emitStoredToken(e);
                        }
                    });
                    LogUtils.debug("UserTokenLoader已经有请求，返回等待的结果");
                }
                return tokenObservable;
            }
        } catch (Exception e) {
            // Both branches release tokenLock early, so an exception thrown after that point must
            // not unlock it again, which would throw IllegalMonitorStateException.
            if (((ReentrantLock) tokenLock).isHeldByCurrentThread()) {
                tokenLock.unlock();
            }
            throw e;
        }
    }

    private void saveToken(String token) {
        setUserToken(token, true);
    }

    /**
     * Sends the refresh with the stored token and subscribes at once. The returned observable
     * reads the token on subscription, so it sees the new token only if saveToken has already run,
     * and a failed refresh becomes an error.
     */
    private Observable<String> requestUserToken() {
        // Reset first so an error from the previous refresh does not fail subscribers of this one.
        tokenRequestError = null;
        String oldToken = PrefsHelper.getInstance().getString("KEY_USER_TOKEN");
        tokenObservable = PublishSubject.create();
        Observable<ResponseResult<String>> refreshTokenObservable = CommonApi.getApi().getService().refreshUserToken(oldToken);
        refreshTokenObservable.map(new Function<ResponseResult<String>, String>() {
                    @Override
                    public String apply(ResponseResult<String> userTokenResponseResult) throws Exception {
                        String token = userTokenResponseResult.getData();
                        // A token is accepted only when the data is non-empty and the response
                        // code is not 1111; anything else clears the current user.
                        if (!TextUtils.isEmpty(token) && userTokenResponseResult.getCode() != 1111) {
                            LogUtils.debug("存储UserToken=" + token);
                            saveToken(token);
                        } else {
                            LogUtils.debug("获取UserToken失败,清空用户本地信息");
                            CommonApi.getTokenProvider().clearCurrentUser();
                        }
                        // The value is ignored by the subscriber below, so only the side effects
                        // above matter; a null here ends the stream with an error under RxJava 2's
                        // null rule, which lands in onError.
                        return token;
                    }
                })
                .retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                    // A new retry function is created on each requestUserToken call, so each
                    // refresh allows one app-token renewal.
                    private int retryCount = 0;

                    @Override
                    public ObservableSource<?> apply(Observable<Throwable> throwableObservable) throws Exception {
                        return throwableObservable.flatMap(new Function<Throwable, ObservableSource<?>>() {
                            @Override
                            public ObservableSource<?> apply(Throwable throwable) throws Exception {
                                LogUtils.warn("mUserTokenObservable 发生错误=", throwable);
                                // An invalid app token allows a single retry: the app token is
                                // reloaded, and its emission resubscribes the refresh request. A
                                // second such error ends the stream with an error, and any other
                                // error is passed on unchanged.
                                if (throwable instanceof ResponseResult.InvalidAppTokenException) {
                                    if (retryCount > 0) {
                                        return Observable.error(new Throwable("重试次数达到最大"));
                                    }
                                    retryCount++;
                                    return AppTokenLoader.getInstance().getToken();
                                }
                                return Observable.error(throwable);
                            }
                        });

                    }
                }).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                LogUtils.debug("mUserTokenObservable onSubscribe");
            }

            @Override
            public void onNext(@NonNull String userTokenResult) {
                LogUtils.debug("mUserTokenObservable onNext");
            }

            @Override
            public void onComplete() {
                LogUtils.debug("mUserTokenObservable onComplete");
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                LogUtils.error("mUserTokenObservable onError", throwable);
                // Recorded so that emitStoredToken fails subscribers instead of handing out an old
                // token.
                tokenRequestError = throwable;
            }
        });
        // This observable, not the refresh stream, is what callers receive; the refresh reaches
        // them only through the saved token and tokenRequestError.
        tokenObservable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                LogUtils.debug("mUserTokenObservable startTokenRequest return result onNext");
                emitStoredToken(e);
            }
        });
        LogUtils.debug("startTokenRequest return result thread：" + Thread.currentThread());
        return tokenObservable;
    }

    /**
     * A failed refresh, or an empty token (nothing usable stored), gives subscribers an error
     * instead of a value.
     */
    private void emitStoredToken(ObservableEmitter<String> e) {
        // The error is checked before the token, so a failed refresh wins even when an older token
        // is still stored.
        Throwable error = tokenRequestError;
        String token = getUserToken();
        if (error != null)
            e.onError(error);
        else if (TextUtils.isEmpty(token))
            e.onError(new Exception("刷新user token 请求失败"));
        else
            e.onNext(token);
    }


    public String getUserToken() {
        // An empty or null field falls back to the value persisted under KEY_USER_TOKEN.
        if (!TextUtils.isEmpty(userToken)) {
            return userToken;
        }
        return PrefsHelper.getInstance().getString("KEY_USER_TOKEN");
    }

    public Observable<String> getTokenAsync() {
        return getNetTokenLocked(true);
    }

    /**
     * With remember false the token lives only in this field; with true it also replaces the
     * preferences entry that getUserToken and requestUserToken read.
     */
    public void setUserToken(String userToken, boolean remember) {
        this.userToken = userToken;
        if (remember)
            PrefsHelper.getInstance().putString("KEY_USER_TOKEN", userToken);
    }
}
