/*
 * Describes a chat group (id, name, type, icon URL, owner, notice, user limit and creation time)
 * and parcels it. As a Choseable it presents its name, a one-element account list holding its own
 * group id, and numUser. getFaceUrl passes the icon through ISATApplication.nullToEmpty so that
 * callers are not handed a raw null. The parcel write and read order must match field by field.
 */
package com.valdeza.counselor.model.entity.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdeza.counselor.ISATApplication;

import java.util.ArrayList;
import java.util.List;

//群组
public class Group implements Parcelable, Choseable {
    public String groupId;      //群组id，[必填]
    public String groupName;    //群组名称，[必填]群名称不超过20个字
    public long groupType;      //群组的类型 0：管理端的组；1：市场端的组，[选填]，供按类型筛选使用，例如：营销端只管理市场端的组
    public String faceUrl;      //群组图标，[选填]
    public String owner;        //群邀请码
    public String notice;       //群介绍
    public int numUser;    //群人数上限
    public String timeCreate;

    /**
     * Builds a new list on each call that holds only groupId, so the group is addressed as a
     * single account. The list has one element even when groupId is null.
     */
    @Override
    public List<String> getAccounts() {
        List<String> users = new ArrayList<>();
        users.add(groupId);
        return users;
    }

    public String getFaceUrl() {
        return ISATApplication.nullToEmpty(faceUrl);
    }

    @Override
    public String getName() {
        return groupName;
    }

    /**
     * Reports numUser, which the field comment describes as the member limit rather than a live
     * count.
     */
    @Override
    public int getUserNum() {
        return numUser;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.groupId);
        dest.writeString(this.groupName);
        dest.writeLong(this.groupType);
        dest.writeString(this.faceUrl);
        dest.writeString(this.owner);
        dest.writeString(this.notice);
        dest.writeInt(this.numUser);
        dest.writeString(this.timeCreate);
    }

    public Group() {
    }

    protected Group(Parcel in) {
        this.groupId = in.readString();
        this.groupName = in.readString();
        this.groupType = in.readLong();
        this.faceUrl = in.readString();
        this.owner = in.readString();
        this.notice = in.readString();
        this.numUser = in.readInt();
        this.timeCreate = in.readString();
    }

    public static final Parcelable.Creator<Group> CREATOR = new Parcelable.Creator<Group>() {
        @Override
        public Group createFromParcel(Parcel source) {
            return new Group(source);
        }

        @Override
        public Group[] newArray(int size) {
            return new Group[size];
        }
    };
}
