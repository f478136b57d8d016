package com.lordavia.common;

import android.content.Context;
import android.os.Environment;

import com.lordavia.commonapi.util.FileUtils;

import java.io.File;

/**
 * The app's working directories. Temporary and cached files go under the cache root of
 * {@link FileUtils} (cache/lordavia), so the system may clear them; exported videos go to app
 * storage. Each call creates the directory when it is missing.
 */
public class AppDirs {

    /**
     * Where exported MVs are written before they are copied to the media store: external files
     * Movies, else files/Movies.
     */
    public static File getMoviesVideosDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_MOVIES);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Scratch files (camera photo, crop result, image with logo). Ends with a separator, because
     * some callers append a file name to it directly.
     */
    public static String getTempDir() {
        return FileUtils.getCacheSubDir("temp").getAbsolutePath() + File.separator;
    }

    /**
     * Downloaded online audio, kept by DownloadCache under a key made from the URL.
     */
    public static File getAudioCacheDir() {
        return FileUtils.getCacheSubDir("audio");
    }

    /**
     * Copies of picked audio and their wav conversions made by AudioConverter.
     */
    public static File getAudioTransformDir() {
        return FileUtils.getCacheSubDir("transform");
    }

    /**
     * Raw pcm dumps written by PcmRecord.
     */
    public static File getRecordTempDir() {
        return FileUtils.getCacheSubDir("record");
    }
}
