/*
 * Describes a service-package order through public fields that cover its timeline, status codes,
 * the two users involved and free-text descriptions. It supplies getDoctorId for the Dynamic
 * interface from the accepting user. All 26 fields are parceled in one fixed order: the goods
 * snapshot and both UserInfo objects go in as nested Parcelables and the referrer list goes in as
 * a string list. Code reads and assigns the fields directly, since there are no setters.
 */
package com.valdeza.counselor.model.entity.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdeza.counselor.model.entity.doctor.Dynamic;
import com.valdeza.counselor.model.entity.user.UserInfo;

import java.util.List;

public class OrderDetail implements Parcelable, Dynamic {
    public long servId;//服务包id
    public long orgId;//机构id
    public String createTime;//下单时间
    public String payTime;//支付时间
    public String acceptTime;//接单时间
    public String serverTime;//服务时间
    public String serverDeadline;//服务截至时间，服务包时间加上最后支付雇主X天
    public String evaDeadline;//评价截至时间，服务截至时间加上雇主X天
    public int status;//订单状态(1：待付款，2：待接单，3：待服务，4：进行中，5：待评价，6：被拒绝退款，7：已完成(过了评价期间)，0：取消)
    public GoodsSnapInfo goodsSnapObj;//商品快照
    public String payDeadline;//支付截至详情
    public UserInfo acceptUserObj;//接单人
    public UserInfo clientUserObj;//雇主
    public String servName;//服务包名
    public String servPhoneA;//家庭电话一
    public String servPhoneB;//家庭电话二
    public String despIllness;//病情描述
    public String despQuestion;//期望问题
    public List<String> recList;//介绍人
    public long showDiary;//是否显示日常
    public long showDynamic;//是否显示动态
    public String refundMoney;//已退款
    public long cptId;//合同id
    public long evaId;//评价Id
    public long cancelStatus;//拒绝退款状态 -1 不展示，0未同意取消，1已同意取消，2申请退款, 3取消中，4已成功
    public long isEnd;//是否结束服务 0未结束，1已结束
    /**
     * Returns the accepting user's userId, or 0 when no acceptUserObj is attached, so callers get
     * 0 rather than a NullPointerException.
     */
    @Override
    public long getDoctorId() {
        return acceptUserObj !=null?acceptUserObj.userId :0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes must match the Parcel constructor field for field and width for width: status is an
     * int while the other numeric fields are longs, and the reader uses readInt and readLong in
     * the same places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.servId);
        dest.writeLong(this.orgId);
        dest.writeString(this.createTime);
        dest.writeString(this.payTime);
        dest.writeString(this.acceptTime);
        dest.writeString(this.serverTime);
        dest.writeString(this.serverDeadline);
        dest.writeString(this.evaDeadline);
        dest.writeInt(this.status);
        dest.writeParcelable(this.goodsSnapObj, flags);
        dest.writeString(this.payDeadline);
        // acceptUserObj and clientUserObj share the UserInfo type, so only their position in the
        // parcel tells them apart when read back.
        dest.writeParcelable(this.acceptUserObj, flags);
        dest.writeParcelable(this.clientUserObj, flags);
        dest.writeString(this.servName);
        dest.writeString(this.servPhoneA);
        dest.writeString(this.servPhoneB);
        dest.writeString(this.despIllness);
        dest.writeString(this.despQuestion);
        // writeStringList writes a count and then each string; a null recList comes back as null
        // from createStringArrayList.
        dest.writeStringList(this.recList);
        dest.writeLong(this.showDiary);
        dest.writeLong(this.showDynamic);
        dest.writeString(this.refundMoney);
        dest.writeLong(this.cptId);
        dest.writeLong(this.evaId);
        dest.writeLong(this.cancelStatus);
        dest.writeLong(this.isEnd);
    }

    /**
     * Leaves every reference null and every number 0 until fields are assigned.
     */
    public OrderDetail() {
    }

    protected OrderDetail(Parcel in) {
        this.servId = in.readLong();
        this.orgId = in.readLong();
        this.createTime = in.readString();
        this.payTime = in.readString();
        this.acceptTime = in.readString();
        this.serverTime = in.readString();
        this.serverDeadline = in.readString();
        this.evaDeadline = in.readString();
        this.status = in.readInt();
        this.goodsSnapObj = in.readParcelable(GoodsSnapInfo.class.getClassLoader());
        this.payDeadline = in.readString();
        this.acceptUserObj = in.readParcelable(UserInfo.class.getClassLoader());
        this.clientUserObj = in.readParcelable(UserInfo.class.getClassLoader());
        this.servName = in.readString();
        this.servPhoneA = in.readString();
        this.servPhoneB = in.readString();
        this.despIllness = in.readString();
        this.despQuestion = in.readString();
        this.recList = in.createStringArrayList();
        this.showDiary = in.readLong();
        this.showDynamic = in.readLong();
        this.refundMoney = in.readString();
        this.cptId = in.readLong();
        this.evaId = in.readLong();
        this.cancelStatus = in.readLong();
        this.isEnd = in.readLong();
    }

    /**
     * The platform looks up this public static field to rebuild OrderDetail objects and arrays
     * from a parcel.
     */
    public static final Parcelable.Creator<OrderDetail> CREATOR = new Parcelable.Creator<OrderDetail>() {
        @Override
        public OrderDetail createFromParcel(Parcel source) {
            return new OrderDetail(source);
        }

        @Override
        public OrderDetail[] newArray(int size) {
            return new OrderDetail[size];
        }
    };

}
