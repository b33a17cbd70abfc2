/*
 * Holds one service plan entry of an order: the planned time, description and user, the executed
 * time, description and user, and a list of execution records. It is passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the nine fields
 * in the same order and with the same types. compareTo orders plans by the date part of planTime,
 * which getPlanTime cuts out and DateUtils.parseDate turns into a comparable value.
 */
package com.valdeza.counselor.model.entity.order;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.valdeza.counselor.util.DateUtils;

import java.util.List;

public class ServicePlanInfo implements Parcelable, Comparable<ServicePlanInfo> {
    public long planId;
    public long orderId;
    public String planTime;
    public String planDesp;
    public long planUser;
    public String exeTime;
    public String exeDesp;
    public long exeUser;
    public List<String> exeRecList;//执行留痕列表

    public ServicePlanInfo() {}

    /**
     * Returns characters 0 to 9 of planTime, so a 16-character time string yields its leading 10
     * characters. The test is length greater than 11, so null, a bare 10-character string and an
     * 11-character string all yield "" instead.
     */
    public String getPlanTime() {
        if (planTime != null && planTime.length() > 11){
            return planTime.substring(0, 10);
        }
        else {
            return "";
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(planId);
        parcel.writeLong(orderId);
        parcel.writeString(planTime);
        parcel.writeString(planDesp);
        parcel.writeLong(planUser);
        parcel.writeString(exeTime);
        parcel.writeString(exeDesp);
        parcel.writeLong(exeUser);
        // writeStringList writes a null list as a marker, so createStringArrayList in the Parcel
        // constructor gives null back rather than an empty list.
        parcel.writeStringList(exeRecList);
    }

    public static final Creator<ServicePlanInfo> CREATOR = new Creator<ServicePlanInfo>() {
        @Override
        public ServicePlanInfo createFromParcel(Parcel parcel) {
            return new ServicePlanInfo(parcel);
        }

        @Override
        public ServicePlanInfo[] newArray(int i) {
            return new ServicePlanInfo[i];
        }
    };

    protected ServicePlanInfo(Parcel parcel){
        planId = parcel.readLong();
        orderId = parcel.readLong();
        planTime = parcel.readString();
        planDesp = parcel.readString();
        planUser = parcel.readLong();
        exeTime = parcel.readString();
        exeDesp = parcel.readString();
        exeUser = parcel.readLong();
        exeRecList = parcel.createStringArrayList();
    }

    /**
     * Both sides go through getPlanTime first, so only the 10-character date part counts: two
     * plans on the same day with different clock times compare by parseDate of identical strings.
     */
    @Override
    public int compareTo(@NonNull ServicePlanInfo servicePlanInfo) {
        return DateUtils.parseDate(getPlanTime()).compareTo(DateUtils.parseDate(servicePlanInfo.getPlanTime()));
    }
}
