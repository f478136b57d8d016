/*
 * Holds a BOS client that uses session credentials over HTTPS against the gz.bcebos.com endpoint,
 * together with the token it was built from; subclasses supply the token source and its
 * preferences key. refreshToken reuses a token cached in preferences and asks tokenObservable only
 * when none is cached, caching what it receives before building the client. TransferListener is
 * the callback shape the subclasses report to.
 */
package com.lordavia.commonapi;

import androidx.annotation.Nullable;

import com.baidubce.Protocol;
import com.baidubce.auth.DefaultBceSessionCredentials;
import com.baidubce.services.bos.BosClient;
import com.baidubce.services.bos.BosClientConfiguration;
import com.lordavia.commonapi.entiy.BaiduToken;
import com.lordavia.commonapi.util.FileUtils;
import com.lordavia.commonapi.util.LogUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

@Deprecated
public abstract class BosClientBase {
    public static final String endpoint = "gz.bcebos.com";

    protected BosClient client;
    @Nullable
    protected BaiduToken token;
    /**
     * Retry counter the subclasses share: they raise it on an expired session token and give up
     * once it passes 2.
     */
    protected int retryCount = 1;

    private void initClient(String ak,String sk,String sessionToken) {
        LogUtils.debug("initBosClient ak:" + ak);
        BosClientConfiguration config = new BosClientConfiguration();
        config.setEndpoint(endpoint);
        config.setProtocol(Protocol.HTTPS);
        config.setCredentials(new DefaultBceSessionCredentials(ak, sk,sessionToken));
        this.client = new BosClient(config);
    }


    protected abstract Observable<BaiduToken> tokenObservable();
    protected abstract String tokenKey();

    /**
     * Whether client is set when this returns depends on whether tokenObservable emits on the
     * calling thread; an error or the 10-second timeout is only logged, leaving token and client
     * as they were.
     */
    protected synchronized void refreshToken() {
        LogUtils.debug("getBaiduToken retry: " + retryCount);
        this.token = FileUtils.getObjectFromPrefs(tokenKey(), BaiduToken.class);
        if(this.token!=null) {
            initClient(this.token.getAccessKeyId(), this.token.getSecretAccessKey(),this.token.getSessionToken());
        }
        else {
            tokenObservable().timeout(10, TimeUnit.SECONDS).subscribe(new Observer<BaiduToken>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaiduToken bt) {
                    LogUtils.debug("getBaiduToken onNext");
                    if (bt != null) {
                        token = bt;
                        FileUtils.saveObjectToPrefs(token, tokenKey());
                        initClient(token.getAccessKeyId(), token.getSecretAccessKey(),token.getSessionToken());
                    }


                }

                @Override
                public void onError(Throwable e) {
                    LogUtils.debug("getBaiduToken onError: " + e);
                }

                @Override
                public void onComplete() {

                }
            });

        }
    }


    public interface TransferListener {
        void onProgress(int percent);
        void onError();
        void onComplete();
    }
}
