/*
 * Opens the DJ_db SQLite database at schema version 1 and creates its single MusicInfo table,
 * whose column names MusicInfoDao uses for its reads and writes. Each row gets an auto-increment
 * CL_TID key, while CL_MEDIASTORE_ID is a plain integer with no unique constraint.
 */
package com.lordavia.audiofitplus.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SqliteDBHelper extends SQLiteOpenHelper {

    private final static String databaseName = "DJ_db"; // 数据库名称
    private final static int databaseVersion = 1; // 数据库版本

    public SqliteDBHelper(Context context) {
        super(context, databaseName, null, databaseVersion);
    }

    /**
     * Renaming a constant changes the CREATE statement for new installs only. Existing DJ_db files
     * keep the old column names because onUpgrade does nothing.
     */
    public static class MusicInfoColumns {
        public final static String tableName = "MusicInfo";
        /** Mediastore_id */
        public final static String mediaStoreId = "CL_MEDIASTORE_ID";
        /** path */
        public final static String path = "CL_PATH";
        /** bpm*/
        public final static String bpm = "CL_BPM";
        /** beatgridStartMs */
        public final static String beatgridStartMs = "CL_BEATGRIDSTARTMS";
        /** keyIndex */
        public final static String keyIndex = "CL_KEYINDEX";

        public final static String tid = "CL_TID";

        public final static String empty = "";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建数据库表MusicInfo
        db.execSQL("create table " + MusicInfoColumns.tableName+"("+
                MusicInfoColumns.tid+" integer primary key autoincrement ,"+
                MusicInfoColumns.mediaStoreId+" integer,"+
                MusicInfoColumns.path+" text,"+
                MusicInfoColumns.bpm+" double,"+
                MusicInfoColumns.beatgridStartMs+" double,"+
                MusicInfoColumns.keyIndex+" integer, text)");
    }

    /**
     * Lets a caller open a database with another name or version using this same schema; onCreate
     * runs the first time that file is opened.
     */
    public SqliteDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Empty, so if databaseVersion is raised without adding code here, existing tables are left
     * unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
