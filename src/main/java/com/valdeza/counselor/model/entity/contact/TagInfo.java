/*
 * A contact tag used both as a group row, whose children are its `TagUserInfo` members, and as a
 * choosable item that lists member accounts. `childCount`, `getUserNum`, `getChild` and
 * `getAccounts` all work from `tagUserList` and treat null as empty. `numUser` is a separate
 * stored field that none of them use. The tag parcels its fields, its typed member list and its
 * `selected` flag in a fixed order.
 */
package com.valdeza.counselor.model.entity.contact;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdeza.counselor.model.entity.im.ChildItem;
import com.valdeza.counselor.model.entity.im.Choseable;
import com.valdeza.counselor.model.entity.im.GroupItem;

import java.util.ArrayList;
import java.util.List;

public class TagInfo extends GroupItem implements Parcelable, Choseable {

    public long tagId;
    public String tagName;
    public long busiType;
    public String busiTypeName;
    public long numUser;
    public long sort;
    public long tagType;
    public List<TagUserInfo> tagUserList;
    public String price;

    public TagInfo() {
    }

    @Override
    public String getGroupName() {
        return tagName;
    }


    /**
     * Returns 0, while `TagUserInfo` returns 1, so the two kinds of row can be told apart by this
     * value.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public String getName() {
        return tagName;
    }

    @Override
    public int childCount() {
        return null == tagUserList ? 0 : tagUserList.size();
    }

    /**
     * Collects the `account` of each member in list order. For example, members with accounts "12"
     * and "34" give ["12", "34"], and a null list gives an empty list.
     */
    @Override
    public List<String> getAccounts() {
        List<String> list = new ArrayList<>();
        if (getUserNum() > 0) {
            for (TagUserInfo item : tagUserList) {
                list.add(item.account);
            }
        }
        return list;
    }


    @Override
    public int getUserNum() {
        return null == tagUserList ? 0 : tagUserList.size();
    }

    /**
     * Copies the members into a new list typed as `ChildItem`, leaving `tagUserList` untouched.
     */
    @Override
    public List<ChildItem> getChild() {
        List<ChildItem> list = new ArrayList<>();
        if (childCount() > 0) {
            list.addAll(tagUserList);
        }
        return list;
    }
    public long getTagType() {
        return tagType;
    }

    public void setTagType(long tagType) {
        this.tagType = tagType;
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
        // Each `TagUserInfo` writes its own seven fields here, and `TagUserInfo.CREATOR` reads
        // them back.
        dest.writeTypedList(this.tagUserList);
        dest.writeString(this.price);
        // A parcel has no boolean write here, so the flag is stored as one byte, 1 or 0, and read
        // back as true for any nonzero byte.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    /**
     * The reads follow the write order exactly, with `selected` last.
     */
    protected TagInfo(Parcel in) {
        this.tagId = in.readLong();
        this.tagName = in.readString();
        this.busiType = in.readLong();
        this.busiTypeName = in.readString();
        this.numUser = in.readLong();
        this.sort = in.readLong();
        this.tagType = in.readLong();
        this.tagUserList = in.createTypedArrayList(TagUserInfo.CREATOR);
        this.price = in.readString();
        this.selected = in.readByte() != 0;
    }

    public static final Parcelable.Creator<TagInfo> CREATOR = new Parcelable.Creator<TagInfo>() {
        @Override
        public TagInfo createFromParcel(Parcel source) {
            return new TagInfo(source);
        }

        @Override
        public TagInfo[] newArray(int size) {
            return new TagInfo[size];
        }
    };

    /**
     * Field initializers run before any constructor body, so the Parcel constructor's assignment
     * overrides this default even though the field is declared below it.
     */
    public boolean selected = false;
}
