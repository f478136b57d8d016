/*
 * Carries per-track analysis data (bpm, the beatgrid start in milliseconds and a key index), tied
 * to a file by path and media-store id, and passes it between Android components as a Parcelable.
 * Audio and DJVideo expose it through IDJMedia's getMusicInfo.
 */
package com.lordavia.audiofitplus.entiy;

import android.os.Parcel;
import android.os.Parcelable;

public class MusicInfo implements Parcelable {

    private long id;
    private long mediaStore_id; // 系统媒体库里的 id
    private String path;
    /**
     * Held as a double, so a fractional tempo such as 127.5 survives a parcel round trip without
     * rounding.
     */
    private double bpm;
    private double beatgridStartMs; // Beatgrid 起点(毫秒)
    private int keyIndex;

    /**
     * All numeric fields start at 0 and path at null until they are set.
     */
    public MusicInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public double getBeatgridStartMs() {
        return beatgridStartMs;
    }

    public double getBpm() {
        return bpm;
    }

    public long getId() {
        return id;
    }

    public int getKeyIndex() {
        return keyIndex;
    }

    public long getMediaStore_id() {
        return mediaStore_id;
    }

    public String getPath() {
        return path;
    }

    public void setBeatgridStartMs(double beatgridStartMs) {
        this.beatgridStartMs = beatgridStartMs;
    }

    public void setBpm(double bpm) {
        this.bpm = bpm;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setKeyIndex(int keyIndex) {
        this.keyIndex = keyIndex;
    }

    public void setMediaStore_id(long mediaStore_id) {
        this.mediaStore_id = mediaStore_id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * The write order (id, media-store id, path, bpm, beatgrid start, key index) must stay
     * identical to the parcel constructor's reads.
     */
    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.mediaStore_id);
        dest.writeString(this.path);
        dest.writeDouble(this.bpm);
        dest.writeDouble(this.beatgridStartMs);
        dest.writeInt(this.keyIndex);
    }

    protected MusicInfo(android.os.Parcel in) {
        this.id = in.readLong();
        this.mediaStore_id = in.readLong();
        this.path = in.readString();
        this.bpm = in.readDouble();
        this.beatgridStartMs = in.readDouble();
        this.keyIndex = in.readInt();
    }

    public static final Creator<MusicInfo> CREATOR = new Creator<MusicInfo>() {
        @Override
        public MusicInfo createFromParcel(android.os.Parcel source) {
            return new MusicInfo(source);
        }

        @Override
        public MusicInfo[] newArray(int size) {
            return new MusicInfo[size];
        }
    };
}
