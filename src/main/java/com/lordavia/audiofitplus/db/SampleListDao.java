/*
 * Stores and reads sample lists in an SQLite database through SampleListDBHelper, using two
 * parallel table pairs: samplelist_table with samplemusiclist_table for ordinary lists, and
 * moresamplelist_table with moresamplemusiclist_table for the extra lists that also carry lock and
 * resource fields. Each public method opens its own database handle and closes it in a finally
 * block, so calls are independent and no connection is held between them. Writes report success as
 * true or a row ID, and failure as false or -1 after logging. The query methods build Sample
 * objects, with a Uri parsed from the stored path and a MusicInfo holding the bpm column, and
 * return null when an exception is caught. insertPresetLists seeds the store: it first creates
 * three named lists, then fills each with eight bundled raw samples found by position in the
 * queryAllSampleLists result.
 */
package com.lordavia.audiofitplus.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.Nullable;

import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.entiy.MusicInfo;
import com.lordavia.audiofitplus.entiy.Sample;
import com.lordavia.audiofitplus.entiy.SampleList;
import com.lordavia.audiofitplus.entiy.SampleMoreList;
import com.lordavia.common.MyApp;

import java.util.ArrayList;

//数据库操作相关类



public class SampleListDao {

    /**
     * Opens the database; every method takes a fresh writable or readable handle from it and
     * closes that handle before returning.
     */
    private SampleListDBHelper dbHelper;
    /**
     * Scratch Sample reused by the three preset methods: each block overwrites its fields and
     * inserts it before the next block changes them, so each stored row takes the values present
     * at its own insertSamples call.
     */
    Sample sample = new Sample(3);
    /**
     * Scratch list passed to insertSamples by the preset methods; it holds the one shared sample
     * and must be cleared after each insert, otherwise the next call would insert that same object
     * again, once per leftover entry, with the newer values.
     */
    ArrayList<Sample> psamples = new ArrayList<>();
    public SampleListDao() {
       // Uses the application context from MyApp, so a DAO can be built anywhere, including inside
       // createSampleList, without a caller passing a Context.
       dbHelper = new SampleListDBHelper(MyApp.getAppContext() );
    }
    /**
     * 删除数据库中单个Sample
     */
    public boolean deleteSample(int list_id,int music_id) {
        // Removes every samplemusiclist_table row whose music_id and list_id both match; the
        // result is true whenever no exception is thrown, even if no row matched, so true does not
        // prove a sample existed.
        SQLiteDatabase db = null;
        try {

            db = dbHelper.getWritableDatabase();
            // Arguments bind in order to the two placeholders, so the array holds music_id first
            // and list_id second, the reverse of the method's parameter order.
            db.delete("samplemusiclist_table","music_id=? and list_id=? ", new String[]{String.valueOf(music_id),String.valueOf(list_id)});
            Log.d("Data","SampleListDao deleteSamples sample: music_id = " + music_id + " list_id = "+ list_id);

            return true;
        } catch (Exception error) {
            Log.d("Data","SampleListDao deleteSamples error:" + error);
        }finally {
            // Runs on both the success and error paths; the null check covers a failure in
            // getWritableDatabase itself, before db is assigned.
            if( db != null)
            db.close();
        }
        return false;
    }

    /***
     * 删除List以及List所包含的所有Sample
     * @param list
     */
    public boolean deleteList(SampleList list) {
        // Uses only list.getId() to select rows; the name appears only in the log. Samples are
        // deleted before the list row, and each delete commits on its own because no transaction
        // is opened, so an exception after the first delete leaves the list row present with its
        // samples already gone. Returns true even when both counts are zero.
        SQLiteDatabase db = null;
        try {

            db = dbHelper.getWritableDatabase();
            //删除所有sample
            int sizeofsamples = db.delete("samplemusiclist_table","list_id=?",new String[]{String.valueOf(list.getId())});
            // sizeofsamples and sizeoflists hold the number of rows each delete removed, for
            // example 8 and 1 for a list seeded once by insertPresetLists; they are only logged,
            // not checked.
            Log.d("Data","SampleListDao deleteList - samples size = " + sizeofsamples);
            //删除List
            int sizeoflists = db.delete("samplelist_table","list_id=?",new String[]{String.valueOf(list.getId())});
            Log.d("Data","SampleListDao deleteList delete size:" + sizeoflists);
            Log.d("Data","SampleListDao deleteList delete list_name:" + list.getListName());

            return true;

        } catch (Exception error) {
            Log.d("Data","SampleListDao deleteList error:" + error);
        }finally {
            if(db != null)
            db.close();
        }
        return false;
    }
    //删除moreSample
    public boolean deleteMoreSample(int list_id,int music_id) {
        // Same as deleteSample but against moresamplemusiclist_table, the sample table read by
        // queryAllMoreLists; the log text is shared with deleteSample, so messages from the two
        // methods look alike.
        SQLiteDatabase db = null;
        try {

            db = dbHelper.getWritableDatabase();
            db.delete("moresamplemusiclist_table","music_id=? and list_id=? ", new String[]{String.valueOf(music_id),String.valueOf(list_id)});
            Log.d("Data","SampleListDao deleteSamples sample: music_id = " + music_id + " list_id = "+ list_id);

            return true;
        } catch (Exception error) {
            Log.d("Data","SampleListDao deleteSamples error:" + error);
        }finally {
            if( db != null)
                db.close();
        }
        return false;
    }

    /**
     * 初始化数据库
     */
    public void insertPresetLists(Context context) {
        // The three createSampleList calls must come before the fill steps, because each fill step
        // finds its target through queryAllSampleLists().get(index); passing 0, 1 and 2 pairs the
        // first, second and third returned lists with preset sets one, two and three. Calling this
        // on a store that already holds lists adds three more lists, and the fill steps still use
        // positions 0 to 2 of the query result.
        createSampleList( context.getString(R.string.sample_list_1));
        createSampleList( context.getString(R.string.sample_list_2));
        createSampleList( context.getString(R.string.sample_list_3));
        insertPresetSetOne(context,0);
        insertPresetSetTwo(context,1);
        insertPresetSetThree(context,2);
    }
    /**
     * Fills one list with eight preset rows, positions 1 to 8, each with duration 0, path text
     * "null", loop 1 and a raw resource ID in res. Any index of 2 or less, including a negative
     * one, becomes 0, so passing 0, 1 or 2 all target the first returned list; an index of 3 or
     * more is used unchanged. Each block calls insertSamples separately, so every row is its own
     * transaction and each block opens the database twice, once to query and once to insert.
     */
    public void insertPresetSetOne(Context context,int ii) {
        if (ii <= 2) {
            ii = 0;
        }
        // Each block sets every field of the shared sample before adding it, so nothing carries
        // over from the previous block; a field left unset here would keep the prior block's
        // value.
        sample.setPosition(1);
        sample.setDuration(0);
        sample.setPath("null");
        sample.setTitle(context.getResources().getString(R.string.sample_1));
        sample.setLoop(1);
        sample.setRes(R.raw.snare);
        psamples.add(sample);
        // The target list is looked up again on every block by querying all lists with their
        // samples; get(ii) picks by position in the query result, not by list ID.
        insertSamples( queryAllSampleLists().get(ii).getId(), psamples, null);
        psamples.clear();

        sample.setPosition(2);
        sample.setDuration(0);
        sample.setPath("null");
        sample.setTitle(context.getResources().getString(R.string.sample_6));
        sample.setLoop(1);
        sample.setRes(R.raw.lead4);
        psamples.add(sample);
        insertSamples( queryAllSampleLists().get(ii).getId(), psamples, null);
        psamples.clear();

        sample.setPosition(3);
        sample.setDuration(0);
        sample.setPath("null");
        sample.setTitle(context.getResources().getString(R.string.sample_5));
        sample.setLoop(1);
        sample.setRes(R.raw.vocal0);
        psamples.add(sample);
        insertSamples( queryAllSampleLists().get(ii).getId(), psamples, null);
        psamples.clear();

        sample.setPosition(4);
        sample.setDuration(0);
        sample.setPath("null");
        sample.setTitle(context.getResources().getString(R.string.sample_4));
        sample.setLoop(1);
        sample.setRes(R.raw.loop1);
        psamples.add(sample);
        insertSamples( queryAllSampleLists().get(ii).getId(), psamples, null);
        psamples.clear();

        sample.setPosition(5);
        sample.setDuration(0);
        sample.setPath("null");
        sample.setTitle(context.getResources().getString(R.string.sample_3));
        sample.setLoop(1);
        sample.setRes(R.raw.hi_hat);
        psamples.add(sample);
        insertSamples( queryAllSampleLists().get(ii).getId(), psamples, null);
        psamples.clear();

        sample.setPosition(6);
        sample.setDuration(0);
        sample.setPath("null");
        sample.setTitle(context.getResources().getString(R.string.sample_8));
        sample.setLoop(1);
        sample.setRes(R.raw.lead5);
        psamples.add(sample);
        insertSamples( queryAllSampleLists().get(ii).getId(), psamples, null);
        psamples.clear();

        sample.setPosition(7);
        sample.setDuration(0);
        sample.setPath("null");
        sample.setTitle(context.getResources().getString(R.string.sample_7));
        sample.setLoop(1);
        sample.setRes(R.raw.vocal5);
        psamples.add(sample);
        insertSamples( queryAllSampleLists().get(ii).getId(), psamples, null);
        psamples.clear();

        sample.setPosition(8);
        sample.setDuration(0);
        sample.setPath("null");
        sample.setTitle(context.getResources().getString(R.string.sample_2));
        sample.setLoop(1);
        sample.setRes(R.raw.tom);
        psamples.add(sample);
        insertSamples( queryAllSampleLists().get(ii).getId(), psamples, null);
        psamples.clear();


    }
    /**
     * Same pattern as insertPresetSetOne with another set of eight raw resources and titles; any
     * index of 2 or less becomes 1, targeting the second returned list, so at least two lists must
     * exist.
     */
    public void insertPresetSetTwo(Context context,int ii) {
        if (ii <= 2) {
            ii = 1;
        }
        sample.setPosition(1);
        sample.setDuration(0);
        sample.setPath("null");
        sample.setTitle(context.getResources().getString(R.string.sample_9));
        sample.setLoop(1);
        sample.setRes(R.raw.bass1);
        psamples.add(sample);
        insertSamples( queryAllSampleLists().get(ii).getId(), psamples, null);
        psamples.clear();

        sample.setPosition(2);
        sample.setDuration(0);
        sample.setPath("null");
        sample.setTitle(context.getResources().getString(R.string.sample_20));
        sample.setLoop(1);
        sample.setRes(R.raw.loop2);
        psamples.add(sample);
        insertSamples( queryAllSampleLists().get(ii).getId(), psamples, null);
        psamples.clear();

        sample.setPosition(3);
        sample.setDuration(0);
        sample.setPath("null");
        sample.setTitle(context.getResources().getString(R.string.sample_11));
        sample.setLoop(1);
        sample.setRes(R.raw.drum2);
        psamples.add(sample);
        insertSamples( queryAllSampleLists().get(ii).getId(), psamples, null);
        psamples.clear();

        sample.setPosition(4);
        sample.setDuration(0);
        sample.setPath("null");
        sample.setTitle(context.getResources().getString(R.string.sample_14));
        sample.setLoop(1);
        sample.setRes(R.raw.synth4);
        psamples.add(sample);
        insertSamples( queryAllSampleLists().get(ii).getId(), psamples, null);
        psamples.clear();

        sample.setPosition(5);
        sample.setDuration(0);
        sample.setPath("null");
        sample.setTitle(context.getResources().getString(R.string.sample_10));
        sample.setLoop(1);
        sample.setRes(R.raw.bass2);
        psamples.add(sample);
        insertSamples( queryAllSampleLists().get(ii).getId(), psamples, null);
        psamples.clear();

        sample.setPosition(6);
        sample.setDuration(0);
        sample.setPath("null");
        sample.setTitle(context.getResources().getString(R.string.sample_13));
        sample.setLoop(1);
        sample.setRes(R.raw.loop4);
        psamples.add(sample);
        insertSamples( queryAllSampleLists().get(ii).getId(), psamples, null);
        psamples.clear();

        sample.setPosition(7);
        sample.setDuration(0);
        sample.setPath("null");
        sample.setTitle(context.getResources().getString(R.string.sample_12));
        sample.setLoop(1);
        sample.setRes(R.raw.drum4);
        psamples.add(sample);
        insertSamples( queryAllSampleLists().get(ii).getId(), psamples, null);
        psamples.clear();

        sample.setPosition(8);
        sample.setDuration(0);
        sample.setPath("null");
        sample.setTitle(context.getResources().getString(R.string.sample_15));
        sample.setLoop(1);
        sample.setRes(R.raw.synth5);
        psamples.add(sample);
        insertSamples( queryAllSampleLists().get(ii).getId(), psamples, null);
        psamples.clear();

    }
    /**
     * Same pattern for the third preset set; any index of 2 or less becomes 2, targeting the third
     * returned list, so at least three lists must exist, which insertPresetLists ensures by
     * creating them first.
     */
    public void insertPresetSetThree(Context context,int ii) {
        if (ii <= 2) {
            ii = 2;
        }
        sample.setPosition(1);
        sample.setDuration(0);
        sample.setPath("null");
        sample.setTitle(context.getResources().getString(R.string.sample_17));
        sample.setLoop(1);
        sample.setRes(R.raw.bass5);
        psamples.add(sample);
        insertSamples( queryAllSampleLists().get(ii).getId(), psamples, null);
        psamples.clear();

        sample.setPosition(2);
        sample.setDuration(0);
        sample.setPath("null");
        sample.setTitle(context.getResources().getString(R.string.sample_18));
        sample.setLoop(1);
        sample.setRes(R.raw.drum5);
        psamples.add(sample);
        insertSamples( queryAllSampleLists().get(ii).getId(), psamples, null);
        psamples.clear();

        sample.setPosition(3);
        sample.setDuration(0);
        sample.setPath("null");
        sample.setTitle(context.getResources().getString(R.string.sample_22));
        sample.setLoop(1);
        sample.setRes(R.raw.percission2);
        psamples.add(sample);
        insertSamples( queryAllSampleLists().get(ii).getId(), psamples, null);
        psamples.clear();

        sample.setPosition(4);
        sample.setDuration(0);
        sample.setPath("null");
        sample.setTitle(context.getResources().getString(R.string.sample_21));
        sample.setLoop(1);
        sample.setRes(R.raw.melodic1);
        psamples.add(sample);
        insertSamples( queryAllSampleLists().get(ii).getId(), psamples, null);
        psamples.clear();

        sample.setPosition(5);
        sample.setDuration(0);
        sample.setPath("null");
        sample.setTitle(context.getResources().getString(R.string.sample_24));
        sample.setLoop(1);
        sample.setRes(R.raw.synth1);
        psamples.add(sample);
        insertSamples( queryAllSampleLists().get(ii).getId(), psamples, null);
        psamples.clear();

        sample.setPosition(6);
        sample.setDuration(0);
        sample.setPath("null");
        sample.setTitle(context.getResources().getString(R.string.sample_19));
        sample.setLoop(1);
        sample.setRes(R.raw.lead1);
        psamples.add(sample);
        insertSamples( queryAllSampleLists().get(ii).getId(), psamples, null);
        psamples.clear();

        sample.setPosition(7);
        sample.setDuration(0);
        sample.setPath("null");
        sample.setTitle(context.getResources().getString(R.string.sample_23));
        sample.setLoop(1);
        sample.setRes(R.raw.percission4);
        psamples.add(sample);
        insertSamples( queryAllSampleLists().get(ii).getId(), psamples, null);
        psamples.clear();

        sample.setPosition(8);
        sample.setDuration(0);
        sample.setPath("null");
        sample.setTitle(context.getResources().getString(R.string.sample_16));
        sample.setLoop(1);
        sample.setRes(R.raw.melodic4);
        psamples.add(sample);
        insertSamples( queryAllSampleLists().get(ii).getId(), psamples, null);
        psamples.clear();

    }
    /**
     * 插入Sample到数据库
     * @param list_id
     * @param samples
     */
    public boolean insertSamples(int list_id, ArrayList<Sample> samples, ArrayList<MusicInfo> musicInfos) {
        // Writes each sample as a samplemusiclist_table row tied to list_id; position, loop and
        // res are stored as given, and music_id is not set here, so it comes from the table. All
        // rows go in one transaction: if any call throws, setTransactionSuccessful is skipped,
        // endTransaction rolls every row back and the method returns false. An empty samples list
        // commits nothing and returns true.
        SQLiteDatabase db = null;
        try {
                db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                // One ContentValues is reused for every row; this works because each pass puts all
                // seven keys again, replacing the previous row's values.
                ContentValues values = new ContentValues();
                for (int ii = 0; ii < samples.size(); ii++) {
                    values.put("name",samples.get(ii).getTitle());
                    values.put("duration",samples.get(ii).getDuration());
                    values.put("path",samples.get(ii).getPath());
                    values.put("position",samples.get(ii).getPosition());
                    values.put("loop",samples.get(ii).getLoop());
                    values.put("res",samples.get(ii).getRes());
                    values.put("list_id",list_id);
                    // insert reports a rejected row by returning -1 instead of throwing, so such a
                    // row only shows as -1 in this log and the method still returns true.
                    long insertID = db.insert("samplemusiclist_table",null,values);
                    Log.d("Data","SampleListDao insertSample success  :  title = " + samples.get(ii).getTitle() + "    PrimaryKey Id = "+ insertID);
                }
                db.setTransactionSuccessful();

                return  true;
        } catch (Exception error) {
            Log.d("Data","SampleListDao insertSample erro :" + error);
        } finally {
            // endTransaction must run before close; without a prior setTransactionSuccessful it
            // discards the inserts made in this call.
            if(db != null) {
                db.endTransaction();
                db.close();
            }
        }
        return false;
    }
    //插入list到数据库
    public long insertList(SampleList list) {
        // Stores only the list name and returns the row ID from insert, or -1 if insert rejects
        // the row or an exception is thrown. Nothing here checks for an existing list with the
        // same name.
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("list_name",list.getListName());

            long insertID = db.insert("samplelist_table",null,values);
            Log.d("Data","MusicListDao insertList success:" + list.getListName() + " insert result = "+ insertID);


            return insertID;
        }catch (Exception error) {
            Log.d("Data","SampleListDao insertList erro:" + error);
        }finally {
            if(db != null) {
                db.close();
            }
        }
        return -1;
    }
    /**
     * Mirror of insertSamples for moresamplemusiclist_table: same seven columns, same single
     * transaction with rollback on any exception, same true result for an empty list.
     */
    public boolean insertMoreSamples(int list_id, ArrayList<Sample> samples, ArrayList<MusicInfo> musicInfos) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            for (int ii = 0; ii < samples.size(); ii++) {
                values.put("name",samples.get(ii).getTitle());
                values.put("duration",samples.get(ii).getDuration());
                values.put("path",samples.get(ii).getPath());
                values.put("position",samples.get(ii).getPosition());
                values.put("loop",samples.get(ii).getLoop());
                values.put("res",samples.get(ii).getRes());
                values.put("list_id",list_id);
                long insertID = db.insert("moresamplemusiclist_table",null,values);
                Log.d("Data","SampleListDao insertMoreSample success  :  title = " + samples.get(ii).getTitle() + "    PrimaryKey Id = "+ insertID);
            }
            db.setTransactionSuccessful();

            return  true;
        } catch (Exception error) {
            Log.d("Data","SampleListDao insertMoreSample erro :" + error);
        } finally {
            if(db != null) {
                db.endTransaction();
                db.close();
            }
        }
        return false;
    }
    //插入moreList到数据库
    public long insertMoreList(SampleMoreList list) {
        // Like insertList but for moresamplelist_table, also storing the lock value and the
        // resource string that queryAllMoreLists reads back.
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("list_name",list.getListName());
            values.put("list_lock",list.getListlock());
            values.put("list_res",list.getListres());

            long insertID = db.insert("moresamplelist_table",null,values);
            Log.d("Data","MusicListDao insertMoreList success:" + list.getListName() + " insert result = "+ insertID);


            return insertID;
        }catch (Exception error) {
            Log.d("Data","SampleListDao insertMoreList erro:" + error);
        }finally {
            if(db != null) {
                db.close();
            }
        }
        return -1;
    }
    //创建list
    public int createSampleList(String list_name) {
        // Builds a SampleList with an empty sample list, stores it through a second DAO instance
        // and returns the new row ID narrowed to int, so -1 signals failure. The SampleList object
        // itself is not returned; callers keep only the ID.
        SampleList list = new SampleList();
        list.setList(new ArrayList<Sample>());
        list.setListName(list_name);
        SampleListDao musicListDao = new SampleListDao();
        // The cast keeps the low 32 bits of the long row ID; a failure value of -1 stays -1.
        int list_id = (int)musicListDao.insertList(list);
        list.setId(list_id);
        return list_id;
    }

    /**
     * Same flow for the extra lists: name, lock and resource are copied into a SampleMoreList,
     * inserted through a new DAO, and the row ID is returned as int, -1 on failure.
     */
    public int createMoreList(String list_name, String list_res, int list_lock, int list_time) {
        SampleMoreList list = new SampleMoreList();
        list.setList(new ArrayList<Sample>());
        list.setListName(list_name);
        list.setListlock(list_lock);
        list.setListres(list_res);
        SampleListDao musicListDao = new SampleListDao();
        int list_id = (int)musicListDao.insertMoreList(list);
        return list_id;
    }

    /**
     * 查询数据库中所有list(包含list中的samples)
     */
    @SuppressLint("Range")
    @Nullable
    public ArrayList<SampleList> queryAllSampleLists() {

        // Works in two passes on one readable handle: first every samplelist_table row becomes a
        // SampleList with id and name, then a second query per list loads its samples. A table
        // with no lists gives an empty list, not null; null means an exception was caught, so the
        // preset methods depend on this call succeeding and returning enough rows.
        SQLiteDatabase db = null;
        Cursor cursor = null;
        Cursor tempCursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery("select * from samplelist_table",null);
            if ( cursor != null) {
                ArrayList<SampleList> lists = new ArrayList<>();
                while (cursor.moveToNext()) {
                    SampleList list = new SampleList();
                    int idIndex = cursor.getColumnIndex("list_id");
                    int nameIndex = cursor.getColumnIndex("list_name");
                    list.setId(cursor.getInt(idIndex));
                    list.setListName(cursor.getString(nameIndex));
                    lists.add(list);
                }
                //查询各个list中的sample
                for (int ii = 0; ii < lists.size(); ii++) {
                    // Only one sample cursor is open at a time: the previous list's cursor is
                    // closed before the next query replaces it, and the last one is closed in
                    // finally.
                    if (tempCursor != null) {
                        tempCursor.close();
                    }
                    // The list ID is an int read from the table, so concatenating it yields SQL
                    // text such as "where list_id = 3".
                    tempCursor = db.rawQuery("select * from samplemusiclist_table where list_id = " + lists.get(ii).getId(),null);
                    //当前list不存在Sample
                    if (tempCursor.getCount() == 0 ) {
                        lists.get(ii).setList(new ArrayList<Sample>());
                    } else {
                        //当前List内有Sample
                        ArrayList<Sample> cell = new ArrayList<>();
                        while (tempCursor.moveToNext()) {

                            // A new Sample is made per row, so the returned objects share no
                            // state, unlike the shared sample field used for inserts.
                            Sample sample = new Sample(3);
                            sample.setId(tempCursor.getInt(tempCursor.getColumnIndex("music_id")));
                            sample.setTitle(tempCursor.getString(tempCursor.getColumnIndex("name")));
                            sample.setPath(tempCursor.getString(tempCursor.getColumnIndex("path")));
                            sample.setDuration(tempCursor.getLong(tempCursor.getColumnIndex("duration")));
                            sample.setPosition(tempCursor.getInt(tempCursor.getColumnIndex("position")));
                            sample.setLoop(tempCursor.getInt(tempCursor.getColumnIndex("loop")));
                            sample.setRes(tempCursor.getInt(tempCursor.getColumnIndex("res")));

                            // The Uri is parsed from the stored path text; preset rows hold the
                            // text "null", so their Uri is parsed from that text rather than being
                            // absent.
                            sample.setUri(Uri.parse(sample.getPath()));
                            MusicInfo bpmInfo = new MusicInfo();
                            // Reads a bpm column into a new MusicInfo; insertSamples never writes
                            // bpm, so its value for those rows comes from the table definition.
                            bpmInfo.setBpm(tempCursor.getDouble(tempCursor.getColumnIndex("bpm")));
                            sample.setMusicInfo(bpmInfo);
                            cell.add(sample);



                        }
                        lists.get(ii).setList(cell);
                    }
                }

                return lists;
            }


        } catch (Exception error) {
            // Any failure while reading ends here with a null result; finally still closes both
            // cursors and the database.
            Log.d("Data","SampleListDao queryAllList erro："+ error.getMessage());
            return null;
        }
        finally {
            if( cursor != null) {
                cursor.close();
            }
            if( tempCursor != null ) {
                tempCursor.close();
            }
            if(db != null) {
                db.close();
            }
        }
        // Reached only if rawQuery returned a null cursor.
        return null;
    }





    /**
     * Same two-pass read as queryAllSampleLists over moresamplelist_table and
     * moresamplemusiclist_table, also filling each list's resource string and lock value; returns
     * an empty list when there are no rows and null when an exception is caught.
     */
    @SuppressLint("Range")
    @Nullable
    public ArrayList<SampleMoreList> queryAllMoreLists() {

        SQLiteDatabase db = null;
        Cursor cursor = null;
        Cursor tempCursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery("select * from moresamplelist_table",null);
            if ( cursor != null) {
                ArrayList<SampleMoreList> lists = new ArrayList<>();
                while (cursor.moveToNext()) {
                    SampleMoreList list = new SampleMoreList();
                    list.setId(cursor.getInt(cursor.getColumnIndex("list_id")));
                    list.setListName(cursor.getString(cursor.getColumnIndex("list_name")));
                    list.setListres(cursor.getString(cursor.getColumnIndex("list_res")));
                    list.setListlock(cursor.getInt(cursor.getColumnIndex("list_lock")));
                    lists.add(list);
                }
                //查询各个list中的sample
                for (int ii = 0; ii < lists.size(); ii++) {
                    // Closing before reassigning keeps one sample cursor open at a time; the final
                    // one is closed in finally.
                    if (tempCursor != null) {
                        tempCursor.close();
                    }
                    tempCursor = db.rawQuery("select * from moresamplemusiclist_table where list_id = " + lists.get(ii).getId(),null);
                    //当前list不存在Sample
                    if (tempCursor.getCount() == 0 ) {

                        // A list without samples gets a fresh empty ArrayList rather than null.
                        lists.get(ii).setList(new ArrayList<Sample>());
                    } else {
                        //当前List内有Sample
                        ArrayList<Sample> cell = new ArrayList<>();
                        while (tempCursor.moveToNext()) {

                            Sample sample = new Sample(3);
                            sample.setId(tempCursor.getInt(tempCursor.getColumnIndex("music_id")));
                            sample.setTitle(tempCursor.getString(tempCursor.getColumnIndex("name")));
                            sample.setPath(tempCursor.getString(tempCursor.getColumnIndex("path")));
                            sample.setDuration(tempCursor.getLong(tempCursor.getColumnIndex("duration")));
                            sample.setPosition(tempCursor.getInt(tempCursor.getColumnIndex("position")));
                            sample.setLoop(tempCursor.getInt(tempCursor.getColumnIndex("loop")));
                            sample.setRes(tempCursor.getInt(tempCursor.getColumnIndex("res")));

                            sample.setUri(Uri.parse(sample.getPath()));
                            MusicInfo bpmInfo = new MusicInfo();
                            bpmInfo.setBpm(tempCursor.getDouble(tempCursor.getColumnIndex("bpm")));
                            sample.setMusicInfo(bpmInfo);
                            cell.add(sample);



                        }
                        lists.get(ii).setList(cell);
                    }
                }

                // The finally block still runs after this return, closing both cursors and the
                // database before the caller receives the lists.
                return lists;
            }


        } catch (Exception error) {
            Log.d("Data","SampleListDao queryAllMoreList erro："+ error.getMessage());
            return null;
        }
        finally {
            if( cursor != null) {
                cursor.close();
            }
            if( tempCursor != null ) {
                tempCursor.close();
            }
            if(db != null) {
                db.close();
            }
        }
        return null;
    }


    /**
     * 查询list中的所有music
     * @param id list id
     */
    @SuppressLint("Range")
    @Nullable
    public ArrayList<Sample> querySamples(int id) {

        // Loads the samples of one ordinary list from samplemusiclist_table by list_id, building
        // each Sample the same way as queryAllSampleLists. Three outcomes: an empty list when the
        // ID has no rows, including an ID that names no list; a filled list otherwise; and null
        // when an exception is caught.
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery("select * from samplemusiclist_table where list_id = " + id,null);
            // A count of zero returns a new empty list at once; the finally block still closes the
            // cursor and the database.
            if (cursor.getCount() == 0 ) {
                return new ArrayList<Sample>();
            } else {
                //当前List内有Sample
                ArrayList<Sample> samples = new ArrayList<>();
                while (cursor.moveToNext()) {

                    Sample sample = new Sample(3);

                    sample.setId(cursor.getInt(cursor.getColumnIndex("music_id")));
                    sample.setTitle(cursor.getString(cursor.getColumnIndex("name")));
                    sample.setPath(cursor.getString(cursor.getColumnIndex("path")));
                    sample.setDuration(cursor.getLong(cursor.getColumnIndex("duration")));
                    sample.setPosition(cursor.getInt(cursor.getColumnIndex("position")));
                    sample.setLoop(cursor.getInt(cursor.getColumnIndex("loop")));
                    sample.setRes(cursor.getInt(cursor.getColumnIndex("res")));

                    // As in the list query, path text "null" from preset rows is parsed into a Uri
                    // instead of leaving the Uri unset.
                    sample.setUri(Uri.parse(sample.getPath()));
                    MusicInfo bpmInfo = new MusicInfo();
                    bpmInfo.setBpm(cursor.getDouble(cursor.getColumnIndex("bpm")));
                    sample.setMusicInfo(bpmInfo);


                    samples.add(sample);

                }

                return samples;
            }
        } catch (Exception error) {
            Log.d("Data","SampleListDao querySamples erro："+ error.getMessage());
            return null;
        }
        finally {
            if(cursor != null) {
                cursor.close();
            }
            if(db != null) {
                db.close();
            }
        }
    }
}
