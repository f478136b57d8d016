/*
 * Holds one entry of a music library catalogue (identifier, source and cover addresses, tags, file
 * details and a creation date) and moves it between Android components as a Parcelable. The only
 * constructor reads a parcel, so code outside the package and its subclasses obtains instances
 * through CREATOR, and setters then change the fields. writeToParcel and the parcel constructor
 * walk the same sixteen fields in the same order.
 */
package com.lordavia.audiofitplus.entiy;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class LibraryMusic implements Parcelable {
    private String _id ; // 音频编号
    private String src ; //音频地址
    private String cover; //封面地址
    private String type; //音频类型
    private String title;
    private String artist;
    private String album;
    private String style;
    private String description;
    private String alt;
    private String originalName; //原名
    private String fileType; //文件类型
    /**
     * Stored as an int, so it is written and read with writeInt and readInt and can hold at most
     * 2147483647.
     */
    private int size;
    private String resolution;
    /**
     * Kept as a long; this class fixes no unit for it.
     */
    private long duration;
    /**
     * A date kept as text; nothing here parses it.
     */
    private String createDate;

    /**
     * Reads the fields in writeToParcel's order; any string comes back null if null was written.
     */
    protected LibraryMusic(Parcel in) {
        _id = in.readString();
        src = in.readString();
        cover = in.readString();
        type = in.readString();
        title = in.readString();
        artist = in.readString();
        album = in.readString();
        style = in.readString();
        description = in.readString();
        alt = in.readString();
        originalName = in.readString();
        fileType = in.readString();
        size = in.readInt();
        resolution = in.readString();
        duration = in.readLong();
        createDate = in.readString();
    }

    /**
     * Lets the framework and Parcel create instances and arrays from a parcel; newArray returns an
     * array filled with nulls.
     */
    public static final Creator<LibraryMusic> CREATOR = new Creator<LibraryMusic>() {
        @Override
        public LibraryMusic createFromParcel(Parcel in) {
            return new LibraryMusic(in);
        }

        @Override
        public LibraryMusic[] newArray(int size) {
            return new LibraryMusic[size];
        }
    };

    public String getAlbum() {
        return album;
    }

    public String getAlt() {
        return alt;
    }

    public String getArtist() {
        return artist;
    }

    public String getCover() {
        return cover;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getDescription() {
        return description;
    }

    public long getDuration() {
        return duration;
    }

    public String getFileType() {
        return fileType;
    }

    /**
     * Exposes the _id field under the name getId; setId writes the same field.
     */
    public String getId() {
        return _id;
    }

    public String getOriginalName() {
        return originalName;
    }

    public String getResolution() {
        return resolution;
    }

    public int getSize() {
        return size;
    }

    public String getSrc() {
        return src;
    }

    public String getStyle() {
        return style;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setAlt(String alt) {
        this.alt = alt;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setId(String id) {
        this._id = id;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A parcel stores no field names, so moving the int or long writes out of step with the reads
     * would misalign every field after them.
     */
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(src);
        dest.writeString(cover);
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(artist);
        dest.writeString(album);
        dest.writeString(style);
        dest.writeString(description);
        dest.writeString(alt);
        dest.writeString(originalName);
        dest.writeString(fileType);
        dest.writeInt(size);
        dest.writeString(resolution);
        dest.writeLong(duration);
        dest.writeString(createDate);
    }

}
