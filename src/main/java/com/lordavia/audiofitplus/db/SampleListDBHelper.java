/*
 * Opens samplelist.db at schema version 2 and holds four tables: sample packs, the samples in each
 * pack, and a parallel pair of "more" pack and sample tables. The more-pack table adds a resource
 * name and an integer lock state to each pack. The more-sample table reuses the sample table's
 * column names, so rows from both can be read with the same constants. onCreate builds the first
 * two tables and then calls onUpgrade from 1 to 2, so a fresh install and an upgrade from version
 * 1 run the same statements for the version-2 tables.
 */
package com.lordavia.audiofitplus.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 声音素材包表
 */
public class SampleListDBHelper extends SQLiteOpenHelper {

    /** 声音素材包列表名称 */
    public final static String sampleListTable = "samplelist_table";
    /** 声音素材列表名称 */
    public final static String sampleMusicListTable = "samplemusiclist_table";

    /**
     * Table of extra sample packs; its columns are named by MoreSampleListColumns.
     */
    public final static String moreSampleListTable = "moresamplelist_table";

    /**
     * Table of the samples in extra packs; its columns are named by SampleMusicListColumns, the
     * same as the sample table.
     */
    public final static String moreSampleMusicListTable = "moresamplemusiclist_table";

    /** 声音素材包列表字段 */
    public static class SampleListColumns {
        /** listId */
        public final static String listId = "list_id";
        /** listName */
        public final static String listName = "list_name";

    }

    /** 声音素材列表字段 */
    public static class SampleMusicListColumns {
        /** musicId */
        public final static String musicId = "music_id";
        /** 音乐名称 */
        public final static String name = "name";
        /** 路径 */
        public final static String path = "path";
        /** album(专辑) */
        public final static String album = "album";
        /** res */
        public final static String res = "res";
        /** 音乐时长 */
        public final static String duration = "duration";
        /** 音乐bpm值 */
        public final static String bpm = "bpm";
        /** 播放序号 */
        public final static String position = "position";
        /** 播放列表listId */
        public final static String listId = "list_id";
        /** Loop的状态 */
        public final static String loop = "loop";

    }

    /** 更多声音素材包列表字段 */
    public static class MoreSampleListColumns {
        /** listId */
        public final static String listId = "list_id";
        /** listName */
        public final static String listName = "list_name";
        /** listRes */
        public static final String listRes = "list_res";
        /** 素材包的锁状态 */
        public static final String listLock = "list_lock";
    }

    private final String createSampleListTable = "CREATE TABLE " + sampleListTable
            + "(" + SampleListColumns.listId + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + SampleListColumns.listName + " VARCHAR(256)" + ");";

    /**
     * Each sample row holds the list_id of its pack, a position number and a loop state stored as
     * an integer. res is an INTEGER column here, whereas list_res in the more-pack table is text.
     */
    private final String createSampleMusicListTable = "CREATE TABLE "
            + sampleMusicListTable
            + "("
            + SampleMusicListColumns.musicId
            + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + SampleMusicListColumns.name
            + " VARCHAR(256),"
            + SampleMusicListColumns.album
            + " VARCHAR(256),"
            + SampleMusicListColumns.res
            + " INTEGER,"
            + SampleMusicListColumns.duration
            + " INTEGER,"
            + SampleMusicListColumns.bpm
            + " DOUBLE,"
            + SampleMusicListColumns.path
            + " VARCHAR(128),"
            + SampleMusicListColumns.listId
            + " INTEGER,"
            + SampleMusicListColumns.position
            + " INTEGER,"
            + SampleMusicListColumns.loop
            + " INTEGER "
            + ");";

    /**
     * list_lock is INTEGER, so a pack's lock state is stored as a number, not as text.
     */
    private final String createMoreSampleListTable = "CREATE TABLE " + moreSampleListTable
            + "(" + MoreSampleListColumns.listId + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + MoreSampleListColumns.listName + " VARCHAR(256)," + MoreSampleListColumns.listRes
            + " VARCHAR(256)," + MoreSampleListColumns.listLock + " INTEGER" + ");";

    // 更多声音素材列表与声音素材列表字段相同
    private final String createMoreSampleMusicListTable = "CREATE TABLE "
            + moreSampleMusicListTable + "(" + SampleMusicListColumns.musicId
            + " INTEGER PRIMARY KEY AUTOINCREMENT," + SampleMusicListColumns.name
            + " VARCHAR(256)," + SampleMusicListColumns.album + " VARCHAR(256)," +
            SampleMusicListColumns.res + " INTEGER," + SampleMusicListColumns.duration
            + " INTEGER," + SampleMusicListColumns.bpm + " DOUBLE," +
            SampleMusicListColumns.path + " VARCHAR(128)," + SampleMusicListColumns.listId
            + " INTEGER," + SampleMusicListColumns.position + " INTEGER," +
            SampleMusicListColumns.loop + " INTEGER " + ");";

    private final static String databaseName = "samplelist.db"; // 数据库名称
    private final static int databaseVersion = 2; // 数据库版本

    public SampleListDBHelper(Context context) {
        super(context, databaseName, null, databaseVersion);
    }

    /**
     * Calling onUpgrade from here keeps the version-2 tables defined in one place. It runs inside
     * the same creation transaction that SQLiteOpenHelper opens, so a failure leaves none of the
     * four tables behind.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建素材包列表表
        db.execSQL(createSampleListTable);
        // 创建素材列表
        db.execSQL(createSampleMusicListTable);

        // Passing 1 as oldVersion makes the oldVersion < 2 branch run, so a new install ends with
        // all four tables.
        onUpgrade(db, 1, 2);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
        // Any database below version 2 gets both "more" tables here. These CREATE statements fail
        // if the tables already exist, so this branch must not run for a database that already has
        // them.
        if (oldVersion < 2) {
            db.execSQL(createMoreSampleListTable);
            db.execSQL(createMoreSampleMusicListTable);
        }
    }

}
