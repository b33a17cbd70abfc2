/*
 * Holds a person's user id, nickname and avatar image behind getters and setters, and parcels them
 * as one long followed by two strings. The Parcel constructor reads the same three values in the
 * same order, and CREATOR uses it to rebuild instances.
 */
package com.valdeza.counselor.model.entity.sign;

import android.os.Parcel;
import android.os.Parcelable;

public class TeamPersonInfo implements Parcelable {
    private long userid;
    private String nick;
    private String headImg;

    public TeamPersonInfo() {
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getNick() {
        return nick;
    }

    public long getUserid() {
        return userid;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setNick(String nick) {
        this.nick = nick;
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
    }

    protected TeamPersonInfo(Parcel in) {
        this.userid = in.readLong();
        this.nick = in.readString();
        this.headImg = in.readString();
    }

    /**
     * createFromParcel delegates to the protected constructor; newArray allocates an array of
     * nulls.
     */
    public static final Creator<TeamPersonInfo> CREATOR = new Creator<TeamPersonInfo>() {
        @Override
        public TeamPersonInfo createFromParcel(Parcel source) {
            return new TeamPersonInfo(source);
        }

        @Override
        public TeamPersonInfo[] newArray(int size) {
            return new TeamPersonInfo[size];
        }
    };
}
