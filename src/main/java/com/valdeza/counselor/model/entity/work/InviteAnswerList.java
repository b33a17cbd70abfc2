/*
 * Carries one record made of identifiers, a title and text, a stick flag, several counts kept as
 * strings, the author as an InviteAnswerUserInfo, a list of bbsCommentVOList entries, group
 * display data and a list of image strings. It is a Parcelable: writeToParcel writes all seventeen
 * fields in declaration order, and the protected Parcel constructor reads them back in the
 * identical order. CREATOR is the hook the framework uses to rebuild single objects and arrays.
 * Nested objects are flattened by their own Parcelable code, so changing the layout of
 * InviteAnswerUserInfo or of the list element type also changes this record's parcel format.
 */
package com.valdeza.counselor.model.entity.work;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class InviteAnswerList implements Parcelable {
    /**
     * Identifiers here are strings, unlike the long ids in CommentList, so ids from the two types
     * cannot be compared without converting one of them.
     */
    private String conId;
    private String groupid;
    private String userid;
    private String title;
    private String descdata;
    private String timeCreate;
    /**
     * The only primitive field; it is parcelled with writeInt, while the counts below are strings
     * and go through writeString.
     */
    private int ifStick;
    /**
     * Counts are stored as text, so any arithmetic on them needs parsing, and the caller must
     * handle a null or non-numeric value.
     */
    private String supportNum;
    private String commentNum;
    private String doctorCommentNum;
    private InviteAnswerUserInfo user;
    /**
     * The field has the same name as its element type's simple name, which is why the Parcel
     * constructor must name that type fully qualified.
     */
    private List<bbsCommentVOList> bbsCommentVOList;
    private String groupName;
    private String groupImg;
    private String groupBackgroundImg;
    private String orgId;
    /**
     * Written with writeStringList and restored with createStringArrayList; a null list stays null
     * across the round trip.
     */
    private List<String> imgList;

    public List<bbsCommentVOList> getBbsCommentVOList() {
        return bbsCommentVOList;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public String getConId() {
        return conId;
    }

    public String getDescdata() {
        return descdata;
    }

    public String getDoctorCommentNum() {
        return doctorCommentNum;
    }

    public String getGroupBackgroundImg() {
        return groupBackgroundImg;
    }

    public String getGroupImg() {
        return groupImg;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupid() {
        return groupid;
    }

    public int getIfStick() {
        return ifStick;
    }
    public List<String> getImgList() {
        return imgList;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getSupportNum() {
        return supportNum;
    }

    public String getTimeCreate() {
        return timeCreate;
    }

    public String getTitle() {
        return title;
    }

    public InviteAnswerUserInfo getUser() {
        return user;
    }

    public String getUserid() {
        return userid;
    }

    public void setBbsCommentVOList(List<bbsCommentVOList> bbsCommentVOList) {
        this.bbsCommentVOList = bbsCommentVOList;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public void setConId(String conId) {
        this.conId = conId;
    }

    public void setDescdata(String descdata) {
        this.descdata = descdata;
    }

    public void setDoctorCommentNum(String doctorCommentNum) {
        this.doctorCommentNum = doctorCommentNum;
    }

    public void setGroupBackgroundImg(String groupBackgroundImg) {
        this.groupBackgroundImg = groupBackgroundImg;
    }

    public void setGroupImg(String groupImg) {
        this.groupImg = groupImg;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public void setIfStick(int ifStick) {
        this.ifStick = ifStick;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setSupportNum(String supportNum) {
        this.supportNum = supportNum;
    }

    public void setTimeCreate(String timeCreate) {
        this.timeCreate = timeCreate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUser(InviteAnswerUserInfo user) {
        this.user = user;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * Empty constructor for building the object through setters.
     */
    public InviteAnswerList() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.conId);
        dest.writeString(this.groupid);
        dest.writeString(this.userid);
        dest.writeString(this.title);
        dest.writeString(this.descdata);
        dest.writeString(this.timeCreate);
        dest.writeInt(this.ifStick);
        dest.writeString(this.supportNum);
        dest.writeString(this.commentNum);
        dest.writeString(this.doctorCommentNum);
        // Records the class name and then calls InviteAnswerUserInfo.writeToParcel; a null user is
        // written as a marker and read back as null.
        dest.writeParcelable(this.user, flags);
        // Each element is flattened by its own writeToParcel; a null list is encoded as a length
        // of -1.
        dest.writeTypedList(this.bbsCommentVOList);
        dest.writeString(this.groupName);
        dest.writeString(this.groupImg);
        dest.writeString(this.groupBackgroundImg);
        dest.writeString(this.orgId);
        dest.writeStringList(this.imgList);
    }

    protected InviteAnswerList(Parcel in) {
        this.conId = in.readString();
        this.groupid = in.readString();
        this.userid = in.readString();
        this.title = in.readString();
        this.descdata = in.readString();
        this.timeCreate = in.readString();
        this.ifStick = in.readInt();
        this.supportNum = in.readString();
        this.commentNum = in.readString();
        this.doctorCommentNum = in.readString();
        // Passing the class loader lets readParcelable find InviteAnswerUserInfo from the stored
        // class name.
        this.user = in.readParcelable(InviteAnswerUserInfo.class.getClassLoader());
        // Fully qualified because the field of the same name hides the class here
        this.bbsCommentVOList = in.createTypedArrayList(com.valdeza.counselor.model.entity.work.bbsCommentVOList.CREATOR);
        this.groupName = in.readString();
        this.groupImg = in.readString();
        this.groupBackgroundImg = in.readString();
        this.orgId = in.readString();
        // This last read mirrors the final writeStringList; a parent that nests this object in its
        // own parcel continues reading right after it, so the two ends must stay balanced.
        this.imgList = in.createStringArrayList();
    }

    /**
     * Static field the framework looks up by name to rebuild instances; newArray only allocates,
     * leaving every slot null.
     */
    public static final Creator<InviteAnswerList> CREATOR = new Creator<InviteAnswerList>() {
        @Override
        public InviteAnswerList createFromParcel(Parcel source) {
            return new InviteAnswerList(source);
        }

        @Override
        public InviteAnswerList[] newArray(int size) {
            return new InviteAnswerList[size];
        }
    };
}
