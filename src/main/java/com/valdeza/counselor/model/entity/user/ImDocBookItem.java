/*
 * One person entry of an address list that several list frameworks read. As a GroupItem it answers
 * the queries for IM name, photo, title and user ID; as a MultiItemEntity it reports a settable
 * item type; as a SuspensionItem it supplies a one-letter header taken from the pinyin of the
 * name. Ten of its fields round-trip through a Parcel. The GroupItem queries for group, tag and
 * account data have nothing here and return null or 0.
 */
package com.valdeza.counselor.model.entity.user;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.model.entity.contact.TagInfo;
import com.valdeza.counselor.model.entity.im.ChildItem;
import com.valdeza.counselor.model.entity.im.GroupItem;
import com.valdeza.counselor.ui.widget.recycleview.SuspensionItem;
import com.valdeza.counselor.util.PinyinConverter;

import java.util.List;

public class ImDocBookItem extends GroupItem implements Parcelable, Cloneable, MultiItemEntity, SuspensionItem {
	private long userId;
	private String userName;
	private int gender;
	private String photoUrl;
	private int department;
	private String departmentName;
	private int titles;
	private String titlesName;
	private int officeType;
	private String officeTypeName;
	private int itemType;


	public int getDepartment() {
		return department;
	}

	public String getDepartmentName() {
		return departmentName;
	}


	/**
	 * Never returns null: a null or empty userName becomes "", which getIMName and getSortLetters
	 * rely on.
	 */
	public String getDocName() {
		if (!TextUtils.isEmpty(userName)) {
			return userName;
		} else {
			return "";
		}
	}

	public int getGender() {
		return gender;
	}

	@Override
	public String getIMName() {
		return getDocName();
	}

	@Override
	public String getIMPhoto() {
		return getPhotoUrl();
	}

	@Override
	public int getItemType() {
		return itemType;
	}

	public int getOfficeType() {
		return officeType;
	}

	public String getOfficeTypeName() {
		return officeTypeName;
	}

	public String getPhotoUrl() {
		// The stored URL passes through ISATApplication.nullToEmpty before getIMPhoto hands it on.
		return ISATApplication.nullToEmpty(photoUrl);
	}

	// 取名字首字的拼音首字母（大写）作为排序字母
	public String getSortLetters() {
		String str = getDocName();
		// The early return keeps substring(0, 1) from throwing on an empty name. The second
		// substring needs toPinyin to return at least one character for the name's first
		// character; that letter is upper-cased, so a pinyin that starts with "z" sorts under "Z".
		if(TextUtils.isEmpty(str))
			return "";
		return PinyinConverter.getInstance().toPinyin(getDocName().substring(0, 1)).substring(0, 1).toUpperCase();
	}

	@Override
	public String getSuspensionTag() {
		return getSortLetters();
	}

	public int getTitles() {
		return titles;
	}

	@Override
	public String getTitlesName() {
		return titlesName;
	}

	@Override
	public long getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	@Override
	public String getofficeTypeName() {
		return officeTypeName;
	}

	public void setDepartment(int department) {
		this.department = department;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public void setOfficeType(int officeType) {
		this.officeType = officeType;
	}

	public void setOfficeTypeName(String officeTypeName) {
		this.officeTypeName = officeTypeName;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}


	public void setTitles(int titles) {
		this.titles = titles;
	}

	public void setTitlesName(String titlesName) {
		this.titlesName = titlesName;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * These GroupItem queries return null or 0 because this entry holds no set name, description,
	 * account, group, children or tags; callers going through GroupItem must handle null.
	 */
	@Override
	public String getSetName() {
		return null;
	}

	@Override
	public String getIMDesc() {
		return null;
	}

	@Override
	public long getSysType() {
		return 0;
	}

	@Override
	public List<TagInfo> tagList() {
		return null;
	}

	@Override
	public String getIMAccount() {
		return null;
	}

	@Override
	public String getGroupName() {
		return null;
	}

	@Override
	public List<ChildItem> getChild() {
		return null;
	}


	@Override
	public int childCount() {
		return 0;
	}

	@Override
	public int getDefaultRes() {
		return 0;
	}

	@Override
	public boolean isShowSuspension() {
		// Every entry asks for its suspension header to be shown.
		return true;
	}

	public ImDocBookItem() {
	}


	// Parcelling part
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The field order written here must match the read order in the Parcel constructor
		// exactly; a change to one needs the same change to the other.
		dest.writeLong(this.userId);
		dest.writeString(this.userName);
		dest.writeInt(this.gender);
		dest.writeString(this.photoUrl);
		dest.writeInt(this.department);
		dest.writeString(this.departmentName);
		dest.writeInt(this.titles);
		dest.writeString(this.titlesName);
		dest.writeInt(this.officeType);
		dest.writeString(this.officeTypeName);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	protected ImDocBookItem(Parcel in) {
		this.userId = in.readLong();
		this.userName = in.readString();
		this.gender = in.readInt();
		this.photoUrl = in.readString();
		this.department = in.readInt();
		this.departmentName = in.readString();
		this.titles = in.readInt();
		this.titlesName = in.readString();
		this.officeType = in.readInt();
		this.officeTypeName = in.readString();
	}

	public static final Parcelable.Creator<ImDocBookItem> CREATOR = new Parcelable.Creator<ImDocBookItem>() {
		@Override
		public ImDocBookItem createFromParcel(Parcel source) {
			return new ImDocBookItem(source);
		}

		@Override
		public ImDocBookItem[] newArray(int size) {
			return new ImDocBookItem[size];
		}
	};
}
