/*
 * Wraps a Video from the common library with a pinyin string and a MusicInfo, so it can be handled
 * through IDJMedia alongside audio, and always reports the local MV source type. As a Parcelable,
 * it lets Video write its own part first and then appends its two fields.
 */
package com.lordavia.audiofitplus.entiy;

import android.os.Parcel;
import android.os.Parcelable;

import com.lordavia.commonapi.util.entity.Video;

import java.io.Serializable;

/**
 * 视频媒体
 */
public class DJVideo extends Video implements Serializable , IDJMedia {

    private static final long serialVersionUID = 1L;

    private String pinyin;
    /**
     * Being transient, it is skipped by Java serialization and comes back null after a
     * Serializable round trip; only the parcel path carries it.
     */
    private transient MusicInfo musicInfo;


    public DJVideo( Video video, String pinyin, MusicInfo musicInfo) {
        super(video);
        this.pinyin = pinyin;
        this.musicInfo = musicInfo;
    }
    @Override
    public MusicInfo getMusicInfo() {
        return musicInfo;
    }


    @Override
    public String getNetworkId() {
        return "";
    }

    @Override
    public String getPinyin() {
        return pinyin;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Video's data must come first because the parcel constructor hands the parcel to
        // super(in) before it reads pinyin and musicInfo.
        super.writeToParcel(dest, flags);
        dest.writeString(this.pinyin);
        dest.writeParcelable(this.musicInfo, flags);
    }

    protected DJVideo(Parcel in) {
        super(in);
        this.pinyin = in.readString();
        this.musicInfo = in.readParcelable(MusicInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<DJVideo> CREATOR = new Parcelable.Creator<DJVideo>() {
        @Override
        public DJVideo createFromParcel(Parcel source) {
            return new DJVideo(source);
        }

        @Override
        public DJVideo[] newArray(int size) {
            return new DJVideo[size];
        }
    };

    @Override
    public int getSourceType() {
        return SOURCE_TYPE_LOCAL_MV;
    }
}
