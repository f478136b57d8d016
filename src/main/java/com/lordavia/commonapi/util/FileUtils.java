/*
 * Static helpers that locate app-private directories, query and insert audio, video and image rows
 * in MediaStore, turn content Uris into file paths, copy bytes between files and Uris, and persist
 * objects through Java serialization or Gson plus PrefsHelper. Directory helpers create missing
 * folders on each call and fall back from external to internal storage when external storage is
 * not mounted. The insert methods share one order: build ContentValues, insert the row, stream the
 * file through copyFileToUri, then clear IS_PENDING on Q and later. A failed copy deletes the
 * inserted row through deleteUri, so no half-written entry is left. The query, cache and files
 * helpers use the Context held by CommonApi, while the insert and save methods take a Context
 * argument.
 */
package com.lordavia.commonapi.util;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lordavia.commonapi.CommonApi;
import com.lordavia.commonapi.util.entity.Audio;
import com.lordavia.commonapi.util.entity.MediaResource;
import com.lordavia.commonapi.util.entity.Video;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileUtils {
    /*文件目录：*/
    @NonNull
    public static String DOCUMENTS_DIR = "documents";
    /**
     * These folder names are not final, so any code can reassign them; saveImageFile's
     * documentation points to DOCUMENTS_DIR and OTHER_DIR as values for its savaDoc argument.
     */
    @NonNull
    public static String OTHER_DIR = "other";
    @NonNull
    public static String CACHE_DIR = "cache";
    /**
     * Selector passed as locate to the query methods: 0 picks the INTERNAL_CONTENT_URI table and 1
     * the EXTERNAL one; any other value makes queryAudio and queryVideo return null.
     */
    public static final int MEDIA_INTERNAL = 0;//内部存储
    public static final int MEDIA_EXTERNAL = 1;  //外部存储

    /**
     * Keys are lowercase extensions without the dot. Lookups in getMimeType are case-sensitive, so
     * "PNG" or ".png" finds nothing.
     */
    @NonNull
    private static final HashMap<String, String> MIME_TYPES = new HashMap<String, String>();

    static {
        MIME_TYPES.put("avi", "video/x-msvideo");
        MIME_TYPES.put("bmp", "image/bmp");
        MIME_TYPES.put("gif", "image/gif");
        MIME_TYPES.put("jpg", "image/jpeg");
        MIME_TYPES.put("mov", "video/quicktime");
        MIME_TYPES.put("mp3", "audio/mpeg");
        MIME_TYPES.put("mp4", "video/mp4");
        MIME_TYPES.put("mpeg", "video/mpeg");
        MIME_TYPES.put("mpga", "audio/mpeg");
        MIME_TYPES.put("pbm", "image/x-portable-bitmap");
        MIME_TYPES.put("pcm", "audio/x-pcm");
        MIME_TYPES.put("pgm", "image/x-portable-graymap");
        MIME_TYPES.put("pict", "image/pict");
        MIME_TYPES.put("png", "image/png");
        MIME_TYPES.put("pnm", "image/x-portable-anymap");
        MIME_TYPES.put("pntg", "image/x-macpaint");
        MIME_TYPES.put("ppm", "image/x-portable-pixmap");
        MIME_TYPES.put("qt", "video/quicktime");
        MIME_TYPES.put("ra", "audio/x-pn-realaudio");
        MIME_TYPES.put("ras", "image/x-cmu-raster");
        MIME_TYPES.put("snd", "audio/basic");
        MIME_TYPES.put("txt", "text/plain");
        MIME_TYPES.put("tiff", "image/tiff");
        MIME_TYPES.put("wav", "audio/x-wav");
        MIME_TYPES.put("wbmp", "image/vnd.wap.wbmp");
        MIME_TYPES.put("pdf", "application/pdf");
        MIME_TYPES.put("3gp", "video/3gpp");
        MIME_TYPES.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        MIME_TYPES.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        MIME_TYPES.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        MIME_TYPES.put("doc", "application/msword");
        MIME_TYPES.put("xls", "application/vnd.ms-excel");
        MIME_TYPES.put("ppt", "application/vnd.ms-powerpoint");
        MIME_TYPES.put("zip", "application/zip");

    }

    /**
     * The result is files/lordavia inside internal storage. The mkdirs result is ignored, so the
     * returned File may not exist if creation failed.
     */
    @NonNull
    public static File getFilesRoot() {
        File root = new File(CommonApi.getInstance().getContext().getFilesDir(), "lordavia");
        if (!root.exists() || !root.isDirectory()) {
            root.mkdirs();
        }
        return root;
    }

    /**
     * 获取文件目录下的子目录
     */
    @NonNull
    public static File getFilesSubDir(@NonNull String name) {
        // Builds on getFilesRoot and uses mkdirs, so a name such as "a/b" creates both levels.
        File subDir = new File(getFilesRoot(), name);
        if (!subDir.exists() || !subDir.isDirectory()) {
            subDir.mkdirs();
        }
        return subDir;
    }

    /**
     * Context.getDir returns an app-private directory for this name and creates it if needed.
     */
    @Deprecated
    private static File getDirCompat(@NonNull Context context, String name) {
        return context.getDir(name, Context.MODE_PRIVATE);
    }

    /**
     * Prefers the app's external files directory for name and falls back to getDirCompat when
     * storage is not mounted or the directory is missing.
     */
    @Deprecated
    @Nullable
    public static File getExternalFilesDirCompat(Context context, String name) {
        if (Environment.MEDIA_MOUNTED.equalsIgnoreCase(Environment.getExternalStorageState())) {
            File root = context.getExternalFilesDir(name);
            if (root != null && root.exists() && root.isDirectory()) {
                return root;
            }
        }
        return getDirCompat(context, name);
    }


    /**
     * The root may fall back to files/lordavia, in which case childDir is not used. mkdir creates
     * one level only.
     */
    @NonNull
    public static File getExternalFilesSubDir(@NonNull Context context, String childDir, @NonNull String subDir) {
        // Unlike getFilesSubDir, this uses mkdir, so a subDir of "a/b" stays uncreated unless "a"
        // already exists.
        File root = getExternalFilesRoot(context, childDir);
        File dir = new File(root, subDir);
        if (!dir.exists() || (!dir.isDirectory())) {
            dir.mkdir();
        }
        return dir;
    }

    /**
     * 获取本地音频
     *
     * @param locate     内部：{@link #MEDIA_INTERNAL}，外部：{@link #MEDIA_EXTERNAL}
     */
    @Nullable
    public static List<Audio> getAudioList(int locate, String relativeDir, String searchText) {
        // Passes null as exts, so queryAudio matches every DATA value instead of filtering by
        // extension.
        return queryAudio(locate, null, relativeDir, searchText);
    }

    /**
     * 查询获取本地音频
     *
     * @param locate     内部：{@link #MEDIA_INTERNAL}，外部：{@link #MEDIA_EXTERNAL}
     * @param exts       文件后缀 传null或者空，默认取全部文件
     * @param searchText 搜索关键字
     */
    @SuppressLint("Range")
    @Nullable
    public static List<Audio> queryAudio(int locate, @Nullable String[] exts, String relativeDir, @Nullable String searchText) {
        // The list is filled only from cursor rows. An empty list means no matches or a null
        // cursor, and null means an unknown locate.
        List<Audio> mediaList = new ArrayList<>();
        Uri mediaUri;
        switch (locate) {
            case MEDIA_INTERNAL:
                mediaUri = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
                break;
            case MEDIA_EXTERNAL:
                mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                break;
            default:
                return null;
        }
        //需要查询的列
        List<String> projectionList = new ArrayList<>();
        projectionList.add(MediaStore.Audio.Media._ID);
        projectionList.add(MediaStore.Audio.Media.DISPLAY_NAME);
        projectionList.add(MediaStore.Audio.Media.DATA);
        // RELATIVE_PATH exists only from Q on, so it is projected conditionally. The loop below
        // reads it under the same version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            projectionList.add(MediaStore.MediaColumns.RELATIVE_PATH);
        }
        projectionList.add(MediaStore.Audio.Media.DATE_ADDED);
        projectionList.add(MediaStore.Audio.AudioColumns.TITLE);
        projectionList.add(MediaStore.Audio.Media.ARTIST);
        projectionList.add(MediaStore.Audio.Media.ALBUM);
        projectionList.add(MediaStore.Audio.Media.DURATION);
        projectionList.add(MediaStore.Audio.Media.SIZE);
        projectionList.add(MediaStore.Audio.AudioColumns.IS_RINGTONE);
        projectionList.add(MediaStore.Audio.AudioColumns.IS_ALARM);
        projectionList.add(MediaStore.Audio.AudioColumns.IS_NOTIFICATION);
        projectionList.add(MediaStore.Audio.AudioColumns.IS_MUSIC);
        String[] projection = new String[projectionList.size()];
        projectionList.toArray(projection);

        //查询条件
        String selection = "(" + MediaStore.Audio.AudioColumns.DATA + " LIKE ?)";
        // Each "?" in selection needs one entry here, and the two grow together in the same order.
        // The array built from this list must line up with the placeholders left to right.
        List<String> args = new ArrayList<>();
        // With exts {"mp3","wav"}, args become "%.mp3", "%.wav", "%espeak-data/scratch%" and the
        // selection becomes ((DATA LIKE ? OR DATA LIKE ?)) AND DATA NOT LIKE ?, replacing the
        // default clause.
        if (exts != null && exts.length != 0) {
            String likeExt = "(";
            int lenExt = exts.length;
            for (int i = 0; i < lenExt; i++) {
                args.add("%." + exts[i]);
                if (likeExt.length() > 1)
                    likeExt += " OR ";
                likeExt += "(" + MediaStore.Audio.AudioColumns.DATA + " LIKE ?)";
            }
            likeExt += ")";
            selection = "(" + likeExt + ") AND (" + MediaStore.Audio.AudioColumns.DATA + " NOT LIKE ?)";
            args.add("%espeak-data/scratch%");
        } else {
            // Without extensions, the default clause DATA LIKE "%" is kept. It matches every row
            // whose DATA is non-null.
            args.add("%");
        }
        // searchText is wrapped as %text% and bound three times, once each for TITLE, ARTIST and
        // ALBUM, which are ORed together and ANDed onto the existing clause.
        if (searchText != null && searchText.length() > 0) {
            searchText = "%" + searchText + "%";
            selection = "(" + selection + " AND ((" + MediaStore.Audio.Media.TITLE + " LIKE ?)" +
                    " OR (" + MediaStore.Audio.Media.ARTIST + " LIKE ?)" +
                    " OR (" + MediaStore.Audio.Media.ALBUM + " LIKE ?)))";
            args.add(searchText);
            args.add(searchText);
            args.add(searchText);

        }
        // The directory filter is a substring match. On Q and later it also accepts a
        // RELATIVE_PATH match, adding a second bound copy of the same pattern. Before Q, the
        // parenthesis is closed right after the DATA test.
        if (!TextUtils.isEmpty(relativeDir)) {
            selection += " and (" + MediaStore.Audio.AudioColumns.DATA + " LIKE ? ";
            args.add("%" + relativeDir + "%");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                selection += "or " + MediaStore.MediaColumns.RELATIVE_PATH + " LIKE ? )";
                args.add("%" + relativeDir + "%");
            } else {
                selection += ")";
            }
        }
        String[] selectArgs = new String[args.size()];
        args.toArray(selectArgs);
        //sortOrder 用于设置排序顺序 例如  "DATA ASC" 或者 "DATA DESC"；
        String sortOrder = MediaStore.Audio.AudioColumns.DATE_ADDED + " desc";
        // Results are ordered newest first by DATE_ADDED. The cursor is closed in the finally
        // block even if a column read throws.
        Cursor cursor = CommonApi.getInstance().getContext().getContentResolver().query(mediaUri, projection, selection, selectArgs, sortOrder);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        String url;
                        url = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                        // On Q and later, DATA can be empty, so RELATIVE_PATH is used as the path
                        // instead. That value is a folder, not a full file path.
                        if (TextUtils.isEmpty(url) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            url = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.RELATIVE_PATH));
                        }
                        Audio audio = new Audio();
                        long id = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        audio.setPosition(id);
                        audio.setPath(url);
                        audio.setFileSize(cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)));
                        audio.setDuration(cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.DURATION)));
                        // MediaStore stores DATE_ADDED in seconds, so multiplying by 1000 gives
                        // milliseconds. For example, 1700000000 becomes 1700000000000.
                        audio.setDateAdded(cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED)) * 1000);
                        audio.setArtist(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)));
                        audio.setAlbum(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM)));
                        audio.setTitle(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE)));
                        // Each of these four flags is true when its integer column is non-zero.
                        // Each flag is filled from the column named on its own line, not from a
                        // column matching the setter's name.
                        audio.setFavorite(cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.IS_RINGTONE)) != 0);
                        audio.setHidden(cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.IS_NOTIFICATION)) != 0);
                        audio.setDeleted(cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.IS_MUSIC)) != 0);
                        audio.setInPlaylist(cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.IS_ALARM)) != 0);

                        // The item Uri is the table Uri with the row _id appended, for example
                        // .../audio/media/42. Rows are added only when a Uri was built.
                        Uri uri = null;
                        switch (locate) {
                            case MEDIA_INTERNAL:
                                uri = ContentUris.withAppendedId(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, id);
                                break;
                            case MEDIA_EXTERNAL:
                                uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
                                break;
                        }
                        if (uri != null) {
                            audio.setUri(uri);
                            mediaList.add(audio);
                        }
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
        return mediaList;
    }

    /**
     * 查询本地视频
     */
    @SuppressLint("Range")
    @Nullable
    public static List<Video> queryVideo(int locate, String relativeDir, @Nullable String searchText) {
        // Builds its selection the same way as queryAudio, but without the extension filter.
        List<Video> videos = new ArrayList<>();
        Uri videoUri;
        switch (locate) {
            case MEDIA_INTERNAL:
                videoUri = MediaStore.Video.Media.INTERNAL_CONTENT_URI;
                break;
            case MEDIA_EXTERNAL:
                videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                break;
            default:
                return null;
        }
        //需要查询的列
        List<String> projectionList = new ArrayList<>();
        projectionList.add(MediaStore.Video.Media._ID);
        projectionList.add(MediaStore.Video.Media.TITLE);
        projectionList.add(MediaStore.Video.Media.DISPLAY_NAME);
        projectionList.add(MediaStore.Video.Media.DATA);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            projectionList.add(MediaStore.MediaColumns.RELATIVE_PATH);
        }
        projectionList.add(MediaStore.Video.Media.ARTIST);
        projectionList.add(MediaStore.Video.Media.LATITUDE);
        projectionList.add(MediaStore.Video.Media.LONGITUDE);
        projectionList.add(MediaStore.Video.Media.DATA);
        projectionList.add(MediaStore.Video.Media.SIZE);
        projectionList.add(MediaStore.Video.Media.DURATION);
        projectionList.add(MediaStore.Video.Media.DATE_ADDED);
        String[] projection = new String[projectionList.size()];
        projectionList.toArray(projection);

        List<String> args = new ArrayList<>();
        //查询条件
        String selection = "(" + MediaStore.Audio.AudioColumns.DATA + " LIKE ?)";
        args.add("%");
        // Search text is bound three times, once for each LIKE placeholder in the OR group, in the
        // same order as the placeholders.
        if (searchText != null && searchText.length() > 0) {
            searchText = "%" + searchText + "%";
            selection = "(" + selection + " AND ((" + MediaStore.Audio.Media.TITLE + " LIKE ?)" +
                    " OR (" + MediaStore.Audio.Media.ARTIST + " LIKE ?)" +
                    " OR (" + MediaStore.Audio.Media.ALBUM + " LIKE ?)))";
            args.add(searchText);
            args.add(searchText);
            args.add(searchText);
        }
        if (!TextUtils.isEmpty(relativeDir)) {
            selection += " and ( " + MediaStore.Video.Media.DATA + " LIKE  ? ";
            args.add("%" + relativeDir + "%");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                selection += "or " + MediaStore.MediaColumns.RELATIVE_PATH + " LIKE ? )";
                args.add("%" + relativeDir + "%");
            } else {
                selection += ")";
            }
        }
        String[] selectArgs = new String[args.size()];
        args.toArray(selectArgs);
        String sortOrder = MediaStore.Video.Media.DATE_ADDED + " desc";

        Cursor cursor = CommonApi.getInstance().getContext().getContentResolver().query(videoUri, projection, selection, selectArgs, sortOrder);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                        // Rows with a zero or negative duration are skipped, so videos that
                        // MediaStore has not measured yet never reach the list.
                        if (duration > 0) {
                            Video video = new Video();
                            int id = cursor.getInt(cursor
                                    .getColumnIndex(MediaStore.Video.Media._ID));
                            video.setMediaStore_id(id);
                            video.setLatitude(cursor.getDouble(cursor
                                    .getColumnIndex(MediaStore.Video.Media.LATITUDE)));
                            video.setLongitude(cursor.getDouble(cursor
                                    .getColumnIndex(MediaStore.Video.Media.LONGITUDE)));
                            // DATE_ADDED is in seconds and is stored on the Video in milliseconds.
                            video.setCreateTime(cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED)) * 1000);
                            video.setFileSize(cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE)));
                            video.setPath(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA)));
                            video.setTitle(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME)));
                            video.setDuration(duration);
                            video.setArtist(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.ARTIST)));

                            Uri uri = null;
                            switch (locate) {
                                case MEDIA_INTERNAL:
                                    uri = ContentUris.withAppendedId(MediaStore.Video.Media.INTERNAL_CONTENT_URI, id);
                                    break;
                                case MEDIA_EXTERNAL:
                                    uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                                    break;
                            }
                            if (uri != null) {
                                video.setUri(uri);
                                videos.add(video);
                            }
                        }
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
        return videos;
    }

    /**
     * 保存一个音频文件到Audio库
     *
     * @param file          文件
     * @param duration      播放时长
     * @param savaDoc       写入ARTIST字段的值
     * @param videoMimeType 文件mimeType（比如：{@code "audio/mpeg"  }）
     * @param relativeDir   要保存的目录位置
     * @throws Exception
     */
    @Nullable
    public static Uri insertAudioFile(@Nullable File file, long duration, String videoMimeType, @NonNull Context context, String savaDoc, String relativeDir) throws Exception {
        // A missing file returns null before any row is created. Other failures surface as
        // exceptions.
        if (file == null || !file.exists()) {
            return null;
        }
        ContentValues values = new ContentValues();
        // On Q and later, the target is set through RELATIVE_PATH under the Music directory, and
        // MediaStore places the file. Earlier versions need an explicit DATA path, so the folders
        // are created here first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String path = Environment.DIRECTORY_MUSIC + File.separator + relativeDir;
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, path);
        } else {
            // Returns null when the public Music folder or its relativeDir child cannot be
            // created. Only one level of relativeDir is created by mkdir.
            File videoDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_MUSIC);
            if (!videoDir.exists() && !videoDir.mkdirs()) {
                return null;
            }
            File dir = new File(videoDir.getAbsoluteFile() + File.separator + relativeDir);
            if (!dir.exists() && !dir.mkdir()) {
                return null;
            }
            values.put(MediaStore.Audio.AudioColumns.DATA, dir.getAbsolutePath() + File.separator + file.getName());
        }

        values.put(MediaStore.Audio.AudioColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Audio.AudioColumns.TITLE, file.getName());
        values.put(MediaStore.Audio.AudioColumns.SIZE, file.length());
        // A null MIME type defaults to audio/mpeg.
        if (videoMimeType == null) {
            videoMimeType = "audio/mpeg";
        }
        values.put(MediaStore.Audio.AudioColumns.MIME_TYPE, videoMimeType);
        values.put(MediaStore.Audio.AudioColumns.ARTIST, savaDoc);
        values.put(MediaStore.Audio.AudioColumns.DURATION, duration);
        values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, false);
        values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.AudioColumns.IS_ALARM, false);
        values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, true);
        //Android 10添加了该字段：IS_PENDING
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // IS_PENDING 1 hides the new row from other apps until the copy below finishes and the
            // flag is cleared.
            values.put(MediaStore.Video.Media.IS_PENDING, 1);
        }
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = context.getContentResolver();
        Uri outUri = contentResolver.insert(uri, values);
        // If insert returned null, or the copy fails, copyFileToUri throws IOException after
        // deleting the row. The method then exits before IS_PENDING is cleared.
        copyFileToUri(context, outUri, file, contentResolver);
        values.clear();
        //Android 10添加了该字段：IS_PENDING  0是所有程序都可以使用， 1是只有创建时指定的程序才能使用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Clearing IS_PENDING publishes the row. The values were cleared first, so only this
            // column is updated.
            values.put(MediaStore.Video.Media.IS_PENDING, 0);
            contentResolver.update(outUri, values, null, null);
        }
        return outUri;
    }

    /**
     * 保存一个音频文件到Audio库
     *
     * @param file        文件
     * @param savaDoc     写入ARTIST字段的值
     * @param relativeDir 要保存的目录位置
     * @throws Exception
     */
    @Nullable
    public static Uri insertAudioFromFile(@Nullable File file, @NonNull Context context, String savaDoc, String relativeDir) throws Exception {
        if (file == null) {
            return null;
        }
        MediaMetadataRetriever retriever = null;
        try {
            if (!file.exists()) {
                return null;
            }
            // Reads the MIME type and duration from the file itself. If the duration key is
            // missing, parseLong throws NumberFormatException and no row is inserted.
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(file.getAbsolutePath());
            String mimeType = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            // The retriever is released in the finally block whether insertAudioFile returns,
            // returns null or throws.
            long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            return insertAudioFile(file, duration, mimeType, context, savaDoc, relativeDir);
        } finally {
            if (retriever != null) {
                retriever.release();
            }
        }
    }

    /**
     * 保存一个视频文件到Video库
     *
     * @param file          文件
     * @param duration      播放时长
     * @param savaDoc       写入ARTIST字段的值
     * @param videoMimeType 文件mimeType（比如：{@code "video/mp4"  }）
     * @param relativeDir   要保存的目录位置
     * @throws IOException
     */
    @Nullable
    public static Uri insertVideoFile(@Nullable File file, long duration, String videoMimeType, @NonNull Context context, String savaDoc, String relativeDir) throws IOException {
        // Same flow as insertAudioFile, but it uses the Movies directory and the Video table and
        // declares IOException.
        if (file == null || !file.exists()) {
            return null;
        }
        ContentValues values = new ContentValues();
        // Q and later use RELATIVE_PATH. Earlier versions create Movies/relativeDir and set DATA
        // to the full target path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String path = Environment.DIRECTORY_MOVIES + File.separator + relativeDir;
            values.put(MediaStore.Video.Media.RELATIVE_PATH, path);
        } else {
            File videoDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_MOVIES);
            if (!videoDir.exists() && !videoDir.mkdirs()) {
                return null;
            }
            File dir = new File(videoDir.getAbsoluteFile() + File.separator + relativeDir);
            if (!dir.exists() && !dir.mkdir()) {
                return null;
            }
            values.put(MediaStore.Video.Media.DATA, dir.getAbsolutePath() + File.separator + file.getName());
        }

        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.SIZE, file.length());
        // A null MIME type defaults to video/mp4.
        if (videoMimeType == null) {
            videoMimeType = "video/mp4";
        }
        values.put(MediaStore.Video.Media.MIME_TYPE, videoMimeType);
        values.put(MediaStore.Video.Media.ARTIST, savaDoc);
        values.put(MediaStore.Video.Media.DURATION, duration);

        //Android 10添加了该字段：IS_PENDING
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Video.Media.IS_PENDING, 1);
        }
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = context.getContentResolver();
        Uri outUri = contentResolver.insert(uri, values);
        // A null outUri or a failed copy throws IOException from copyFileToUri, which has already
        // deleted the inserted row.
        copyFileToUri(context, outUri, file, contentResolver);
        values.clear();
        //Android 10添加了该字段：IS_PENDING
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // IS_PENDING is cleared only after the bytes are written, so the row stays hidden
            // while it is incomplete.
            values.put(MediaStore.Video.Media.IS_PENDING, 0);
            contentResolver.update(outUri, values, null, null);
        }

        return outUri;
    }

    /**
     * 保存一个视频文件到Video库
     *
     * @param savaDoc     写入ARTIST字段的值
     * @param relativeDir 要保存的目录位置
     * @throws IOException
     */
    @Nullable
    public static Uri insertVideoFromFile(@Nullable File file, @NonNull Context context, String savaDoc, String relativeDir) throws IOException {
        if (file == null) {
            return null;
        }
        MediaMetadataRetriever retriever = null;
        try {
            if (!file.exists()) {
                return null;
            }
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(file.getAbsolutePath());
            String videoMimeType = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            // A missing duration makes parseLong throw. The finally block still releases the
            // retriever.
            long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            return insertVideoFile(file, duration, videoMimeType, context, savaDoc, relativeDir);
        } finally {
            if (retriever != null) {
                retriever.release();
            }
        }
    }

    //save Bitmap
    @Nullable
    public static Uri saveBitmapToGallery(@Nullable Bitmap bitmap, String fileName, @NonNull Context context, String savaDoc) throws Exception {
        // A null bitmap returns null without touching MediaStore. The image is always written as
        // JPEG.
        if (bitmap == null) {
            return null;
        }
        OutputStream os = null;
        // buildImageValues returns null before Q when the Pictures folder or its savaDoc child
        // cannot be created. No row is inserted in that case.
        ContentValues contentValues = buildImageValues(fileName, "image/jpeg", savaDoc);
        if (contentValues == null) {
            return null;
        }
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = context.getContentResolver();
        // A null insert result returns null, so the stream below is opened only for a real row.
        Uri outUri = resolver.insert(uri, contentValues);
        if (outUri == null) {
            return null;
        }
        try {
            os = context.getContentResolver().openOutputStream(outUri);
            // Quality 100 is the highest JPEG setting. The compress result is not checked.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            contentValues.clear();
            // The pending flag is cleared only on Q and later, where buildImageValues set it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                contentValues.put(MediaStore.Images.Media.IS_PENDING, 0);
                resolver.update(outUri, contentValues, null, null);
            }
        } catch (Exception e) {
            // Any exception during writing deletes the new row and is rethrown. The output stream
            // is still closed in the finally block.
            deleteUri(outUri, context);
            throw e;
        } finally {
            if (os != null)
                os.close();
        }
        return outUri;
    }


    /**
     * 保存文件Uri到图库
     *
     * @param savaDoc 要保存的目录位置（比如： {@code DOCUMENTS_DIR || OTHER_DIR  }）
     * @throws Exception
     */
    @Nullable
    public static Uri saveImageFile(@Nullable File file, String imageMimeType, @NonNull Context context, String savaDoc) throws Exception {
        if (file == null || !file.exists()) {
            return null;
        }
        // The display name comes from the source file's name, and savaDoc becomes the subfolder
        // under Pictures.
        ContentValues values = buildImageValues(file.getName(), imageMimeType, savaDoc);
        if (values == null) {
            return null;
        }
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = context.getContentResolver();
        Uri outUri = contentResolver.insert(uri, values);
        // A null outUri or a failed copy throws IOException after the row is deleted, so the
        // pending flag below is never cleared for a failed save.
        copyFileToUri(context, outUri, file, contentResolver);
        values.clear();
        //Android 10添加了该字段：IS_PENDING
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.IS_PENDING, 0);
            contentResolver.update(outUri, values, null, null);
        }
        return outUri;
    }

    /**
     * <p>Description: 根据Uri获取文件路径
     * @param uri  data.getData()
     * @param type 媒体类型
     */

    @Nullable
    public static String getPathFromUri(@Nullable Context context, @Nullable Uri uri, MediaType type) {
        // A null context or uri gives "". Other branches can give "" or null when nothing
        // resolves, so callers should test both.
        if (context == null || uri == null) {
            return "";
        }
        String picPath = "";
        // Document Uris are resolved by provider authority. file: Uris use their path directly,
        // and every other Uri is looked up in its own DATA column.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            //如果是document类型的Uri，则通过document id处理
            String docId = DocumentsContract.getDocumentId(uri);
            // A document id "primary:DCIM/a.jpg" becomes the external storage directory plus
            // "/DCIM/a.jpg". Volumes other than primary leave the path as "".
            if (isExternalStorageDocument(uri)) {
                //ExternalStorageProvider
                String[] split = docId.split(":");
                if (split.length >= 2) {
                    String type1 = split[0];
                    if ("primary".equalsIgnoreCase(type1)) {
                        picPath = Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                }
            }else if (isDownloadsDocument(uri)) {
                //DownloadsProvider
                String[] split = docId.split(":");
                // A "raw:/storage/.../a.pdf" id gives type "raw" and its path as id. A plain
                // "1234" gives a null type and id "1234". Any split into other than two parts uses
                // the first part as id.
                String type1;
                String id;
                if (split.length == 2) {
                    type1 = split[0];
                    id = split[1];
                } else {
                    id = split[0];
                    type1 = null;
                }

                // For raw ids, the part after the colon is already a file path.
                if ("raw".equals(type1)) {
                    picPath = id;
                } else {
                    try {
                        // A non-numeric id throws NumberFormatException. That is logged and leaves
                        // picPath empty, so the copy fallback below runs.
                        Uri contentUri = ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                        picPath = queryDataColumn(context, contentUri, null, null, null);
                    } catch (NumberFormatException e) {
                        LogUtils.error("getPathFromContentUri error.", e);
                    }
                    // In this fallback the returned path points at a private copy under
                    // cache/lordavia/select_path_temp, not at the original. A later pick with the
                    // same name replaces that copy.
                    if (TextUtils.isEmpty(picPath)) {
                        //path could not be retrieved using ContentResolver, therefore copy file to accessible cache using streams
                        Cursor cursor = null;
                        try {
                            // The fallback queries the original document Uri with every column,
                            // not the downloads content Uri built above.
                            cursor = context.getContentResolver().query(uri, null, null, null, null);
                            if (cursor != null && cursor.moveToFirst()) {
                                // getColumnIndex returns -1 when DATA is absent, so the index is
                                // checked before reading.
                                int columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                                if (columnIndex >= 0) {
                                    picPath = cursor.getString(columnIndex);
                                }
                                if (!TextUtils.isEmpty(picPath)) {
                                    return picPath;
                                }
                                int displayIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
                                if (displayIndex >= 0) {
                                    // Wrapping the display name in File and calling getName keeps
                                    // only its last path segment before it is joined to the cache
                                    // directory.
                                    String fileName = new File(cursor.getString(displayIndex)).getName();
                                    File cacheDir = FileUtils.getCacheSubDir("select_path_temp");
                                    File cacheFile = new File(cacheDir, fileName);
                                    // The canonical path must lie inside cacheDir. If it would
                                    // land elsewhere, picPath is set to null and nothing is
                                    // copied.
                                    if (!cacheFile.getCanonicalPath().startsWith(cacheDir.getCanonicalPath() + File.separator)) {
                                        picPath = null;
                                    } else {
                                        // Any earlier copy with the same name is deleted first, so
                                        // the new copy never mixes with old bytes.
                                        if(cacheFile.exists()){
                                            cacheFile.delete();
                                        }
                                        copyUriToFile(uri,cacheFile);
                                        // copyUriToFile deletes the target on an IOException, so
                                        // existence here stands for a finished copy. When it
                                        // returns early, the file does not exist either.
                                        if (cacheFile.exists()){
                                            picPath = cacheFile.getAbsolutePath();
                                        } else {
                                            picPath = null;
                                        }
                                    }
                                }
                            }
                            // This return ends the method right away. Otherwise execution falls
                            // through to the final return with the empty or null path.
                            if (!TextUtils.isEmpty(picPath)) {
                                return picPath;
                            }
                        } catch (Throwable e) {
                            LogUtils.error("getPathFromContentUri error.", e);
                        } finally {
                            if (cursor != null && !cursor.isClosed()) {
                                cursor.close();
                            }
                        }
                    }
                }
            } else if (isMediaDocument(uri)) {
                //MediaProvider
                String[] split = docId.split(":");
                // A document id "image:42" selects the Images table with _id=42. Any type other
                // than image, video or audio queries the Files table.
                if (split.length >= 2) {
                    String type1 = split[0];
                    Uri contentUri = null;
                    if ("image".equals(type1)) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type1)) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type1)) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    } else {
                        contentUri = MediaStore.Files.getContentUri("external");
                    }
                    // split[1] is bound as the selection argument for _id rather than concatenated
                    // into the SQL.
                    String selection = "_id=?";
                    String[] selectionArgs = new String[]{split[1]};
                    picPath = queryDataColumn(context, contentUri, selection, selectionArgs, MediaType.fromName(type1));
                }
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            //File
            picPath = uri.getPath();
        } else {
            //MediaStore (and general)
            picPath = queryDataColumn(context, uri, null, null, type);
        }
        return picPath;
    }

    /**
     * Returns the DATA column of the first matching row, or null when the cursor is empty or the
     * query throws. The mediaType argument does not change the query.
     */
    @Nullable
    private static String queryDataColumn(@NonNull Context context, Uri uri, String selection, String[] selectionArgs, @Nullable MediaType mediaType) {
        String path = null;
        if (null != mediaType) {
            switch (mediaType) {
                case Audio:
                    break;
                case Image:
                    break;
                case Video:
                    break;
            }
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = null;
        try {
            // Passing null selection and arguments, as getPathFromUri does for downloads, reads
            // whatever row or rows the Uri itself addresses.
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                path = cursor.getString(column_index);
            }
        } catch (Throwable e) {
            // Every Throwable, including a missing DATA column from getColumnIndexOrThrow, is
            // logged and turned into a null result.
            LogUtils.verbose("getDataColumn:", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * 查询Uri的DATA列，查询结果为空时返回空字符串
     */
    public static String queryDataPath(@NonNull Context context, Uri uri) {
        // Unlike queryDataColumn, query failures are not caught here and reach the caller. Only
        // the cursor close is guaranteed.
        Cursor cursor = null;
        try {
            String[] projection = {MediaStore.MediaColumns.DATA};
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            // A null cursor gives "", the empty result promised in the javadoc.
            if (cursor == null) {
                return "";
            }
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
            // The result of moveToFirst is not checked before getString reads the column.
            cursor.moveToFirst();
            return cursor.getString(columnIndex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is ExternalStorageProvider.
     */
    private static boolean isExternalStorageDocument(@NonNull Uri uri) {
        // Compares the Uri authority with the external storage documents provider. A null
        // authority gives false because equals is called on the constant.
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is DownloadsProvider.
     */
    private static boolean isDownloadsDocument(@NonNull Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is MediaProvider.
     */
    private static boolean isMediaDocument(@NonNull Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Copies text line by line, so every line ends in "\n" in the output, including a last line
     * that had no newline. Characters are decoded and encoded with the platform default charset.
     */
    public static void writeStreamToFile(@Nullable InputStream is, File file) {
        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new FileWriter(file));
            // A null input stream fails here with a NullPointerException, which is not among the
            // caught exceptions.
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String line = "";
            while ((line = br.readLine()) != null) {
                bw.write(line);
                //不要忘了换行
                bw.write("\n");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // Only non-FileNotFound IOExceptions remove the partial file. FileNotFoundException is
            // caught first and leaves the file as it is.
            file.delete();
        } finally {
            try {
                if (bw != null) {
                    bw.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wraps the path in a File and delegates, so the behaviour on errors is that of
     * writeStreamToFile.
     */
    public static void writeStreamToPath(InputStream is, @NonNull String filePath) {
        writeStreamToFile(is, new File(filePath));
    }

    /**
     * Replaces the file's contents with str. Errors are printed and not rethrown, so callers
     * cannot tell whether the write worked.
     */
    public static void writeStringToFile(String str, File file) {
        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new FileWriter(file));
            bw.write(str);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * <p>Description: 复制文件到指定Uri
     *
     * @throws IOException
     */
    public static void copyFileToUri(@NonNull Context context, @Nullable Uri resultUri, @Nullable File input, @NonNull ContentResolver resolver) throws IOException {
        // Same as copyFileToUriWithProgress without a listener, so the failure rules there apply:
        // the target row is deleted and the IOException rethrown.
        copyFileToUriWithProgress(context, resultUri, input, resolver, null);
    }

    /**
     * Receives the running byte total after each chunk, not the size of that chunk.
     */
    public interface ProgressListener {
        public void onProgress(long progress);
    }

    /**
     * <p>Description:复制文件到指定Uri 返回进度
     *
     * @throws IOException
     */
    public static void copyFileToUriWithProgress(@NonNull Context context, @Nullable Uri resultUri, @Nullable File input, @NonNull ContentResolver resolver, @Nullable ProgressListener progressListener) throws IOException {
        // A null Uri, a null file or a missing file throws immediately. This is how a failed
        // MediaStore insert stops the insert methods.
        if (resultUri == null || input == null || !input.exists()) {
            throw new IOException("saveFileToUri error:uri is null or file not exist!");
        }
        OutputStream os = null;
        InputStream is = null;
        try {
            // The output is opened before the input. If opening either throws an IOException, the
            // catch below still deletes the target Uri.
            os = resolver.openOutputStream(resultUri);
            is = new FileInputStream(input);
            if (os == null) {
                throw new IOException("saveFileToUri error:uri is null or file not exist!");
            }
            byte[] data = new byte[8192];
            int length = -1;
            long sendProgress = 0;
            while ((length = is.read(data)) != -1) {
                os.write(data, 0, length);
                // With a 20000-byte file, the listener receives 8192, 16384 and then 20000, one
                // call per 8192-byte read.
                sendProgress += length;
                if (progressListener != null)
                    progressListener.onProgress(sendProgress);
            }
            os.flush();
        } catch (IOException e) {
            // Deleting the target removes the MediaStore row, so no pending or truncated entry is
            // left before the exception is rethrown.
            deleteUri(resultUri, context);
            throw e;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    LogUtils.warn("fail os close: " + e.getCause());
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LogUtils.warn("fail is close: " + e.getCause());
                }
            }
        }
    }

    /**
     * Serializes obj with Java serialization, replacing any file at path. Failures, including a
     * non-Serializable obj, are only logged.
     */
    public static void saveObjectToFile(Object obj, String path) {
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(new FileOutputStream(path));
            oos.writeObject(obj);
        } catch (FileNotFoundException e) {
            LogUtils.verbose("saveObjToFile error.", e);
        } catch (IOException e) {
            LogUtils.verbose("saveObjToFile error.", e);
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    LogUtils.verbose("saveObjToFile error.", e);
                }
            }
        }
    }

    /**
     * A null obj stores "", which getObjectFromPrefs treats as absent and answers with null.
     */
    public static void saveObjectToPrefs(Object obj, String key) {
        String json = "";
        if (obj != null) {
            Gson gson = new Gson();
            json = gson.toJson(obj);
        }
        PrefsHelper.getInstance().putString(key, json);
    }

    /**
     * Copies the whole content behind pfdUri into outFile, replacing its contents. Errors are not
     * rethrown, so callers check the file afterwards.
     */
    public static void copyUriToFile(Uri pfdUri, File outFile) {
        FileOutputStream fos = null;
        FileInputStream fis = null;
        ParcelFileDescriptor parcelFd = null;
        try {
            // Uses the Context held by CommonApi rather than one passed in. A missing document
            // makes openFileDescriptor throw FileNotFoundException, which the IOException catch
            // handles.
            parcelFd = CommonApi.getInstance().getContext().getContentResolver().openFileDescriptor(pfdUri, "r");
            // A null descriptor only logs and returns, leaving outFile untouched because it has
            // not been opened yet.
            if (parcelFd == null) {
                LogUtils.warn("read Uri file error");
                return;
            }
            FileDescriptor fd = parcelFd.getFileDescriptor();


            fos = new FileOutputStream(outFile);
            fis = new FileInputStream(fd);

            byte[] buffer = new byte[8192];
            int len;

            // The loop stops when read returns 0 or -1.
            while ((len = fis.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
            }
            fos.flush();


        } catch (IOException e) {
            e.printStackTrace();
            // Removing the partial target lets callers such as getPathFromUri treat an existing
            // file as a complete copy.
            outFile.delete();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (parcelFd != null) {
                try {
                    parcelFd.close();

                } catch (IOException e) {
                    LogUtils.verbose("parcelFd.close error! ", e);
                }
            }
        }
    }

    /**
     * Builds a File from the path and delegates to copyUriToFile.
     */
    public static void copyUriToPath(Uri pfdUri, @NonNull String outFilePath) {
        File outFile = new File(outFilePath);
        copyUriToFile(pfdUri, outFile);
    }

    /**
     * Null where arguments make the update apply to the row or rows the Uri addresses. The count
     * of changed rows is discarded.
     */
    public static void updateMedia(@NonNull Context context, Uri uri, ContentValues values) {
        context.getContentResolver().update(uri, values, null, null);
    }

    /**
     * Does nothing unless both directories already exist. Files are copied into targetDir,
     * overwriting files with the same name, and each subfolder is created and then filled
     * recursively.
     */
    public static void copyDirectory(@NonNull File sourceDir, @NonNull File targetDir) {
        if (sourceDir.exists() && targetDir.exists()) {
            // 判断是否是目录
            if (sourceDir.isDirectory() && targetDir.isDirectory()) {
                // 得到该源目录所有的底层文件和文件夹
                for (File f : sourceDir.listFiles()) {
                    // Anything that is not a regular file is treated as a folder and recursed
                    // into.
                    if (f.isFile()) {
                        // 如果是文件，就复制
                        copyFile(f.getAbsolutePath(), new File(targetDir, f.getName()).getAbsolutePath());
                    } else {
                        File fold = new File(targetDir, f.getName());
                        if (!fold.exists()) {
                            fold.mkdirs();
                        }
                        // 如何是文件夹就先创建文件夹，创建了之后就递归操作
                        copyDirectory(f, fold);
                    }
                }
            }
        }
    }

    /**
     * A missing source returns silently and leaves target untouched. An existing target is
     * truncated and overwritten.
     */
    public static void copyFile(@NonNull String source, String target) {
        InputStream input = null;
        FileOutputStream output = null;
        try {
            if (!new File(source).exists()) {
                return;
            }
            input = new FileInputStream(source);
            output = new FileOutputStream(target);
            int total = 0;
            int len = -1;
            // Reads in chunks of 1444 bytes.
            byte[] buffer = new byte[1444];
            while ((len = input.read(buffer)) != -1) {
                total += len;
                // Prints the running byte count to standard output after every chunk.
                System.out.println(total);
                output.write(buffer, 0, len);
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
            // Any exception removes the target, so a failed copy leaves no partial file behind.
            new File(target).delete();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 设置图片信息
     *
     * @param fileName 图片名称
     * @param type     类型
     * @param savaDoc  保存文件夹名称
     * @return 图片信息
     */
    @Nullable
    private static ContentValues buildImageValues(String fileName, String type, String savaDoc) {
        // Shared by saveBitmapToGallery and saveImageFile. It returns null only on versions before
        // Q, when a needed folder cannot be made.
        ContentValues values = new ContentValues();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 保存的位置
            String path = Environment.DIRECTORY_PICTURES + File.separator + savaDoc;
            values.put(MediaStore.Images.Media.RELATIVE_PATH, path);
        } else {
            // Before Q, the row must name its full file path in DATA, so Pictures/savaDoc is
            // created here. Only one level of savaDoc is created.
            File filePicPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!filePicPath.exists()) {
                boolean rs = filePicPath.mkdirs();
                if (!rs) {
                    return null;
                }
            }
            File dir = new File(filePicPath.getAbsoluteFile() + File.separator + savaDoc);
            // On Q and later, RELATIVE_PATH is Pictures/savaDoc and MediaStore chooses the
            // location.
            if (!dir.exists() && !dir.mkdir()) return null;
            values.put(MediaStore.Images.Media.DATA, dir.getAbsolutePath() + File.separator + fileName);
        }
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.TITLE, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, type);
        //Android 10添加了该字段：IS_PENDING
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // IS_PENDING 1 keeps the image hidden until the caller has written it and set the flag
            // back to 0.
            values.put(MediaStore.Images.Media.IS_PENDING, 1);
        }
        return values;
    }

    /**
     * 通过uri获取MediaStore详细
     */
    @Nullable
    private static String getMediaPathFromUri(Context context, Uri uri, String where, String[] args) {
        // Tries the Uri path as a file path first and queries MediaStore only when that file does
        // not exist.
        String path = null;
        uri.getAuthority();
        path = uri.getPath();
        // 1.获取SD卡的路径
        String sdRoot = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        boolean startWithRoot = path.startsWith(sdRoot);
        // 2.判断是否是SD卡下的路径
        if (!startWithRoot) {
            // 去掉第一段路径，拼接到SD卡路径后
            int firstSeprator = path.indexOf(File.separator, 1);
            // For example, "/external/images/1" becomes the external storage root plus
            // "/images/1". A path with no second separator gives null and goes straight to the
            // query.
            if (firstSeprator == -1) {
                path = null;
            } else {
                path = sdRoot + path.substring(firstSeprator);
            }
        }

        File file = null;
        if (path != null) {
            file = new File(path);
        }
        // 3.文件不存在时到MediaStore中查询
        if (file == null || !file.exists()) {
            ContentResolver cr = context.getContentResolver();
            String[] filePathProjection = {MediaStore.Images.Media.DATA};
            // The query result replaces path only when the cursor has a first row. Otherwise the
            // rebuilt path is returned even though that file does not exist.
            Cursor cursor = cr.query(uri, filePathProjection, where, args,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                try {
                    int columnIndex = cursor.getColumnIndexOrThrow(filePathProjection[0]);
                    if (columnIndex != -1) {
                        path = cursor.getString(columnIndex);
                    }
                    LogUtils.debug("getMediaPathFromUri query " + path);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    cursor.close();
                }
            }
        }

        return path;

    }

    /**
     * True means the delete call did not throw, not that a row was removed, because the
     * deleted-row count is ignored.
     */
    public static boolean deleteUri(Uri uri, @NonNull Context context) {
        try {
            context.getContentResolver().delete(uri, null, null);
            return true;
        } catch (Exception e) {
            LogUtils.error("delete " + uri + " faild.", e);
            return false;
        }
    }

    /**
     * <p>Description: 删除文件
     * Recursively delete everything in {@code file}.
     */
    public static boolean deleteRecursively(@Nullable File file) {
        // Returns false for null or missing input, and for a directory whose listing is null.
        if (file != null && file.exists()) {
            if (file.isFile()) {
                return deleteSingleFile(file);
            }
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                // Children are deleted first because a non-empty directory cannot be removed.
                // Their results are ignored, so one failed child makes only the final directory
                // delete return false.
                if (files != null) {
                    for (File child : files) {
                        deleteRecursively(child);
                    }
                    return deleteSingleFile(file);
                }
            }
        }
        return false;
    }

    /**
     * Wraps the path in a File and applies deleteRecursively, with the same results.
     */
    public static boolean deletePath(@NonNull String fileDirPath) {
        return deleteRecursively(new File(fileDirPath));
    }

    /**
     * From O on, it uses Files.deleteIfExists, which reports false for a missing file and logs I/O
     * errors as false. Earlier versions use File.delete after an existence check.
     */
    private static boolean deleteSingleFile(File file) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                return Files.deleteIfExists(Paths.get(file.getAbsolutePath()));
            } catch (IOException e) {
                LogUtils.verbose("Files.deleteIfExists error.", e);
            }
            return false;
        }
        return file.exists() && file.delete();
    }

    /**
     * Never returns null. External results come first and internal ones after, each ordered newest
     * first by its own query.
     */
    @NonNull
    public static List<Audio> getAllAudio(String relativeDir, String searchText) {
        List<Audio> mediaList = new ArrayList<>();
        List<Audio> localM = getAudioList(MEDIA_EXTERNAL, relativeDir, searchText);
        List<Audio> videoList = getAudioList(MEDIA_INTERNAL, relativeDir, searchText);
        if (null != localM) {
            mediaList.addAll(localM);
        }
        if (null != videoList) {
            mediaList.addAll(videoList);
        }
        return mediaList;
    }

    /**
     * Same merge as getAllAudio for video. Zero-duration videos are already dropped by queryVideo.
     */
    @NonNull
    public static List<Video> getAllVideo(String relativeDir, String searchText) {
        List<Video> videos = new ArrayList<>();
        List<Video> localM = queryVideo(MEDIA_EXTERNAL, relativeDir, searchText);
        List<Video> videoList = queryVideo(MEDIA_INTERNAL, relativeDir, searchText);
        if (null != localM) {
            videos.addAll(localM);
        }
        if (null != videoList) {
            videos.addAll(videoList);
        }
        return videos;
    }

    /**
     * <p>Description: 获取后缀名Mime type，未知时返回 "*&#47;*"
     */
    @NonNull
    public static String getMimeType(String fileExts) {
        // Unknown or mis-cased extensions give the wildcard type rather than null.
        String mimeType = MIME_TYPES.get(fileExts);
        if (null == mimeType)
            mimeType = "*/*";
        return mimeType;
    }

    /**
     * <p>Description: 根据Mime type获取后缀名
     */
    @Nullable
    public static String getExtensionFromMime(String mimeType) {
        // Several extensions share a type, such as mp3 and mpga for audio/mpeg. HashMap iteration
        // order then decides which key is returned. An unknown type returns null.
        for (Map.Entry<String, String> entry : MIME_TYPES.entrySet()) {
            if (entry.getValue().equalsIgnoreCase(mimeType))
                return entry.getKey();
        }
        return null;
    }

    /**
     * The three media kinds named by MediaProvider document ids. getPathFromUri takes the kind
     * from the id prefix.
     */
    public enum MediaType {
        Image, Video, Audio;

        /**
         * Matching is exact and lowercase, so "Image" or "IMAGE" yields null.
         */
        @Nullable
        public static MediaType fromName(String name) {
            if ("image".equals(name))
                return Image;
            else if ("video".equals(name))
                return Video;
            else if ("audio".equals(name))
                return Audio;
            else return null;
        }
    }


    /**
     * Creates one level with mkdir under the external cache root, or under cache/lordavia when the
     * root falls back.
     */
    @NonNull
    public static File getExternalCacheSubDir(@NonNull Context context, @NonNull String subDir) {
        File root = getExternalCacheRoot(context);
        File dir = new File(root, subDir);
        if (!dir.exists() || !dir.isDirectory()) {
            dir.mkdir();
        }
        return dir;
    }

    @NonNull
    private static File getExternalCacheRoot(@NonNull Context context) {
        // Uses the external cache only when storage is mounted and the directory exists. Otherwise
        // it falls back to cache/lordavia.
        if (Environment.MEDIA_MOUNTED.equalsIgnoreCase(Environment.getExternalStorageState())) {
            File root = context.getExternalCacheDir();
            if (root != null && root.exists() && root.isDirectory()) {
                return root;
            }
        }
        return getCacheRootDir();
    }

    /**
     * Internal cache/lordavia is the fallback root for getExternalCacheRoot and the parent of
     * every getCacheSubDir folder.
     */
    @NonNull
    public static File getCacheRootDir() {
        File root = new File(CommonApi.getInstance().getContext().getCacheDir(), "lordavia");
        if (!root.exists() || !root.isDirectory()) {
            root.mkdirs();
        }
        return root;
    }

    /**
     * Uses mkdirs, so nested names such as "a/b" are created in full. getPathFromUri keeps its
     * temporary copies in "select_path_temp" here.
     */
    @NonNull
    public static File getCacheSubDir(@NonNull String name) {
        File subDir = new File(getCacheRootDir(), name);
        if (!subDir.exists() || !subDir.isDirectory()) {
            subDir.mkdirs();
        }
        return subDir;
    }

    //-----------------------------------------------------------------------------------------

    /**
     * <p> 获取文件目录
     */
    @NonNull
    private static File getExternalFilesRoot(@NonNull Context context, String childDir) {
        // When external storage is unavailable, the fallback is files/lordavia and childDir is not
        // used.
        if (Environment.MEDIA_MOUNTED.equalsIgnoreCase(Environment.getExternalStorageState())) {
            File root = context.getExternalFilesDir(childDir);
            if (root != null && root.exists() && root.isDirectory()) {
                return root;
            }
        }
        return getFilesRoot();
    }

    /**
     * Sums file lengths recursively. A null or missing input gives 0, a plain file gives its own
     * length, and unlistable folders add nothing.
     */
    public static long getFolderSize(@Nullable File file) {
        long size = 0;
        if (file == null || file.exists() == false) {
            return size;
        }
        if (file.isFile()) {
            size = file.length();
        } else {
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (File listFile : listFiles) {
                    size += getFolderSize(listFile);
                }
            }
        }
        return size;
    }


    //--------------------------------------------序列化------------------------------------------------------------
    @Nullable
    public static <T> T readObjectFromFile(String path) {
        ObjectInputStream ois = null;
        T obj = null;
        try {
            ois = new ObjectInputStream(new FileInputStream(path));
            // The cast is unchecked, so a stored object of the wrong type fails only when the
            // caller uses it as T. Every read error is logged and null is returned.
            obj = (T) ois.readObject();
        } catch (FileNotFoundException e) {
            LogUtils.verbose("getObjFromFile error.", e);
        } catch (IOException e) {
            LogUtils.verbose("getObjFromFile error.", e);
        } catch (ClassNotFoundException e) {
            LogUtils.verbose("getObjFromFile error.", e);
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    LogUtils.verbose("saveObjToFile error.", e);
                }
            }
        }
        return obj;
    }


    @Nullable
    public static <T extends Serializable> T getObjectFromPrefs(String key, Class<T> clazz) {
        String json = PrefsHelper.getInstance().getString(key);
        // A missing key and the "" that saveObjectToPrefs stores for null both give null here.
        // Malformed JSON is logged and also gives null.
        if (TextUtils.isEmpty(json)) return null;
        try {
            return new Gson().fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            LogUtils.verbose("getObjFromSharedPreferences error.", e);
        }
        return null;
    }


    /**
     * Queries every column of the Uri and builds a MediaResource only when the first row has a
     * non-null DISPLAY_NAME. Otherwise it returns null.
     */
    @Nullable
    public static MediaResource getFileInfo(Uri uri, Context context) {
        if (uri == null) return null;
        MediaResource file = null;
        Cursor returnCursor = context.getContentResolver().query(uri, null, null, null, null, null);
        try {
            if (returnCursor != null && returnCursor.moveToFirst()) {
                int nameIndex = returnCursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
                // getColumnIndex returns -1 when the provider has no DISPLAY_NAME column. The
                // index is passed to isNull without that check.
                if (!returnCursor.isNull(nameIndex)) {
                    file = new MediaResource();
                    file.setUri(uri);
                    file.setName(returnCursor.getString(nameIndex));
                    int sizeIndex = returnCursor.getColumnIndex(MediaStore.MediaColumns.SIZE);
                    if (!returnCursor.isNull(sizeIndex)) {
                        // The SIZE column is stored as a string in the description field. A null
                        // size becomes "".
                        file.setDescription(returnCursor.getString(sizeIndex));
                    } else {
                        file.setDescription("");
                    }
                }
            }
        } finally {
            if (returnCursor != null) {
                returnCursor.close();
            }
        }
        return file;
    }
}
