/*
 * Holds one check item of a plan and carries it between Android components as a Parcel. It stores
 * the plan's id and name, plus the item's title, content, sort value, remark, status and creation
 * time.
 */
package com.valdeza.counselor.model.entity.document;

import android.os.Parcel;
import android.os.Parcelable;

public class PlanItemInfo implements Parcelable {
    public long planId;   //方案编号
    public String planName;  //方案名称
    public long itemId;  //检查项编号
    public String itemTitle;  //检查项名称
    public String itemContent;  //检查项描述
    public long sort;  //排序
    public String remark;// 备注
    public long status;// 状态
    public String timeCreate;//创建时间

    public PlanItemInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Longs and strings alternate here in the same order the Parcel constructor reads them. A
        // mismatch would read a string slot as a long and garble every following field.
        dest.writeLong(this.planId);
        dest.writeString(this.planName);
        dest.writeLong(this.itemId);
        dest.writeString(this.itemTitle);
        dest.writeString(this.itemContent);
        dest.writeLong(this.sort);
        dest.writeString(this.remark);
        dest.writeLong(this.status);
        dest.writeString(this.timeCreate);
    }

    protected PlanItemInfo(Parcel in) {
        this.planId = in.readLong();
        this.planName = in.readString();
        this.itemId = in.readLong();
        this.itemTitle = in.readString();
        this.itemContent = in.readString();
        this.sort = in.readLong();
        this.remark = in.readString();
        this.status = in.readLong();
        this.timeCreate = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild single instances and
     * arrays from a Parcel.
     */
    public static final Creator<PlanItemInfo> CREATOR = new Creator<PlanItemInfo>() {
        @Override
        public PlanItemInfo createFromParcel(Parcel source) {
            return new PlanItemInfo(source);
        }

        @Override
        public PlanItemInfo[] newArray(int size) {
            return new PlanItemInfo[size];
        }
    };
}
