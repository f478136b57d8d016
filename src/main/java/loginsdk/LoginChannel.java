package loginsdk;

/**
 * 第三方登录渠道: the common type of the QQ, WeChat, Alipay and Huawei login services that
 * LoginMode pairs with a Mode. Only the types are declared here, as LoginMode needs them; the
 * login calls and their callback belong to the login core, which is not written yet.
 */
public interface LoginChannel {
}
