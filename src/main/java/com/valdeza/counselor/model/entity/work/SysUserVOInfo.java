/*
 * Holds a user's profile as attached to CommentList and InviteChildrenList: a long id, name and
 * contact strings, and int codes for gender, status and the doctor flag. It is a Parcelable whose
 * writeToParcel mixes writeLong, writeString and writeInt calls in declaration order, and the
 * Parcel constructor must use the matching read method at each position. Both comment types write
 * it with writeParcelable and read it back with readParcelable, using this class's loader and
 * CREATOR.
 */
package com.valdeza.counselor.model.entity.work;

import android.os.Parcel;
import android.os.Parcelable;

public class SysUserVOInfo implements Parcelable {
    /**
     * A primitive long, so it is 0 rather than null when absent.
     */
    private long userId;
    private String userName;
    private String nickName;
    private String mobile;
    /**
     * The int codes gender, status and isDoctor default to 0 when unset; this class does not
     * interpret their values.
     */
    private int gender;
    private String photoId;
    private int status;
    private String imgUrl;
    private int isDoctor;
    private String deptName;
    private String titlesName;

    public String getDeptName() {
        return deptName;
    }

    public int getGender() {
        return gender;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getIsDoctor() {
        return isDoctor;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhotoId() {
        return photoId;
    }

    public int getStatus() {
        return status;
    }

    public String getTitlesName() {
        return titlesName;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIsDoctor(int isDoctor) {
        this.isDoctor = isDoctor;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitlesName(String titlesName) {
        this.titlesName = titlesName;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Empty constructor for filling the object through setters.
     */
    public SysUserVOInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.nickName);
        dest.writeString(this.mobile);
        dest.writeInt(this.gender);
        dest.writeString(this.photoId);
        dest.writeInt(this.status);
        dest.writeString(this.imgUrl);
        dest.writeInt(this.isDoctor);
        dest.writeString(this.deptName);
        dest.writeString(this.titlesName);
    }

    /**
     * Mirror of writeToParcel; the strings may come back null, while the primitives always have a
     * value.
     */
    protected SysUserVOInfo(Parcel in) {
        this.userId = in.readLong();
        this.userName = in.readString();
        this.nickName = in.readString();
        this.mobile = in.readString();
        this.gender = in.readInt();
        this.photoId = in.readString();
        this.status = in.readInt();
        this.imgUrl = in.readString();
        this.isDoctor = in.readInt();
        this.deptName = in.readString();
        this.titlesName = in.readString();
    }

    /**
     * Looked up by name when readParcelable rebuilds the author of a comment or reply; newArray
     * only allocates empty slots.
     */
    public static final Parcelable.Creator<SysUserVOInfo> CREATOR = new Parcelable.Creator<SysUserVOInfo>() {
        @Override
        public SysUserVOInfo createFromParcel(Parcel source) {
            return new SysUserVOInfo(source);
        }

        @Override
        public SysUserVOInfo[] newArray(int size) {
            return new SysUserVOInfo[size];
        }
    };
}
