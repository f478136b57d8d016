package com.lordavia.commonapi;

import com.lordavia.commonapi.entiy.ResponseResult;
import com.lordavia.commonapi.util.LogUtils;

import g4.o_2;

import io.reactivex.b0_2;
import io.reactivex.g0_2;

/**
 * 尝试出错重试
 */

class TokenRetryHandler implements  o_2<b0_2<Throwable>, g0_2<?>> {

    /**
     * Never reset, so one handler allows at most one token reload. After that, every error, token
     * or not, ends as the max-retry Throwable.
     */
    private int retryCount = 0;

    @Override
    public g0_2<?> apply(b0_2<Throwable> errors) throws Exception {
        return errors.m2(new o_2<Throwable, g0_2<?>>() {
            @Override
            public g0_2<?> apply(Throwable error) throws Exception {
                LogUtils.warn("发生错误=", error);
                if (retryCount > 0) {
                    return b0_2.g2(new Throwable("重试次数达到最大"));
                }
                if (error instanceof ResponseResult.InvalidAppTokenException) {
                    retryCount++;
                    return AppTokenLoader.getInstance().getToken();
                } else {
                    return b0_2.g2(error);
                }
            }
        });
    }
}
