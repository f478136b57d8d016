/*
 * Saves the file at path into the media store, then posts SaveResultTask to the main thread with
 * the resulting URI, which is null when saving fails, so the dialog and toasts are handled there.
 */
package com.lordavia.audiofitplus.acts;

import android.net.Uri;

import com.lordavia.audiofitplus.utils.FileUtils;
import com.lordavia.common.MyApp;

class UriResolveTask implements Runnable {
    final MainActivity mainActivity;
    final boolean saveOnly;
    final String path;

    UriResolveTask(MainActivity activity, String path, boolean saveOnly) {
        this.mainActivity = activity;
        this.path = path;
        this.saveOnly = saveOnly;
    }

    @Override
    public void run() {
        Uri uri = FileUtils.saveToMediaStore(path, 0, mainActivity);
        MyApp.postToMainThread(new SaveResultTask(this, uri));
    }
}
