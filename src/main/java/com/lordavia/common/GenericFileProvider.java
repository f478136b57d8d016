package com.lordavia.common;

import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * The app's own FileProvider (declared in the manifest with dj_file_paths), which hands files
 * to camera and share targets as content URIs.
 */
public class GenericFileProvider extends FileProvider {
    private static String authority;

    /** The authority of the last URI handed out. */
    public static void setAuthority(String value) {
        authority = value;
    }

    public static Uri getUriForFile(File file, String authority) {
        return FileProvider.getUriForFile(MyApp.getAppContext(), authority, file);
    }
}
