/*
 * Carries one item of a service package, with its count, price and text, as public fields, and
 * flattens it into a Parcel so it can pass between Android components.
 */
package com.hyphenate.easeui.Item;

import android.os.Parcel;
import android.os.Parcelable;

public class PackContentItem implements Parcelable {
    public long servId;
    public long servItemId;
    public String servItemName;
    public int servItemNum;
    /**
     * Price is a float, so it holds binary approximations; a value such as 0.1 is not stored
     * exactly.
     */
    public float servItemPrice;
    public String servItemContend;

    public PackContentItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The reads in the Parcel constructor follow this same order of long, long, String, int,
        // float, String. Changing one side alone misplaces every later field.
        dest.writeLong(this.servId);
        dest.writeLong(this.servItemId);
        dest.writeString(this.servItemName);
        dest.writeInt(this.servItemNum);
        dest.writeFloat(this.servItemPrice);
        dest.writeString(this.servItemContend);
    }

    protected PackContentItem(Parcel in) {
        this.servId = in.readLong();
        this.servItemId = in.readLong();
        this.servItemName = in.readString();
        this.servItemNum = in.readInt();
        this.servItemPrice = in.readFloat();
        this.servItemContend = in.readString();
    }

    public static final Parcelable.Creator<PackContentItem> CREATOR = new Parcelable.Creator<PackContentItem>() {
        @Override
        public PackContentItem createFromParcel(Parcel source) {
            return new PackContentItem(source);
        }

        @Override
        public PackContentItem[] newArray(int size) {
            return new PackContentItem[size];
        }
    };
}
