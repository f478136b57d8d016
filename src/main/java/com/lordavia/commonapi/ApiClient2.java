/*
 * Exposes a second set of HTTP endpoints, built on a separate base URL, on top of the shared
 * ApiClient base class. The constructor passes the Context to the superclass. It then hands the
 * second base URL and the ApiService interface to the inherited createService and keeps the result
 * in a final field, which getApiService returns unchanged. ApiService declares calls for
 * verification codes and emails, phone, email and third-party logins, profile updates, several
 * token requests, VIP products and payment orders, scores, questions, feedback and support
 * tickets. Every call returns an RxJava Observable whose item is a ResponseResult wrapping the
 * typed payload. ApiClient2 itself keeps no per-request state, so the single service object is all
 * that callers share.
 */
package com.lordavia.commonapi;

import android.content.Context;

import com.lordavia.commonapi.entiy.AliPayOrderInfo;
import com.lordavia.commonapi.entiy.BaiduToken;
import com.lordavia.commonapi.entiy.HuaweiPayOrderInfo;
import com.lordavia.commonapi.entiy.NewRepairResult;
import com.lordavia.commonapi.entiy.PayOrderResult;
import com.lordavia.commonapi.entiy.QuestionBean;
import com.lordavia.commonapi.entiy.RepairDetail;
import com.lordavia.commonapi.entiy.RepairHistoryBean;
import com.lordavia.commonapi.entiy.ResponseResult;
import com.lordavia.commonapi.entiy.ScoreAll;
import com.lordavia.commonapi.entiy.ScoreHistory;
import com.lordavia.commonapi.entiy.ScoreRule;
import com.lordavia.commonapi.entiy.ToutiaoAccessResult;
import com.lordavia.commonapi.entiy.User2;
import com.lordavia.commonapi.entiy.UserAndVipTime;
import com.lordavia.commonapi.entiy.VipProducts;
import com.lordavia.commonapi.entiy.WeChatPayOrderInfo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import io.reactivex.Observable;

import java.util.List;

/**
 * Sits beside whatever ApiClient already sets up and adds one more service bound to its own base
 * URL. The constructor is protected, so only code in this package or a subclass can create one,
 * and nothing here caches or reuses instances across constructions.
 */
public class ApiClient2 extends ApiClient {

    /**
     * Assigned once in the constructor and never replaced, so every caller of getApiService shares
     * one service bound to the URL given at construction. Pointing at a different server means
     * building a new ApiClient2.
     */
    private final ApiService apiService;
    /**
     * Holds the same Context reference that the constructor also passes to super. It is not final,
     * so it can be reassigned after construction.
     */
    private Context context3;

    /**
     * Java requires super(context) to run first, so inherited state exists before createService is
     * called with api_url2 and the interface class. Under Retrofit's URL resolution, a path that
     * starts with a slash replaces any path part of the base URL. For example, a base URL ending
     * in /app/ combined with /api/v2/user/login drops the /app/ segment. Only the scheme, host and
     * port of api_url2 therefore reach the annotated endpoints below.
     */
    protected ApiClient2(Context context, String api_url2) {
        super(context);
        this.context3 = context;
        apiService = createService(api_url2, ApiService.class);
    }


    /**
     * Returns the instance built in the constructor without any per-call setup, so repeated calls
     * give the very same object.
     */
    public ApiService getApiService() {
        return apiService;
    }

    /**
     * Each method describes one HTTP request. If the client uses Retrofit's RxJava adapter, the
     * request goes out only when the Observable is subscribed, and each new subscription sends it
     * again. FormUrlEncoded methods send their Field values as a form body. Retrofit leaves out
     * Field and Query values that are null, while int parameters can't be null and so are always
     * sent. A null Path id makes Retrofit throw. getRemoteText is the only method that takes its
     * address from its argument.
     */
    public interface ApiService {

        /**
         * 申请发送手机验证码
         */
        @FormUrlEncoded
        @POST("/api/v2/user/get_captcha")
        Observable<ResponseResult<String>> requestCaptcha(@Field("phone") String phone, @Field("type") Integer type);

        /**
         * 修改邮箱
         */
        @FormUrlEncoded
        @POST("/api/v2/user/set_email")
        Observable<ResponseResult<String>> updateEmail(@Field("email") String email);

        /**
         * 注册
         */
        @FormUrlEncoded
        @POST("/api/v2/user/register")
        Observable<ResponseResult<User2>> register(
                @Field("device_id") String deviceId,
                @Field("phone") String phone,
                @Field("password") String password,
                @Field("code") String code,
                @Field("code_token") String codeToken
        );


        /**
         * 刷新用户Token
         */
        @FormUrlEncoded
        @POST("/api/v2/token/user")
        Observable<ResponseResult<String>> refreshUserToken(@Field("old_user_token") String oldUserToken);

        /**
         * 重置密码
         */
        @FormUrlEncoded
        @POST("/api/v2/user/forget_password")
        Observable<ResponseResult<User2>> resetPassword(@Field("account") String account, @Field("code") String code, @Field("code_token") String codeToken, @Field("new_password") String newPassword);

        /**
         * 更新手机
         */
        @FormUrlEncoded
        @POST("/api/v2/user/set_phone")
        Observable<ResponseResult<User2>> updatePhone(@Field("phone") String phone, @Field("code") String code, @Field("code_token") String codeToken);


        /**
         * 更新用户信息
         */
        @FormUrlEncoded
        @POST("/api/v2/user/update_user_info")
        Observable<ResponseResult<User2>> updateUserInfo(
                @Field("e_image") String e_image,
                @Field("e_image_type") String e_image_type,
                @Field("e_name") String e_name,
                @Field("e_email") String e_email,
                @Field("e_sex") int e_sex,
                @Field("e_birthday") String e_birthday
        );

        /**
         * 获取用户信息
         */
        @POST("/api/v2/user/get_user_info")
        Observable<ResponseResult<User2>> getUserInfo();

        /**
         * 获取BOS写权限Token
         */
        @FormUrlEncoded
        @POST("/api/v2/token/bos_write")
        Observable<ResponseResult<BaiduToken>> getBosWriteToken(@Field("bucket_name") String bucketName);

        /**
         * Declares no form fields, so Retrofit sends this POST with an empty body. The reply is
         * decoded into the same BaiduToken type that the BOS and Baidu token calls use, so the
         * server's reply must map onto that class's fields for them to be filled.
         */
        @POST("/api/v6/token/get_huawei_data_token")
        Observable<ResponseResult<BaiduToken>> getHuaweiDataToken();

        /**
         * An empty-body POST like the data-token call, on its own path. It also decodes into
         * BaiduToken, so any change to that class affects the Baidu, BOS and both Huawei token
         * calls at once.
         */
        @POST("/api/v6/token/get_huawei_assets_token")
        Observable<ResponseResult<BaiduToken>> getHuaweiAssetsToken();

        //发送验证邮件
        @FormUrlEncoded
        @POST("/api/v3/user/send_validation_email")
        Observable<ResponseResult<String>> sendValidationEmail(@Field("email") String email, @Field("language") String language);

        //邮箱注册
        @FormUrlEncoded
        @POST("/api/v3/user/email_register")
        Observable<ResponseResult<User2>> registerByEmail(
                @Field("device_id") String deviceId,
                @Field("email") String email,
                @Field("password") String password,
                @Field("code") String code,
                @Field("code_token") String codeToken
        );

        //微信登录
        @FormUrlEncoded
        @POST("/api/v6/user/login_by_wechat")
        Observable<ResponseResult<UserAndVipTime>> loginByWechat(@Field("code") String code);

        //e_users华为登录
        @Deprecated
        @FormUrlEncoded
        @POST("/api/v6/e_users/login_by_huawei")
        Observable<ResponseResult<UserAndVipTime>> loginByHuaweiLegacy(
                @Field("device_id") String deviceId,
                @Field("id_token") String idToken,
                @Field("open_id") String openId,
                @Field("is_international") int isInternational,
                @Field("is_refresh") int isRefresh
        );
        //华为登录
        @FormUrlEncoded
        @POST("/api/v6/user/login_by_huawei")
        Observable<ResponseResult<UserAndVipTime>> loginByHuawei(
                @Field("device_id") String deviceId,
                @Field("id_token") String idToken,
                @Field("authorization_code") String authorizationCode,
                @Field("open_id") String openId,
                @Field("is_international") int isInternational,
                @Field("is_refresh") int isRefresh
        );

        //登录邮箱
        @FormUrlEncoded
        @POST("/api/v3/user/email_login")
        Observable<ResponseResult<UserAndVipTime>> loginByEmail(@Field("device_id") String deviceId, @Field("email") String email, @Field("password") String password);

        //手机登录
        @FormUrlEncoded
        @POST("/api/v3/user/login")
        Observable<ResponseResult<UserAndVipTime>> loginByPhone(@Field("device_id") String deviceId, @Field("phone") String phone, @Field("password") String password);

        //qq登录
        @FormUrlEncoded
        @POST("/api/v6/user/login_by_qq")
        Observable<ResponseResult<UserAndVipTime>> loginByQq(@Field("access_token") String accessToken);

        //其他账号登录
        @Deprecated
        @FormUrlEncoded
        @POST("/api/v6/user/other_login")
        Observable<ResponseResult<UserAndVipTime>> loginByOtherAccount(
                @Field("device_id") String deviceId,
                @Field("user_img") String userImg,
                @Field("user_name") String userName,
                @Field("user_sex") String userSex,
                @Field("other_account") String otherAccount,
                @Field("login_way") Integer loginWay
        );

        //支付宝登录
        @FormUrlEncoded
        @POST("/api/v6/user/login_by_alipay")
        Observable<ResponseResult<UserAndVipTime>> loginByAlipay(@Field("auth_code") String authCode);


        //获取Vip产品
        @Headers(value = "Accept-Encoding: application/json")
        @FormUrlEncoded
        @POST("/api/v6/vips/products")
        Observable<ResponseResult<VipProducts>> getVipProducts(@Query("is_international") int is_international, @Field("discountCommodityId") String discountCommodityId);

        //创建微信支付订单
        @Headers(value = "Accept-Encoding: application/json")
        @FormUrlEncoded
        @POST("/api/v6/orders/wechat_unified_order")
        Observable<ResponseResult<WeChatPayOrderInfo>> createWeChatOrder(@Field("goods") String goods);

        //查询微信支付结果
        @Headers(value = "Accept-Encoding: application/json")
        @FormUrlEncoded
        @POST("/api/v6/orders/query_wxpay_result")
        Observable<ResponseResult<PayOrderResult>> queryWeChatPayResult(@Field("order_id") String orderId);

        //创建支付宝订单
        @Headers(value = "Accept-Encoding: application/json")
        @FormUrlEncoded
        @POST("/api/v6/orders/alipay_unified_order")
        Observable<ResponseResult<AliPayOrderInfo>> createAlipayOrder(@Field("goods") String goods);


        //查询支付宝支付结果
        @Headers(value = "Accept-Encoding: application/json")
        @FormUrlEncoded
        @POST("/api/v6/orders/query_alipay_result")
        Observable<ResponseResult<PayOrderResult>> queryAlipayResult(@Field("order_id") String orderId);

        //创建支付宝订阅订单
        @Headers(value = "Accept-Encoding: application/json")
        @FormUrlEncoded
        @POST("/api/v6/orders/alipay_subscription_sign")
        Observable<ResponseResult<AliPayOrderInfo>> createAlipaySubscription(@Field("goods") String goods);

        //取消支付宝签约订阅状态
        @Headers(value = "Accept-Encoding: application/json")
        @POST("/api/v6/orders/alipay_subscription_unsign")
        Observable<ResponseResult<String>> unsignAlipaySubscription();

        //创建华为订单
        @Headers(value = "Accept-Encoding: application/json")
        @FormUrlEncoded
        @POST("/api/v6/orders/huawei_unified_order")
        Observable<ResponseResult<HuaweiPayOrderInfo>> createHuaweiOrder(@Field("goods") String goods, @Field("is_international") int is_international);


        //验证华为订阅支付结果
        @Headers(value = "Accept-Encoding: application/json")
        @FormUrlEncoded
        @POST("/api/v6/orders/verify_huawei_pay_subscription")
        Observable<ResponseResult<PayOrderResult>> verifyHuaweiSubscription(
                @Field("inAppPurchaseData") String inAppPurchaseData,
                @Field("inAppPurchaseDataSignature") String inAppPurchaseDataSignature,
                @Field("is_international") int is_international);


        //验证华为支付结果
        @Headers(value = "Accept-Encoding: application/json")
        @FormUrlEncoded
        @POST("/api/v6/orders/verify_huawei_pay_purchase")
        Observable<ResponseResult<PayOrderResult>> verifyHuaweiPurchase(
                @Field("inAppPurchaseData") String inAppPurchaseData,
                @Field("inAppPurchaseDataSignature") String inAppPurchaseDataSignature,
                @Field("is_international") int is_international);

        //验证支付宝合约支付结果
        @Headers(value = "Accept-Encoding: application/json")
        @POST("/api/v6/orders/verify_alipay_sign")
        Observable<ResponseResult<PayOrderResult>> verifyAlipaySign();


        //激活用户
        @POST("/api/v6/user/activate")
        Observable<ResponseResult<String>> activateUser();

        //获取问题
        @GET("/api/v5/questions")
        @Headers(value = "Accept-Encoding: application/json")
        Observable<ResponseResult<List<QuestionBean>>> getQuestions(@Query("size") int size);

        /**
         * Sends no form fields or query values. The reply is decoded as one ScoreAll object,
         * whereas the history and rules calls below decode lists.
         */
        @POST("/api/v6/score/get_score")
        Observable<ResponseResult<ScoreAll>> getScore();

        /**
         * Decodes a JSON array into a list of ScoreHistory. Unlike getQuestions, it takes no size
         * or paging argument, so the caller cannot limit how many entries come back.
         */
        @POST("/api/v6/score/get_history")
        Observable<ResponseResult<List<ScoreHistory>>> getScoreHistory();

        /**
         * The score is a primitive int, so the form always carries it, with zero sent as 0.
         * updateScore, by contrast, sends a rule string rather than a number.
         */
        @FormUrlEncoded
        @POST("/api/v6/score/sync_score")
        Observable<ResponseResult<String>> syncScore(@Field("score") int score);

        /**
         * Another parameterless POST, like getScore. Nothing in this class caches the ScoreRule
         * list, so each subscription fetches and decodes it again.
         */
        @POST("/api/v6/score/get_rules")
        Observable<ResponseResult<List<ScoreRule>>> getScoreRules();

        //根据bucket获取baidu token
        @Deprecated
        @FormUrlEncoded
        @POST("/api/v6/token/get_baidu_token")
        Observable<ResponseResult<BaiduToken>> getBaiduTokenByBucket(@Field("bucket_name") String bucketName, @Field("permission") String permission);

        //换取token
        @FormUrlEncoded
        @POST("/api/v1/gettoken")
        Observable<ResponseResult<String>> getToken(@Field("app_key") String appkey, @Field("secret_key") String secret_key);

        //获取baiduToken
        @POST("/api/v1/getbaidu")
        Observable<ResponseResult<BaiduToken>> getBaiduToken();

        //销毁账号
        @POST("/api/v3/user/destroy")
        Observable<ResponseResult<String>> destroy();

        //发送重置邮件
        @FormUrlEncoded
        @POST("/api/v2/user/send_reset_email")
        Observable<ResponseResult<String>> sendResetEmail(@Field("email") String email);

        //更新积分
        @FormUrlEncoded
        @POST("/api/v6/score/update_score")
        Observable<ResponseResult<String>> updateScore(@Field("rule") String rule);

        //工单-创建工单
        @Headers(value = "Accept-Encoding: application/json")
        @FormUrlEncoded
        @POST("/api/v5/repairs")
        Observable<ResponseResult<NewRepairResult>> createRepair(
                @Field("issue_type") int issue_type,
                @Field("issue_content") String issue_content,
                @Field("image_type") String image_type,
                @Field("issue_images") String issue_images,
                @Field("contact") String contact,
                @Field("order_info") String order_info
        );

        //工单-获取历史工单
        @GET("/api/v5/repairs")
        @Headers(value = "Accept-Encoding: application/json")
        Observable<ResponseResult<List<RepairHistoryBean>>> getRepairHistory();

        //完成工单
        @PUT("/api//v5/repairs/{id}/finish")
        @Headers(value = "Accept-Encoding: application/json")
        Observable<ResponseResult<String>> finishRepair(@Path("id") String id);

        //回复工单
        @FormUrlEncoded
        @Headers(value = "Accept-Encoding: application/json")
        @POST("/api/v5/repairs/{id}/reply")
        Observable<ResponseResult<RepairDetail>> replyToRepair(@Path("id") String id, @Field("issue_content") String issue_content,
                                                         @Field("image_type") String image_type,
                                                         @Field("issue_images") String issue_images);

        //获取工单详情
        @GET("/api/v5/repairs/{id}")
        @Headers(value = "Accept-Encoding: application/json")
        Observable<ResponseResult<RepairDetail>> getRepairDetail(@Path("id") String id);

        //帐号登录
        @FormUrlEncoded
        @POST("/api/v2/user/login")
        Observable<ResponseResult<User2>> login(@Field("login_name") String loginName, @Field("password") String password, @Field("nonce") String nonce, @Field("signature") String signature);

        //UserToken登录
        @FormUrlEncoded
        @POST("/api/v2/user/login_by_user_token")
        Observable<ResponseResult<User2>> loginByUserToken(@Field("login_name") String loginName, @Field("password") String password, @Field("nonce") String nonce, @Field("signature") String signature);

        //更新账户信息
        @FormUrlEncoded
        @POST("/api/v2/user/update_account_info")
        Observable<ResponseResult<User2>> updateAccountInfo(@Field("account_name") String accountName, @Field("account_value") String accountValue, @Field("account_extra") String accountExtra);

        //创建支付订单
        @Headers(value = "Accept-Encoding: application/json")
        @FormUrlEncoded
        @POST("/api/v6/orders/create_order")
        Observable<ResponseResult<PayOrderResult>> createPayOrder(@Field("pid") String pid, @Field("payment") String payment, @Field("activity_code") int activityCode);

        //创建订阅订单
        @Headers(value = "Accept-Encoding: application/json")
        @FormUrlEncoded
        @POST("/api/v6/orders/create_subscription_order")
        Observable<ResponseResult<PayOrderResult>> createSubscriptionOrder(@Field("pid") String pid, @Field("payment") String payment, @Field("activity_code") int activityCode);

        //查询订单
        @Headers(value = "Accept-Encoding: application/json")
        @FormUrlEncoded
        @POST("/api/v6/orders/query_order")
        Observable<ResponseResult<PayOrderResult>> queryPayOrder(@Field("order_id") String orderId);

        //查询最近的订单
        @Headers(value = "Accept-Encoding: application/json")
        @POST("/api/v6/orders/query_latest_order")
        Observable<ResponseResult<PayOrderResult>> queryLatestPayOrder();

        //查询支付结果
        @Headers(value = "Accept-Encoding: application/json")
        @FormUrlEncoded
        @POST("/api/v6/orders/query_pay_result")
        Observable<ResponseResult<PayOrderResult>> queryPayResult(@Field("order_id") String orderId);

        //用refresh token获取baiduToken
        @FormUrlEncoded
        @POST("/api/v1/getbaidu")
        Observable<ResponseResult<BaiduToken>> getBaiduToken(@Field("refresh_token") String refreshToken);

        //工单-报修帮助内容
        @GET("/api/v5/repairs/help")
        @Headers(value = "Accept-Encoding: application/json")
        Observable<ResponseResult<String>> getRepairHelp();

        //获取远程文本
        @GET
        Observable<ResponseResult<String>> getRemoteText(@Url String url);

        //提交反馈
        @FormUrlEncoded
        @POST("/api/v5/feedback")
        Observable<ResponseResult<String>> submitFeedback(@Field("content") String content);

        //换取今日头条Token
        @FormUrlEncoded
        @Headers(value = "Accept-Encoding: application/json")
        @POST("/api/v6/token/get_toutiao_access_token")
        Observable<ResponseResult<ToutiaoAccessResult>> getToutiaoAccessToken(@Field("authorization") String authorization);

    }
}
