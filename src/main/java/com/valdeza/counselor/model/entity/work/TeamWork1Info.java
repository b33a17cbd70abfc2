/*
 * Carries the detail record of one team: its name, images, phone and description, counts of
 * members, contents and comments, flags for membership, blacklist, payment and preview, the owning
 * user and a list of manager users. Values come in through the no-argument constructor and the
 * setters, and no method checks or changes any value. The class is an Android Parcelable so it can
 * cross component boundaries: writeToParcel flattens every field in a fixed sequence, and the
 * protected Parcel constructor, reached through CREATOR, reads them back in that same sequence.
 */
package com.valdeza.counselor.model.entity.work;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * @FileName: com.valdeza.counselor.model.entity.work.TeamWork1Info.java --- 团队详情
 */

public class TeamWork1Info implements Parcelable{

	/**
	 * 背景图
	 */
	private String backgroundImgUrl;
	/**
	 * 	评论总数量
	 */
	private int commentNum;
	/**
	 * 总内容数量
	 */
	private int contentNum;
	/**
	 * 声明
	 */
	private String gdesc;
	/**
	 * 文章方式 1是富文本  2是H5 3 不设置文章
	 */
	private String gdetails;
	/**
	 * 群头像
	 */
	private String gimg;
	/**
	 * 群头像背景图
	 */
	private String gimgBackground;
	/**
	 * 团队管理员,多个以英文逗号分开（管理员id）
	 */
	private String gmanagers;
	/**
	 * 群名称
	 */
	private String gname;
	/**
	 * 群公开电话
	 */
	private String gphone;
	/**
	 * 团队id
	 */
	private long groupid;
	/**
	 * 团队负责人id
	 */
	private long gteamleader;
	/**
	 * 是否在黑名单中 1 是 0 不是
	 */
	private int ifBlacklist;
	/**
	 * 是否加入该组织群  1:是 0:不是
	 */
	private int ifMember;
	/**
	 * 是否付费,1是,0 不是
	 */
	private String ifPay;
	/**
	 * 是否封号	1是	0否
	 */
	private String ifPreviewing;
	/**
	 * IM群ID
	 */
	private long imGroupid;
	/**
	 * 头像
	 */
	private String imgUrl;
	/**
	 * 活跃时间
	 */
	private String lastTime;
	/**
	 * 成员数
	 */
	private int memNum;
	/**
	 * 组织机构id号
	 */
	private String orgId;
	/**
	 * 支付金额
	 */
	private String price;
	/**
	 * 创建时间
	 */
	private String timeCreate;
	/**
	 * 最后一次更新的时间
	 */
	private String timeUpdate;
	/**
	 * 用户所有信息
	 */
	private InviteAnswerUserInfo user;
	/**
	 *团队管理员信息
	 */
	private List<InviteAnswerUserInfo> managerUser;

	/**
	 * Leaves every field at its Java default (0 or null, managerUser included) so the object can
	 * be filled afterwards through the setters.
	 */
	public TeamWork1Info() {

	}

	public String getBackgroundImgUrl() {
		return backgroundImgUrl;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public int getContentNum() {
		return contentNum;
	}

	public String getGdesc() {
		return gdesc;
	}

	public String getGdetails() {
		return gdetails;
	}

	public String getGimg() {
		return gimg;
	}

	public String getGimgBackground() {
		return gimgBackground;
	}

	public String getGmanagers() {
		return gmanagers;
	}

	public String getGname() {
		return gname;
	}

	public String getGphone() {
		return gphone;
	}

	public long getGroupid() {
		return groupid;
	}

	public long getGteamleader() {
		return gteamleader;
	}

	public int getIfBlacklist() {
		return ifBlacklist;
	}

	public int getIfMember() {
		return ifMember;
	}

	public String getIfPay() {
		return ifPay;
	}

	public String getIfPreviewing() {
		return ifPreviewing;
	}

	public long getImGroupid() {
		return imGroupid;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getLastTime() {
		return lastTime;
	}

	/**
	 * Returns the stored list reference itself, so changes a caller makes to it alter this
	 * object's manager list.
	 */
	public List<InviteAnswerUserInfo> getManagerUser() {
		return managerUser;
	}

	public int getMemNum() {
		return memNum;
	}

	public String getOrgId() {
		return orgId;
	}

	public String getPrice() {
		return price;
	}

	public String getTimeCreate() {
		return timeCreate;
	}

	public String getTimeUpdate() {
		return timeUpdate;
	}

	public InviteAnswerUserInfo getUser() {
		return user;
	}

	public void setBackgroundImgUrl(String backgroundImgUrl) {
		this.backgroundImgUrl = backgroundImgUrl;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public void setContentNum(int contentNum) {
		this.contentNum = contentNum;
	}

	public void setGdesc(String gdesc) {
		this.gdesc = gdesc;
	}

	public void setGdetails(String gdetails) {
		this.gdetails = gdetails;
	}

	public void setGimg(String gimg) {
		this.gimg = gimg;
	}

	public void setGimgBackground(String gimgBackground) {
		this.gimgBackground = gimgBackground;
	}

	public void setGmanagers(String gmanagers) {
		this.gmanagers = gmanagers;
	}

	public void setGname(String gname) {
		this.gname = gname;
	}

	public void setGphone(String gphone) {
		this.gphone = gphone;
	}

	public void setGroupid(long groupid) {
		this.groupid = groupid;
	}

	public void setGteamleader(long gteamleader) {
		this.gteamleader = gteamleader;
	}

	public void setIfBlacklist(int ifBlacklist) {
		this.ifBlacklist = ifBlacklist;
	}

	public void setIfMember(int ifMember) {
		this.ifMember = ifMember;
	}

	public void setIfPay(String ifPay) {
		this.ifPay = ifPay;
	}

	public void setIfPreviewing(String ifPreviewing) {
		this.ifPreviewing = ifPreviewing;
	}

	public void setImGroupid(long imGroupid) {
		this.imGroupid = imGroupid;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

	/**
	 * Keeps the caller's list by reference; a null stays null here until the object is parcelled
	 * and read back, when the Parcel constructor supplies a list.
	 */
	public void setManagerUser(List<InviteAnswerUserInfo> managerUser) {
		this.managerUser = managerUser;
	}

	public void setMemNum(int memNum) {
		this.memNum = memNum;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setTimeCreate(String timeCreate) {
		this.timeCreate = timeCreate;
	}

	public void setTimeUpdate(String timeUpdate) {
		this.timeUpdate = timeUpdate;
	}

	public void setUser(InviteAnswerUserInfo user) {
		this.user = user;
	}

	@Override
	public int describeContents() {
		// Zero tells Android that the flattened form holds no file descriptors, which fits because
		// every field is a primitive, String, Parcelable or list.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes fields in a fixed order that the Parcel constructor must mirror exactly; a Parcel
		// carries no field names, so adding, removing or reordering a write without the matching
		// read shifts every later value into the wrong field.
		dest.writeLong(this.groupid);
		dest.writeString(this.timeCreate);
		dest.writeString(this.timeUpdate);
		dest.writeString(this.orgId);
		dest.writeLong(this.imGroupid);
		dest.writeString(this.ifPay);
		dest.writeString(this.price);
		dest.writeString(this.ifPreviewing);
		// The nested user is written together with its class name, which is why the reading side
		// passes a class loader that can find InviteAnswerUserInfo.
		dest.writeParcelable(this.user, flags);
		dest.writeInt(this.memNum);
		dest.writeInt(this.contentNum);
		dest.writeInt(this.commentNum);
		dest.writeString(this.imgUrl);
		dest.writeString(this.backgroundImgUrl);
		dest.writeInt(this.ifMember);
		dest.writeString(this.lastTime);
		dest.writeInt(this.ifBlacklist);
		dest.writeString(this.gname);
		dest.writeString(this.gimg);
		dest.writeString(this.gimgBackground);
		dest.writeLong(this.gteamleader);
		dest.writeString(this.gmanagers);
		dest.writeString(this.gphone);
		dest.writeString(this.gdesc);
		dest.writeString(this.gdetails);
		// Written last, so the manager list is the final value the constructor reads.
		dest.writeList(this.managerUser);
	}

	/**
	 * Reached through CREATOR; reads longs, strings, ints, the user and the list in exactly the
	 * order writeToParcel wrote them, for example groupid first as a long and gdetails as a string
	 * just before the list.
	 */
	protected TeamWork1Info(Parcel in) {
		this.groupid = in.readLong();
		this.timeCreate = in.readString();
		this.timeUpdate = in.readString();
		this.orgId = in.readString();
		this.imGroupid = in.readLong();
		this.ifPay = in.readString();
		this.price = in.readString();
		this.ifPreviewing = in.readString();
		this.user = in.readParcelable(InviteAnswerUserInfo.class.getClassLoader());
		this.memNum = in.readInt();
		this.contentNum = in.readInt();
		this.commentNum = in.readInt();
		this.imgUrl = in.readString();
		this.backgroundImgUrl = in.readString();
		this.ifMember = in.readInt();
		this.lastTime = in.readString();
		this.ifBlacklist = in.readInt();
		this.gname = in.readString();
		this.gimg = in.readString();
		this.gimgBackground = in.readString();
		this.gteamleader = in.readLong();
		this.gmanagers = in.readString();
		this.gphone = in.readString();
		this.gdesc = in.readString();
		this.gdetails = in.readString();
		// A new ArrayList is created before readList fills it, so after unparcelling managerUser
		// is never null.
		this.managerUser = new ArrayList<InviteAnswerUserInfo>();
		in.readList(this.managerUser, InviteAnswerUserInfo.class.getClassLoader());
	}

	/**
	 * Android looks up this static field by the name CREATOR to rebuild instances and arrays;
	 * newArray only allocates, leaving every slot null.
	 */
	public static final Creator<TeamWork1Info> CREATOR = new Creator<TeamWork1Info>() {
		@Override
		public TeamWork1Info createFromParcel(Parcel source) {return new TeamWork1Info(source);}

		@Override
		public TeamWork1Info[] newArray(int size) {return new TeamWork1Info[size];}
	};
}
