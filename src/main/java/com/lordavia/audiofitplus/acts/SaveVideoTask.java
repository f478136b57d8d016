/*
 * Runs on a worker thread to export the chosen picture plus the activity's audio as an MP4. It
 * first makes sure outputPath names a file in the movies folder, then picks the picture and the
 * logo choice, runs the exporter with the activity's progress dialog, registers the file with the
 * media store, and posts SaveResultRunnable to the main thread. If the export throws, outputPath
 * is set back to null, and that is how the result runnable knows it failed.
 */
package com.lordavia.audiofitplus.acts;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.utils.FileUtils;
import com.lordavia.common.AppDirs;
import com.lordavia.common.Logger;
import com.lordavia.common.MyApp;
import com.lordavia.common.ShareUtils;
import export.ImageVideoExporter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class SaveVideoTask implements Runnable {
    final AudioToMVActivity activity;
    final boolean shareAfter;
    final ShareUtils.ShareTarget target;

    SaveVideoTask(AudioToMVActivity activity, boolean shareAfter, ShareUtils.ShareTarget target) {
        this.activity = activity;
        this.shareAfter = shareAfter;
        this.target = target;
    }

    @Override
    public void run() {
        if (activity.outputPath == null) {
            // The file name follows the yyyy-MM-dd-HH-mm-ss pattern plus ".mp4"; Locale.US keeps
            // the digits ASCII on every device locale.
            SimpleDateFormat randomFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US);
            String fileNameDate = randomFormat.format(new Date());
            String destFileName = fileNameDate + ".mp4";
            activity.outputPath = new File(AppDirs.getMoviesVideosDir(activity), destFileName).getAbsolutePath();
        }
        Bitmap bitmap;
        String tmpPath = null;
        if (activity.cropPath != null) {
            // The checkbox is read at export time. When checked, the crop file is used as it is;
            // otherwise a copy with the logo is written to the temp dir.
            if(activity.removeLogoCheckBox.isChecked()){
                tmpPath = activity.cropPath;
            } else {
                tmpPath = AudioToMVActivity.saveFileWithLogo(activity, activity.cropPath);
            }
            bitmap = BitmapFactory.decodeFile(tmpPath);
        } else {
            // Matching densities stop the background drawable from being rescaled, just as in
            // saveResourceWithLogo.
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDensity = 480;
            options.inTargetDensity = 480;
            if (activity.removeLogoCheckBox.isChecked()) {
                bitmap = BitmapFactory.decodeResource(MyApp.getAppContext().getResources(), R.drawable.splash_bg, options);
            } else {
                tmpPath = AudioToMVActivity.saveResourceWithLogo(activity, R.drawable.splash_bg);
                bitmap = BitmapFactory.decodeFile(tmpPath);
            }

        }
        ImageVideoExporter audioToVideo = new ImageVideoExporter(activity.audioUri, bitmap, activity.outputPath);
        try {
            audioToVideo.startExport(activity.progressDialog);
        } catch (Exception e) {
            // Clearing the path marks the export as failed for SaveResultRunnable and forces the
            // next save or share to try again.
            activity.outputPath = null;
            Logger.errorThrowable(" audioToVideo.execute error", e);

        }
        // Only the temp copies with the logo, or the crop file, end up here, and they are deleted
        // only when the process exits.
        if (tmpPath != null) {
            new File(tmpPath).deleteOnExit();
        }
        FileUtils.saveToMediaStore(activity.outputPath, 1, activity);
        MyApp.postToMainThread(new SaveResultRunnable(this));

    }
}
