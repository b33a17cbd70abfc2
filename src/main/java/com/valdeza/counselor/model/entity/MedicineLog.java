/*
 * Records one medicine-taking event for a user and carries it between Android components as a
 * Parcelable. Logs sort by their timeEat timestamp with the latest first. The no-arg constructor
 * stamps the current login user, while the Parcel constructor restores every field in the order
 * writeToParcel wrote them.
 */
package com.valdeza.counselor.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.util.TimeFormatUtils;

public class MedicineLog implements Parcelable,Comparable<MedicineLog>{

    public long  userId;
    public long  mhisId;
    public long  mhisIndex;
    public String timeEat;
    public MedicineInfo medicineObj;
    public String  tempName;
    public String tempPill;

    public static final Creator<MedicineLog> CREATOR = new Creator<MedicineLog>() {
        @Override
        public MedicineLog createFromParcel(Parcel in) {
            return new MedicineLog(in);
        }

        @Override
        public MedicineLog[] newArray(int size) {
            return new MedicineLog[size];
        }
    };

    /**
     * Used when a log is created locally; userId comes from the logged-in user, not from the
     * caller.
     */
    public MedicineLog(){
        userId = ISATApplication.getLoginUserId();;
    }

    /**
     * Reads must mirror writeToParcel field for field; adding or reordering a field in only one of
     * the two shifts every later value.
     */
    protected MedicineLog(Parcel in) {
        userId = in.readLong();
        mhisId = in.readLong();
        mhisIndex = in.readLong();
        timeEat = in.readString();
        medicineObj = in.readParcelable(MedicineInfo.class.getClassLoader());
        tempName = in.readString();
        tempPill = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(userId);
        parcel.writeLong(mhisId);
        parcel.writeLong(mhisIndex);
        parcel.writeString(timeEat);
        parcel.writeParcelable(medicineObj, i);
        parcel.writeString(tempName);
        parcel.writeString(tempPill);
    }

    @Override
    public int compareTo(@NonNull MedicineLog using) {
        // Both timestamps are parsed with the pattern yyyy-MM-dd HH:mm:ss; t1 belongs to the other
        // log and t2 to this one.
        long t1 = TimeFormatUtils.parseTimeMillis(using.timeEat,"yyyy-MM-dd HH:mm:ss");
        long t2 = TimeFormatUtils.parseTimeMillis(timeEat,"yyyy-MM-dd HH:mm:ss");
        // Returning 1 when the other log is later puts this log after it. With this at 10:00 and
        // the other at 11:00, t1 > t2, so the 11:00 log sorts first and a sorted list runs newest
        // to oldest.
        if (t1 > t2){
            return 1;
        }else if (t1 < t2){
            return -1;
        }
        return 0;
    }
}
