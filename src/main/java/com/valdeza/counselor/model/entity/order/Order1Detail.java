/*
 * Carries one order's detail (the client's UserInfo, service id, paid amount, a set of time
 * strings, a status code, direction and brief texts, and a duration) in public fields plus getters
 * and setters. It implements Parcelable so it can travel between Android components. writeToParcel
 * flattens the fields, and the Parcel constructor, reached through CREATOR, reads them back in the
 * same order; the nested UserInfo is written and read as its own Parcelable. The nested
 * ClientUserObjBean is a separate plain holder for a user's gender, names, photo and id, and it
 * takes no part in the parcelling.
 */
package com.valdeza.counselor.model.entity.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdeza.counselor.model.entity.user.UserInfo;

public class Order1Detail implements Parcelable {

    /**
     * A public field as well as a setter, so it can be assigned directly; it may be null, which
     * writeParcelable and readParcelable carry through.
     */
    public UserInfo clientUserObj;
    public long servId;
    /**
     * Stored as a double and written with writeDouble, so the amount keeps double precision across
     * a Parcel.
     */
    public double payMoney;
    /**
     * The time fields are raw strings; nothing here parses or orders them.
     */
    public String payTime;
    public String cancelTime;
    public String serverDeadline;
    public String acceptTime;
    public String serverTime;
    /**
     * The status is a bare int with no range check; an unset value is 0.
     */
    public int statusType;
    public String direction;
    public String brief;
    public int duration;

    public Order1Detail() {
    }

    public String getAcceptTime() {
        return acceptTime;
    }

    public String getBrief() {
        return brief;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public UserInfo getClientUserObj() {
        return clientUserObj;
    }

    public String getDirection() {
        return direction;
    }

    public int getDuration() {
        return duration;
    }

    public double getPayMoney() {
        return payMoney;
    }

    public String getPayTime() {
        return payTime;
    }

    public long getServId() {
        return servId;
    }

    public String getServerDeadline() {
        return serverDeadline;
    }

    public String getServerTime() {
        return serverTime;
    }

    public int getStatusType() {
        return statusType;
    }

    public void setAcceptTime(String acceptTime) {
        this.acceptTime = acceptTime;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setCancelTime(String cancelTime) {
        this.cancelTime = cancelTime;
    }

    public void setClientUserObj(UserInfo clientUserObj) {
        this.clientUserObj = clientUserObj;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setServId(long servId) {
        this.servId = servId;
    }

    public void setServerDeadline(String serverDeadline) {
        this.serverDeadline = serverDeadline;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public void setStatusType(int statusType) {
        this.statusType = statusType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The UserInfo goes first, carrying its class name so the reader can find its CREATOR;
        // every later field relies on this position.
        dest.writeParcelable(this.clientUserObj, flags);
        dest.writeLong(this.servId);
        dest.writeDouble(this.payMoney);
        dest.writeString(this.payTime);
        dest.writeString(this.cancelTime);
        dest.writeString(this.serverDeadline);
        dest.writeString(this.acceptTime);
        dest.writeString(this.serverTime);
        dest.writeInt(this.statusType);
        dest.writeString(this.direction);
        dest.writeString(this.brief);
        dest.writeInt(this.duration);
    }

    protected Order1Detail(Parcel in) {
        // Must read in the writing order; the UserInfo class loader lets readParcelable resolve
        // the class name written before the object.
        this.clientUserObj = in.readParcelable(UserInfo.class.getClassLoader());
        this.servId = in.readLong();
        this.payMoney = in.readDouble();
        this.payTime = in.readString();
        this.cancelTime = in.readString();
        this.serverDeadline = in.readString();
        this.acceptTime = in.readString();
        this.serverTime = in.readString();
        this.statusType = in.readInt();
        this.direction = in.readString();
        this.brief = in.readString();
        this.duration = in.readInt();
    }

    /**
     * Android uses this to rebuild instances; newArray only allocates an array of nulls.
     */
    public static final Creator<Order1Detail> CREATOR = new Creator<Order1Detail>() {
        @Override
        public Order1Detail createFromParcel(Parcel source) {
            return new Order1Detail(source);
        }

        @Override
        public Order1Detail[] newArray(int size) {
            return new Order1Detail[size];
        }
    };

    /**
     * A static nested class, so it needs no outer Order1Detail instance; it is not Parcelable and
     * keeps only private fields behind accessors.
     */
    public static class ClientUserObjBean {

        private int gender;
        private String nickName;
        private String photoId;
        private String photoUrl;
        /**
         * Held as a long, whereas ContactsInfo keeps its user id as a String.
         */
        private long userId;
        private String userName;

        public int getGender() {
            return gender;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPhotoId() {
            return photoId;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public long getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setPhotoId(String photoId) {
            this.photoId = photoId;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
