/*
 * Holds one group's listing data (ids, name, description, image address, topic and member counts,
 * follow flag) and lets it pass between Android components as a Parcel. writeToParcel and the
 * Parcel constructor must handle the same eight fields in the same order, and CREATOR calls that
 * constructor to rebuild an instance on the receiving side.
 */
package com.valdeza.counselor.model.entity.sign;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 小组工作
 */

public class TeamWorkInfo implements Parcelable {


    private long groupid;//id
    private long imgroupid;//imgroupid
    private String name;//名称
    private String desc;//描述
    private String img;//图片地址
    private int subjectNum;//话题数量
    private int memNum;//成员数量
    private boolean isfollow;//是否已关注

    public String getDesc() {
        return desc;
    }

    public long getGroupid() {
        return groupid;
    }

    public String getImg() {
        return img;
    }

    public long getImgroupid() {
        return imgroupid;
    }

    public int getMemNum() {
        return memNum;
    }

    public String getName() {
        return name;
    }

    public int getSubjectNum() {
        return subjectNum;
    }

    public boolean isIsfollow() {
        return isfollow;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setGroupid(long groupid) {
        this.groupid = groupid;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setImgroupid(long imgroupid) {
        this.imgroupid = imgroupid;
    }

    public void setIsfollow(boolean isfollow) {
        this.isfollow = isfollow;
    }

    public void setMemNum(int memNum) {
        this.memNum = memNum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSubjectNum(int subjectNum) {
        this.subjectNum = subjectNum;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in declaration order; the Parcel constructor reads them back in
        // exactly this order, so adding, removing or reordering a field needs the same change in
        // both places or every later value is misread.
        dest.writeLong(this.groupid);
        dest.writeLong(this.imgroupid);
        dest.writeString(this.name);
        dest.writeString(this.desc);
        dest.writeString(this.img);
        dest.writeInt(this.subjectNum);
        dest.writeInt(this.memNum);
        // The flag is stored as one byte: 1 for true, 0 for false.
        dest.writeByte(this.isfollow ? (byte) 1 : (byte) 0);
    }

    public TeamWorkInfo() {
    }

    protected TeamWorkInfo(Parcel in) {
        this.groupid = in.readLong();
        this.imgroupid = in.readLong();
        this.name = in.readString();
        this.desc = in.readString();
        this.img = in.readString();
        this.subjectNum = in.readInt();
        this.memNum = in.readInt();
        // Any nonzero byte reads back as true, matching the 1/0 written above.
        this.isfollow = in.readByte() != 0;
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel and to allocate typed arrays of
     * them.
     */
    public static final Creator<TeamWorkInfo> CREATOR = new Creator<TeamWorkInfo>() {
        @Override
        public TeamWorkInfo createFromParcel(Parcel source) {
            return new TeamWorkInfo(source);
        }

        @Override
        public TeamWorkInfo[] newArray(int size) {
            return new TeamWorkInfo[size];
        }
    };
}
