/*
 * Describes a department or team: its id, name, image URL and description, plus its recommended
 * users and its published special services. As a Parcelable it writes the four plain fields and
 * then both lists. The Parcel constructor reads them back in that order, rebuilding the lists
 * through UserInfo.CREATOR and SpecialService.CREATOR.
 */
package com.valdeza.counselor.model.entity.org;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.model.entity.user.UserInfo;

import java.util.List;

public class OrgGroup implements Parcelable {
    public long deptId;
    public String deptName, deptImgUrl, desp;
    public List<UserInfo> drList;//推荐医生列表
    public List<SpecialService> servList;//团队发布列表

    public OrgGroup() {}

    public String getDeptImgUrl() {
        return ISATApplication.nullToEmpty(deptImgUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(deptId);
        parcel.writeString(deptName);
        parcel.writeString(deptImgUrl);
        parcel.writeString(desp);
        // writeTypedList stores a null list as a marker, and createTypedArrayList returns null for
        // it, so a missing list stays null after the round trip.
        parcel.writeTypedList(drList);
        parcel.writeTypedList(servList);
    }

    public static final Creator<OrgGroup> CREATOR = new Creator<OrgGroup>() {
        @Override
        public OrgGroup createFromParcel(Parcel parcel) {
            return new OrgGroup(parcel);
        }

        @Override
        public OrgGroup[] newArray(int i) {
            return new OrgGroup[i];
        }
    };

    protected OrgGroup(Parcel parcel){
        deptId = parcel.readLong();
        deptName = parcel.readString();
        deptImgUrl = parcel.readString();
        desp = parcel.readString();
        drList = parcel.createTypedArrayList(UserInfo.CREATOR);
        servList = parcel.createTypedArrayList(SpecialService.CREATOR);
    }
}
