/*
 * Holds one video's metadata (store id, location, creation time, size, duration, title, path,
 * artist and Uri) for passing as a Parcelable or through Java serialization. The Uri is transient
 * and travels as its string form in both forms, parsed back with Uri.parse. The Parcel constructor
 * mirrors writeToParcel's field order, and a copy constructor duplicates another instance field by
 * field.
 */
package com.lordavia.commonapi.util.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;

/**
 * 视频信息
 *
 */
public class Video implements Parcelable, Serializable {

    private static final long serialVersionUID = 1;
    /**
     * MediaStore中的id
     */
    private int mediaStore_id;
    /**
     * 纬度
     */
    private double latitude;

    /**
     * 经度
     */
    private double longitude;

    /**
     * 创建时间
     */
    private long createTime;

    /**
     * 文件大小
     */
    private long originalFileSize;

    /**
     * Transient because Uri is not Serializable; writeObject and readObject carry it as a string.
     */
    private transient Uri uri;

    private long duration;

    private String title;
    private String path;

    /**
     * 艺人
     */
    private String artist;


    public Video() {
    }



    public String getArtist() {
        return artist;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getDuration() {
        return duration;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getMediaStore_id() {
        return mediaStore_id;
    }

    public long getOriginalFileSize() {
        return originalFileSize;
    }
     /**
      * Though deprecated, the path is still copied, serialized and parceled with the other fields.
      */
     @Deprecated
    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public Uri getUri() {
        return uri;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Writes the same field as setOriginalFileSize; the two setters are interchangeable.
     */
    public void setFileSize(long fileSize) {
        this.originalFileSize = fileSize;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMediaStore_id(int mediaStore_id) {
        this.mediaStore_id = mediaStore_id;
    }

    public void setOriginalFileSize(long originalFileSize) {
        this.originalFileSize = originalFileSize;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    /**
     * Writes the default fields, then the Uri string or null, in the order readObject expects.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(uri == null ? null : uri.toString());
    }

    /**
     * If the stream ends where the Uri string should be, OptionalDataException is caught and the
     * Uri stays null instead of failing the whole read.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        try {
            String uriString = (String) in.readObject();
            uri = uriString == null ? null : Uri.parse(uriString);
        } catch (OptionalDataException e) {
            uri = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the Parcel layout; the Parcel constructor must read the same fields
        // in the same order.
        dest.writeInt(this.mediaStore_id);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeLong(this.createTime);
        dest.writeLong(this.originalFileSize);
        // uri is written as its string form, or null when unset. The reader rebuilds it
        // with Uri.parse.
        dest.writeString(this.uri == null ? null : this.uri.toString());
        dest.writeLong(this.duration);
        dest.writeString(this.title);
        dest.writeString(this.path);
        dest.writeString(this.artist);
    }

    /**
     * Copies every field; the strings and the Uri are shared references, not new objects.
     */
    public Video(Video in) {
        this.mediaStore_id = in.mediaStore_id;
        this.latitude = in.latitude;
        this.longitude = in.longitude;
        this.createTime = in.createTime;
        this.originalFileSize = in.originalFileSize;
        this.uri = in.uri;
        this.duration = in.duration;
        this.title = in.title;
        this.path = in.path;
        this.artist = in.artist;
    }

    /**
     * Reads back in writeToParcel's order; a null string yields a null Uri, so an unset Uri
     * survives the round trip.
     */
    protected Video(Parcel in) {
        this.mediaStore_id = in.readInt();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.createTime = in.readLong();
        this.originalFileSize = in.readLong();
        String uriString = in.readString();
        this.uri = uriString == null ? null : Uri.parse(uriString);
        this.duration = in.readLong();
        this.title = in.readString();
        this.path = in.readString();
        this.artist = in.readString();
    }

    /**
     * Android uses this to rebuild Video objects and arrays from a Parcel.
     */
    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel source) {
            return new Video(source);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };
}
