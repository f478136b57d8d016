/*
 * Records in the hot_lock table when each item, keyed by HFO_ID, was last activated, and treats
 * that activation as valid for 24 hours. updateHotLock inserts the row or refreshes its
 * ACTIVE_TIME to now. isHotLockActive compares that time with the clock.
 */
package com.lordavia.audiofitplus.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lordavia.common.MyApp;

public class MusicListDao {
    private MusicListDBHelper dbHelper;

    public MusicListDao() {
        dbHelper = new MusicListDBHelper(MyApp.getAppContext());
    }

    public void updateHotLock(String _id) {
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = dbHelper.getWritableDatabase();
            c = db.rawQuery("select * from hot_lock where HFO_ID = ?", new String[]{_id});
            // No existing row means insert; otherwise only ACTIVE_TIME changes, so repeated calls
            // keep one row per id.
            if (c.getCount() == 0) {
                ContentValues values = new ContentValues();
                values.put("HFO_ID", _id);
                values.put("ACTIVE_TIME", System.currentTimeMillis());
                db.insert("hot_lock", null, values);
            } else {
                // The timestamp is written into the SQL text while the id stays a bound argument.
                String sql = "update hot_lock set ACTIVE_TIME = " + System.currentTimeMillis() + " where HFO_ID = ?";
                db.execSQL(sql, new Object[]{_id});
            }

        } catch (Exception e) {
            Log.d("Data", "MusicListDao queryAudios erro：" + e.getMessage());
        } finally {
            if (c != null) c.close();
            if (db != null) db.close();
        }
    }

    public boolean isHotLockActive(String _id) {
        SQLiteDatabase db = null;
        Cursor c = null;

        try {
            db = dbHelper.getReadableDatabase();
            c = db.rawQuery("select * from hot_lock where HFO_ID = ?", new String[]{_id});
            if (c.moveToNext()) {
                long activeTime = c.getLong(c.getColumnIndex("ACTIVE_TIME"));
                long curTime = System.currentTimeMillis();
                // 24*3600*1000 is 86,400,000 ms, which fits in an int. Activated 90,000,000 ms ago
                // gives inactive, and exactly 24 hours ago is still active because the test is
                // strict.
                if (curTime - activeTime > 24 * 3600 * 1000) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            Log.d("Data", "MusicListDao queryAudios erro：" + e.getMessage());
        } finally {
            if (c != null) c.close();
            if (db != null) db.close();
        }
        // Reached only after an exception, which reads as inactive.
        return false;
    }

}
