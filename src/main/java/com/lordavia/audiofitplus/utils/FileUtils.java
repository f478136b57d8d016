package com.lordavia.audiofitplus.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.lordavia.audiofitplus.R;
import com.lordavia.common.Logger;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * App-side file helpers: saving exports to the media store, the sample pack directory, and the
 * unzip and listing steps used when a sample pack is loaded. General work is handed on to
 * {@link com.lordavia.commonapi.util.FileUtils}.
 */
public class FileUtils {

    /**
     * Copies the file at path into the media store, type 0 as audio (Music/AudioFitPlus) and type 1
     * as video (Movies/AudioFitPlus), with the app name in the ARTIST column, which is what the
     * app's own lists search for. Returns the new content Uri, or null when path is null, the type
     * is unknown or the copy fails.
     */
    @Nullable
    public static Uri saveToMediaStore(@Nullable String path, int type, Context context) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        String appName = context.getString(R.string.app_name_common);
        try {
            if (type == 0) {
                return com.lordavia.commonapi.util.FileUtils.insertAudioFromFile(file, context, appName, appName);
            } else if (type == 1) {
                return com.lordavia.commonapi.util.FileUtils.insertVideoFromFile(file, context, appName, appName);
            }
        } catch (Exception e) {
            Logger.errorThrowable("saveToMediaStore failed: " + path, e);
        }
        return null;
    }

    /**
     * True when the media store already holds an audio file with this display name, e.g.
     * "mix.wav". A failed query counts as no match.
     */
    public static boolean hasMediaNamed(Context context, String displayName) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.Media._ID},
                    MediaStore.Audio.Media.DISPLAY_NAME + " = ?", new String[]{displayName}, null);
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            Logger.warnThrowable("hasMediaNamed query failed", e);
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Copies the content at uri into outFile, overwriting it. Errors are logged, not thrown.
     */
    public static void copyUriToFile(Context context, Uri uri, File outFile) {
        // The common helper reads through the application's content resolver.
        com.lordavia.commonapi.util.FileUtils.copyUriToFile(uri, outFile);
    }

    /**
     * The app's own music directory, where sample packs are downloaded and unzipped. It lives in
     * app storage (external files Music, else files/Music), so it needs no permission and the
     * sample paths saved in the database stay valid.
     */
    public static String getMusicDirPath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_MUSIC);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Deletes one file. False when it does not exist or cannot be deleted.
     */
    public static boolean deleteSingleFile(String path) {
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /**
     * Paths of the files directly in dirPath whose names end with suffix (case ignored), sorted by
     * name so the order is the same on every device. Empty when the directory cannot be listed.
     */
    public static ArrayList<String> listFilesWithSuffix(String dirPath, String suffix) {
        ArrayList<String> paths = new ArrayList<>();
        File[] files = new File(dirPath).listFiles();
        if (files == null) {
            return paths;
        }
        Arrays.sort(files);
        String lowerSuffix = suffix.toLowerCase(Locale.US);
        for (File file : files) {
            if (file.isFile() && file.getName().toLowerCase(Locale.US).endsWith(lowerSuffix)) {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }

    /**
     * The sample pack's info file in dirPath: the first file (by name) whose name contains "info",
     * else the first .json file. Null when there is neither.
     */
    @Nullable
    public static String findInfoFile(String dirPath) {
        File[] files = new File(dirPath).listFiles();
        if (files == null) {
            return null;
        }
        Arrays.sort(files);
        String json = null;
        for (File file : files) {
            if (!file.isFile()) {
                continue;
            }
            String name = file.getName().toLowerCase(Locale.US);
            if (name.contains("info")) {
                return file.getAbsolutePath();
            }
            if (json == null && name.endsWith(".json")) {
                json = file.getAbsolutePath();
            }
        }
        return json;
    }

    /**
     * The whole file read as UTF-8. Null when path is null or the file cannot be read.
     */
    @Nullable
    public static String readFileToString(@Nullable String path) {
        if (path == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(path));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return new String(out.toByteArray(), "UTF-8");
        } catch (IOException e) {
            Logger.warnThrowable("readFileToString failed: " + path, e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Extracts zipPath into destDir, keeping the folders inside the zip. Names without the UTF-8
     * flag are read as GBK, as zips made on Chinese Windows store them (this charset constructor
     * needs API 24). Entries that would land outside destDir are refused.
     */
    @RequiresApi(api = 24)
    public static void unzip(String zipPath, String destDir) throws IOException {
        File dest = new File(destDir);
        String destCanonical = dest.getCanonicalPath() + File.separator;
        ZipFile zip = new ZipFile(new File(zipPath), Charset.forName("GBK"));
        try {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(dest, entry.getName());
                if (!out.getCanonicalPath().startsWith(destCanonical)) {
                    throw new IOException("zip entry outside target: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                InputStream in = zip.getInputStream(entry);
                OutputStream os = new FileOutputStream(out);
                try {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                } finally {
                    os.close();
                    in.close();
                }
            }
        } finally {
            zip.close();
        }
    }
}
