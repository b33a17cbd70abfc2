/*
 * Holds one record of order and contact details and carries it between Android components through
 * a Parcel. Callers fill it through the no-argument constructor and setters. writeToParcel then
 * flattens all twenty-one fields in a fixed order, and CREATOR rebuilds a copy through the
 * protected Parcel constructor, which reads them back in that same order. The nested list and the
 * ContactsInfo object travel with it through their own Parcelable code, so those types have to
 * stay Parcelable for this class to work.
 */
package com.hyphenate.easeui.Item;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OtherInfoBean implements Parcelable {
    /**
     * Each field is stored exactly as given. totalPrice, for one, is not computed here from
     * hourPrice, chatNum or minuteOfHour.
     */
    private String psyerId;
    private int askWay;
    private int hourPrice;
    private int chatNum;
    private int minuteOfHour;
    private int totalPrice;
    private String name;
    private String mobile;
    private int age;
    private int gender;
    private String direction;
    private String brief;
    private String emMobile;
    private String emName;
    private String emRelation;
    private String speedInquiryId;
    private String contactsId;
    /**
     * ifDiagnose is a String, not a boolean, so whatever value is supplied is kept as text.
     */
    private String ifDiagnose;
    private String diagnoseInfo;
    /**
     * A null list is allowed: writeTypedList writes a marker that createTypedArrayList reads back
     * as null, while an empty list comes back as a new empty list.
     */
    private List<OrderFromDataInfo> formData;
    private ContactsInfo contactsInfo;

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
     * Returns the stored list itself, not a copy, so a caller's edits change this bean.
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

    /**
     * Keeps the caller's list reference without copying it.
     */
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

    public OtherInfoBean() {
    }

    @Override
    public int describeContents() {
        // Zero tells Android that the flattened content holds no file descriptors.
        return 0;
    }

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
        // Writes a count and then each element through its own writeToParcel, without class names.
        dest.writeTypedList(this.formData);
        // flags is passed on so the nested object sees the same write context. writeParcelable
        // also records the object's class name, which the read side needs.
        dest.writeParcelable(this.contactsInfo, flags);
    }

    /**
     * Protected, so code outside the package and its subclasses gets instances from a Parcel only
     * through CREATOR.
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
        // Uses OrderFromDataInfo.CREATOR directly, because writeTypedList stored no class names
        // for the elements.
        this.formData = in.createTypedArrayList(OrderFromDataInfo.CREATOR);
        // The ContactsInfo class loader resolves the class name that writeParcelable stored. A
        // null object written there reads back as null.
        this.contactsInfo = in.readParcelable(ContactsInfo.class.getClassLoader());
    }

    /**
     * Android looks up this exact public static field named CREATOR when it unparcels, so the name
     * must not change.
     */
    public static final Parcelable.Creator<OtherInfoBean> CREATOR = new Parcelable.Creator<OtherInfoBean>() {
        @Override
        public OtherInfoBean createFromParcel(Parcel source) {
            return new OtherInfoBean(source);
        }

        @Override
        public OtherInfoBean[] newArray(int size) {
            // Returns an array of nulls of the requested size, as the Parcelable contract asks for
            // typed arrays.
            return new OtherInfoBean[size];
        }
    };
}
