/*
 * Uploads files to BOS through one cached instance per objectKey, which also keys its write token
 * in preferences and in the token request. uploadFileAsync queues work on a single thread shared
 * by all instances, so async uploads run one at a time in submission order, and reports on the
 * main thread. uploadUri copies the content to a temp file and uploads on the caller's thread,
 * calling the listener directly. Each entry point resets retryCount under the instance lock before
 * calling uploadFile, which retries once after an expired session token.
 */
package com.lordavia.commonapi;

import android.net.Uri;

import com.baidubce.BceClientException;
import com.baidubce.BceServiceException;
import com.lordavia.commonapi.entiy.BaiduToken;
import com.lordavia.commonapi.util.FileUtils;
import com.lordavia.commonapi.util.LogUtils;
import com.lordavia.commonapi.util.PrefsHelper;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@Deprecated
public class BosUploader extends BosClientBase {
    private String objectKey;

    private static final String TAG = "BaiduBosPutService";
    private static Map<String,BosUploader> instances = new HashMap<>();
    private static ExecutorService executor = Executors.newFixedThreadPool(1);
    private BosUploader(String objectKey) {
        this.objectKey = objectKey;
    }

    /**
     * Synchronised so that callers passing the same objectKey always get the same instance.
     */
    public static synchronized BosUploader getInstance(String objectKey) {
        instances.computeIfAbsent(objectKey, key -> create(objectKey, key));
        return instances.get(objectKey);
    }
    private static BosUploader create(String objectKey, String key) {
        return new BosUploader(objectKey);
    }

    /**
     * With sync true the listener is called on the current thread, otherwise it is posted to the
     * main thread; a null listener is ignored, as in notifyError.
     */
    private void notifyComplete(final TransferListener listener, boolean sync) {
        if(listener != null) {
            if(sync) {
                listener.onComplete();
            }
            else {
                CommonApi.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete();
                    }
                });
            }
        }
    }
    private void notifyError(final TransferListener listener, boolean sync) {
        if(listener != null) {
            if(sync) {
                listener.onError();
            }
            else {
                CommonApi.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError();
                    }
                });
            }
        }
    }
    private void uploadFile(final String url, final File file, final TransferListener listener, boolean sync) {
        LogUtils.debug("uploadFile url:" + url);
        try {
            if (this.token == null || this.client == null) {
                this.refreshToken();
            }
            // objectKey goes in as putObject's bucket argument and url as the object key.
            client.putObject(objectKey, url, file);
            notifyComplete(listener,sync);
        } catch (BceServiceException e) {
            LogUtils.warn("Error BceServiceException Message: " + e.getMessage());
            // Same single-retry scheme as the downloader: the cached write token is wiped, the
            // first failure raises retryCount from 1 to 2 and retries, and the next reaches 3,
            // resets it and reports the error.
            if(e.getErrorCode() != null && e.getErrorCode().equals("InvalidSessionToken")) {
                FileUtils.saveObjectToPrefs(null, this.tokenKey());
                retryCount++;
                if(retryCount > 2) {
                    retryCount = 1;
                    notifyError(listener,sync);
                }
                else {
                    this.refreshToken();
                    this.uploadFile(url,file,listener,sync);
                }
            }
            else {
                notifyError(listener,sync);
            }
        } catch (BceClientException e) {
            LogUtils.warn("Error BceClientException Message: " + e.getMessage());
            notifyError(listener,sync);
        } catch(Exception e) {
            LogUtils.warn("Error Exception Message: " + e.getMessage());
            notifyError(listener,sync);
        }
    }
    @Override
    protected Observable<BaiduToken> tokenObservable() {
        return CommonApi.getTokenProvider().getBaiduWriteToken(objectKey);
    }

    @Override
    protected String tokenKey() {
        return PrefsHelper.BAIDU_TOKEN_KEY + objectKey + "_baiduwritetoken";
    }


    public void uploadFileAsync(final String url, final File file, final TransferListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (BosUploader.this) {
                    retryCount = 1;
                    uploadFile(url,file,listener,false);
                }
            }
        });
    }

    public void uploadUri(String url, Uri uri, TransferListener listener) {
        // The temp file is named after the current time in milliseconds inside the uploadTemp
        // cache folder, and it is deleted once uploadFile returns, whether the upload succeeded or
        // not.
        File destFile = new File(FileUtils.getExternalCacheSubDir(CommonApi.getInstance().getContext(), "uploadTemp"), System.currentTimeMillis() + ".temp");
        FileUtils.copyUriToFile(uri, destFile);
        synchronized (this) {
            retryCount = 1;
            uploadFile(url, destFile, listener,true);
        }
        FileUtils.deleteRecursively(destFile);
    }
}
