/*
 * Parcelable media resource whose recType identifies its kind. News filters its resource list on
 * this value.
 */
package com.valdeza.counselor.model.entity.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdeza.counselor.ISATApplication;

public class ResInfo implements Parcelable {
    public long recType;  //资源类型
    private String imgUrl;//地址
    public String desp;   //描述 小图、现实图、视频快照、完整视频: 1004001, 1004002, 1004101, 1004102.


    /**
     * The private imgUrl is exposed only through this getter, which passes it through
     * ISATApplication.nullToEmpty.
     */
    public String getImgUrl() {
        return ISATApplication.nullToEmpty(imgUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is imgUrl, desp, recType, which differs from the declaration order. The
        // Parcel constructor reads in this same write order.
        dest.writeString(this.imgUrl);
        dest.writeString(this.desp);
        dest.writeLong(this.recType);
    }

    public ResInfo() {
    }

    protected ResInfo(Parcel in) {
        this.imgUrl = in.readString();
        this.desp = in.readString();
        this.recType = in.readLong();
    }

    public static final Creator<ResInfo> CREATOR = new Creator<ResInfo>() {
        @Override
        public ResInfo createFromParcel(Parcel source) {
            return new ResInfo(source);
        }

        @Override
        public ResInfo[] newArray(int size) {
            return new ResInfo[size];
        }
    };
}
