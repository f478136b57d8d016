/*
 * Stores point records in integral_table, one row per earning or spending event with type,
 * payments, occurrence_time, deadline and expand. Callers can add a record, wipe all of them, get
 * the net sum of payments, list every record newest first, count records of a type on one date
 * string, or check whether a type has any record. Every read catches its exceptions and falls back
 * to 0, false or null instead of throwing.
 */
package com.lordavia.audiofitplus.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.annotation.Nullable;

import com.lordavia.audiofitplus.entiy.IntegralInfo;
import com.lordavia.common.MyApp;

import java.util.ArrayList;

public class IntegralDao {

    private IntegralDBHelper dbHelper;

    public IntegralDao() {
        dbHelper = new IntegralDBHelper(MyApp.getAppContext());
    }

    /**
     * Returns the new row id, or -1 if insert fails or an exception is thrown.
     */
    public long addConsumeRecord(IntegralInfo info) {
        long result = -1;
        try {
            SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("type", info.getType());
            values.put("payments", info.getPayments());
            values.put("occurrence_time", info.getOccurrence_time());
            values.put("deadline", info.getDeadline());
            values.put("expand", info.getExpand());
            result = writableDatabase.insert("integral_table", null, values);
            Log.d("Data", "IntegralDao addConsumeRecord success : insert result id = " + result);
        } catch (Exception e) {
            result = -1;
            Log.d("Data", "IntegralDao addConsumeRecord erro:" + e);
        }
        return result;
    }

    public void clearRecords() {
        try {
            SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
            // A null where clause deletes every row.
            writableDatabase.delete("integral_table", null, null);
        } catch (Exception e) {
            Log.d("Data", "IntegralDao addConsumeRecord erro:" + e);
        }
    }

    public int getIntegralTotal() {
        SQLiteDatabase db = null;
        Cursor c = null;
        int total = 0;
        try {
            db = dbHelper.getReadableDatabase();
            // The aggregate returns one row, so the loop runs once. On an empty table SUM is NULL,
            // and total is whatever getInt reads for it.
            String sql = "SELECT SUM(payments) FROM integral_table";
            c = db.rawQuery(sql, null);
            while (c.moveToNext()) {
                total = c.getInt(0);
            }
        } catch (Exception e) {
            Log.d("Data", "IntegralDao getIntegralTotal erro：" + e.getMessage());
        } finally {
            if (c != null) c.close();
        }

        Log.d("Data", "IntegralDao getIntegralTotal   = " + total);
        return total;
    }

    /**
     * The result is an ArrayList of IntegralInfo when the query succeeds, or null on error, so
     * callers must cast it.
     */
    @Nullable
    @SuppressLint("Range")
    public Object queryAll() {
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = dbHelper.getReadableDatabase();
            // Newest first as SQLite compares the stored occurrence_time values.
            c = db.rawQuery("select * from integral_table ORDER BY occurrence_time DESC", null);
            if (c == null) return null;

            ArrayList<IntegralInfo> list = new ArrayList<>();
            while (c.moveToNext()) {
                int anInt = c.getInt(c.getColumnIndex("id"));
                String type = c.getString(c.getColumnIndex("type"));
                int anInt1 = c.getInt(c.getColumnIndex("payments"));
                String time = c.getString(c.getColumnIndex("occurrence_time"));
                String deadline = c.getString(c.getColumnIndex("deadline"));
                String expand = c.getString(c.getColumnIndex("expand"));
                Log.d("Data", "IntegralDao queryAll ：" + anInt + "    " + type + "    " + anInt1 + "    " + time + "    " + deadline + "    " + expand);
                // The id is set separately because the constructor takes no id.
                IntegralInfo info = new IntegralInfo(type, anInt1, time, deadline, expand);
                info.setId(anInt);
                list.add(info);
            }
            return list;
        } catch (Exception e) {
            Log.d("Data", "IntegralDao queryAll erro：" + e.getMessage());
            return null;
        } finally {
            if (c != null) c.close();
        }
    }

    public int countCompleteInDay(String type, String todayDateStr) {
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = dbHelper.getReadableDatabase();
            // Matches occurrence_time by exact equality, so it counts a day only if records store
            // the same date string that is passed in.
            c = db.rawQuery("select occurrence_time from integral_table where type = ? and occurrence_time = ?", new String[]{type, todayDateStr});
            int count = c.getCount();
            if (count > -1) {
                return count;
            }
            return 0;
        } catch (Exception e) {
            Log.d("Data", "IntegralDao queryCompleteInDay erro：" + e.getMessage());
        } finally {
            if (c != null) c.close();
        }

        Log.d("Data", "IntegralDao queryCompleteInDay " + type + "  complete count 0");
        return 0;
    }

    public boolean hasTaskRecord(String type) {
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = dbHelper.getReadableDatabase();
            c = db.rawQuery("select id from integral_table where type = ?", new String[]{type});
            // True if at least one row of this type exists, whatever its date.
            return c.getCount() > 0;
        } catch (Exception e) {
            Log.d("Data", "IntegralDao queryTask erro：" + e.getMessage());
        } finally {
            if (c != null) c.close();
        }
        return false;
    }
}
