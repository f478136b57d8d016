package transfer;

import android.net.Uri;
import android.text.TextUtils;

import com.lordavia.commonapi.CommonApi;
import com.lordavia.commonapi.cloudstorage.BaseCloudStorage;
import com.lordavia.commonapi.cloudstorage.baidubos.BosStorageService;
import com.lordavia.commonapi.cloudstorage.huaweiobs.HuaweiCdnService;
import com.lordavia.commonapi.cloudstorage.huaweiobs.HuaweiObsStorage;
import com.lordavia.commonapi.entiy.CommonAPIConfig;
import com.lordavia.commonapi.util.FileUtils;
import com.lordavia.commonapi.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 云存储上传下载入口. The url's scheme picks the storage:
 * <ul>
 * <li>"baidu://bucket/key" → BosStorageService, "huawei://bucket/key" → HuaweiObsStorage;</li>
 * <li>an http(s) url under a base configured in CommonAPIConfig.getAppBaseBosUrlMap() →
 * HuaweiCdnService (signed CDN download); any other http(s) url is downloaded as it is.</li>
 * </ul>
 * One storage is kept per bucket, so its token and its running transfers are shared. Tokens come
 * from the bucket's entry in the config map (or the one a storage cached in prefs); a bucket without
 * either fails with onError. Listeners are called on the transfer's thread, not the main thread.
 */
public class TransferManager {
    private static final String BAIDU = "baidu://";
    private static final String HUAWEI = "huawei://";
    private static final String HTTP = "http";
    private static final int BUFFER_SIZE = 8 * 1024;

    private static volatile TransferManager instance;

    /**
     * Bucket url ("baidu://bucket/", or a configured base url) → its storage.
     */
    private final Map<String, TransferContract> storages = new HashMap<>();
    /**
     * Runs the plain http(s) downloads; the storages have pools of their own.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private OkHttpClient httpClient;

    private TransferManager() {
    }

    public static TransferManager getInstance() {
        if (instance == null) {
            synchronized (TransferManager.class) {
                if (instance == null) {
                    instance = new TransferManager();
                }
            }
        }
        return instance;
    }

    /**
     * Downloads url into des on a pool thread and returns at once. The data goes to "<des>.temp"
     * first and is renamed to des when complete.
     */
    public void download(String url, File des, TransferContract.TransferListener listener) {
        if (TextUtils.isEmpty(url)) {
            notifyError(listener);
            return;
        }
        if (url.startsWith(HTTP)) {
            String base = findConfiguredBase(url);
            TransferContract cdn = base == null ? null : getStorage(base);
            if (cdn != null) {
                // The CDN service is given the path below its base url and puts the base back in
                // front (signed when it has a key), so base + path is the url asked for.
                cdn.downloadFileAsync(url.substring(base.length()), des, listener);
            } else {
                executor.execute(() -> httpDownload(url, des, listener));
            }
            return;
        }
        TransferContract storage = findStorage(url);
        if (storage == null) {
            LogUtils.warn("download not supported url: " + url);
            notifyError(listener);
            return;
        }
        storage.downloadFileAsync(url, des, listener);
    }

    /**
     * Uploads the Uri's content to url ("baidu://…" or "huawei://…"). Blocks until the upload has
     * ended, so call it off the main thread; the listener has been told by the time it returns.
     */
    public void upload(String url, Uri uri, TransferContract.TransferListener listener) {
        TransferContract storage = TextUtils.isEmpty(url) || url.startsWith(HTTP) ? null : findStorage(url);
        if (storage == null) {
            LogUtils.warn("upload not supported url: " + url);
            notifyError(listener);
            return;
        }
        storage.putFileFromUri(url, uri, listener);
    }

    /**
     * The storage for a "baidu://" or "huawei://" url: the longest configured base url the url
     * starts with, else its bucket ("baidu://bucket/"). Null for any other url.
     */
    private TransferContract findStorage(String url) {
        String scheme;
        if (url.startsWith(BAIDU)) {
            scheme = BAIDU;
        } else if (url.startsWith(HUAWEI)) {
            scheme = HUAWEI;
        } else {
            return null;
        }
        String base = findConfiguredBase(url);
        if (base == null) {
            int slash = url.indexOf('/', scheme.length());
            if (slash <= scheme.length()) {
                return null;
            }
            base = url.substring(0, slash + 1);
        }
        return getStorage(base);
    }

    private String findConfiguredBase(String url) {
        CommonAPIConfig config = CommonApi.getInstance().getConfig();
        if (config == null) {
            return null;
        }
        String found = null;
        for (String base : config.getAppBaseBosUrlMap().keySet()) {
            if (!TextUtils.isEmpty(base) && url.startsWith(base) && (found == null || base.length() > found.length())) {
                found = base;
            }
        }
        return found;
    }

    /**
     * Builds the storage on first use. A bucket url the builder refuses gives null.
     */
    private synchronized TransferContract getStorage(String base) {
        TransferContract storage = storages.get(base);
        if (storage != null) {
            return storage;
        }
        try {
            BaseCloudStorage.CloudStorageBuilder<? extends BaseCloudStorage> builder;
            if (base.startsWith(BAIDU)) {
                builder = BosStorageService.builder(base);
            } else if (base.startsWith(HUAWEI)) {
                builder = HuaweiObsStorage.create(base);
            } else {
                builder = HuaweiCdnService.builder(base);
            }
            storage = builder.build();
        } catch (RuntimeException e) {
            LogUtils.warn("no storage for bucket: " + base, e);
            return null;
        }
        storages.put(base, storage);
        return storage;
    }

    private void httpDownload(String url, File des, TransferContract.TransferListener listener) {
        File temp = new File(des.getAbsoluteFile() + ".temp");
        FileUtils.deleteRecursively(temp);
        boolean done = false;
        try {
            done = fetch(url, temp, listener) && temp.renameTo(des);
        } catch (IOException | RuntimeException e) {
            LogUtils.warn("download error url: " + url, e);
        }
        if (done) {
            if (listener != null) {
                listener.onComplete();
            }
        } else {
            FileUtils.deleteRecursively(temp);
            notifyError(listener);
        }
    }

    /**
     * Copies the response body into file and reports whole percents when the length is known.
     * False for any status other than 2xx.
     */
    private boolean fetch(String url, File file, TransferContract.TransferListener listener) throws IOException {
        Request request = new Request.Builder().url(url).build();
        try (Response response = getHttpClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                LogUtils.warn("download " + url + " responseCode: " + response.code());
                return false;
            }
            long total = body.contentLength();
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[BUFFER_SIZE];
                long received = 0;
                int lastPercent = -1;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    received += len;
                    if (total > 0 && listener != null) {
                        int percent = (int) (100 * received / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            listener.onProgress(percent);
                        }
                    }
                }
            }
            return true;
        }
    }

    private synchronized OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }
        return httpClient;
    }

    private static void notifyError(TransferContract.TransferListener listener) {
        if (listener != null) {
            listener.onError();
        }
    }
}
