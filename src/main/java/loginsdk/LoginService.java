package loginsdk;

import android.content.Intent;

/**
 * 微信登录服务 (see LoginChannel): the WeChat client answers through WXBaseEntryActivity, which
 * hands its intent to handleIntent2.
 */
public interface LoginService extends LoginChannel {

    boolean isWXAppInstalled();

    void handleIntent2(Intent intent);
}
