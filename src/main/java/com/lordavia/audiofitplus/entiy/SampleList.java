/*
 * A named, numbered list of Sample objects that can cross component boundaries as a Parcelable.
 * writeToParcel sends id, listName and the typed sample list, in that order, and the Parcel
 * constructor reads them back in that same order. The lock flag is not written, so a rebuilt list
 * always comes back unlocked.
 */
package com.lordavia.audiofitplus.entiy;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SampleList implements Parcelable {

    /**
     * Defaults to false; setLock is the only way to change it, and parcelling resets it.
     */
    private boolean lock = false;
    private int id;
    private String listName;
    private ArrayList<Sample> list;

    public int getId() {
        return id;
    }

    public ArrayList<Sample> getList() {
        return list;
    }

    public String getListName() {
        return listName;
    }

    public boolean isLock() {
        return lock;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setList(ArrayList<Sample> list) {
        this.list = list;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.listName);
        // Each element is written through Sample.writeToParcel; a null list is written as length
        // -1, and createTypedArrayList reads that back as null.
        dest.writeTypedList(this.list);
    }

    public SampleList() {
    }

    /**
     * Fields must be read in writeToParcel's order, or the sample data is read at the wrong
     * offsets.
     */
    protected SampleList(Parcel in) {
        this.id = in.readInt();
        this.listName = in.readString();
        // Uses SAMPLE_CREATOR, which builds Sample elements and matches writeTypedList
        // above.
        this.list = in.createTypedArrayList(SAMPLE_CREATOR);
    }

    public static final Creator<SampleList> CREATOR = new Creator<SampleList>() {
        @Override
        public SampleList createFromParcel(Parcel source) {
            return new SampleList(source);
        }

        @Override
        public SampleList[] newArray(int size) {
            return new SampleList[size];
        }
    };

    /**
     * Builds elements through the protected Sample(Parcel) constructor, which this class can reach
     * because both share a package.
     */
    private static final Creator<Sample> SAMPLE_CREATOR = new Creator<Sample>() {
        @Override
        public Sample createFromParcel(Parcel source) {
            return new Sample(source);
        }

        @Override
        public Sample[] newArray(int size) {
            return new Sample[size];
        }
    };
}
