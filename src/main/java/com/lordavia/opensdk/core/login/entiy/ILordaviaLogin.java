package com.lordavia.opensdk.core.login.entiy;

import loginsdk.LoginChannel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ILordaviaLogin {

    /**
     * @param app application
     */
    void init(@NonNull Application app);


    /**
     * @param loginMode mode
     */
    ILordaviaLogin addLoginMode(@NonNull LoginMode loginMode);

    /**
     * Marked nullable, so callers must check the returned service; login likewise accepts a null
     * callback.
     */
    @Nullable
    LoginChannel getLoginService(LoginMode.Mode mode);

    /**
     * 发起登录
     *
     * @param mode     mode
     * @param callback callback
     */
    void login(@NonNull LoginMode.Mode mode, @Nullable LoginChannel.LoginCallback callback);

    /**
     * 登出操作
     *
     * @param mode mode
     */
    void logout(@NonNull LoginMode.Mode mode);
}
