/*
 * Holds one request to join a family, with the applicant, their phone and reason, plus the review
 * side: status, reviewer, reviewer phone and review reason. It is Parcelable so it can be passed
 * between Android components: writeToParcel writes the fields in a fixed order and the Parcel
 * constructor reads them back in the same order. Both UserInfo members travel as nested
 * Parcelables.
 */
package com.valdeza.counselor.model.entity.family;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdeza.counselor.model.entity.user.UserInfo;

/**
 * 家庭申请信息
 */

public class ApplyInfo implements Parcelable {
    //申请ID
    public long applyId;
    // 与家庭关系名称
    public String familyRelationName;
    // 申请成员信息
    public UserInfo applyUser;
    // 申请验证手机号
    public String applyPhone;
    // 申请理由
    public String applyDesp;
    // 我的审核状态
    public long auditStatus;
    // 审核人
    public UserInfo auditUser;
    // 审核用验证手机号码
    public String auditPhone;
    // 验证原因
    public String auditDesp;
    // 申请方向
    public long applyType;

    public ApplyInfo() {}

        /**
         * Reads must follow writeToParcel exactly: long, string, Parcelable, string, string, long,
         * Parcelable, string, string, long. A field added or moved on one side only shifts every
         * later read. The UserInfo class loader lets readParcelable rebuild the nested objects.
         */
        protected ApplyInfo(Parcel in) {
        applyId = in.readLong();
        familyRelationName = in.readString();
        applyUser = in.readParcelable(UserInfo.class.getClassLoader());
        applyPhone = in.readString();
        applyDesp = in.readString();
        auditStatus = in.readLong();
        auditUser = in.readParcelable(UserInfo.class.getClassLoader());
        auditPhone = in.readString();
        auditDesp = in.readString();
        applyType = in.readLong();
    }

    /**
     * Parcel and Bundle use this to rebuild instances through the protected constructor.
     */
    public static final Creator<ApplyInfo> CREATOR = new Creator<ApplyInfo>() {
        @Override
        public ApplyInfo createFromParcel(Parcel in) {
            return new ApplyInfo(in);
        }

        @Override
        public ApplyInfo[] newArray(int size) {
            return new ApplyInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(applyId);
        dest.writeString(familyRelationName);
        dest.writeParcelable(applyUser, flags);
        dest.writeString(applyPhone);
        dest.writeString(applyDesp);
        dest.writeLong(auditStatus);
        dest.writeParcelable(auditUser, flags);
        dest.writeString(auditPhone);
        dest.writeString(auditDesp);
        dest.writeLong(applyType);
    }
}
