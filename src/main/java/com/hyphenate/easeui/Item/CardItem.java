/*
 * Holds a person card as a Parcelable: a long user id, an int gender and five strings for nameCn,
 * photo link, title, department and organisation names. Code builds it with the no-argument
 * constructor and the setters. When Android unpacks it, CREATOR reaches the protected Parcel
 * constructor instead.
 */
package com.hyphenate.easeui.Item;

import android.os.Parcel;
import android.os.Parcelable;

public class CardItem implements Parcelable {

    private long userId;
    private String nameCn;
    private int gender;
    private String photoUrl;
    private String titlesName;
    private String departmentName;
    private String orgNames;

    public CardItem() {
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public int getGender() {
        return gender;
    }

    public String getNameCn() {
        return nameCn;
    }

    public String getOrgNames() {
        return orgNames;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getTitlesName() {
        return titlesName;
    }

    public long getUserId() {
        return userId;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setNameCn(String nameCn) {
        this.nameCn = nameCn;
    }

    public void setOrgNames(String orgNames) {
        this.orgNames = orgNames;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setTitlesName(String titlesName) {
        this.titlesName = titlesName;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Sequence is long, string, int, then four strings, and the reading constructor mirrors it
        // exactly. A null string is written as a null marker and read back as null, so unset text
        // fields survive the round trip.
        dest.writeLong(this.userId);
        dest.writeString(this.nameCn);
        dest.writeInt(this.gender);
        dest.writeString(this.photoUrl);
        dest.writeString(this.titlesName);
        dest.writeString(this.departmentName);
        dest.writeString(this.orgNames);
    }

    /**
     * Reads in the same sequence writeToParcel wrote, so a new field must be added at the same
     * position in both methods, for example appended after orgNames on both sides.
     */
    protected CardItem(Parcel in) {
        this.userId = in.readLong();
        this.nameCn = in.readString();
        this.gender = in.readInt();
        this.photoUrl = in.readString();
        this.titlesName = in.readString();
        this.departmentName = in.readString();
        this.orgNames = in.readString();
    }

    /**
     * Static creator that Android resolves by name; newArray returns an array of nulls.
     */
    public static final Creator<CardItem> CREATOR = new Creator<CardItem>() {
        @Override
        public CardItem createFromParcel(Parcel source) {
            return new CardItem(source);
        }

        @Override
        public CardItem[] newArray(int size) {
            return new CardItem[size];
        }
    };
}
