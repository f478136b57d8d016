package com.lordavia.commonapi;

import com.lordavia.commonapi.entiy.ResponseResult;
import com.lordavia.commonapi.util.LogUtils;

import io.reactivex.functions.Function;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

/**
 * 尝试出错重试
 * Token重试机制，当Token中存在问题时，该类处理重试机制.
 */

class TokenRetryHandler implements  Function<Observable<Throwable>, ObservableSource<?>> {

    /**
     * Counters are per instance and never reset, so each kind of token error is retried at most
     * once for the chain this handler is attached to. retryCount counts app token reloads,
     * userTokenRetries user token reloads.
     */
    private int retryCount = 0;
    private int userTokenRetries = 0;

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) throws Exception {
        //该处返回的Observable<Throwable>中的Throwable为upstream.doOnError()中的throwable
        return errors.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable error) throws Exception {
                LogUtils.warn("发生错误=", error);
                if (error instanceof ResponseResult.InvalidAppTokenException) {
                    if (retryCount > 0) { //最多只重试一次
                        return Observable.error(new Throwable("重试次数达到最大"));
                    }
                    retryCount++;
                    return AppTokenLoader.getInstance().getToken();
                } else if (error instanceof ResponseResult.UserTokenException) {
                    // Without a logged-in user, no user token reload is attempted and the stream
                    // fails at once instead of using up the retry.
                    if (!CommonApi.getTokenProvider().hasCurrentUser()) {
                        return Observable.error(new Throwable("用户未登录"));
                    }
                    if (userTokenRetries > 0) { //最多只重试一次
                        return Observable.error(new Throwable("UserToken重试次数达到最大"));
                    }
                    userTokenRetries++;
                    return UserTokenLoader.getInstance().getTokenAsync();
                } else {
                    // For anything else, don't retry
                    return Observable.error(error);
                }
            }
        });
    }
}
