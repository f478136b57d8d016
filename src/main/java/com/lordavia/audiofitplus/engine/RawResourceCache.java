/*
 * Sets up an app-private cache folder for engine audio when constructed and acts as the
 * AnalyzerEngine listener that Engine installs.
 */
package com.lordavia.audiofitplus.engine;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Cache directory {@code cacheDir/raw_engine} for raw engine audio resources.
 * Stale {@code .tmp} files are removed when the cache is created.
 */
final class RawResourceCache implements AnalyzerListener {
    private static final String TAG = "RawResourceCache";
    private static final String SUBDIR = "raw_engine";

    /**
     * Holds the application context, so an Activity passed to the constructor is not retained.
     */
    private final Context appContext;
    private final File cacheDir;
    private final Map pendingRequests = new HashMap<>();
    private final Map activeRequests = new HashMap<>();

    RawResourceCache(Context context) {
        this.appContext = context.getApplicationContext();
        this.cacheDir = new File(appContext.getCacheDir(), SUBDIR);
        // A failed mkdirs is only logged; construction goes on, and the cleanup below finds
        // nothing to list.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            Log.w(TAG, "cacheDir.mkdirs() returned false (already exists or no permission): " + cacheDir);
        }
        cleanStaleTempFiles();
    }

    private void cleanStaleTempFiles() {
        // listFiles returns null when the folder is missing or cannot be read, and the cleanup
        // then ends quietly.
        File[] stale = cacheDir.listFiles(RawResourceCache::isTempFile);
        if (stale == null) return;
        for (File f : stale) {
            if (!f.delete()) {
                Log.w(TAG, "cleanup failed to delete stale tmp: " + f);
            }
        }
        if (stale.length > 0) {
            Log.i(TAG, "cleaned up " + stale.length + " stale .tmp files");
        }
    }

    /**
     * Matches by name suffix alone, so a folder whose name ends in ".tmp" is selected too.
     */
    private static boolean isTempFile(File dir, String name) {
        return name.endsWith(".tmp");
    }

}
