package com.lordavia.opensdk.qq.entiy;

import com.lordavia.opensdk.core.login.entiy.LoginMode;
import com.lordavia.opensdk.core.login.entiy.LoginUserInfo;

/**
 * QQ用户信息: the QQ get_user_info reply (nickname, gender "男"/"女", figureurl_qq_2 the 100px
 * avatar).
 */
public class QQUserInfo extends LoginUserInfo {
    private String figureurl_qq_2;

    public QQUserInfo() {
        super(LoginMode.Mode.QQ);
    }

    public String getFigureurl_qq_2() {
        return figureurl_qq_2;
    }
}
