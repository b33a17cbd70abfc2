/*
 * Holds one visit record of id, name, time, drName and content, and makes it Parcelable. It writes
 * the five fields in a fixed order and reads them back in that order through CREATOR. ShareItem
 * keeps one as its visitObj.
 */
package com.hyphenate.easeui.Item;

import android.os.Parcel;
import android.os.Parcelable;

public class VisitItem implements Parcelable {
    private long visitId;
    private String visitName;
    /**
     * visitTime is a String; nothing here parses it or checks its format.
     */
    private String visitTime;
    private String drName;
    private String content;

    public String getContent() {
        return content;
    }

    public String getDrName() {
        return drName;
    }

    public long getVisitId() {
        return visitId;
    }

    public String getVisitName() {
        return visitName;
    }

    public String getVisitTime() {
        return visitTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDrName(String drName) {
        this.drName = drName;
    }

    public void setVisitId(long visitId) {
        this.visitId = visitId;
    }

    public void setVisitName(String visitName) {
        this.visitName = visitName;
    }

    public void setVisitTime(String visitTime) {
        this.visitTime = visitTime;
    }

    public VisitItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Four Strings follow the long, and their order must match the reads in VisitItem(Parcel)
        // exactly. Because they share one type, swapping two would not fail but would exchange
        // their values.
        dest.writeLong(this.visitId);
        dest.writeString(this.visitName);
        dest.writeString(this.visitTime);
        dest.writeString(this.drName);
        dest.writeString(this.content);
    }

    /**
     * Protected, so code outside its package and subclasses gets instances from a Parcel only
     * through CREATOR.
     */
    protected VisitItem(Parcel in) {
        this.visitId = in.readLong();
        this.visitName = in.readString();
        this.visitTime = in.readString();
        this.drName = in.readString();
        this.content = in.readString();
    }

    /**
     * Android finds this field by the exact name CREATOR when it rebuilds VisitItem objects.
     * newArray returns an array of nulls of the given size.
     */
    public static final Parcelable.Creator<VisitItem> CREATOR = new Parcelable.Creator<VisitItem>() {
        @Override
        public VisitItem createFromParcel(Parcel source) {
            return new VisitItem(source);
        }

        @Override
        public VisitItem[] newArray(int size) {
            return new VisitItem[size];
        }
    };
}
