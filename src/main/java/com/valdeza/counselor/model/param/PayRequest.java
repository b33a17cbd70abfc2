package com.valdeza.counselor.model.param;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdeza.counselor.ISATApplication;

/**
 * Payment request that can travel between Android components as a Parcelable. The public
 * constructor fills userId from the logged-in user, and the caller sets the rest. writeToParcel
 * and the Parcel constructor must handle the thirteen fields in the same order and with the same
 * types, because a Parcel is read back by position. CREATOR is what Android uses to rebuild
 * instances from a Parcel.
 */
public class PayRequest implements Parcelable {

    public  long userId;
    public long orgId;
    public  long tradeMode;
    public long busiId;//业务ID
    public  long busiType;
    public  String money;
    public String moneyRmb;
    public  String moneyCoup;
    public  String desp;
    public  long drId;//医生的ID
    public String coupIds;
    public long servId;//服务订单id
    public long servType;//服务订单类型


    public PayRequest() {
        userId= ISATApplication.getLoginUserId();
    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(userId);
        parcel.writeLong(orgId);
        parcel.writeLong(tradeMode);
        parcel.writeLong(busiId);
        parcel.writeLong(busiType);
        parcel.writeString(money);
        parcel.writeString(moneyRmb);
        parcel.writeString(moneyCoup);
        parcel.writeString(desp);
        parcel.writeLong(drId);
        parcel.writeString(coupIds);
        parcel.writeLong(servId);
        parcel.writeLong(servType);
    }

    /**
     * Android looks this static field up by the name CREATOR when unparceling this type.
     */
    public static final Parcelable.Creator<PayRequest> CREATOR = new Parcelable.Creator<PayRequest>() {
        public PayRequest createFromParcel(Parcel in) {
            return new PayRequest(in);
        }

        public PayRequest[] newArray(int size) {
            return new PayRequest[size];
        }
    };

    /**
     * Reads fields back in write order. This path does not call the public constructor, so userId
     * comes from the parcel rather than from the current login.
     */
    protected PayRequest(Parcel in){
        userId=in.readLong();
        orgId=in.readLong();
        tradeMode=in.readLong();
        busiId=in.readLong();
        busiType=in.readLong();
        money=in.readString();
        moneyRmb=in.readString();
        moneyCoup=in.readString();
        desp=in.readString();
        drId=in.readLong();
        coupIds=in.readString();
        servId=in.readLong();
        servType=in.readLong();
    }
}
