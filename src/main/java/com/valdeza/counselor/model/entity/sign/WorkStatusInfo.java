/*
 * Carries one group post as shown in a feed: ids of the post, group, author and group leader,
 * display strings, comment and like counts, the viewer's commented and liked flags, and a list of
 * image addresses. It can travel between Android components as a Parcel. writeToParcel and the
 * Parcel constructor handle the fifteen fields in the same fixed order, and CREATOR calls that
 * constructor to rebuild an instance. Unlike the other ids here, the group id is an int, so it is
 * written and read with the int methods.
 */
package com.valdeza.counselor.model.entity.sign;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 小组工作状态
 */
public class WorkStatusInfo implements Parcelable {

    private long con_id;//动态id
    private int groupid;//所属小组id
    private long userid;//发表人id
    private long teamleader;//组长
    private String nick;//昵称
    private String headImg;//头像
    private String groupName;//分组名称
    private String groupImg;//分组图片
    private String descdata;//描述
    private String time_create;//时间
    private int commentNum;//评论数
    private int supportNum;//赞同数
    private boolean isdocComment;//是否已评论
    private boolean isSupport;//是否已点赞
    /**
     * Stored as given by the setter or the Parcel; may be null.
     */
    private List<String> imgList;//图片地址


    public int getCommentNum() {
        return commentNum;
    }

    public long getCon_id() {
        return con_id;
    }

    public String getDescdata() {
        return descdata;
    }

    public String getGroupImg() {
        return groupImg;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getGroupid() {
        return groupid;
    }

    public String getHeadImg() {
        return headImg;
    }

    /**
     * Returns the stored list itself, so a caller that changes it also changes this object's
     * images.
     */
    public List<String> getImgList() {
        return imgList;
    }

    public String getNick() {
        return nick;
    }

    public int getSupportNum() {
        return supportNum;
    }

    public long getTeamleader() {
        return teamleader;
    }

    public String getTime_create() {
        return time_create;
    }

    public long getUserid() {
        return userid;
    }

    public boolean isIsSupport() {
        return isSupport;
    }

    public boolean isIsdocComment() {
        return isdocComment;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setCon_id(long con_id) {
        this.con_id = con_id;
    }

    public void setDescdata(String descdata) {
        this.descdata = descdata;
    }

    public void setGroupImg(String groupImg) {
        this.groupImg = groupImg;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Takes an int, matching the field; a long group id from elsewhere must be narrowed by the
     * caller.
     */
    public void setGroupid(int groupid) {
        this.groupid = groupid;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public void setIsSupport(boolean isSupport) {
        this.isSupport = isSupport;
    }

    public void setIsdocComment(boolean isdocComment) {
        this.isdocComment = isdocComment;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setSupportNum(int supportNum) {
        this.supportNum = supportNum;
    }

    public void setTeamleader(long teamleader) {
        this.teamleader = teamleader;
    }

    public void setTime_create(String time_create) {
        this.time_create = time_create;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }


    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here must match the Parcel constructor field by field; a change to one side
        // without the other shifts every later read, for example reading part of a long id as the
        // next int.
        dest.writeLong(this.con_id);
        dest.writeInt(this.groupid);
        dest.writeLong(this.userid);
        dest.writeLong(this.teamleader);
        dest.writeString(this.nick);
        dest.writeString(this.headImg);
        dest.writeString(this.groupName);
        dest.writeString(this.groupImg);
        dest.writeString(this.descdata);
        dest.writeString(this.time_create);
        dest.writeInt(this.commentNum);
        dest.writeInt(this.supportNum);
        // Each boolean is stored as one byte, 1 for true and 0 for false; the two flags keep the
        // order commented-then-liked.
        dest.writeByte(this.isdocComment ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSupport ? (byte) 1 : (byte) 0);
        // Written last; a null list is written as a length of -1 and comes back as null.
        dest.writeStringList(this.imgList);
    }

    public WorkStatusInfo() {
    }

    protected WorkStatusInfo(Parcel in) {
        this.con_id = in.readLong();
        // Read with readInt because it was written with writeInt; the neighbouring ids are longs.
        this.groupid = in.readInt();
        this.userid = in.readLong();
        this.teamleader = in.readLong();
        this.nick = in.readString();
        this.headImg = in.readString();
        this.groupName = in.readString();
        this.groupImg = in.readString();
        this.descdata = in.readString();
        this.time_create = in.readString();
        this.commentNum = in.readInt();
        this.supportNum = in.readInt();
        // Any nonzero byte reads back as true.
        this.isdocComment = in.readByte() != 0;
        this.isSupport = in.readByte() != 0;
        // Builds a new ArrayList from the Parcel, so the receiver never shares the sender's list.
        this.imgList = in.createStringArrayList();
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel and to allocate typed arrays of
     * them.
     */
    public static final Parcelable.Creator<WorkStatusInfo> CREATOR = new Parcelable.Creator<WorkStatusInfo>() {
        @Override
        public WorkStatusInfo createFromParcel(Parcel source) {
            return new WorkStatusInfo(source);
        }

        @Override
        public WorkStatusInfo[] newArray(int size) {
            return new WorkStatusInfo[size];
        }
    };
}
