/*
 * Runs on the main thread once SaveVideoTask ends. It dismisses the progress dialog and treats a
 * non-null outputPath as success. On success it shows the saved path and, if the task came from a
 * share button, calls shareVideo again, which now finds the file and shares it.
 */
package com.lordavia.audiofitplus.acts;

import android.view.View;
import android.widget.Toast;

import com.lordavia.audiofitplus.R;

class SaveResultRunnable implements Runnable {
    final SaveVideoTask task;

    SaveResultRunnable(SaveVideoTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.dismissProgressDialog();
        if (task.activity.outputPath != null) {
            Toast.makeText(task.activity, R.string.save_succeed, Toast.LENGTH_SHORT).show();
            task.activity.fileNameView.setVisibility(View.VISIBLE);
            task.activity.statusText = task.activity.getString(R.string.save_to) + "\n" + task.activity.outputPath;
            task.activity.fileNameView.setText(task.activity.statusText);
            if (task.shareAfter && task.target != null) {
                task.activity.shareVideo(task.target);
            }
        } else {
            Toast.makeText(task.activity, R.string.save_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
