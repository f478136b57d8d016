package loginsdk;

import android.content.Intent;

/**
 * 微信登录服务 (see LoginChannel): the WeChat client answers through WXBaseEntryActivity, which
 * hands its intent to handleIntent.
 */
public interface LoginService extends LoginChannel {

    boolean isWXAppInstalled();

    void handleIntent(Intent intent);
}
