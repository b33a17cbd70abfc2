/*
 * Records one advance payment (its id, the flow id, a type code and the amount) as public fields
 * that Android can pass as a Parcelable, written and read back in the same order.
 */
package com.valdeza.counselor.model.entity.order;

import android.os.Parcel;
import android.os.Parcelable;

public class Fund implements Parcelable {
    public long fundId;//垫付id
    public long payId;//流水id
    public long fundType;//款项类型
    /**
     * A float, written with writeFloat and read with readFloat, so the amount keeps only float
     * precision.
     */
    public float money;//垫付款项

    public Fund() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.fundId);
        dest.writeLong(this.payId);
        dest.writeLong(this.fundType);
        dest.writeFloat(this.money);
    }

    protected Fund(Parcel in) {
        this.fundId = in.readLong();
        this.payId = in.readLong();
        this.fundType = in.readLong();
        this.money = in.readFloat();
    }

    public static final Creator<Fund> CREATOR = new Creator<Fund>() {
        @Override
        public Fund createFromParcel(Parcel source) {
            return new Fund(source);
        }

        @Override
        public Fund[] newArray(int size) {
            return new Fund[size];
        }
    };
}
