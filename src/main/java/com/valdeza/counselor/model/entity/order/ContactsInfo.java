/*
 * Holds one contact person linked to a user id (name, phone, age and gender) and implements
 * Parcelable so Android can pass it between components. writeToParcel writes the fields, and the
 * Parcel constructor, reached through CREATOR, reads them back in the same order.
 */
package com.valdeza.counselor.model.entity.order;

import android.os.Parcel;
import android.os.Parcelable;

public class ContactsInfo implements Parcelable {

    /**
     * These fields have package access, so other classes in this package can set them without
     * going through the setters.
     */
    String contactsId;
    String userId;
    String contactsName;
    String contactsPhone;
    /**
     * Age and gender are plain ints; nothing checks their range, and when never set they read as
     * 0.
     */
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
        // Writes four strings, then two ints; the Parcel constructor must match this order or
        // every later field takes the wrong value.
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
     * createFromParcel delegates to the protected constructor; newArray only allocates an array of
     * nulls.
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
