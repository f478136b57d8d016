/*
 * Downloads BOS objects from one bucket to local files on the CommonApi executor, merging
 * concurrent requests so only one transfer runs per url. download registers the caller's listener
 * under the url and starts downloadToFile unless a transfer is already running. downloadToFile
 * fetches into a .temp sibling, renames it into place and posts the outcome to every registered
 * listener on the main thread. getBosObject fetches an object synchronously instead; both paths
 * load credentials when none are present and retry once after an expired session token.
 */
package com.lordavia.commonapi;

import androidx.annotation.Nullable;

import com.baidubce.BceClientException;
import com.baidubce.BceServiceException;
import com.baidubce.services.bos.model.BosObject;
import com.baidubce.services.bos.model.GetObjectRequest;
import com.lordavia.commonapi.entiy.BaiduToken;
import com.lordavia.commonapi.util.FileUtils;
import com.lordavia.commonapi.util.LogUtils;
import com.lordavia.commonapi.util.PrefsHelper;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class BosDownloader extends BosClientBase {
    private static BosDownloader instance = null;

    /**
     * Guards both maps below, which download, downloadToFile and notifyError reach from different
     * threads.
     */
    private Object lock = new Object();
    private Map<String,Boolean> downloading = new HashMap<>();
    private Map<String,List<TransferListener>> listeners = new HashMap<>();

    private BosDownloader() {

    }

    private void downloadToFile(final String url, final File file) {
        LogUtils.debug("downloadToFile url:" + url);
        try {
            if (this.token == null || this.client == null) {
                this.refreshToken();
            }

            // Writing to file.temp and renaming afterwards keeps file from appearing until the
            // fetch is done, so download's file.exists() shortcut does not see a partial file; a
            // leftover temp file is deleted first.
            File tmpFile= new File(file.getAbsoluteFile() + ".temp");
            FileUtils.deleteRecursively(tmpFile);
            GetObjectRequest request = buildGetRequest(url);
            // bce-java-sdk (Java) has no progress callback on GetObjectRequest, so a download
            // reports no progress, only its end.
            this.client.getObject(request, tmpFile);
            this.retryCount = 1;
            tmpFile.renameTo(file);
            synchronized (lock) {
                List<TransferListener> list = listeners.get(url);
                if (list != null) {
                    for (TransferListener listener : list) {
                        CommonApi.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onComplete();
                            }
                        });
                    }
                }
            }
        } catch (BceServiceException e) {
            LogUtils.warn("Error ErrorCode: " + e.getErrorCode());
            // Expired session: the cached token is wiped so refreshToken fetches a new one.
            // Starting from 1, the first failure makes retryCount 2 and retries; a second makes it
            // 3, which resets it to 1 and reports the error, so there is at most one retry.
            if(e.getErrorCode() != null && e.getErrorCode().equals("InvalidSessionToken")) {
                FileUtils.saveObjectToPrefs(null, this.tokenKey());
                retryCount++;
                if(retryCount > 2) {
                    retryCount = 1;
                    notifyError(url);
                }
                else {
                    this.refreshToken();
                    this.downloadToFile(url,file);
                }
            }
            else {
                notifyError(url);
            }
        } catch (BceClientException e) {
            notifyError(url);
            LogUtils.warn("Error Message: " + e.getMessage());
        } catch(Exception e) {
            LogUtils.warn("Error Exception Message: " + e.getMessage());
            notifyError(url);
        }
        finally {
            // Runs after every attempt, nested retries included, so the next download of this url
            // starts a new transfer instead of joining a finished one.
            synchronized (lock) {
                downloading.put(url, false);
            }
        }
    }

    /**
     * Posts onError to every caller waiting on url and forgets them, so a later download() of that
     * url starts afresh.
     */
    private void notifyError(String url) {
        synchronized (lock) {
            List<TransferListener> list = listeners.get(url);
            if (list != null) {
                for (TransferListener listener : list) {
                    CommonApi.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError();
                        }
                    });
                }
            }
            listeners.remove(url);
        }
    }

    private GetObjectRequest buildGetRequest(String url) {
        // The url serves as the object key within the fixed note-pad bucket.
        GetObjectRequest request = new GetObjectRequest("note-pad", url);
        return request;
    }
    public static synchronized BosDownloader getInstance() {
        if(instance == null) {
            instance = new BosDownloader();
        }
        return instance;
    }
    @Override
    protected Observable<BaiduToken> tokenObservable() {
        return CommonApi.getApi().getBaiduToken();
    }

    @Override
    protected String tokenKey() {
        return PrefsHelper.BAIDU_TOKEN_KEY + "baidutoken";
    }

    /**
     * An existing file completes at once on the calling thread. If the url is already marked as
     * downloading, this listener joins that transfer's list and nothing new starts. Otherwise this
     * caller marks the url and submits the work to the executor after leaving the lock.
     */
    public void download(final String url, final File file, final TransferListener listener) {
        if(file.exists()) {
            listener.onComplete();
            return;
        }
        synchronized (lock) {
            Boolean download = downloading.get(url);
            if(download != null && download) {
                List<TransferListener> list = listeners.get(url);
                if(list != null) {
                    list.add(listener);
                }
                return;
            }

            downloading.put(url,true);
            List<TransferListener> list = new ArrayList<>();
            list.add(listener);
            listeners.put(url,list);
        }
        CommonApi.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                downloadToFile(url, file);
            }
        });
    }

    /**
     * Returns null when no client could be built, on client-side errors and on service errors
     * other than NoSuchKey, which is rethrown; an expired session token follows the same
     * single-retry scheme as downloadToFile.
     */
    @Nullable
    public BosObject getBosObject(String url) {
        LogUtils.debug("getDownloadBosObject  ");
        if (this.token == null || this.client == null) {
            this.refreshToken();
        }
        try {
            GetObjectRequest request = buildGetRequest(url);
            if (this.client == null) {
                return null;
            }
            BosObject obj = this.client.getObject(request);
            // reset the retry counter only after a successful request so retries stay bounded
            this.retryCount = 1;
            return obj;
        } catch (BceServiceException e) {
            LogUtils.warn("Error ErrorCode: " + e.getErrorCode());
            if (e.getErrorCode() != null) {
                if (e.getErrorCode().equals("InvalidSessionToken")) {
                    FileUtils.saveObjectToPrefs(null, this.tokenKey());
                    retryCount++;
                    if (retryCount > 2) {
                        retryCount = 1;
                    } else {
                        this.refreshToken();
                        return this.getBosObject(url);
                    }
                } else if (e.getErrorCode().equals("NoSuchKey")) {
                    throw e;
                }
            }
            return null;
        } catch (BceClientException e) {
            LogUtils.warn("Error Message: " + e.getMessage());
            return null;
        }
    }
}
