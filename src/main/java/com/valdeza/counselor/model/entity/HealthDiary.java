/*
 * Carries one health diary entry between Android components as a Parcelable. The entry holds a
 * title, content, publish time, media counts, a string list, and consultation and department
 * details. Fields are written and read in a fixed order that differs from their declaration order,
 * so both Parcel methods must change together.
 */
package com.valdeza.counselor.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HealthDiary implements Parcelable {

    public long diaryId;
    public long isPublic;
    public long addUser;
    public String title;
    public String medicaRecord;
    public String medication;
    public String content;
    public String timePublish;
    public long numImg;
    public long numAudio;
    public List<String> recList;
    public String drName;
    public long consultType;
    public String consultTypeName;
    public long deptId;
    public String deptName;


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the wire order. The Parcel constructor reads each field in exactly this
     * sequence, and any mismatch would shift every later value into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.diaryId);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.timePublish);
        dest.writeLong(this.numImg);
        dest.writeLong(this.numAudio);
        dest.writeStringList(this.recList);
        dest.writeLong(this.consultType);
        dest.writeString(this.consultTypeName);
        dest.writeLong(this.deptId);
        dest.writeString(this.deptName);
        dest.writeString(this.drName);
        dest.writeLong(this.isPublic);
        dest.writeString(this.medicaRecord);
        dest.writeString(this.medication);
        dest.writeLong(this.addUser);

    }

    public HealthDiary() {
    }

    protected HealthDiary(Parcel in) {
        this.diaryId = in.readLong();
        this.title = in.readString();
        this.content = in.readString();
        this.timePublish = in.readString();
        this.numImg = in.readLong();
        this.numAudio = in.readLong();
        // Rebuilds recList as an ArrayList, matching writeStringList above.
        this.recList = in.createStringArrayList();
        this.consultType = in.readLong();
        this.consultTypeName = in.readString();
        this.deptId = in.readLong();
        this.deptName = in.readString();
        this.drName = in.readString();
        this.isPublic = in.readLong();
        this.medicaRecord = in.readString();
        this.medication = in.readString();
        this.addUser = in.readLong();
    }

    /**
     * Required by Parcelable so the platform can rebuild HealthDiary objects, and arrays of them,
     * from a Parcel.
     */
    public static final Parcelable.Creator<HealthDiary> CREATOR = new Parcelable.Creator<HealthDiary>() {
        @Override
        public HealthDiary createFromParcel(Parcel source) {
            return new HealthDiary(source);
        }

        @Override
        public HealthDiary[] newArray(int size) {
            return new HealthDiary[size];
        }
    };
}
