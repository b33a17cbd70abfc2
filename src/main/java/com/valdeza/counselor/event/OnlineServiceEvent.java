/*
 * Carries a request id, price, status and an integer list, and can be flattened into an Android
 * Parcel and rebuilt from one.
 */
package com.valdeza.counselor.event;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class OnlineServiceEvent extends BaseEvent implements Parcelable {
    public OnlineServiceEvent() {
    }

    public String reqId;

    public double price;

    public int status;

    public List<Integer> priceSwitch;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the order reqId, price, status, priceSwitch, and the Parcel
        // constructor reads them back in that order, so reordering either side breaks unparceling.
        dest.writeString(this.reqId);
        dest.writeDouble(this.price);
        dest.writeInt(this.status);
        dest.writeList(this.priceSwitch);
    }

    protected OnlineServiceEvent(Parcel in) {
        this.reqId = in.readString();
        this.price = in.readDouble();
        this.status = in.readInt();
        this.priceSwitch = new ArrayList<Integer>();
        in.readList(this.priceSwitch, Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds instances through this field, so it must stay public, static and named
     * CREATOR.
     */
    public static final Parcelable.Creator<OnlineServiceEvent> CREATOR = new Parcelable.Creator<OnlineServiceEvent>() {
        @Override
        public OnlineServiceEvent createFromParcel(Parcel source) {
            return new OnlineServiceEvent(source);
        }

        @Override
        public OnlineServiceEvent[] newArray(int size) {
            return new OnlineServiceEvent[size];
        }
    };
}
