/*
 * Carries one appointment-detail entry (an id, an int served flag and a time string) and
 * implements Parcelable so Android can pass it between components. Values arrive through the
 * setters after the no-argument constructor. writeToParcel flattens them, and CREATOR rebuilds an
 * instance through the Parcel constructor.
 */
package com.valdeza.counselor.model.entity.order;

import android.os.Parcel;
import android.os.Parcelable;

public class AppointDetailsListBean  implements Parcelable {

    private String detailsId;
    /**
     * Stored as an int, not a boolean; nothing here limits it to 0 or 1.
     */
    private int hasServed;
    private String appointTimeStr;

    public AppointDetailsListBean() {
    }

    public String getAppointTimeStr() {
        return appointTimeStr;
    }

    public String getDetailsId() {
        return detailsId;
    }

    public int getHasServed() {
        return hasServed;
    }

    public void setAppointTimeStr(String appointTimeStr) {
        this.appointTimeStr = appointTimeStr;
    }

    public void setDetailsId(String detailsId) {
        this.detailsId = detailsId;
    }

    public void setHasServed(int hasServed) {
        this.hasServed = hasServed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.detailsId);
        dest.writeInt(this.hasServed);
        dest.writeString(this.appointTimeStr);
    }

    /**
     * Reads string, int, string to mirror writeToParcel; changing the order on one side only
     * shifts every later value.
     */
    protected AppointDetailsListBean(Parcel in) {
        this.detailsId = in.readString();
        this.hasServed = in.readInt();
        this.appointTimeStr = in.readString();
    }

    public static final Creator<AppointDetailsListBean> CREATOR = new Creator<AppointDetailsListBean>() {
        @Override
        public AppointDetailsListBean createFromParcel(Parcel source) {
            return new AppointDetailsListBean(source);
        }

        @Override
        public AppointDetailsListBean[] newArray(int size) {
            return new AppointDetailsListBean[size];
        }
    };
}
