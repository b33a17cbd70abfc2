/*
 * Summarises one follow-up plan: template and visit ids, name, time, completion rate held as a
 * string, user count and author name. It is Parcelable, and VisitUser extends it by writing these
 * same fields first through super before adding its own.
 */
package com.valdeza.counselor.model.entity.followup;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 随访基类
 */

public class BaseVisit implements Parcelable {
    /** 随访模板项ID */
    public long tempId;
    /** 随访项ID */
    public long visitId;
    /** 随访项名称 */
    public String visitName;
    /** 随访时间 */
    public String visitTime;
    /** 完成率 */
    public String percent;
    /** 人数 */
    public int numUser;
    /** 作者 */
    public String drName;

    public BaseVisit() {}

    /**
     * The order written here is the order the protected constructor reads, and subclasses rely on
     * it by calling super first.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.tempId);
        dest.writeLong(this.visitId);
        dest.writeString(this.visitName);
        dest.writeString(this.visitTime);
        dest.writeString(this.percent);
        dest.writeInt(this.numUser);
        dest.writeString(this.drName);
    }

    /**
     * This is protected so a subclass constructor can call super(in) to consume the leading fields
     * before reading its own.
     */
    protected BaseVisit(Parcel in) {
        this.tempId = in.readLong();
        this.visitId = in.readLong();
        this.visitName = in.readString();
        this.visitTime = in.readString();
        this.percent = in.readString();
        this.numUser = in.readInt();
        this.drName = in.readString();
    }

    /**
     * Always builds a plain BaseVisit; VisitUser declares its own CREATOR for its extra fields.
     */
    public static final Parcelable.Creator<BaseVisit> CREATOR = new Parcelable.Creator<BaseVisit>() {
        @Override
        public BaseVisit createFromParcel(Parcel source) {
            return new BaseVisit(source);
        }

        @Override
        public BaseVisit[] newArray(int size) {
            return new BaseVisit[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
