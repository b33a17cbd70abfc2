/*
 * Organization-type Publisher model. getPublishId, getPublishName and getPublishDesc report orgId,
 * orgNames and desp. The object travels through a Parcel behind the base class's photo URL and fan
 * count. Contact details, coordinates, tags, the favorite flag and sign status ride along as plain
 * fields.
 */
package com.valdeza.counselor.model.entity.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdeza.counselor.ISATApplication;

import java.util.List;

public class OrgInfo extends Publisher {
    public long orgId; //机构标识
    public String orgNames; //机构名称
    public String orgPubUrl;      //机构主页
    public String tel;
    public String desp; //机构简介
    public String address;      //机构地址
    public String imAccount;
    public double lat;      //纬度
    public double lng;      //经度
    public String entTypeName;
    public long isFav;
    public List<String> tagList;        //标签 列表
    public long signStatus;     //1是已加盟，其他数字未加盟

    /**
     * Returns orgPubUrl passed through ISATApplication.nullToEmpty rather than the raw field.
     */
    public String getOrgPubUrl() {
        return ISATApplication.nullToEmpty(orgPubUrl);
    }

    /**
     * Fixed business-type code for organizations, distinct from the one AuthorInfo returns.
     */
    @Override
    public long getBusiType() {
        return 1000100103L;
    }

    @Override
    public long getPublishId() {
        return orgId;
    }

    @Override
    public String getPublishName() {
        return orgNames;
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
        // After the base fields, the write order is orgId, orgNames, desp, tel, address, lat, lng,
        // entTypeName, isFav, tagList, orgPubUrl, imAccount, signStatus. The Parcel constructor
        // reads in this same sequence, so any new field must be added at the same position in both
        // methods.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.orgId);
        dest.writeString(this.orgNames);
        dest.writeString(this.desp);
        dest.writeString(this.tel);
        dest.writeString(this.address);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lng);
        dest.writeString(this.entTypeName);
        dest.writeLong(this.isFav);
        dest.writeStringList(this.tagList);
        dest.writeString(this.orgPubUrl);
        dest.writeString(this.imAccount);
        dest.writeLong(this.signStatus);
    }

    public OrgInfo() {
    }

    protected OrgInfo(Parcel in) {
        super(in);
        this.orgId = in.readLong();
        this.orgNames = in.readString();
        this.desp = in.readString();
        this.tel = in.readString();
        this.address = in.readString();
        this.lat = in.readDouble();
        this.lng = in.readDouble();
        this.entTypeName = in.readString();
        this.isFav = in.readLong();
        // createStringArrayList rebuilds the list written by writeStringList, and a list written
        // as null comes back as null.
        this.tagList = in.createStringArrayList();
        this.orgPubUrl = in.readString();
        this.imAccount = in.readString();
        this.signStatus = in.readLong();
    }

    public static final Parcelable.Creator<OrgInfo> CREATOR = new Parcelable.Creator<OrgInfo>() {
        @Override
        public OrgInfo createFromParcel(Parcel source) {
            return new OrgInfo(source);
        }

        @Override
        public OrgInfo[] newArray(int size) {
            return new OrgInfo[size];
        }
    };
}
