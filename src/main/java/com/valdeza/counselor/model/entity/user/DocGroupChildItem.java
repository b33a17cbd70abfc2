/*
 * Wraps one ImDocBookItem as a child row of an expandable list, with a checked flag for selection;
 * getItemType reports 1 so the adapter can tell it apart from group rows.
 */
package com.valdeza.counselor.model.entity.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DocGroupChildItem implements MultiItemEntity, Parcelable {

	public ImDocBookItem im;
	public boolean isCheck;

	public ImDocBookItem getIm() {
		return im;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean check) {
		isCheck = check;
	}

	public void setIm(ImDocBookItem im) {
		this.im = im;
	}

	@Override
	public int getItemType() {
		return 1;
	}

	public DocGroupChildItem() {
	}

	// Parcelling part
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The flag travels as one byte, 1 for true and 0 for false; the Parcel constructor treats
		// any nonzero byte as true.
		dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	protected DocGroupChildItem(Parcel in) {
		this.isCheck = in.readByte() != 0;
	}

	public static final Parcelable.Creator<DocGroupChildItem> CREATOR = new Parcelable.Creator<DocGroupChildItem>() {
		@Override
		public DocGroupChildItem createFromParcel(Parcel source) {
			return new DocGroupChildItem(source);
		}

		@Override
		public DocGroupChildItem[] newArray(int size) {
			return new DocGroupChildItem[size];
		}
	};
}
