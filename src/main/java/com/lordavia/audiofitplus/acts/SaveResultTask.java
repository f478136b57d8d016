/*
 * Runs after UriResolveTask and reports the save on the main thread. It always dismisses the cut
 * dialog first. A null URI gives a failure toast. Otherwise save-only mode gives a success toast,
 * and share mode opens the share dialog with the URI and path.
 */
package com.lordavia.audiofitplus.acts;

import android.net.Uri;
import android.widget.Toast;

import com.lordavia.audiofitplus.R;

class SaveResultTask implements Runnable {
    final UriResolveTask uriResolveTask;
    final Uri uri;

    SaveResultTask(UriResolveTask task, Uri uri) {
        this.uriResolveTask = task;
        this.uri = uri;
    }

    @Override
    public void run() {
        uriResolveTask.mainActivity.cutDialog.dismiss();
        if (uri != null) {
            if (uriResolveTask.saveOnly) {
                Toast.makeText(uriResolveTask.mainActivity, R.string.save_succeed, Toast.LENGTH_SHORT).show();
            } else {
                uriResolveTask.mainActivity.showShareDialog(uri, uriResolveTask.path);
            }
        } else {
            Toast.makeText(uriResolveTask.mainActivity, R.string.save_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
