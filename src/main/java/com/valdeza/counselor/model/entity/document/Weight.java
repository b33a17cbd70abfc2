/*
 * Holds one weight measurement in kg, with BMI, fat rate, sharing flag and timestamp, and passes
 * it between Android components as a Parcel. The getters slice fixed ranges of timeTest for
 * display. compareTo sorts by the instant DateUtils parses from timeTest, earliest first.
 */
package com.valdeza.counselor.model.entity.document;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.valdeza.counselor.util.DateUtils;

import java.util.Calendar;

public class Weight implements Parcelable, Comparable<Weight> {
    public long weightId;
    public String logDate;
    public String timeTest;
    public float weight;   //单位：kg
    public float bmi;        //指数
    public float fatRate;      //脂肪率
    public long isPublic;   //是否公开的。0-公开；1-仅本人可见；

    public Weight() {
    }

    /**
     * Needs only more than 10 characters, and returns characters 5 to 9.
     */
    public String getShortTime(){
        if(!TextUtils.isEmpty(timeTest) && timeTest.length() > 10){
            return timeTest.substring(5,10);
        }
        return "";
    }

    /**
     * Returns the first 16 characters, or "" when timeTest has 16 or fewer.
     */
    public String getTestTime(){
        if(!TextUtils.isEmpty(timeTest) && timeTest.length() > 16){
            return timeTest.substring(0,16);
        }
        return "";
    }

    @Override
    public int compareTo(@NonNull Weight another) {
        // Both sides use the same parser, so two equal instants compare as 0 even when weight, BMI
        // or fat rate differ.
        Calendar cal = DateUtils.parseDateTimeCalendar(timeTest);
        Calendar cal2 = DateUtils.parseDateTimeCalendar(another.timeTest);
        return cal.getTime().compareTo(cal2.getTime());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror the Parcel constructor. The three floats sit between the
        // timestamp string and isPublic.
        dest.writeLong(this.weightId);
        dest.writeString(this.logDate);
        dest.writeString(this.timeTest);
        dest.writeFloat(this.weight);
        dest.writeFloat(this.bmi);
        dest.writeFloat(this.fatRate);
        dest.writeLong(this.isPublic);
    }

    protected Weight(Parcel in) {
        this.weightId = in.readLong();
        this.logDate = in.readString();
        this.timeTest = in.readString();
        this.weight = in.readFloat();
        this.bmi = in.readFloat();
        this.fatRate = in.readFloat();
        this.isPublic = in.readLong();
    }

    public static final Creator<Weight> CREATOR = new Creator<Weight>() {
        @Override
        public Weight createFromParcel(Parcel source) {
            return new Weight(source);
        }

        @Override
        public Weight[] newArray(int size) {
            return new Weight[size];
        }
    };
}
