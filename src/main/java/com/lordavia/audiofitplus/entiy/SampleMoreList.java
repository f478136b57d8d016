/*
 * A variant of the sample list that also carries a lock value stored as an int and a listres
 * string. Only id, listName and the typed sample list are written to and read from a parcel, in
 * that order. A rebuilt instance therefore has listlock 0 and listres null, whatever the original
 * held.
 */
package com.lordavia.audiofitplus.entiy;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SampleMoreList implements Parcelable {

    /**
     * Int form of a lock value; nothing in this class gives meaning to particular numbers.
     */
    private int listlock;
    private int id;
    /**
     * Plain string set through setListres; it does not survive parcelling.
     */
    private String listres;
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

    public int getListlock() {
        return listlock;
    }

    public String getListres() {
        return listres;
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

    public void setListlock(int listlock) {
        this.listlock = listlock;
    }

    public void setListres(String listres) {
        this.listres = listres;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.listName);
        // A null list is written with length -1 and comes back as null rather than an empty list.
        dest.writeTypedList(this.list);
    }

    public SampleMoreList() {
    }

    /**
     * Read order must match writeToParcel: id first, then listName, then the samples.
     */
    protected SampleMoreList(Parcel in) {
        this.id = in.readInt();
        this.listName = in.readString();
        // SAMPLE_CREATOR here builds Sample elements, matching writeTypedList in writeToParcel.
        this.list = in.createTypedArrayList(SAMPLE_CREATOR);
    }

    /**
     * Typed Creator<Sample>, used only to rebuild list elements.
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

    /**
     * Public creator Android uses to rebuild SampleMoreList instances and arrays of them from a
     * parcel.
     */
    public static final Creator<SampleMoreList> CREATOR = new Creator<SampleMoreList>() {
        @Override
        public SampleMoreList createFromParcel(Parcel source) {
            return new SampleMoreList(source);
        }

        @Override
        public SampleMoreList[] newArray(int size) {
            return new SampleMoreList[size];
        }
    };
}
