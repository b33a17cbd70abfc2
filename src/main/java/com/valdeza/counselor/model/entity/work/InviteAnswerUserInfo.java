/*
 * Holds the profile of the user attached to an InviteAnswerList: identity, names, contact, gender,
 * photo and image references, status, a doctor flag, and department and title names. Every field
 * is a String, so the Parcelable form is eleven writeString calls in declaration order, mirrored
 * by eleven readString calls in the Parcel constructor, with CREATOR exposing that constructor to
 * the framework. SysUserVOInfo has the same field names but keeps userId as a long and gender,
 * status and isDoctor as ints, so one type cannot be read from a parcel written by the other.
 */
package com.valdeza.counselor.model.entity.work;

import android.os.Parcel;
import android.os.Parcelable;

public class InviteAnswerUserInfo implements Parcelable {
    private String userId;
    private String userName;
    private String nickName;
    private String mobile;
    /**
     * Kept as text here, whereas SysUserVOInfo stores gender, status and isDoctor as ints;
     * converting between the two types means parsing these strings.
     */
    private String gender;
    private String photoId;
    private String status;
    private String imgUrl;
    /**
     * A string, so any check on it compares text rather than a number.
     */
    private String isDoctor;
    private String deptName;
    private String titlesName;

    public String getDeptName() {
        return deptName;
    }

    public String getGender() {
        return gender;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getIsDoctor() {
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

    public String getStatus() {
        return status;
    }

    public String getTitlesName() {
        return titlesName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIsDoctor(String isDoctor) {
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

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitlesName(String titlesName) {
        this.titlesName = titlesName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Used when the fields are filled through setters.
     */
    public InviteAnswerUserInfo() {
    }

    @Override
    public int describeContents() {
        // Zero: the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.nickName);
        dest.writeString(this.mobile);
        dest.writeString(this.gender);
        dest.writeString(this.photoId);
        dest.writeString(this.status);
        dest.writeString(this.imgUrl);
        dest.writeString(this.isDoctor);
        dest.writeString(this.deptName);
        dest.writeString(this.titlesName);
    }

    /**
     * Reads the strings in exactly the order writeToParcel wrote them. Because every field has the
     * same type, a mismatch would not fail; it would silently move values into the wrong fields.
     */
    protected InviteAnswerUserInfo(Parcel in) {
        this.userId = in.readString();
        this.userName = in.readString();
        this.nickName = in.readString();
        this.mobile = in.readString();
        this.gender = in.readString();
        this.photoId = in.readString();
        this.status = in.readString();
        this.imgUrl = in.readString();
        this.isDoctor = in.readString();
        this.deptName = in.readString();
        this.titlesName = in.readString();
    }

    /**
     * The framework finds this static field by name; InviteAnswerList reaches it through
     * readParcelable with this class's loader.
     */
    public static final Creator<InviteAnswerUserInfo> CREATOR = new Creator<InviteAnswerUserInfo>() {
        @Override
        public InviteAnswerUserInfo createFromParcel(Parcel source) {
            return new InviteAnswerUserInfo(source);
        }

        @Override
        public InviteAnswerUserInfo[] newArray(int size) {
            return new InviteAnswerUserInfo[size];
        }
    };
}
