/*
 * Stores playlists and their songs in two SQLite tables through MusicListDBHelper. playlist_table
 * holds one row per list (list_id, list_name), and musiclist_table holds one row per song, tied to
 * its list by list_id. Every method opens its own database handle and closes it in finally, so no
 * connection is shared between calls. On an exception, the write methods log it and return false
 * or -1L, and the query methods return null; a query that matches nothing returns an empty list.
 */
package com.lordavia.audiofitplus.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.Nullable;

import com.lordavia.audiofitplus.entiy.Audio;
import com.lordavia.audiofitplus.entiy.AudioList;
import com.lordavia.audiofitplus.entiy.MusicInfo;
import com.lordavia.common.MyApp;

import java.util.ArrayList;

public class MusicListDao2 {
    private MusicListDBHelper dbHelper;

    /**
     * Takes its Context from MyApp.getContext(), so callers construct the DAO without passing one
     * in.
     */
    public MusicListDao2() {
        dbHelper = new MusicListDBHelper(MyApp.getContext());
    }

    /**
     * Returns the row id given by insert, which is also -1 when SQLite rejects the row, so -1
     * means failure whether or not an exception was thrown.
     */
    public long insertList(AudioList list) {
        SQLiteDatabase db = null;
        long id;
        try {
            db = dbHelper.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("list_name", list.getListName());


            id = db.insert("playlist_table", null, values);

            return id;

        } catch (Exception e) {
            Log.d("Data", "MusicListDao insertList erro:" + e);
        } finally {
            if(db != null) db.close();
        }

        return -1L;
    }

    /**
     * Deletes the list's songs first, then the list row, both matched on list.getId(). Each delete
     * commits on its own, so an exception in the second leaves the songs removed while the method
     * returns false. It returns true even when neither delete matched a row.
     */
    public boolean deleteList(AudioList list) {

        SQLiteDatabase db = null;

        int deletedSongs;
        int deletedLists;

        try {
            db = dbHelper.getWritableDatabase();

            deletedSongs = db.delete("musiclist_table", "list_id=?", new String[]{String.valueOf(list.getId())});

            Log.d("Data", "MusicListDao deleteList - audios size = " + deletedSongs);

            deletedLists = db.delete("playlist_table", "list_id=?", new String[]{String.valueOf(list.getId())});

            Log.d("Data", "MusicListDao deleteList delete size:" + deletedLists);

            Log.d("Data", "MusicListDao deleteList delete list_name:" + list.getListName());

            return true;

        } catch (Exception e) {
            Log.d("Data", "MusicListDao deleteList error:" + e);

        } finally {
            if(db != null) db.close();
        }
        return false;
    }

    /**
     * Inserts every Audio as a song of listId inside one transaction. An exception at any row
     * skips setTransactionSuccessful, so endTransaction in finally rolls back the rows already
     * inserted and the method returns false. infoList is read at the same index as list, so it
     * needs at least as many entries.
     */
    public boolean insertAudios(int listId, ArrayList<Audio> list,ArrayList<MusicInfo> infoList) {
        SQLiteDatabase db = null;

        long id;

        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();

            // One ContentValues is reused for every row; each pass overwrites every key except
            // bpm, which is handled below.
            ContentValues values = new ContentValues();

            for (int i = 0; i<list.size(); i++) {
                values.put("name", list.get(i).getTitle());

                values.put("album", list.get(i).getAlbum());

                values.put("artist", list.get(i).getArtist());

                values.put("duration", list.get(i).getDuration());

                values.put("path", list.get(i).getPath());

                // Removing bpm for a null entry stops the previous song's value from carrying into
                // this row. Example: with infoList [info, null], row 0 gets info.getBpm() and row
                // 1 is inserted with no bpm value.
                if (infoList.get(i) != null) {
                    values.put("bpm", infoList.get(i).getBpm());
                } else {
                    values.remove("bpm");
                }

                values.put("list_id", listId);


                // insert returns -1 for a rejected row instead of throwing, so that row is only
                // logged and the transaction still commits the rest.
                id = db.insert("musiclist_table", null, values);

                Log.d("Data", "MusicListDao insertAudio success  :  title = " + list.get(i).getTitle() + "    PrimaryKey Id = " + id);
            }

            db.setTransactionSuccessful();

            return true;

        } catch (Exception e) {

            Log.d("Data", "MusicListDao insertAudio erro :" + e);
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }

        return false;
    }


    /**
     * Removes the row whose music_id is id only if it belongs to listId, and returns true whether
     * or not a row matched.
     */
    public boolean deleteAudios(int listId,int id) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();

            db.delete("musiclist_table", "music_id=? and list_id=? ", new String[]{String.valueOf(id),String.valueOf(listId)});

            Log.d("Data", "MusicListDao deleteAudios audio: music_id = " + id + " list_id = " + listId);

            return true;

        } catch (Exception e) {

            Log.d("Data", "MusicListDao deleteAudios error:" + e);

        } finally {

            if(db != null) db.close();
        }
        return false;
    }

    /**
     * Rebuilds Audio objects from every song row of listId. Callers can tell "no songs" (empty
     * list) from a failed read (null).
     */
    @Nullable
    @SuppressLint("Range")
    public ArrayList<Audio> queryAudios(int listId) {
        SQLiteDatabase db = null;
        Cursor cursor1 = null;

        try {
            db = dbHelper.getReadableDatabase();

            cursor1 = db.rawQuery("select * from musiclist_table where list_id = " + listId ,null);

            if(cursor1.getCount() == 0) {
                return new ArrayList<>();
            }

            ArrayList<Audio> audios = new ArrayList<>();

            while(cursor1.moveToNext()) {

                Audio audio = new Audio(3);

                audio.setId(cursor1.getInt(cursor1.getColumnIndex("music_id")));

                audio.setTitle(cursor1.getString(cursor1.getColumnIndex("name")));

                audio.setPath(cursor1.getString(cursor1.getColumnIndex("path")));

                audio.setDuration(cursor1.getLong(cursor1.getColumnIndex("duration")));

                audio.setArtist(cursor1.getString(cursor1.getColumnIndex("artist")));

                audio.setAlbum(cursor1.getString(cursor1.getColumnIndex("album")));

                audio.setUri(Uri.parse(audio.getPath()));

                // A MusicInfo is attached to every song, including rows inserted without a bpm.
                MusicInfo musicInfo = new MusicInfo();
                musicInfo.setBpm(cursor1.getDouble(cursor1.getColumnIndex("bpm")));
                audio.setMusicInfo(musicInfo);

                audios.add(audio);

            }
            return audios;

        } catch (Exception e) {
            Log.d("Data", "MusicListDao queryAudios erro：" + e.getMessage());
        } finally {
            if(cursor1 != null) cursor1.close();

            if(db != null) db.close();
        }

        return null;
    }


    /**
     * First reads all list rows, then runs one song query per list with the same row-to-Audio
     * mapping as queryAudios; a list with no songs gets an empty list rather than null.
     */
    @Nullable
    @SuppressLint("Range")
    public ArrayList<AudioList> queryAllLists() {

        SQLiteDatabase db = null;
        Cursor cursor = null;
        Cursor cursor1 = null;
        ArrayList<AudioList> lists;

        try {
            db = dbHelper.getReadableDatabase();

            cursor = db.rawQuery("select * from playlist_table", null);

            if(cursor != null) {
                lists = new ArrayList<>();
                while(cursor.moveToNext()){

                    AudioList list = new AudioList();

                    list.setId(cursor.getInt(cursor.getColumnIndex("list_id")));
                    list.setListName(cursor.getString(cursor.getColumnIndex("list_name")));

                    lists.add(list);

                }
            } else {
                return null;
            }

            for(int i = 0; i < lists.size(); i++) {

                // cursor1 is closed at the end of each pass before being reassigned, so the
                // finally block only has the latest cursor to handle.
                cursor1 = db.rawQuery("select * from musiclist_table where list_id = " + lists.get(i).getId(),null);

                if(cursor1.getCount() == 0) {
                    lists.get(i).setList(new ArrayList<Audio>());
                    cursor1.close();
                    continue;
                }

                ArrayList<Audio> audios = new ArrayList<>();

                while(cursor1.moveToNext()) {

                    Audio audio = new Audio(3);

                    audio.setId(cursor1.getInt(cursor1.getColumnIndex("music_id")));

                    audio.setTitle(cursor1.getString(cursor1.getColumnIndex("name")));

                    audio.setPath(cursor1.getString(cursor1.getColumnIndex("path")));

                    audio.setDuration(cursor1.getLong(cursor1.getColumnIndex("duration")));

                    audio.setArtist(cursor1.getString(cursor1.getColumnIndex("artist")));

                    audio.setAlbum(cursor1.getString(cursor1.getColumnIndex("album")));

                    audio.setUri(Uri.parse(audio.getPath()));

                    MusicInfo musicInfo = new MusicInfo();
                    musicInfo.setBpm(cursor1.getDouble(cursor1.getColumnIndex("bpm")));
                    audio.setMusicInfo(musicInfo);

                    audios.add(audio);

                }
                lists.get(i).setList(audios);

                cursor1.close();
            }

            return lists;

        } catch (Exception e) {
            Log.d("Data", "MusicListDao queryAllList erro：" + e.getMessage());


        } finally {
            if(cursor != null) cursor.close();

            if(cursor1 != null) cursor1.close();

            if(db != null) db.close();
        }
        return null;
    }

}
