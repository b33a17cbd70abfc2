/*
 * A patient record that can be parcelled. It holds doctor and patient details, image references
 * and a list of `DetectionIndex` measurements. `writeToParcel` writes fifteen values in a fixed
 * order, and the `Parcel` constructor reads them back in that same order, so a field added to one
 * side must also be added to the other.
 */
package com.valdeza.counselor.model.entity.appointment;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PatientRecord implements Parcelable {

    public long recordsid;
    public String docName;
    public String userDescribe;
    public String result;
    public String docDescribe;
    public List<String> imgList;
    public String hospital;
    public String time;
    public String create_id;
    public String userName;
    public String age;
    public int gender;
    /**
     * Each element parcels itself through its own `writeToParcel`, so the layout of
     * `DetectionIndex` is nested inside this record's parcel.
     */
    public ArrayList<DetectionIndex> recordsData;
    public long userid;
    public String time_create;

    public PatientRecord() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.recordsid);
        dest.writeString(this.docName);
        dest.writeString(this.userDescribe);
        dest.writeString(this.result);
        dest.writeString(this.docDescribe);
        // `writeStringList` also writes a null list, and `createStringArrayList` then gives null
        // back rather than an empty list.
        dest.writeStringList(this.imgList);
        dest.writeString(this.hospital);
        dest.writeString(this.time);
        dest.writeString(this.create_id);
        dest.writeString(this.userName);
        dest.writeString(this.age);
        dest.writeInt(this.gender);
        // Writes a count followed by each element's fields. A null list survives the round trip as
        // null.
        dest.writeTypedList(this.recordsData);
        dest.writeLong(this.userid);
        dest.writeString(this.time_create);
    }

    /**
     * The reads mirror the writes one for one. Swapping two strings, such as `hospital` and
     * `time`, would not fail but would silently exchange their values.
     */
    protected PatientRecord(Parcel in) {
        this.recordsid = in.readLong();
        this.docName = in.readString();
        this.userDescribe = in.readString();
        this.result = in.readString();
        this.docDescribe = in.readString();
        this.imgList = in.createStringArrayList();
        this.hospital = in.readString();
        this.time = in.readString();
        this.create_id = in.readString();
        this.userName = in.readString();
        this.age = in.readString();
        this.gender = in.readInt();
        // Needs `DetectionIndex.CREATOR` to build each element from its nested data.
        this.recordsData = in.createTypedArrayList(DetectionIndex.CREATOR);
        this.userid = in.readLong();
        this.time_create = in.readString();
    }

    public static final Creator<PatientRecord> CREATOR = new Creator<PatientRecord>() {
        @Override
        public PatientRecord createFromParcel(Parcel source) {
            return new PatientRecord(source);
        }

        @Override
        public PatientRecord[] newArray(int size) {
            return new PatientRecord[size];
        }
    };
}
