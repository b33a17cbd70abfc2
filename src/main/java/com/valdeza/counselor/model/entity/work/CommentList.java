/*
 * Holds one comment record with its author (a SysUserVOInfo), a support count and a list of
 * InviteChildrenList replies, and lets it travel between Android components as a Parcelable.
 * writeToParcel flattens the fields in a fixed order, and the Parcel constructor reads them back
 * in that same order. CREATOR is the entry point the framework calls to rebuild single instances
 * and arrays. The first eight fields, and their order in the parcel, match InviteChildrenList
 * exactly; childrenList is the only extra field and goes last.
 */
package com.valdeza.counselor.model.entity.work;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CommentList implements Parcelable {
    private long cmmentId;
    private long conId;
    private long userid;
    private String descdata;
    private String timeCreate;
    private long parentId;
    private SysUserVOInfo sysUserVO;
    private int supportNum;
    /**
     * Nested replies; each element is written by its own writeToParcel and rebuilt through
     * InviteChildrenList.CREATOR, so the list must hold exactly that type.
     */
    private List<InviteChildrenList> childrenList;

    public List<InviteChildrenList> getChildrenList() {
        return childrenList;
    }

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

    public void setChildrenList(List<InviteChildrenList> childrenList) {
        this.childrenList = childrenList;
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

    /**
     * No-argument constructor used when the object is filled through setters rather than from a
     * Parcel.
     */
    public CommentList() {
    }

    @Override
    public int describeContents() {
        // Zero means the flattened form carries no file descriptors.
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
        // Records the class name before the user's fields, or a null marker when sysUserVO is
        // null, so the reader can restore null.
        dest.writeParcelable(this.sysUserVO, flags);
        dest.writeInt(this.supportNum);
        // A null list is written as a length of -1, which createTypedArrayList turns back into
        // null rather than an empty list.
        dest.writeTypedList(this.childrenList);
    }

    protected CommentList(Parcel in) {
        this.cmmentId = in.readLong();
        this.conId = in.readLong();
        this.userid = in.readLong();
        this.descdata = in.readString();
        this.timeCreate = in.readString();
        this.parentId = in.readLong();
        // The class loader lets the parcel resolve the class name that writeParcelable stored.
        this.sysUserVO = in.readParcelable(SysUserVOInfo.class.getClassLoader());
        this.supportNum = in.readInt();
        this.childrenList = in.createTypedArrayList(InviteChildrenList.CREATOR);
    }

    public static final Parcelable.Creator<CommentList> CREATOR = new Parcelable.Creator<CommentList>() {
        @Override
        public CommentList createFromParcel(Parcel source) {
            return new CommentList(source);
        }

        @Override
        public CommentList[] newArray(int size) {
            return new CommentList[size];
        }
    };
}
