/*
 * Models a service order through public fields and adds a few derived values. initFirstName fills
 * firstName from sickName, the two image getters pass their URLs through
 * ISATApplication.nullToEmpty, and the time getters trim timestamps to a date or to minutes. All
 * 30 fields, firstName included, are parceled in one fixed order, so a copy keeps whatever
 * firstName held when it was written; reading a parcel does not recompute it.
 */
package com.valdeza.counselor.model.entity.order;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.family.FamilyInfo;
import com.valdeza.counselor.model.entity.news.OrgInfo;
import com.valdeza.counselor.model.entity.user.UserInfo;

/**
 * 服务订单数据模型。
 */
public class ServiceOrder implements Parcelable {
    public long orderId;//订单ID
    public long acceptId;//接单人ID
    public long orgId;//机构ID
    public String orgNames;//机构名字拼接
    public long servType;//服务类型
    public String servImgUrl;//服务图片url
    public String servName;//服务名称
    public String price;//价格
    public String sickName;//患者姓名
    public int status;//状态
    public long isEnd;//是否结束服务
    public long cancelStatus;//拒绝退款状态 -1 不展示，0未同意取消，1已同意取消，2申请退款, 3取消中，4已成功
    public String payDeadline;//支付截止时间
    public long evaId;//评价ID
    public String acceptDeadline;//接单截止时间
    public UserInfo acceptUserObj;//接单人信息
    public String payTime;//支付时间
    public UserInfo clientUserObj;//需求者信息
    public long servId;//服务包ID
    public String acceptName;
    public int days;//天数
    public String despIllness;//病情描述
    public String teamImg;//团队图片url

    public OrgInfo orgObj;//机构信息

    public String createTime;//创建时间
    public FamilyInfo familyObj;
    public String acceptTime;
    public long familyId;//家庭Id
    public int planPercent;//完成进度
    public String firstName;//患者姓名的第一个字

    /**
     * 初始化firstName：sickName为空时取默认称呼，否则取sickName的第一个字。
     */
    public void initFirstName() {
        // TextUtils.isEmpty is true for both null and "", so either case takes the some_one string
        // resource. Otherwise substring(0, 1) keeps the first UTF-16 unit, so a three-character
        // name yields its first character.
        if(TextUtils.isEmpty(sickName)) {
            firstName = ISATApplication.getInstance().getString(R.string.some_one);
        } else {
            firstName = sickName.substring(0, 1);
        }
    }

    /**
     * Returns servImgUrl after ISATApplication.nullToEmpty rather than the raw field; getTeamImg
     * does the same for teamImg.
     */
    public String getServImgUrl() {
        return ISATApplication.nullToEmpty(servImgUrl);
    }

    public String getTeamImg() {
        return ISATApplication.nullToEmpty(teamImg);
    }

    /**
     * 接单时间，去掉后面的小时秒
     */
    public String getAcceptTime() {
        // Needs more than 11 characters and keeps the first 10, so a 19-character "yyyy-MM-dd
        // HH:mm:ss" value becomes "yyyy-MM-dd". A null value, or any value of 11 characters or
        // fewer, returns "", and this includes a bare 10-character date.
        if(acceptTime != null && acceptTime.length() > 11) {
            return acceptTime.substring(0,10);
        }
        return "";
    }

    /**
     * 支付时间，去掉秒
     */
    public String getShortTime() {
        // Needs more than 17 characters and keeps the first 16, so a 19-character "yyyy-MM-dd
        // HH:mm:ss" payTime becomes "yyyy-MM-dd HH:mm"; null or shorter values give "".
        if(payTime != null && payTime.length() > 17) {
            return payTime.substring(0,16);
        }
        return "";
    }

    /**
     * 创建订单时间，去掉秒
     */
    public String getCreateTime() {
        // Applies the getShortTime rule to createTime; the public field still holds the full value
        // for direct reads.
        if(createTime != null && createTime.length() > 17) {
            return createTime.substring(0,16);
        }
        return "";
    }

    /**
     * The Parcel constructor reads the same 30 fields with the same types in this exact order;
     * UserInfo, OrgInfo and FamilyInfo objects go in with class names through writeParcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.orderId);
        dest.writeLong(this.acceptId);
        dest.writeLong(this.orgId);
        dest.writeString(this.orgNames);
        dest.writeLong(this.servType);
        dest.writeString(this.servImgUrl);
        dest.writeString(this.servName);
        dest.writeString(this.price);
        dest.writeString(this.sickName);
        dest.writeInt(this.status);
        dest.writeLong(this.isEnd);
        dest.writeLong(this.cancelStatus);
        dest.writeString(this.payDeadline);
        dest.writeLong(this.evaId);
        dest.writeString(this.acceptDeadline);
        dest.writeParcelable(this.acceptUserObj, flags);
        dest.writeString(this.payTime);
        dest.writeParcelable(this.clientUserObj, flags);
        dest.writeLong(this.servId);
        dest.writeString(this.acceptName);
        dest.writeInt(this.days);
        dest.writeString(this.despIllness);
        dest.writeString(this.teamImg);
        dest.writeParcelable(this.orgObj, flags);
        dest.writeString(this.createTime);
        dest.writeParcelable(this.familyObj, flags);
        dest.writeString(this.acceptTime);
        dest.writeLong(this.familyId);
        dest.writeInt(this.planPercent);
        // firstName is written as stored and is not derived here, so it is null in the parcel
        // unless initFirstName or other code set it first.
        dest.writeString(this.firstName);
    }

    /**
     * Leaves every reference null and every number 0, so firstName stays null until initFirstName
     * runs.
     */
    public ServiceOrder() {
    }

    /**
     * Each nested readParcelable gets the class loader of the type written at that slot; a null
     * written there reads back as null.
     */
    protected ServiceOrder(Parcel in) {
        this.orderId = in.readLong();
        this.acceptId = in.readLong();
        this.orgId = in.readLong();
        this.orgNames = in.readString();
        this.servType = in.readLong();
        this.servImgUrl = in.readString();
        this.servName = in.readString();
        this.price = in.readString();
        this.sickName = in.readString();
        this.status = in.readInt();
        this.isEnd = in.readLong();
        this.cancelStatus = in.readLong();
        this.payDeadline = in.readString();
        this.evaId = in.readLong();
        this.acceptDeadline = in.readString();
        this.acceptUserObj = in.readParcelable(UserInfo.class.getClassLoader());
        this.payTime = in.readString();
        this.clientUserObj = in.readParcelable(UserInfo.class.getClassLoader());
        this.servId = in.readLong();
        this.acceptName = in.readString();
        this.days = in.readInt();
        this.despIllness = in.readString();
        this.teamImg = in.readString();
        this.orgObj = in.readParcelable(OrgInfo.class.getClassLoader());
        this.createTime = in.readString();
        this.familyObj = in.readParcelable(FamilyInfo.class.getClassLoader());
        this.acceptTime = in.readString();
        this.familyId = in.readLong();
        this.planPercent = in.readInt();
        this.firstName = in.readString();
    }

    /**
     * Creator resolves to Parcelable.Creator because ServiceOrder implements Parcelable; the
     * platform looks up this public static field to rebuild orders.
     */
    public static final Creator<ServiceOrder> CREATOR = new Creator<ServiceOrder>() {
        @Override
        public ServiceOrder createFromParcel(Parcel source) {
            return new ServiceOrder(source);
        }

        @Override
        public ServiceOrder[] newArray(int size) {
            return new ServiceOrder[size];
        }
    };

    /**
     * Returns 0, declaring no special content such as file descriptors in this object's parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
