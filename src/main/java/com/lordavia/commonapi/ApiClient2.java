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

import i5.c_2;
import i5.e_2;
import i5.f_2;
import i5.k_2;
import i5.o_2;
import i5.p_2;
import i5.s_2;
import i5.t_2;

import io.reactivex.b0_2;

import java.util.List;

/**
 * A client that adds a second service, built from its own base URL, on top of what ApiClient sets
 * up.
 */
public class ApiClient2 extends ApiClient {

    /**
     * Final and set only in the constructor, so every caller shares this one service for the life
     * of the client.
     */
    private final ApiService apiService;
    private Context context3;

    /**
     * The constructor is protected, so only this package or a subclass can create an ApiClient2.
     * The service is built once, here, from api_url2; pointing at another base URL needs a new
     * instance.
     */
    protected ApiClient2(Context context, String api_url2) {
        // Java requires the super call to come first, so context3 and apiService can only be set
        // after ApiClient has been built.
        super(context);
        this.context3 = context;
        apiService = createService(api_url2, ApiService.class);
    }


    /**
     * Always returns the instance built in the constructor; a call here never creates a new
     * service.
     */
    public ApiService getApiService() {
        return apiService;
    }

    public interface ApiService {

        /**
         * 申请发送手机验证码
         */
        @e_2
        @o_2("/api/v2/user/get_captcha")
        b0_2<ResponseResult<String>> requestCaptcha(@c_2("phone") String phone, @c_2("type") Integer type);

        /**
         * 修改邮箱
         */
        @e_2
        @o_2("/api/v2/user/set_email")
        b0_2<ResponseResult<String>> updateEmail(@c_2("email") String email);

        /**
         * 注册
         */
        @e_2
        @o_2("/api/v2/user/register")
        b0_2<ResponseResult<User2>> register(
                @c_2("device_id") String deviceId,
                @c_2("phone") String phone,
                @c_2("password") String password,
                @c_2("code") String code,
                @c_2("code_token") String codeToken
        );


        /**
         * 刷新用户Token
         */
        @e_2
        @o_2("/api/v2/token/user")
        b0_2<ResponseResult<String>> refreshUserToken(@c_2("old_user_token") String oldUserToken);

        /**
         * 重置密码
         */
        @e_2
        @o_2("/api/v2/user/forget_password")
        b0_2<ResponseResult<User2>> resetPassword(@c_2("account") String account, @c_2("code") String code, @c_2("code_token") String codeToken, @c_2("new_password") String newPassword);

        /**
         * 更新手机
         */
        @e_2
        @o_2("/api/v2/user/set_phone")
        b0_2<ResponseResult<User2>> updatePhone(@c_2("phone") String phone, @c_2("code") String code, @c_2("code_token") String codeToken);


        /**
         * 更新用户信息
         */
        @e_2
        @o_2("/api/v2/user/update_user_info")
        b0_2<ResponseResult<User2>> updateUserInfo(
                @c_2("e_image") String e_image,
                @c_2("e_image_type") String e_image_type,
                @c_2("e_name") String e_name,
                @c_2("e_email") String e_email,
                @c_2("e_sex") int e_sex,
                @c_2("e_birthday") String e_birthday
        );

        /**
         * 获取用户信息
         */
        @o_2("/api/v2/user/get_user_info")
        b0_2<ResponseResult<User2>> getUserInfo();

        /**
         * 获取BOS写权限Token
         */
        @e_2
        @o_2("/api/v2/token/bos_write")
        b0_2<ResponseResult<BaiduToken>> getBosWriteToken(@c_2("bucket_name") String bucketName);

        /**
         * Takes no parameters and reuses BaiduToken as its response type. Changing that class
         * changes how this response is read too.
         */
        @o_2("/api/v6/token/get_huawei_data_token")
        b0_2<ResponseResult<BaiduToken>> getHuaweiDataToken();

        /**
         * Like getHuaweiDataToken, this takes no parameters and is read into BaiduToken, so the
         * two share that model.
         */
        @o_2("/api/v6/token/get_huawei_assets_token")
        b0_2<ResponseResult<BaiduToken>> getHuaweiAssetsToken();

        //发送验证邮件
        @e_2
        @o_2("/api/v3/user/send_validation_email")
        b0_2<ResponseResult<String>> sendValidationEmail(@c_2("email") String email, @c_2("language") String language);

        //邮箱注册
        @e_2
        @o_2("/api/v3/user/email_register")
        b0_2<ResponseResult<User2>> registerByEmail(
                @c_2("device_id") String deviceId,
                @c_2("email") String email,
                @c_2("password") String password,
                @c_2("code") String code,
                @c_2("code_token") String codeToken
        );

        //微信登录
        @e_2
        @o_2("/api/v6/user/login_by_wechat")
        b0_2<ResponseResult<UserAndVipTime>> loginByWechat(@c_2("code") String code);

        //e_users华为登录
        @Deprecated
        @e_2
        @o_2("/api/v6/e_users/login_by_huawei")
        b0_2<ResponseResult<UserAndVipTime>> loginByHuaweiLegacy(
                @c_2("device_id") String deviceId,
                @c_2("id_token") String idToken,
                @c_2("open_id") String openId,
                @c_2("is_international") int isInternational,
                @c_2("is_refresh") int isRefresh
        );
        //华为登录
        @e_2
        @o_2("/api/v6/user/login_by_huawei")
        b0_2<ResponseResult<UserAndVipTime>> loginByHuawei(
                @c_2("device_id") String deviceId,
                @c_2("id_token") String idToken,
                @c_2("authorization_code") String authorizationCode,
                @c_2("open_id") String openId,
                @c_2("is_international") int isInternational,
                @c_2("is_refresh") int isRefresh
        );

        //登录邮箱
        @e_2
        @o_2("/api/v3/user/email_login")
        b0_2<ResponseResult<UserAndVipTime>> loginByEmail(@c_2("device_id") String deviceId, @c_2("email") String email, @c_2("password") String password);

        //手机登录
        @e_2
        @o_2("/api/v3/user/login")
        b0_2<ResponseResult<UserAndVipTime>> loginByPhone(@c_2("device_id") String deviceId, @c_2("phone") String phone, @c_2("password") String password);

        //qq登录
        @e_2
        @o_2("/api/v6/user/login_by_qq")
        b0_2<ResponseResult<UserAndVipTime>> loginByQq(@c_2("access_token") String accessToken);

        //其他账号登录
        @Deprecated
        @e_2
        @o_2("/api/v6/user/other_login")
        b0_2<ResponseResult<UserAndVipTime>> loginByOtherAccount(
                @c_2("device_id") String deviceId,
                @c_2("user_img") String userImg,
                @c_2("user_name") String userName,
                @c_2("user_sex") String userSex,
                @c_2("other_account") String otherAccount,
                @c_2("login_way") Integer loginWay
        );

        //支付宝登录
        @e_2
        @o_2("/api/v6/user/login_by_alipay")
        b0_2<ResponseResult<UserAndVipTime>> loginByAlipay(@c_2("auth_code") String authCode);


        //获取Vip产品
        @k_2(value = "Accept-Encoding: application/json")
        @e_2
        @o_2("/api/v6/vips/products")
        b0_2<ResponseResult<VipProducts>> getVipProducts(@t_2("is_international") int is_international, @c_2("discountCommodityId") String discountCommodityId);

        //创建微信支付订单
        @k_2(value = "Accept-Encoding: application/json")
        @e_2
        @o_2("/api/v6/orders/wechat_unified_order")
        b0_2<ResponseResult<WeChatPayOrderInfo>> createWeChatOrder(@c_2("goods") String goods);

        //查询微信支付结果
        @k_2(value = "Accept-Encoding: application/json")
        @e_2
        @o_2("/api/v6/orders/query_wxpay_result")
        b0_2<ResponseResult<PayOrderResult>> queryWeChatPayResult(@c_2("order_id") String orderId);

        //创建支付宝订单
        @k_2(value = "Accept-Encoding: application/json")
        @e_2
        @o_2("/api/v6/orders/alipay_unified_order")
        b0_2<ResponseResult<AliPayOrderInfo>> createAlipayOrder(@c_2("goods") String goods);


        //查询支付宝支付结果
        @k_2(value = "Accept-Encoding: application/json")
        @e_2
        @o_2("/api/v6/orders/query_alipay_result")
        b0_2<ResponseResult<PayOrderResult>> queryAlipayResult(@c_2("order_id") String orderId);

        //创建支付宝订阅订单
        @k_2(value = "Accept-Encoding: application/json")
        @e_2
        @o_2("/api/v6/orders/alipay_subscription_sign")
        b0_2<ResponseResult<AliPayOrderInfo>> createAlipaySubscription(@c_2("goods") String goods);

        //取消支付宝签约订阅状态
        @k_2(value = "Accept-Encoding: application/json")
        @o_2("/api/v6/orders/alipay_subscription_unsign")
        b0_2<ResponseResult<String>> unsignAlipaySubscription();

        //创建华为订单
        @k_2(value = "Accept-Encoding: application/json")
        @e_2
        @o_2("/api/v6/orders/huawei_unified_order")
        b0_2<ResponseResult<HuaweiPayOrderInfo>> createHuaweiOrder(@c_2("goods") String goods, @c_2("is_international") int is_international);


        //验证华为订阅支付结果
        @k_2(value = "Accept-Encoding: application/json")
        @e_2
        @o_2("/api/v6/orders/verify_huawei_pay_subscription")
        b0_2<ResponseResult<PayOrderResult>> verifyHuaweiSubscription(
                @c_2("inAppPurchaseData") String inAppPurchaseData,
                @c_2("inAppPurchaseDataSignature") String inAppPurchaseDataSignature,
                @c_2("is_international") int is_international);


        //验证华为支付结果
        @k_2(value = "Accept-Encoding: application/json")
        @e_2
        @o_2("/api/v6/orders/verify_huawei_pay_purchase")
        b0_2<ResponseResult<PayOrderResult>> verifyHuaweiPurchase(
                @c_2("inAppPurchaseData") String inAppPurchaseData,
                @c_2("inAppPurchaseDataSignature") String inAppPurchaseDataSignature,
                @c_2("is_international") int is_international);

        //验证支付宝合约支付结果
        @k_2(value = "Accept-Encoding: application/json")
        @o_2("/api/v6/orders/verify_alipay_sign")
        b0_2<ResponseResult<PayOrderResult>> verifyAlipaySign();


        //激活用户
        @o_2("/api/v6/user/activate")
        b0_2<ResponseResult<String>> activateUser();

        //获取问题
        @f_2("/api/v5/questions")
        @k_2(value = "Accept-Encoding: application/json")
        b0_2<ResponseResult<List<QuestionBean>>> getQuestions(@t_2("size") int size);

        /**
         * Takes no parameters; the totals come back as one ScoreAll.
         */
        @o_2("/api/v6/score/get_score")
        b0_2<ResponseResult<ScoreAll>> getScore();

        /**
         * Sends no size or page, so the whole history comes back as a single list.
         */
        @o_2("/api/v6/score/get_history")
        b0_2<ResponseResult<List<ScoreHistory>>> getScoreHistory();

        /**
         * score is a primitive int, so this call can never send a null score. Fields declared as
         * Integer, such as type in requestCaptcha, can be null.
         */
        @e_2
        @o_2("/api/v6/score/sync_score")
        b0_2<ResponseResult<String>> syncScore(@c_2("score") int score);

        /**
         * Takes no parameters and returns the rules as one list.
         */
        @o_2("/api/v6/score/get_rules")
        b0_2<ResponseResult<List<ScoreRule>>> getScoreRules();

        //根据bucket获取baidu token
        @Deprecated
        @e_2
        @o_2("/api/v6/token/get_baidu_token")
        b0_2<ResponseResult<BaiduToken>> getBaiduTokenByBucket(@c_2("bucket_name") String bucketName, @c_2("permission") String permission);

        //换取token
        @e_2
        @o_2("/api/v1/gettoken")
        b0_2<ResponseResult<String>> getToken(@c_2("app_key") String appkey, @c_2("secret_key") String secret_key);

        //获取baiduToken
        @o_2("/api/v1/getbaidu")
        b0_2<ResponseResult<BaiduToken>> getBaiduToken();

        //销毁账号
        @o_2("/api/v3/user/destroy")
        b0_2<ResponseResult<String>> destroy();

        //发送重置邮件
        @e_2
        @o_2("/api/v2/user/send_reset_email")
        b0_2<ResponseResult<String>> sendResetEmail(@c_2("email") String email);

        //更新积分
        @e_2
        @o_2("/api/v6/score/update_score")
        b0_2<ResponseResult<String>> updateScore(@c_2("rule") String rule);

        //工单-创建工单
        @k_2(value = "Accept-Encoding: application/json")
        @e_2
        @o_2("/api/v5/repairs")
        b0_2<ResponseResult<NewRepairResult>> createRepair(
                @c_2("issue_type") int issue_type,
                @c_2("issue_content") String issue_content,
                @c_2("image_type") String image_type,
                @c_2("issue_images") String issue_images,
                @c_2("contact") String contact,
                @c_2("order_info") String order_info
        );

        //工单-获取历史工单
        @f_2("/api/v5/repairs")
        @k_2(value = "Accept-Encoding: application/json")
        b0_2<ResponseResult<List<RepairHistoryBean>>> getRepairHistory();

        //完成工单
        @p_2("/api//v5/repairs/{id}/finish")
        @k_2(value = "Accept-Encoding: application/json")
        b0_2<ResponseResult<String>> finishRepair(@s_2("id") String id);

        //回复工单
        @e_2
        @k_2(value = "Accept-Encoding: application/json")
        @o_2("/api/v5/repairs/{id}/reply")
        b0_2<ResponseResult<RepairDetail>> replyToRepair(@s_2("id") String id, @c_2("issue_content") String issue_content,
                                                         @c_2("image_type") String image_type,
                                                         @c_2("issue_images") String issue_images);

        //获取工单详情
        @f_2("/api/v5/repairs/{id}")
        @k_2(value = "Accept-Encoding: application/json")
        b0_2<ResponseResult<RepairDetail>> getRepairDetail(@s_2("id") String id);

        //换取今日头条Token
        @e_2
        @k_2(value = "Accept-Encoding: application/json")
        @o_2("/api/v6/token/get_toutiao_access_token")
        b0_2<ResponseResult<ToutiaoAccessResult>> getToutiaoAccessToken(@c_2("authorization") String authorization);

    }
}
