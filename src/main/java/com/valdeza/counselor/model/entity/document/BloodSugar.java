/*
 * Holds one blood sugar reading in mmol/L with its type, archive number, sharing flag and
 * timestamp, and passes it between Android components as a Parcel. Display getters format the
 * value to one decimal and slice fixed ranges out of timeTest. compareTo sorts readings from
 * earliest to latest by the instant DateUtils parses from timeTest.
 */
package com.valdeza.counselor.model.entity.document;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.valdeza.counselor.util.DateUtils;

import java.text.DecimalFormat;
import java.util.Calendar;

public class BloodSugar implements Parcelable,Comparable<BloodSugar> {
    public long sugarId;
    public String logDate;
    public String timeTest;
    public long bsType;
    public float bsValue;//单位：mmol/L
    public long spId;  //血糖档案编号
    public long isPublic;
    public String remark;

    public BloodSugar() {
    }

    /**
     * Formats with exactly one fractional digit, using the default locale's symbols, so a reading
     * of 5.66 shows as "5.7".
     */
    public String getBsValue(){
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        return decimalFormat.format(bsValue);
    }

    /**
     * Guards on a length above 10 rather than 16, and returns characters 5 to 9.
     */
    public String getShortTime(){
        if(!TextUtils.isEmpty(timeTest) && timeTest.length() > 10){
            return timeTest.substring(5,10);
        }
        return "";
    }

    /**
     * Returns characters 11 to 15, or "" when timeTest is null, empty or 16 characters or shorter.
     */
    public String getTime(){
        if(!TextUtils.isEmpty(timeTest) && timeTest.length() > 16){
            return timeTest.substring(11,16);
        }
        return "";
    }
    /**
     * Returns characters 5 to 15, or "" unless timeTest is longer than 16 characters.
     */
    public String getTimeTest(){
        if(!TextUtils.isEmpty(timeTest) && timeTest.length() > 16){
            return timeTest.substring(5,16);
        }
        return "";
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order must mirror the Parcel constructor exactly. bsType and isPublic travel
        // as longs and bsValue as a float, so changing a field's type means changing both sides.
        dest.writeLong(this.sugarId);
        dest.writeString(this.logDate);
        dest.writeString(this.timeTest);
        dest.writeLong(this.bsType);
        dest.writeFloat(this.bsValue);
        dest.writeLong(this.spId);
        dest.writeLong(this.isPublic);
        dest.writeString(this.remark);
    }

    protected BloodSugar(Parcel in) {
        this.sugarId = in.readLong();
        this.logDate = in.readString();
        this.timeTest = in.readString();
        this.bsType = in.readLong();
        this.bsValue = in.readFloat();
        this.spId = in.readLong();
        this.isPublic = in.readLong();
        this.remark = in.readString();
    }

    public static final Creator<BloodSugar> CREATOR = new Creator<BloodSugar>() {
        @Override
        public BloodSugar createFromParcel(Parcel source) {
            return new BloodSugar(source);
        }

        @Override
        public BloodSugar[] newArray(int size) {
            return new BloodSugar[size];
        }
    };
    /***
     * 按时间从小到大排序
     */
    @Override
    public int compareTo(@NonNull BloodSugar another) {
        // Both timestamps go through the same parser and their Date values are compared, so equal
        // instants return 0.
        Calendar cal = DateUtils.parseDateTimeCalendar(timeTest);
        Calendar cal2 = DateUtils.parseDateTimeCalendar(another.timeTest);
        return cal.getTime().compareTo(cal2.getTime());
    }
}
