/*
 * Holds one audio sample's metadata and carries it between Android components as a Parcelable. Two
 * samples count as equal exactly when their paths match, whatever their ids or titles.
 * writeToParcel and the protected Parcel constructor must read and write the same fields in the
 * same order. pinYinStyle and musicInfo are never written, so a sample rebuilt from a parcel has
 * them null while pinyin and every other field come back.
 */
package com.lordavia.audiofitplus.entiy;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.Objects;

public class Sample implements Parcelable {
    /**
     * Plain int codes for audioSourceType; neither the constructor nor the parcel reader checks
     * that a value is one of these.
     */
    public static final int SOURCE_TYPE_LOCAL_SYSTEM = 1;
    public static final int SOURCE_TYPE_LOCAL_DEMO = 2;
    public static final int SOURCE_TYPE_LOCAL_DB = 3;
    public static final int SOURCE_TYPE_NETWORK_HIFIVEAI = 11;

    public static final String ASSENT_HEADER = "assents://";
    public static final String NETWORK_HIFIVEAI_HEADER = "hifiveai://";

    private int id;

    private long mediaStore_id;
    /**
     * Stays 0 until setDuration is called or a parcel supplies it.
     */
    private long duration = 0;
    private long originalFileSize;
    private String title;
    private String pinyin;
    private int position;
    private int loop;
    private String path;

    private int res;
    private PinYinStyle pinYinStyle;
    private MusicInfo musicInfo;
    /**
     * Final, so only a constructor can set it; the Parcel constructor must read it rather than
     * take a default.
     */
    private final int audioSourceType;
    private Uri uri;

    public Sample(int audioSourceType) {
        this.audioSourceType = audioSourceType;
    }

    /**
     * Identity is the path alone: a sample with id 1 and one with id 7 that both have path "a.mp3"
     * are equal, so a HashSet keeps only one of them.
     */
    @Override
    public boolean equals(Object obj) {
        // A null path equals only another null path, matching hashCode.
        if (obj instanceof Sample) {
            return Objects.equals(this.path, ((Sample) obj).path);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes only path to stay consistent with equals; changing path after adding the sample
        // to a hash-based collection leaves it under its old bucket.
        return Objects.hash(path);
    }

    public int getAudioSourceType() {
        return audioSourceType;
    }

    public long getDuration() {
        return duration;
    }

    public int getId() {
        return id;
    }

    public int getLoop() {
        return loop;
    }

    public long getMediaStore_id() {
        return mediaStore_id;
    }

    public MusicInfo getMusicInfo() {
        return musicInfo;
    }

    public long getOriginalFileSize() {
        return originalFileSize;
    }

    public String getPath() {
        return path;
    }

    public PinYinStyle getPinYinStyle() {
        return pinYinStyle;
    }

    public String getPinyin() {
        return pinyin;
    }

    public int getPosition() {
        return position;
    }

    public int getRes() {
        return res;
    }

    public String getTitle() {
        return title;
    }

    public Uri getUri() {
        return uri;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLoop(int loop) {
        this.loop = loop;
    }

    public void setMediaStore_id(long mediaStore_id) {
        this.mediaStore_id = mediaStore_id;
    }

    public void setMusicInfo(MusicInfo musicInfo) {
        this.musicInfo = musicInfo;
    }

    public void setOriginalFileSize(long originalFileSize) {
        this.originalFileSize = originalFileSize;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Also overwrites pinyin with the style's briefness spell; a later setPinyin replaces that
     * text but leaves pinYinStyle as it was.
     */
    public void setPinYinStyle(@NonNull PinYinStyle pinYinStyle) {
        this.pinYinStyle = pinYinStyle;
        this.setPinyin(pinYinStyle.getBriefnessSpell());
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    /**
     * Used by Android to rebuild samples and arrays of them; both paths go through the protected
     * Parcel constructor.
     */
    public static final Creator<Sample> CREATOR = new Creator<Sample>() {
        @Override
        @NonNull
        public Sample createFromParcel(@NonNull Parcel in) {
            return new Sample(in);
        }

        @Override
        @NonNull
        public Sample[] newArray(int size) {
            return new Sample[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Order here is a contract with the Parcel constructor: id, mediaStore_id,
        // originalFileSize, path, duration, uri, pinyin, title, audioSourceType, position, loop,
        // res.
        dest.writeInt(id);
        dest.writeLong(mediaStore_id);
        dest.writeLong(originalFileSize);
        dest.writeString(path);
        dest.writeLong(duration);
        // writeParcelable records a null uri as a null marker, and readParcelable turns it back
        // into null.
        dest.writeParcelable(uri, flags);
        dest.writeString(pinyin);
        dest.writeString(title);
        dest.writeInt(audioSourceType);
        dest.writeInt(position);
        dest.writeInt(loop);
        dest.writeInt(res);
    }

    protected Sample(@NonNull Parcel in) {
        id = in.readInt();
        mediaStore_id = in.readLong();
        originalFileSize = in.readLong();
        path = in.readString();
        duration = in.readLong();
        // Needs Uri's class loader so the framework can find Uri's own creator while reading.
        uri = in.readParcelable(Uri.class.getClassLoader());
        pinyin = in.readString();
        title = in.readString();
        // same order as writeToParcel
        audioSourceType = in.readInt();
        position = in.readInt();
        loop = in.readInt();
        res = in.readInt();
    }
}
