/*
 * Mutable Parcelable holder for a group share: group and con ids, name, descriptions, one image
 * URL and a list of image URLs. writeToParcel and the Parcel constructor use the same field order,
 * which differs from the declaration order. CREATOR, together with the static getCREATOR accessor,
 * exposes the factory the platform uses to rebuild instances.
 */
package com.valdeza.counselor.model.entity.im;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * im 分享相关实体类
 */

public class TeamWorkItem implements Parcelable{


    private String groupId;
    private String conId;
    private String groupName;
    private String groupDesc;

    private String imgUrl;
    private List<String> imgList;
    private String conDesc;

    /**
     * Returns the same static CREATOR instance declared at the end of the class.
     */
    public static Parcelable.Creator<TeamWorkItem> getCREATOR() {
        return CREATOR;
    }

    public String getConDesc() {
        return conDesc;
    }

    public String getConId() {
        return conId;
    }

    public String getGroupDesc() {
        return groupDesc;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setConDesc(String conDesc) {
        this.conDesc = conDesc;
    }

    public void setConId(String conId) {
        this.conId = conId;
    }

    public void setGroupDesc(String groupDesc) {
        this.groupDesc = groupDesc;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }


    /**
     * Writes groupId, groupName, imgUrl, groupDesc, conId, conDesc, then imgList. The Parcel
     * constructor reads in this exact order, so any change must be made on both sides, or later
     * fields are read from the wrong data.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.groupId);
        dest.writeString(this.groupName);
        dest.writeString(this.imgUrl);
        dest.writeString(this.groupDesc);
        dest.writeString(this.conId);
        dest.writeString(this.conDesc);
        // writeStringList records a null list as length -1, which createStringArrayList turns back
        // into null, so an unset imgList comes back null after the round trip.
        dest.writeStringList(this.imgList);
    }

    public TeamWorkItem() {
    }

    protected TeamWorkItem(Parcel in) {
        this.groupId = in.readString();
        this.groupName = in.readString();
        this.imgUrl = in.readString();
        this.groupDesc = in.readString();
        this.conId = in.readString();
        this.conDesc = in.readString();
        this.imgList = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TeamWorkItem> CREATOR = new Creator<TeamWorkItem>() {
        @Override
        public TeamWorkItem createFromParcel(Parcel source) {
            return new TeamWorkItem(source);
        }

        @Override
        public TeamWorkItem[] newArray(int size) {
            return new TeamWorkItem[size];
        }
    };
}
