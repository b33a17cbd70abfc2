/*
 * Holds a single reply record with the same eight fields, types and parcel order as the leading
 * part of CommentList, but with no nested list of its own, so this type cannot hold further
 * replies. It is a Parcelable whose writeToParcel and Parcel constructor must stay in step.
 * CommentList rebuilds whole lists of these through CREATOR.
 */
package com.valdeza.counselor.model.entity.work;

import android.os.Parcel;
import android.os.Parcelable;

public class InviteChildrenList implements Parcelable {

    private long cmmentId;
    private long conId;
    private long userid;
    private String descdata;
    private String timeCreate;
    /**
     * A primitive long, so it defaults to 0 when never set and can never be null.
     */
    private long parentId;
    private SysUserVOInfo sysUserVO;
    private int supportNum;

    public long getCmmentId() {
        return cmmentId;
    }

    public long getConId() {
        return conId;
    }

    public String getDescdata() {
        return descdata;
    }

    public long getParentId() {
        return parentId;
    }

    public int getSupportNum() {
        return supportNum;
    }

    public SysUserVOInfo getSysUserVO() {
        return sysUserVO;
    }

    public String getTimeCreate() {
        return timeCreate;
    }

    public long getUserid() {
        return userid;
    }

    public void setCmmentId(long cmmentId) {
        this.cmmentId = cmmentId;
    }

    public void setConId(long conId) {
        this.conId = conId;
    }

    public void setDescdata(String descdata) {
        this.descdata = descdata;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public void setSupportNum(int supportNum) {
        this.supportNum = supportNum;
    }

    public void setSysUserVO(SysUserVOInfo sysUserVO) {
        this.sysUserVO = sysUserVO;
    }

    public void setTimeCreate(String timeCreate) {
        this.timeCreate = timeCreate;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public InviteChildrenList() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.cmmentId);
        dest.writeLong(this.conId);
        dest.writeLong(this.userid);
        dest.writeString(this.descdata);
        dest.writeString(this.timeCreate);
        dest.writeLong(this.parentId);
        // A null author is written as a null marker and read back as null.
        dest.writeParcelable(this.sysUserVO, flags);
        dest.writeInt(this.supportNum);
    }

    protected InviteChildrenList(Parcel in) {
        this.cmmentId = in.readLong();
        this.conId = in.readLong();
        this.userid = in.readLong();
        this.descdata = in.readString();
        this.timeCreate = in.readString();
        this.parentId = in.readLong();
        // The class loader resolves SysUserVOInfo from the class name that writeParcelable stored.
        this.sysUserVO = in.readParcelable(SysUserVOInfo.class.getClassLoader());
        this.supportNum = in.readInt();
    }

    /**
     * CommentList's createTypedArrayList calls this to build each list element.
     */
    public static final Creator<InviteChildrenList> CREATOR = new Creator<InviteChildrenList>() {
        @Override
        public InviteChildrenList createFromParcel(Parcel source) {
            return new InviteChildrenList(source);
        }

        @Override
        public InviteChildrenList[] newArray(int size) {
            return new InviteChildrenList[size];
        }
    };
}
