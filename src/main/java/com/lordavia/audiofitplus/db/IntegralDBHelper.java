/*
 * Opens the integral.db SQLite database at schema version 2 and defines two tables in it. The
 * first is a points ledger holding a type, a payment amount, occurrence and deadline times stored
 * as text, and a spare expand column. The second is a function-lock table holding an integer lock
 * type, unlock times and counters. The nested column-name classes let other code build queries
 * with the same names the CREATE statements use. A fresh install runs onCreate and gets both
 * tables, while an existing version-1 database gets only the lock table in onUpgrade and keeps its
 * points table as it is.
 */
package com.lordavia.audiofitplus.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class IntegralDBHelper extends SQLiteOpenHelper {


    private final static String databaseName = "integral.db"; // 数据库名称
    private final static int databaseVersion = 2; // 数据库版本

    public IntegralDBHelper(Context context) {
        super(context, databaseName, null, databaseVersion);
    }

    // 积分表名称
    public static final String tableName = "integral_table";

    // 积分表字段
    public static class IntegralTableColumns {
        public final static String id = "id";
        public final static String type = "type";
        public final static String payments = "payments";
        public final static String occurrenceTime = "occurrence_time";
        public final static String deadline = "deadline";
        public final static String expand = "expand";

    }

    // 创建积分表
    private final String createIntegralTable = "CREATE TABLE " + tableName
            + "(" + IntegralTableColumns.id + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + IntegralTableColumns.type + " VARCHAR(256),"
            + IntegralTableColumns.payments + " INTEGER,"
            + IntegralTableColumns.occurrenceTime + " VARCHAR(64),"
            + IntegralTableColumns.deadline + " VARCHAR(64),"
            + IntegralTableColumns.expand + " VARCHAR(256)" + ");";



    /**
     * SQLiteOpenHelper runs this inside a transaction the first time integral.db is opened, so if
     * either CREATE fails, neither table is left behind.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建积分表
        db.execSQL(createIntegralTable);

        // 创建功能锁表
        db.execSQL(createFunclockTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 从版本1升级时补建功能锁表
        if (oldVersion == 1) {
            // SQLiteOpenHelper calls onUpgrade only when oldVersion is below newVersion, so this
            // inner test holds whenever oldVersion is 1; a database at any other version gets
            // nothing here.
            if (oldVersion < newVersion) {
               db.execSQL(createFunclockTable);
           }
        }
    }

    /**
     * 功能锁表字段
     */
    public static class FuncLockTableColumns{
        public final static String tableName = "funclock_table";

        public final static String id = "id"; // ID

        public final static String type = "type"; // 锁的类型

        public final static String func = "func"; // 功能名称

        public final static String lockType = "lock_type"; // 上锁类型

        public final static String unlockStartTime = "unlock_start_time"; // 开始解锁时间

        public final static String unlockTime = "unlock_time"; // 解锁时间

        public final static String unlockCount = "unlock_count"; // 解锁次数

        public final static String useCount = "use_count"; // 使用次数统计

    }

    // 创建功能锁表
    private final String createFunclockTable = "CREATE TABLE "+FuncLockTableColumns.tableName+"("+
            FuncLockTableColumns.id+" INTEGER PRIMARY KEY AUTOINCREMENT,"+
            FuncLockTableColumns.type+" INTEGER,"+
            FuncLockTableColumns.func+" VARCHAR(256),"+
            FuncLockTableColumns.lockType+" INTEGER,"+
            FuncLockTableColumns.unlockStartTime+" INTEGER,"+
            FuncLockTableColumns.unlockTime+" INTEGER,"+
            FuncLockTableColumns.unlockCount+" INTEGER,"+
            FuncLockTableColumns.useCount+" INTEGER"+ ");";


}
