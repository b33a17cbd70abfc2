/*
 * Holds a tag and its count. It is a Parcelable that writes the tag and then the number, and reads
 * them back in that same order.
 */
package com.valdeza.counselor.model.entity.doctor;

import android.os.Parcel;
import android.os.Parcelable;

public class TagRank implements Parcelable {
    /**
     * tag : 出版
     * num : 1
     */

    public String tag;
    public int num;

    public TagRank(){

    }


    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tag);
        dest.writeInt(this.num);
    }

    /**
     * Must read the string before the int, matching writeToParcel. Swapping the two reads would
     * misread both values.
     */
    protected TagRank(Parcel in) {
        this.tag = in.readString();
        this.num = in.readInt();
    }

    public static final Creator<TagRank> CREATOR = new Creator<TagRank>() {
        @Override public TagRank createFromParcel(Parcel source) {
            return new TagRank(source);
        }

        @Override public TagRank[] newArray(int size) {
            return new TagRank[size];
        }
    };
}
