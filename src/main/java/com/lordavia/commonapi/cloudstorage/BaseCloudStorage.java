/*
 * Base for cloud storage clients: it configures bucket and token settings, loads temporary storage
 * credentials and merges concurrent transfers of the same object. CloudStorageBuilder fills the
 * protected fields from a bucket URL. refreshToken then takes a token from preferences, or from
 * the observable configured for bosClientKey, and passes changed credentials to the subclass
 * through setCredentials. Subclasses call registerCallback with an eTag before a transfer and
 * start the transfer only when it returns false. They end it with notifyComplete or notifyError,
 * which call back every listener gathered for that eTag.
 */
package com.lordavia.commonapi.cloudstorage;

import android.text.TextUtils;

import com.lordavia.commonapi.CommonApi;
import com.lordavia.commonapi.entiy.BaiduToken;
import com.lordavia.commonapi.entiy.CommonAPIConfig;
import com.lordavia.commonapi.entiy.TokenPermission;
import com.lordavia.commonapi.util.FileUtils;
import com.lordavia.commonapi.util.LogUtils;

import transfer.TransferContract;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 云存储基类
 */
public abstract class BaseCloudStorage implements TransferContract {
    /**
     * bucket路径，用于缓存下载的文件和路径
     */
    protected String bucketPathKey;

    /**
     * 域名及bucket名称
     */
    protected String bosClientKey;
    /**
    * bucket 名称
    */
    protected String bucketName;
    /**
     * 应用在存储上的单独ID
     */
    protected String appKey;

    /**
     * When true, refreshToken loads no credentials and calls onTokenReady at once.
     */
    protected boolean useCache = false;// 是否使用缓存的TOKEN

    protected TokenPermission permission;

    /**
     * Counts the expired-token answers of the current call; a service gives up when it passes 2.
     */
    protected int retryTimes = 1;

    /**
     * Only a non-null token that differs from the current one by equals reaches setCredentials, so
     * applying an equal token again makes no call.
     */
    private void applyToken(BaiduToken newToken) {
        if (newToken != null && !newToken.equals(currentToken)) {
            currentToken = newToken;
            setCredentials(newToken.getAccessKeyId(), currentToken.getSecretAccessKey(), currentToken.getSessionToken());
        }
    }

    private BaiduToken currentToken;

    /**
     * Guards pendingCallbacks and requestInFlight; every read or write of those maps in this class
     * is inside a block synchronized on this object.
     */
    private final Object requestLock = new Object();
    private final Map<String, List<TransferContract.TransferListener>> pendingCallbacks = new HashMap<>();
    private final Map<String, Boolean> requestInFlight = new HashMap<>();

    /**
     * Returns false to the first caller for an eTag and marks that eTag in flight, meaning that
     * caller must run the transfer. Later callers get true and only have their listener queued
     * until notifyComplete or notifyError clears the entry. A null listener still claims or joins
     * the request.
     */
    protected boolean registerCallback(String eTag, TransferContract.TransferListener listener) {
        synchronized (requestLock) {
            Boolean inFlight = requestInFlight.get(eTag);
            List<TransferContract.TransferListener> callbackList = new ArrayList<>();
            pendingCallbacks.computeIfAbsent(eTag, BaseCloudStorage::createCallbackList);
            callbackList = pendingCallbacks.get(eTag);
            if (listener != null) {
                callbackList.add(listener);
            }
            if (inFlight == null || !inFlight) {
                requestInFlight.put(eTag, true);
                return false;
            }
            return true;
        }
    }

    private static List createCallbackList(String url) {
        return new ArrayList<>();
    }

    /**
    设置用户存储参数
     */
    protected abstract void setCredentials(String appKey, String secretAccessKey, String sessionToken);

    protected abstract void onTokenReady();

    protected abstract String getTokenCacheKey();

    /**
     * Builder
     */
    public static class CloudStorageBuilder<T extends BaseCloudStorage> {
        T storage;

        public CloudStorageBuilder(T storage, String bucketUrl) {
            this.storage = storage;
            parseBucketUrl(bucketUrl);
        }

        private void parseBucketUrl(String bucketUrl) {
            String domainBucket;
            if (bucketUrl.startsWith("huawei://")) {
                domainBucket = bucketUrl.replace("huawei://", "");
            } else if (bucketUrl.startsWith("baidu://")) {
                domainBucket = bucketUrl.replace("baidu://", "");
            } else if (bucketUrl.startsWith("https")) {
                storage.bosClientKey = bucketUrl;
                return;
            } else {
                throw new RuntimeException(storage.getClass().getName() + " Note Support bosClientKey:" + bucketUrl);
            }
            storage.bosClientKey = bucketUrl;

            int indexOf = domainBucket.indexOf('/');
            if (indexOf == -1)
                throw new RuntimeException("非法的bucket名：" + bucketUrl);
            storage.bucketName = domainBucket.substring(0, indexOf);
            storage.bucketPathKey = domainBucket.replace("/", "_");
        }

        /**
         * Returns the same storage instance that the builder has been changing.
         */
        public T build() {
            return storage;
        }

        /**
         * 确定是否使用本地缓存的TOKEN。默认不
         */
        public CloudStorageBuilder<T> setUseCache(boolean useCache) {
            storage.useCache = useCache;
            return this;
        }

        public CloudStorageBuilder<T> setAppKey(String appKey) {
            storage.appKey = appKey;
            return this;
        }

        public CloudStorageBuilder<T> setPermission(TokenPermission permission) {
            storage.permission = permission;
            return this;
        }
    }

    protected Observable<BaiduToken> getBaiduTokenObservable() {
        Observable<BaiduToken> resultObservable = null;
        // The configured map, keyed by the full bucket URL, is checked first. An https key without
        // an entry gets a single empty BaiduToken, and any other unmapped key throws.
        Map<String, CommonAPIConfig.IGetAppBaseBosUrlObservable> map = CommonApi.getInstance().getConfig().getAppBaseBosUrlMap();
        CommonAPIConfig.IGetAppBaseBosUrlObservable appBaseBosUrlObservable = map.get(bosClientKey);
        if (appBaseBosUrlObservable != null) {
            resultObservable = appBaseBosUrlObservable.getObservable();
        } else {
            if (bosClientKey.startsWith("https")) {
                resultObservable = Observable.create(new ObservableOnSubscribe<BaiduToken>() {
                    @Override
                    public void subscribe(ObservableEmitter<BaiduToken> e) throws Exception {
                        e.onNext(new BaiduToken());
                        e.onComplete();
                    }
                });
            } else {
                throw new RuntimeException("没有找到APIConfig 配置的 Observable<BaiduToken>，无法云存储，请正确配置！");
            }
        }
        return resultObservable;
    }

    /**
     * Synchronized on the instance. With useCache set, no token is loaded. Otherwise a token
     * cached in preferences under getTokenCacheKey is applied without a network call. Only when
     * none is cached is the observable subscribed; each non-null token it emits is cached and
     * applied. Errors are only logged, leaving the current credentials in place.
     */
    protected synchronized void refreshToken() {
        if (useCache) {
            onTokenReady();
            return;
        }
        BaiduToken baiduToken = FileUtils.getObjectFromPrefs(getTokenCacheKey(), BaiduToken.class);
        if (baiduToken != null) {
            applyToken(baiduToken);
        } else {
            Observable<BaiduToken> baiduTokenObservable = getBaiduTokenObservable();
            baiduTokenObservable.subscribe(new Observer<BaiduToken>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaiduToken baiduToken) {
                    LogUtils.debug("getBaiduToken onNext");
                    if (baiduToken != null) {
                        FileUtils.saveObjectToPrefs(baiduToken, getTokenCacheKey());
                        applyToken(baiduToken);
                    }
                }

                @Override
                public void onComplete() {
                    LogUtils.debug("getBaiduToken onComplete");
                }

                @Override
                public void onError(Throwable e) {
                    LogUtils.debug("getBaiduToken onError:", e);
                }
            });
        }
    }

    /**
     * Calls every queued listener while requestLock is held, then drops the eTag from both maps,
     * so the next registerCallback for it returns false and starts a new transfer.
     */
    protected void notifyComplete(String eTag) {
        synchronized (requestLock) {
            List<TransferContract.TransferListener> listeners = pendingCallbacks.get(eTag);
            if (listeners != null) {
                for (TransferContract.TransferListener listener : listeners) {
                    listener.onComplete();
                }
            }
            pendingCallbacks.remove(eTag);
            requestInFlight.remove(eTag);
        }
    }

    /**
     * Same clean-up as notifyComplete, but each listener gets onError.
     */
    protected void notifyError(String eTag) {
        synchronized (requestLock) {
            List<TransferContract.TransferListener> listeners = pendingCallbacks.get(eTag);
            if (listeners != null) {
                for (TransferContract.TransferListener listener : listeners) {
                    listener.onError();
                }
            }
            pendingCallbacks.remove(eTag);
            requestInFlight.remove(eTag);
        }
    }

    /**
     * Keeps both map entries because the transfer is still running.
     */
    protected void notifyProgress(String eTag, int progress) {
        synchronized (requestLock) {
            List<TransferContract.TransferListener> listeners = pendingCallbacks.get(eTag);
            if (listeners != null) {
                for (TransferContract.TransferListener listener : listeners) {
                    listener.onProgress(progress);
                }
            }
        }
    }

    protected String extractObjectKey(String url) throws CloudStorageException {
        String objectPath = "";
        if (url.startsWith("baidu://")) {
            objectPath = url.replace("baidu://", "");
        } else if (url.startsWith("huawei://")) {
            objectPath = url.replace("huawei://", "");
        }

        if (TextUtils.isEmpty(objectPath)) {
            throw new CloudStorageException("not support url：" + url);
        }
        objectPath = objectPath.startsWith(bucketName) ? objectPath.substring(bucketName.length()) : objectPath;
        if (objectPath.startsWith("/")) {
            objectPath = objectPath.replaceFirst("/", "");
        }
        if (TextUtils.isEmpty(objectPath)) {
            throw new CloudStorageException("not support url：" + url);
        }
        return objectPath;
    }
}
