package com.lordavia.commonui;

import com.lordavia.commonapi.CommonApi;
import com.lordavia.commonapi.entiy.ResponseResult;
import com.lordavia.commonapi.util.LogUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 积分赠送: sends the points a purchase grants to the signed-in account (sync_score). Nothing is
 * sent while nobody is signed in.
 */
public class IntegralManager {
    private static IntegralManager instance;

    private IntegralManager() {
    }

    public static synchronized IntegralManager getInstance() {
        if (instance == null) {
            instance = new IntegralManager();
        }
        return instance;
    }

    /**
     * @param amount the points, a decimal number
     */
    public void sendIntegral(String amount) {
        if (!CommonApi.getInstance().isLogin()) {
            return;
        }
        CommonApi.getTokenProvider().syncScore(Integer.parseInt(amount)).subscribe(new Observer<ResponseResult<String>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseResult<String> result) {
                LogUtils.info("sendIntegral code:" + result.getCode());
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.warn("sendIntegral onError.", e);
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
