/*
 * Abstract base for the news publishers AuthorInfo and OrgInfo, which supply the id, name,
 * description and business type. This class holds the shared photo URL and fan count.
 */
package com.valdeza.counselor.model.entity.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdeza.counselor.ISATApplication;

public abstract class Publisher implements Parcelable {
    public String photoUrl;
    public long numFans;

    public Publisher() {
    }

    public abstract long getBusiType();

    public abstract long getPublishId();

    public abstract String getPublishName();

    public abstract String getPublishDesc();

    public String getPhotoUrl() {
        return ISATApplication.nullToEmpty(photoUrl);
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Subclasses call this first and then append their own fields. The protected Parcel
        // constructor reads these two values back first, in the same order.
        dest.writeString(this.photoUrl);
        dest.writeLong(this.numFans);
    }

    protected Publisher(Parcel in) {
        this.photoUrl = in.readString();
        this.numFans = in.readLong();
    }
}
