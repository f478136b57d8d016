/*
 * Groups a numbered, named list of Audio items so it can cross Android components as a Parcelable.
 * The list is written element by element in Audio's own parcel format and rebuilt with
 * Audio.CREATOR, so it depends on Audio's read and write order matching.
 */
package com.lordavia.audiofitplus.entiy;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 用户列表
 */
public class AudioList implements Parcelable {

    private int id;
    private String listName;
    private ArrayList<Audio> list;

    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }


    /**
     * Returns the held list itself, so changes made through it affect this object.
     */
    public ArrayList<Audio> getList() {
        return list;
    }

    public String getListName() {
        return listName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setList(ArrayList<Audio> list) {
        this.list = list;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.listName);
        // A null list is written as a length of -1 and read back as null by createTypedArrayList.
        dest.writeTypedList(this.list);
    }

    public AudioList() {
    }

    protected AudioList(android.os.Parcel in) {
        this.id = in.readInt();
        this.listName = in.readString();
        this.list = in.createTypedArrayList(Audio.CREATOR);
    }

    public static final Parcelable.Creator<AudioList> CREATOR = new Parcelable.Creator<AudioList>() {
        @Override
        public AudioList createFromParcel(android.os.Parcel source) {
            return new AudioList(source);
        }

        @Override
        public AudioList[] newArray(int size) {
            return new AudioList[size];
        }
    };
}
