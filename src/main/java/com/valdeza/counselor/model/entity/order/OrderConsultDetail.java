/*
 * Holds one psychological-consultation order as a flat bean that is filled through setters and
 * read back through getters, and lets it move between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor walk all 25 fields in the same order. The nested
 * OtherInfoBean goes through writeParcelable and the appointment list goes through writeTypedList.
 * The platform rebuilds instances through CREATOR, so a copy read back holds every value that was
 * set before it was written.
 */
package com.valdeza.counselor.model.entity.order;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 订单详情-心理咨询
 */
public class OrderConsultDetail implements Parcelable {
    private String orderId;//订单id
    private String drId;//医生id(咨询师id)
    private String drName;//医生名字（咨询师名字）
    private String certification;//认证信息
    private String deptName;//科室
    private String titlesName;//职称
    private String orgId;//机构id
    private String orgName;//机构名字
    private int staffCall;//员工称谓
    private String userId;//咨询师id
    private String photoUrl;//咨询师头像
    private String userUrl;//家长头像
    private String timeCreate;//下单时间
    private int orderStatus;//订单状态（1待付款，2待预约，7待开始，3进行中，4服务结束， 5取消,6申请退款）
    private String orderStatusName;//订单状态（待预约，进行中）
    private String appointTime;//预约时间
    private String askWayName;//服务方式（语音，**课）
    private int payWay;//支付方式,（取值：0微信、1支付宝、3员工报销、4员工不报销） 1支付宝,2关联机构,3刷卡,4机构抵
    private String payWayName;//支付方式(微信支付)
    private double moneyOrder;//订单价格
    private double moneyPay;//实付价格
    private String conditionDesp;//问题描述
    private int orderType;//订单类型（0 小单 1大单 2家庭单）家庭单不能退款
    //大单信息
    private OtherInfoBean otherInfo;
    //预约信息
    private List<AppointDetailsListBean> appointDetailsList;

    /**
     * Returns the stored list reference, so a caller that changes the list changes this order too;
     * it is null until set, or when a null list was parceled.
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

    /**
     * May return null, because otherInfo is only set by setOtherInfo or the Parcel constructor,
     * and a null written by writeParcelable reads back as null.
     */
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

    /**
     * Stores the caller's list reference as is, with no copy, so later changes to that list show
     * up here and in the next parcel write.
     */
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
        // Returns 0, declaring no special content such as file descriptors in this object's
        // parcel.
        return 0;
    }

    /**
     * Parcel stores values without names, so the Parcel constructor must read the same types in
     * this exact sequence. Inserting, dropping or swapping one write shifts every later read, for
     * example moving writeInt(staffCall) after userId would make the reader take userId from the
     * int slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
        // writeParcelable records the OtherInfoBean class name before its contents and passes
        // flags on to the nested write; a null otherInfo is written as a null marker.
        dest.writeParcelable(this.otherInfo, flags);
        // writeTypedList writes the size and then each element without a class name, so the reader
        // must supply AppointDetailsListBean.CREATOR; a null list is written as size -1.
        dest.writeTypedList(this.appointDetailsList);
    }

    /**
     * Leaves strings, the nested bean and the list null and all numbers at zero, for code that
     * fills the order through setters.
     */
    public OrderConsultDetail() {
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
        // The class loader lets the parcel resolve the class name written by writeParcelable; the
        // result is null when a null marker was written.
        this.otherInfo = in.readParcelable(OtherInfoBean.class.getClassLoader());
        // Reads the size written by writeTypedList and calls AppointDetailsListBean.CREATOR once
        // per element, returning null for a size of -1 and a new ArrayList otherwise.
        this.appointDetailsList = in.createTypedArrayList(AppointDetailsListBean.CREATOR);
    }

    /**
     * The Parcelable contract requires this public static field; the platform looks it up to
     * rebuild instances, for example from an Intent extra or a Bundle.
     */
    public static final Parcelable.Creator<OrderConsultDetail> CREATOR = new Parcelable.Creator<OrderConsultDetail>() {
        @Override
        public OrderConsultDetail createFromParcel(Parcel source) {
            return new OrderConsultDetail(source);
        }

        // Returns an array of nulls of the requested size for the platform to fill.
        @Override
        public OrderConsultDetail[] newArray(int size) {
            return new OrderConsultDetail[size];
        }
    };
}
