/*
 * Mutable holder for a follow-up visit's id, name, time, doctor name and content, all stored as
 * strings, which can be passed between Android components as a Parcelable. writeToParcel writes
 * the five strings in declaration order, and the Parcel constructor reads them back in that same
 * order. CREATOR is the factory the platform uses to call that constructor.
 */
package com.valdeza.counselor.model.entity.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 随访信息
 */

public class VisitItem implements Parcelable {

    private String visitId;
    private String visitName;
    private String visitTime;
    private String drName;
    private String content;



    public String getContent() {
        return content;
    }

    public String getDrName() {
        return drName;
    }

    public String getVisitId() {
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

    public void setVisitId(String visitId) {
        this.visitId = visitId;
    }

    public void setVisitName(String visitName) {
        this.visitName = visitName;
    }

    public void setVisitTime(String visitTime) {
        this.visitTime = visitTime;
    }


    /**
     * Null strings go through writeString and come back as null, so unset fields stay unset after
     * a round trip. Reordering these writes without reordering the reads would swap field values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.visitId);
        dest.writeString(this.visitName);
        dest.writeString(this.visitTime);
        dest.writeString(this.drName);
        dest.writeString(this.content);
    }

    public VisitItem() {
    }

    protected VisitItem(Parcel in) {
        this.visitId = in.readString();
        this.visitName = in.readString();
        this.visitTime = in.readString();
        this.drName = in.readString();
        this.content = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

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
