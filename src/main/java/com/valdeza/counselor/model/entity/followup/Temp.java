/*
 * Describes a follow-up template: its own id, linked item id, title, author, share type, remark,
 * number of chosen items and slash-joined health tags. It is Parcelable, and the author travels as
 * a nested UserInfo.
 */
package com.valdeza.counselor.model.entity.followup;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdeza.counselor.model.entity.user.UserInfo;

/**
 * 出院随访项
 */

public class Temp implements Parcelable {
    /**
     * 对象ID
     */
    public long tempId;
    /**
     * 随访项对象ID
     */
    public long tempUpId;
    /**
     * 随访项名称
     */
    public String title;
    /**
     * 作者
     */
    public UserInfo userObj;
    /**
     * 共享类型#1:私有;2:公有
     */
    public long shareType;
    /**
     * 模板描述
     */
    public String remark;
    /**
     * 随访项个数
     */
    public int numChoose;
    /** 健康标签（用 / 连接） */
    public String keyResult;

    public Temp() {
    }

    /**
     * The fields are written as long, long, string, Parcelable, long, string, int, string. The
     * Parcel constructor must keep this exact order or later fields read garbage.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.tempId);
        dest.writeLong(this.tempUpId);
        dest.writeString(this.title);
        dest.writeParcelable(this.userObj, flags);
        dest.writeLong(this.shareType);
        dest.writeString(this.remark);
        dest.writeInt(this.numChoose);
        dest.writeString(this.keyResult);
    }

    /**
     * The UserInfo class loader is needed for readParcelable to recreate the author; a null author
     * written as null reads back as null.
     */
    protected Temp(Parcel in) {
        this.tempId = in.readLong();
        this.tempUpId = in.readLong();
        this.title = in.readString();
        this.userObj = in.readParcelable(UserInfo.class.getClassLoader());
        this.shareType = in.readLong();
        this.remark = in.readString();
        this.numChoose = in.readInt();
        this.keyResult = in.readString();
    }

    public static final Parcelable.Creator<Temp> CREATOR = new Parcelable.Creator<Temp>() {
        @Override
        public Temp createFromParcel(Parcel source) {
            return new Temp(source);
        }

        @Override
        public Temp[] newArray(int size) {
            return new Temp[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
