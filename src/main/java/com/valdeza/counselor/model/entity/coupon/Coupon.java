/*
 * Holds one coupon's amounts, validity times, type and status, and trims its start and end times
 * for display. It can be passed between Android components as a Parcelable. writeToParcel writes
 * the fields in a fixed order, and the Parcel constructor reads them back in that same order. Any
 * added field must go into both at the same position.
 */
package com.valdeza.counselor.model.entity.coupon;

import android.os.Parcel;
import android.os.Parcelable;

public class Coupon implements Parcelable {
	public long coupId;
	public String moneyDesp;
	public long coupType;
	public String coupTypeName;
	public long orgId;
	public String busiTypes;
	public String busiTypesName;
	public int money;
	public int moneyMin;
	public String useTimeStart;
	public String useTimeEnd;
	public long useDays;
	public long status;
	public String useTime;


	/**
	 * Returns useTimeEnd cut to its first ten characters, or "" when it is null. A 19-character
	 * value keeps only characters 0 to 9, while values of ten characters or fewer come back
	 * unchanged.
	 */
	public String getEndTIme (){
		if (useTimeEnd == null) {
			return "";
		}
		int length = useTimeEnd.length();
		if (length > 10) {
			return useTimeEnd.substring(0, 10);
		}
		return useTimeEnd;
	}
	/**
	 * Applies the same ten-character cut to useTimeStart, and returns "" when it is null.
	 */
	public String getStartTime(){
		if (useTimeStart == null) {
			return "";
		}
		int length = useTimeStart.length();
		if (length > 10) {
			return useTimeStart.substring(0, 10);
		}
		return useTimeStart;
	}

	public Coupon(){

	}


	@Override public int describeContents() {
		return 0;
	}

	@Override public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.coupId);
		dest.writeString(this.moneyDesp);
		dest.writeLong(this.coupType);
		dest.writeString(this.coupTypeName);
		dest.writeLong(this.orgId);
		dest.writeString(this.busiTypes);
		dest.writeString(this.busiTypesName);
		dest.writeInt(this.money);
		dest.writeInt(this.moneyMin);
		dest.writeString(this.useTimeStart);
		dest.writeString(this.useTimeEnd);
		dest.writeLong(this.useDays);
		dest.writeLong(this.status);
		dest.writeString(this.useTime);
	}

	/**
	 * Reads back in exactly the order writeToParcel wrote. If one read were moved or dropped,
	 * every later field would take its neighbour's bytes.
	 */
	protected Coupon(Parcel in) {
		this.coupId = in.readLong();
		this.moneyDesp = in.readString();
		this.coupType = in.readLong();
		this.coupTypeName = in.readString();
		this.orgId = in.readLong();
		this.busiTypes = in.readString();
		this.busiTypesName = in.readString();
		this.money = in.readInt();
		this.moneyMin = in.readInt();
		this.useTimeStart = in.readString();
		this.useTimeEnd = in.readString();
		this.useDays = in.readLong();
		this.status = in.readLong();
		this.useTime = in.readString();
	}

	public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
		@Override public Coupon createFromParcel(Parcel source) {
			return new Coupon(source);
		}

		@Override public Coupon[] newArray(int size) {
			return new Coupon[size];
		}
	};
}
