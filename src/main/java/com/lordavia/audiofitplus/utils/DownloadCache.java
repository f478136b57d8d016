/*
 * Downloads audio files over HTTP into the app's audio cache directory and reuses a file already
 * present there. fetchFile names the file by an MD5 of the URL and delegates to fetchToFile.
 * fetchToFile answers straight from cache on the calling thread, or runs downloadFile on the app
 * executor. downloadFile streams into a ".temp" file, renames it into place, and reports success
 * or failure to the DownloadListener on the main thread.
 */
package com.lordavia.audiofitplus.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lordavia.common.AppDirs;
import com.lordavia.common.Logger;
import com.lordavia.common.MyApp;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DownloadCache {
    private final static int MAX_CACHE_BYTES = 10 * 1024 * 1024;
    private static final String HTTP_SCHEME = "http";
    /**
     * Buffer size for both the network input stream and the file output stream, 8 KiB.
     */
    private static final int BUFFER_SIZE = 8 * 1024;

    /**
     * isFromCache is true when the file already existed. In that case onComplete runs on the
     * caller's thread, while download results arrive on the main thread.
     */
    public interface DownloadListener {
        void onError(String msg);

        void onComplete(String path, boolean isFromCache);
    }

    /**
     * Each byte is masked with 0xFF so negative bytes become 0..255, and one-digit values get a
     * leading zero. Example: -1 becomes "ff" and 10 becomes "0a", so a 16-byte MD5 gives 32
     * lowercase hex characters.
     */
    private static String toHex(byte[] data) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            String hex = Integer.toHexString(0xFF & data[i]);
            if (hex.length() == 1) {
                s.append('0');
            }
            s.append(hex);
        }
        return s.toString();
    }

    @Nullable
    public static String getCachedFile(String fileName) {
        File file = new File(AppDirs.getAudioCacheDir(), fileName);
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        return null;
    }

    public static void fetchFile(final String url, @NonNull final DownloadListener listener) {
        String cacheKey = getAudioCacheKey(url);
        fetchToFile(url, listener, cacheKey);
    }

    public static void fetchToFile(final String url, @NonNull final DownloadListener listener, final String fileName) {
        File file = new File(AppDirs.getAudioCacheDir(), fileName);
        // The cache name only appears after a finished download has been renamed, so an existing
        // file is returned without any network access.
        if (file.exists()) {
            listener.onComplete(file.getAbsolutePath(), true);
            return;
        }
        MyApp.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                downloadFile(url, fileName, listener);
            }
        });
    }

    // 先写入 .temp 文件，完成后再重命名为缓存文件
    private static void downloadFile(String urlString, String fileName, @NonNull final DownloadListener listener) {
        HttpURLConnection urlConnection = null;
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        FileOutputStream tempFileOutputStream = null;
        try {
            final File tempFile = new File(AppDirs.getAudioCacheDir(), fileName + ".temp");
            // FileOutputStream truncates a ".temp" file left over from an earlier failed attempt.
            tempFileOutputStream = new FileOutputStream(tempFile);
            out = new BufferedOutputStream(tempFileOutputStream, BUFFER_SIZE);
            final URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();
            in = new BufferedInputStream(urlConnection.getInputStream(), BUFFER_SIZE);
            int b;
            // Copies one byte at a time; the buffered streams keep these single-byte calls from
            // hitting the socket or disk each time.
            while ((b = in.read()) != -1) {
                out.write(b);
            }
            // Closing flushes the buffer before the rename, so the cache file holds every byte
            // read.
            out.close();
            final File cachedFile = new File(AppDirs.getAudioCacheDir(), fileName);
            // The rename happens only after the whole body is written. An IOException skips it, so
            // the cache name never points at a partial download.
            tempFile.renameTo(cachedFile);
            MyApp.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(cachedFile.getAbsolutePath(), false);
                }
            });

        } catch (final IOException e) {
            // Any IOException ends here: a failed connection, an HTTP error status raised by
            // getInputStream, or a write failure. The listener gets fixed text followed by the
            // exception message.
            Logger.error("Error in downloadBitmap - " + e);
            MyApp.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onError("下载失败:" + e.getMessage());
                }
            });
        } finally {
            // Runs on success and failure alike; errors while closing are ignored.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (out != null) {
                try {
                    out.close();
                } catch (final IOException e) {
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (final IOException e) {
                }
            }
            if (tempFileOutputStream != null) {
                try {
                    tempFileOutputStream.close();
                } catch (final IOException e) {
                }
            }
        }
    }

    private static String getAudioCacheKey(String url) {
        // For URLs of this one host that carry a query string, the query is dropped before
        // hashing. The same file requested with different parameters then shares a cache entry:
        // "a.mp3?t=1" and "a.mp3?t=2" get one key. Other URLs are hashed whole.
        if (url.contains("?") && url.contains("hifiveai.com")) {
            String cleanUrl = url.substring(0, url.indexOf('?'));
            Logger.debugWithTag("getDiskCacheKey", cleanUrl);
            return md5(cleanUrl);
        } else {
            return md5(url);
        }
    }

    /**
     * Hashes the string's bytes in the platform default charset. If MD5 is unavailable, it falls
     * back to String.hashCode as decimal text, which is shorter and can be negative.
     */
    public static String md5(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            return toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(s.hashCode());
        }
    }

}
