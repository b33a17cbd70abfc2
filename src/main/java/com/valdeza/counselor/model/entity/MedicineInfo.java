/*
 * Describes one medicine record, stored through xUtils in the mediacine_alarm_clock table and also
 * passed in Parcels. The start and end times are private and read through getters that trim them
 * to the first ten characters. familyId is kept outside the table but still carried in Parcels.
 * CalendarItem checks for this type to place medicine rows first.
 */
package com.valdeza.counselor.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "mediacine_alarm_clock")
public class MedicineInfo implements Parcelable{
    /**
     * Primary key that is not generated, so it must be set before saving.
     */
    @Column(name = "mhisId",autoGen = false,isId = true)
    public long mhisId;
    @Column(name = "barName")
    public String barName;
    @Column(name = "numDay")
    public long numDay;
    @Column(name = "pillSec")
    public String pillSec;
    @Column(name = "unit")
    public long unit;
    @Column(name = "unitName")
    public String unitName;
    @Column(name = "numPill")
    public long numPill;
    @Column(name = "timeStart")
    private String timeStart;
    @Column(name = "timeEnd")
    private String timeEnd;
    @Column(name = "remark")
    public String remark;
    @Column(name = "timeCreate")
    public String timeCreate;
    @Column(name = "clockSec")
    public long clockSec;
    @Column(name = "userId")
    public long userId;
    /**
     * Has no Column annotation, so it is not stored; the long constructor sets it.
     */
    public long familyId;


    /**
     * Returns an empty string for null. A value longer than ten characters, such as a 19-character
     * one, comes back as its first 10 characters, and shorter values are returned as they are.
     */
    public String getTimeEnd() {
        if(timeEnd == null)
            return "";
        if(timeEnd.length() > 10)
            return timeEnd.substring(0,10);
        return timeEnd;
    }

    public String getTimeStart() {
        if(timeStart == null)
            return "";
        if(timeStart.length() > 10){
            return timeStart.substring(0,10);
        }
        return timeStart;
    }

    public void setTimeEnd(String timeEnd) {
        this.timeEnd = timeEnd;
    }

    public void setTimeStart(String timeStart) {
        this.timeStart = timeStart;
    }

    /**
     * Stores the argument in familyId, leaving userId at 0.
     */
    public MedicineInfo(long userId){
        this.familyId = userId;
    }

    public MedicineInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the raw time strings, not the trimmed getter values. The order must match the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.mhisId);
        dest.writeString(this.barName);
        dest.writeLong(this.numDay);
        dest.writeString(this.pillSec);
        dest.writeLong(this.unit);
        dest.writeString(this.unitName);
        dest.writeLong(this.numPill);
        dest.writeString(this.timeStart);
        dest.writeString(this.timeEnd);
        dest.writeString(this.remark);
        dest.writeString(this.timeCreate);
        dest.writeLong(this.clockSec);
        dest.writeLong(this.userId);
        dest.writeLong(this.familyId);
    }

    protected MedicineInfo(Parcel in) {
        this.mhisId = in.readLong();
        this.barName = in.readString();
        this.numDay = in.readLong();
        this.pillSec = in.readString();
        this.unit = in.readLong();
        this.unitName = in.readString();
        this.numPill = in.readLong();
        this.timeStart = in.readString();
        this.timeEnd = in.readString();
        this.remark = in.readString();
        this.timeCreate = in.readString();
        this.clockSec = in.readLong();
        this.userId = in.readLong();
        this.familyId = in.readLong();
    }

    public static final Parcelable.Creator<MedicineInfo> CREATOR = new Parcelable.Creator<MedicineInfo>() {
        @Override
        public MedicineInfo createFromParcel(Parcel source) {
            return new MedicineInfo(source);
        }

        @Override
        public MedicineInfo[] newArray(int size) {
            return new MedicineInfo[size];
        }
    };
}
