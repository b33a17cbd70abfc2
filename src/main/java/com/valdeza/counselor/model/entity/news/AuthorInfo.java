/*
 * Author-type Publisher model. It reports authorId, authorName and desp through the Publisher
 * getters. It appends its own fields to a Parcel after the base class's photo URL and fan count.
 * writeToParcel and the Parcel constructor must keep the same field order, because Parcel reads
 * are positional.
 */
package com.valdeza.counselor.model.entity.news;

import android.os.Parcel;

public class AuthorInfo extends Publisher {
    public String userName;
    public String area;
    public long authorId;       //作者id
    public String authorName;       //作者名字
    public String desp; //作者简介
    public String link; //作者链接
    public String timeFans;
    public AuthorInfo() {
    }

    /**
     * Fixed business-type code for authors. OrgInfo returns a different constant, so code holding
     * a Publisher can tell the two kinds apart.
     */
    @Override
    public long getBusiType() {
        return 1000100104L;
    }

    @Override
    public long getPublishId() {
        return authorId;
    }

    @Override
    public String getPublishName() {
        return authorName;
    }

    @Override
    public String getPublishDesc() {
        return desp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields are written first, and the Parcel constructor calls super(in) first to read
        // them back. The author fields then follow in the order authorId, authorName, desp, area,
        // link, userName, timeFans.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.authorId);
        dest.writeString(this.authorName);
        dest.writeString(this.desp);
        dest.writeString(this.area);
        dest.writeString(this.link);
        dest.writeString(this.userName);
        dest.writeString(this.timeFans);
    }

    protected AuthorInfo(Parcel in) {
        super(in);
        this.authorId = in.readLong();
        this.authorName = in.readString();
        this.desp = in.readString();
        this.area = in.readString();
        this.link = in.readString();
        this.userName = in.readString();
        this.timeFans = in.readString();
    }

    public static final Creator<AuthorInfo> CREATOR = new Creator<AuthorInfo>() {
        @Override
        public AuthorInfo createFromParcel(Parcel source) {
            return new AuthorInfo(source);
        }

        @Override
        public AuthorInfo[] newArray(int size) {
            return new AuthorInfo[size];
        }
    };
}
