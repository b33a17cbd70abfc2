/*
 * Stores one contact entry as a Parcelable so it can move across Android components: an id, an
 * owner user id, a name, a phone, an int age and an int gender. The fields have package access, so
 * other classes in com.hyphenate.easeui.Item can read or change them without going through the
 * getters and setters.
 */
package com.hyphenate.easeui.Item;

import android.os.Parcel;
import android.os.Parcelable;

public class ContactsInfo implements Parcelable{

    /**
     * Package-private like the five fields below. The Parcel methods write and read all six in
     * declaration order.
     */
    String contactsId;
    String userId;
    String contactsName;
    String contactsPhone;
    int contactsAge;
    int contactsGender;

    public ContactsInfo() {
    }

    public int getContactsAge() {
        return contactsAge;
    }

    public int getContactsGender() {
        return contactsGender;
    }

    public String getContactsId() {
        return contactsId;
    }

    public String getContactsName() {
        return contactsName;
    }

    public String getContactsPhone() {
        return contactsPhone;
    }

    public String getUserId() {
        return userId;
    }

    public void setContactsAge(int contactsAge) {
        this.contactsAge = contactsAge;
    }

    public void setContactsGender(int contactsGender) {
        this.contactsGender = contactsGender;
    }

    public void setContactsId(String contactsId) {
        this.contactsId = contactsId;
    }

    public void setContactsName(String contactsName) {
        this.contactsName = contactsName;
    }

    public void setContactsPhone(String contactsPhone) {
        this.contactsPhone = contactsPhone;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Four strings, then two ints; the Parcel constructor reads the same sequence, so
        // reordering only one of the two methods misassigns every later field.
        dest.writeString(this.contactsId);
        dest.writeString(this.userId);
        dest.writeString(this.contactsName);
        dest.writeString(this.contactsPhone);
        dest.writeInt(this.contactsAge);
        dest.writeInt(this.contactsGender);
    }

    protected ContactsInfo(Parcel in) {
        this.contactsId = in.readString();
        this.userId = in.readString();
        this.contactsName = in.readString();
        this.contactsPhone = in.readString();
        this.contactsAge = in.readInt();
        this.contactsGender = in.readInt();
    }

    /**
     * Android finds this creator by name; createFromParcel hands the Parcel to the protected
     * constructor.
     */
    public static final Creator<ContactsInfo> CREATOR = new Creator<ContactsInfo>() {
        @Override
        public ContactsInfo createFromParcel(Parcel source) {
            return new ContactsInfo(source);
        }

        @Override
        public ContactsInfo[] newArray(int size) {
            return new ContactsInfo[size];
        }
    };
}
