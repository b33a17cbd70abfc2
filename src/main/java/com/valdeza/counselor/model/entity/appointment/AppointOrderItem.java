/*
 * A parcelable appointment order that extends `DoctorDetail` with order, booking and patient
 * fields. `writeToParcel` and the `Parcel` constructor first let the superclass handle its own
 * fields, then handle this class's fields in the same fixed order. `CREATOR` rebuilds an
 * `AppointOrderItem` by calling that constructor.
 */
package com.valdeza.counselor.model.entity.appointment;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdeza.counselor.model.entity.doctor.DoctorDetail;

public class AppointOrderItem extends DoctorDetail {
    public long orderid;
    public long userid;
    public String price;
    public String subscribe_day;
    /**
     * Stored as an int, so it parcels with `writeInt` and `readInt` rather than as a string.
     */
    public int subscribe_am;

    public String subscribe_work_time;
    public String hospital;
    public String subscribeName;
    public String phone;

    public String docName;
    public String createTime;
    public int status;

    public AppointOrderItem() {
    }


    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass fields must be written first, because the `Parcel` constructor calls
        // `super(in)` before it reads the fields below. If either side moved this call, every
        // later read would shift onto the wrong field.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.orderid);
        dest.writeLong(this.userid);
        dest.writeString(this.price);
        dest.writeString(this.subscribe_day);
        dest.writeInt(this.subscribe_am);
        dest.writeString(this.subscribe_work_time);
        dest.writeString(this.hospital);
        dest.writeString(this.subscribeName);
        dest.writeString(this.phone);
        dest.writeString(this.docName);
        dest.writeString(this.createTime);
        dest.writeInt(this.status);
    }


    /**
     * Each read below must match the type and position of the matching write in `writeToParcel`.
     * For example, `subscribe_am` is the fifth value after the superclass data and is read with
     * `readInt`.
     */
    protected AppointOrderItem(Parcel in) {
        super(in);
        this.orderid = in.readLong();
        this.userid = in.readLong();
        this.price = in.readString();
        this.subscribe_day = in.readString();
        this.subscribe_am = in.readInt();
        this.subscribe_work_time = in.readString();
        this.hospital = in.readString();
        this.subscribeName = in.readString();
        this.phone = in.readString();
        this.docName = in.readString();
        this.createTime = in.readString();
        this.status = in.readInt();
    }

    /**
     * Android uses this creator to rebuild orders, and arrays of orders, from parcels.
     */
    public static final Parcelable.Creator<AppointOrderItem> CREATOR = new Parcelable.Creator<AppointOrderItem>() {
        @Override
        public AppointOrderItem createFromParcel(Parcel source) {
            return new AppointOrderItem(source);
        }

        @Override
        public AppointOrderItem[] newArray(int size) {
            return new AppointOrderItem[size];
        }
    };

}
