/*
 * Holds one meal log entry, with its meal type, date, time, text content and image list, and
 * passes it between Android components as a Parcel. compareTo ranks entries only by eatType, so
 * sorting puts meals in slot order regardless of their times.
 */
package com.valdeza.counselor.model.entity.document;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.List;

public class Food implements Parcelable,Comparable<Food> {
    public long eatId;
    public int eatType;  //餐类型, 如 1 早餐 2上午加餐 3 午餐 4 下午加餐 5 晚餐 6 夜宵
    public String logDate;
    public String logTime;
    public String content;
    public long isPublic;
    public List<String> imgList;

    public Food() {
    }


    /**
     * Returns characters 11 to 15 of logTime, or "" when logTime is null, empty or 16 characters
     * or shorter.
     */
    public String getShortTime(){
        if(!TextUtils.isEmpty(logTime) && logTime.length() > 16){
            return logTime.substring(11,16);
        }
        return "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order must match the Parcel constructor. imgList is rebuilt with
        // createStringArrayList, so it comes back as an ArrayList.
        dest.writeLong(this.eatId);
        dest.writeInt(this.eatType);
        dest.writeString(this.logDate);
        dest.writeString(this.logTime);
        dest.writeString(this.content);
        dest.writeLong(this.isPublic);
        dest.writeStringList(this.imgList);
    }

    protected Food(Parcel in) {
        this.eatId = in.readLong();
        this.eatType = in.readInt();
        this.logDate = in.readString();
        this.logTime = in.readString();
        this.content = in.readString();
        this.isPublic = in.readLong();
        this.imgList = in.createStringArrayList();
    }

    public static final Creator<Food> CREATOR = new Creator<Food>() {
        @Override
        public Food createFromParcel(Parcel source) {
            return new Food(source);
        }

        @Override
        public Food[] newArray(int size) {
            return new Food[size];
        }
    };

    @Override
    public int compareTo(@NonNull Food another) {
        // Sorts ascending by eatType: breakfast (1) against lunch (3) returns -1. Two entries with
        // the same type compare equal whatever their times.
        if(another.eatType < eatType){
            return 1;
        }else if(another.eatType > eatType){
            return -1;
        }
        return 0;
    }
}
