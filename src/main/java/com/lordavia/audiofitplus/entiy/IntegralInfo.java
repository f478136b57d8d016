/*
 * Records one points entry (how it was earned, the amount, when it happened, its deadline and an
 * extra text field) and carries it between Android components as a Parcelable. Times are kept as
 * strings exactly as given, and nothing here parses or checks them.
 */
package com.lordavia.audiofitplus.entiy;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 积分记录
 */
public class IntegralInfo implements Parcelable
{

    /**
     * The public constructor does not set it, so it stays 0 until setId is called; the parcel
     * carries whatever value is present.
     */
    private int id;
    /**
     * 积分获得方式类型
     */
    private String type;
    private int payments;
    private String occurrence_time;
    private String deadline;
    private String expand;

    @Override
    public int describeContents()
    {
        return 0;
    }

    public String getDeadline()
    {
        return deadline;
    }

    public String getExpand()
    {
        return expand;
    }

    public int getId()
    {
        return id;
    }

    public String getOccurrence_time()
    {
        return occurrence_time;
    }

    public int getPayments()
    {
        return payments;
    }

    public String getType()
    {
        return type;
    }

    public void setDeadline(String deadline)
    {
        this.deadline = deadline;
    }

    public void setExpand(String expand)
    {
        this.expand = expand;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setOccurrence_time(String occurrence_time)
    {
        this.occurrence_time = occurrence_time;
    }

    public void setPayments(int payments)
    {
        this.payments = payments;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    /**
     * Field order here must match the parcel constructor's reads, with id first.
     */
    @Override
    public void writeToParcel(android.os.Parcel dest, int flags)
    {
        dest.writeInt(this.id);
        dest.writeString(this.type);
        dest.writeInt(this.payments);
        dest.writeString(this.occurrence_time);
        dest.writeString(this.deadline);
        dest.writeString(this.expand);
    }

    /**
     *
     * @param type 积分获得方式类型
     */
    public IntegralInfo(String type, int payments, String occurrence_time, String deadline, String expand)
    {
        // Payments is stored as given with no sign or range check, so negative amounts are kept.
        this.type = type;
        this.payments = payments;
        this.occurrence_time = occurrence_time;
        this.deadline = deadline;
        this.expand = expand;
    }

    /**
     * Unlike the public constructor, this one restores id as well, so a copy read from a parcel
     * keeps the same id.
     */
    protected IntegralInfo(android.os.Parcel in)
    {
        this.id = in.readInt();
        this.type = in.readString();
        this.payments = in.readInt();
        this.occurrence_time = in.readString();
        this.deadline = in.readString();
        this.expand = in.readString();
    }

    public static final Parcelable.Creator<IntegralInfo> CREATOR = new Parcelable.Creator<IntegralInfo>()
    {
        @Override
        public IntegralInfo createFromParcel(android.os.Parcel source)
        {
            return new IntegralInfo(source);
        }

        @Override
        public IntegralInfo[] newArray(int size)
        {
            return new IntegralInfo[size];
        }
    };
}
