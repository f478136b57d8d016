/*
 * Reads and writes rows of the MusicInfo table in DJ_db through SqliteDBHelper. Each row maps to a
 * MusicInfo with its MediaStore id, file path, bpm, beat-grid start and key index. Every method
 * opens its own database handle from the helper and closes it in finally, so no connection is held
 * between calls. Errors are caught and logged rather than thrown. The reader signals failure by
 * returning null, but the writers return nothing, so callers cannot tell a failed write from a
 * successful one.
 */
package com.lordavia.audiofitplus.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.Nullable;

import com.lordavia.audiofitplus.entiy.MusicInfo;
import com.lordavia.common.Logger;

import java.util.ArrayList;
import java.util.List;

public class MusicInfoDao {
    /**
     * One helper per DAO instance; DJ_db is opened only when a get*Database call is made.
     */
    private SqliteDBHelper dbHelper;

    public MusicInfoDao(Context context) {
        dbHelper = new SqliteDBHelper(context);
    }


    /**
     * SuppressLint("Range") hides lint's warning that getColumnIndex can return -1 when a column
     * is missing. The method returns an empty list when the table has no rows and null when the
     * read throws.
     */
    @SuppressLint("Range")
    @Nullable
    public List<MusicInfo> getAllMusicInfos() {
        List<MusicInfo> list = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery("select * from  " + SqliteDBHelper.MusicInfoColumns.tableName, null);
            // On an empty result, moveToFirst leaves the cursor after the last row, so the loop
            // body never runs and an empty list, not null, is returned.
            cursor.moveToFirst();
            list = new ArrayList<MusicInfo>();
            MusicInfo musicInfo;
            while (!cursor.isAfterLast()) {
                musicInfo = new MusicInfo();
                // The auto-increment CL_TID key is not read into MusicInfo; only the five data
                // columns are copied.
                musicInfo.setMediaStore_id(cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.MusicInfoColumns.mediaStoreId)));
                musicInfo.setPath(cursor.getString(cursor.getColumnIndex(SqliteDBHelper.MusicInfoColumns.path)));
                musicInfo.setBpm(cursor.getDouble(cursor.getColumnIndex(SqliteDBHelper.MusicInfoColumns.bpm)));
                musicInfo.setBeatgridStartMs(cursor.getDouble(cursor.getColumnIndex(SqliteDBHelper.MusicInfoColumns.beatgridStartMs)));
                musicInfo.setKeyIndex(cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.MusicInfoColumns.keyIndex)));
                list.add(musicInfo);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            Logger.error("MusicInfoDao getAllMusicInfos error:" + e);
            // Null, rather than the partly filled list, tells the caller that the read failed.
            list = null;
        } finally {
            if (cursor != null)
                cursor.close();
            if (db != null) db.close();
        }
        return list;
    }

    /**
     * Writes one row and leaves CL_TID out, so SQLite assigns the next key. SQLiteDatabase.insert
     * reports a failed insert by returning -1 rather than throwing, and that result is ignored
     * here.
     */
    public void insert(MusicInfo musicInfo) {
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = dbHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(SqliteDBHelper.MusicInfoColumns.mediaStoreId, musicInfo.getMediaStore_id());
            contentValues.put(SqliteDBHelper.MusicInfoColumns.path, musicInfo.getPath());
            contentValues.put(SqliteDBHelper.MusicInfoColumns.bpm, musicInfo.getBpm());
            contentValues.put(SqliteDBHelper.MusicInfoColumns.beatgridStartMs, musicInfo.getBeatgridStartMs());
            contentValues.put(SqliteDBHelper.MusicInfoColumns.keyIndex, musicInfo.getKeyIndex());
            sqLiteDatabase.insert(SqliteDBHelper.MusicInfoColumns.tableName, null, contentValues);
        } catch (Exception e) {
            Logger.error("MusicInfoDao insert error:" + e);
        } finally {
            if (sqLiteDatabase != null)
                sqLiteDatabase.close();
        }
    }

    /**
     * Matches on CL_MEDIASTORE_ID only, and that column has no unique constraint. Every row with
     * the same MediaStore id is removed: for example, inserting id 42 twice and then deleting it
     * leaves neither row.
     */
    public void delete(MusicInfo musicInfo) {
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = dbHelper.getWritableDatabase();
            String whereClause = " " + SqliteDBHelper.MusicInfoColumns.mediaStoreId + " = ? ";
            String whereArgs[] = new String[]{String.valueOf(musicInfo.getMediaStore_id())};
            sqLiteDatabase.delete(SqliteDBHelper.MusicInfoColumns.tableName, whereClause, whereArgs);
        } catch (Exception e) {
            Logger.error("MusicInfoDao delete error:" + e);
        } finally {
            if (sqLiteDatabase != null)
                sqLiteDatabase.close();
        }
    }

    /**
     * Inserts the whole list in one transaction. setTransactionSuccessful is reached only if the
     * loop finishes, so an exception on any element makes endTransaction roll back every row added
     * so far; an empty list commits nothing.
     */
    public void insertAll(List<MusicInfo> musicInfos) {
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = dbHelper.getWritableDatabase();
            sqLiteDatabase.beginTransaction();  //手动设置开始事务
            // One ContentValues object is reused; each pass overwrites all five keys, so no value
            // carries over from one element to the next.
            ContentValues contentValues = new ContentValues();
            for (MusicInfo musicInfo : musicInfos) {
                contentValues.put(SqliteDBHelper.MusicInfoColumns.mediaStoreId, musicInfo.getMediaStore_id());
                contentValues.put(SqliteDBHelper.MusicInfoColumns.path, musicInfo.getPath());
                contentValues.put(SqliteDBHelper.MusicInfoColumns.bpm, musicInfo.getBpm());
                contentValues.put(SqliteDBHelper.MusicInfoColumns.beatgridStartMs, musicInfo.getBeatgridStartMs());
                contentValues.put(SqliteDBHelper.MusicInfoColumns.keyIndex, musicInfo.getKeyIndex());
                sqLiteDatabase.insert(SqliteDBHelper.MusicInfoColumns.tableName, null, contentValues);
            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.error("MusicInfoDao insert(list)  error:" + e);
        } finally {
            if (sqLiteDatabase != null) {
                // endTransaction must run before close; it commits if setTransactionSuccessful was
                // called and rolls back otherwise.
                sqLiteDatabase.endTransaction();
                sqLiteDatabase.close();
            }
        }
    }
}
