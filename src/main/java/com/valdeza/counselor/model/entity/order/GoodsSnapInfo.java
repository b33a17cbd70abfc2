/*
 * Holds a snapshot of a purchasable item (names, price text, goods and type ids, owner ids, a
 * nested UserInfo and a status) that Android can pass as a Parcelable and that sorts by price.
 * writeToParcel and the Parcel constructor must move the fields in the same order, with the
 * UserInfo written through writeParcelable in the middle. compareTo parses both price strings as
 * floats on each call, so sorting a list orders it from lowest to highest price.
 */
package com.valdeza.counselor.model.entity.order;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.valdeza.counselor.model.entity.user.UserInfo;

public class GoodsSnapInfo implements Parcelable,Comparable<GoodsSnapInfo> {

    public long snapId;//商品快照id

    public String snapName;//商品名称

    public String snapNames;//套餐服务名

    /**
     * Kept as text; compareTo converts it with Float.valueOf and only orders it when it parses as
     * a number such as "9.9".
     */
    public String price;//价格

    public long goodsId;//商品id

    public long goodsType;//商品类型

    public String goodsTypeName;//商品类型名称

    public String desc;//券额描述

    public long userId;//用户id

    public long orgId;//机构id

    public UserInfo acceptUserObj;

    public long status;//状态

    @Override
    public String toString() {
        return "GoodsSnapInfo{" +
                "snapId=" + snapId +
                ", snapName='" + snapName + '\'' +
                ", snapNames='" + snapNames + '\'' +
                ", price='" + price + '\'' +
                ", goodsId=" + goodsId +
                ", goodsType=" + goodsType +
                ", goodsTypeName='" + goodsTypeName + '\'' +
                ", desc='" + desc + '\'' +
                ", userId=" + userId +
                ", orgId=" + orgId +
                ", status=" + status +
                '}';
    }

    public GoodsSnapInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.snapId);
        dest.writeString(this.snapName);
        dest.writeString(this.snapNames);
        dest.writeString(this.price);
        dest.writeLong(this.goodsId);
        dest.writeLong(this.goodsType);
        dest.writeString(this.goodsTypeName);
        dest.writeString(this.desc);
        dest.writeLong(this.userId);
        dest.writeLong(this.orgId);
        // Written between orgId and status; writeParcelable records the class name with the
        // object, or a null marker when the field is null.
        dest.writeParcelable(this.acceptUserObj, flags);
        dest.writeLong(this.status);
    }

    protected GoodsSnapInfo(Parcel in) {
        this.snapId = in.readLong();
        this.snapName = in.readString();
        this.snapNames = in.readString();
        this.price = in.readString();
        this.goodsId = in.readLong();
        this.goodsType = in.readLong();
        this.goodsTypeName = in.readString();
        this.desc = in.readString();
        this.userId = in.readLong();
        this.orgId = in.readLong();
        // The UserInfo class loader lets readParcelable resolve the class name written before the
        // object.
        this.acceptUserObj = in.readParcelable(UserInfo.class.getClassLoader());
        this.status = in.readLong();
    }

    public static final Creator<GoodsSnapInfo> CREATOR = new Creator<GoodsSnapInfo>() {
        @Override
        public GoodsSnapInfo createFromParcel(Parcel source) {
            return new GoodsSnapInfo(source);
        }

        @Override
        public GoodsSnapInfo[] newArray(int size) {
            return new GoodsSnapInfo[size];
        }
    };

    @Override
    public int compareTo(@NonNull GoodsSnapInfo o) {
        try {
            // Float.valueOf throws NumberFormatException for non-numeric text and
            // NullPointerException for null; either one lands in the catch below.
            float price_f  = Float.valueOf(price);
            float o_price_f  = Float.valueOf(o.price);
            // For example, "9.9" against "10" gives 9.9 < 10.0, so the method returns -1 and this
            // item sorts first.
            if(price_f > o_price_f){
                return 1;
            }
            else if(price_f < o_price_f){
                return -1;
            }else {
                return 0;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached only after an exception, so an unparseable price compares as equal to anything.
        return 0;
    }
}
