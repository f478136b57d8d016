/*
 * Downloads a URL to a file with OkHttp, resuming from a partial temp file in FileUtils' cache
 * root when one exists. download runs the transfer on the calling thread. downloadAsync hands the
 * same work to CommonApi's executor and returns the task as a DownloadControl, whose pause and
 * cancelDownload set flags read by the copy loop. Each DownloadTask reports through its
 * DownloadListener: onProgress with rising percentages, onSuccess after the temp file is copied to
 * the target, and onError on a failed response or an IOException.
 */
package com.lordavia.commonapi.util;

import com.lordavia.commonapi.CommonApi;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpDownloader {

    public interface DownloadControl {
        void pause();

        void cancelDownload();
    }

    /**
     * Holds the state of one transfer. progress starts at 0 and only grows, so reusing a task for
     * a second download reports no percentage until the first download's highest value is passed.
     */
    private static class DownloadTask implements DownloadControl {
        public static final int STATUS_IDLE = 0;
        public static final int STATUS_RUNNING = 1;
        public static final int STATUS_PAUSED = 2;
        public static final int STATUS_FINISHED = 3;
        private DownloadListener listener;
        /**
         * These flags are volatile so that values set from another thread by pause or
         * cancelDownload are seen by the copy loop on its next chunk.
         */
        private volatile boolean cancelled = false;
        private volatile boolean paused = false;
        private int progress;

        public DownloadTask(DownloadListener listener) {
            this.listener = listener;
        }

        private void download(String downloadUrl, File targetFile) {
            InputStream is = null;
            RandomAccessFile saveFile = null;
            File tempFile = null;
            try {
                long downloadedLength = 0; // 记录已下载的文件长度
                String downloadFile = downloadUrl.substring(downloadUrl.lastIndexOf('/'));
                tempFile = new File(FileUtils.getCacheRootDir(), downloadFile + ".temp");
                // A leftover temp file's length becomes the resume offset. Without one, the
                // request asks for bytes from 0.
                if (tempFile.exists()) {
                    downloadedLength = tempFile.length();
                }
                OkHttpClient client = new OkHttpClient();
                // HTTP header names are case-insensitive, so "RANGE" acts as Range, and "bytes=N-"
                // asks for everything from offset N to the end.
                Request request = new Request.Builder()
                        // 断点下载，指定从哪个字节开始下载
                        .addHeader("RANGE", "bytes=" + downloadedLength + "-")
                        .url(downloadUrl)
                        .build();
                // execute() blocks until the response headers arrive. An I/O failure here goes to
                // the IOException handler, which reports onError.
                Response response = client.newCall(request).execute();

                is = response.body().byteStream();
                if (!response.isSuccessful()) {
                    // 416: the temp file already holds the whole file; it is removed so the next
                    // call starts from byte 0.
                    if (response.code() == 416) {
                        tempFile.delete();
                    }
                    listener.onError();
                    return;
                }
                if (response.code() != 206) {
                    // The range was ignored and the whole file is sent: it is written from the start.
                    downloadedLength = 0;
                }
                // With a 206 response this is the remaining length, not the whole file.
                // contentLength() is -1 when the length is unknown, and then no progress is
                // reported.
                long contentLength = response.body().contentLength();
                saveFile = new RandomAccessFile(tempFile, "rw");
                // setLength truncates the temp file to the offset. When the server sent the whole
                // file and the offset was reset to 0, the old bytes are cleared instead of being
                // partly overwritten.
                saveFile.setLength(downloadedLength);
                saveFile.seek(downloadedLength); // 跳过已下载的字节
                byte[] b = new byte[1024];
                int total = 0;
                int len;
                while ((len = is.read(b)) != -1) {
                    if(cancelled) {
                        listener.onCancelled();
                    } else if(paused) {
                        listener.onPaused();
                    } else {
                        total += len;
                        saveFile.write(b, 0, len);
                        // 计算已下载的百分比
                        if (contentLength > 0) {
                            // The resumed offset is added to both sides so the percentage covers
                            // the whole file. For example, 400 bytes on disk, 600 remaining and
                            // 300 read gives (300 + 400) * 100 / (600 + 400) = 70.
                            int progress = (int) ((total + downloadedLength) * 100 / (contentLength + downloadedLength));
                            publishProgress(progress);
                        }
                    }
                }

                // Copied, then the temp file is removed so a later call starts afresh.
                FileUtils.copyFile(tempFile.getAbsolutePath(),targetFile.getAbsolutePath());
                tempFile.delete();
                listener.onSuccess();
            } catch (IOException e) {
                e.printStackTrace();
                listener.onError();
            } finally {
                // Each close has its own try, so a failure closing the stream still lets the file
                // close and the cancel cleanup run.
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (Exception e) {
                    LogUtils.warn("HttpUtils  download error->is.close().",e);
                }
                try {
                    if (saveFile != null) {
                        saveFile.close();
                    }
                } catch (Exception e) {
                    LogUtils.warn("HttpUtils  download ->saveFile.close().",e);
                }
                try {
                    // Here the temp file is removed only after a cancel. After an error it remains, so
                    // the next call can resume from its length.
                    if (cancelled && tempFile != null) {
                        FileUtils.deleteRecursively(tempFile);
                    }
                } catch (Exception e) {
                    LogUtils.warn("HttpUtils  download --> tempFile.delete.",e);
                }
            }

        }

        @Override
        public void pause() {
            paused = true;
        }

        @Override
        public void cancelDownload() {
            cancelled = true;
        }

        /**
         * Reports a percentage only when it is above the last one reported, so repeated values
         * from small reads are dropped and 0 is never sent.
         */
        protected void publishProgress(int progress) {
            if (progress > this.progress) {
                listener.onProgress(progress);
                this.progress = progress;
            }
        }
    }
    /**
     * Blocks the calling thread for the whole transfer and delivers every callback on that thread.
     * No DownloadControl is returned.
     */
    public void download(final String downloadUrl, final File targetFile, final DownloadListener listener) {
        new DownloadTask(listener).download(downloadUrl, targetFile);
    }

    /**
     * Runs on CommonApi's executor. Listener callbacks arrive on the executor's thread, not the
     * caller's. The returned control pauses or cancels the download.
     */
    public DownloadControl downloadAsync(final String downloadUrl, final File targetFile, final DownloadListener listener) {
        final DownloadTask task = new DownloadTask(listener);
        CommonApi.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                task.download(downloadUrl,targetFile);
            }
        });
        // Returned at once, before the transfer starts. Calling pause or cancelDownload early only
        // sets a flag that the loop checks later.
        return task;
    }

    public interface DownloadListener {
        /**
         * 通知当前的下载进度
         *
         * @param progress 下载进度
         */
        void onProgress(int progress);

        /**
         * 通知下载成功事件
         */
        void onSuccess();

        /**
         * 通知下载失败事件
         */
        void onError();

        /**
         * 通知下载取消事件
         */
        void onCancelled();

        /**
         * 通知下载暂停事件
         */
        void onPaused();
    }
}
