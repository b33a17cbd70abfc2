/*
 * Holds one blood pressure reading, with its high and low values, pulse, sharing flag and a
 * timestamp string, and passes it between Android components as a Parcel. The getters cut fixed
 * character ranges out of timeTest for display. compareTo orders readings by the instant DateUtils
 * parses from that same string, so a sorted list puts the earliest reading first.
 */
package com.valdeza.counselor.model.entity.document;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.valdeza.counselor.util.DateUtils;

import java.util.Calendar;

public class BloodPressure implements Parcelable, Comparable<BloodPressure> {
    public long preId;
    public int preHigh;
    public int preLow;
    public int prePulse;
    public long ppId;
    public int isPublic;//是否公开（分享），0-公开；1-本人可见；
    public String timeTest;
    public String remark;

    public BloodPressure() {
    }

    /**
     * Returns characters 5 to 15 of timeTest. The length must exceed 16, so null, empty or a value
     * of exactly 16 characters all give "".
     */
    public String getShortTime(){
        if(!TextUtils.isEmpty(timeTest) && timeTest.length() > 16){
            return timeTest.substring(5,16);
        }
        return "";
    }

    /**
     * Returns the first 16 characters, under the same length rule as getShortTime.
     */
    public String getTestTime(){
        if(!TextUtils.isEmpty(timeTest) && timeTest.length() > 16){
            return timeTest.substring(0,16);
        }
        return "";
    }

    /**
     * Returns characters 11 to 15, a five-character slice, under the same length rule.
     */
    public String getTime(){
        if(!TextUtils.isEmpty(timeTest) && timeTest.length() > 16){
            return timeTest.substring(11,16);
        }
        return "";
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror the Parcel constructor's read order field by field. Ids
        // travel as longs and the other numbers as ints.
        dest.writeLong(this.preId);
        dest.writeInt(this.preHigh);
        dest.writeInt(this.preLow);
        dest.writeInt(this.prePulse);
        dest.writeLong(this.ppId);
        dest.writeInt(this.isPublic);
        dest.writeString(this.timeTest);
        dest.writeString(this.remark);
    }

    protected BloodPressure(Parcel in) {
        this.preId = in.readLong();
        this.preHigh = in.readInt();
        this.preLow = in.readInt();
        this.prePulse = in.readInt();
        this.ppId = in.readLong();
        this.isPublic = in.readInt();
        this.timeTest = in.readString();
        this.remark = in.readString();
    }

    public static final Creator<BloodPressure> CREATOR = new Creator<BloodPressure>() {
        @Override
        public BloodPressure createFromParcel(Parcel source) {
            return new BloodPressure(source);
        }

        @Override
        public BloodPressure[] newArray(int size) {
            return new BloodPressure[size];
        }
    };

    /***
     * 按时间从小到大排序
     */
    @Override
    public int compareTo(@NonNull BloodPressure another) {
        // Equal parsed instants compare as 0, whatever the readings' values are.
        Calendar cal = DateUtils.parseDateTimeCalendar(timeTest);
        Calendar cal2 = DateUtils.parseDateTimeCalendar(another.timeTest);
        return cal.getTime().compareTo(cal2.getTime());

    }
}
