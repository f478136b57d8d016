/*
 * Downloads files over HTTP from a CDN whose base url is bosClientKey, optionally signing each
 * request url with a time-stamped auth_key built from an MD5 hash and the key given to
 * setCredentials. A download goes from downloadFileSync or downloadFileAsync through
 * registerCallback and a check for an existing file. It then passes through runSafely and
 * runWithRetry to downloadToFile, which streams into a temp file and renames it. An HTTP 403
 * surfaces as ForbiddenException, on which runWithRetry clears authKey, calls refreshToken and
 * runs the task once more. Uploads, deletion, folder listing and onTokenReady throw
 * RuntimeException.
 */
package com.lordavia.commonapi.cloudstorage.huaweiobs;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.lordavia.commonapi.cloudstorage.BaseCloudStorage;
import com.lordavia.commonapi.cloudstorage.CloudStorageException;
import com.lordavia.commonapi.cloudstorage.entiy.CloudFolderInfo;
import com.lordavia.commonapi.util.LogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import transfer.TransferContract.Task;
import transfer.TransferContract.TransferListener;

/**
 * 华为CDN下载访问
 */
public class HuaweiCdnService extends BaseCloudStorage {
    /**
     * Size of the read and write buffers that wrap the HTTP stream and the temp file.
     */
    private static final int BUFFER_SIZE = 8 * 1024;
    /**
     * Set only by setCredentials and cleared after a 403; while it is empty, buildUrl returns
     * unsigned urls.
     */
    private String authKey;
    /**
     * Shared by every call on this instance; runWithRetry sets it to 1 before each run and raises
     * it on a 403.
     */
    private int retryCount = 1;
    private final Object lock = new Object();
    private final Map<String, List<TransferListener>> listeners = new HashMap<>();
    private final Map<String, Boolean> inProgress = new HashMap<>();
    /**
     * Static, so every instance shares these three threads; further async downloads wait in the
     * queue.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(3);


    private HuaweiCdnService() {
    }

    public static CloudStorageBuilder<HuaweiCdnService> builder(String cdnUrl) {
        return new CloudStorageBuilder<>(new HuaweiCdnService(),
                cdnUrl);
    }


    /**
     * Each byte is masked to 0..255 and written as two hex digits: 0x0A gives "a", padded to "0a",
     * and -1 gives "ff".
     */
    private static String toHex(byte[] digest) {
        StringBuffer des = new StringBuffer();
        for (int i = 0; i < digest.length; i++) {
            String tmp = Integer.toHexString(digest[i] & 0xFF);
            if (tmp.length() == 1) {
                des.append("0");
            }
            des.append(tmp);
        }
        return des.toString();
    }

    private String buildUrl(String url) {
        // Without a signing key, a url beginning with "http" is used as is and any other is
        // appended to bosClientKey.
        if (TextUtils.isEmpty(authKey)) {
            if (url.startsWith("http")) {
                return url;
            }
            return bosClientKey + url;
        }

        // Seconds since the epoch. With st = 1000 and url "/a.png", the key is "1000-0-0-" +
        // md5("/a.png-1000-0-0-" + authKey), and the result is bosClientKey + "/a.png?auth_key=" +
        // key.
        long st = System.currentTimeMillis() / 1000;
        String preStr = st + "-0-0-";
        String key = preStr + md5(url + "-" + preStr + authKey);
        return bosClientKey + url + "?auth_key=" + key;
    }

    /**
     * Writes to "<des>.temp" and renames it to des only on HTTP 200. HTTP 403 throws
     * ForbiddenException. Any other status deletes the temp file and notifies error. An IOException
     * notifies error. The method always returns false.
     */
    private boolean downloadToFile(String url, File des) throws ForbiddenException {
        HttpURLConnection http = null;
        BufferedInputStream bin = null;
        FileOutputStream fout = null;
        BufferedOutputStream bout = null;
        String urlTmp = buildUrl(url);

        try {
            File temp = new File(des.getAbsoluteFile() + ".temp");
            // The output file is opened before the connection, so the temp file exists even when
            // the request fails.
            fout = new FileOutputStream(temp);
            http = (HttpURLConnection) new URL(urlTmp).openConnection();
            http.getContentLength();
            int responseCode = http.getResponseCode();
            LogUtils.debug("downloadToFile" + urlTmp + " responseCode: " + responseCode + ",responseMsg:" + http.getResponseMessage());
            if (responseCode == HttpURLConnection.HTTP_OK) {
                bin = new BufferedInputStream(http.getInputStream(), BUFFER_SIZE);
                int b;
                bout = new BufferedOutputStream(fout, BUFFER_SIZE);
                // Copies one byte per call; the two buffers batch the underlying stream and disk
                // operations into chunks of up to 8 KiB.
                while ((b = bin.read()) != -1) {
                    bout.write(b);
                }
                // Closing flushes the buffered bytes before the rename, so des never holds a
                // partly written file.
                bout.close();
                temp.renameTo(des);
                notifyComplete(url);
            } else if (responseCode == HttpURLConnection.HTTP_FORBIDDEN) {//请求失败
                // Not an IOException, so it skips the catch below, passes through the finally and
                // reaches runWithRetry.
                throw new ForbiddenException();
            } else {
                temp.delete();
                notifyError(url);
            }
        } catch (IOException e) {
            LogUtils.error("Error in downloadBitmap - " + e);
            notifyError(url);
        } finally {
            if (http != null)
                http.disconnect();
            if (bout != null) {
                try {
                    bout.close();
                } catch (IOException closeError) {
                }
            }
            if (bin != null) {
                try {
                    bin.close();
                } catch (IOException closeError) {
                }
            }
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException closeError) {
                }
            }
        }
        return false;
    }


    @Nullable
    private <E> E runWithRetry(Task<E> task) throws Exception {
        try {
            refreshToken();
            // Reset before each run, so the first 403 raises the count to 2 and takes the single
            // retry branch.
            retryCount = 1;
            return task.run();
        } catch (ForbiddenException e) {//token expired

            retryCount++;
            if (retryCount > 2) {
                retryCount = 1;
                return null;
            } else {
                try {
                    // Clearing authKey drops the rejected signing key; unless refreshToken sets a
                    // new one through setCredentials, the retry uses an unsigned url.
                    authKey = null;
                    refreshToken();
                    return task.run();
                } catch (Exception ex) {
                    LogUtils.warn("reInitBosClient Error Message: " + ex.getMessage(), ex);
                }
                // Reached only when the retry itself threw, since a successful retry has already
                // returned; the original ForbiddenException goes to the caller.
                throw e;
            }
        }
    }

    private void runSafely(String url, Task task) {
        try {
            runWithRetry(() -> runTask(task));
        } catch (Exception e) {
            LogUtils.warn("execute error url: " + url, e);
            notifyError(url);
        }
    }

    /**
     * Hashes the UTF-8 bytes of the string and returns 32 lowercase hex characters; when either
     * exception occurs it returns an empty string.
     */
    private static String md5(String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
            return toHex(hash);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    private Object downloadTask(String url, File des) throws CloudStorageException {
        return downloadToFile(url, des);
    }

    private static Object runTask(Task task) throws CloudStorageException {
        return task.run();
    }

    private String resolveUrl(String url) throws CloudStorageException {
        return buildUrl(url);
    }

    /**
     * 返回下载使用的Url
     */
    @Nullable
    public String getUrl(String hwUrl) throws Exception {
        // Runs resolveUrl after refreshToken, so a signed url carries the current authKey and a
        // fresh time stamp.
        return runWithRetry(() -> resolveUrl(hwUrl));
    }


    @Override
    public void putFileFromUri(String objectKey, Uri uri, TransferListener l) {
        throw new RuntimeException("HuaweiCDNDownloadService 不支持 putFileSyc ");
    }

    @Override
    public void putFileSync(String url, File file, TransferListener l) {
        throw new RuntimeException("HuaweiCDNDownloadService 不支持 putFileSyc ");
    }

    @Override
    public void putFileAsync(String url, File file, TransferListener l) {
        throw new RuntimeException("HuaweiCDNDownloadService 不支持 putFile ");
    }


    @Override
    public void downloadFileSync(String url, File des, TransferListener l) {
        if (registerCallback(url, l)) {
            return;
        }
        // An existing file at des counts as already downloaded: listeners get completion and
        // nothing is fetched, so an existing file is never replaced.
        if (des.exists()) {
            notifyComplete(url);
            return;
        }
        runSafely(url, () -> downloadTask(url, des));
    }

    @Override
    public void deleteFile(String objectKey) throws Exception {
        throw new RuntimeException("HuaweiCDNDownloadService 不支持 deleteFile ");
    }


    @Override
    public CloudFolderInfo getFolderInfo(String path) throws Exception {
        throw new RuntimeException("HuaweiCDNDownloadService 不支持 getFolderInfo ");
    }


    @Override
    public void downloadFileAsync(String url, File des, TransferListener l) {
        if (registerCallback(url, l)) {
            return;
        }
        if (des.exists()) {
            notifyComplete(url);
            return;
        }
        // Returns at once; the download and its notifications run on a pool thread.
        executor.execute(new Runnable() {
            private Object download(String url, File des) throws CloudStorageException {
                return downloadToFile(url, des);
            }

            @Override
            public void run() {
                runSafely(url, () -> download(url, des));
            }
        });
    }

    @Override
    protected void setCredentials(String ak, String authKey, String secretKey) {
        // Only the second argument is kept, as the signing key for buildUrl; the other two are
        // ignored.
        this.authKey = authKey;
    }

    @Override
    protected void onTokenReady() {
        throw new RuntimeException("HuaweiCDNDownloadService 不支持 getFolderInfo ");
    }

    @Override
    protected String getTokenCacheKey() {
        // "https://www.example.com/..." gives "example"; a url without "www." or ".com" is keyed by
        // its whole host.
        int www = bosClientKey.indexOf("www."), com = bosClientKey.indexOf(".com");
        String tempa = www >= 0 && com > www ? bosClientKey.substring(www + 4, com) : Uri.parse(bosClientKey).getHost();
        // Dots become underscores, so a host of cdn.example.net gives
        // KEY_HUAWEI_CDN_TOKENcdn_example_net.
        return "KEY_HUAWEI_CDN_TOKEN" + tempa.replace(".", "_");
    }


    //权限错误
    private static class ForbiddenException extends RuntimeException {
    }
}
