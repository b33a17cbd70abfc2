/*
 * Models a team: ids and names, organization details, phones, description, sign count, image,
 * member list, leader id, organization logo and a selected flag. getOrgLogo and getTeamImg pass
 * their values through ISATApplication.nullToEmpty; the other getters return fields as stored. It
 * is parceled on its own or nested in SignInfo, and writeToParcel and the constructor must stay in
 * the same field order.
 */
package com.valdeza.counselor.model.entity.sign;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.model.entity.user.UserInfo;

import java.util.List;

public class TeamInfo implements Parcelable {

    private long teamId;
    private String teamName;
    private String teamNames;
    private long orgId;
    private String orgNames;
    public String orgTel;
    private String tel;
    private String desp;
    private long numSign; //团队签约数量
    private String teamImg;
    public List<UserInfo> userList;//团队成员列表

    public long leaderId;//负责医生ID
    public String orgLogo;

    public TeamInfo() {

    }

    public String getDesp() {
        return desp;
    }

    public long getNumSign() {
        return numSign;
    }

    public long getOrgId() {
        return orgId;
    }

    /**
     * Unlike getOrgNames, passes its value through nullToEmpty.
     */
    public String getOrgLogo() {
        return ISATApplication.nullToEmpty(orgLogo);
    }

    public String getOrgNames() {
        return orgNames;
    }

    public long getTeamId() {
        return teamId;
    }

    public String getTeamImg() {
        return ISATApplication.nullToEmpty(teamImg);
    }

    public String getTeamName() {
        return teamName;
    }

    public String getTeamNames() {
        return teamNames;
    }

    public String getTel() {
        return tel;
    }

    public void setDesp(String desp) {
        this.desp = desp;
    }

    public void setNumSign(long numSign) {
        this.numSign = numSign;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public void setOrgNames(String orgNames) {
        this.orgNames = orgNames;
    }

    public void setTeamId(long teamId) {
        this.teamId = teamId;
    }

    public void setTeamImg(String teamImg) {
        this.teamImg = teamImg;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public void setTeamNames(String teamNames) {
        this.teamNames = teamNames;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    /**
     * Not included in the Parcel, so an instance rebuilt from one starts with selected false.
     */
    public boolean selected = false;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.teamId);
        dest.writeString(this.teamName);
        dest.writeString(this.teamNames);
        dest.writeLong(this.orgId);
        dest.writeString(this.orgNames);
        dest.writeString(this.orgTel);
        dest.writeString(this.tel);
        dest.writeString(this.desp);
        dest.writeLong(this.numSign);
        dest.writeString(this.teamImg);
        // A null member list is marked in the Parcel and comes back null from
        // createTypedArrayList.
        dest.writeTypedList(this.userList);
        dest.writeLong(this.leaderId);
        dest.writeString(this.orgLogo);
    }

    protected TeamInfo(Parcel in) {
        this.teamId = in.readLong();
        this.teamName = in.readString();
        this.teamNames = in.readString();
        this.orgId = in.readLong();
        this.orgNames = in.readString();
        this.orgTel = in.readString();
        this.tel = in.readString();
        this.desp = in.readString();
        this.numSign = in.readLong();
        this.teamImg = in.readString();
        this.userList = in.createTypedArrayList(UserInfo.CREATOR);
        this.leaderId = in.readLong();
        this.orgLogo = in.readString();
    }

    /**
     * Android finds this field by name when unparceling, including when SignInfo reads a team
     * through readParcelable.
     */
    public static final Parcelable.Creator<TeamInfo> CREATOR = new Parcelable.Creator<TeamInfo>() {
        @Override
        public TeamInfo createFromParcel(Parcel source) {
            return new TeamInfo(source);
        }

        @Override
        public TeamInfo[] newArray(int size) {
            return new TeamInfo[size];
        }
    };
}
