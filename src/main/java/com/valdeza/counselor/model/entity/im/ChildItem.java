package com.valdeza.counselor.model.entity.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.valdeza.counselor.model.entity.contact.TagInfo;

import java.util.List;

/**
 * Abstract base for the child rows under GroupItem. Subclasses supply the avatar resource, photo
 * URL, IM account, tags, display name, system type and user id. This class holds only the check
 * flag, reports item type 1, and writes and reads that flag as the first value of its parcel.
 */
public abstract class ChildItem implements MultiItemEntity, Parcelable {
    public boolean isCheck;

    @Override
    public int getItemType() {
        return  1;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
    public abstract int getDefaultRes();

    public abstract String getPhotoUrl();

    public abstract String getIMAccount();

    public abstract List<TagInfo> tagList();

    public abstract String getShowName();

    public abstract long getSysType();

    public abstract long getUserId();

    public ChildItem(){}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
    }

    /**
     * Any non-zero byte reads back as checked.
     */
    protected ChildItem(Parcel in) {
        this.isCheck = in.readByte() != 0;
    }

}
