/*
 * Holds the extra details of a larger consultation order: price figures, a person's name, mobile,
 * age and gender, an emergency contact, diagnosis answers, the answered form items and a contact
 * record. OrderConsultDetail nests it through writeParcelable. This bean in turn nests a list of
 * OrderFromDataInfo and a ContactsInfo, so one parcel write of the order walks the whole tree.
 * Values arrive only through setters or the Parcel constructor, and nothing here computes from
 * them.
 */
package com.valdeza.counselor.model.entity.order;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 其他信息
 */

public class OtherInfoBean implements Parcelable {
    private String psyerId;//心理师id
    private int askWay;//服务方式
    /**
     * hourPrice and totalPrice are ints, unlike the double amounts in OrderConsultDetail, so these
     * fields cannot hold a fractional amount.
     */
    private int hourPrice;//授课费
    private int chatNum;//聊天次数
    private int minuteOfHour;//分钟数
    private int totalPrice;//订单价格
    private String name;//孩子姓名
    private String mobile;//孩子联系方式
    private int age;//孩子年龄
    private int gender;//孩子性别，（取值：0男、1女）
    private String direction;//服务方向
    private String brief;//简要描述
    private String emMobile;//紧急联系人手机
    private String emName;//紧急联系人姓名
    private String emRelation;//紧急联系人身份
    private String speedInquiryId;//速询ID
    private String contactsId;//联系人ID
    /**
     * ifDiagnose is kept as a String rather than a boolean, so callers compare it as text, and it
     * reads as null when never set.
     */
    private String ifDiagnose;//是否市外诊断（是/否）
    private String diagnoseInfo;//是否市外诊断内容
    private List<OrderFromDataInfo> formData;//咨询内容
    private ContactsInfo contactsInfo;//联系人信息

    public OtherInfoBean() {
    }

    public int getAge() {
        return age;
    }

    public int getAskWay() {
        return askWay;
    }

    public String getBrief() {
        return brief;
    }

    public int getChatNum() {
        return chatNum;
    }

    public String getContactsId() {
        return contactsId;
    }

    public ContactsInfo getContactsInfo() {
        return contactsInfo;
    }

    public String getDiagnoseInfo() {
        return diagnoseInfo;
    }

    public String getDirection() {
        return direction;
    }

    public String getEmMobile() {
        return emMobile;
    }

    public String getEmName() {
        return emName;
    }

    public String getEmRelation() {
        return emRelation;
    }

    /**
     * Returns the stored list reference, null until set or when a null list was parceled; changes
     * made through it change this bean.
     */
    public List<OrderFromDataInfo> getFormData() {
        return formData;
    }

    public int getGender() {
        return gender;
    }

    public int getHourPrice() {
        return hourPrice;
    }

    public String getIfDiagnose() {
        return ifDiagnose;
    }

    public int getMinuteOfHour() {
        return minuteOfHour;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getPsyerId() {
        return psyerId;
    }

    public String getSpeedInquiryId() {
        return speedInquiryId;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAskWay(int askWay) {
        this.askWay = askWay;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setChatNum(int chatNum) {
        this.chatNum = chatNum;
    }

    public void setContactsId(String contactsId) {
        this.contactsId = contactsId;
    }

    public void setContactsInfo(ContactsInfo contactsInfo) {
        this.contactsInfo = contactsInfo;
    }

    public void setDiagnoseInfo(String diagnoseInfo) {
        this.diagnoseInfo = diagnoseInfo;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setEmMobile(String emMobile) {
        this.emMobile = emMobile;
    }

    public void setEmName(String emName) {
        this.emName = emName;
    }

    public void setEmRelation(String emRelation) {
        this.emRelation = emRelation;
    }

    public void setFormData(List<OrderFromDataInfo> formData) {
        this.formData = formData;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHourPrice(int hourPrice) {
        this.hourPrice = hourPrice;
    }

    public void setIfDiagnose(String ifDiagnose) {
        this.ifDiagnose = ifDiagnose;
    }

    public void setMinuteOfHour(int minuteOfHour) {
        this.minuteOfHour = minuteOfHour;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPsyerId(String psyerId) {
        this.psyerId = psyerId;
    }

    public void setSpeedInquiryId(String speedInquiryId) {
        this.speedInquiryId = speedInquiryId;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * Returns 0, declaring no special content such as file descriptors in this object's parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Strings and ints interleave here: psyerId, then five ints, two strings, the ints age and
     * gender, then nine strings. The Parcel constructor mirrors exactly this interleaving, and any
     * change must be made in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.psyerId);
        dest.writeInt(this.askWay);
        dest.writeInt(this.hourPrice);
        dest.writeInt(this.chatNum);
        dest.writeInt(this.minuteOfHour);
        dest.writeInt(this.totalPrice);
        dest.writeString(this.name);
        dest.writeString(this.mobile);
        dest.writeInt(this.age);
        dest.writeInt(this.gender);
        dest.writeString(this.direction);
        dest.writeString(this.brief);
        dest.writeString(this.emMobile);
        dest.writeString(this.emName);
        dest.writeString(this.emRelation);
        dest.writeString(this.speedInquiryId);
        dest.writeString(this.contactsId);
        dest.writeString(this.ifDiagnose);
        dest.writeString(this.diagnoseInfo);
        // Elements are written without class names, so the reader must use
        // OrderFromDataInfo.CREATOR; a null formData is written as size -1.
        dest.writeTypedList(this.formData);
        // contactsInfo is written last, with its class name; a null value is written as a null
        // marker and reads back as null.
        dest.writeParcelable(this.contactsInfo, flags);
    }

    /**
     * Rebuilds the bean from a parcel written by writeToParcel; outside code reaches it through
     * CREATOR.
     */
    protected OtherInfoBean(Parcel in) {
        this.psyerId = in.readString();
        this.askWay = in.readInt();
        this.hourPrice = in.readInt();
        this.chatNum = in.readInt();
        this.minuteOfHour = in.readInt();
        this.totalPrice = in.readInt();
        this.name = in.readString();
        this.mobile = in.readString();
        this.age = in.readInt();
        this.gender = in.readInt();
        this.direction = in.readString();
        this.brief = in.readString();
        this.emMobile = in.readString();
        this.emName = in.readString();
        this.emRelation = in.readString();
        this.speedInquiryId = in.readString();
        this.contactsId = in.readString();
        this.ifDiagnose = in.readString();
        this.diagnoseInfo = in.readString();
        // Returns null for a written size of -1, otherwise a new ArrayList built element by
        // element through OrderFromDataInfo.CREATOR.
        this.formData = in.createTypedArrayList(OrderFromDataInfo.CREATOR);
        // The ContactsInfo class loader lets the parcel resolve the class name that
        // writeParcelable stored.
        this.contactsInfo = in.readParcelable(ContactsInfo.class.getClassLoader());
    }

    /**
     * readParcelable in OrderConsultDetail finds this field from the class name that
     * writeParcelable stored, and uses it to rebuild otherInfo.
     */
    public static final Parcelable.Creator<OtherInfoBean> CREATOR = new Parcelable.Creator<OtherInfoBean>() {
        @Override
        public OtherInfoBean createFromParcel(Parcel source) {
            return new OtherInfoBean(source);
        }

        @Override
        public OtherInfoBean[] newArray(int size) {
            return new OtherInfoBean[size];
        }
    };
}
