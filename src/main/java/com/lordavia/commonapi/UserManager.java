/*
 * Keeps the logged-in User2 in memory, restores it from preferences on construction and writes it
 * back under one fixed key whenever login, refresh or update changes it, sending user-change
 * broadcasts with code 1 for a login result, 2 for an update and 3 for logout. The login methods
 * build a server request, and on code 0 run onLoginSuccess, which sets the user token, stores the
 * user and then starts a background profile refresh that stores the user again. Most other calls
 * begin with getTokenObservable(true), which fails at once when the app or user token cache is
 * empty, then flatMap into an apiService request. Most of these then pass through
 * commonTransformer, which loads a missing token and resubscribes at most once per token kind,
 * subscribes on the io scheduler, times out after 60 seconds and delivers on the main thread. Many
 * public methods are plain aliases that forward to another method.
 */
package com.lordavia.commonapi;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.lordavia.analyze.AnalyzeDispatcher;
import com.lordavia.analyze.UserIdType;
import com.lordavia.commonapi.entiy.AliPayOrderInfo;
import com.lordavia.commonapi.entiy.BaiduToken;
import com.lordavia.commonapi.entiy.HuaweiPayOrderInfo;
import com.lordavia.commonapi.entiy.LoginingInfo;
import com.lordavia.commonapi.entiy.NewRepairResult;
import com.lordavia.commonapi.entiy.PayOrderResult;
import com.lordavia.commonapi.entiy.RepairDetail;
import com.lordavia.commonapi.entiy.RepairHistoryBean;
import com.lordavia.commonapi.entiy.ResponseResult;
import com.lordavia.commonapi.entiy.ScoreAll;
import com.lordavia.commonapi.entiy.ScoreHistory;
import com.lordavia.commonapi.entiy.User2;
import com.lordavia.commonapi.entiy.UserAndVipTime;
import com.lordavia.commonapi.entiy.WeChatPayOrderInfo;
import com.lordavia.commonapi.util.CurrentUserBroadcast;
import com.lordavia.commonapi.util.FileUtils;
import com.lordavia.commonapi.util.LogUtils;
import com.lordavia.opensdk.core.pay.PayManager;

import events.FirstLoginEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * 用户管理类.
 * <p>
 * 这个用户管理主要有以下两个任务：<br>
 * 1）获取新的用户信息，并保存到本地文件。<br>
 * 2）当用户信息更新时，发送广播.<br>
 * <p>
 * 当调用login退出后，会发送一次用户广播，当用户信息更新时，会发现广播。
 */

public class UserManager {
    public static final String BAIDU = "baidu";
    public static final String HUAWEI = "huawei";
    public static final String HTTP = "http";

    /**
     * Supplies the request interface for the business calls and the post-login refresh; the two
     * login methods use CommonApi.getApi() instead.
     */
    private final ApiClient2 apiService;
    /**
     * Null means nobody is logged in; hasCurrentUser, every VIP check, getUserId and the path
     * builders read only this field, and it is mirrored in preferences under getUserCacheKey().
     */
    @Nullable
    private User2 currentUser;
    private boolean loginSuccessful = false;

    /**
     * Reading the cached user here is what lets login state survive an app restart without a
     * network call.
     */
    protected UserManager(ApiClient2 apiService) {
        this.apiService = apiService;
        currentUser = FileUtils.getObjectFromPrefs(getUserCacheKey(), User2.class);
    }

    public void onCleared() {
    }

    /**
     * Shared by the constructor and every save or clear in this class; changing it means the
     * constructor no longer finds users saved under the old key.
     */
    private String getUserCacheKey() {
        return "KEY_USES_INFO";
    }

    /**
     * 获取保存本地缓存的User对象.<br>
     * 当第一次使用apk时，该对象为null.<br>
     * 从微信或QQ登录后，该对象不会为null.<br>
     *
     */
    public
    @Nullable
    User2 getCurrentUser() {
        // Returns the in-memory object only; preferences are read once, in the constructor.
        return currentUser;
    }

    /**
     * 更新current user对象
     */
    public void updateCurrentUser(User2 currentUser) {
        // A null argument is ignored, and so is any update while no user is cached (the check
        // below), so this method cannot be used to log someone in.
        if(currentUser == null) return;
        if (this.currentUser != null) {
            // Same non-empty remote image: the new object takes over the old local avatar path so
            // the downloaded file is reused. Otherwise the old file is deleted; for example, old
            // e_image "a" with new "b", or with a new empty e_image, both take the delete branch.
            if (!TextUtils.isEmpty(currentUser.getE_image()) && currentUser.getE_image().equals(this.currentUser.getE_image()) ) {
                //判断图片是否相同，当图片相同时，设定两者的本地图片路径相同。不相同，则原图片应该删除掉
                currentUser.setHead_portrait(this.currentUser.getHead_portrait());
            } else {
                //如果原图片不为null.则删除原图片
                try {
                    // Deletion failures are only logged, so a broken or missing file never blocks
                    // the profile update.
                    if (!TextUtils.isEmpty(this.currentUser.getHead_portrait()))
                        FileUtils.deleteRecursively(new File(this.currentUser.getHead_portrait()));
                } catch (Exception e) {
                    LogUtils.error("updateCurrentUser error.", e);
                }
            }
            // Clearing writes null to preferences and the next line overwrites it with the new
            // user, so the stored value ends up being the new user.
            clearCurrentUser();
            FileUtils.saveObjectToPrefs(currentUser, getUserCacheKey());
            this.currentUser = currentUser;
            // Code 2 marks a profile update, as opposed to 1 from onLoginResult and 3 from logout.
            CurrentUserBroadcast.sendUserChange(2);
        }
    }

    /**
     * 登陆结果处理
     */
    private ResponseResult handleLoginResult(Activity activity, LoginingInfo loginingInfo, ResponseResult responseResult) throws Exception {
        //登录成功了
        if (responseResult.getCode() == 0) {
            // The cast relies on the response carrying a UserAndVipTime; a different payload
            // throws inside the caller's map and reaches the subscriber as an error. The info's
            // type code is passed on as the login type.
            UserAndVipTime user = (UserAndVipTime) responseResult.getData();
            onLoginSuccess(activity, user.getUser(), loginingInfo.getType());
        }
        return responseResult;

    }

    /**
     * 使用帐号登录，loginType为3时使用userToken登录
     *
     * @param loginName 用户名
     * @param password  密码
     * @param nonce     验证key
     * @param signature 签名
     */
    public Observable<ResponseResult<User2>> loginWithCredentials(Activity activity,final String loginName, final String password, final String nonce, final String signature, final int loginType) {
        // The account request is built first and replaced when loginType is 3, so only one of the
        // two requests is ever returned.
        Observable<ResponseResult<User2>> responseResultObservable;

        //官方帐号
        responseResultObservable = CommonApi.getApi().login(loginName, password, nonce, signature);
        //如果是UserToken登录
        if (loginType == 3)
            responseResultObservable = CommonApi.getApi().loginByUserToken(loginName, password, nonce, signature);
        //用户常规登录
        return responseResultObservable.map(new Function<ResponseResult<User2>, ResponseResult<User2>>() {
            // No commonTransformer is applied here, so the caller picks the threads and gets no
            // token retry; the response passes through unchanged, so non-zero codes still reach
            // the caller.
            @Override
            public ResponseResult<User2> apply(@NonNull ResponseResult<User2> user2ResponseResult) throws Exception {
                //如果登录成功
                if (user2ResponseResult.getCode() == 0) {
                    User2 user2 = user2ResponseResult.getData();
                    //登录过程处理
                    onLoginSuccess(activity, user2, loginType);
                }
                return user2ResponseResult;
            }
        });
    }

    /**
     * 使用WeChat、QQ、支付宝、华为ID、手机号或邮箱登录
     *
     * @param loginingInfo WeChat, QQ(code/accessToken)，手机号或邮箱
     */
    public Observable<ResponseResult<UserAndVipTime>> login(final Activity activity, final LoginingInfo loginingInfo) {
        // The type codes 0, 1, 2, -1 and 3 match the login_way codes in getAnalyticsLoginType;
        // type 4 has no analytics mapping there and is reported as UNDEFINED.
        Observable<ResponseResult<UserAndVipTime>> responseResultObservable = null;

        String code, accessToken;
        switch (loginingInfo.getType()) {
            case 0:
                accessToken = loginingInfo.getThreeLoginInfo().getQqAccessToken();
                //qq登录使用accessToken
                responseResultObservable = CommonApi.getApi().fetchUserAndVipByPhone(accessToken);
                break;
            case 1:
                code = loginingInfo.getThreeLoginInfo().getWeicinCode();
                //微信登录使用code
                responseResultObservable = CommonApi.getApi().fetchUserAndVipByUuid(code);
                break;
            case 2:
                //支付宝执行登录,使用auth_code
                String authCode = loginingInfo.getThreeLoginInfo().getZfbAuthCode();
                responseResultObservable = CommonApi.getApi().fetchUserAndVipTime(authCode);
                break;
            case -1:
                String phone = loginingInfo.getPhoneOrEmail();
                String pwd = loginingInfo.getPwd();
                //手机登录
                responseResultObservable = CommonApi.getApi().fetchUserAndVipByCode(phone, pwd);
                break;
            case 3:
                String email = loginingInfo.getPhoneOrEmail();
                String emailPwd = loginingInfo.getPwd();
                //邮箱登录
                responseResultObservable = CommonApi.getApi().fetchUserAndVipByDevice(email, emailPwd);
                break;
            case 4:
                //华为ID登录
                responseResultObservable = CommonApi.getApi().fetchUserAndVipTrial(loginingInfo.getThreeLoginInfo().getHuaweiIdToken(), loginingInfo.getThreeLoginInfo().getHuaweiOpenId(), loginingInfo.isHuaweiInti());
                break;
            // Any other type leaves the observable null, so the map call below throws a
            // NullPointerException immediately instead of returning a stream.
            default:
                break;
        }
        // Like loginWithCredentials, no scheduler or retry is added; handleLoginResult stores the
        // user only when the code is 0.
        return responseResultObservable.map(new Function<ResponseResult<UserAndVipTime>, ResponseResult<UserAndVipTime>>() {
            @Override
            public ResponseResult<UserAndVipTime> apply(ResponseResult<UserAndVipTime> responseResult) throws Exception {
                return handleLoginResult(activity, loginingInfo, responseResult);
            }
        });
    }

    /**
     * 登录成功后，会调用该方法，来更新新用户信息到本地存储。<br>
     * 并且发送用户信息更新广播。
     */
    protected void onLoginSuccess(Activity activity,
                                  User2 user,
                                  int loginType) {
        //先清除原先的缓存对象
        clearCurrentUser();
        // Clearing first ensures a failure later in this method leaves no stale user behind in
        // memory or preferences.
        LogUtils.debug("loginSuccess user:" + user);
        //先更新tokenLoader,这里不必利用Rx及时加载
        UserTokenLoader.getInstance().setUserToken(user.getUser_token(),true);
        this.currentUser  = user;
        // onLoginResult stores and broadcasts the login response at once; the refresh that follows
        // runs onLoginResult again, so a successful login sends broadcast 1 and signIn twice.
        onLoginResult(user);
        refreshUserInfoForLogin(user);
    }

    /**
     * 退出登录，清除本地用户信息并发送广播.
     */
    public void logout() {
        // With no user nothing happens, and the user token is also left as it is.
        if (getCurrentUser() == null) return;
        // Sign-off needs the user's login_way, so it runs before the user is cleared.
        AnalyzeDispatcher.getInstance().signOff(getAnalyticsLoginType(getCurrentUser()));
        if (getCurrentUser() != null && !TextUtils.isEmpty(getCurrentUser().getHead_portrait())) {
            FileUtils.deleteRecursively(new File(getCurrentUser().getHead_portrait()));
        }
        // From here on, every getTokenObservable(true) call fails with UserTokenException until
        // the next login sets a token.
        UserTokenLoader.getInstance().setUserToken("", true);
        clearCurrentUser();
        // Code 3 tells listeners that the user is gone; clearCurrentUser itself sends no
        // broadcast.
        CurrentUserBroadcast.sendUserChange(3);
    }


    /**
     * Called with the login response, with the refreshed server copy and from updateAccountInfo;
     * the user is saved before the broadcast, so listeners that call getCurrentUser see the new
     * object.
     */
    protected void onLoginResult(User2 user) {
        LogUtils.debug("onLoginSuccessResult user:" + user);
        AnalyzeDispatcher.getInstance()
                .signIn(getAnalyticsLoginType(user), String.valueOf(user.getId()));
        loginSuccessful = true;
        this.currentUser  = user;
        FileUtils.saveObjectToPrefs(user, getUserCacheKey());
        //发送用户信息改变广播.
        CurrentUserBroadcast.sendUserChange(1);
        // Fires each time a user with the first-login flag reaches this method, which includes
        // both passes of a login.
        if (user.isFirst_login()) {
            //激活首次登录成功事件
            FirstLoginEvent.getInstance().trigger();
        }
    }

    /**
     * 登录成功后再刷新一次信息.避免获取不是实时的缓存数据(适合登录使用)
     */
    private void refreshUserInfoForLogin(final User2 loginUser) {
        // Fire-and-forget: the subscription is not kept, and results arrive on the main thread
        // through commonTransformer.
        getTokenObservable(true).flatMap(new Function<String, Observable<ResponseResult<User2>>>() {
            @Override
            public Observable<ResponseResult<User2>> apply(String s) throws Exception {
                return apiService.getApiService().getUserInfo();
            }
        }).compose(commonTransformer()).subscribe(new Observer<ResponseResult<User2>>() {
            @Override
            public void onSubscribe(Disposable d) {
                LogUtils.debug("refreshUserInfoForLogin getUser onSubscribe.");
            }

            @Override
            public void onNext(ResponseResult<User2> user2ResponseResult) {
                // A non-zero code is ignored, leaving the user stored by the first onLoginResult
                // pass in place.
                if (user2ResponseResult.getCode() == 0) {
                    User2 user = user2ResponseResult.getData();
                    onLoginResult(user);
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.warn("refreshUserInfoForLogin getUser onError.", e);
                // On any error the login-time user is applied again, so login still completes with
                // the data the login call returned.
                onLoginResult(loginUser);
            }

            @Override
            public void onComplete() {
                LogUtils.debug("refreshUserInfoForLogin getUser onComplete.");
            }
        });
    }

    public boolean isLoggedIn(Context context) {

        return hasCurrentUser();
    }
    ///////////////////////////////////登录后用户信息操作/////////////////////////////////////////////////

    /**
     * 是否已经有登录用户.
     */
    public boolean hasCurrentUser() {
        // Login state is only the presence of a cached user; the token caches are not checked.
        return currentUser != null;
    }

    /**
     * The names the app's screens use for hasCurrentUser and getCurrentUser.
     */
    public boolean isLoggedIn() {
        return hasCurrentUser();
    }

    public boolean isLogin() {
        return hasCurrentUser();
    }

    public @Nullable User2 getUser() {
        return getCurrentUser();
    }

    public @Nullable User2 getUserInfo() {
        return getCurrentUser();
    }

    public boolean isVip() {
        return isVipUser();
    }

    public boolean isNotVip() {
        // True while logged out too, so a guest counts as non-VIP.
        return currentUser == null || !currentUser.isVip();
    }

    public boolean isVipUser() {
        return currentUser != null && currentUser.isVip();
    }

    /**
     * Ads are shown to everyone but a VIP.
     */
    public boolean isAdEnabled() {
        // For example, a logged-out visitor gets ads because isNotVip is true without a user.
        return isNotVip();
    }

    public boolean isVipActive() {
        // Requires the VIP flag, bit 0 of subscribe_status set and bit 1 clear: status 1 is
        // active, while 0, 2 and 3 are not.
        return currentUser != null && currentUser.isVip() && (currentUser.getSubscribe_status() & 1) != 0 && (currentUser.getSubscribe_status() & 2) == 0;
    }

    /**
     * 清除本地缓存的当前用户对象.
     */
    public void clearCurrentUser() {
        // Clears memory and preferences only; the user token, avatar file, analytics and
        // broadcasts are left to logout.
        LogUtils.debug("cleanCurrentUser");
        this.currentUser = null;
        // Storing null is how the constructor later finds no user.
        FileUtils.saveObjectToPrefs(null, getUserCacheKey());
    }

    /**
     * 清空所有
     */
    public void cleanAllUserData() {
        // Unlike logout, this also runs with no user and sends no broadcast, no analytics sign-off
        // and deletes no avatar file.
        LogUtils.debug("cleanCurrentUser");
        UserTokenLoader.getInstance().setUserToken("",true);
        FileUtils.saveObjectToPrefs(null, getUserCacheKey());
        this.currentUser = null;
    }
    //////////////////////////业务操作/////////////////////////////////////////


    /**
     * 获取积分记录
     */
    public Observable<ResponseResult<List<ScoreHistory>>> getScoreHistory() {
        // The token gate below only checks that both token caches are filled; the emitted token
        // value is not passed to the request.
        return getTokenObservable(true).flatMap(new Function<String, ObservableSource<ResponseResult<List<ScoreHistory>>>>() {
            @Override
            public ObservableSource<ResponseResult<List<ScoreHistory>>> apply(String token) throws Exception {
                return apiService.getApiService().getScoreHistory();
            }
        }).compose(commonTransformer());
    }

    /**
     * 充值积分
     */
    public Observable<ResponseResult<String>> updateScore(final String score) {
        // Logs the amount before any network work; the request itself starts only on subscription.
        LogUtils.debug("updateScore:" + score);
        return getTokenObservable(true).flatMap(new Function<String, ObservableSource<ResponseResult<String>>>() {
            @Override
            public ObservableSource<ResponseResult<String>> apply(String token) throws Exception {
                return apiService.getApiService().updateScore(score);
            }
        }).compose(commonTransformer());
    }

    /**
     * 获取积分统计
     */
    /**
     * 同步积分: adds the given points to the account
     */
    public Observable<ResponseResult<String>> syncScore(final int score) {
        // Same gate-request-transform chain; the int is passed through unchanged.
        return getTokenObservable(true).flatMap(new Function<String, ObservableSource<ResponseResult<String>>>() {
            @Override
            public ObservableSource<ResponseResult<String>> apply(String token) throws Exception {
                return apiService.getApiService().syncScore(score);
            }
        }).compose(commonTransformer());
    }

    /**
     * Returns totals through the same chain; a failed token check surfaces as an error only after
     * the single retry for that token kind.
     */
    public Observable<ResponseResult<ScoreAll>> getScoreAll() {
        return getTokenObservable(true).flatMap(new Function<String, ObservableSource<ResponseResult<ScoreAll>>>() {
            @Override
            public ObservableSource<ResponseResult<ScoreAll>> apply(String token) throws Exception {
                return apiService.getApiService().getScore();
            }
        }).compose(commonTransformer());
    }

    /**
     * 创建支付订单
     *
     * @param pid           支付的产品id
     * @param payment       支付方式
     * @param activity_code 优惠活动代码
     */
    public Observable<ResponseResult<PayOrderResult>> createPayOrder(
            final String pid, final String payment, final int activity_code) {
        // The activity code is forwarded as given; this method does not check it.
        return getTokenObservable(true).flatMap(new Function<String, ObservableSource<ResponseResult<PayOrderResult>>>() {
            @Override
            public ObservableSource<ResponseResult<PayOrderResult>> apply(String token) throws Exception {
                return apiService.getApiService().createPayOrder(pid, payment, activity_code);
            }
        }).compose(commonTransformer());
    }

    public Observable<ResponseResult<PayOrderResult>> createSubscriptionOrder(
            final String pid, final String payment,
            final int activity_code) {
        // Differs from createPayOrder only in the endpoint called.
        return getTokenObservable(true).flatMap(new Function<String, ObservableSource<ResponseResult<PayOrderResult>>>() {
            @Override
            public ObservableSource<ResponseResult<PayOrderResult>> apply(String token) throws Exception {
                return apiService.getApiService().createSubscriptionOrder(pid, payment, activity_code);
            }
        }).compose(commonTransformer());
    }

    public Observable<ResponseResult<PayOrderResult>> queryPayOrder(final String order_id) {
        // Looks up one order by id; queryLatestPayOrder below needs no id.
        return getTokenObservable(true).flatMap(new Function<String, ObservableSource<ResponseResult<PayOrderResult>>>() {
            @Override
            public ObservableSource<ResponseResult<PayOrderResult>> apply(String token) throws Exception {
                return apiService.getApiService().queryPayOrder(order_id);
            }
        }).compose(commonTransformer());
    }


    public Observable<ResponseResult<PayOrderResult>> queryLatestPayOrder() {
        return getTokenObservable(true).flatMap(new Function<String, ObservableSource<ResponseResult<PayOrderResult>>>() {
            @Override
            public ObservableSource<ResponseResult<PayOrderResult>> apply(String token) throws Exception {
                return apiService.getApiService().queryLatestPayOrder();
            }
        }).compose(commonTransformer());
    }

    /**
     * The server endpoint alone separates this from queryPayOrder; both map to PayOrderResult.
     */
    public Observable<ResponseResult<PayOrderResult>> queryPayResult(final String order_id) {
        return getTokenObservable(true).flatMap(new Function<String, ObservableSource<ResponseResult<PayOrderResult>>>() {
            @Override
            public ObservableSource<ResponseResult<PayOrderResult>> apply(String token) throws Exception {
                return apiService.getApiService().queryPayResult(order_id);
            }
        }).compose(commonTransformer());
    }

    public Observable<ResponseResult<AliPayOrderInfo>> createPayment(final String pid, PayManager.PayType payType) {
        // PURCHASE creates a one-time Alipay order; any other PayType, including null since ==
        // does not throw, creates an Alipay subscription.
        if (payType == PayManager.PayType.PURCHASE) {
            return getTokenObservable(true).flatMap(new Function<String, ObservableSource<ResponseResult<AliPayOrderInfo>>>() {
                @Override
                public ObservableSource<ResponseResult<AliPayOrderInfo>> apply(String token) throws Exception {
                    return apiService.getApiService().createAlipayOrder(pid);
                }
            }).compose(commonTransformer());
        } else {
            return getTokenObservable(true).flatMap(new Function<String, ObservableSource<ResponseResult<AliPayOrderInfo>>>() {
                @Override
                public ObservableSource<ResponseResult<AliPayOrderInfo>> apply(String token) throws Exception {
                    return apiService.getApiService().createAlipaySubscription(pid);
                }
            }).compose(commonTransformer());
        }
    }

    /**
     * 查询微信支付结果
     */
    public Observable<ResponseResult<PayOrderResult>> queryWechatPayResult(final String orderId) {
        // Same chain with the WeChat result endpoint.
        return getTokenObservable(true).flatMap(new Function<String, ObservableSource<ResponseResult<PayOrderResult>>>() {
            @Override
            public ObservableSource<ResponseResult<PayOrderResult>> apply(String token) throws Exception {
                return apiService.getApiService().queryWeChatPayResult(orderId);
            }
        }).compose(commonTransformer());
    }

    /**
     * 查询支付宝支付结果
     */
    public Observable<ResponseResult<PayOrderResult>> queryAliPurchaseResult(final String orderId) {
        // Queries a one-time Alipay purchase by order id.
        return getTokenObservable(true).flatMap(new Function<String, ObservableSource<ResponseResult<PayOrderResult>>>() {
            @Override
            public ObservableSource<ResponseResult<PayOrderResult>> apply(String token) throws Exception {
                return apiService.getApiService().queryAlipayResult(orderId);
            }
        }).compose(commonTransformer());
    }

    /**
     * 验证支付宝合约支付结果
     */
    public Observable<ResponseResult<PayOrderResult>> queryAliRestoreResult() {
        // Takes no order id; the server is asked to verify the signed agreement for the current
        // user.
        return getTokenObservable(true).flatMap(new Function<String, ObservableSource<ResponseResult<PayOrderResult>>>() {
            @Override
            public ObservableSource<ResponseResult<PayOrderResult>> apply(String token) throws Exception {
                return apiService.getApiService().verifyAlipaySign();
            }
        }).compose(commonTransformer());
    }

    /**
     * 验证华为支付结果
     */
    public Observable<ResponseResult<PayOrderResult>> queryHuaweiPurchaseResult(final String inAppPurchaseData, final String inAppPurchaseDataSignature, final int isInternational) {
        // Both purchase strings and the international flag go to the server unchanged for
        // verification.
        return getTokenObservable(true).flatMap(new Function<String, ObservableSource<ResponseResult<PayOrderResult>>>() {
            @Override
            public ObservableSource<ResponseResult<PayOrderResult>> apply(String token) throws Exception {
                return apiService.getApiService().verifyHuaweiPurchase(inAppPurchaseData, inAppPurchaseDataSignature, isInternational);
            }
        }).compose(commonTransformer());
    }

    /**
     * 验证华为订阅支付结果
     */
    public Observable<ResponseResult<PayOrderResult>> queryHuaweiRestoreResult(final String inAppPurchaseData, final String inAppPurchaseDataSignature, final int isInternational) {
        // Same arguments as the purchase check, sent to the subscription endpoint.
        return getTokenObservable(true).flatMap(new Function<String, ObservableSource<ResponseResult<PayOrderResult>>>() {
            @Override
            public ObservableSource<ResponseResult<PayOrderResult>> apply(String token) throws Exception {
                return apiService.getApiService().verifyHuaweiSubscription(inAppPurchaseData, inAppPurchaseDataSignature, isInternational);
            }
        }).compose(commonTransformer());
    }

    /**
     * Builds the WeChat order through commonTransformer like the other payment calls.
     */
    public Observable<ResponseResult<WeChatPayOrderInfo>> createWeChatPayOrder(final String pid) {
        return getTokenObservable(true).flatMap(new Function<String, ObservableSource<ResponseResult<WeChatPayOrderInfo>>>() {
            @Override
            public ObservableSource<ResponseResult<WeChatPayOrderInfo>> apply(String token) throws Exception {
                return apiService.getApiService().createWeChatOrder(pid);
            }
        }).compose(commonTransformer());
    }

    public Observable<BaiduToken> getBaiduToken(final String refreshToken) {
        // Unlike most calls this unwraps the data and uses retryTransformer rather than
        // commonTransformer, so no scheduler or timeout is applied here and the caller must choose
        // threads.
        return getTokenObservable(true).flatMap(new Function<String, ObservableSource<ResponseResult<BaiduToken>>>() {
            @Override
            public ObservableSource<ResponseResult<BaiduToken>> apply(String token) throws Exception {
                return apiService.getApiService().getBaiduToken(refreshToken);
            }
        }).map(new Function<ResponseResult<BaiduToken>, BaiduToken>() {
            @Override
            public BaiduToken apply(ResponseResult<BaiduToken> baiduTokenResponseResult) throws Exception {
                // The code is not checked; if getData() returns null, RxJava 2's map signals a
                // NullPointerException error.
                return baiduTokenResponseResult.getData();
            }
        }).compose(retryTransformer());
    }

    /**
     * BOS写权限Token (bos_write), BosUploader's token.
     */
    public Observable<BaiduToken> getBaiduWriteToken(final String bucketName) {
        // Same unwrap-and-retry shape as getBaiduToken, keyed by bucket name.
        return getTokenObservable(true).flatMap(new Function<String, ObservableSource<ResponseResult<BaiduToken>>>() {
            @Override
            public ObservableSource<ResponseResult<BaiduToken>> apply(String token) throws Exception {
                return apiService.getApiService().getBosWriteToken(bucketName);
            }
        }).map(new Function<ResponseResult<BaiduToken>, BaiduToken>() {
            @Override
            public BaiduToken apply(ResponseResult<BaiduToken> baiduTokenResponseResult) throws Exception {
                return baiduTokenResponseResult.getData();
            }
        }).compose(retryTransformer());
    }

    public Observable<BaiduToken> fetchBaiduToken() {
        // Overload-free variant of getBaiduToken that sends no refresh token.
        return getTokenObservable(true).flatMap(new Function<String, ObservableSource<ResponseResult<BaiduToken>>>() {
            @Override
            public ObservableSource<ResponseResult<BaiduToken>> apply(String token) throws Exception {
                return apiService.getApiService().getBaiduToken();
            }
        }).map(new Function<ResponseResult<BaiduToken>, BaiduToken>() {
            @Override
            public BaiduToken apply(ResponseResult<BaiduToken> baiduTokenResponseResult) throws Exception {
                return baiduTokenResponseResult.getData();
            }
        }).compose(retryTransformer());
    }

    public Observable<ResponseResult<HuaweiPayOrderInfo>> getHuaweiPayOrder(final String pid, final int huawei) {
        // The int is forwarded as-is to the order endpoint.
        return getTokenObservable(true).flatMap(new Function<String, ObservableSource<ResponseResult<HuaweiPayOrderInfo>>>() {
            @Override
            public ObservableSource<ResponseResult<HuaweiPayOrderInfo>> apply(String token) throws Exception {
                return apiService.getApiService().createHuaweiOrder(pid, huawei);
            }
        }).compose(commonTransformer());
    }

    /**
     * 提交报修信息
     */
    public Observable<ResponseResult<NewRepairResult>> submitRepair(final int type, final String device, List<String> images, final String note, final String title) {
        // Serialized at call time, so later changes to the list are not sent; a null list
        // serializes to the text "null", unlike replyRepair, which sends "[]".
        final String imagesJson = new Gson().toJson(images);
        return getTokenObservable(true).flatMap(new Function<String, ObservableSource<ResponseResult<NewRepairResult>>>() {
            @Override
            public ObservableSource<ResponseResult<NewRepairResult>> apply(String token) throws Exception {
                return apiService.getApiService().createRepair(type, device, "huawei", imagesJson, note, title);
            }
        }).compose(commonTransformer());
    }

    /**
     * 获取订单详情
     */
    public Observable<ResponseResult<RepairDetail>> getRepairDetail(final String repair_id) {
        // Fetches one repair by id through the common chain.
        return getTokenObservable(true).flatMap(new Function<String, ObservableSource<ResponseResult<RepairDetail>>>() {
            @Override
            public ObservableSource<ResponseResult<RepairDetail>> apply(String token) throws Exception {
                return apiService.getApiService().getRepairDetail(repair_id);
            }
        }).compose(commonTransformer());
    }

    /**
     * 获取用户保修订单
     */
    public Observable<ResponseResult<List<RepairHistoryBean>>> getRepairHistory() {
        // Lists all repair orders for the current user.
        return getTokenObservable(true).flatMap(new Function<String, ObservableSource<ResponseResult<List<RepairHistoryBean>>>>() {
            @Override
            public ObservableSource<ResponseResult<List<RepairHistoryBean>>> apply(String token) throws Exception {
                return apiService.getApiService().getRepairHistory();
            }
        }).compose(commonTransformer());
    }

    /**
     * FeedbackActivity's name for getRepairHistory.
     */
    public Observable<ResponseResult<List<RepairHistoryBean>>> getRepairs() {
        return getRepairHistory();
    }

    /**
     * 完成工单
     */
    public Observable<ResponseResult<String>> finishRepair(final String repair_id) {
        // Marks the given repair as finished on the server.
        return getTokenObservable(true).flatMap(new Function<String, ObservableSource<ResponseResult<String>>>() {
            @Override
            public ObservableSource<ResponseResult<String>> apply(String token) throws Exception {
                return apiService.getApiService().finishRepair(repair_id);
            }
        }).compose(commonTransformer());
    }

    /**
     * 获取报修帮助内容
     */
    public Observable<ResponseResult<String>> fetchHelpContent() {
        // The help text needs a user token like every other call here, so logged-out users get
        // UserTokenException.
        return getTokenObservable(true).flatMap(new Function<String, Observable<ResponseResult<String>>>() {
            @Override
            public Observable<ResponseResult<String>> apply(String token) throws Exception {
                return apiService.getApiService().getRepairHelp();
            }
        }).compose(commonTransformer());
    }

    /**
     * 用户申请销毁
     */
    public Observable<ResponseResult<String>> destroyAccount() {
        // Only asks the server; local user data and tokens are not cleared here.
        return getTokenObservable(true).flatMap(new Function<String, Observable<ResponseResult<String>>>() {
            @Override
            public Observable<ResponseResult<String>> apply(String token) throws Exception {
                return apiService.getApiService().destroy();
            }
        }).compose(commonTransformer());
    }

    /**
     * 绑定手机 (set_phone) with the code sent to it
     */
    public Observable<ResponseResult<User2>> updatePhone(final String phone, final String code, final String codeToken) {
        // The code and its token are sent together to the server for checking.
        return getTokenObservable(true).flatMap(new Function<String, Observable<ResponseResult<User2>>>() {
            @Override
            public Observable<ResponseResult<User2>> apply(String token) throws Exception {
                return apiService.getApiService().updatePhone(phone, code, codeToken);
            }
        }).compose(commonTransformer());
    }

    /**
     * UserSecurityActivity's name for destroyAccount.
     */
    public Observable<ResponseResult<String>> writeOff() {
        return destroyAccount();
    }

    /**
     * 获取远程的最新信息
     */
    public Observable<ResponseResult<String>> fetchRemoteText(final String url) {
        // The url is handed to the server, which fetches the text.
        return getTokenObservable(true).flatMap(new Function<String, Observable<ResponseResult<String>>>() {
            @Override
            public Observable<ResponseResult<String>> apply(String token) throws Exception {
                return apiService.getApiService().getRemoteText(url);
            }
        }).compose(commonTransformer());
    }

    /**
     * 提交反馈
     */
    public Observable<ResponseResult<String>> submitFeedback(final String content) {
        // Submits free-text feedback through the common chain.
        return getTokenObservable(true).flatMap(new Function<String, ObservableSource<ResponseResult<String>>>() {
            @Override
            public ObservableSource<ResponseResult<String>> apply(String token) throws Exception {
                return apiService.getApiService().submitFeedback(content);
            }
        }).compose(commonTransformer());
    }

    /**
     * 更改用户信息
     */
    public Observable<ResponseResult<User2>> saveUserProfile(final String nickname, final String head_portrait, final String e_image, final String birthday, final int gender, final String desc) {
        // The returned user is not stored; currentUser changes only if the caller passes it on,
        // for example to updateCurrentUser.
        return getTokenObservable(true).flatMap(new Function<String, Observable<ResponseResult<User2>>>() {
            @Override
            public Observable<ResponseResult<User2>> apply(String token) throws Exception {
                return apiService.getApiService().updateUserInfo(nickname, head_portrait, e_image, birthday, gender, desc);
            }
        }).compose(commonTransformer());
    }

    /**
     * 回复报修信息，图片列表为null时按空列表提交
     */
    public Observable<ResponseResult<RepairDetail>> replyRepair(final String repairId, final String content, List<String> images) {
        // Null becomes an empty list, so the server receives "[]" rather than "null".
        List imageList = images == null ? new ArrayList<>() : images;
        final String imagesJson = new Gson().toJson(imageList);
        return getTokenObservable(true).flatMap(new Function<String, ObservableSource<ResponseResult<RepairDetail>>>() {
            @Override
            public ObservableSource<ResponseResult<RepairDetail>> apply(String token) throws Exception {
                return apiService.getApiService().replyToRepair(repairId, content, "huawei", imagesJson);
            }
        }).compose(commonTransformer());
    }

    /**
     * 刷新用户信息
     */
    public Observable<ResponseResult<User2>> refreshUser() {
        // Same request as fetchUserInfo, but a successful result is also handed to the token
        // provider.
        return getTokenObservable(true).flatMap(new Function<String, Observable<ResponseResult<User2>>>() {
            @Override
            public Observable<ResponseResult<User2>> apply(String s) throws Exception {
                return apiService.getApiService().getUserInfo();
            }
        }).map(new Function<ResponseResult<User2>, ResponseResult<User2>>() {
            @Override
            public ResponseResult<User2> apply(@NonNull ResponseResult<User2> user2ResponseResult) throws Exception {
                //如果刷新成功，
                if (user2ResponseResult.getCode() == 0) {
                    User2 user = user2ResponseResult.getData();
                    // Runs upstream of commonTransformer's observeOn, so it executes before
                    // results move to the main thread.
                    CommonApi.getTokenProvider().updateCurrentUser(user);
                }

                return user2ResponseResult;
            }
        }).compose(commonTransformer());
    }

    /**
     * DiscountManager's name for refreshUser.
     */
    public Observable<ResponseResult<User2>> refreshUserInfo() {
        return refreshUser();
    }

    /**
     * 获取用户信息
     */
    public Observable<ResponseResult<User2>> fetchUserInfo() {
        // Returns the server copy without storing it anywhere.
        return getTokenObservable(true).flatMap(new Function<String, Observable<ResponseResult<User2>>>() {
            @Override
            public Observable<ResponseResult<User2>> apply(String s) throws Exception {
                return apiService.getApiService().getUserInfo();
            }
        }).compose(commonTransformer());
    }

    /**
     * 更新账户信息，成功后重新刷新当前用户
     *
     * @param accountName  账户名称
     * @param accountValue 账户名称对应的值
     * @param accountExtra 作为验证的额外字符串
     */
    public Observable<ResponseResult<User2>> updateAccountInfo(final String accountName, final String accountValue, final String accountExtra) {
        // The map is placed after commonTransformer, so its side effects run on the main thread.
        return getTokenObservable(true).flatMap(new Function<String, ObservableSource<ResponseResult<User2>>>() {
            @Override
            public ObservableSource<ResponseResult<User2>> apply(@NonNull String s) throws Exception {
                return apiService.getApiService().updateAccountInfo(accountName, accountValue, accountExtra);
            }
        }).compose(commonTransformer())
                .map(new Function<ResponseResult<User2>, ResponseResult<User2>>() {
                    @Override
                    public ResponseResult<User2> apply(@NonNull ResponseResult<User2> user2ResponseResult) throws Exception {
                        // Requires a current user, since onLoginResult dereferences it; the old
                        // user is re-saved and rebroadcast, then the refresh replaces it with the
                        // server copy.
                        if (user2ResponseResult.getCode() == 0) {
                            //重新刷新User信息,信息更新后，更新用户
                            onLoginResult(currentUser);
                            //重新刷新用户信息
                            refreshUserInfoForLogin(currentUser);
                        }
                        return user2ResponseResult;
                    }
                });
    }

    ///////////////////////////////////公共部分////////////////////////////////////////////////

    /**
     * 请求失败重试机制
     */
    private static ObservableSource retryOnTokenError(Observable source) {
        // Used only by retryTransformer, for the Baidu token calls.
        return source.retryWhen(new TokenRetryHandler());
    }

    /**
     * ResponseResult对象添加重试机制
     */
    protected static <T> ObservableTransformer<T, T> retryTransformer() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> source) {
                return retryOnTokenError(source);
            }
        };
    }

    /**
     * 用户的ResponseResult通用转换类
     */
    protected static <T> ObservableTransformer<T, T> commonTransformer() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // The counters belong to the handler created in apply, so they are per composed
                // stream: subscribing the same returned Observable twice shares them.
                return upstream.retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                    private int invalidTokenRetries = 0;
                    private int userTokenRetries = 0;

                    @Override
                    public ObservableSource<?> apply(Observable<Throwable> errors) throws Exception {
                        //该处返回的Observable<Throwable>中的Throwable为upstream.doOnError()中的throwable
                        return errors.flatMap(new Function<Throwable, ObservableSource<?>>() {
                            @Override
                            public ObservableSource<?> apply(Throwable throwable) throws Exception {
                                LogUtils.warn("发生错误=", throwable);
                                // For example, with an empty app token: the check fails, the
                                // counter goes from 0 to 1, the token loads, and its emission
                                // makes retryWhen resubscribe; a second app-token failure ends the
                                // stream with an error.
                                if (throwable instanceof ResponseResult.InvalidAppTokenException) {
                                    if (invalidTokenRetries > 0) { //最多只重试一次
                                        return Observable.error(new Throwable("重试次数达到最大"));
                                    }
                                    invalidTokenRetries++;
                                    // Resubscription reruns the deferred check in
                                    // getTokenObservable, which now reads the freshly loaded
                                    // cache.
                                    return AppTokenLoader.getInstance().getToken();

                                } else if (throwable instanceof ResponseResult.UserTokenException) {
                                    if (userTokenRetries > 0) { //最多只重试一次
                                        return Observable.error(new Throwable("UserToken重试次数达到最大"));
                                    }
                                    userTokenRetries++;
                                    // The app and user token paths count separately, so one stream
                                    // can subscribe up to three times: once at first and once
                                    // after each kind of token error.
                                    return UserTokenLoader.getInstance().getTokenAsync();

                                } else {
                                    // For anything else, don't retry
                                    return Observable.error(throwable);
                                }
                            }
                        });
                    }
                }).subscribeOn(Schedulers.io())
                        .timeout(60, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread());

            }
        };
    }

    /**
     * 获取未重试的token
     *
     * @return Observable<String>
     */
    protected static Observable<String> getTokenObservable(final boolean isNeedUserToken) {
        // Deferred so the caches are read on every subscription, which is what lets a retry see a
        // token loaded in the meantime.
        return Observable.defer(new Callable<ObservableSource<String>>() {
            @Override
            public ObservableSource<String> call() throws Exception {
                //获取token
                String token = AppTokenLoader.getInstance().getAppToken();
                // The app token is checked first, so when both tokens are missing the app-token
                // error is raised and handled first.
                if (TextUtils.isEmpty(token))
                    throw new ResponseResult.InvalidAppTokenException();
                // Every caller in this class passes true; false would skip the user-token
                // requirement.
                if (isNeedUserToken) {
                    //获取userToken
                    String userToken = UserTokenLoader.getInstance().getUserToken();
                    if (TextUtils.isEmpty(userToken))
                        throw new ResponseResult.UserTokenException();
                    LogUtils.debug("获取到缓存userToken");
                }
                LogUtils.debug("获取到缓存Token");
                // Emits the app token, not the user token.
                return Observable.just(token);
            }
        });
    }

    /**
     * 获取分析用到的登录类型
     */
    private UserIdType getAnalyticsLoginType(User2 loginUser) {
        // Null users and codes outside 0, 1, 2, -1 and 3, such as 4, map to UNDEFINED.
        if (loginUser != null) {
            if (loginUser.getLogin_way() == 0) {
                return UserIdType.OPEN_QQ;
            }
            if (loginUser.getLogin_way() == 1) {
                return UserIdType.OPEN_WEIXIN;
            }
            if (loginUser.getLogin_way() == 2) {
                return UserIdType.OPEN_ALIPAY;
            }
            if (loginUser.getLogin_way() == -1) {
                return UserIdType.PHONE_NO;
            }
            if (loginUser.getLogin_way() == 3) {
                return UserIdType.EMAIL;
            }
        }
        return UserIdType.UNDEFINED;
    }


    public String getUserId() {
        // Returns "local" when nobody is logged in, so callers always get a non-null id.
        if (getCurrentUser() == null) return "local";
        return String.valueOf(getCurrentUser().getId());
    }

    public
    @Nullable
    String buildFeedbackImagePath(String postfix) {
        // Returns null without a user; callers must handle that before uploading.
        if (getCurrentUser() == null) return null;
        //避免命名重复
        String id = UUID.randomUUID() + "_" + System.currentTimeMillis();
        //返回图片保存路径
        String prefix = "image_assets/feedback/" + getCurrentUser().getId() + "/";
        // For example, user id 42 with postfix ".jpg" gives
        // "image_assets/feedback/42/<uuid>_<millis>.jpg"; the postfix is appended as-is, so it
        // must include the dot.
        return prefix + id + postfix;
    }
    /**
     * The feedback screens' names for buildFeedbackImagePath.
     */
    public @Nullable String generateImageName(String postfix) {
        return buildFeedbackImagePath(postfix);
    }

    public @Nullable String generateObjectKey(String postfix) {
        // Each call builds a new random path, so two calls never return the same key.
        return buildFeedbackImagePath(postfix);
    }

    /**
     * 创建用户头像上传路径
     * @return 需要上传的图片路径
     */
    public @Nullable String buildUserInfoImagePath() {
        // Null without a user, like the feedback path builder.
        if (getCurrentUser() == null) return null;
        //返回图片保存路径
        String prefix = "image_assets/user_info/" + getCurrentUser().getId() + "/";
        // For example, user id 42 gives "image_assets/user_info/42/<uuid>.jpeg"; the extension is
        // always .jpeg and no timestamp is added.
        return prefix + UUID.randomUUID() + ".jpeg";
    }
}
