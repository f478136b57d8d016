/*
 * Receives the download events of one SampleDownloadTask. On success it hands the zip to the
 * dialog's loadSampleList, with the music directory as the unzip root. On error it hides the
 * progress dialog, and progress, pause and cancel are only logged.
 */
package com.lordavia.audiofitplus.widget;

import com.lordavia.audiofitplus.utils.FileUtils;
import com.lordavia.common.Logger;
import com.lordavia.commonapi.util.HttpDownloader;

class SampleDownloadListener implements HttpDownloader.DownloadListener {
    final SampleDownloadTask task;

    SampleDownloadListener(SampleDownloadTask t) {
        this.task = t;
    }

    @Override
    public void onProgress(int progress) {
        Logger.debug("jdoe downloadSample progress:" + progress);
    }

    @Override
    public void onSuccess() {
        Logger.debug("jdoe downloadSample success");
        // The unzip folder becomes musicDir/listName, next to the zip that was saved as
        // musicDir/listName.zip.
        task.dialog.loadSampleList(task.file.getAbsolutePath(), FileUtils.getMusicDirPath(task.dialog.context), task.listName);
    }

    @Override
    public void onError() {
        // 下载失败：隐藏进度弹窗
        task.dialog.hideProgressDialog();
        Logger.debug("jdoe downloadSample onFailed");
    }

    @Override
    public void onPaused() {
        Logger.debug("jdoe downloadSample onPaused");
    }

    @Override
    public void onCancelled() {
        Logger.debug("jdoe downloadSample onCanceled");
    }
}
