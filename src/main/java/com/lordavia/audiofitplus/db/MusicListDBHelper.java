/*
 * Opens playlist.db at schema version 2 and holds the schema for three tables: playlists, the
 * tracks in them, and hot locks. Each track row has a list_id that matches a playlist's list_id.
 * No foreign key is declared, so keeping the two tables in step is up to the code that writes
 * them. New installs create all three tables in onCreate, while a version-1 database gains only
 * hot_lock in onUpgrade.
 */
package com.lordavia.audiofitplus.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MusicListDBHelper extends SQLiteOpenHelper {

    /** 播放列表名称 */
    public final static String playlistTable = "playlist_table";
    /** 音乐列表名称 */
    public final static String musicListTable = "musiclist_table";

    /** 热锁列表名称 */
    public final static String hotLockTable = "hot_lock";

    /** 播放列表字段 */
    public static class PlaylistColumns {
        /** listId */
        public final static String listId = "list_id";
        /** listName */
        public final static String listName = "list_name";

    }

    /** 音乐列表字段 */
    public static class MusicListColumns {
        /** musicId */
        public final static String musicId = "music_id";
        /** 音乐名称 */
        public final static String name = "name";
        /** 路径 */
        public final static String path = "path";
        /** album(专辑) */
        public final static String album = "album";
        /** artist(艺术家) */
        public final static String artist = "artist";
        /** 音乐时长 */
        public final static String duration = "duration";
        /** 音乐bpm值 */
        public final static String bpm = "bpm";
        /** 播放列表listId */
        public final static String listId = "list_id";

    }

    /** 热锁列表字段 */
    public static class HotLockColumns{
        /**
         * The hot-lock column names are upper case, unlike those of the other two tables; SQLite
         * matches column names regardless of case.
         */
        public final static String id = "ID";

        public final static String hfoId = "HFO_ID";

        public final static String activeTime = "ACTIVE_TIME";
    }

    private final String createPlaylistTable = "CREATE TABLE " + playlistTable
            + "("
            + PlaylistColumns.listId + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + PlaylistColumns.listName + " VARCHAR(256)" + ");";

    /**
     * In the table, path comes after bpm, which differs from the order of the constants, so read
     * columns by name rather than by position.
     */
    private final String createMusicListTable = "CREATE TABLE "
            + musicListTable
            + "("
            + MusicListColumns.musicId
            + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + MusicListColumns.name
            + " VARCHAR(256),"
            + MusicListColumns.album
            + " VARCHAR(256),"
            + MusicListColumns.artist
            + " VARCHAR(256),"
            + MusicListColumns.duration
            + " INTEGER,"
            + MusicListColumns.bpm
            + " DOUBLE,"
            + MusicListColumns.path
            + " VARCHAR(128),"
            + MusicListColumns.listId
            + " INTEGER"
            + ");";

    /**
     * hfo_id is stored as text and active_time as an integer.
     */
    private final String createHotLockTable = "CREATE TABLE "+hotLockTable+"("+
            HotLockColumns.id+" INTEGER PRIMARY KEY AUTOINCREMENT,"+
            HotLockColumns.hfoId+" VARCHAR(128),"+
            HotLockColumns.activeTime+" INTEGER"+ ");";

    private final static String databaseName = "playlist.db"; // 数据库名称
    private final static int databaseVersion = 2; // 数据库版本

    public MusicListDBHelper(Context context) {
        super(context, databaseName, null, databaseVersion);
    }

    /**
     * Runs only when playlist.db is first created, and it must create hot_lock itself because
     * onUpgrade is not called for a new database.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建播放列表表

        db.execSQL(createPlaylistTable);

        // 创建音乐表
        db.execSQL(createMusicListTable);

        // 创建hot_lock表
        db.execSQL(createHotLockTable);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only databases below version 2 lack hot_lock, which onCreate creates for new installs.
        // Running this CREATE on a version-2 database would fail because the table already exists.
        if (oldVersion < 2) {
            db.execSQL(createHotLockTable);
        }
    }
}
