/*
 * Models one reply comment under a post: its id, the content id it belongs to, the author id and
 * author details, the text, creation time, a parent id, a support count and a list of child
 * replies. Instances are filled through setters or rebuilt from a Parcel. writeToParcel and the
 * protected Parcel constructor handle the nine fields in one shared order, and CREATOR is how
 * Android calls that constructor.
 */
package com.valdeza.counselor.model.entity.work;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * @FileName: com.valdeza.counselor.model.entity.work.bbsCommentVOList.java --- 帖子回复列表评论
 */

public class bbsCommentVOList implements Parcelable {

	/**
	 * cmmentId : 96
	 * conId : 1311
	 * userid : 13168
	 * descdata : 算出版吧同阿萨德
	 * timeCreate : 2017-06-19
	 * parentId : null
	 * supportNum : null
	 */
	private long cmmentId;
	private long conId;
	private long userid;
	private String descdata;
	private String timeCreate;
	/**
	 * Held as an int although the sample above shows null, so an instance built by the no-argument
	 * constructor starts with 0 here.
	 */
	private int parentId;
	private SysUserVOInfo sysUserVO;
	/**
	 * Nested replies; the getter and setter pass this list by reference without copying it.
	 */
	private List<InviteChildrenList> childrenList;
	private int supportNum;

	public bbsCommentVOList() {

	}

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

	public int getParentId() {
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

	public void setParentId(int parentId) {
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
		dest.writeInt(this.parentId);
		dest.writeParcelable(this.sysUserVO, flags);
		dest.writeList(this.childrenList);
		dest.writeInt(this.supportNum);
	}

	protected bbsCommentVOList(Parcel in) {
		this.cmmentId = in.readLong();
		this.conId = in.readLong();
		this.userid = in.readLong();
		this.descdata = in.readString();
		this.timeCreate = in.readString();
		this.parentId = in.readInt();
		// The class loader lets the Parcel create the nested SysUserVOInfo that writeParcelable
		// recorded by class name.
		this.sysUserVO = in.readParcelable(SysUserVOInfo.class.getClassLoader());
		// A new list is always created for readList to fill, so an unparcelled comment never has a
		// null childrenList.
		this.childrenList = new ArrayList<InviteChildrenList>();
		in.readList(this.childrenList, InviteChildrenList.class.getClassLoader());
		this.supportNum = in.readInt();
	}

	/**
	 * Parcelable requires this exact name; createFromParcel hands off to the protected
	 * constructor, and newArray returns an array of nulls.
	 */
	public static final Parcelable.Creator<bbsCommentVOList> CREATOR = new Parcelable.Creator<bbsCommentVOList>() {
		@Override
		public bbsCommentVOList createFromParcel(Parcel source) {return new bbsCommentVOList(source);}

		@Override
		public bbsCommentVOList[] newArray(int size) {return new bbsCommentVOList[size];}
	};

}
