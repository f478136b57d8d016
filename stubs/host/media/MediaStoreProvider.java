// Stand-in for the host's media store (the platform's MediaProvider behind the `media` authority),
// for Robolectric; HostApp registers it for every test and the start command.
//
// Audio and video tables (content://media/{external|external_primary|internal}/{audio|video}/
// media[/id]; external_primary is external here) keep the MediaStore columns the app reads, in an
// in-memory SQLite database, so the app's own selections, LIKE patterns and sort orders run as
// written. As on a device: a row whose file is gone is not listed; a row inserted with only
// RELATIVE_PATH gets its file under the external storage; a pending row (is_pending = 1) is left
// out of lists until it is published; deleting a row deletes its file; openFile opens the row's
// file.
//
// Files: the start command's -Dmusic=DIR serves the audio files of DIR. A test puts a file in the
// store with MediaStoreProvider.addFile(file) (title, artist, album and duration read from the
// file), which returns its content uri.
package host.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {
    private static final String COLUMNS = "_id INTEGER PRIMARY KEY AUTOINCREMENT, volume_name TEXT,"
            + " _display_name TEXT, _data TEXT, relative_path TEXT, date_added INTEGER, title TEXT,"
            + " artist TEXT, album TEXT, duration INTEGER, _size INTEGER, mime_type TEXT,"
            + " is_ringtone INTEGER DEFAULT 0, is_alarm INTEGER DEFAULT 0, is_notification INTEGER DEFAULT 0,"
            + " is_music INTEGER DEFAULT 0, is_pending INTEGER DEFAULT 0, latitude REAL, longitude REAL";
    private static MediaStoreProvider current;
    private SQLiteDatabase db;

    /** Registers a new, empty store for the `media` authority, holding the files of -Dmusic=DIR. */
    static void install(Context context) {
        current = new MediaStoreProvider();
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        current.attachInfo(context, info);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, current);
        String music = System.getProperty("music");
        File[] files = music == null ? null : new File(music).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                MediaFiles.Info media = MediaFiles.probe(file);
                if (media != null && !media.video) {
                    add(file, media);
                }
            }
        }
    }

    /**
     * Puts an audio or video file in the store, as the media scanner does, with its title, artist,
     * album and duration read from the file; returns its uri, or null for a file that is no media.
     */
    public static Uri addFile(File file) {
        return add(file, MediaFiles.probe(file));
    }

    private static Uri add(File file, MediaFiles.Info info) {
        if (info == null) {
            return null;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, file.getParentFile().getName() + File.separator);
        values.put(MediaStore.MediaColumns.DATE_ADDED, file.lastModified() / 1000);
        values.put(MediaStore.MediaColumns.TITLE, info.title != null ? info.title : dot > 0 ? name.substring(0, dot) : name);
        values.put(MediaStore.MediaColumns.ARTIST, info.artist != null ? info.artist : MediaStore.UNKNOWN_STRING);
        values.put(MediaStore.MediaColumns.ALBUM, info.album != null ? info.album : file.getParentFile().getName());
        values.put(MediaStore.MediaColumns.DURATION, info.durationMs);
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.MediaColumns.MIME_TYPE, info.mimeType);
        if (!info.video) {
            values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, 1);
        }
        return current.insert(info.video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (" + COLUMNS + ")");
        db.execSQL("CREATE TABLE video (" + COLUMNS + ")");
        return true;
    }

    /** {volume, table, id or null} of content://media/volume/table/media[/id]. */
    private static String[] target(Uri uri) {
        List<String> path = uri.getPathSegments();
        if (path.size() < 3 || !"media".equals(path.get(2)) || !("audio".equals(path.get(1)) || "video".equals(path.get(1)))) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // The host has one external volume: external_primary is the one that external names.
        String volume = MediaStore.VOLUME_EXTERNAL_PRIMARY.equals(path.get(0)) ? MediaStore.VOLUME_EXTERNAL : path.get(0);
        return new String[]{volume, path.get(1), path.size() > 3 ? path.get(3) : null};
    }

    /** The row filter of the uri (volume and id) and the caller's selection; args in that order. */
    private static String where(String[] t, String selection, String[] selectionArgs, List<String> args) {
        String where = "volume_name = ?";
        args.add(t[0]);
        if (t[2] != null) {
            where += " AND _id = ?";
            args.add(t[2]);
        }
        if (selection != null && !selection.isEmpty()) {
            where += " AND (" + selection + ")";
            if (selectionArgs != null) args.addAll(Arrays.asList(selectionArgs));
        }
        return where;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] t = target(uri);
        // A file deleted behind the store's back drops out of it.
        try (Cursor rows = db.query(t[1], new String[]{"_id", "_data"}, "_data IS NOT NULL", null, null, null, null)) {
            while (rows.moveToNext()) {
                if (!new File(rows.getString(1)).exists()) {
                    db.delete(t[1], "_id = ?", new String[]{rows.getString(0)});
                }
            }
        }
        List<String> args = new ArrayList<>();
        String where = where(t, selection, selectionArgs, args);
        if (t[2] == null) {
            where += " AND is_pending = 0";
        }
        return db.query(t[1], projection, where, args.toArray(new String[0]), null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        String[] t = target(uri);
        return t[2] == null ? "vnd.android.cursor.dir/" + t[1] : "vnd.android.cursor.item/" + t[1];
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String[] t = target(uri);
        ContentValues row = new ContentValues(values);
        row.put("volume_name", t[0]);
        if (!row.containsKey(MediaStore.MediaColumns.DATE_ADDED)) {
            row.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        }
        if (row.getAsString(MediaStore.MediaColumns.DATA) == null) {
            String relative = row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
            File dir = new File(Environment.getExternalStorageDirectory(), relative == null ? "" : relative);
            row.put(MediaStore.MediaColumns.DATA, new File(dir, row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)).getAbsolutePath());
        }
        long id = db.insert(t[1], null, row);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String[] t = target(uri);
        List<String> args = new ArrayList<>();
        return db.update(t[1], values, where(t, selection, selectionArgs, args), args.toArray(new String[0]));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String[] t = target(uri);
        List<String> args = new ArrayList<>();
        String where = where(t, selection, selectionArgs, args);
        String[] whereArgs = args.toArray(new String[0]);
        try (Cursor rows = db.query(t[1], new String[]{"_data"}, where, whereArgs, null, null, null)) {
            while (rows.moveToNext()) {
                if (rows.getString(0) != null) new File(rows.getString(0)).delete();
            }
        }
        return db.delete(t[1], where, whereArgs);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String[] t = target(uri);
        List<String> args = new ArrayList<>();
        String where = where(t, null, null, args);
        try (Cursor row = db.query(t[1], new String[]{"_data"}, where, args.toArray(new String[0]), null, null, null)) {
            if (t[2] == null || !row.moveToFirst()) {
                throw new FileNotFoundException("No item at " + uri);
            }
            File file = new File(row.getString(0));
            file.getParentFile().mkdirs();
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }
    }
}
