/*
 * Holds one item of a service package, with its item type, quantity and price, and is passed
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor handle the
 * six fields in the same order, so both must change together.
 */
package com.valdeza.counselor.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 套餐内容实体类，具体内容和价格
 */
public class PackContentItem implements Parcelable{

    public long servId; // t_pack_details的主键(ServID)
    public long servItemId; // 类型
    public String servItemName; // 类型名称
    public int servItemNum; // 类型对应的数量总和
    public float servItemPrice; // 类型对应的数量总和可获得的价格
    public String servItemContend; // 类型对应的信息内容

    public static final Creator<PackContentItem> CREATOR = new Creator<PackContentItem>() {
        @Override
        public PackContentItem createFromParcel(Parcel in) {
            return new PackContentItem(in);
        }
        @Override
        public PackContentItem[] newArray(int size) {
            return new PackContentItem[size];
        }
    };

    public PackContentItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(servId);
        parcel.writeLong(servItemId);
        parcel.writeString(servItemName);
        parcel.writeInt(servItemNum);
        parcel.writeFloat(servItemPrice);
        parcel.writeString(servItemContend);
    }

    /**
     * The read order must match writeToParcel exactly: long, long, String, int, float, String.
     */
    protected PackContentItem(Parcel in) {
        servId = in.readLong();
        servItemId = in.readLong();
        servItemName = in.readString();
        servItemNum = in.readInt();
        servItemPrice = in.readFloat();
        servItemContend = in.readString();
    }

}
