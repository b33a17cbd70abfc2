/*
 * Records one planned service item for a signing: planned performer and time, actual executor and
 * notes, status, index, images and package id. It moves between Android components as a Parcel.
 * writeToParcel and the Parcel constructor handle the sixteen fields in one shared order.
 */
package com.valdeza.counselor.model.entity.sign;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SignItemInfo implements Parcelable {

    public long itemId;//服务项目ID
    public String itemName;//服务项目名称
    public String planTime;//执行计划时间
    public long planDr;//计划执行人ID
    public String planDrName;//计划执行人名称
    public long planStatus;//计划状态
    public String planDesp;//服务要点备注
    public long isHome;//是否上门服务
    public long exeDr;//医护人员ID
    public String exeDrName;
    public String exeTime;
    public long status;//状态
    public String exeDesp;//备注
    public long itemIndex;//服务项索引
    public List<String> imgList;//图片集合
    public long packId; // 套餐ID

    /**
     * Leaves every field at its default, with imgList null until assigned.
     */
    public SignItemInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.itemId);
        dest.writeString(this.itemName);
        dest.writeString(this.planTime);
        dest.writeLong(this.planDr);
        dest.writeString(this.planDrName);
        dest.writeLong(this.planStatus);
        dest.writeString(this.planDesp);
        dest.writeLong(this.isHome);
        dest.writeLong(this.exeDr);
        dest.writeString(this.exeDrName);
        dest.writeString(this.exeTime);
        dest.writeLong(this.status);
        dest.writeString(this.exeDesp);
        dest.writeLong(this.itemIndex);
        // Pairs with createStringArrayList: a null list comes back null and an empty one comes
        // back empty.
        dest.writeStringList(this.imgList);
        dest.writeLong(this.packId);
    }

    protected SignItemInfo(Parcel in) {
        this.itemId = in.readLong();
        this.itemName = in.readString();
        this.planTime = in.readString();
        this.planDr = in.readLong();
        this.planDrName = in.readString();
        this.planStatus = in.readLong();
        this.planDesp = in.readString();
        this.isHome = in.readLong();
        this.exeDr = in.readLong();
        this.exeDrName = in.readString();
        this.exeTime = in.readString();
        this.status = in.readLong();
        this.exeDesp = in.readString();
        this.itemIndex = in.readLong();
        this.imgList = in.createStringArrayList();
        this.packId = in.readLong();
    }

    /**
     * Rebuilds SignItemInfo through the protected Parcel constructor; newArray returns an array of
     * nulls.
     */
    public static final Parcelable.Creator<SignItemInfo> CREATOR = new Parcelable.Creator<SignItemInfo>() {
        @Override
        public SignItemInfo createFromParcel(Parcel source) {
            return new SignItemInfo(source);
        }

        @Override
        public SignItemInfo[] newArray(int size) {
            return new SignItemInfo[size];
        }
    };
}
