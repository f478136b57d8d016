/*
 * Keeps one lock record per function type and name in funclock_table and decides whether each
 * function may be used. A record is either time-based (lock_type 1: open from unlock_start_time
 * for unlock_time milliseconds) or count-based (lock_type 2: open while use_count is below
 * unlock_count). isFuncLocked reads the record and, for types 4 and 5 with no record yet, creates
 * one through unlockFunc so first use is free. unlockFunc restarts a time window, adds to the
 * count allowance, or inserts a new record. updateUseCount adds uses for type 4 only. Each method
 * opens its own database and closes it, with the cursor, in finally.
 */
package com.lordavia.audiofitplus.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lordavia.audiofitplus.entiy.FuncLock;
import com.lordavia.audiofitplus.utils.UnlockManager;
import com.lordavia.common.Logger;
import com.lordavia.common.MyApp;

import java.util.ArrayList;
import java.util.List;

public class FuncLockDao {
    //1：支持解锁时间的类，2：支持解锁次数的类
    private IntegralDBHelper dbHelper;

    /**
     * Every instance builds its own helper from the application context, so it can be created
     * anywhere without passing a Context.
     */
    public FuncLockDao() {
        dbHelper = new IntegralDBHelper(MyApp.getAppContext());
    }


    /**
     * Maps every row of the given type to a FuncLock, in the order SQLite returns them.
     */
    public List<FuncLock> queryByType(int type) {
        List<FuncLock> result = new ArrayList<FuncLock>();
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = dbHelper.getReadableDatabase();
            c = db.rawQuery("select * from funclock_table where type = ?   ", new String[]{String.valueOf(type)});
            while (c.moveToNext()) {
                long _id = c.getLong((c.getColumnIndex("id")));
                int _type = c.getInt(c.getColumnIndex("type"));
                String _funName = c.getString(c.getColumnIndex("func"));
                int _lockType = c.getInt(c.getColumnIndex("lock_type"));
                long _startTime = c.getLong(c.getColumnIndex("unlock_start_time"));
                long _unLockTime = c.getLong(c.getColumnIndex("unlock_time"));
                long _unLockCount = c.getLong(c.getColumnIndex("unlock_count"));
                // use_count is read as an int and then widened to long, unlike unlock_count.
                long _useCount = c.getInt(c.getColumnIndex("use_count"));

                result.add(new FuncLock(_id, _type, _funName, _lockType, _startTime, _unLockTime, _unLockCount, _useCount));
            }
        } catch (Exception e) {
            Logger.logError("FuncLockDao unLockFx error.", e);
            // Rows already read are dropped, so the caller gets either all rows or none.
            return new ArrayList<>();
        } finally {
            if (c != null) c.close();
            if (db != null) db.close();
        }
        return result;
    }

    /***
     * 判断功能是否处于锁定状态
     *
     * @param type     功能的类型
     * @param func     功能的名称
     */
    public boolean isFuncLocked(int type, String func) {
        SQLiteDatabase db = null;
        Cursor c = null;
        // Locked is the default; only a readable row, or a first-time type 4 or 5, can turn it to
        // false.
        boolean result = true;
        try {
            db = dbHelper.getReadableDatabase();
            c = db.rawQuery("select * from funclock_table where type = ?  and func = ?", new String[]{String.valueOf(type), func});

            // Only the first matching row counts if duplicates exist.
            if (c.moveToNext()) {
                //查出是按照时间计的还是按次数计算的
                int lockType = c.getInt(c.getColumnIndex("lock_type"));
                if (lockType == 1) {//按解锁剩余时间判断
                    long startTime = c.getLong(c.getColumnIndex("unlock_start_time"));
                    long unlockTime = c.getLong(c.getColumnIndex("unlock_time"));
                    // Locked once now is past the window end, or before its start. E.g. start
                    // 1000, unlock_time 500: now 1400 is open, now 1600 is locked, and now 900 is
                    // locked too.
                    if (System.currentTimeMillis() > startTime + unlockTime || startTime > System.currentTimeMillis())
                        result = true;
                    else result = false;
                } else {//按次数判断
                    long _unLockCount = c.getLong(c.getColumnIndex("unlock_count"));
                    long _useCount = c.getLong(c.getColumnIndex("use_count"));
                    // E.g. unlock_count 2: use_count 0 or 1 is open, and 2 or more is locked.
                    if (_useCount >= _unLockCount) result = true;
                    else result = false;
                }
            } else {
                // With no row, type 4 gets a count-based row allowing 2 uses and type 5 gets a
                // time-based row lasting DAY_MILLIS from now. Both report unlocked at once. Every
                // other type stays locked until unlockFunc is called.
                if (type == 4) {
                    unlockFunc(type, func, 2);
                    result = false;
                } else if (type == 5) {
                    unlockFunc(type, func, UnlockManager.DAY_MILLIS);
                    result = false;
                } else {
                    result = true;
                }
            }
        } catch (Exception e) {
            Logger.error("FuncLockDao unLockFx error." + e);
            // Any database error is treated as locked.
            return true;
        } finally {
            if (c != null) c.close();
            if (db != null) db.close();
        }
        return result;
    }

    /**
     * unlockTime means milliseconds for a time-based row and a number of uses for a count-based
     * row, depending on the row's lock_type.
     */
    public void unlockFunc(int type, String func, long unlockTime) {
        SQLiteDatabase db = null;
        Cursor c = null;

        try {
            db = dbHelper.getWritableDatabase();
            c = db.rawQuery("select * from funclock_table where type = ?  and func = ?", new String[]{String.valueOf(type), func});

            if (c.moveToNext()) {
                //查出是按照时间还是按照次数
                int lockType = c.getInt(c.getColumnIndex("lock_type"));
                // The window restarts from now and replaces unlock_time rather than adding to any
                // time left.
                if (lockType == 1) {
                    ContentValues values = new ContentValues();
                    values.put("unlock_start_time", System.currentTimeMillis());
                    values.put("unlock_time", unlockTime);
                    db.update("funclock_table", values, "type = ? and func = ?", new String[]{String.valueOf(type), func});
                } else {
                    long unlockCount = c.getLong(c.getColumnIndex("unlock_count"));
                    ContentValues values = new ContentValues();
                    // Adds to the allowance and keeps use_count, e.g. unlock_count 2 plus 3 gives
                    // 5.
                    values.put("unlock_count", unlockCount + unlockTime);
                    db.update("funclock_table", values, "type = ? and func = ?", new String[]{String.valueOf(type), func});
                }
            } else {
                ContentValues values = new ContentValues();
                values.put("type", type);
                values.put("func", func);
                // A new row's kind is chosen by type: 1, 2, 3 and 5 are time-based, and any other
                // type is count-based.
                if (type == 1 ||
                        type == 3 ||
                        type == 2 ||
                        type == 5) {
                    values.put("lock_type", 1);
                    values.put("unlock_start_time", System.currentTimeMillis());
                    values.put("unlock_time", unlockTime);
                } else {
                    values.put("lock_type", 2);
                    values.put("unlock_count", unlockTime);

                }
                db.insert("funclock_table", null, values);
            }
        } catch (Exception e) {
            Logger.logError("FuncLockDao unLockFx error.", e);
        } finally {
            if (c != null) c.close();
            if (db != null) db.close();
        }
    }

    public void updateUseCount(int type, String func, long addCount) {
        SQLiteDatabase db = null;
        Cursor c = null;
        // Only type 4 uses are counted; other types return before the database is opened.
        if (type != 4) return;

        try {
            db = dbHelper.getWritableDatabase();
            c = db.rawQuery("select * from funclock_table where type = ? and func = ?", new String[]{String.valueOf(type), func});

            // If no row exists nothing is written, so a use made before isFuncLocked or unlockFunc
            // created the row is not counted.
            if (c.moveToNext()) {
                long useCount = c.getLong(c.getColumnIndex("use_count"));
                ContentValues values = new ContentValues();
                values.put("use_count", useCount + addCount);
                db.update("funclock_table", values, "type = ? and func = ?", new String[]{String.valueOf(type), func});
            }
        } catch (Exception e) {
            Logger.logError("FuncLockDao updateUseCount error.", e);
        } finally {
            if (c != null) c.close();
            if (db != null) db.close();
        }
    }


}
