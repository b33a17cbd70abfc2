/*
 * A follow-up visit that also carries the assigned user, a status and type names, on top of the
 * BaseVisit summary. Its parcel layout is the BaseVisit fields followed by these three.
 */
package com.valdeza.counselor.model.entity.followup;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdeza.counselor.model.entity.user.UserInfo;

/**
 * 随访人员
 *
 */

public class VisitUser extends BaseVisit implements Parcelable {
    /** 默认访问人 */
    public UserInfo userObj;
    /** 状态：1：正常 */
    public long status;
    /** 干预类型 */
    public String typeNames;

    public VisitUser() {}

    /**
     * super must write first so the layout starts with the BaseVisit fields that the constructor's
     * super(in) reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.userObj, flags);
        dest.writeLong(this.status);
        dest.writeString(this.typeNames);
    }

    /**
     * super(in) consumes the base fields before userObj, status and typeNames are read, in the
     * same order that writeToParcel uses.
     */
    protected VisitUser(Parcel in) {
        super(in);
        this.userObj = in.readParcelable(UserInfo.class.getClassLoader());
        this.status = in.readLong();
        this.typeNames = in.readString();
    }

    /**
     * This hides BaseVisit.CREATOR, so unparcelling through VisitUser.CREATOR restores the
     * subclass fields.
     */
    public static final Parcelable.Creator<VisitUser> CREATOR = new Parcelable.Creator<VisitUser>() {
        @Override
        public VisitUser createFromParcel(Parcel source) {
            return new VisitUser(source);
        }

        @Override
        public VisitUser[] newArray(int size) {
            return new VisitUser[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
