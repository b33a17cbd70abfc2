/*
 * Holds one exercise session with its type, date, start time, duration in seconds and distance in
 * metres, and passes it between Android components as a Parcel. The getters turn the raw counts
 * into one-decimal text and cut fixed ranges from the date and time strings.
 */
package com.valdeza.counselor.model.entity.document;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.text.DecimalFormat;

public class Sport implements Parcelable {
    public long sportId;
    public int sportType;
    public String logDate;
    public String timeStart;
    public long lenSec;
    public long lenMetre;
    public long isPublic;


    public Sport() {
    }

    /**
     * Converts metres to kilometres before formatting, so 2500 becomes "2.5".
     */
    public String getDistance(){
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        return decimalFormat.format(lenMetre / 1000f);
    }

    /**
     * Returns minutes, not seconds: a lenSec of 90 divided by 60 gives "1.5".
     */
    public String getSec(){
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        return decimalFormat.format(lenSec / 60f);
    }

    /**
     * Requires logDate to be longer than 16 characters yet returns only its first 10, so a value
     * of exactly 10 characters yields "".
     */
    public String getLogDate(){
        if(!TextUtils.isEmpty(logDate) && logDate.length() > 16){
            return logDate.substring(0,10);
        }
        return "";
    }

    /**
     * Returns characters 11 to 15 of timeStart, or "" when it is 16 characters or shorter.
     */
    public String getShortTime(){
        if(!TextUtils.isEmpty(timeStart) && timeStart.length() > 16){
            return timeStart.substring(11,16);
        }
        return "";
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.sportId);
        dest.writeInt(this.sportType);
        dest.writeString(this.logDate);
        dest.writeString(this.timeStart);
        dest.writeLong(this.lenSec);
        dest.writeLong(this.lenMetre);
        dest.writeLong(this.isPublic);
    }

    protected Sport(Parcel in) {
        this.sportId = in.readLong();
        this.sportType = in.readInt();
        this.logDate = in.readString();
        this.timeStart = in.readString();
        this.lenSec = in.readLong();
        this.lenMetre = in.readLong();
        this.isPublic = in.readLong();
    }

    public static final Creator<Sport> CREATOR = new Creator<Sport>() {
        @Override
        public Sport createFromParcel(Parcel source) {
            return new Sport(source);
        }

        @Override
        public Sport[] newArray(int size) {
            return new Sport[size];
        }
    };
}
