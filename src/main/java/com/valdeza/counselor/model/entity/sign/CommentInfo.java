/*
 * Carries a comment record (user id, nickname, avatar, creation time, text and title name) with
 * getters and setters, and lets Android pass it between components as a Parcel. writeToParcel and
 * the Parcel constructor must handle the six fields in the same order. CREATOR calls that
 * constructor when a Parcel is turned back into an object.
 */
package com.valdeza.counselor.model.entity.sign;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentInfo implements Parcelable {
    private long userid;
    private String nick;
    private String headImg;
    private String time_create;
    private String descdata;
    private String titlesName;
    /**
     * Leaves every field at its default, 0 or null, until the setters fill it.
     */
    public CommentInfo() {

    }

    public String getDescdata() {
        return descdata;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getNick() {
        return nick;
    }

    public String getTime_create() {
        return time_create;
    }

    public String getTitlesName() {
        return titlesName;
    }

    public long getUserid() {
        return userid;
    }

    public void setDescdata(String descdata) {
        this.descdata = descdata;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setTime_create(String time_create) {
        this.time_create = time_create;
    }

    public void setTitlesName(String titlesName) {
        this.titlesName = titlesName;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.userid);
        dest.writeString(this.nick);
        dest.writeString(this.headImg);
        dest.writeString(this.time_create);
        dest.writeString(this.descdata);
        dest.writeString(this.titlesName);
    }

    protected CommentInfo(Parcel in) {
        this.userid = in.readLong();
        this.nick = in.readString();
        this.headImg = in.readString();
        this.time_create = in.readString();
        this.descdata = in.readString();
        this.titlesName = in.readString();
    }

    public static final Creator<CommentInfo> CREATOR = new Creator<CommentInfo>() {
        @Override
        public CommentInfo createFromParcel(Parcel source) {
            return new CommentInfo(source);
        }

        @Override
        public CommentInfo[] newArray(int size) {
            return new CommentInfo[size];
        }
    };
}
