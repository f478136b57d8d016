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

import g4.o_2;

import io.reactivex.b0_2;
import io.reactivex.g0_2;
import io.reactivex.h0_2;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * 与后台交互
 */

public class ApiRepository {
    /**
     * getService() asks this provider on every call; nothing in this class keeps the ApiService.
     */
    private final ApiClient2 provider;

    protected ApiRepository(ApiClient2 provider) {
        this.provider = provider;
    }

    /**
     * Adds only the K5 and c4 steps. It has no token reload and no 30-second value, unlike
     * applyRetryAndTimeout.
     */
    public static <T> h0_2<T, T> applySchedulers() {
        return new h0_2<T, T>() {
            @Override
            public g0_2<T> a(b0_2<T> upstream) {
                return upstream.K5(io.reactivex.schedulers.b_2.d()).c4(io.reactivex.android.schedulers.a_2.c());
            }
        };
    }


    /**
     * 添加重试和超时机制
     */
    protected static <T> h0_2<T, T> applyRetryAndTimeout() {
        // Each time this transformer is applied, a new handler with its own retryCount is made.
        // Every subscription to the resulting stream shares that one counter.
        return new h0_2<T, T>() {
            @Override
            public g0_2<T> a(b0_2<T> upstream) {
                return upstream.T4(new o_2<b0_2<Throwable>, g0_2<?>>() {
                            // Never reset, so a stream built here gets at most one token reload.
                            private int retryCount = 0;

                            @Override
                            public g0_2<?> apply(b0_2<Throwable> errors) throws Exception {
                                return errors.m2(new o_2<Throwable, g0_2<?>>() {
                                    @Override
                                    public g0_2<?> apply(Throwable error) throws Exception {
                                        LogUtils.error("发生错误=", error);
                                        // This check comes before the type test. After one reload,
                                        // any later error, token-related or not, is replaced by
                                        // the generic max-retry Throwable, and the original cause
                                        // appears only in the log line above.
                                        if (retryCount > 0) {
                                            return b0_2.g2(new Throwable("重试次数达到最大"));
                                        }
                                        // 应用token失效时重新获取token后重试一次
                                        if (error instanceof ResponseResult.InvalidAppTokenException) {
                                            retryCount++;
                                            // Only InvalidAppTokenException gets here. retryCount
                                            // becomes 1 before the reload, so the next error of
                                            // any kind stops further reloads.
                                            return AppTokenLoader.getInstance().getToken();
                                        }
                                        // On the first failure, any other error is passed on
                                        // unchanged.
                                        return b0_2.g2(error);
                                    }
                                });
                            }
                        })
                        .K5(io.reactivex.schedulers.b_2.d())
                        .G6(30L, TimeUnit.SECONDS)
                        .c4(io.reactivex.android.schedulers.a_2.c());
            }
        };
    }

    /**
     * 增加请求，当收到token错误时，自动重新获取token后，重试一次后重试拉取
     */

    private static <T> h0_2<T, T> applyTokenRetry() {
        // Token reload only, without the K5/G6/c4 steps of applyRetryAndTimeout. The Baidu token
        // methods that use it get no 30-second value from here.
        return upstream -> retryOnTokenError(upstream);
    }


    /**
     * 获取TOKEN
     *
     * @return token
     */
    protected static b0_2<String> getAppToken() {
        // Every request below starts from this stream, with false passed to getTokenObservable.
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
            // With SSO enabled, every request that sends getUuid() carries an empty string instead
            // of an id, and nothing is written to prefs.
            return "";
        }

        // Generated once and kept in prefs, so the same id is sent across launches until the key
        // is cleared. An empty stored value counts as missing and is replaced.
        String uuid = PrefsHelper.getInstance().getString("KEY_LORDAVIA_APP_UUID");
        if (TextUtils.isEmpty(uuid)) {
            // A 36-character UUID string minus its four dashes leaves 32 hex characters.
            uuid = UUID.randomUUID().toString().replaceAll("-", "");
            PrefsHelper.getInstance().putString("KEY_LORDAVIA_APP_UUID", uuid);
        }
        return uuid;
    }

    /**
     * 当遇到TOKEN错误时，重试
     */
    private static g0_2 retryOnTokenError(b0_2 upstream) {
        // A new TokenRetryHandler per application keeps each stream's one-reload limit separate
        // from other streams.
        return upstream.T4(new TokenRetryHandler());
    }

    /**
     * 登录用户
     */
    public b0_2<ResponseResult<UserAndVipTime>> fetchUserAndVipTime(final String uuid) {
        // Pattern for the request methods below: getAppToken() comes first and the emitted token
        // argument is not used. The service call is built inside apply, so getService() and
        // getUuid() are read each time apply runs.
        return getAppToken()
                .m2(new o_2<String, g0_2<ResponseResult<UserAndVipTime>>>() {
                    @Override
                    public g0_2<ResponseResult<UserAndVipTime>> apply(String token) throws Exception {
                        // The caller's uuid is sent as given, not the value from getUuid().
                        return getService().loginByAlipay(uuid);
                    }
                })
                .t0(applyRetryAndTimeout());


    }

    public b0_2<ResponseResult<User2>> loginUser(final String source, final String openId, final String device, final String phone) {
        return getAppToken()
                .m2(new o_2<String, g0_2<ResponseResult<User2>>>() {
                    @Override
                    public g0_2<ResponseResult<User2>> apply(String token) throws Exception {
                        // getUuid() is evaluated when apply runs, so an SSO change or a newly
                        // stored id takes effect on the next request.
                        return getService().register(getUuid(), source, openId, device, phone);
                    }
                })
                .t0(applyRetryAndTimeout());

    }

    public b0_2<ResponseResult<String>> requestVerifyCode(final String phone) {
        // applyRetryAndTimeout is not applied here. Error handling for this call depends only on
        // UserManager.commonTransformer.
        return getAppToken().m2(new o_2<String, b0_2<ResponseResult<String>>>() {
            @Override
            public b0_2<ResponseResult<String>> apply(String token) throws Exception {
                return getService().updateEmail(phone);
            }
        }).t0(UserManager.commonTransformer());
    }

    public b0_2<ResponseResult<String>> fetchAppConfig() {
        return getAppToken()
                .m2(new o_2<String, g0_2<ResponseResult<String>>>() {
                    @Override
                    public g0_2<ResponseResult<String>> apply(String token) throws Exception {
                        return getService().activateUser();
                    }
                })
                .t0(applyRetryAndTimeout());
    }

    public b0_2<ResponseResult<User2>> updateUser(final String userName, final String vipDue, final String id, final String migrateFromId) {
        return getAppToken()
                .m2(new o_2<String, g0_2<ResponseResult<User2>>>() {
                    @Override
                    public g0_2<ResponseResult<User2>> apply(String token) throws Exception {
                        return getService().registerByEmail(getUuid(), userName, vipDue, id, migrateFromId);
                    }
                })
                .t0(applyRetryAndTimeout());
    }

    public b0_2<ResponseResult<String>> fetchAppInfo(final String email) {
        return getAppToken()
                .m2(new o_2<String, g0_2<ResponseResult<String>>>() {
                    @Override
                    public g0_2<ResponseResult<String>> apply(String token) throws Exception {
                        return getService().sendResetEmail(email);
                    }
                })
                .t0(applyRetryAndTimeout());
    }

    public b0_2<ResponseResult<User2>> signIn(final String username, final String password, final String id, final String migrateFromId) {
        return getAppToken()
                .m2(new o_2<String, g0_2<ResponseResult<User2>>>() {
                    @Override
                    public g0_2<ResponseResult<User2>> apply(String token) throws Exception {
                        return getService().resetPassword(username, password, id, migrateFromId);
                    }
                })
                .t0(applyRetryAndTimeout());
    }

    /**
     * 获取BAIDU Token
     */
    public b0_2<BaiduToken> fetchBaiduToken() {
        // B3 passes on only getData() of the response, so callers never see the ResponseResult
        // wrapper.
        return getAppToken()
                .m2(new o_2<String, g0_2<ResponseResult<BaiduToken>>>() {
                    @Override
                    public g0_2<ResponseResult<BaiduToken>> apply(String token) throws Exception {
                        return getService().getBaiduToken();
                    }
                })
                .B3(new o_2<ResponseResult<BaiduToken>, BaiduToken>() {
                    @Override
                    public BaiduToken apply(ResponseResult<BaiduToken> responseResult) throws Exception {
                        return responseResult.getData();

                    }
                })
                .t0(applyTokenRetry());
    }

    /**
     * 获取BAIDU Token
     */
    @Deprecated
    public b0_2<BaiduToken> fetchBaiduTokenLegacy(final String accessKey, final String bucket) {
        // Same chain as fetchBaiduToken, with accessKey and bucket passed straight to the service.
        return getAppToken()
                .m2(new o_2<String, g0_2<ResponseResult<BaiduToken>>>() {
                    @Override
                    public g0_2<ResponseResult<BaiduToken>> apply(String token) throws Exception {
                        return getService().getBaiduTokenByBucket(accessKey, bucket);
                    }
                })
                .B3(new o_2<ResponseResult<BaiduToken>, BaiduToken>() {
                    @Override
                    public BaiduToken apply(ResponseResult<BaiduToken> responseResult) throws Exception {
                        return responseResult.getData();

                    }
                })
                .t0(applyTokenRetry());
    }

    public b0_2<ResponseResult<String>> sendFeedback(final String content, final int versionCode) {
        return getAppToken()
                .m2(new o_2<String, g0_2<ResponseResult<String>>>() {
                    @Override
                    public g0_2<ResponseResult<String>> apply(String token) throws Exception {
                        return getService().requestCaptcha(content, versionCode);
                    }
                })
                .t0(applyRetryAndTimeout());
    }

    public b0_2<ResponseResult<String>> bindDevice(final String username, final String vipDue) {
        return getAppToken()
                .m2(new o_2<String, g0_2<ResponseResult<String>>>() {
                    @Override
                    public g0_2<ResponseResult<String>> apply(String token) throws Exception {
                        return getService().sendValidationEmail(username, vipDue);
                    }
                })
                .t0(applyRetryAndTimeout());
    }

    /**
     * 登录用户
     */
    public b0_2<ResponseResult<UserAndVipTime>> fetchUserAndVipByDevice(final String username, final String email) {
        return getAppToken()
                .m2(new o_2<String, g0_2<ResponseResult<UserAndVipTime>>>() {
                    @Override
                    public g0_2<ResponseResult<UserAndVipTime>> apply(String token) throws Exception {
                        return getService().loginByEmail(getUuid(), username, email);
                    }
                })
                .t0(applyRetryAndTimeout());
    }

    /**
     * Asks the provider each time rather than holding the service.
     */
    public ApiClient2.ApiService getService() {
        return provider.getApiService();
    }

    /**
     * 直接调用
     */

    public b0_2<BaiduToken> fetchBaiduTokenDirect() {
        // Reads provider.getApiService() directly, which is what getService() does.
        return getAppToken()
                .m2(new o_2<String, g0_2<ResponseResult<BaiduToken>>>() {
                    @Override
                    public g0_2<ResponseResult<BaiduToken>> apply(String token) throws Exception {
                        return provider.getApiService().getBaiduTokenDirect();
                    }
                })
                .B3(new o_2<ResponseResult<BaiduToken>, BaiduToken>() {
                    @Override
                    public BaiduToken apply(ResponseResult<BaiduToken> responseResult) throws Exception {
                        return responseResult.getData();
                    }
                })
                .t0(applyTokenRetry());
    }

    /**
     * 登录用户
     */
    public b0_2<ResponseResult<UserAndVipTime>> fetchUserAndVipByCode(final String phone, final String code) {
        return getAppToken()
                .m2(new o_2<String, g0_2<ResponseResult<UserAndVipTime>>>() {
                    @Override
                    public g0_2<ResponseResult<UserAndVipTime>> apply(String token) throws Exception {
                        return getService().loginByPhone(getUuid(), phone, code);
                    }
                })
                .t0(applyRetryAndTimeout());
    }

    public b0_2<ResponseResult<List<QuestionBean>>> fetchQuestions(final int category) {
        return getAppToken()
                .m2(new o_2<String, g0_2<ResponseResult<List<QuestionBean>>>>() {
                    @Override
                    public g0_2<ResponseResult<List<QuestionBean>>> apply(String token) throws Exception {
                        return provider.getApiService().getQuestions(category);
                    }
                })
                .t0(applyRetryAndTimeout());
    }

    public b0_2<ResponseResult<List<ScoreRule>>> fetchScoreRules() {
        return getAppToken().m2(new o_2<String, g0_2<ResponseResult<List<ScoreRule>>>>() {
            @Override
            public g0_2<ResponseResult<List<ScoreRule>>> apply(String token) throws Exception {
                return provider.getApiService().getScoreRules();
            }
        }).t0(applyRetryAndTimeout());
    }

    @Deprecated
    public b0_2<ResponseResult<UserAndVipTime>> updateVipTime(final String email, final String vipCode, final String orderId, final String orderType, final int orderAmount) {
        return getAppToken()
                .m2(new o_2<String, g0_2<ResponseResult<UserAndVipTime>>>() {
                    @Override
                    public g0_2<ResponseResult<UserAndVipTime>> apply(String token) throws Exception {
                        return getService().loginByOtherAccount(getUuid(), email, vipCode, orderId, orderType, orderAmount);
                    }
                })
                .t0(applyRetryAndTimeout());

    }

    /**
     * 获取getToutiaoAccessToken
     */
    public b0_2<ResponseResult<ToutiaoAccessResult>> fetchToutiaoAccess() {
        Log.e("get tokensss", 0 + "");
        // No transformer is applied, so this stream gets neither the token reload nor the K5/G6/c4
        // steps. ToutiaoManager subscribes to it as returned.
        return getAppToken()
                .m2(new o_2<String, g0_2<ResponseResult<ToutiaoAccessResult>>>() {

                    @Override
                    public g0_2<ResponseResult<ToutiaoAccessResult>> apply(String token) throws Exception {
                        // Sends the app token stored under KEY_APP_TOKEN in prefs, not the token
                        // emitted above. Prefs must hold that key by the time apply runs.
                        return getService().getToutiaoAccessToken(PrefsHelper.getInstance().getString("KEY_APP_TOKEN"));
                    }
                });
    }

    /**
     * 获取会员项目
     */
    public b0_2<ResponseResult<VipProducts>> fetchVipProducts(final int type, final String vipCode) {
        return getAppToken()
                .m2(new o_2<String, g0_2<ResponseResult<VipProducts>>>() {
                    @Override
                    public g0_2<ResponseResult<VipProducts>> apply(String token) throws Exception {
                        return getService().getVipProducts(type, vipCode);
                    }
                })
                .t0(applyRetryAndTimeout());
    }

    /**
     * 登录用户
     */
    public b0_2<ResponseResult<UserAndVipTime>> fetchUserAndVipByPhone(final String accessToken) {
        return getAppToken()
                .m2(new o_2<String, g0_2<ResponseResult<UserAndVipTime>>>() {
                    @Override
                    public g0_2<ResponseResult<UserAndVipTime>> apply(String token) throws Exception {
                        return getService().loginByQq(accessToken);
                    }
                })
                .t0(applyRetryAndTimeout());
    }

    /**
     * 登录用户
     */
    public b0_2<ResponseResult<UserAndVipTime>> fetchUserAndVipByUuid(final String accessToken) {
        return getAppToken()
                .m2(new o_2<String, g0_2<ResponseResult<UserAndVipTime>>>() {
                    @Override
                    public g0_2<ResponseResult<UserAndVipTime>> apply(String token) throws Exception {
                        return getService().loginByWechat(accessToken);
                    }
                })
                .t0(applyRetryAndTimeout());
    }

    public b0_2<ResponseResult<UserAndVipTime>> fetchUserAndVipTrial(final String account, final String purchaseTime, final boolean isTrial) {
        return getAppToken()
                .m2(new o_2<String, g0_2<ResponseResult<UserAndVipTime>>>() {
                    @Override
                    public g0_2<ResponseResult<UserAndVipTime>> apply(String token) throws Exception {
                        // isTrial true sends 0, false sends 1. The third and last arguments are
                        // always "" and 0.
                        int isVerifySuccess = isTrial ? 0 : 1;
                        return getService().loginByHuawei(getUuid(), account, "", purchaseTime, isVerifySuccess, 0);
                    }
                })
                .t0(applyRetryAndTimeout());
    }

}
