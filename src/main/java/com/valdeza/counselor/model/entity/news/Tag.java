/*
 * A news tag that travels inside parcels; the tag id and name are written and read in the same
 * order.
 */
package com.valdeza.counselor.model.entity.news;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A tag of a news article (News.tagList).
 */
public class Tag implements Parcelable {
    public long tagId;
    public String tagName;

    protected Tag(Parcel in) {
        this.tagId = in.readLong();
        this.tagName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the same order the parcel constructor reads them: id first, then name.
        dest.writeLong(this.tagId);
        dest.writeString(this.tagName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this field by name when it rebuilds a Tag.
     */
    public static final Creator<Tag> CREATOR = new Creator<Tag>() {
        @Override
        public Tag createFromParcel(Parcel source) {
            return new Tag(source);
        }

        @Override
        public Tag[] newArray(int size) {
            return new Tag[size];
        }
    };
}
