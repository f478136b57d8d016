/*
 * Pairs a numeric id with a style name and moves the pair across Android components as a
 * Parcelable. The parcel constructor reads the id and then the style, the same order writeToParcel
 * writes them.
 */
package com.lordavia.audiofitplus.entiy;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 音频风格
 */
public class AudioStyle implements Parcelable
{
    private int id;
    private String style;

    @Override
    public int describeContents()
    {
        return 0;
    }

    public int getId()
    {
        return id;
    }

    public String getStyle()
    {
        return style;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setStyle(String style)
    {
        this.style = style;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags)
    {
        dest.writeInt(this.id);
        dest.writeString(this.style);
    }

    /**
     * Leaves id at 0 and style null until the setters fill them.
     */
    public AudioStyle()
    {
    }

    protected AudioStyle(android.os.Parcel in)
    {
        this.id = in.readInt();
        this.style = in.readString();
    }

    public static final Parcelable.Creator<AudioStyle> CREATOR = new Parcelable.Creator<AudioStyle>()
    {
        @Override
        public AudioStyle createFromParcel(android.os.Parcel source)
        {
            return new AudioStyle(source);
        }

        @Override
        public AudioStyle[] newArray(int size)
        {
            return new AudioStyle[size];
        }
    };
}
