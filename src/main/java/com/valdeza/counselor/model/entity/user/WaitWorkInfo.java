/*
 * Holds one pending work order, with its time, a name, age and gender, a status, the order id,
 * type and message. It can be passed between Android components as a Parcelable. Its fields are
 * private and reached through plain getters and setters.
 */
package com.valdeza.counselor.model.entity.user;

import android.os.Parcel;
import android.os.Parcelable;

public class WaitWorkInfo implements Parcelable {
    private String time;
    private String name;
    private int age;
    private int gender;
    private int stutas;
    private long orderid;
    private int oderType;
    private String oderMsg;

    public WaitWorkInfo() {
    }

    public int getAge() {
        return age;
    }

    public int getGender() {
        return gender;
    }

    public String getName() {
        return name;
    }

    public String getOderMsg() {
        return oderMsg;
    }

    public int getOderType() {
        return oderType;
    }

    public long getOrderid() {
        return orderid;
    }

    public int getStutas() {
        return stutas;
    }

    public String getTime() {
        return time;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOderMsg(String oderMsg) {
        this.oderMsg = oderMsg;
    }

    public void setOderType(int oderType) {
        this.oderType = oderType;
    }

    public void setOrderid(long orderid) {
        this.orderid = orderid;
    }

    public void setStutas(int stutas) {
        this.stutas = stutas;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Reads fields in the order writeToParcel writes them, which differs from declaration order:
     * it starts with oderType and ends with time. Both methods must change together, or values
     * land in the wrong fields.
     */
    protected WaitWorkInfo(Parcel in) {
        oderType = in.readInt();
        oderMsg = in.readString();
        name = in.readString();
        age = in.readInt();
        gender = in.readInt();
        stutas = in.readInt();
        orderid = in.readLong();
        time = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every field is a primitive or a String, so no class loader is involved; a new field must
        // be read back at the same position in the constructor.
        dest.writeInt(oderType);
        dest.writeString(oderMsg);
        dest.writeString(name);
        dest.writeInt(age);
        dest.writeInt(gender);
        dest.writeInt(stutas);
        dest.writeLong(orderid);
        dest.writeString(time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild single instances and arrays from a parcel, delegating to the protected
     * constructor.
     */
    public static final Creator<WaitWorkInfo> CREATOR = new Creator<WaitWorkInfo>() {
        @Override
        public WaitWorkInfo createFromParcel(Parcel in) {
            return new WaitWorkInfo(in);
        }

        @Override
        public WaitWorkInfo[] newArray(int size) {
            return new WaitWorkInfo[size];
        }
    };
}
