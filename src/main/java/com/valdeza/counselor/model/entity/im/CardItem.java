/*
 * Carries a user's card details (id, Chinese name, integer gender, photo URL, title, department
 * and organization names) and parcels them for passing between Android components. The write and
 * read sides must agree on order: userId, nameCn, the gender int, then four strings. CREATOR
 * rebuilds single objects and arrays from that stream, and the plain getters and setters store
 * values without checks.
 */
package com.valdeza.counselor.model.entity.im;

import android.os.Parcel;
import android.os.Parcelable;

public class CardItem implements Parcelable {
    private String userId;            //	用户的id
    private String nameCn;        //	用户的中文姓名
    private int gender;                    //	性别
    private String photoUrl;            //	头像url
    private String titlesName;            //	职称
    private String departmentName;            //	科室
    private String orgNames;    //	机构名称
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

    public String getUserId() {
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

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.nameCn);
        dest.writeInt(this.gender);
        dest.writeString(this.photoUrl);
        dest.writeString(this.titlesName);
        dest.writeString(this.departmentName);
        dest.writeString(this.orgNames);
    }

    /**
     * Mirrors writeToParcel field for field. A mismatched read order would put values into the
     * wrong fields.
     */
    protected CardItem(Parcel in) {
        this.userId = in.readString();
        this.nameCn = in.readString();
        this.gender = in.readInt();
        this.photoUrl = in.readString();
        this.titlesName = in.readString();
        this.departmentName = in.readString();
        this.orgNames = in.readString();
    }

    public static final Parcelable.Creator<CardItem> CREATOR = new Parcelable.Creator<CardItem>() {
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
