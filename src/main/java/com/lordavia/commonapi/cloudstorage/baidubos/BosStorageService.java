/*
 * Reads and writes objects in a Baidu BOS bucket through a BosClient that is rebuilt whenever the
 * base class's token handling supplies new credentials. Each public operation wraps a small helper
 * in a Task and passes it to runWithRetry. runWithRetry calls refreshToken and runs the task; on
 * an InvalidSessionToken error it clears the cached token, rebuilds the client and tries once
 * more. Transfers go through runSafely, which turns failures into notifyError calls. The async
 * variants run that same path on a shared three-thread pool. A transfer starts only when
 * registerCallback returns false for its url.
 */
package com.lordavia.commonapi.cloudstorage.baidubos;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.baidubce.BceServiceException;
import com.baidubce.Protocol;
import com.baidubce.auth.DefaultBceSessionCredentials;
import com.baidubce.services.bos.BosClient;
import com.baidubce.services.bos.BosClientConfiguration;
import com.baidubce.services.bos.model.BosObject;
import com.baidubce.services.bos.model.BosObjectSummary;
import com.baidubce.services.bos.model.DeleteObjectRequest;
import com.baidubce.services.bos.model.GetObjectRequest;
import com.baidubce.services.bos.model.ListObjectsRequest;
import com.baidubce.services.bos.model.ListObjectsResponse;
import com.lordavia.commonapi.cloudstorage.BaseCloudStorage;
import com.lordavia.commonapi.cloudstorage.CloudStorageException;
import com.lordavia.commonapi.cloudstorage.entiy.CloudFolderInfo;
import com.lordavia.commonapi.CommonApi;
import com.lordavia.commonapi.util.FileUtils;
import com.lordavia.commonapi.util.LogUtils;
import com.lordavia.commonapi.util.PrefsHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import transfer.TransferContract.Task;
import transfer.TransferContract.TransferListener;

/**
 * 百度对象存储访问
 */
public class BosStorageService extends BaseCloudStorage {

    /**
     * Replaced by setCredentials and onTokenReady and read by pool threads, so volatile makes each
     * new client visible to them; reinitClient compares references to tell whether it changed.
     */
    private volatile BosClient client;
    /**
     * Static, so all instances share it: at most three async transfers run at once and further
     * ones wait in the pool's queue.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(3);

    private BosStorageService() {
        // Used as the endpoint of every client built in setCredentials and onTokenReady.
        this.appKey = "gz.bcebos.com";
    }

    /**
     * The constructor is private, so instances come only from here, paired with the bucket url in
     * a CloudStorageBuilder.
     */
    public static CloudStorageBuilder<BosStorageService> builder(String bosUrl) {
        return new CloudStorageBuilder<>(new BosStorageService(),
                bosUrl);
    }

    private void downloadFile(final String url, File des) throws CloudStorageException {
        File temp = new File(des.getAbsoluteFile() + ".temp");
        // Any temp file left by an earlier attempt is removed first, so the download starts from
        // an empty file and des is replaced only after getObject has written the whole object.
        FileUtils.deleteRecursively(temp);
        // bce-java-sdk (Java) has no progress callback on GetObjectRequest, so a BOS download
        // reports no progress, only its end.
        client.getObject(buildGetRequest(url), temp);
        temp.renameTo(des);
        notifyComplete(url);
    }

    /**
     * Token过期会throw BceServiceException ErrorCode 为 InvalidSessionToken
     */
    @Nullable
    private <E> E runWithRetry(Task<E> task) throws Exception {
        // Starts the count at 1, which allows one rebuild-and-retry after an expired token before
        // the error is thrown.
        return runWithRetry(task, 1);
    }

    @Nullable
    private <E> E runWithRetry(Task<E> task, int retryTimes) throws Exception {
        try {
            refreshToken();
            return task.run();
        } catch (BceServiceException e) {
            LogUtils.warn("Error ErrorCode: " + e.getErrorCode());
            if (e.getErrorCode() != null && e.getErrorCode().equals("InvalidSessionToken")) {//token expired


                // The cached token is cleared under getTokenCacheKey so the following refreshToken
                // cannot hand back the expired one.
                FileUtils.saveObjectToPrefs(null, getTokenCacheKey());//remove token

                // Trace: the first call arrives with 1, which becomes 2, and retries; a second
                // expired token raises it to 3, which is above 2, so the error goes to the caller.
                retryTimes++;
                if (retryTimes > 2) {
                    throw e;
                }
                try {
                    reinitClient();
                    return runWithRetry(task, retryTimes);
                } catch (Exception ex) {
                    // If the rebuild fails, the original service error is rethrown, not the
                    // rebuild failure.
                    LogUtils.warn("reInitBosClient Error Message: " + e.getMessage());
                    throw e;
                }
            } else {
                throw e;
            }
        }
    }

    /**
     * Failures never reach the caller; they are logged and sent to the url's listeners through
     * notifyError, also when the token retries run out.
     */
    private void runSafely(String url, Task task) {
        try {
            runWithRetry(() -> runTask(task));
        } catch (Exception e) {
            LogUtils.warn("execute error url: " + url, e);
            notifyError(url);
        }
    }

    private GetObjectRequest buildGetRequest(String url) throws CloudStorageException {
        return new GetObjectRequest(bucketName, extractObjectKey(url));
    }

    private Object deleteObject(String objectKey) throws CloudStorageException {
        DeleteObjectRequest deleteObjectRequest = new DeleteObjectRequest(bucketName, extractObjectKey(objectKey));
        client.deleteObject(deleteObjectRequest);
        return null;
    }

    private Object downloadTask(String url, File des) throws CloudStorageException {
        downloadFile(url, des);
        return null;
    }

    /**
     * Adapts a raw Task to the generic runWithRetry; the helpers it runs return null so that void
     * operations fit Task's value-returning run.
     */
    private static Object runTask(Task task) throws CloudStorageException {
        return task.run();
    }

    private BosObject fetchObject(String objectKey) throws CloudStorageException {
        GetObjectRequest request = buildGetRequest(objectKey);
        return client.getObject(request);
    }

    private CloudFolderInfo listFolder(String folderPath) throws CloudStorageException {
        ListObjectsRequest listRequest = new ListObjectsRequest(bucketName);
        listRequest.setPrefix(extractObjectKey(folderPath));
        // With the prefix and the "/" delimiter, contents hold only objects directly under the
        // folder, and deeper keys are grouped under sub-prefixes that are neither listed nor
        // counted. For example, objects a/x (10 bytes), a/y (5 bytes) and a/b/z under prefix a/
        // give files a/x and a/y with size 15.
        listRequest.setDelimiter("/");
        ListObjectsResponse listResponse = client.listObjects(listRequest);
        List<String> files = new ArrayList<>();
        long folderSize = 0;
        for (BosObjectSummary objectSummary : listResponse.getContents()) {
            files.add(objectSummary.getKey());
            folderSize += objectSummary.getSize();
        }
        return new CloudFolderInfo(folderSize, files);
    }


    private Object uploadTask(String objectKey, File file) throws CloudStorageException {
        uploadObject(objectKey, file);
        return null;
    }

    /**
     * Synchronized so that pool threads hitting an expired token at the same time rebuild the
     * client one after another.
     */
    private synchronized void reinitClient() throws Exception {
        // The current client is remembered first, so a refreshToken that builds no new client is
        // detected and turned into an exception.
        BosClient old = client;
        refreshToken();
        if (client == null || client == old) {
            throw new Exception("初始化 biadu BosClient faild");
        }
    }

    private void uploadObject(String objectKey, File file) throws CloudStorageException {
        client.putObject(bucketName, extractObjectKey(objectKey), file);
        notifyComplete(objectKey);
    }


    public BosObject getObject(String path) throws Exception {
        return runWithRetry(() -> fetchObject(path));
    }

    @Override
    public void putFileFromUri(String objectKey, Uri uri, TransferListener l) {
        // The Uri's content is copied into a millisecond-named file in the uploadTemp cache dir
        // because the upload works from a File.
        File temp = new File(FileUtils.getExternalCacheSubDir(CommonApi.getInstance().getContext(), "uploadTemp"), System.currentTimeMillis() + ".temp");
        try {
            FileUtils.copyUriToFile(uri, temp);
            putFileSync(objectKey, temp, l);
        } finally {
            // Runs after putFileSync has finished, so the temp file is deleted whether the upload
            // completed or was reported as an error.
            FileUtils.deleteRecursively(temp);
        }
    }

    @Override
    public void putFileSync(String url, File file, TransferListener l) {
        if (registerCallback(url, l)) {
            return;
        }
        runSafely(url, () -> uploadTask(url, file));
    }

    @Override
    public void putFileAsync(String objectKey, File file, TransferListener l) {
        if (registerCallback(objectKey, l)) {
            return;
        }
        // Returns at once; the upload and its listener notifications happen on a pool thread.
        executor.execute(new Runnable() {
            private Object upload(String objectKey, File file) throws CloudStorageException {
                uploadObject(objectKey, file);
                return null;
            }

            @Override
            public void run() {
                runSafely(objectKey, () -> upload(objectKey, file));
            }
        });
    }


    @Override
    public void downloadFileSync(String url, File des, TransferListener l) {


        if (registerCallback(url, l)) {
            return;
        }

        runSafely(url, () -> downloadTask(url, des));
    }

    @Override
    public void deleteFile(String objectKey) throws Exception {
        // Unlike transfers, failures here reach the caller, after the single token retry.
        runWithRetry(() -> deleteObject(objectKey));
    }


    @Override
    public CloudFolderInfo getFolderInfo(String path) throws Exception {
        return runWithRetry(() -> listFolder(path));
    }


    @Override
    public void downloadFileAsync(String url, File des, TransferListener listener) {
        if (registerCallback(url, listener)) {
            return;
        }
        executor.execute(new Runnable() {
            private Object download(String url, File des) throws CloudStorageException {
                downloadFile(url, des);
                return null;
            }

            @Override
            public void run() {
                runSafely(url, () -> download(url, des));
            }
        });
    }

    @Override
    protected void setCredentials(String ak, String sk, String token) {
        // Each call builds a fresh client with session credentials over HTTPS, so requests made
        // after it use the new token.
        BosClientConfiguration config = new BosClientConfiguration();
        // 设置Bos服务的访问域名
        config.setEndpoint(appKey);
        config.setProtocol(Protocol.HTTPS);
        config.setCredentials(new DefaultBceSessionCredentials(ak, sk, token));
        client = new BosClient(config);
    }

    @Override
    protected void onTokenReady() {
        BosClientConfiguration config = new BosClientConfiguration();
        // 设置Bos服务的访问域名
        config.setEndpoint(appKey);
        config.setProtocol(Protocol.HTTPS);
        // Unlike setCredentials, this client is built with no credentials set on its
        // configuration.
        client = new BosClient(config);
    }

    @Override
    protected String getTokenCacheKey() {
        // runWithRetry clears the token stored under this same key when the service reports an
        // expired session.
        return PrefsHelper.BAIDU_TOKEN_KEY + bucketPathKey;
    }
}
