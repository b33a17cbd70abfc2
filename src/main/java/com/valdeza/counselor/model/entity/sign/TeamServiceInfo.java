/*
 * Describes a team member for service display (user id, nickname, avatar, title, department and
 * whether they lead the team) with getters, setters and Parcel support. The boolean is written
 * first in the Parcel, encoded as one byte.
 */
package com.valdeza.counselor.model.entity.sign;

import android.os.Parcel;
import android.os.Parcelable;

public class TeamServiceInfo implements Parcelable {

    private long userid;
    private String nick;
    private String headImg;
    private String titlesName;
    private String departmentName;
    /**
     * Parceled as a byte, 1 for true and 0 for false.
     */
    private boolean teamleader;

    public TeamServiceInfo() {
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getNick() {
        return nick;
    }

    public String getTitlesName() {
        return titlesName;
    }

    public long getUserid() {
        return userid;
    }

    public boolean isTeamleader() {
        return teamleader;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setTeamleader(boolean teamleader) {
        this.teamleader = teamleader;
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
        // Writes teamleader before userid, so the constructor must read the byte first; reading
        // the long first would misalign every later value.
        dest.writeByte(this.teamleader ? (byte) 1 : (byte) 0);
        dest.writeLong(this.userid);
        dest.writeString(this.nick);
        dest.writeString(this.headImg);
        dest.writeString(this.titlesName);
        dest.writeString(this.departmentName);

    }

    protected TeamServiceInfo(Parcel in) {
        // Any non-zero byte counts as true, so only 0 maps to false.
        this.teamleader = in.readByte() != 0;
        this.userid = in.readLong();
        this.nick = in.readString();
        this.headImg = in.readString();
        this.titlesName = in.readString();
        this.departmentName = in.readString();
    }

    /**
     * Lets Android rebuild TeamServiceInfo from a Parcel through the protected constructor.
     */
    public static final Creator<TeamServiceInfo> CREATOR = new Creator<TeamServiceInfo>() {
        @Override
        public TeamServiceInfo createFromParcel(Parcel source) {
            return new TeamServiceInfo(source);
        }

        @Override
        public TeamServiceInfo[] newArray(int size) {
            return new TeamServiceInfo[size];
        }
    };
}
