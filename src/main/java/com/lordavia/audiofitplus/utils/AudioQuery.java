/*
 * Reads audio rows from the platform media store, filtered by extension, search text and folder.
 * Each row becomes an Audio with pinyin initials and any stored analysis record from MusicInfoDao.
 * saveMusicInfo reuses that query to find one file by exact path, and inserts a new analysis
 * record only when none is linked yet. The pinyin helpers build an initials string per title and
 * sort media by the first letter of their pinyin.
 */
package com.lordavia.audiofitplus.utils;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.lordavia.audiofitplus.db.MusicInfoDao;
import com.lordavia.audiofitplus.entiy.Audio;
import com.lordavia.audiofitplus.entiy.IDJMedia;
import com.lordavia.audiofitplus.entiy.MusicInfo;
import com.lordavia.audiofitplus.entiy.PinYinStyle;
import com.lordavia.common.Logger;
import com.lordavia.common.MyApp;
import com.lordavia.commonapi.util.FileUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AudioQuery {
    public static final int TYPE_INTERNAL = 0;//内部存储
    public static final int TYPE_EXTERNAL = 1;//外部存储

    /**
     * Each extension becomes one "%.ext" LIKE pattern in queryAudio, so adding one here widens the
     * filter with no other change.
     */
    public static String[] getSupportedExtensions() {
        return new String[] {"mp3", "wav", "3gpp", "3gp", "amr", "aac", "m4a", "ogg", "flac"};
    }

    /**
     * Returns null only for an unknown storage type. If the query fails, the exception is logged
     * and the rows read so far are returned, so callers get an empty or partial list instead of an
     * error. ignore drops the extension filter, while path and search add substring filters.
     */
    @SuppressLint("Range")
    @Nullable
    public static List<Audio> queryAudio(int deviceStorage, boolean ignore, String path, String search) {
        List<String> list = new ArrayList();

        Uri audioUri;

        switch (deviceStorage) {
            case TYPE_INTERNAL:
                audioUri = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
                break;
            case TYPE_EXTERNAL:
                audioUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                break;
            default:
                return null;
        }

        //投影表,将返回的表拥有的列
        List<String> projection = new ArrayList<>();
        projection.add(MediaStore.Audio.AudioColumns._ID);
        projection.add(MediaStore.Audio.AudioColumns.DISPLAY_NAME);
        projection.add(MediaStore.Audio.AudioColumns.DATA);

        // RELATIVE_PATH exists only from API 29, so it is requested, and later filtered on, only
        // there.
        if (Build.VERSION.SDK_INT >= 29) {
            projection.add(MediaStore.Audio.Media.RELATIVE_PATH);
        }

        projection.add(MediaStore.Audio.AudioColumns.DATE_ADDED);
        projection.add(MediaStore.Audio.AudioColumns.TITLE);
        projection.add(MediaStore.Audio.AudioColumns.ARTIST);
        projection.add(MediaStore.Audio.AudioColumns.ALBUM);
        projection.add(MediaStore.Audio.AudioColumns.DURATION);
        projection.add(MediaStore.Audio.AudioColumns.SIZE);

        projection.add(MediaStore.Audio.AudioColumns.IS_RINGTONE);
        projection.add(MediaStore.Audio.AudioColumns.IS_ALARM);
        projection.add(MediaStore.Audio.AudioColumns.IS_NOTIFICATION);
        projection.add(MediaStore.Audio.AudioColumns.IS_MUSIC);

        //查询条件的参数,将projection由List转为String
        String[] projectionString = new String[projection.size()];
        projection.toArray(projectionString);
        String[] columns = projectionString;


        //指定检索的过滤条件,查找扩展名指定的音频文件,剔除 espeak 缓存
        String baseSelection = MediaStore.Audio.Media.DATA + " LIKE ?";

        String selection = "(" + baseSelection + ")";
        // With ignore set, the single pattern "%" matches any non-null path, so only the search
        // and path filters narrow the result.
        if (ignore) {
            list.add("%");
        } else {
            // With the nine extensions this gives nine "(_data LIKE ?)" terms joined by OR, then
            // "AND (_data NOT LIKE ?)". That is ten arguments, the last one excluding espeak
            // scratch files.
            String[] suffixes = getSupportedExtensions();
            String wrapped = "(";
            for (String suffix : suffixes) {
                list.add("%." + suffix);
                // wrapped starts as "(", which has length 1, so " OR " goes before every term
                // except the first.
                if (wrapped.length() > 1) {
                    wrapped += " OR ";
                }
                wrapped += "(" + baseSelection + ")";
            }
            wrapped += ")";
            selection = "(" + wrapped + ") AND (" + MediaStore.Audio.Media.DATA + " NOT LIKE ?)";
            list.add("%espeak-data/scratch%");
        }

        // Arguments must follow placeholder order: the extension patterns and exclusion first,
        // then the same search pattern three times for title, artist and album, then the path.
        if (search != null && search.length() > 0) {
            search = "%" + search + "%";
            selection = "(" + selection + " AND ((TITLE LIKE ?) OR (ARTIST LIKE ?) OR (ALBUM LIKE ?)))";
            list.add(search);
            list.add(search);
            list.add(search);
        }

        // The path is matched as a substring of the data column and, from API 29, also of the
        // relative path, so "Music" also matches "/x/MyMusic/a.mp3".
        if (!android.text.TextUtils.isEmpty(path)) {
            selection += " and (_data LIKE ? ";
            list.add("%" + path + "%");
            if (Build.VERSION.SDK_INT >= 29) {
                selection += "or relative_path LIKE ? )";
                list.add("%" + path + "%");
            } else {
                selection += ")";
            }
        }

        String[] selectionArgs = list.toArray(new String[list.size()]);
        //按添加时间倒序
        String sortOrder = MediaStore.Audio.Media.DATE_ADDED + " desc";

        List<Audio> audioList = new ArrayList();

        // All stored analysis records are loaded once, before the cursor walk, and matched in
        // memory.
        MusicInfoDao musicInfoDao = new MusicInfoDao(MyApp.getAppContext());
        List<MusicInfo> musicInfoList = musicInfoDao.getAllMusicInfos();

        Cursor cursor = null;
        try
        {
            cursor = MyApp.getAppContext()
                    .getContentResolver()
                    .query(audioUri, columns, selection, selectionArgs, sortOrder);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // Each row is appended before the cursor advances, and the loop ends when
                    // moveToNext reports no further row.
                    while (true) {
                        String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));

                        Audio audio = new Audio(3);
                        long mediaStore_id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns._ID));
                        audio.setMediaStore_id(mediaStore_id);
                        audio.setPath(filePath);

                        audio.setAddTime(cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATE_ADDED)));
                        audio.setDuration(cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION)));
                        audio.setOriginalFileSize(cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.SIZE)));
                        // The title is the display name, not the TITLE column. A null or empty
                        // name becomes a single space, so the title is never null.
                        String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DISPLAY_NAME));
                        if (displayName == null || displayName.length() == 0)
                            audio.setTitle(" ");
                        else
                            audio.setTitle(displayName);
                        audio.setArtist(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST)));
                        audio.setAlbum(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM)));

                        // Media-store flags are integers, and any non-zero value counts as true.
                        audio.setRingtone(cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.IS_RINGTONE)) == 0 ? false : true);
                        audio.setNotification(cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.IS_NOTIFICATION)) == 0 ? false : true);
                        audio.setMusic(cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.IS_MUSIC)) == 0 ? false : true);
                        audio.setAlarm(cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.IS_ALARM)) == 0 ? false : true);

                        audio.setPinYinStyle(buildPinYinStyle(audio.getTitle()));

                        Uri uri = null;
                        //内外部音频的 Uri
                        switch (deviceStorage) {
                            case TYPE_INTERNAL:
                                uri = ContentUris.withAppendedId(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, mediaStore_id);
                                break;
                            case TYPE_EXTERNAL:
                                uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mediaStore_id);

                                break;
                        }

                        if (uri != null) {
                            audio.setUri(uri);
                        }

                        // A row without a data path gets one resolved from its item Uri instead.
                        if (filePath == null) {
                            String _filePath = FileUtils.getPathFromUri(MyApp.getAppContext(),audio.getUri(), FileUtils.MediaType.Audio);
                            audio.setPath(_filePath);
                        }

                        //关联分析信息
                        if (musicInfoList != null && musicInfoList.size() > 0) {
                            for (MusicInfo _item : musicInfoList) {
                                if (_item.getMediaStore_id() == audio.getMediaStore_id()) {
                                    audio.setMusicInfo(_item);
                                    break;
                                }
                            }
                            musicInfoList.remove(audio.getMusicInfo());//已关联的，则移除
                        }

                        audioList.add(audio);
                        if (!cursor.moveToNext())
                            break;
                    }
                }
            }
        } catch (Exception e) {
            Logger.warnThrowable("getSystemAudio.", e);
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return audioList;
    }

    /*****
     * 保存音频分析信息
     */
    public static void saveMusicInfo(String path, double bpm, float beatgridStartMs, int keyIndex) {
        // The external collection is tried first, and the internal one only when the external
        // query yields nothing.
        List<Audio> list = queryAudio(TYPE_EXTERNAL, false, path, null);
        if(list==null||list.size()==0)
            list = queryAudio(TYPE_INTERNAL, false, path, null);

        if(list==null||list.size()==0)
            return;

        Audio audio = null;
        // The query filter is a substring match, so the exact path is picked here from the
        // candidates.
        for (Audio _item : list) {
            if (TextUtils.equals(_item.getPath(), path)) {
                audio = _item;
                break;
            }
        }
        if (audio == null)
            return;

        //数据库中是否已存在
        if(audio.getMusicInfo() == null){

            MusicInfo info = new MusicInfo();
            info.setMediaStore_id(audio.getMediaStore_id());
            info.setPath(audio.getPath());
            info.setBpm(bpm);
            info.setBeatgridStartMs(beatgridStartMs);
            info.setKeyIndex(keyIndex);

            MusicInfoDao musicInfoDao = new MusicInfoDao(MyApp.getAppContext());
            musicInfoDao.insert(info);
        }

    }

    /**
     * Returns "#" as initials when the whole title has no pinyin. Otherwise it appends each
     * character's upper-cased first pinyin letter to whatever the new style already holds; for
     * example, per-character results "ni" and "hao" add "NH". If the result does not start with A
     * to Z, it falls back to "#".
     */
    public static PinYinStyle buildPinYinStyle(String str) {
        PinYinStyle style = new PinYinStyle();
        String name = PinyinUtils.toPinyin(str);
        if (name == null || name == "") {
            style.setBriefnessSpell("#");
            return style;
        }

        int nCount = str.length();
        String[] myStr = new String[nCount];
        // Each character is converted on its own, and a character whose pinyin is empty adds
        // nothing.
        for (int i = 0; i < str.length(); i++) {
            myStr[i] = PinyinUtils.toPinyin(String.valueOf(str.charAt(i)));
        }
        for (int i = 0; i < nCount; i++) {
            String str_i = myStr[i];
            if (str_i.length() > 0) {
                style.setBriefnessSpell(style.getBriefnessSpell() + str_i.toUpperCase().charAt(0));
            }
        }
        if ( style.getBriefnessSpell().toUpperCase().charAt(0)< 'A'
                || style.getBriefnessSpell().toUpperCase().charAt(0) > 'Z'
                ) {
            style.setBriefnessSpell("#");
        }
        return style;
    }

    /**
     * Sorts the given list in place and returns that same list. Only the first pinyin character is
     * compared, so items sharing a first letter keep their relative order, since Collections.sort
     * is stable. Every item needs a non-empty pinyin.
     */
    public static <T extends IDJMedia> List<T> sortByPinyin(List<T> mList) {

        //按拼音首字母排序
        Collections.sort(mList, new Comparator<IDJMedia>() {
            @Override
            public int compare(IDJMedia o1, IDJMedia o2) {
                if (o1.getPinyin().charAt(0) > o2.getPinyin().charAt(0))
                    return 1;
                else if (o1.getPinyin().charAt(0) == o2.getPinyin().charAt(0))
                    return 0;
                else
                    return -1;
            }
        });
        return mList;
    }
}
