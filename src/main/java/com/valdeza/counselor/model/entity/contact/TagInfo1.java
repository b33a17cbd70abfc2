/*
 * A bean form of a contact tag with getters and setters, built on `Group1Item` and `Choseable`,
 * whose members are `TagUserInfo1` beans. `getUserNum` and `getAccounts` derive counts and account
 * lists from `tagUserList`. `writeToParcel` and the `Parcel` constructor handle seven scalar
 * fields in one fixed order and then the member list. `selected` is not part of the parcel, so an
 * unparcelled copy always starts unselected.
 */
package com.valdeza.counselor.model.entity.contact;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdeza.counselor.model.entity.im.Choseable;
import com.valdeza.counselor.model.entity.im.Group1Item;

import java.util.ArrayList;
import java.util.List;

/**
 * Its CREATOR and getCREATOR build TagInfo1, so unparcelling through them yields a TagInfo1.
 */
public class TagInfo1 extends Group1Item implements Parcelable, Choseable {

    public long tagId;
    public String tagName;
    public long busiType;
    public String busiTypeName;
    public long numUser;
    public long sort;
    public long tagType;
    public List<TagUserInfo1> tagUserList;

    /**
     * Counts the entries in `tagUserList`, not the stored `numUser`. A null list counts as 0.
     */
    @Override
    public int getUserNum() {
        return null == tagUserList ? 0 : tagUserList.size();
    }



    /**
     * Static accessor for the same `CREATOR` instance declared at the end of the class.
     */
    public static Creator<TagInfo1> getCREATOR() {
        return CREATOR;
    }

    /**
     * Reads the `account` field of each `TagUserInfo1` directly, in list order. No members gives
     * an empty list.
     */
    @Override
    public List<String> getAccounts() {
        List<String> list = new ArrayList<>();
        if (getUserNum() > 0) {
            for (TagUserInfo1 item : tagUserList) {
                list.add(item.account);
            }
        }
        return list;
    }


    public long getTagId() {
        return tagId;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public long getBusiType() {
        return busiType;
    }

    public void setBusiType(long busiType) {
        this.busiType = busiType;
    }

    public String getBusiTypeName() {
        return busiTypeName;
    }

    public void setBusiTypeName(String busiTypeName) {
        this.busiTypeName = busiTypeName;
    }

    public long getNumUser() {
        return numUser;
    }

    public void setNumUser(long numUser) {
        this.numUser = numUser;
    }

    public long getSort() {
        return sort;
    }

    public void setSort(long sort) {
        this.sort = sort;
    }

    public long getTagType() {
        return tagType;
    }

    public void setTagType(long tagType) {
        this.tagType = tagType;
    }

    public List<TagUserInfo1> getTagUserList() {
        return tagUserList;
    }

    public void setTagUserList(List<TagUserInfo1> tagUserList) {
        this.tagUserList = tagUserList;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Not written by `writeToParcel` and not read back, so a copy made through `CREATOR` resets to
     * false.
     */
    public boolean selected = false;

    public TagInfo1() {
    }

    @Override
    public String getName() {
        return tagName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.tagId);
        dest.writeString(this.tagName);
        dest.writeLong(this.busiType);
        dest.writeString(this.busiTypeName);
        dest.writeLong(this.numUser);
        dest.writeLong(this.sort);
        dest.writeLong(this.tagType);
        // The member list is written last, so it must also be read last.
        dest.writeList(this.tagUserList);
    }

    protected TagInfo1(Parcel in) {
        this.tagId = in.readLong();
        this.tagName = in.readString();
        this.busiType = in.readLong();
        this.busiTypeName = in.readString();
        this.numUser = in.readLong();
        this.sort = in.readLong();
        this.tagType = in.readLong();
        // `readList` appends into the list it is given, so a fresh list is created first to
        // receive the members.
        this.tagUserList = new ArrayList<TagUserInfo1>();
        in.readList(this.tagUserList, TagUserInfo.class.getClassLoader());
    }

    /**
     * This creator reads the parcel with the same layout that writeToParcel here writes.
     */
    public static final Parcelable.Creator<TagInfo1> CREATOR = new Parcelable.Creator<TagInfo1>() {
        @Override
        public TagInfo1 createFromParcel(Parcel source) {
            return new TagInfo1(source);
        }

        @Override
        public TagInfo1[] newArray(int size) {
            return new TagInfo1[size];
        }
    };
}
