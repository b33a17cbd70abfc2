/*
 * Plain doctor entry for a multi-type list, holding user, department, title and office fields and
 * a separate type value. It has no display helpers: getters hand back stored values as they are,
 * so photoUrl and the names may be null. The same ten fields round-trip through a Parcel in a
 * fixed order.
 */
package com.valdeza.counselor.model.entity.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ImDocBookItem1 implements Parcelable, Cloneable, MultiItemEntity {
    private long userId;
    private String  userName;
    private int gender;
    private String  photoUrl;
    private int department;
    private String  departmentName;
    private int titles;
    private String  titlesName;
    private int officeType;
    private String officeTypeName;

     /**
      * Package-private and outside the parcel; it is written by setType, read by getType, and
      * independent of getItemType.
      */
     int type;

    public int getDepartment() {
        return department;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public  int getGender() {
        return gender;
    }


    @Override
    public   int getItemType() {
        return 1;
    }

    public int getOfficeType() {
        return officeType;
    }

    public String getOfficeTypeName() {
        return officeTypeName;
    }

    public String getPhotoUrl() {
        // Unlike ImDocBookItem, there is no null-to-empty step here: callers get null when nothing
        // was set.
        return photoUrl;
    }




    public int getTitles() {
        return titles;
    }

    public String getTitlesName() {
        return titlesName;
    }

    public int getType() {
        return type;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }


    public void setDepartment(int department) {
        this.department = department;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setOfficeType(int officeType) {
        this.officeType = officeType;
    }

    public void setOfficeTypeName(String officeTypeName) {
        this.officeTypeName = officeTypeName;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }


    public void setTitles(int titles) {
        this.titles = titles;
    }

    public void setTitlesName(String titlesName) {
        this.titlesName = titlesName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }



    public ImDocBookItem1() {
    }

    // Parcelling part
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is long, String, int, String, int, String, int, String, int, String. The
        // Parcel constructor must read the same sequence, because a Parcel holds no field names
        // and one mismatch shifts every later value.
        dest.writeLong(this.userId);
        dest.writeString(this.userName);
        dest.writeInt(this.gender);
        dest.writeString(this.photoUrl);
        dest.writeInt(this.department);
        dest.writeString(this.departmentName);
        dest.writeInt(this.titles);
        dest.writeString(this.titlesName);
        dest.writeInt(this.officeType);
        dest.writeString(this.officeTypeName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected ImDocBookItem1(Parcel in) {
        // These reads mirror writeToParcel one for one; type is not read, so a rebuilt item starts
        // with type 0.
        this.userId = in.readLong();
        this.userName = in.readString();
        this.gender = in.readInt();
        this.photoUrl = in.readString();
        this.department = in.readInt();
        this.departmentName = in.readString();
        this.titles = in.readInt();
        this.titlesName = in.readString();
        this.officeType = in.readInt();
        this.officeTypeName = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances; newArray only allocates,
     * and leaves every slot null.
     */
    public static final Parcelable.Creator<ImDocBookItem1> CREATOR = new Parcelable.Creator<ImDocBookItem1>() {
        @Override
        public ImDocBookItem1 createFromParcel(Parcel source) {
            return new ImDocBookItem1(source);
        }

        @Override
        public ImDocBookItem1[] newArray(int size) {
            return new ImDocBookItem1[size];
        }
    };
}
