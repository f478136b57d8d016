package customerservice;

/**
 * 客服入口: opens the customer service chat of a client app (com.lordavia.opensdk.wechat's
 * CustomerServiceChat opens WeChat's).
 */
public interface CustomerServiceLauncher {

    void openCustomerService();

    boolean isWxInstalled();
}
