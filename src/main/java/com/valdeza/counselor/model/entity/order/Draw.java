/*
 * Describes one withdrawal request by subject, type, business and detail-business ids and types,
 * amount and type name, and implements Parcelable so it can move between Android components. The
 * public constructor fills the id and type fields, while num and drawTypeName stay 0 and null
 * until assigned directly. writeToParcel and the Parcel constructor move all eight fields in one
 * fixed order.
 */
package com.valdeza.counselor.model.entity.order;

import android.os.Parcel;
import android.os.Parcelable;

public class Draw implements Parcelable {

    public long drawObj;//提现主体
    public long drawType;//提现类型
    public long busiId;//业务id
    public long busiType;//业务类型
    public long detBusiType;//明细业务类型
    public long detBusiId;//明细业务id
    public int num;//提现金额
    public String drawTypeName;//提现类型名称




    /**
     * The argument order is drawObj, drawType, detBusiId, busiType, detBusiType, which differs
     * from the field order, and no busiId argument is taken; callers must pass values in this
     * order.
     */
    public Draw(long drawObj,long drawType, long detBusiId, long busiType, long detBusiType) {
        this.drawObj = drawObj;
        this.drawType = drawType;
        this.detBusiId = detBusiId;
        this.busiId = detBusiId;//业务Id 目前detBusiId与busiId保持一致
        this.busiType = busiType;
        this.detBusiType = detBusiType;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.drawObj);
        dest.writeLong(this.drawType);
        dest.writeLong(this.busiId);
        dest.writeLong(this.busiType);
        dest.writeLong(this.detBusiType);
        dest.writeLong(this.detBusiId);
        dest.writeInt(this.num);
        dest.writeString(this.drawTypeName);
    }

    protected Draw(Parcel in) {
        this.drawObj = in.readLong();
        this.drawType = in.readLong();
        this.busiId = in.readLong();
        this.busiType = in.readLong();
        this.detBusiType = in.readLong();
        this.detBusiId = in.readLong();
        this.num = in.readInt();
        this.drawTypeName = in.readString();
    }

    public static final Creator<Draw> CREATOR = new Creator<Draw>() {
        @Override
        public Draw createFromParcel(Parcel source) {
            return new Draw(source);
        }

        @Override
        public Draw[] newArray(int size) {
            return new Draw[size];
        }
    };
}
