/*
 * Builds RxJava Observables for backend requests. Each request method first subscribes to
 * UserManager's app-token Observable, then calls one ApiClient2.ApiService method in flatMap and
 * composes a transformer that sets retries and threads. Most use applyRetryAndTimeout, which
 * reloads the app token once through AppTokenLoader on InvalidAppTokenException, subscribes on the
 * io pool with a 30-second timeout and delivers on the main thread. The Baidu token methods unwrap
 * the response data and hand errors to a new TokenRetryHandler. requestVerifyCode uses
 * UserManager.commonTransformer and fetchToutiaoAccess adds no transformer. getUuid keeps a
 * generated id in PrefsHelper, and several login and register calls send it.
 */
package com.lordavia.commonapi;

import android.text.TextUtils;
import android.util.Log;

import com.lordavia.commonapi.entiy.BaiduToken;
import com.lordavia.commonapi.entiy.QuestionBean;
import com.lordavia.commonapi.entiy.ResponseResult;
import com.lordavia.commonapi.entiy.ScoreRule;
import com.lordavia.commonapi.entiy.ToutiaoAccessResult;
import com.lordavia.commonapi.entiy.User2;
import com.lordavia.commonapi.entiy.UserAndVipTime;
import com.lordavia.commonapi.entiy.VipProducts;
import com.lordavia.commonapi.util.LogUtils;
import com.lordavia.commonapi.util.PrefsHelper;

import io.reactivex.functions.Function;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * 与后台交互
 */

public class ApiRepository {
    /**
     * The ApiService is read from this provider on every request rather than kept in a field here.
     */
    private final ApiClient2 provider;

    /**
     * Protected, so instances come from subclasses or this package; CommonApi.setup stores the
     * instance that CommonApi.getApi later returns.
     */
    protected ApiRepository(ApiClient2 provider) {
        this.provider = provider;
    }

    /**
     * Adds only the subscribeOn and observeOn steps. It has no token reload and no 30-second value, unlike
     * applyRetryAndTimeout.
     */
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // The subscription and the upstream's work start on the io pool, and subscribers
                // receive items and errors on the Android main thread.
                return upstream.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            }
        };
    }


    /**
     * 添加重试和超时机制
     */
    protected static <T> ObservableTransformer<T, T> applyRetryAndTimeout() {
        // retryWhen is placed before subscribeOn and timeout, so the 30-second timeout watches the
        // whole sequence, including a token reload and the repeated request. A timeout error, like
        // any other, reaches the subscriber on the main thread through the final observeOn.
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // retryWhen hands the stream of upstream errors to the function below. Each item
                // emitted by the source it returns resubscribes the whole upstream, which asks
                // getAppToken again and repeats the service call. An error emitted by that source
                // ends the chain with that error.
                return upstream.retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                            // Held by the Function that each apply creates, so one composed chain
                            // allows a single token reload across all its resubscriptions;
                            // composing again starts a new counter at zero.
                            private int retryCount = 0;

                            @Override
                            public ObservableSource<?> apply(Observable<Throwable> errors) throws Exception {
                                return errors.flatMap(new Function<Throwable, ObservableSource<?>>() {
                                    @Override
                                    public ObservableSource<?> apply(Throwable error) throws Exception {
                                        LogUtils.error("发生错误=", error);
                                        // The limit is checked before the error type. After one
                                        // reload, any later error, token-related or not, reaches
                                        // the subscriber as this max-retries Throwable instead of
                                        // the original error; for example, a reload followed by a
                                        // network failure.
                                        if (retryCount > 0) {
                                            return Observable.error(new Throwable("重试次数达到最大"));
                                        }
                                        // 应用token失效时重新获取token后重试一次
                                        if (error instanceof ResponseResult.InvalidAppTokenException) {
                                            retryCount++;
                                            // Any item the loader emits triggers the
                                            // resubscription; retryWhen does not use the value
                                            // itself.
                                            return AppTokenLoader.getInstance().getToken();
                                        }
                                        // Any other error ends the chain unchanged, with no retry.
                                        return Observable.error(error);
                                    }
                                });
                            }
                        })
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .timeout(30L, TimeUnit.SECONDS)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 增加请求，当收到token错误时，自动重新获取token后，重试一次后重试拉取
     */

    private static <T> ObservableTransformer<T, T> applyTokenRetry() {
        // Token reload only, without the subscribeOn/timeout/observeOn steps of applyRetryAndTimeout. The Baidu token
        // methods that use it get no 30-second value from here.
        return upstream -> retryOnTokenError(upstream);
    }


    /**
     * 获取TOKEN
     *
     * @return token
     */
    protected static Observable<String> getAppToken() {
        // Every request method starts from this. Their flatMap functions ignore the emitted token,
        // so it only makes the service call wait for the token step and pass on that step's
        // errors; flatMap makes one service call per token emitted.
        return UserManager.getTokenObservable(false);
    }

    /**
     * 获取UUID配置,如果没有则产生一个
     *
     * @return UUID
     */
    private static String getUuid() {
        // 如果采用SSO，则传入空的UUID
        if (CommonApi.getInstance().getConfig().isSSO()) {
            return "";
        }

        // The id is created once and stored under this key, so later calls read back the same
        // value instead of generating a new one.
        String uuid = PrefsHelper.getInstance().getString("KEY_LORDAVIA_APP_UUID");
        if (TextUtils.isEmpty(uuid)) {
            // A random UUID without its hyphens: 36 characters minus 4 hyphens leaves 32 hex
            // digits.
            uuid = UUID.randomUUID().toString().replaceAll("-", "");
            PrefsHelper.getInstance().putString("KEY_LORDAVIA_APP_UUID", uuid);
        }
        return uuid;
    }

    /**
     * 当遇到TOKEN错误时，重试
     */
    private static ObservableSource retryOnTokenError(Observable upstream) {
        // A new TokenRetryHandler for every call, so its once-only counters belong to this one
        // chain.
        return upstream.retryWhen(new TokenRetryHandler());
    }

    /**
     * 登录用户
     */
    public Observable<ResponseResult<UserAndVipTime>> fetchUserAndVipTime(final String uuid) {
        // The uuid argument goes straight to loginByAlipay; getUuid is not consulted here, unlike
        // loginUser, updateUser and the other methods that call it.
        return getAppToken()
                .flatMap(new Function<String, ObservableSource<ResponseResult<UserAndVipTime>>>() {
                    @Override
                    public ObservableSource<ResponseResult<UserAndVipTime>> apply(String token) throws Exception {
                        return getService().loginByAlipay(uuid);
                    }
                })
                .compose(applyRetryAndTimeout());


    }

    public Observable<ResponseResult<User2>> loginUser(final String source, final String openId, final String device, final String phone) {
        return getAppToken()
                .flatMap(new Function<String, ObservableSource<ResponseResult<User2>>>() {
                    @Override
                    public ObservableSource<ResponseResult<User2>> apply(String token) throws Exception {
                        // getUuid runs inside the flatMap, so the stored id is read, or first
                        // created, at request time, after the token step has emitted.
                        return getService().register(getUuid(), source, openId, device, phone);
                    }
                })
                .compose(applyRetryAndTimeout());

    }

    public Observable<ResponseResult<String>> requestVerifyCode(final String phone) {
        // Composes UserManager.commonTransformer() in place of applyRetryAndTimeout, so retries,
        // threads and timeouts for this request are whatever that transformer gives.
        return getAppToken().flatMap(new Function<String, Observable<ResponseResult<String>>>() {
            @Override
            public Observable<ResponseResult<String>> apply(String token) throws Exception {
                return getService().updateEmail(phone);
            }
        }).compose(UserManager.commonTransformer());
    }

    public Observable<ResponseResult<String>> fetchAppConfig() {
        return getAppToken()
                .flatMap(new Function<String, ObservableSource<ResponseResult<String>>>() {
                    @Override
                    public ObservableSource<ResponseResult<String>> apply(String token) throws Exception {
                        return getService().activateUser();
                    }
                })
                .compose(applyRetryAndTimeout());
    }

    public Observable<ResponseResult<User2>> updateUser(final String userName, final String vipDue, final String id, final String migrateFromId) {
        return getAppToken()
                .flatMap(new Function<String, ObservableSource<ResponseResult<User2>>>() {
                    @Override
                    public ObservableSource<ResponseResult<User2>> apply(String token) throws Exception {
                        // Sends getUuid ahead of the four arguments, in the order registerByEmail
                        // declares them.
                        return getService().registerByEmail(getUuid(), userName, vipDue, id, migrateFromId);
                    }
                })
                .compose(applyRetryAndTimeout());
    }

    public Observable<ResponseResult<String>> fetchAppInfo(final String email) {
        return getAppToken()
                .flatMap(new Function<String, ObservableSource<ResponseResult<String>>>() {
                    @Override
                    public ObservableSource<ResponseResult<String>> apply(String token) throws Exception {
                        return getService().sendResetEmail(email);
                    }
                })
                .compose(applyRetryAndTimeout());
    }

    public Observable<ResponseResult<User2>> signIn(final String username, final String password, final String id, final String migrateFromId) {
        return getAppToken()
                .flatMap(new Function<String, ObservableSource<ResponseResult<User2>>>() {
                    @Override
                    public ObservableSource<ResponseResult<User2>> apply(String token) throws Exception {
                        return getService().resetPassword(username, password, id, migrateFromId);
                    }
                })
                .compose(applyRetryAndTimeout());
    }

    /**
     * 获取BAIDU Token
     */
    public Observable<BaiduToken> fetchBaiduToken() {
        // map passes on only getData() of the response, so callers never see the ResponseResult
        // wrapper.
        return getAppToken()
                .flatMap(new Function<String, ObservableSource<ResponseResult<BaiduToken>>>() {
                    @Override
                    public ObservableSource<ResponseResult<BaiduToken>> apply(String token) throws Exception {
                        // An error from this call, including an app or user token error, reaches
                        // the TokenRetryHandler from applyTokenRetry. That handler can also reload
                        // the user token once, but only while a user is signed in.
                        return getService().getBaiduToken();
                    }
                })
                .map(new Function<ResponseResult<BaiduToken>, BaiduToken>() {
                    @Override
                    public BaiduToken apply(ResponseResult<BaiduToken> responseResult) throws Exception {
                        // If getData() returns null, RxJava 2's map signals a NullPointerException
                        // instead of emitting. TokenRetryHandler does not retry that error, so it
                        // reaches the subscriber.
                        return responseResult.getData();

                    }
                })
                .compose(applyTokenRetry());
    }

    /**
     * 获取BAIDU Token
     */
    @Deprecated
    public Observable<BaiduToken> fetchBaiduTokenLegacy(final String accessKey, final String bucket) {
        return getAppToken()
                .flatMap(new Function<String, ObservableSource<ResponseResult<BaiduToken>>>() {
                    @Override
                    public ObservableSource<ResponseResult<BaiduToken>> apply(String token) throws Exception {
                        // Passes accessKey and bucket through unchanged; the result is unwrapped
                        // and retried the same way as in fetchBaiduToken.
                        return getService().getBaiduTokenByBucket(accessKey, bucket);
                    }
                })
                .map(new Function<ResponseResult<BaiduToken>, BaiduToken>() {
                    @Override
                    public BaiduToken apply(ResponseResult<BaiduToken> responseResult) throws Exception {
                        return responseResult.getData();

                    }
                })
                .compose(applyTokenRetry());
    }

    public Observable<ResponseResult<String>> sendFeedback(final String content, final int versionCode) {
        return getAppToken()
                .flatMap(new Function<String, ObservableSource<ResponseResult<String>>>() {
                    @Override
                    public ObservableSource<ResponseResult<String>> apply(String token) throws Exception {
                        return getService().requestCaptcha(content, versionCode);
                    }
                })
                .compose(applyRetryAndTimeout());
    }

    public Observable<ResponseResult<String>> bindDevice(final String username, final String vipDue) {
        return getAppToken()
                .flatMap(new Function<String, ObservableSource<ResponseResult<String>>>() {
                    @Override
                    public ObservableSource<ResponseResult<String>> apply(String token) throws Exception {
                        return getService().sendValidationEmail(username, vipDue);
                    }
                })
                .compose(applyRetryAndTimeout());
    }

    /**
     * 登录用户
     */
    public Observable<ResponseResult<UserAndVipTime>> fetchUserAndVipByDevice(final String username, final String email) {
        return getAppToken()
                .flatMap(new Function<String, ObservableSource<ResponseResult<UserAndVipTime>>>() {
                    @Override
                    public ObservableSource<ResponseResult<UserAndVipTime>> apply(String token) throws Exception {
                        return getService().loginByEmail(getUuid(), username, email);
                    }
                })
                .compose(applyRetryAndTimeout());
    }

    public ApiClient2.ApiService getService() {
        return provider.getApiService();
    }

    /**
     * 直接调用
     */

    public Observable<BaiduToken> fetchBaiduTokenDirect() {
        return getAppToken()
                .flatMap(new Function<String, ObservableSource<ResponseResult<BaiduToken>>>() {
                    @Override
                    public ObservableSource<ResponseResult<BaiduToken>> apply(String token) throws Exception {
                        // The same request, unwrapping and token retry as fetchBaiduToken.
                        // getService returns provider.getApiService() too, so both reach the same
                        // service.
                        return provider.getApiService().getBaiduToken();
                    }
                })
                .map(new Function<ResponseResult<BaiduToken>, BaiduToken>() {
                    @Override
                    public BaiduToken apply(ResponseResult<BaiduToken> responseResult) throws Exception {
                        return responseResult.getData();
                    }
                })
                .compose(applyTokenRetry());
    }

    /**
     * 登录用户
     */
    public Observable<ResponseResult<UserAndVipTime>> fetchUserAndVipByCode(final String phone, final String code) {
        return getAppToken()
                .flatMap(new Function<String, ObservableSource<ResponseResult<UserAndVipTime>>>() {
                    @Override
                    public ObservableSource<ResponseResult<UserAndVipTime>> apply(String token) throws Exception {
                        return getService().loginByPhone(getUuid(), phone, code);
                    }
                })
                .compose(applyRetryAndTimeout());
    }

    public Observable<ResponseResult<List<QuestionBean>>> fetchQuestions(final int category) {
        return getAppToken()
                .flatMap(new Function<String, ObservableSource<ResponseResult<List<QuestionBean>>>>() {
                    @Override
                    public ObservableSource<ResponseResult<List<QuestionBean>>> apply(String token) throws Exception {
                        // The category is passed through unchanged; the result stays wrapped in
                        // ResponseResult.
                        return provider.getApiService().getQuestions(category);
                    }
                })
                .compose(applyRetryAndTimeout());
    }

    /**
     * The feedback screens' name for fetchQuestions.
     */
    public Observable<ResponseResult<List<QuestionBean>>> getQuestions(int size) {
        // The size argument is sent as fetchQuestions' category.
        return fetchQuestions(size);
    }

    /**
     * BosDownloader's name for fetchBaiduToken.
     */
    public Observable<BaiduToken> getBaiduToken() {
        // Returns fetchBaiduToken's chain, with its unwrapping and TokenRetryHandler retry.
        return fetchBaiduToken();
    }

    /**
     * 帐号登录
     */
    public Observable<ResponseResult<User2>> login(final String loginName, final String password, final String nonce, final String signature) {
        return getAppToken()
                .flatMap(new Function<String, ObservableSource<ResponseResult<User2>>>() {
                    @Override
                    public ObservableSource<ResponseResult<User2>> apply(String token) throws Exception {
                        // nonce and signature are sent as the caller gives them; nothing here
                        // computes or checks them.
                        return getService().login(loginName, password, nonce, signature);
                    }
                })
                .compose(applyRetryAndTimeout());
    }

    /**
     * UserToken登录
     */
    public Observable<ResponseResult<User2>> loginByUserToken(final String loginName, final String password, final String nonce, final String signature) {
        return getAppToken()
                .flatMap(new Function<String, ObservableSource<ResponseResult<User2>>>() {
                    @Override
                    public ObservableSource<ResponseResult<User2>> apply(String token) throws Exception {
                        // Same arguments and order as login, sent to loginByUserToken instead.
                        return getService().loginByUserToken(loginName, password, nonce, signature);
                    }
                })
                .compose(applyRetryAndTimeout());
    }

    public Observable<ResponseResult<List<ScoreRule>>> fetchScoreRules() {
        return getAppToken().flatMap(new Function<String, ObservableSource<ResponseResult<List<ScoreRule>>>>() {
            @Override
            public ObservableSource<ResponseResult<List<ScoreRule>>> apply(String token) throws Exception {
                // Takes no arguments; the rule list stays wrapped in ResponseResult.
                return provider.getApiService().getScoreRules();
            }
        }).compose(applyRetryAndTimeout());
    }

    @Deprecated
    public Observable<ResponseResult<UserAndVipTime>> updateVipTime(final String email, final String vipCode, final String orderId, final String orderType, final int orderAmount) {
        return getAppToken()
                .flatMap(new Function<String, ObservableSource<ResponseResult<UserAndVipTime>>>() {
                    @Override
                    public ObservableSource<ResponseResult<UserAndVipTime>> apply(String token) throws Exception {
                        // Sends getUuid followed by the email, code and order details in the order
                        // loginByOtherAccount declares them.
                        return getService().loginByOtherAccount(getUuid(), email, vipCode, orderId, orderType, orderAmount);
                    }
                })
                .compose(applyRetryAndTimeout());

    }

    /**
     * 获取getToutiaoAccessToken
     */
    public Observable<ResponseResult<ToutiaoAccessResult>> fetchToutiaoAccess() {
        // Logs at error level each time this method is called, before anything subscribes.
        Log.e("get tokensss", 0 + "");
        // No transformer is applied, so this stream gets neither the token reload nor the subscribeOn/timeout/observeOn
        // steps. ToutiaoManager subscribes to it as returned.
        return getAppToken()
                .flatMap(new Function<String, ObservableSource<ResponseResult<ToutiaoAccessResult>>>() {

                    @Override
                    public ObservableSource<ResponseResult<ToutiaoAccessResult>> apply(String token) throws Exception {
                        // The argument is the string stored under KEY_APP_TOKEN in PrefsHelper,
                        // read when the flatMap runs, not the token the token step emits.
                        return getService().getToutiaoAccessToken(PrefsHelper.getInstance().getString("KEY_APP_TOKEN"));
                    }
                });
    }

    /**
     * 获取会员项目
     */
    public Observable<ResponseResult<VipProducts>> fetchVipProducts(final int type, final String vipCode) {
        return getAppToken()
                .flatMap(new Function<String, ObservableSource<ResponseResult<VipProducts>>>() {
                    @Override
                    public ObservableSource<ResponseResult<VipProducts>> apply(String token) throws Exception {
                        // type and vipCode are passed through unchanged.
                        return getService().getVipProducts(type, vipCode);
                    }
                })
                .compose(applyRetryAndTimeout());
    }

    /**
     * 登录用户
     */
    public Observable<ResponseResult<UserAndVipTime>> fetchUserAndVipByPhone(final String accessToken) {
        return getAppToken()
                .flatMap(new Function<String, ObservableSource<ResponseResult<UserAndVipTime>>>() {
                    @Override
                    public ObservableSource<ResponseResult<UserAndVipTime>> apply(String token) throws Exception {
                        // The accessToken argument is the only value sent to loginByQq.
                        return getService().loginByQq(accessToken);
                    }
                })
                .compose(applyRetryAndTimeout());
    }

    /**
     * 登录用户
     */
    public Observable<ResponseResult<UserAndVipTime>> fetchUserAndVipByUuid(final String accessToken) {
        return getAppToken()
                .flatMap(new Function<String, ObservableSource<ResponseResult<UserAndVipTime>>>() {
                    @Override
                    public ObservableSource<ResponseResult<UserAndVipTime>> apply(String token) throws Exception {
                        // The accessToken argument is the only value sent to loginByWechat.
                        return getService().loginByWechat(accessToken);
                    }
                })
                .compose(applyRetryAndTimeout());
    }

    public Observable<ResponseResult<UserAndVipTime>> fetchUserAndVipTrial(final String account, final String purchaseTime, final boolean isTrial) {
        return getAppToken()
                .flatMap(new Function<String, ObservableSource<ResponseResult<UserAndVipTime>>>() {
                    @Override
                    public ObservableSource<ResponseResult<UserAndVipTime>> apply(String token) throws Exception {
                        // Inverts the flag: isTrial true sends 0, false sends 1.
                        int isVerifySuccess = isTrial ? 0 : 1;
                        // The empty string and the final 0 are fixed values sent with every call;
                        // only account, purchaseTime and the derived flag vary.
                        return getService().loginByHuawei(getUuid(), account, "", purchaseTime, isVerifySuccess, 0);
                    }
                })
                .compose(applyRetryAndTimeout());
    }

}
