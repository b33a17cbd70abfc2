/*
 * Holds an organization's ID, its name and an int flag, and passes them between components as a
 * Parcelable.
 */
package com.valdeza.counselor.model.entity.user;

import android.os.Parcel;
import android.os.Parcelable;

public class Organization implements Parcelable {
	public long orgId;  //组织唯一ID
	public String orgName;		// 组织名称
	public int isDoctor;


	// Parcelling part
	public Organization() {
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Written as long, String, int; the Parcel constructor reads them back in this order, and
		// both must change together when a field is added.
		dest.writeLong(this.orgId);
		dest.writeString(this.orgName);
		dest.writeInt(this.isDoctor);
	}

	@Override
	public int describeContents() {
		// A value of 0 means the parcel carries no file descriptors.
		return 0;
	}

	protected Organization(Parcel in) {
		this.orgId = in.readLong();
		this.orgName = in.readString();
		this.isDoctor = in.readInt();
	}

	public static final Parcelable.Creator<Organization> CREATOR = new Parcelable.Creator<Organization>() {
		@Override
		public Organization createFromParcel(Parcel source) {
			return new Organization(source);
		}

		@Override
		public Organization[] newArray(int size) {
			return new Organization[size];
		}
	};
}
