/*
 * Holds a service plan's identity, description, organisation, counters and status flags, plus an
 * image list, and carries it between Android components as a Parcel. It has no behaviour beyond
 * that. The no-argument constructor leaves every field at its default for the caller to fill. The
 * Parcel constructor rebuilds an instance from exactly what writeToParcel wrote.
 */
package com.valdeza.counselor.model.entity.document;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PlanInfo implements Parcelable {
    public long planId;
    public String planName;  //方案名称
    public String planNames;  //方案缩写
    public String planDesp;   //方案描述
    public String orgNames;   //服务机构
    public long orgId;
    public long isOk;		//是否已完成 0 无， 1 有
    public long userNum;
    public long numItem;	//检查项数目
    public long status;    //方案状态； 0-无效；1-有效；
    public long planStatus;    //进度状态 值：0 待定中
    public long isAdd;       //是否在我的计划（方案服务表数据）  0-否（默认） 1-是

    /**
     * Written with writeStringList and rebuilt with createStringArrayList. A null list stays null,
     * and a present list comes back as a new ArrayList.
     */
    public List<String> imgList;

    public PlanInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the twelve scalar fields and then the list, in exactly the order the Parcel
        // constructor reads them. Reordering either side shifts every later value.
        dest.writeLong(this.planId);
        dest.writeString(this.planName);
        dest.writeString(this.planNames);
        dest.writeString(this.planDesp);
        dest.writeString(this.orgNames);
        dest.writeLong(this.orgId);
        dest.writeLong(this.isOk);
        dest.writeLong(this.userNum);
        dest.writeLong(this.numItem);
        dest.writeLong(this.status);
        dest.writeLong(this.planStatus);
        dest.writeLong(this.isAdd);
        dest.writeStringList(this.imgList);
    }

    protected PlanInfo(Parcel in) {
        this.planId = in.readLong();
        this.planName = in.readString();
        this.planNames = in.readString();
        this.planDesp = in.readString();
        this.orgNames = in.readString();
        this.orgId = in.readLong();
        this.isOk = in.readLong();
        this.userNum = in.readLong();
        this.numItem = in.readLong();
        this.status = in.readLong();
        this.planStatus = in.readLong();
        this.isAdd = in.readLong();
        this.imgList = in.createStringArrayList();
    }

    public static final Creator<PlanInfo> CREATOR = new Creator<PlanInfo>() {
        @Override
        public PlanInfo createFromParcel(Parcel source) {
            return new PlanInfo(source);
        }

        @Override
        public PlanInfo[] newArray(int size) {
            return new PlanInfo[size];
        }
    };
}
