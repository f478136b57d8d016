/*
 * A Runnable that downloads one pack on whatever thread runs it. It carries the dialog, target
 * file and list name that SampleDownloadListener needs to continue after success.
 */
package com.lordavia.audiofitplus.widget;

import com.lordavia.commonapi.util.HttpDownloader;

import java.io.File;

class SampleDownloadTask implements Runnable {

    final SampleChooseDialog dialog;
    final HttpDownloader downloader; final String url;
    final File file; final String listName;

    SampleDownloadTask(SampleChooseDialog dialog, HttpDownloader downloader, String url, File file, String listName) {
        this.dialog     = dialog;
        this.downloader = downloader;
        this.url        = url;
        this.file       = file;
        this.listName   = listName;
    }

    @Override
    public void run() {
        downloader.download(url, file, new SampleDownloadListener(this));
    }
}
