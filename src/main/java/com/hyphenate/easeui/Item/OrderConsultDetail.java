/*
 * Describes one consultation order as a Parcelable: doctor and organisation details, user links,
 * status and payment codes with display names, two money amounts, a condition text, a nested
 * OtherInfoBean and a list of AppointDetailsListBean entries. writeToParcel flattens the
 * twenty-three scalar fields in declaration order, then hands the nested object and the list to
 * their own Parcelable code. The protected constructor, reached through CREATOR, reads everything
 * back in that same order, so the field list and both methods must change together. The getters
 * return the stored references, so callers share the list and the nested object with this order.
 */
package com.hyphenate.easeui.Item;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OrderConsultDetail implements Parcelable{

    private String orderId;
    private String drId;
    private String drName;
    private String certification;
    private String deptName;
    private String titlesName;
    private String orgId;
    private String orgName;
    private int staffCall;
    private String userId;
    private String photoUrl;
    private String userUrl;
    private String timeCreate;
    private int orderStatus;
    private String orderStatusName;
    private String appointTime;
    private String askWayName;
    private int payWay;
    private String payWayName;
    /**
     * The amounts are doubles, so a value such as 0.1 is stored as the nearest binary fraction;
     * writeDouble and readDouble carry the exact double bits across the Parcel.
     */
    private double moneyOrder;
    private double moneyPay;
    private String conditionDesp;
    private int orderType;
    /**
     * Must be Parcelable, because writeToParcel passes it to writeParcelable; a null value is
     * written as null and read back as null.
     */
    private OtherInfoBean otherInfo;
    /**
     * Parceled with the creator of AppointDetailsListBean, so the elements are rebuilt as plain
     * AppointDetailsListBean objects. A null list is written as a marker and restored as null, not
     * as an empty list.
     */
    private List<AppointDetailsListBean> appointDetailsList;

    public OrderConsultDetail() {
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes to it show up in
     * this object.
     */
    public List<AppointDetailsListBean> getAppointDetailsList() {
        return appointDetailsList;
    }

    public String getAppointTime() {
        return appointTime;
    }

    public String getAskWayName() {
        return askWayName;
    }

    public String getCertification() {
        return certification;
    }

    public String getConditionDesp() {
        return conditionDesp;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getDrId() {
        return drId;
    }

    public String getDrName() {
        return drName;
    }

    public double getMoneyOrder() {
        return moneyOrder;
    }

    public double getMoneyPay() {
        return moneyPay;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public OtherInfoBean getOtherInfo() {
        return otherInfo;
    }

    public int getPayWay() {
        return payWay;
    }

    public String getPayWayName() {
        return payWayName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getStaffCall() {
        return staffCall;
    }

    public String getTimeCreate() {
        return timeCreate;
    }

    public String getTitlesName() {
        return titlesName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserUrl() {
        return userUrl;
    }

    public void setAppointDetailsList(List<AppointDetailsListBean> appointDetailsList) {
        this.appointDetailsList = appointDetailsList;
    }

    public void setAppointTime(String appointTime) {
        this.appointTime = appointTime;
    }

    public void setAskWayName(String askWayName) {
        this.askWayName = askWayName;
    }

    public void setCertification(String certification) {
        this.certification = certification;
    }

    public void setConditionDesp(String conditionDesp) {
        this.conditionDesp = conditionDesp;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setDrId(String drId) {
        this.drId = drId;
    }

    public void setDrName(String drName) {
        this.drName = drName;
    }

    public void setMoneyOrder(double moneyOrder) {
        this.moneyOrder = moneyOrder;
    }

    public void setMoneyPay(double moneyPay) {
        this.moneyPay = moneyPay;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderStatusName(String orderStatusName) {
        this.orderStatusName = orderStatusName;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setOtherInfo(OtherInfoBean otherInfo) {
        this.otherInfo = otherInfo;
    }

    public void setPayWay(int payWay) {
        this.payWay = payWay;
    }

    public void setPayWayName(String payWayName) {
        this.payWayName = payWayName;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setStaffCall(int staffCall) {
        this.staffCall = staffCall;
    }

    public void setTimeCreate(String timeCreate) {
        this.timeCreate = timeCreate;
    }

    public void setTitlesName(String titlesName) {
        this.titlesName = titlesName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserUrl(String userUrl) {
        this.userUrl = userUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor's reads are positional: twenty-three scalars in exactly this order, then
        // the nested object, then the list. A write added or removed here without the matching
        // read shifts every following value; for example, if the moneyOrder write were dropped,
        // moneyOrder would receive moneyPay's value.
        dest.writeString(this.orderId);
        dest.writeString(this.drId);
        dest.writeString(this.drName);
        dest.writeString(this.certification);
        dest.writeString(this.deptName);
        dest.writeString(this.titlesName);
        dest.writeString(this.orgId);
        dest.writeString(this.orgName);
        dest.writeInt(this.staffCall);
        dest.writeString(this.userId);
        dest.writeString(this.photoUrl);
        dest.writeString(this.userUrl);
        dest.writeString(this.timeCreate);
        dest.writeInt(this.orderStatus);
        dest.writeString(this.orderStatusName);
        dest.writeString(this.appointTime);
        dest.writeString(this.askWayName);
        dest.writeInt(this.payWay);
        dest.writeString(this.payWayName);
        dest.writeDouble(this.moneyOrder);
        dest.writeDouble(this.moneyPay);
        dest.writeString(this.conditionDesp);
        dest.writeInt(this.orderType);
        // writeParcelable records the object's class name before its fields, which lets
        // readParcelable find OtherInfoBean's creator; the flags are passed on unchanged.
        dest.writeParcelable(this.otherInfo, flags);
        // writeTypedList writes the size, or -1 for a null list, then each element through its own
        // writeToParcel.
        dest.writeTypedList(this.appointDetailsList);
    }

    protected OrderConsultDetail(Parcel in) {
        this.orderId = in.readString();
        this.drId = in.readString();
        this.drName = in.readString();
        this.certification = in.readString();
        this.deptName = in.readString();
        this.titlesName = in.readString();
        this.orgId = in.readString();
        this.orgName = in.readString();
        this.staffCall = in.readInt();
        this.userId = in.readString();
        this.photoUrl = in.readString();
        this.userUrl = in.readString();
        this.timeCreate = in.readString();
        this.orderStatus = in.readInt();
        this.orderStatusName = in.readString();
        this.appointTime = in.readString();
        this.askWayName = in.readString();
        this.payWay = in.readInt();
        this.payWayName = in.readString();
        this.moneyOrder = in.readDouble();
        this.moneyPay = in.readDouble();
        this.conditionDesp = in.readString();
        this.orderType = in.readInt();
        // The class loader of OtherInfoBean is supplied so that the class name written by
        // writeParcelable can be resolved to its creator.
        this.otherInfo = in.readParcelable(OtherInfoBean.class.getClassLoader());
        // createTypedArrayList returns null when the stored size was -1; otherwise it builds a new
        // ArrayList by calling AppointDetailsListBean.CREATOR for each entry.
        this.appointDetailsList = in.createTypedArrayList(AppointDetailsListBean.CREATOR);
    }

    /**
     * Android locates this creator by name to rebuild orders and to allocate arrays of nulls.
     */
    public static final Parcelable.Creator<OrderConsultDetail> CREATOR = new Parcelable.Creator<OrderConsultDetail>() {
        @Override
        public OrderConsultDetail createFromParcel(Parcel source) {
            return new OrderConsultDetail(source);
        }

        @Override
        public OrderConsultDetail[] newArray(int size) {
            return new OrderConsultDetail[size];
        }
    };
}
