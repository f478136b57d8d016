package transfer;

import android.net.Uri;

import com.lordavia.commonapi.cloudstorage.CloudStorageException;
import com.lordavia.commonapi.cloudstorage.entiy.CloudFolderInfo;

import java.io.File;

/**
 * 云存储传输接口. Implemented by the storage services under BaseCloudStorage (Baidu BOS, Huawei OBS,
 * Huawei CDN); TransferManager picks one by the url's scheme ("baidu://bucket/key",
 * "huawei://bucket/key", "https…").
 * <p>
 * Listeners run on the thread that does the transfer: the caller's for the Sync methods and for
 * putFileFromUri, a pool thread for the Async ones. Several requests for the same url share one
 * transfer, and each of their listeners is told once.
 */
public interface TransferContract {

    /**
     * 上传 Uri 的内容. The content is copied to a temp file first; the caller's thread waits for the
     * upload.
     */
    void putFileFromUri(String url, Uri uri, TransferListener listener);

    void putFileSync(String url, File file, TransferListener listener);

    void putFileAsync(String url, File file, TransferListener listener);

    void downloadFileSync(String url, File des, TransferListener listener);

    void downloadFileAsync(String url, File des, TransferListener listener);

    void deleteFile(String url) throws Exception;

    CloudFolderInfo getFolderInfo(String url) throws Exception;

    /**
     * One remote call, run again by the services when their token has expired.
     */
    interface Task<E> {
        E run() throws CloudStorageException;
    }

    interface TransferListener {
        /**
         * @param percent 0..100
         */
        void onProgress(int percent);

        void onError();

        void onComplete();
    }
}
