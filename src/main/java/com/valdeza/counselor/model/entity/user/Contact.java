/*
 * Holds one contact entry (two type codes, account, check flag, status, update time) and passes it
 * between Android components as a Parcelable, so writeToParcel and the Parcel constructor must
 * keep the same field order.
 */
package com.valdeza.counselor.model.entity.user;

import android.os.Parcel;
import android.os.Parcelable;

public class Contact implements Parcelable {

	/*
	 *	联系人
	 */

	public long sysType;			//联系人类型
	public long accountType;		//账号类型
	public String account;			//账号
	public int isCheck;
	public int status;         //状态
	public String timeUpdate;


	// Parcelling part
	public Contact() {
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here is long, long, String, int, int, String, and the Parcel constructor reads
		// in exactly this order; a new field must go at the same position in both.
		dest.writeLong(this.sysType);
		dest.writeLong(this.accountType);
		dest.writeString(this.account);
		dest.writeInt(this.isCheck);
		dest.writeInt(this.status);
		dest.writeString(this.timeUpdate);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	protected Contact(Parcel in) {
		this.sysType = in.readLong();
		this.accountType = in.readLong();
		this.account = in.readString();
		this.isCheck = in.readInt();
		this.status = in.readInt();
		this.timeUpdate = in.readString();
	}

	public static final Parcelable.Creator<Contact> CREATOR = new Parcelable.Creator<Contact>() {
		@Override
		public Contact createFromParcel(Parcel source) {
			return new Contact(source);
		}

		@Override
		public Contact[] newArray(int size) {
			return new Contact[size];
		}
	};
}
