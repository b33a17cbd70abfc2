/*
 * Represents a named group whose members are PatientEntity objects. It exposes them through the
 * GroupItem contract of name, child count and child list, and can be sent in Parcels.
 */
package com.valdeza.counselor.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdeza.counselor.model.entity.im.ChildItem;
import com.valdeza.counselor.model.entity.im.GroupItem;

import java.util.ArrayList;
import java.util.List;

public class GroupInfo extends GroupItem implements Parcelable,Cloneable{

    public long setId;
    public String setName;
    public List<PatientEntity> memberList;



    /**
     * A null member list counts as zero children.
     */
    @Override
    public int childCount() {
        return memberList == null ? 0 : memberList.size();
    }

    @Override
    public String getGroupName() {
        return setName;
    }

    /**
     * Returns a new list on each call, so changing it does not touch memberList. The list is empty
     * when there are no members.
     */
    @Override
    public List<ChildItem> getChild() {
        List<ChildItem> result = new ArrayList<>();
        if(childCount() > 0)
            result.addAll(memberList);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes name, id, then members; the Parcel constructor reads them in that order and rebuilds
     * members with PatientEntity.CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.setName);
        dest.writeLong(this.setId);
        dest.writeTypedList(this.memberList);
    }

    public GroupInfo() {
    }

    protected GroupInfo(Parcel in) {
        this.setName = in.readString();
        this.setId = in.readLong();
        this.memberList = in.createTypedArrayList(PatientEntity.CREATOR);
    }

    public static final Parcelable.Creator<GroupInfo> CREATOR = new Parcelable.Creator<GroupInfo>() {
        @Override
        public GroupInfo createFromParcel(Parcel source) {
            return new GroupInfo(source);
        }

        @Override
        public GroupInfo[] newArray(int size) {
            return new GroupInfo[size];
        }
    };
}
