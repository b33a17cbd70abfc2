/*
 * Holds an expert's statistics, with display getters that cap large counts. It is a Parcelable
 * whose writeToParcel and Parcel constructor share one fixed field order.
 */
package com.valdeza.counselor.model.entity.doctor;

import android.os.Parcel;
import android.os.Parcelable;

public class ExpertStat implements Parcelable {

    /**
     * numConsult : 0
     * rate : 0%
     * numFans : 0
     * numHot : 0
     * avgScore : 0分
     */

    public int numConsult;
    public String rate;
    public int numFans;
    public int numHot;
    public String avgScore;

    /**
     * Counts of 10000 or more display as "1W+", so 12345 gives "1W+" and 9999 gives "9999".
     * getNumFans and getNumHot use the same cutoff.
     */
    public String getNumConsult() {
        if (numConsult >= 10000) return "1W+";
        return String.valueOf(numConsult);
    }

    public String getNumFans() {
        if (numFans >= 10000) return "1W+";
        return String.valueOf(numFans);
    }

    public String getNumHot() {
        if (numHot >= 10000) return "1W+";
        return String.valueOf(numHot);
    }

   public ExpertStat(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.numConsult);
        dest.writeString(this.rate);
        dest.writeInt(this.numFans);
        dest.writeInt(this.numHot);
        dest.writeString(this.avgScore);
    }

    /**
     * Reads in writeToParcel's order: an int, a string, two ints, then a string.
     */
    protected ExpertStat(Parcel in) {
        this.numConsult = in.readInt();
        this.rate = in.readString();
        this.numFans = in.readInt();
        this.numHot = in.readInt();
        this.avgScore = in.readString();
    }

    public static final Creator<ExpertStat> CREATOR = new Creator<ExpertStat>() {
        @Override
        public ExpertStat createFromParcel(Parcel source) {
            return new ExpertStat(source);
        }

        @Override
        public ExpertStat[] newArray(int size) {
            return new ExpertStat[size];
        }
    };
}
