/*
 * One named measurement with its value and unit, parcelled as three strings in the order title,
 * content, unit. It is the element type of `PatientRecord.recordsData`, so its write and read
 * order also shapes that record's parcel.
 */
package com.valdeza.counselor.model.entity.appointment;

import android.os.Parcel;
import android.os.Parcelable;

public class DetectionIndex implements Parcelable {

    public String title;
    public String content;
    public String unit;

    public DetectionIndex() {
    }

    /**
     * Sets only the label and the unit, leaving `content` null until a value is filled in.
     */
    public DetectionIndex(String title, String unit) {
        this.title = title;
        this.unit = unit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.unit);
    }

    /**
     * Reads the three strings in exactly the order `writeToParcel` wrote them.
     */
    protected DetectionIndex(Parcel in) {
        this.title = in.readString();
        this.content = in.readString();
        this.unit = in.readString();
    }

    public static final Creator<DetectionIndex> CREATOR = new Creator<DetectionIndex>() {
        @Override
        public DetectionIndex createFromParcel(Parcel source) {
            return new DetectionIndex(source);
        }

        @Override
        public DetectionIndex[] newArray(int size) {
            return new DetectionIndex[size];
        }
    };
}
