/*
 * Describes a service package (id, name, level, content, price and patient name) that sorts by
 * level and travels between Android components as a Parcel. writeToParcel and the protected Parcel
 * constructor handle the seven fields in one shared order. A field added to one must be added to
 * the other at the same position.
 */
package com.valdeza.counselor.model.entity.sign;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

public class PackInfo implements Comparable<PackInfo>, Parcelable {

    public long packId;
    public String packName;
    public long packLev;
    public String content;
    public float price;
    public String ptName;
    public String packPrice;

    public PackInfo() {

    }

    @Override
    public String toString() {
        // Prints every field and wraps the string fields in single quotes; a null string field
        // prints as null inside the quotes.
        return "PackInfo{" +
                "packId=" + packId +
                ", packName='" + packName + '\'' +
                ", packLev=" + packLev +
                ", content='" + content + '\'' +
                ", price=" + price +
                ", ptName='" + ptName + '\'' +
                ", packPrice='" + packPrice + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.packId);
        dest.writeString(this.packName);
        dest.writeLong(this.packLev);
        dest.writeString(this.content);
        dest.writeFloat(this.price);
        dest.writeString(this.ptName);
        dest.writeString(this.packPrice);
    }

    protected PackInfo(Parcel in) {
        this.packId = in.readLong();
        this.packName = in.readString();
        this.packLev = in.readLong();
        this.content = in.readString();
        this.price = in.readFloat();
        this.ptName = in.readString();
        this.packPrice = in.readString();
    }

    public static final Creator<PackInfo> CREATOR = new Creator<PackInfo>() {
        @Override
        public PackInfo createFromParcel(Parcel source) {
            return new PackInfo(source);
        }

        @Override
        public PackInfo[] newArray(int size) {
            return new PackInfo[size];
        }
    };

    @Override
    public int compareTo(@NonNull PackInfo o) {
        if (this.packLev > o.packLev) {
            return 1;
        } else if (this.packLev < o.packLev) {
            return -1;
        }
        return 0;
    }
}
