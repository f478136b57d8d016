/*
 * Holds one audio item's metadata (ids, file path, Uri, duration, tags, type flags, pinyin and an
 * optional MusicInfo) and lets it cross Android components as a Parcelable and be read through
 * IDJMedia. An object is built with a fixed source type, filled through setters, and compared and
 * hashed by path alone. The parcel constructor and writeToParcel share one field order, so both
 * must change together.
 */
package com.lordavia.audiofitplus.entiy;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.Objects;

/**
 * 音频
 */
public class Audio implements Parcelable , IDJMedia {

    public static final String ASSENT_HEADER = "assents://";
    public static final String NETWORK_HIFIVEAI_HEADER = "hifiveai://";
    public static final String NETWORK_MUSIC_LIBRARY_HEADER = "http";
    /**
     * Source-type codes 1, 2, 3 and 11 repeat the IDJMedia values, so either set of constants can
     * be compared with getSourceType; 12 exists only here and has no IDJMedia counterpart.
     */
    public static final int SOURCE_TYPE_LOCAL_DB = 3 ; // 本地db库中的音频
    public static final int SOURCE_TYPE_LOCAL_DEMO = 2 ; // 本地打包的demo
    public static final int SOURCE_TYPE_LOCAL_SYSTEM = 1 ; // 本地系统或用户文件
    public static final int SOURCE_TYPE_NETWORK_HIFIVEAI = IDJMedia.SOURCE_TYPE_NETWORK_HIFIVEAI ; // 网络调用AI分离的音轨
    public static final int SOURCE_TYPE_ZJ_MUSIC_LIBRARY = 12 ; // 音乐曲库中的音频

    private int id;
    private long mediaStore_id; //系统媒体库里的 id
    private long addTime; // 添加时间
    private long originalFileSize; // 音频文件原始大小
    private String path;
    private String cover; //封面绝对路径
    private long duration;
    private Uri uri;
    private String pinyin; //音频拼音
    private PinYinStyle pinYinStyle; //音频拼音风格
    private String title , artist , album;
    private boolean ringtone; //是铃声
    private boolean notification; //是通知
    private boolean music; //是音乐
    private boolean alarm; //是闹钟
    private String mineType; // audio/mpeg
    /**
     * Set by either constructor and never changed afterwards, since the field is final and has no
     * setter; getSourceType reports it.
     */
    private final int audioSourceType;
    private String networkId;
    private MusicInfo musicInfo;

    /**
     * Rebuilds an object from a parcel in exactly the order writeToParcel writes it. Reordering,
     * adding or dropping a read on one side without the other shifts every later value. The four
     * flags come back true for any non-zero byte.
     */
    protected Audio(@NonNull android.os.Parcel in) {
        id = in.readInt();
        mediaStore_id = in.readLong();
        addTime = in.readLong();
        originalFileSize = in.readLong();
        path = in.readString();
        duration = in.readLong();
        // The Uri is read with its own class loader, matching writeParcelable on the write side.
        uri = in.readParcelable(Uri.class.getClassLoader());
        pinyin = in.readString();
        title = in.readString();
        artist = in.readString();
        album = in.readString();
        ringtone = in.readByte() != 0;
        notification = in.readByte() != 0;
        music = in.readByte() != 0;
        alarm = in.readByte() != 0;
        mineType = in.readString();
        audioSourceType = in.readInt();
        networkId = in.readString();
        cover = in.readString();
    }

    /**
     * Used by the framework and by AudioList's typed-list reading to create instances from a
     * parcel.
     */
    public static final Creator<Audio> CREATOR = new Creator<Audio>() {
        @Override
        @NonNull
        public Audio createFromParcel(@NonNull android.os.Parcel in) {
            return new Audio(in);
        }

        @Override
        @NonNull
        public Audio[] newArray(int size) {
            return new Audio[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     *
     * @param audioSourceType 音频源类型 有:
     * {@link #SOURCE_TYPE_LOCAL_SYSTEM} 本地系统或用户文件
     *{@link #SOURCE_TYPE_LOCAL_DEMO} 本地打包的demo
     *{@link #SOURCE_TYPE_LOCAL_DB} 本地db库中的音频
     *{@link #SOURCE_TYPE_NETWORK_HIFIVEAI} 网络调用AI分离的音轨
     */
    public Audio(int audioSourceType) {
        // Every other field starts at its Java default (0, false or null) until a setter fills it.
        this.audioSourceType = audioSourceType;
    }
    public long getAddTime() {
        return addTime;
    }

    public String getAlbum() {
        return album;
    }

    @Override
    public String getArtist() {
        return artist;
    }

    public String getCover() {
        return cover;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    public int getId() {
        return id;
    }

    public long getMediaStore_id() {
        return mediaStore_id;
    }

    public String getMineType() {
        return mineType;
    }

    @Override
    public MusicInfo getMusicInfo() {
        return musicInfo;
    }

    @Override
    public String getNetworkId() {
        return networkId;
    }

    public long getOriginalFileSize() {
        return originalFileSize;
    }

    @Override
    public String getPath() {
        return path;
    }

    public PinYinStyle getPinYinStyle() {
        return pinYinStyle;
    }

    @Override
    public String getPinyin() {
        return pinyin;
    }

    @Override
    public int getSourceType() {
        return audioSourceType;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    /**
     * The hash uses path alone so it agrees with equals. Changing path while the object sits in a
     * HashSet or serves as a HashMap key leaves it in its old bucket, where it can no longer be
     * found.
     */
    @Override
    public int hashCode() {
        return Objects.hash(path);
    }
    /**
     * 是否是闹钟
     */
    public boolean isAlarm() {
        return alarm;
    }

    public boolean isMusic() {
        return music;
    }

    /**
     * 是否是通知
     */
    public boolean isNotification() {
        return notification;
    }

    public boolean isRingtone() {
        return ringtone;
    }
    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    /**
     * 是闹钟么
     */
    public void setAlarm(boolean alarm) {
        this.alarm = alarm;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
    public void setId(int id) {
        this.id = id;
    }
    public void setMediaStore_id(long mediaStore_id) {
        this.mediaStore_id = mediaStore_id;
    }
    public void setMineType(String mineType) {
        this.mineType = mineType;
    }
    public void setMusic(boolean music) {
        this.music = music;
    }
    public void setMusicInfo(MusicInfo musicInfo) {
        this.musicInfo = musicInfo;
    }
    public void setNetworkId(String networkId) {
        this.networkId = networkId;
    }
    /**
     * 是通知么
     */
    public void setNotification(boolean notification) {
        this.notification = notification;
    }
    public void setOriginalFileSize(long originalFileSize) {
        this.originalFileSize = originalFileSize;
    }
    public void setPath(String path) {
        this.path = path;
    }
    /**
     * Stores the style, then copies its brief spelling into pinyin, so getPinyin returns, say,
     * "zjl" rather than the full spelling. A later setPinyin call overwrites that. With a null
     * style the field is still assigned, then getBriefnessSpell throws NullPointerException and
     * pinyin is left unchanged.
     */
    public void setPinYinStyle(@NonNull PinYinStyle pinYinStyle) {
        this.pinYinStyle = pinYinStyle;
        this.setPinyin(pinYinStyle.getBriefnessSpell());
    }
    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    /**
     * 是铃声么
     */
    public void setRingtone(boolean ringtone) {
        this.ringtone = ringtone;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public boolean equals(Object o) {
        // The instanceof check accepts subclasses too, so an Audio and a subclass instance with
        // the same path are equal.
        if (o instanceof Audio) {
            // Equality is by path alone, matching hashCode. A null path equals only another null
            // path.
            return Objects.equals(path, ((Audio) o).path);
        }
        return false;
    }

    /**
     * Writes the fields in the sequence the parcel constructor reads them, with each boolean sent
     * as a single byte, 1 or 0.
     */
    @Override
    public void writeToParcel(@NonNull android.os.Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeLong(mediaStore_id);
        dest.writeLong(addTime);
        dest.writeLong(originalFileSize);
        dest.writeString(path);
        dest.writeLong(duration);
        dest.writeParcelable(uri, flags);
        dest.writeString(pinyin);
        dest.writeString(title);
        dest.writeString(artist);
        dest.writeString(album);
        dest.writeByte((byte) (ringtone ? 1 : 0));
        dest.writeByte((byte) (notification ? 1 : 0));
        dest.writeByte((byte) (music ? 1 : 0));
        dest.writeByte((byte) (alarm ? 1 : 0));
        dest.writeString(mineType);
        dest.writeInt(audioSourceType);
        dest.writeString(networkId);
        dest.writeString(cover);
    }
}
