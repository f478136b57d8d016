/*
 * Wraps an OBS client to upload, download, delete and list objects in one bucket for the shared
 * cloud-storage base class. Every transfer, delete, list and fetch runs through runWithRetry,
 * which calls refreshToken first. On an AccessForbidden or InvalidAccessKeyId error it clears the
 * cached token, rebuilds the client and tries once more. Sync variants run on the caller's thread
 * and async variants on a three-thread pool, and all of them share the volatile obsClient field
 * that setCredentials and onTokenReady replace. Transfer outcomes reach listeners through
 * notifyProgress, notifyComplete and notifyError, keyed by the url passed to registerCallback.
 */
package com.lordavia.commonapi.cloudstorage.huaweiobs;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.lordavia.commonapi.CommonApi;
import com.lordavia.commonapi.cloudstorage.BaseCloudStorage;
import com.lordavia.commonapi.cloudstorage.CloudStorageException;
import com.lordavia.commonapi.cloudstorage.entiy.CloudFolderInfo;
import com.lordavia.commonapi.util.FileUtils;
import com.lordavia.commonapi.util.LogUtils;
import com.obs.services.LogConfigurator;
import com.obs.services.ObsClient;
import com.obs.services.ObsConfiguration;
import com.obs.services.exception.ObsException;
import com.obs.services.model.GetObjectRequest;
import com.obs.services.model.ListObjectsRequest;
import com.obs.services.model.ObjectListing;
import com.obs.services.model.ObsObject;
import com.obs.services.model.ProgressStatus;
import transfer.TransferContract;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HuaweiObsStorage extends BaseCloudStorage {

    /**
     * Three worker threads serve putFileAsync and downloadFileAsync, so at most three async
     * transfers run at once and further ones wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * Volatile because pool threads read it while reinitObsClient, setCredentials or onTokenReady
     * may swap in a new client from another thread.
     */
    private volatile ObsClient obsClient;

    private HuaweiObsStorage() {
        // appKey holds the endpoint here, as the setting lordavia.server.url points it. Both client
        // builders pass it to setEndPoint.
        appKey = CommonApi.serverUrl("https://obs.cn-north-4.myhuaweicloud.com/");
        // Log settings are applied only when CommonApi reports debug mode.
        if (CommonApi.getInstance().isDebug()) configureLogging();
    }

    /**
     * The constructor is private, so this is the way to get an instance, with its endpoint already
     * set, handed to the builder together with id.
     */
    public static CloudStorageBuilder<HuaweiObsStorage> create(String id) {
        return new CloudStorageBuilder<>(new HuaweiObsStorage(), id);
    }

    /**
     * Streams the object into file.temp and renames it onto file only after the whole body is
     * written, so a failed download leaves no partial file at the target path. An IOException, a
     * CloudStorageException or a failure while closing either stream ends in notifyError instead
     * of propagating. Other exceptions skip notifyError and reach the caller.
     */
    private void downloadToFile(String url, File file) {
        File temp = new File(file.getAbsoluteFile() + ".temp");
        // Clears a leftover temp file from an earlier attempt so the new stream starts from empty.
        FileUtils.deleteRecursively(temp);
        InputStream inputStream = null;
        FileOutputStream fos = null;
        boolean failed = false;
        try {
            String key = extractObjectKey(url);
            GetObjectRequest getObjectRequest = new GetObjectRequest(bucketName, key);
            getObjectRequest.setProgressListener(status -> onDownloadProgress(url, status)); // 设置监听器，监听下载进度。
            getObjectRequest.setProgressInterval(1024L); // 设置监听进度的间隔单位大小。
            inputStream = obsClient.getObject(getObjectRequest).getObjectContent();
            byte[] tempByte = new byte[1024];
            int len = 0;
            fos = new FileOutputStream(temp);
            while ((len = inputStream.read(tempByte)) != -1) {
                fos.write(tempByte, 0, len);
            }
            fos.flush();
            // renameTo reports failure by returning false rather than throwing, so it is turned
            // into an IOException to reach the failed path.
            if (!temp.renameTo(file)) throw new IOException("rename failed: " + file);
            notifyComplete(url);
        } catch (IOException | CloudStorageException e) {
            e.printStackTrace();
            failed = true;
        } finally {
            // ex keeps the last close failure. Both streams are closed even if the first close
            // throws, and any failure gives a single notifyError call.
            IOException ex = null;
            if (fos != null) try {
                fos.close();
            } catch (IOException e) {
                ex = e;
                e.printStackTrace();
            }
            if (inputStream != null) try {
                inputStream.close();
            } catch (IOException e) {
                ex = e;
                e.printStackTrace();
            }
            if (failed || ex != null) notifyError(url);
        }
    }


    @Nullable
    private <E> E runWithRetry(TransferContract.Task<E> task) throws Exception {
        // Starts at attempt 1, which allows exactly one retry after a credential error.
        return runWithRetry(task, 1);
    }

    @Nullable
    private <E> E runWithRetry(TransferContract.Task<E> task, int retryTimes) throws Exception {
        try {
            // refreshToken runs before every attempt, including retries, so the task uses the
            // current client.
            refreshToken();
            return task.run();
        } catch (ObsException e) {
            LogUtils.warn("Error ErrorCode: " + e.getErrorCode());
            // Only these two codes lead to a retry. With the default start of 1, the first such
            // error raises retryTimes to 2 and retries; a second one raises it to 3, which is over
            // 2, so it is rethrown. Other codes and a null code propagate unchanged.
            if (e.getErrorCode() != null && (e.getErrorCode().equals("AccessForbidden") || e.getErrorCode().equals("InvalidAccessKeyId"))) {
                FileUtils.saveObjectToPrefs(null, getTokenCacheKey());
                retryTimes++;
                if (retryTimes <= 2) {
                    try {
                        reinitObsClient();
                        return runWithRetry(task, retryTimes);
                    } catch (Exception e2) {
                        LogUtils.warn("reInitBosClient Error Message: " + e.getMessage());
                        // If reinit fails, the original OBS error is rethrown rather than the
                        // reinit error.
                        throw e;
                    }
                } else {
                    throw e;
                }
            } else throw e;
        }
    }

    /**
     * Sync and async transfers share this single error path. Any exception left after retries is
     * logged and turned into notifyError for url, so these transfers do not throw to their caller.
     */
    private void executeSafely(String url, TransferContract.Task task) {
        try {
            runWithRetry(() -> runTask(task));
        } catch (Exception e) {
            LogUtils.warn("execute error url: " + url, e);
            notifyError(url);
        }
    }

    private Object deleteObject(String url) throws CloudStorageException {
        obsClient.deleteObject(bucketName, extractObjectKey(url));
        return null;
    }

    private Object downloadTask(String url, File file) throws CloudStorageException {
        downloadToFile(url, file);
        return null;
    }

    private void onDownloadProgress(String url, ProgressStatus status) {
        notifyProgress(url, status.getTransferPercentage());
    }

    private static Object runTask(TransferContract.Task task) throws CloudStorageException {
        return task.run();
    }

    private ObsObject getObject(String url) throws CloudStorageException {
        // Passes url straight through as the key without extractObjectKey, so callers of
        // fetchObject give a bare object key.
        return obsClient.getObject(bucketName, url);
    }

    /**
     * Pages through every object under the key prefix, up to 1000 keys per request, collecting
     * keys and summing content lengths. Each page's next marker starts the next request until the
     * listing is no longer truncated; for example, 2500 objects take three requests returning
     * 1000, 1000 and 500.
     */
    private CloudFolderInfo listFolder(String url) throws CloudStorageException {
        ListObjectsRequest request = new ListObjectsRequest(bucketName);
        request.setPrefix(extractObjectKey(url));
        request.setMaxKeys(1000);
        List<String> keys = new ArrayList<>();
        long byteCount = 0;
        ObjectListing objects;
        do {
            objects = this.obsClient.listObjects(request);
            List<ObsObject> objectsInBatch = objects.getObjects();
            for (ObsObject item : objectsInBatch) {
                keys.add(item.getObjectKey());
                byteCount += item.getMetadata().getContentLength();
            }
            request.setMarker(objects.getNextMarker());
        } while (objects.isTruncated());

        objects = this.obsClient.listObjects(bucketName);

        return new CloudFolderInfo(byteCount, keys);
    }

    private Object uploadTask(String url, File file) throws CloudStorageException {
        putObject(url, file);
        return null;
    }

    /**
     * The current client stays in place for other threads; the check below only passes if
     * refreshToken assigned a new one.
     */
    private synchronized void reinitObsClient() throws Exception {
        // The monitor makes concurrent workers that hit a credential error rebuild one at a time;
        // each compares against the client it saw before calling refreshToken.
        ObsClient old = obsClient;
        refreshToken();
        if (obsClient == null || obsClient == old) throw new Exception("初始化 biadu BosClient faild");
    }


    private void configureLogging() {
        LogConfigurator.setLogLevel(LogConfigurator.INFO);
        LogConfigurator.setLogFileRolloverCount(5);
        // Each log file is capped at 10 MiB (1024 * 1024 * 10 bytes), and five rolled-over files
        // are kept.
        LogConfigurator.setLogFileSize(1024 * 1024 * 10);
        LogConfigurator.setLogFileDir(FileUtils.getCacheSubDir("huaweobslog").getAbsolutePath());
        LogConfigurator.enableLog();
    }

    /**
     * Uploads the whole file in one put call and reports completion itself, so upload tasks only
     * need to return null.
     */
    private void putObject(String url, File file) throws CloudStorageException {
        obsClient.putObject(bucketName, extractObjectKey(url), file);
        notifyComplete(url);
    }




    /**
     * 获取指定对象信息
     *
     * @param key 如果存在文件夹，则为 example_folder/example_object。
     */
    public ObsObject fetchObject(String key) throws Exception {
        // Unlike the transfer methods, errors here are thrown to the caller instead of being
        // reported to a listener; deleteFile and getFolderInfo behave the same way.
        return runWithRetry(() -> getObject(key));
    }

    @Override
    public void putFileFromUri(String url, Uri uri, TransferContract.TransferListener listener) {
        // The content behind uri is copied into a timestamp-named file in the uploadTemp cache
        // folder, because the client uploads from a File. The copy is deleted after the
        // synchronous upload returns.
        File temp = new File(FileUtils.getExternalCacheSubDir(CommonApi.getInstance().getContext(), "uploadTemp"), System.currentTimeMillis()+".temp");
        FileUtils.copyUriToFile(uri, temp);
        putFileSync(url, temp,listener);
        FileUtils.deleteRecursively(temp);
    }

    @Override
    public void putFileSync(String url, File file, TransferContract.TransferListener listener) {
        // When registerCallback returns true, no transfer is started for this url.
        if (registerCallback(url, listener)) return;
        executeSafely(url, () -> uploadTask(url,file));
    }


    @Override
    public void putFileAsync(String url, File file, TransferContract.TransferListener listener) {
        if (registerCallback(url, listener)) return;
        // The work runs on the pool, so this method returns at once and results reach the listener
        // only through the notify callbacks.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                executeSafely(url, () -> {
                    putObject(url, file);
                    return null;
                });
            }
        });
    }

    @Override
    public void downloadFileSync(String url, File file, TransferContract.TransferListener listener) {
        if (registerCallback(url, listener)) return;
        executeSafely(url, () -> downloadTask(url, file));
    }


    @Override
    public void deleteFile(String url) throws Exception {
        runWithRetry(() -> deleteObject(url));
    }

    @Override
    public CloudFolderInfo getFolderInfo(String url) throws Exception {
        return runWithRetry(() -> listFolder(url));
    }

    @Override
    public void downloadFileAsync(String url, File file, TransferContract.TransferListener listener) {
        if (registerCallback(url, listener)) return;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                executeSafely(url, () -> {
                    downloadToFile(url, file);
                    return null;
                });
            }
        });
    }

    @Override
    protected void setCredentials(String ak, String sk, String token) {
        ObsConfiguration config = new ObsConfiguration();
        config.setEndPoint(appKey);
        // Socket timeout is 30 seconds, and the SDK's own retry limit of 1 applies on top of
        // runWithRetry's retry.
        config.setSocketTimeout(30000);
        config.setMaxErrorRetry(1);
        config.setHttpsOnly(true);//网络请求协议（http、https）： true：https协议。
        obsClient = new ObsClient(ak, sk, token, config);
    }

    @Override
    protected void onTokenReady() {
        // Replaces the client with one built from the two-key constructor without a token. It
        // shares the endpoint and timeout but not the SDK retry limit set in setCredentials.
        LogUtils.debug("initNotTokenObsClient ");
        ObsConfiguration config = new ObsConfiguration();
        config.setEndPoint(appKey);
        config.setSocketTimeout(30000);
        config.setHttpsOnly(true);//网络请求协议（http、https）： true：https协议。
        obsClient = new ObsClient("", "", config);
    }

    @Override
    protected String getTokenCacheKey() {
        // Suffixing bucketPathKey gives each bucket path its own cached token; runWithRetry clears
        // this entry on credential errors.
        return "KEY_HUAWEI_TOKEN" + bucketPathKey;
    }
}
